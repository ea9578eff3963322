package filenet.vw.ntutil.security.base;

import java.io.Serializable;

/**
 * The identity held by a thread's access token: domain, user and whether it is an impersonation.
 */
public class NTSecurityToken implements Serializable
{
	/**
	 * The version is fixed so the client's and the server's copies deserialize alike over RMI.
	 */
	private static final long serialVersionUID = 1L;

	private String m_domain;
	private String m_user;
	private boolean m_impersonation;

	public NTSecurityToken(String domain, String user, boolean impersonation)
	{
		m_domain = domain;
		m_user = user;
		m_impersonation = impersonation;
	}

	public String getDomain()
	{
		return m_domain;
	}

	public String getUserName()
	{
		return m_user;
	}

	public boolean isImpersonation()
	{
		return m_impersonation;
	}

	public String toString()
	{
		return m_domain + "\\" + m_user + (m_impersonation ? " (impersonation token)" : " (primary token)");
	}
}
