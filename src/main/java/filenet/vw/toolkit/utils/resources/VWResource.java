/*
 * Holds the toolkit's display texts as static constants, each made from a lookup key and a default
 * text through VWString. All but the last four are turned into plain Strings with toString once,
 * when the class loads, in the order written. The last four stay VWString objects; their texts
 * carry a {0} placeholder that is not filled in here.
 */
package filenet.vw.toolkit.utils.resources;

import filenet.vw.base.VWString;

/**
 * Texts of the shared Swing toolkit, each built from a lookup key and its default text.
 */
public class VWResource
{
	public static String _get_FILE_DATE()
	{
		return "$Date:   14 Jul 2008 10:48:20  $";
	}

	/**
	 * Keys follow one pattern, the package-qualified class name, a dot, then the field name;
	 * keeping that pattern for a new constant keeps its key distinct from the others.
	 */
	public final static String s_appletClosedMsg = new VWString("vw.toolkit.utils.resources.VWResource.s_appletClosedMsg", "The application has been closed.").toString();
	public final static String s_closeWindowMsg = new VWString("vw.toolkit.utils.resources.VWResource.s_closeWindowMsg", "You can close this browser window.").toString();
	public final static String s_waitForCondition = new VWString("vw.toolkit.utils.resources.VWResource.s_waitForCondition", "Wait For Condition").toString();

	/**
	 * Names of the colour choices, with s_other last.
	 */
	public final static String s_blue = new VWString("vw.toolkit.utils.resources.VWResource.s_blue", "Blue").toString();
	public final static String s_gray = new VWString("vw.toolkit.utils.resources.VWResource.s_gray", "Gray").toString();
	public final static String s_green = new VWString("vw.toolkit.utils.resources.VWResource.s_green", "Green").toString();
	public final static String s_pink = new VWString("vw.toolkit.utils.resources.VWResource.s_pink", "Pink").toString();
	public final static String s_yellow = new VWString("vw.toolkit.utils.resources.VWResource.s_yellow", "Yellow").toString();
	public final static String s_other = new VWString("vw.toolkit.utils.resources.VWResource.s_other", "Other").toString();

	/**
	 * Texts for mixed values, shortened text and the two boolean values.
	 */
	public final static String s_variousValues = new VWString("vw.toolkit.utils.resources.VWResource.s_variousValues", "<various values>").toString();
	public final static String s_dots = new VWString("vw.toolkit.utils.resources.VWResource.s_dots", "...").toString();
	public final static String s_true = new VWString("vw.toolkit.utils.resources.VWResource.s_true", "True").toString();
	public final static String s_false = new VWString("vw.toolkit.utils.resources.VWResource.s_false", "False").toString();

	/**
	 * VWWebAppComboBox lists these four labels in its own array order and pairs them by index with
	 * the web application numbers 1 to 4, so reordering that array changes which number each label
	 * stands for.
	 */
	public final static String s_webAppWorkplace = new VWString("vw.toolkit.utils.resources.VWResource.s_webAppWorkplace", "Content web client").toString();
	public final static String s_webAppWebWorkflo = new VWString("vw.toolkit.utils.resources.VWResource.s_webAppWebWorkflo", "Image web client").toString();
	public final static String s_webAppOpenClient = new VWString("vw.toolkit.utils.resources.VWResource.s_webAppOpenClient", "Image suite client").toString();
	public final static String s_webAppCustom = new VWString("vw.toolkit.utils.resources.VWResource.s_webAppCustom", "Custom web application").toString();

	/**
	 * Labels for the add, edit, copy, import, URL template, verify and delete actions.
	 */
	public final static String s_add = new VWString("vw.toolkit.utils.resources.VWResource.s_add", "Add").toString();
	public final static String s_edit = new VWString("vw.toolkit.utils.resources.VWResource.s_edit", "Edit").toString();
	public final static String s_copy = new VWString("vw.toolkit.utils.resources.VWResource.s_copy", "Copy").toString();
	public final static String s_import = new VWString("vw.toolkit.utils.resources.VWResource.s_import", "Import").toString();
	public final static String s_urlTemplate = new VWString("vw.toolkit.utils.resources.VWResource.s_urlTemplate", "URL Template").toString();
	public final static String s_verify = new VWString("vw.toolkit.utils.resources.VWResource.s_verify", "Verify").toString();
	public final static String s_delete = new VWString("vw.toolkit.utils.resources.VWResource.s_delete", "Delete").toString();

	/**
	 * Kept as VWString rather than String, so each {0} placeholder is still present for whoever
	 * uses the constant.
	 */
	public final static VWString s_timerFunction = new VWString("vw.toolkit.utils.resources.VWResource.s_timerFunction", "Timer - {0}");
	public final static VWString s_checkpointFunction = new VWString("vw.toolkit.utils.resources.VWResource.s_checkpointFunction", "Checkpoint - {0}");
	public final static VWString s_mainMapLabel = new VWString("vw.toolkit.utils.resources.VWResource.s_mainMapLabel", "{0} (main map)");
	public final static VWString s_ellipse = new VWString("vw.toolkit.utils.resources.VWResource.s_ellipse", "{0}...");
}
