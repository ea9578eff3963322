/*
 * Gives a map's display name, which here is simply its name, or null when no map is given.
 */
package filenet.vw.toolkit.utils.mapui;

/**
 * Display names of maps.
 */
public class VWMapNameUtil
{
	protected VWMapCache m_mapCache = null;

	public VWMapNameUtil(VWMapCache mapCache)
	{
		m_mapCache = mapCache;
	}

	public String getPrettyName(VWMap map)
	{
		return (map == null) ? null : map.getName();
	}
}
