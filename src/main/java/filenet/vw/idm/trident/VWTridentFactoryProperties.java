package filenet.vw.idm.trident;

import filenet.vw.idm.toolkit.VWIDMBaseFactoryProperties;

/**
 * Settings of the content-engine (workplace) repository factory.
 */
public class VWTridentFactoryProperties extends VWIDMBaseFactoryProperties
{
	/** the settings read from applet parameters or command-line arguments */
	private static final String[] s_names = { "ceURI", "webServerURL", "webServerUploadURL", "webServerDownloadURL",
			"baseURL", "token", "sessionId", "sitePreferences", "name", "pw", "libId" };

	public VWTridentFactoryProperties()
	{
		// s_names lists the settings handed to the base class.
		super(s_names);
	}

	/** The content-engine URI: ceURI, else the web server URL. */
	String getCEURI()
	{
		Object uri = getProperty("ceURI");
		// webServerURL is used only when ceURI is null; an empty ceURI is still returned.
		return (String) (uri != null ? uri : getProperty("webServerURL"));
	}
}
