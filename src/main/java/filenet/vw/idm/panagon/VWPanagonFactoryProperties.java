/*
 * Holds the three web-client settings under fixed names. The base class reads them from applet
 * parameters or the command line.
 */
package filenet.vw.idm.panagon;

import filenet.vw.idm.toolkit.VWIDMBaseFactoryProperties;

/**
 * Settings of the image-services web client repository factory (WEB_WORKFLO / OPEN_CLIENT).
 */
public class VWPanagonFactoryProperties extends VWIDMBaseFactoryProperties
{
	/**
	 * These names are both the parameter names that get read and the keys the getters look up.
	 */
	private static final String[] s_names = { "baseURL", "sessDir", "pageToRetrieveTokens" };

	public VWPanagonFactoryProperties()
	{
		super(s_names);
	}

	public String getBaseURL()
	{
		// Each getter returns null while its setting has not been read or set.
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
