/*
 * Serializable holder of system-wide settings, with plain getters and setters and no checks. The
 * three int settings start at 0, and the attribute table and database connections start as null
 * until set.
 */
package filenet.vw.server;

import filenet.vw.api.VWDBExecuteConnection;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * The process engine's system-wide settings.
 */
public class VWSystemWideInfo implements Serializable
{
	private static final long serialVersionUID = 464L;

	private int m_statisticsConsolidationInterval;
	private int m_systemWideFlags;
	private int m_sessionTimeOut;
	private Hashtable m_attributes;
	private VWDBExecuteConnection[] m_dbExecuteConnections;

	/**
	 * Leaves every field at its default value.
	 */
	public VWSystemWideInfo()
	{
	}

	public int getStatisticsConsolidationInterval()
	{
		return m_statisticsConsolidationInterval;
	}

	public void setStatisticsConsolidationInterval(int interval)
	{
		m_statisticsConsolidationInterval = interval;
	}

	public int getSystemWideFlags()
	{
		return m_systemWideFlags;
	}

	public void setSystemWideFlags(int flags)
	{
		m_systemWideFlags = flags;
	}

	public int getSessionTimeOut()
	{
		return m_sessionTimeOut;
	}

	public void setSessionTimeOut(int timeOut)
	{
		m_sessionTimeOut = timeOut;
	}

	/**
	 * Returns the stored table itself, not a copy, so changes made by the caller show up in this
	 * object.
	 */
	public Hashtable getAttributes()
	{
		return m_attributes;
	}

	/**
	 * Keeps a reference to the caller's table rather than copying it.
	 */
	public void setAttributes(Hashtable attributes)
	{
		m_attributes = attributes;
	}

	/**
	 * Returns the stored array itself, so changing an element changes this object too.
	 */
	public VWDBExecuteConnection[] getDBExecuteConnections()
	{
		return m_dbExecuteConnections;
	}

	public void setDBExecuteConnections(VWDBExecuteConnection[] connections)
	{
		m_dbExecuteConnections = connections;
	}
}
