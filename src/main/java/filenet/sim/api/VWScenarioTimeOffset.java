package filenet.sim.api;

import java.io.Serializable;

/**
 * An offset of whole time units from the simulation start, at a time of day given in seconds
 * since midnight.
 */
public class VWScenarioTimeOffset implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String m_offset;
	private int m_units;
	/**
	 * Seconds since midnight; convertTimeValue turns it into "hh:mm:ss AM|PM".
	 */
	private int m_time;

	public VWScenarioTimeOffset(String offset, int units, int timeOfDaySeconds)
	{
		m_offset = offset;
		m_units = units;
		m_time = timeOfDaySeconds;
	}

	public String getOffset()
	{
		return m_offset;
	}

	public int getUnits()
	{
		return m_units;
	}

	public int getTime()
	{
		return m_time;
	}
}
