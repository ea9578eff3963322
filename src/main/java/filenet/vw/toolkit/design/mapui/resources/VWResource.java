/*
 * Holds the map toolbar's texts as constants whose lookups run once, when the class is first
 * initialized.
 */
package filenet.vw.toolkit.design.mapui.resources;

import filenet.vw.base.VWString;

/**
 * Texts of the designer's map toolbar, each built from a lookup key and its default text.
 */
public class VWResource
{
	/**
	 * Returns a fixed string and reads no resource.
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date:   14 Jul 2008 10:48:20  $";
	}

	/**
	 * Texts for the submap create and delete actions, the Steps button and help.
	 */
	public final static String s_createSubmap = new VWString("vw.toolkit.design.mapui.resources.VWResource.s_createSubmap", "Create a new submap").toString();
	public final static String s_deleteCurrentSubmap = new VWString("vw.toolkit.design.mapui.resources.VWResource.s_deleteCurrentSubmap", "Delete the current submap").toString();
	public final static String s_stepsStr = new VWString("vw.toolkit.design.mapui.resources.VWResource.s_stepsStr", "Steps").toString();
	public final static String s_help = new VWString("vw.toolkit.design.mapui.resources.VWResource.s_help", "Help").toString();
}
