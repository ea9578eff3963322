/*
 * Captures, when built or refreshed, the current job number, publisher and DTS statistics
 * snapshots, and the connected regions and process engine, each taken from a process-wide
 * singleton. Only these captured fields are serialized for a client. reset clears the live
 * statistics behind them, not the captured values.
 */
package filenet.pa.admin;

import filenet.pa.datacollector.EventDispatchManager;
import filenet.pa.main.DTSStatistics;
import filenet.pa.main.DTSStatisticsSnapShot;
import filenet.pa.main.Main;
import filenet.pa.publisher.PublisherStatistics;
import filenet.pa.publisher.PublisherStatisticsSnapShot;

import java.io.Serializable;

public class PAStatisticsSnapShot implements Serializable
{
	static final long serialVersionUID = 470;
	
	public static String _get_FILE_DATE() 
	{
		return "$Date:   03 Feb 2006 11:49:16  $";
	}

	public static String _get_FILE_AUTHOR() 
	{
		return "$Author:   jsample  $";
	}

	public static String _get_FILE_REVISION() 
	{
		return "$Revision:   1.6  $";
	}

	/**
	 * Static fields are not serialized, so these sources stay in the server process.
	 */
	private static PublisherStatistics m_publisherStats = PublisherStatistics.getInstance();
	private static DTSStatistics m_dtsStats = DTSStatistics.getInstance();
	private static EventDispatchManager m_eventDispatchMgr = EventDispatchManager.getInstance();

	private int m_currentJob;
	private Integer[] m_connectedRegions = null;
	private String m_connectedPE = null;
	private PublisherStatisticsSnapShot m_publisherSnapShot = null;
	private DTSStatisticsSnapShot m_dtsSnapShot = null;
	
	public int getCurrentJob()
	{
		return m_currentJob;
	}
	
	public Integer[] getConnectedRegions()
	{
		return m_connectedRegions;
	}
	
	public String getConnectedProcessEngine()
	{
		return m_connectedPE;
	}
	
	public PublisherStatisticsSnapShot getPublisherStats()
	{
		return m_publisherSnapShot;
	}
	
	public DTSStatisticsSnapShot getDTSStats()
	{
		return m_dtsSnapShot;
	}
	
	protected PAStatisticsSnapShot()
	{
		refresh();
	}
	
	protected void refresh()
	{
		m_currentJob = Main.getInstance().getCurrentJob();
		// When the job number is 12, nothing is captured and the fields keep their earlier values,
		// which are null right after construction.
		if(m_currentJob != 12)
		{
			m_publisherSnapShot = m_publisherStats.getSnapShot();
			m_dtsSnapShot = m_dtsStats.getSnapShot();
			
			m_connectedRegions = m_eventDispatchMgr.getConnectedRegions();
			m_connectedPE = m_eventDispatchMgr.getConnectedProcessEngine();
		}
	}
	
	protected void reset()
	{
		
		m_currentJob = Main.getInstance().getCurrentJob();
		// Resets the live publisher and DTS statistics, not this object's captured fields, and is
		// skipped under the same job-number condition as refresh.
		if(m_currentJob != 12)
		{
			m_publisherStats.reset();
			m_dtsStats.reset();
		}
	}
}
