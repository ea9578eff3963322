// Stand-in for the web client's configuration access.
package com.filenet.wcm.toolkit.server.util.prefs;

public class WcmConfiguration
{
	public static WcmBootstrapPrefs getBootstrapPrefs()
	{
		return new WcmBootstrapPrefs();
	}
}
