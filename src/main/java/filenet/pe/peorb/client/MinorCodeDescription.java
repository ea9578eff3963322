/*
 * Holds a minor code, its description and whether it may be retried, all set once by the
 * constructor.
 */
package filenet.pe.peorb.client;

class MinorCodeDescription
{
	protected int minorCode;
	protected String minorCodeDesc;
	protected boolean retryAble = false;

	protected MinorCodeDescription(int minorCode, String minorCodeDesc, boolean retryAble)
	{
		this.minorCode = minorCode;
		this.minorCodeDesc = minorCodeDesc;
		this.retryAble = retryAble;
	}
}
