// Stand-in for the workplace application's configuration manager (site preferences kept in the seed).
package com.filenet.wcm.apps.server.util.prefs;

import com.filenet.wcm.toolkit.server.util.WcmDataStore;

import java.util.Locale;

public class WcmWorkplaceConfig
{
	private WcmSitePrefs m_sitePrefs;

	public WcmWorkplaceConfig(WcmDataStore ds, String objectStore, String appName, Locale locale)
	{
		m_sitePrefs = new WcmSitePrefs("siteprefs." + objectStore + "." + appName + ".");
	}

	public WcmSitePrefs getSitePrefs()
	{
		return m_sitePrefs;
	}
}
