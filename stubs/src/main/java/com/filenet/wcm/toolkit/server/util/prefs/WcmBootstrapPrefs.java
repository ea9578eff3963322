// Stand-in for the web client's bootstrap preferences (from the content-engine seed).
package com.filenet.wcm.toolkit.server.util.prefs;

import com.filenet.apiimpl.core.CEDomain;

public class WcmBootstrapPrefs
{
	public String getPrefsObjectStoreName()
	{
		return CEDomain.get().seed("bootstrap.prefsObjectStore");
	}

	public String getApplicationName()
	{
		return CEDomain.get().seed("bootstrap.applicationName");
	}
}
