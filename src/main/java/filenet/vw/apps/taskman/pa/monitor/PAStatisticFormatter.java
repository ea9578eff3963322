/*
 * Formats counts, two-decimal values and one-decimal percentages as text, using three NumberFormat
 * instances set up once per formatter.
 */
package filenet.vw.apps.taskman.pa.monitor;

import java.text.NumberFormat;

/**
 * Formats the statistics in the user's locale.
 */
public class PAStatisticFormatter
{
	/**
	 * The formats take the default locale when the formatter is created.
	 */
	private NumberFormat m_long = NumberFormat.getIntegerInstance();
	private NumberFormat m_float = NumberFormat.getNumberInstance();
	private NumberFormat m_percent = NumberFormat.getPercentInstance();

	public PAStatisticFormatter()
	{
		// This gives exactly two decimals: 3.14159 becomes 3.14, and 2 becomes 2.00, in an English
		// locale.
		m_float.setMinimumFractionDigits(2);
		m_float.setMaximumFractionDigits(2);
		// The value is scaled by 100 and keeps one decimal: a rate of 0.1234 becomes 12.3% in an
		// English locale.
		m_percent.setMinimumFractionDigits(1);
		m_percent.setMaximumFractionDigits(1);
	}

	public String formatLong(long value)
	{
		return m_long.format(value);
	}

	public String formatFloat(float value)
	{
		return m_float.format(value);
	}

	/**
	 * @param rate a rate from 0 to 1
	 */
	public String formatPercentage(float rate)
	{
		return m_percent.format(rate);
	}
}
