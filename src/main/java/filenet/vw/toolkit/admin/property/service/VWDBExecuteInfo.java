package filenet.vw.toolkit.admin.property.service;

import filenet.vw.api.VWDBExecuteConnection;
import filenet.vw.api.VWException;

/**
 * One row of the DBExecute connection table. Status bit 1 marks a row that is new (added or
 * copied), bit 2 a row whose name, URL, user or password was changed.
 */
class VWDBExecuteInfo
{
	public static final int NEW = 1;
	public static final int MODIFIED = 2;

	protected VWDBExecuteConnection m_dbExDef = null;
	/**
	 * Combination of NEW and MODIFIED; 0 is an existing row that has not changed.
	 */
	protected int m_nStatus = 0;
	/** index of the URL template chosen in the property panel */
	protected int m_selOption = -1;
	/** an existing connection whose URL or user changed must be given its password again */
	protected boolean m_reenterPWD = false;

	public VWDBExecuteInfo(VWDBExecuteConnection dbExDef)
	{
		m_dbExDef = dbExDef;
	}

	public String getName()
	{
		return m_dbExDef.getName();
	}

	public void setName(String name)
	{
		m_dbExDef.setName(name);
		m_nStatus |= MODIFIED;
	}

	public String getURL()
	{
		return m_dbExDef.getURL();
	}

	public void setURL(String url)
	{
		m_dbExDef.setURL(url);
		m_nStatus |= MODIFIED;
		// Changing the URL or user requires the password again, until a non-empty one is set.
		m_reenterPWD = true;
	}

	public String getDBUser()
	{
		return m_dbExDef.getUserName();
	}

	public void setDBUser(String user)
	{
		m_dbExDef.setUserName(user);
		m_nStatus |= MODIFIED;
		m_reenterPWD = true;
	}

	public String getDBPWD()
	{
		return m_dbExDef.getPassword();
	}

	public void setDBPWD(String pwd)
	{
		m_dbExDef.setPassword(pwd);
		// An empty password is stored, but it neither marks the row modified nor clears
		// m_reenterPWD.
		if (pwd != null && pwd.length() > 0)
		{
			m_nStatus |= MODIFIED;
			m_reenterPWD = false;
		}
	}

	public boolean isNew()
	{
		return (m_nStatus & NEW) != 0;
	}

	public boolean isModified()
	{
		return (m_nStatus & MODIFIED) != 0;
	}

	/**
	 * Nothing is left to write: the edits are made on the connection itself, which marks itself
	 * changed for the next commit (Cancel re-fetches the connections to drop them).
	 */
	public void update() throws VWException
	{
	}

	public String toString()
	{
		return getName();
	}
}
