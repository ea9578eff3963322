package filenet.pe.peorb.client;

import com.filenet.api.core.Factory;
import com.filenet.api.security.User;
import com.filenet.api.util.UserContext;
import com.filenet.apiimpl.util.J2EEUtil;
import com.filenet.apiimpl.wsi.WSICredential;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;

import java.security.AccessController;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * A wrapper around common JAAS code interaction and a userName (String) that is
 * paired with each Subject instantiation. hashCode and equals are based on the
 * subject.
 */
public class JAASContext
{
	static final String m_className = "JAASContext";

	protected static final Logger logger = Logger.getLogger("filenet.pe.peorb.client");

	public static String _get_FILE_DATE()
	{
		return "20110826";
	}

	public static String _get_FILE_REVISION()
	{
		return "dts969203-scm969808";
	}

	/** the J2EE userName */
	private String m_username = "";

	/** the J2EE domain */
	private String m_domain = "";

	/** the J2EE currentSubject */
	private javax.security.auth.Subject m_subject = null;

	private String m_subjectAsString = null;

	private String m_origUserName = null;

	private String m_ceURI = null;

	/**
	 * toString utility function that returns a string of asterisks,
	 * corresponding to the number of characters in the given pw
	 * 
	 * @param pw
	 * @return a string of asterisks as long as pw
	 */
	private static String printPW(String pw)
	{
		int len = (pw == null ? 0 : pw.length());
		char x[] = new char[len];
		for (int i = 0; i < len; i++)
			x[i] = '*';
		return new String(x);
	}

	/***
	 * create a JAASContext from the subject, deriving the userName from it
	 * 
	 * @param mySubject
	 * @param ceURI
	 */
	public JAASContext(Subject mySubject, String ceURI)
	{
		m_ceURI = ceURI;
		m_subject = mySubject;
		// A null subject gives a context with an empty user name and "NOSUBJECT" as its string
		// form.
		m_subjectAsString = (mySubject == null ? "NOSUBJECT" : mySubject.toString());
		if (m_subject == null)
			return;
		final String m_method = "ctor:" + m_subjectAsString;
		try
		{
			// Principals are read into an array so that only the first one decides the user name;
			// the order of that first element is whatever the Subject's set yields.
			Principal[] p = (Principal[]) mySubject.getPrincipals().toArray(new Principal[0]);
			if (p == null || p.length == 0)
			{
				if (logger.isFinest())
					logger.finest(m_className, m_method, " has no Principals yet...");

				// since we have no Principals yet, we should look for a
				// WSICredential
				Object[] creds = mySubject.getPrivateCredentials().toArray();
				if (creds != null && creds.length > 0)
				{
					for (Object o : creds)
						if (o instanceof WSICredential)
						{
							WSICredential cred = (WSICredential) o;
							m_username = cred.getSecurityToken().UsernameToken.Username;
							String pw = cred.getSecurityToken().UsernameToken.Password;
							if (logger.isFinest())
								logger.finest(m_className, m_method, "WSI credentials username=" + m_username + ", "
										+ printPW(pw));
							return;
						}
				}
			}
			else
			{
				Principal m_principal = p[0];
				m_username = m_principal.getName();
				// Only a slash after the first character strips a prefix, e.g. "realm/jdoe"
				// becomes "jdoe"; a leading slash, as in "/jdoe", leaves the name unchanged.
				int slashOffset = m_username.indexOf("/");
				if (slashOffset > 0)
				{
					if (logger.isFinest())
						logger.finest(m_className, m_method, "username=" + m_username + ", adjusting because of slash character");
					m_username = m_username.substring(slashOffset + 1);
				}
				m_domain = "";
				if (logger.isFinest())
					logger.finest(m_className, m_method, "principal=" + m_principal + ", username=" + m_username);
			}
		}
		catch (Exception e)
		{
			if (logger.isFinest())
				logger.finest(m_className, m_method, "Exception: " + e);
		}
	}

	/**
	 * return a pithy String representation
	 */
	public String toString()
	{
		return m_subjectAsString;
	}

	/**
	 * get the userName (could be window userName)
	 * 
	 * @return the userName
	 */
	protected String getUserName()
	{
		return m_username;
	}

	/**
	 * The previous user name is kept so getOrigUserName can report what was derived before the
	 * override.
	 */
	private void setUserName(String s)
	{
		m_origUserName = m_username;
		m_username = s;
	}

	protected String getOrigUserName()
	{
		return m_origUserName;
	}

	/**
	 * get the domain (could be host name)
	 * 
	 * @return the domain
	 */
	public String getDomain()
	{
		return m_domain;
	}

