/*
 * Wraps a VWEnvironmentData record for one user. The getters and setters pass straight through to
 * it, and the setters change only this local copy until save() hands the whole record to the
 * session's command session. toXML writes the same values as a single UserInfo element.
 */
package filenet.vw.api;

import filenet.vw.server.VWEnvironmentData;

/**
 * What the process engine keeps of a user: e-mail address, notification flags and proxy user.
 * Changes go to the server with save().
 */
public class VWUserInfo implements IVWtoXML
{
	private VWSession m_session;
	private VWEnvironmentData m_data;

	protected VWUserInfo(VWSession session, VWEnvironmentData data)
	{
		m_session = session;
		m_data = data;
	}

	public String getName()
	{
		return m_data.getUserName();
	}

	public String getEMailAddress()
	{
		return m_data.getEMailAddress();
	}

	public void setEMailAddress(String address)
	{
		m_data.setEMailAddress(address);
	}

	public int getNotificationFlags()
	{
		return m_data.getNotificationFlags();
	}

	public void setNotificationFlags(int flags)
	{
		m_data.setNotificationFlags(flags);
	}

	public String getProxyUserName()
	{
		return m_data.getProxyUserName();
	}

	public void setProxyUserName(String name)
	{
		m_data.setProxyUserName(name);
	}

	public void save() throws VWException
	{
		m_session.getCmdSession().saveUserInfo(m_data);
	}

	public void toXML(StringBuffer buf)
	{
		// Name, address and proxy user pass through VWXMLUtil.escape, while the flags are written
		// as a plain decimal int.
		buf.append("<UserInfo Name=\"").append(VWXMLUtil.escape(getName())).append("\" EMailAddress=\"")
			.append(VWXMLUtil.escape(getEMailAddress())).append("\" NotificationFlags=\"").append(getNotificationFlags())
			.append("\" ProxyUserName=\"").append(VWXMLUtil.escape(getProxyUserName())).append("\"/>");
	}

	public String toString()
	{
		return getName();
	}
}
