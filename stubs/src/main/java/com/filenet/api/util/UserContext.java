// Stand-in for the content-engine API's per-thread user context (a stack of Subjects).
package com.filenet.api.util;

import com.filenet.api.core.Connection;
import com.filenet.apiimpl.core.CELoginModule;

import java.util.LinkedList;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

public class UserContext
{
	private static ThreadLocal<UserContext> s_current = new ThreadLocal<UserContext>();
	private LinkedList<Subject> m_subjects = new LinkedList<Subject>();

	public static UserContext get()
	{
		UserContext uc = s_current.get();
		if (uc == null)
		{
			uc = new UserContext();
			s_current.set(uc);
		}
		return uc;
	}

	public static void set(UserContext uc)
	{
		s_current.set(uc);
	}

	public void pushSubject(Subject s)
	{
		m_subjects.addFirst(s);
	}

	public Subject popSubject()
	{
		return m_subjects.isEmpty() ? null : m_subjects.removeFirst();
	}

	public Subject getSubject()
	{
		return m_subjects.isEmpty() ? null : m_subjects.getFirst();
	}

	/**
	 * Logs the user on through the named JAAS entry (null: FileNetP8WSI for http URIs, else
	 * FileNetP8); without a JAAS configuration that names the entry, the stand-in's login module is
	 * used directly.
	 */
	public static Subject createSubject(Connection conn, String user, String pw, String jaasEntry)
	{
		if (jaasEntry == null)
			jaasEntry = conn.getURI().startsWith("http") ? "FileNetP8WSI" : "FileNetP8";
		try
		{
			LoginContext lc = new LoginContext(jaasEntry, null, CELoginModule.handler(user, pw), CELoginModule.configuration(jaasEntry));
			lc.login();
			return lc.getSubject();
		}
		catch (LoginException e)
		{
			throw new com.filenet.api.exception.EngineRuntimeException("E_NOT_AUTHENTICATED", e.getMessage());
		}
	}
}
