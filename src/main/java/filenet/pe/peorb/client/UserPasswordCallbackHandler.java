/*
 * Supplies a fixed user name and password to a JAAS login. Each name callback gets the user, each
 * password callback gets the password array, and any other callback type aborts the whole handle
 * call.
 */
package filenet.pe.peorb.client;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Answers the JAAS name and password callbacks of a content-engine login with the given user and
 * password.
 */
public class UserPasswordCallbackHandler implements CallbackHandler
{
	private String m_username = null;
	private char[] m_pw = null;
	private String m_ceURI = null;

	public UserPasswordCallbackHandler(String username, char[] pw, String ceURI)
	{
		m_username = username;
		m_pw = pw;
		m_ceURI = ceURI;
	}

	public void handle(Callback[] callbacks) throws UnsupportedCallbackException
	{
		// Callbacks after an unsupported one are left unanswered, because the exception ends the
		// loop.
		for (int i = 0; i < callbacks.length; i++)
		{
			if (callbacks[i] instanceof NameCallback)
				((NameCallback) callbacks[i]).setName(m_username);
			else if (callbacks[i] instanceof PasswordCallback)
				((PasswordCallback) callbacks[i]).setPassword(m_pw);
			else
				throw new UnsupportedCallbackException(callbacks[i]);
		}
	}
}
