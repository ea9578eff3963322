// Stand-in for the analyzer engine's event collector (part of the analyzer engine stand-in).
package filenet.pa.datacollector;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * The isolated regions the engine collects events from: the regions of the partitions when the
 * event logs are partitioned, else those of all known event logs.
 */
public class EventDispatchManager
{
	private static EventDispatchManager m_instance = new EventDispatchManager();

	private Integer[] m_regions = new Integer[0];
	private String m_processEngine = null;

	public static EventDispatchManager getInstance()
	{
		return m_instance;
	}

	public synchronized void connect(Connection con) throws Exception
	{
		ResultSet rs = con.createStatement().executeQuery("SELECT VAL FROM PA_CONFIG WHERE NAME = 'partitioned'");
		boolean partitioned = rs.next() && Boolean.valueOf(rs.getString(1)).booleanValue();
		rs = con.createStatement().executeQuery("SELECT DISTINCT REGION FROM "
			+ (partitioned ? "PA_PARTITIONS" : "PA_EVENTLOGS") + " ORDER BY REGION");
		ArrayList list = new ArrayList();
		while (rs.next())
			list.add(Integer.valueOf(rs.getInt(1)));
		m_regions = (Integer[]) list.toArray(new Integer[0]);
	}

	public synchronized void setConnectedProcessEngine(String processEngine)
	{
		m_processEngine = processEngine;
	}

	public synchronized Integer[] getConnectedRegions()
	{
		return m_regions;
	}

	public synchronized String getConnectedProcessEngine()
	{
		return m_processEngine;
	}
}
