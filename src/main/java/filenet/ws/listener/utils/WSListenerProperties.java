package filenet.ws.listener.utils;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.PathUtils;
import filenet.vw.base.VWCapsuleAES;
import filenet.vw.base.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * The settings of the web-services listener (P8BPMWSBroker.properties, written by the Component
 * Manager). A key may be given per connection point as "&lt;key&gt;.&lt;connection point&gt;"; with a
 * stanza (connection point) set, getProperty reads that form first. The broker's logon is the
 * capsule in "cm.uid", its connection point "cm.router", the content engine URI "cm.CEURI" (or
 * "filenet.pe.bootstrap.ceuri").
 */
public class WSListenerProperties extends Properties
{
	private static final long serialVersionUID = 464L;
	private static Logger logger = Logger.getLogger("filenet.ws.listener.utils");
	private static final String m_className = "WSListenerProperties";

	/**
	 * Key of the WEB-INF properties file that points at the shared listener properties file.
	 */
	public static final String REAL_PATH = "filenet.ws.listener.properties.path";

	private String m_fullPath = null;
	private String m_stanza = null;
	// the stanza each thread set: the listener servlet's requests share one object, each for its own connection point
	private transient ThreadLocal m_threadStanza = new ThreadLocal();
	private long m_lastModified = 0;

	protected WSListenerProperties(String fullPath, String stanza) throws Exception
	{
		m_fullPath = fullPath;
		setStanza(stanza);
		load();
	}

	public static WSListenerProperties instanceFromFileName(String fullPath, String cpName) throws Exception
	{
		return new WSListenerProperties(fullPath, cpName);
	}

	/**
	 * The listener settings of a client installation (the component manager's), for the
	 * connection point cpName.
	 */
	public static WSListenerProperties instance(PathUtils paths, String cpName) throws Exception
	{
		return new WSListenerProperties(paths.getWSListenerPropertiesFile(), cpName);
	}

	/**
	 * The shared properties file named in the given WEB-INF properties, else defaultPath.
	 */
	public static String getRealPathWithDefault(InputStream webInfProps, boolean closeStream, String defaultPath)
	{
		String res = null;
		try
		{
			if (webInfProps != null)
			{
				Properties p = new Properties();
				p.load(webInfProps);
				res = p.getProperty(REAL_PATH);
				if (closeStream)
					webInfProps.close();
			}
		}
		catch (Exception e)
		{
			logger.throwing(m_className, "getRealPathWithDefault", e);
		}
		return (res == null || res.trim().length() == 0) ? defaultPath : res.trim();
	}

	public static String getRealPath(InputStream webInfProps, boolean closeStream)
	{
		return getRealPathWithDefault(webInfProps, closeStream, null);
	}

	private synchronized void load() throws Exception
	{
		File f = new File(m_fullPath);
		if (!f.exists())
		{
			// not written yet (by the Component Manager): no settings
			clear();
			return;
		}
		InputStream in = new FileInputStream(f);
		try
		{
			clear();
			super.load(in);
			m_lastModified = f.lastModified();
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * Reloads the file when it changed since it was read.
	 */
	public void refresh()
	{
		try
		{
			if (m_fullPath != null && new File(m_fullPath).lastModified() > m_lastModified)
				load();
		}
		catch (Exception e)
		{
			logger.throwing(m_className, "refresh", e);
		}
	}

	public void setStanza(String cpName)
	{
		m_stanza = cpName;
		m_threadStanza.set(cpName);
	}

	private String getStanza()
	{
		String s = (String) m_threadStanza.get();
		return s != null ? s : m_stanza;
	}

	public String getFullPath()
	{
		return m_fullPath;
	}

	public String getProperty(String key)
	{
		String s = null;
		String stanza = getStanza();
		if (stanza != null)
			s = super.getProperty(key + "." + stanza);
		return s != null ? s : super.getProperty(key);
	}

	public String getPropertyNoStanza(String key, String defaultValue)
	{
		return super.getProperty(key, defaultValue);
	}

	/**
	 * The keys "listener.base.url.&lt;connection point&gt;" whose value is baseURL.
	 */
	public String[] getStanzasForListenerBaseURL(String baseURL)
	{
		Vector v = new Vector();
		for (Enumeration e = propertyNames(); e.hasMoreElements();)
		{
			String key = (String) e.nextElement();
			if (key.startsWith("listener.base.url.") && baseURL != null && baseURL.equalsIgnoreCase(super.getProperty(key)))
				v.add(key);
		}
		return (String[]) v.toArray(new String[v.size()]);
	}

	/**
	 * Sets the keys (for the stanza, when one is set) and, if save, writes the file.
	 */
	public synchronized void setProperties(String[] keys, String[] values, boolean save) throws Exception
	{
		for (int i = 0; i < keys.length; i++)
			setProperty(m_stanza == null ? keys[i] : keys[i] + "." + m_stanza, values[i]);
		if (save)
		{
			FileOutputStream out = new FileOutputStream(m_fullPath);
			try
			{
				store(out, null);
			}
			finally
			{
				out.close();
			}
			m_lastModified = new File(m_fullPath).lastModified();
		}
	}

	private VWAuthItem getAuthItem()
	{
		try
		{
			return new VWCapsuleAES().decrypt(getProperty("cm.uid"));
		}
		catch (Exception e)
		{
			logger.throwing(m_className, "getAuthItem", e);
			return null;
		}
	}

	public String getUserName()
	{
		VWAuthItem item = getAuthItem();
		return item == null ? null : item.getName();
	}

	public String getPassword()
	{
		VWAuthItem item = getAuthItem();
		return item == null ? null : item.getPassword();
	}

	/**
	 * The content engine URI the listener logs on through.
	 */
	public String getCEURI()
	{
		String s = getProperty("filenet.pe.bootstrap.ceuri");
		return s != null ? s : getProperty("cm.CEURI");
	}

	/**
	 * The broker user's (pooled) session on the connection point (default "cm.router").
	 */
	public VWSession getVWSession(String cpName) throws VWException
	{
		if (cpName == null)
			cpName = getProperty("cm.router");
		return VWSessionManager.getVWSession(getUserName(), getPassword(), cpName, getCEURI());
	}

	/**
	 * Hands the reliable-messaging settings on to the RM layer (system properties it reads).
	 */
	public void WSRMSandeshaSettings()
	{
		String s = getProperty("filenet.ws.rm.timeout");
		if (s != null)
			System.setProperty("filenet.ws.rm.timeout", s);
	}
}
