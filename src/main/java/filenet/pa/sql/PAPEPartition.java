package filenet.pa.sql;

import java.io.Serializable;

/**
 * A region and one of its event logs (null for all of them) whose events the analyzer processes.
 */
public class PAPEPartition implements Serializable, Comparable
{
	private static final long serialVersionUID = 470L;

	private int m_regionId;
	private String m_eventLog;

	public PAPEPartition(int regionId, String eventLog)
	{
		m_regionId = regionId;
		m_eventLog = eventLog;
	}

	public int getRegionId()
	{
		return m_regionId;
	}

	public String getEventLog()
	{
		return m_eventLog;
	}

	/**
	 * By region, then by event log; "all event logs" (null) comes first.
	 */
	public int compareTo(Object o)
	{
		PAPEPartition p = (PAPEPartition) o;
		// Compares with < instead of subtracting, so very large or negative region ids cannot
		// overflow the result.
		if (m_regionId != p.m_regionId)
			return m_regionId < p.m_regionId ? -1 : 1;
		// A null event log means all logs and sorts first; two nulls are equal.
		if (m_eventLog == null || p.m_eventLog == null)
			return m_eventLog == p.m_eventLog ? 0 : (m_eventLog == null ? -1 : 1);
		return m_eventLog.compareTo(p.m_eventLog);
	}

	public boolean equals(Object o)
	{
		return o instanceof PAPEPartition && compareTo(o) == 0;
	}

	public int hashCode()
	{
		// Agrees with equals: the same region and log give the same hash, and a null log adds 0.
		return m_regionId * 31 + (m_eventLog == null ? 0 : m_eventLog.hashCode());
	}

	public String toString()
	{
		// Region 3 with all logs gives "3:*".
		return m_regionId + ":" + (m_eventLog == null ? "*" : m_eventLog);
	}
}
