/*
 * Describes a named database connection (URL, user name, password) and tracks whether any of it
 * was set since the change flag was last cleared. Every setter and copy raise the flag, and only
 * setHasChanged lowers it, which lets toXML skip untouched connections when asked for changes
 * only. The XML element carries the name, URL and user name but not the password.
 */
package filenet.vw.api;

import java.io.Serializable;

/**
 * A database connection that DBExecute steps use.
 */
public class VWDBExecuteConnection implements Serializable
{
	private static final long serialVersionUID = 464L;

	protected String m_name;
	protected boolean m_hasChanged = false;

	public VWDBExecuteConnection()
	{
	}

	protected String m_url;
	protected String m_userName;
	protected String m_password;

	public String getURL()
	{
		return m_url;
	}

	public void setURL(String url)
	{
		m_url = url;
		m_hasChanged = true;
	}

	public String getUserName()
	{
		return m_userName;
	}

	public void setUserName(String userName)
	{
		m_userName = userName;
		m_hasChanged = true;
	}

	public String getPassword()
	{
		return m_password;
	}

	public void setPassword(String password)
	{
		m_password = password;
		m_hasChanged = true;
	}

	/**
	 * Takes over the settings of another connection (not its name).
	 */
	public void copy(VWDBExecuteConnection other)
	{
		m_url = other.m_url;
		m_userName = other.m_userName;
		m_password = other.m_password;
		// Marks the connection changed even when the copied values equal the current ones.
		m_hasChanged = true;
	}

	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		m_name = name;
		m_hasChanged = true;
	}

	public boolean getHasChanged()
	{
		return m_hasChanged;
	}

	protected void setHasChanged(boolean changed)
	{
		m_hasChanged = changed;
	}

	protected void toXML(StringBuffer buf, String indent, boolean changesOnly)
	{
		// With changesOnly set, an unchanged connection appends nothing at all.
		if (changesOnly && !m_hasChanged)
			return;
		buf.append(indent == null ? "" : indent).append("<DBExecuteConnection Name=\"").append(VWXMLUtil.escape(m_name)).append("\" URL=\"").append(VWXMLUtil.escape(m_url)).append("\" UserName=\"").append(VWXMLUtil.escape(m_userName)).append("\"/>\n");
	}

	public String toString()
	{
		return m_name;
	}
}
