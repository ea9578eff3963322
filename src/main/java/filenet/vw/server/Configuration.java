package filenet.vw.server;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The content engine connection settings of a web application (its WcmApiConfig.properties).
 */
public class Configuration
{
	/** The key of the content engine URI. */
	public static final String REMOTE_SERVER_URL = "RemoteServerUrl";

	private Properties m_props = new Properties();

	/**
	 * The stream is read but not closed here; the caller closes it.
	 */
	protected Configuration(InputStream props) throws IOException
	{
		// A null stream gives empty settings, so getCEURI returns null.
		if (props != null)
			m_props.load(props);
	}

	/**
	 * @param stanza the section to read; the file holds one, so it is not used
	 */
	public static Configuration GetGLOBALConfiguration(InputStream props, String stanza) throws IOException
	{
		return new Configuration(props);
	}

	public static String GetCEURI(InputStream props, String stanza) throws IOException
	{
		return GetGLOBALConfiguration(props, stanza).getCEURI();
	}

	public String getCEURI()
	{
		return NormalizeCEURI(m_props.getProperty(REMOTE_SERVER_URL));
	}

	public static String NormalizeCEURI(String ceURI)
	{
		if (ceURI == null)
			return null;
		ceURI = ceURI.trim();
		while (ceURI.endsWith("/"))
			ceURI = ceURI.substring(0, ceURI.length() - 1);
		return ceURI;
	}

	public String toString()
	{
		return m_props.toString();
	}
}