	/**
	 * return a reference to the subject
	 * 
	 * @return the subject
	 */
	public Subject getSubject()
	{
		return m_subject;
	}

	/**
	 * Without a subject the identity hash is used, which matches equals never treating a
	 * subject-less context as equal to any other.
	 */
	public int hashCode()
	{
		if (m_subject == null)
			return super.hashCode();
		else
			return m_subject.hashCode();
	}

	/**
	 * check for equality; A JAASContext is equal to another only if their
	 * Subjects are equal
	 */
	public boolean equals(Object another)
	{
		if (another == null)
			return false;
		if (!(another instanceof JAASContext))
			return false;
		JAASContext anotherJAASContext = (JAASContext) another;
		// Two contexts with null subjects are never equal, not even a context compared with
		// itself.
		if ((m_subject == null) || (anotherJAASContext.getSubject() == null))
			return false;
		return m_subject.equals(anotherJAASContext.getSubject());
	}

	/**
	 * check that tokenName is the shortname
	 * 
	 * @param tokenName
	 */
	protected void checkShortName(String tokenName)
	{
		final String m_method = "checkShortName:" + m_username + "," + tokenName;

		// we want to avoid doing a findPrincipals() call into the ce server,
		// but if we have a principal among the subject.getPrincipals(), then
		// you can use get the name and check it if it equals the tokenName

		if ((m_username != null) && m_username.compareToIgnoreCase(tokenName) == 0)
			return;

		Principal[] principals = (Principal[]) m_subject.getPrincipals().toArray(new Principal[0]);
		if (principals != null && principals.length > 0)
			for (Principal p : principals)
			{
				String pName = p.getName();
				if (pName != null && 0 == pName.compareToIgnoreCase(tokenName))
				{
					setUserName(tokenName);
					return;
				}
			}

		// we can't get a match? okay, we must ask CE to be sure

		UserContext old = UserContext.get();
		try
		{
			UserContext uc = new UserContext();
			UserContext.set(uc);
			uc.pushSubject(getSubject());
			User user = Factory.User.fetchCurrent(Factory.Connection.getConnection(m_ceURI), null);
			String dn = user.get_DistinguishedName();

			// look up the user's shortname
			String shortname = user.get_ShortName();
			if (logger.isFinest())
				logger.finest(m_className, m_method, "ShortName=" + shortname + ", DistinguishedName=" + dn);

			// A null short name from CE makes this throw NullPointerException.
			if (0 == shortname.compareToIgnoreCase(tokenName))
				setUserName(shortname);
		}
		finally
		{
			UserContext.set(old);
		}
	}

