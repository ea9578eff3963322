package filenet.vw.toolkit.utils;

import filenet.vw.base.VWDebug;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.JApplet;
import javax.swing.JFrame;

/**
 * Finds the help pages and shows them in the desktop's browser. The help base URL comes from the
 * applet's helpURL parameter or the system property filenet.vw.help.url.
 */
public class VWHelpCore
{
	private String m_baseURL = null;
	private String m_lastPage = null;

	public VWHelpCore()
	{
	}

	public void init(JApplet applet)
	{
		String baseURL = (applet != null) ? applet.getParameter("helpURL") : null;
		if (baseURL == null)
			baseURL = System.getProperty("filenet.vw.help.url");
		setBaseURL(baseURL);
	}

	public void init(JFrame frame)
	{
		setBaseURL(System.getProperty("filenet.vw.help.url"));
	}

	public void cleanUp(JApplet applet)
	{
		m_baseURL = null;
	}

	public String getBaseURL(JApplet applet)
	{
		return m_baseURL;
	}

	/**
	 * Opens base URL + page in the browser; without a browser the address is logged.
	 */
	public void displayPage(String page)
	{
		try
		{
			if (m_baseURL == null || page == null)
				return;

			m_lastPage = m_baseURL + page;
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				Desktop.getDesktop().browse(new URI(m_lastPage));
			else
				VWDebug.logInfo("help page: " + m_lastPage);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/** The address of the page shown last. */
	public String getLastPage()
	{
		return m_lastPage;
	}

	private void setBaseURL(String baseURL)
	{
		if (baseURL != null && !baseURL.endsWith("/"))
			baseURL += "/";
		m_baseURL = baseURL;
	}
}
