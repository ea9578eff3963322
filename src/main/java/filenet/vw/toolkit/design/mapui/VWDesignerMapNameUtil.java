/*
 * Picks the icon shown beside a map name by classifying that name against the inherited map cache.
 * Each getMapIcon overload reduces its argument to a name and returns null for a null map or
 * definition. checkMapName sorts the name into local, system, overridden or unknown, and the
 * String overload turns that code into one of three shared static icons.
 */
package filenet.vw.toolkit.design.mapui;

import filenet.vw.api.VWMapDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.images.VWImageLoader;
import filenet.vw.toolkit.utils.mapui.VWMap;
import filenet.vw.toolkit.utils.mapui.VWMapCache;
import filenet.vw.toolkit.utils.mapui.VWMapNameUtil;

import javax.swing.ImageIcon;

public class VWDesignerMapNameUtil extends VWMapNameUtil
{
	/**
	 * Type codes returned by checkMapName; unknown and local both get the local icon.
	 */
	private static final int MAP_UNKNOWN = 0;
	private static final int MAP_LOCAL = 1;
	private static final int MAP_SYSTEM = 2;
	private static final int MAP_OVERRIDDEN = 3;

	/**
	 * Icons are loaded once per class and shared by every instance.
	 */
	private static final ImageIcon ICON_LOCAL_MAP = VWImageLoader.createImageIcon(
			"blank.gif");
	
	private static final ImageIcon ICON_SYSTEM_MAP = VWImageLoader.createImageIcon(
			"inherited.gif");

	private static final ImageIcon ICON_OVERRIDDEN_MAP = VWImageLoader.createImageIcon(
			"overridden.gif");

	/**
	 * Constructor for VWDesignerMapNameUtil
	 */
	public VWDesignerMapNameUtil(VWMapCache mapCache)
	{
		super(mapCache);
	}
	
	/**
	 * getMapIcon
	 * @param mapName
	 * @return
	 */
	public ImageIcon getMapIcon(String mapName)
	{
		ImageIcon mapIcon = null;
		
		int nMapType = checkMapName(mapName);
		switch (nMapType)
		{
		case MAP_UNKNOWN:
		case MAP_LOCAL:
			mapIcon = ICON_LOCAL_MAP;
			break;
		case MAP_SYSTEM:
			mapIcon = ICON_SYSTEM_MAP;
			break;
		case MAP_OVERRIDDEN:
			mapIcon = ICON_OVERRIDDEN_MAP;
			break;
		}
		
		return mapIcon;
	}

	/**
	 * getMapIcon
	 * @param map
	 * @return
	 */
	public ImageIcon getMapIcon(VWMap map)
	{
		if (map != null)
			return getMapIcon(map.getName());
		
		return null;
	}

	/**
	 * getMapIcon
	 * @param mapDef
	 * @return
	 */
	public ImageIcon getMapIcon(VWMapDefinition mapDef)
	{
		if (mapDef != null)
			return getMapIcon(mapDef.getName());
		
		return null;
	}
	
	/*
	 * check the map name to see what its type is
	 */
	private int checkMapName(String name)
	{
        // Stays MAP_LOCAL when there is no cache or a lookup throws.
        int nMapType = MAP_LOCAL;
        try
        {
        	if ( m_mapCache != null )
   			 {
   				// The map is defined in this workflow. It counts as overridden when it is a system
   				// map name or a base map with the same name also exists; otherwise it is a plain
   				// local map.
   				if ( m_mapCache.isMapExist( name, false ) )
   				 {
   					if ( VWDesignerWorkflowPane.isSystemMap(name) || (m_mapCache.isBaseMapExist(name)) )
   						nMapType = MAP_OVERRIDDEN;
   					else
   						nMapType = MAP_LOCAL;
   				 }
   				else
   				 {
   					// The map is not defined locally. It is a system map if the name is a system
   					// map or a base map exists; otherwise its type is unknown.
   					if ( VWDesignerWorkflowPane.isSystemMap(name) || m_mapCache.isBaseMapExist(name) )
   						nMapType = MAP_SYSTEM;
   					else
   						nMapType = MAP_UNKNOWN;
   				 }
   			 }
        }
        catch( Exception ex )
        {
        	VWDebug.logException(ex);
        }
        return nMapType;
    }

}
