// Stand-in for the content engine's JAAS login module: checks user and password against the in-memory domain.
package com.filenet.apiimpl.core;

import com.filenet.apiimpl.wsi.WSICredential;

import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * Option wsi=true (the WSI entry) puts a user-name token into the private credentials; otherwise a
 * CEPrincipal goes into the principals.
 */
public class CELoginModule implements LoginModule
{
	private Subject m_subject;
	private CallbackHandler m_handler;
	private boolean m_wsi;
	private String m_user;
	private String m_pw;
	private Object m_added;

	public void initialize(Subject subject, CallbackHandler handler, Map<String, ?> sharedState, Map<String, ?> options)
	{
		m_subject = subject;
		m_handler = handler;
		m_wsi = "true".equals(options.get("wsi"));
	}

	public boolean login() throws LoginException
	{
		NameCallback nc = new NameCallback("user: ");
		PasswordCallback pc = new PasswordCallback("password: ", false);
		try
		{
			m_handler.handle(new Callback[] { nc, pc });
		}
		catch (Exception e)
		{
			throw new LoginException(e.toString());
		}
		String pw = (pc.getPassword() == null) ? null : new String(pc.getPassword());
		CEDomain d = CEDomain.get();
		if (!d.checkPassword(nc.getName(), pw))
			throw new FailedLoginException("The user name or password is not valid: " + nc.getName());
		m_user = d.canonicalUser(nc.getName());
		m_pw = pw;
		return true;
	}

	public boolean commit()
	{
		if (m_user == null)
			return false;
		if (m_wsi)
			m_subject.getPrivateCredentials().add(m_added = new WSICredential(m_user, m_pw));
		else
			m_subject.getPrincipals().add((CEPrincipal) (m_added = new CEPrincipal(m_user)));
		return true;
	}

	public boolean abort()
	{
		m_user = null;
		return true;
	}

	public boolean logout()
	{
		m_subject.getPrincipals().remove(m_added);
		m_subject.getPrivateCredentials().remove(m_added);
		return true;
	}

	public static CallbackHandler handler(final String user, final String pw)
	{
		return new CallbackHandler()
		{
			public void handle(Callback[] cbs)
			{
				for (Callback cb : cbs)
					if (cb instanceof NameCallback)
						((NameCallback) cb).setName(user);
					else if (cb instanceof PasswordCallback)
						((PasswordCallback) cb).setPassword(pw == null ? null : pw.toCharArray());
			}
		};
	}

	/** The installed JAAS configuration when it names the entry, else this module alone. */
	public static Configuration configuration(String entry)
	{
		try
		{
			Configuration c = Configuration.getConfiguration();
			if (c.getAppConfigurationEntry(entry) != null)
				return c;
		}
		catch (SecurityException e)
		{
		}
		Map<String, String> options = new HashMap<String, String>();
		if (entry != null && entry.endsWith("WSI"))
			options.put("wsi", "true");
		final AppConfigurationEntry[] entries = { new AppConfigurationEntry(CELoginModule.class.getName(),
				AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options) };
		return new Configuration()
		{
			public AppConfigurationEntry[] getAppConfigurationEntry(String name)
			{
				return entries;
			}
		};
	}
}
