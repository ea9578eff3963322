package filenet.vw.toolkit.utils;

import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.VWDebug;

/**
 * The process-engine configuration a designer works with: fetched from the session on first use
 * and kept until it is fetched again. Failures are logged and give null.
 */
public class VWDataDictionary
{
	/**
	 * The session this dictionary fetches its configuration through.
	 */
	private VWSessionInfo m_sessionInfo = null;
	private VWSystemConfiguration m_sysConfig = null;

	public VWDataDictionary(VWSessionInfo sessionInfo)
	{
		m_sessionInfo = sessionInfo;
	}

	public VWSystemConfiguration getSystemConfiguration()
	{
		try
		{
			// Only a fetch that succeeds fills the cache, so after a failure the next call tries
			// again.
			if (m_sysConfig == null)
				m_sysConfig = m_sessionInfo.getSession().fetchSystemConfiguration();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return m_sysConfig;
	}

	/**
	 * Fetches the configuration anew and keeps it.
	 * @param bKeepChanges unused: the new configuration replaces the kept one
	 */
	public VWSystemConfiguration refetchSystemConfiguration(boolean bKeepChanges)
	{
		// Cleared first so the configuration is fetched anew; if that fetch fails, null is
		// returned and the old configuration is gone.
		m_sysConfig = null;
		return getSystemConfiguration();
	}

	/**
	 * @return the application space of that name, or null when the region has none
	 */
	public VWApplicationSpaceDefinition getApplicationSpace(String name)
	{
		VWSystemConfiguration sysConfig = getSystemConfiguration();
		try
		{
			// Null when no configuration could be fetched, and also when the lookup throws.
			return (sysConfig == null) ? null : sysConfig.getApplicationSpace(name);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return null;
	}
}
