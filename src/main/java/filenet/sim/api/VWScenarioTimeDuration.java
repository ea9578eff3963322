package filenet.sim.api;

import java.io.Serializable;

/**
 * A length of simulated time: a duration in time units (see VWScenarioTimeUnitType).
 */
public class VWScenarioTimeDuration implements Serializable
{
	/**
	 * Keep this value while the serialized fields stay compatible; changing it makes stored
	 * instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as the text given and never parsed here, so it is written back exactly as it was read.
	 */
	private String m_duration;
	private int m_units;

	public VWScenarioTimeDuration(String duration, int units)
	{
		m_duration = duration;
		m_units = units;
	}

	public String getDuration()
	{
		return m_duration;
	}

	public int getUnits()
	{
		return m_units;
	}

	public String toString()
	{
		return m_duration + " " + VWScenarioTimeUnitType.getLocalizedString(m_units);
	}
}
