package filenet.vw.apps.launchers.tabbed.resources;

import filenet.vw.base.VWString;

/**
 * Texts of the tabbed launch step application, each built from a lookup key and its default text.
 */
public class VWResource
{
	public static String _get_FILE_DATE()
	{
		return "$Date:   14 Jul 2008 10:48:20  $";
	}

	/**
	 * Default window size as width,height text, here 640 by 480.
	 */
	public final static String s_mainWindowDim = new VWString("vw.apps.launchers.tabbed.resources.VWResource.s_mainWindowDim", "640,480").toString();
}
