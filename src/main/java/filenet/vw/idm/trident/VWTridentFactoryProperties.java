package filenet.vw.idm.trident;

import filenet.vw.idm.toolkit.IVWIDMFactoryProperties;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.applet.Applet;
import java.util.Hashtable;

/**
 * Settings of the content-engine (workplace) repository factory.
 */
public class VWTridentFactoryProperties implements IVWIDMFactoryProperties
{
	/** the settings read from applet parameters or command-line arguments */
	private static final String[] s_names = { "ceURI", "webServerURL", "webServerUploadURL", "webServerDownloadURL",
			"baseURL", "token", "sessionId", "sitePreferences", "name", "pw", "libId" };

	private Hashtable<String, Object> m_props = new Hashtable<String, Object>();

	public void setProperty(String name, Object value)
	{
		if (value != null)
			m_props.put(name, value);
	}

	public Object getProperty(String name)
	{
		return m_props.get(name);
	}

	public void getPropertiesFromApplet(Applet applet)
	{
		for (int i = 0; applet != null && i < s_names.length; i++)
			setProperty(s_names[i], applet.getParameter(s_names[i]));
	}

	public void getPropertiesFromCommandLine(VWCommandLineArgs args)
	{
		for (int i = 0; i < s_names.length; i++)
			setProperty(s_names[i], args.getParameter(s_names[i]));
	}

	/** The content-engine URI: ceURI, else the web server URL. */
	String getCEURI()
	{
		Object uri = getProperty("ceURI");
		return (String) (uri != null ? uri : getProperty("webServerURL"));
	}
}
