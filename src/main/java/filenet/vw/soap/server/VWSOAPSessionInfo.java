package filenet.vw.soap.server;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * The workplace session a SOAP service works for: user, password, content engine URI and the
 * connection points of the site preferences.
 */
public class VWSOAPSessionInfo
{
	private String m_user = null;
	private String m_password = null;
	private String m_ceURI = null;
	private String[] m_connectionPoints = null;

	/**
	 * Values are kept as given. getConnectionPoints returns this same array, not a copy.
	 */
	public VWSOAPSessionInfo(String user, String password, String ceURI, String[] connectionPoints)
	{
		m_user = user;
		m_password = password;
		m_ceURI = ceURI;
		m_connectionPoints = connectionPoints;
	}

	/**
	 * Throws if the workplace session cannot be read. VWSOAPRouterServlet then answers with a
	 * fault and stores no service.
	 */
	public static VWSOAPSessionInfo getSessionInfoFromWorkplace(ServletContext application, HttpServletRequest request)
			throws Exception
	{
		return VWPreferencesHelper.getSessionInfoFromWorkplace(application, request);
	}

	public String getUser()
	{
		return m_user;
	}

	public String getPassword()
	{
		return m_password;
	}

	public String getCEURI()
	{
		return m_ceURI;
	}

	public String[] getConnectionPoints()
	{
		return m_connectionPoints;
	}
}
