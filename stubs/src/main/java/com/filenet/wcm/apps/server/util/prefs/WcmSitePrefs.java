// Stand-in for the workplace application's site preferences (seed keys siteprefs.<store>.<app>.*).
package com.filenet.wcm.apps.server.util.prefs;

import com.filenet.apiimpl.core.CEDomain;

public class WcmSitePrefs
{
	private String m_prefix;

	WcmSitePrefs(String prefix)
	{
		m_prefix = prefix;
	}

	public String getConnectionPoint()
	{
		return CEDomain.get().seed(m_prefix + "connectionPoint");
	}

	public String getSimulatorEngineHost()
	{
		return CEDomain.get().seed(m_prefix + "simulatorEngineHost");
	}
}
