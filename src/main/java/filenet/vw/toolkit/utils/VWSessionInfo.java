package filenet.vw.toolkit.utils;

import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;

import java.applet.Applet;
import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * The session context of a client tool: where its parameters come from (applet or command line),
 * which web application hosts it, and the process-engine session it logs on with.
 * Parameters: name, pw (user and password), cp (connection point or router URL), ceURI (bootstrap
 * URI of the content engine), webApp (WORKPLACE, WEB_WORKFLO, OPEN_CLIENT or a custom name).
 */
public class VWSessionInfo
{
	private Applet m_applet = null;
	private IVWAppLauncher m_appLauncher = null;
	private VWCommandLineArgs m_args = null;
	private VWSession m_session = null;

	public VWSessionInfo(Applet applet, IVWAppLauncher appLauncher)
	{
		this(applet, appLauncher, null);
	}

	public VWSessionInfo(Applet applet, IVWAppLauncher appLauncher, VWCommandLineArgs args)
	{
		m_applet = applet;
		m_appLauncher = appLauncher;
		m_args = args;
	}

	/**
	 * Command line arguments win over applet parameters; null when neither has the name.
	 */
	public String getParameter(String name)
	{
		String value = null;
		if (m_args != null)
			value = m_args.getParameter(name);
		if (value == null && m_applet != null)
			value = m_applet.getParameter(name);
		return value;
	}

	public IVWAppLauncher getAppLauncher()
	{
		return m_appLauncher;
	}

	/**
	 * Logs on unless a session is already there.
	 * @param parent parent of the error message; null for none
	 * @return true when a session is logged on
	 */
	public boolean verifyLogon(Component parent)
	{
		// An existing session is reused; after logoff() the next call logs on again.
		if (m_session != null)
			return true;

		try
		{
			VWSession session = new VWSession();
			String ceURI = getParameter("ceURI");
			// The bootstrap URI is set only when given, and before the logon that needs it.
			if (ceURI != null)
				session.setBootstrapCEURI(ceURI);
			session.logon(getParameter("name"), getParameter("pw"), getParameter("cp"));
			// Kept only after logon succeeds, so a failed logon leaves no session behind.
			m_session = session;
			return true;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			// Where there is no display the error is only logged.
			if (!GraphicsEnvironment.isHeadless())
				JOptionPane.showMessageDialog(parent, ex.getLocalizedMessage(), null, JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}

	public VWSession getSession()
	{
		// a session is made on first use
		if (m_session == null)
			verifyLogon(null);
		// Null when the logon fails; the failure dialog then has no parent.
		return m_session;
	}

	public String getConnectionPointName()
	{
		return getParameter("cp");
	}

	public void logoff()
	{
		try
		{
			if (m_session != null)
				m_session.logoff();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		// Cleared even when logoff throws, so the next getSession logs on anew.
		m_session = null;
	}

	public boolean isWorkPlaceWebApp()
	{
		return "WORKPLACE".equals(getParameter("webApp"));
	}

	public boolean isWebWorkFloWebApp()
	{
		return "WEB_WORKFLO".equals(getParameter("webApp"));
	}

	public boolean isIMSuiteWebApp()
	{
		return "OPEN_CLIENT".equals(getParameter("webApp"));
	}

	public boolean isCustomWebApp()
	{
		String webApp = getParameter("webApp");
		// Any value but the three names counts as custom; names must match case exactly, so
		// "workplace" is custom.
		return webApp != null && !isWorkPlaceWebApp() && !isWebWorkFloWebApp() && !isIMSuiteWebApp();
	}

	/**
	 * The loader of the classes that the host (applet or program) was loaded with.
	 */
	public ClassLoader getExternalClassLoader()
	{
		// The applet's own class loader; without an applet, the current thread's context loader.
		if (m_applet != null)
			return m_applet.getClass().getClassLoader();
		return Thread.currentThread().getContextClassLoader();
	}

	/**
	 * False only when the parameter displayFullBPMFunctionality is false.
	 */
	public boolean getDisplayFullBPMFunctionality()
	{
		// A missing parameter, or any value but "false" in any case, gives true.
		return !"false".equalsIgnoreCase(getParameter("displayFullBPMFunctionality"));
	}
}
