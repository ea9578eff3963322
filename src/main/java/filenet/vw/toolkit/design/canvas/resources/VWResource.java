package filenet.vw.toolkit.design.canvas.resources;

import filenet.vw.base.VWString;

/**
 * Texts of the designer's canvas panels, each built from a lookup key and its default text.
 */
public class VWResource
{
	public static String _get_FILE_DATE()
	{
		return "$Date:   14 Jul 2008 10:48:20  $";
	}

	/**
	 * Each key is the package-qualified class name plus the field name; keep that pattern when
	 * adding texts.
	 */
	public final static String s_validateScenarioToolTip = new VWString("vw.toolkit.design.canvas.resources.VWResource.s_validateScenarioToolTip", "Validate the scenario").toString();
	public final static String s_launchScenarioToolTip = new VWString("vw.toolkit.design.canvas.resources.VWResource.s_launchScenarioToolTip", "Launch the scenario").toString();
	public final static String s_help = new VWString("vw.toolkit.design.canvas.resources.VWResource.s_help", "Help").toString();
}
