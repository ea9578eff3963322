package filenet.vw.base;

import java.io.File;

/**
 * Locates the configuration files of a process engine client installation.
 */
public class PathUtils
{
	/** The setting that names the web services listener properties file. */
	public static final String WS_LISTENER_PROPERTIES = "filenet.ws.listener.properties.path";

	/**
	 * The listener properties file the component manager shares with the web services listener:
	 * -Dfilenet.ws.listener.properties.path, else WSListenerProperties.properties in the working
	 * directory.
	 */
	public String getWSListenerPropertiesFile()
	{
		String s = JVMSystemConstants.GetPrivilegedSystemProperty(WS_LISTENER_PROPERTIES);
		// The fallback is resolved against the working directory at call time: with user.dir
		// /opt/pe it is /opt/pe/WSListenerProperties.properties.
		return s != null ? s : new File(System.getProperty("user.dir"), "WSListenerProperties.properties").getPath();
	}
}
