package filenet.vw.toolkit.utils.mapui;

import java.util.Hashtable;

/**
 * The maps of the workflow being edited (local) and those it inherits (base maps), by name. Local
 * maps can be edited, inherited ones cannot.
 */
public class VWMapCache
{
	private Hashtable m_localMaps = new Hashtable();
	private Hashtable m_baseMaps = new Hashtable();

	public void addMap(VWMap map)
	{
		// Keyed by name: a map of the same name is replaced. A null name throws, as Hashtable
		// takes no null keys.
		m_localMaps.put(map.getName(), map);
	}

	public void removeMap(String name)
	{
		// Removes only a local map; an inherited one of that name stays.
		m_localMaps.remove(name);
	}

	/**
	 * @param bIncludeBaseMaps true also looks among the inherited maps
	 */
	public boolean isMapExist(String name, boolean bIncludeBaseMaps)
	{
		if (name == null)
			return false;
		return m_localMaps.containsKey(name) || (bIncludeBaseMaps && m_baseMaps.containsKey(name));
	}

	public boolean isBaseMapExist(String name)
	{
		return name != null && m_baseMaps.containsKey(name);
	}

	public boolean isEditable(String name)
	{
		// Editable only when the map is local.
		return isMapExist(name, false);
	}

	public VWMap getMap(String name)
	{
		VWMap map = (name == null) ? null : (VWMap)m_localMaps.get(name);
		// Local maps come first, so a local map hides an inherited one of the same name.
		return (map != null) ? map : getBaseMap(name);
	}

	public VWMap getBaseMap(String name)
	{
		return (name == null) ? null : (VWMap)m_baseMaps.get(name);
	}
}
