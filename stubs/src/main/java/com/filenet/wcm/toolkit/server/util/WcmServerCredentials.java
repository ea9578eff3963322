// Stand-in for the web client's signed-on user credentials.
package com.filenet.wcm.toolkit.server.util;

import com.filenet.wcm.api.Session;

public class WcmServerCredentials
{
	private String m_user;
	private String m_pw;
	private Session m_session;
	private boolean m_containerJAASMode;

	public WcmServerCredentials(String user, String pw, Session session, boolean containerJAASMode)
	{
		m_user = user;
		m_pw = pw;
		m_session = session;
		m_containerJAASMode = containerJAASMode;
	}

	public Session getSession() { return m_session; }
	public boolean isContainerJAASMode() { return m_containerJAASMode; }
	public String getRawUserId() { return m_user; }
	public String getPassword() { return m_pw; }
}
