package filenet.vw.toolkit.utils;

import filenet.vw.base.VWDebug;

import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Finds the help pages and shows them in a help window. The help base URL comes from the applet's
 * helpURL parameter or the system property filenet.vw.help.url.
 */
public class VWHelpCore
{
	private String m_baseURL = null;
	private String m_lastPage = null;
	private JFrame m_helpFrame = null;
	private JEditorPane m_helpPane = null;

	public VWHelpCore()
	{
	}

	public void init(JApplet applet)
	{
		// The applet parameter wins; the system property is used only when the applet is null or
		// has no helpURL.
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
		if (m_helpFrame != null)
			m_helpFrame.dispose();
		m_helpFrame = null;
		m_helpPane = null;
	}

	public String getBaseURL(JApplet applet)
	{
		return m_baseURL;
	}

	/**
	 * Shows base URL + page in the help window (made on first use).
	 */
	public void displayPage(String page)
	{
		try
		{
			// Without a base URL or a page nothing is shown and the last page stays as it was.
			if (m_baseURL == null || page == null)
				return;

			m_lastPage = m_baseURL + page;
			// The window is made once and reused for every page until cleanUp disposes of it.
			if (m_helpFrame == null)
			{
				m_helpPane = new JEditorPane();
				m_helpPane.setEditable(false);
				m_helpFrame = new JFrame("Help");
				m_helpFrame.getContentPane().add(new JScrollPane(m_helpPane));
				m_helpFrame.setSize(640, 480);
			}
			// A malformed URL or an unreachable page is logged, and the window shows what it
			// showed before.
			m_helpPane.setPage(new URL(m_lastPage));
			m_helpFrame.setVisible(true);
			m_helpFrame.toFront();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	private void setBaseURL(String baseURL)
	{
		// Pages are appended to the base as they are, so it must end with a slash: "docs" becomes
		// "docs/".
		if (baseURL != null && !baseURL.endsWith("/"))
			baseURL += "/";
		m_baseURL = baseURL;
	}
}
