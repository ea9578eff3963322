package filenet.vw.apps.linker.resources;

import filenet.vw.base.VWString;

/**
 * Texts of the linker application, each built from a lookup key and its default text.
 */
public class VWResource
{
	public static String _get_FILE_DATE()
	{
		return "$Date:   14 Jul 2008 10:48:20  $";
	}

	public final static String ApplicationTitle = new VWString("vw.apps.linker.resources.VWResource.ApplicationTitle", "Linker").toString();
	/**
	 * Default window size as width,height text, here 650 by 400.
	 */
	public final static String s_mainWindowDim = new VWString("vw.apps.linker.resources.VWResource.s_mainWindowDim", "650,400").toString();
}
