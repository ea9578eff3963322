package filenet.vw.server;

import java.io.Serializable;

/**
 * What the process engine knows of a user.
 */
public class VWEnvironmentData implements Serializable
{
	private static final long serialVersionUID = 464L;

	private String m_userName;

	public VWEnvironmentData(String userName)
	{
		m_userName = userName;
	}

	public String getUserName()
	{
		return m_userName;
	}
}
