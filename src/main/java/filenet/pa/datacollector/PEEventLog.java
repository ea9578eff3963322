package filenet.pa.datacollector;

import java.io.Serializable;

/**
 * A process engine event log the analyzer collects events from.
 */
public class PEEventLog implements Serializable
{
	private static final long serialVersionUID = 470L;

	private String m_name;
	private int m_region;

	/**
	 * Built from the NAME and REGION columns of PA_EVENTLOGS.
	 */
	public PEEventLog(String name, int region)
	{
		m_name = name;
		m_region = region;
	}

	public String getName()
	{
		return m_name;
	}

	/**
	 * Boxed on each call; never null.
	 */
	public Integer getRegion()
	{
		return Integer.valueOf(m_region);
	}
}
