package filenet.vw.idm.panagon;

import filenet.vw.idm.toolkit.IVWIDMFactoryProperties;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.applet.Applet;
import java.util.Hashtable;

/**
 * Settings of the image-services web client repository factory (WEB_WORKFLO / OPEN_CLIENT).
 */
public class VWPanagonFactoryProperties implements IVWIDMFactoryProperties
{
	private static final String[] s_names = { "baseURL", "sessDir", "pageToRetrieveTokens" };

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

	public String getBaseURL()
	{
		return (String) getProperty("baseURL");
	}

	public String getSessDir()
	{
		return (String) getProperty("sessDir");
	}

	public String getPageToRetrieveTokens()
	{
		return (String) getProperty("pageToRetrieveTokens");
	}
}
