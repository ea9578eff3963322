/*
 * Serializable record for one user. The name is fixed at construction; e-mail address,
 * notification flags and proxy user name start as null, 0 and null until their setters are called.
 */
package filenet.vw.server;

import java.io.Serializable;

/**
 * What the process engine knows of a user.
 */
public class VWEnvironmentData implements Serializable
{
	private static final long serialVersionUID = 464L;

	private String m_userName;

	/**
	 * Only the name is set here; every other field needs its setter.
	 */
	public VWEnvironmentData(String userName)
	{
		m_userName = userName;
	}

	public String getUserName()
	{
		return m_userName;
	}

	private String m_emailAddress;
	private int m_notificationFlags;
	private String m_proxyUserName;

	public String getEMailAddress()
	{
		return m_emailAddress;
	}

	public void setEMailAddress(String address)
	{
		m_emailAddress = address;
	}

	public int getNotificationFlags()
	{
		return m_notificationFlags;
	}

	public void setNotificationFlags(int flags)
	{
		m_notificationFlags = flags;
	}

	public String getProxyUserName()
	{
		return m_proxyUserName;
	}

	public void setProxyUserName(String name)
	{
		m_proxyUserName = name;
	}
}
