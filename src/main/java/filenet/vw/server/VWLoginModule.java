package filenet.vw.server;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * JAAS login module that logs on to the process engine named by the system property
 * filenet.pe.cm.connectionPoint (router URL or connection point) and keeps the VWSession in the
 * Subject's private credentials.
 */
public class VWLoginModule implements LoginModule
{
	public static final String CONNECTION_POINT_PROPERTY = "filenet.pe.cm.connectionPoint";

	private Subject m_subject;
	private CallbackHandler m_handler;
	private VWSession m_session;

	public void initialize(Subject subject, CallbackHandler handler, Map sharedState, Map options)
	{
		m_subject = subject;
		m_handler = handler;
	}

	/**
	 * Logs on during login() itself, so a bad user, password or connection point fails here. Every
	 * error, including a handler failure, becomes a LoginException.
	 */
	public boolean login() throws LoginException
	{
		NameCallback name = new NameCallback("user: ");
		PasswordCallback pw = new PasswordCallback("password: ", false);
		try
		{
			m_handler.handle(new Callback[] { name, pw });
			char[] p = pw.getPassword();
			// A null password stays null. If the property is unset, the connection point passed is
			// null.
			m_session = new VWSession(name.getName(), p == null ? null : new String(p), System.getProperty(CONNECTION_POINT_PROPERTY));
		}
		catch (VWException e)
		{
			throw new LoginException(e.getMessage());
		}
		catch (Exception e)
		{
			throw new LoginException(e.toString());
		}
		return true;
	}

	public boolean commit()
	{
		// The session reaches the Subject only on commit.
		m_subject.getPrivateCredentials().add(m_session);
		return true;
	}

	public boolean abort() throws LoginException
	{
		// Logs off the session that login() made, as logout does.
		return logout();
	}

	public boolean logout() throws LoginException
	{
		if (m_session != null)
		{
			// Removed before logoff, so the Subject no longer holds it even if logoff throws. In
			// that case m_session stays set.
			m_subject.getPrivateCredentials().remove(m_session);
			try
			{
				m_session.logoff();
			}
			catch (VWException e)
			{
				throw new LoginException(e.getMessage());
			}
			m_session = null;
		}
		return true;
	}

	/**
	 * @return the session a login through this module put in the context's Subject, or null
	 */
	public static VWSession getSession(LoginContext lc)
	{
		Subject s = lc == null ? null : lc.getSubject();
		if (s == null)
			return null;
		// If the Subject holds several sessions, the credential set's iteration order decides
		// which one is returned.
		for (VWSession session : s.getPrivateCredentials(VWSession.class))
			return session;
		return null;
	}
}