	private static final ClassLoader getPrivilegedThreadClassLoader()
	{
		// Get the thread context class loader from PrivilegedAction
		// Specify thread context class loader is returned
		return (ClassLoader) AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				return Thread.currentThread().getContextClassLoader();
			}
		});
	}

	private static final void setPrivilegedThreadClassLoader()
	{
		// Set this class's loader as the thread context class loader
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				Thread.currentThread().setContextClassLoader(JAASContext.class.getClassLoader());
				return null;
			}
		});
	}

	/**
	 * establish a thread context classLoader for threads that must do JAAS
	 * stuff.
	 */
	public static void establishThreadContextClassLoader()
	{
		final String m_method = "establishThreadContextClassLoader";
		try
		{
			ClassLoader contextClassLoader = getPrivilegedThreadClassLoader();

			if (contextClassLoader == null)
			{
				// no context classLoader, we must set one
				if (logger.isFinest())
					logger.finest(m_className, "establishThreadContextClassLoader", "contextClassLoader is NULL!!!!");
				setPrivilegedThreadClassLoader();

				// Get the class loader again
				contextClassLoader = Thread.currentThread().getContextClassLoader();
			}
		}
		catch (Exception e)
		{
			if (logger.isFinest())
				logger.throwing(m_className, m_method, e);
		}
	}

	/**
	 * If we are running on CE 4.0 server, then the UserContext has
	 * automatically pushed Subjects for us. They are placed inside the
	 * threadLocal UserContext object, so use as follows.
	 * 
	 */

	public static Subject getCurrentUserContextSubject()
	{
		final String m_method = "getCurrentUserContextSubject";
		Subject m_ucSubject = null;
		UserContext uc = UserContext.get();
		if (uc != null)
		{
			m_ucSubject = uc.getSubject();
			if (m_ucSubject != null)
			{
				// the ucSubject should contain a Principal elsewhere, throw out
				// any empty subject returned
				Set<Principal> p = m_ucSubject.getPrincipals();
				if (p == null || p.isEmpty())
				{
					if (logger.isFinest())
						logger.finest(m_className, "getCurrentUserContextSubject", "has no Principals yet...");

					// since we have no Principals yet, we can't count on this
					// Subject being usable
					Set<Object> p2 = m_ucSubject.getPrivateCredentials();
					if (p2 == null || p2.isEmpty())
					{
						if (logger.isFinest())
							logger.finest(m_className, "getCurrentUserContextSubject", "has no private cred either..");
						m_ucSubject = null;
					}
				}
			}
		}
		return m_ucSubject;
	}

	/**
	 * Given an CEMP_URI, userName and pw, use JAAS APIs to fetch/derive a
	 * jaasContext that can be installed on the stack of a server request
	 * thread.
	 * 
	 * @param m_bNeedToLogonViaJAAS
	 * @throws VWException
	 * 
	 */
	public static JAASContext getJAASContext(boolean m_bNeedToLogonViaJAAS, String m_username, String m_pw, String m_cempUri,
			String callContext) throws VWException
	{
		Subject mySubject = null;
		JAASContext res = null;
		final String m_method = "getJAASContext:" + callContext + ":" + m_cempUri;

		// -- if the server info is .dll, then throw an exception...
		if (m_cempUri != null && m_cempUri.toLowerCase().indexOf(".dll") != -1)
			throw new VWException("orb.session.invalidCEURI", "Invalid CE URI: {0}", m_cempUri);

		try
		{
			// A JAAS login runs only when asked for and when user name, password and URI are all
			// non-null; otherwise the subject is taken from the current UserContext, then from
			// J2EEUtil.
			if (m_bNeedToLogonViaJAAS && (m_username != null) && (m_pw != null) && (m_cempUri != null))
			{
				// Establish the context classLoader for the thread executing
				// this method.
				establishThreadContextClassLoader();

				if (logger.isFinest())
					logger.finest(m_className, m_method, "Performing JAAS LoginContext.login for " + m_username + ", "
							+ printPW(m_pw));

				UserPasswordCallbackHandler cbh = new UserPasswordCallbackHandler(m_username, m_pw.toCharArray(), m_cempUri);

				LoginContext lc = null;
				String jaasSelector = "FileNetP8";
				if (m_cempUri.startsWith("http"))
					jaasSelector = "FileNetP8WSI";
				// retry the jaasAuth using 3 combinations of jaasSelector
				// values
				int retryCount = 0;
				while (retryCount < 3)
				{
					try
					{
						lc = new LoginContext(jaasSelector, cbh);

						// STEP1:
						// attempt the login into a JAAS subject handle (lc).
						lc.login();
						break;
					}
					catch (LoginException e)
					{
						lc = null;
						if (jaasSelector.equals("FileNetP8"))
							jaasSelector = "FileNetP8Engine";
						if (jaasSelector.equals("FileNetP8WSI"))
							jaasSelector = "FileNetP8";
					}
					retryCount++;
				}
				if (lc != null)
				{
					// STEP2:
					// If successful, we can now get an engine subject.
					mySubject = lc.getSubject();
					if (logger.isFinest())
						logger.finest(m_className, m_method, "Got subject via userpassword callback handler - " + jaasSelector);
					if (logger.isFinest())
						logger.finest(m_className, m_method, "JAAS login succeeded for " + m_username + "\nSubject = " + mySubject);
				}
				else
				{
					if (logger.isFinest())
						logger.finest(m_className, m_method, "JAAS login FAILED for " + m_username);
					throw new LoginException("JAAS login failed for " + m_username);
				}
			}
			else
			{
				// we are running on the CE 4.0 server...
				if (logger.isFinest())
					logger.finest(m_className, m_method, "Getting current JAAS Subject from CE 4.0");

				mySubject = getCurrentUserContextSubject();

				// if we still don't have a subject, try to grab it from the
				// J2EEUtil
				if (mySubject == null)
					mySubject = J2EEUtil.getInstance().getCurrentSubject();
			}

			// If the subject gave no user name, the supplied name is used; the caller's name then
			// sits in m_username and the empty name in m_origUserName.
			res = new JAASContext(mySubject, m_cempUri);
			if ((res.getUserName() == null) || (res.getUserName().length() == 0))
				res.setUserName(m_username);

			return res;
		}
		catch (Throwable t)
		{
			logger.throwing(m_className, m_method, t);
			logger.severe(m_className, m_method, t.getLocalizedMessage());
			throw new VWException("orb.session.FailedToCreateJAASContext", "Problem getting JAAS Context: {0}", t);
		}
	}

}
