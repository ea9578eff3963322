// Stand-in for a partner's web service that workflows call: a calculator the web application publishes through Axis.
package partner;

/**
 * divide(a, b) answers a / b, rounded down; a division by zero comes back as a SOAP fault.
 */
public class Calculator
{
	public int divide(int dividend, int divisor)
	{
		return Math.floorDiv(dividend, divisor);
	}
}
