/*
 * Switches the secure socket factory Axis uses to the JSSE one, then copies any key and trust
 * store settings found in the listener properties into the matching JSSE system properties.
 */
package filenet.ws.utils.jsse;

import filenet.ws.listener.utils.WSListenerProperties;

import org.apache.axis.AxisProperties;

/**
 * Makes Axis open HTTPS connections through JSSE, with the key and trust stores the listener
 * settings name (filenet.ws.jsse.keystore/.keystorepassword/.truststore/.truststorepassword).
 */
public class WSJSSE
{
	public static void installAxisJSSESocketFactory(WSListenerProperties props)
	{
		AxisProperties.setProperty("axis.socketSecureFactory", "org.apache.axis.components.net.JSSESocketFactory");
		// The factory is set even when props is null; only the store settings depend on props.
		if (props == null)
			return;
		String[][] keys = { { "filenet.ws.jsse.keystore", "javax.net.ssl.keyStore" },
			{ "filenet.ws.jsse.keystorepassword", "javax.net.ssl.keyStorePassword" },
			{ "filenet.ws.jsse.truststore", "javax.net.ssl.trustStore" },
			{ "filenet.ws.jsse.truststorepassword", "javax.net.ssl.trustStorePassword" } };
		for (int i = 0; i < keys.length; i++)
		{
			String v = props.getProperty(keys[i][0]);
			// A setting left unset keeps whatever value the JSSE system property already had.
			if (v != null)
				System.setProperty(keys[i][1], v);
		}
	}
}
