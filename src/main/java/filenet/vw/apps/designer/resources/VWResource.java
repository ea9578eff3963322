/*
 * Holds the process designer's user-facing strings as public constants. Every constant is computed
 * once, during class initialisation, and then kept as a plain String. Each key is the fully
 * qualified class name followed by the field name, so a new entry should follow that pattern to
 * keep its key distinct.
 */
package filenet.vw.apps.designer.resources;

import filenet.vw.base.VWString;

/**
 * Texts of the process designer, each built from a lookup key and its default text.
 */
public class VWResource
{
	/**
	 * Returns a fixed version-control keyword string and reads no state.
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date:   14 Jul 2008 10:48:20  $";
	}

	public final static String s_open_withHK = new VWString("vw.apps.designer.resources.VWResource.s_open_withHK", "&Open").toString();
	public final static String s_openSolutionTitle = new VWString("vw.apps.designer.resources.VWResource.s_openSolutionTitle", "Open Solution").toString();
	public final static String s_select = new VWString("vw.apps.designer.resources.VWResource.s_select", "Select the solution definition file").toString();
	/**
	 * Worded as a question, so callers can show it in a confirmation dialog.
	 */
	public final static String s_assumeCheckOut = new VWString("vw.apps.designer.resources.VWResource.s_assumeCheckOut", "The solution is already checked out by you. Do you want to continue with your checkout?").toString();
	public final static String s_fnOpenTitle = new VWString("vw.apps.designer.resources.VWResource.s_fnOpenTitle", "Open").toString();
	public final static String s_saveChangesQuestion = new VWString("vw.apps.designer.resources.VWResource.s_saveChangesQuestion", "Do you want to save your changes?").toString();
	public final static String s_applicationTitle = new VWString("vw.apps.designer.resources.VWResource.s_applicationTitle", "Process Designer").toString();
	public final static String s_caseTypeTitle = new VWString("vw.apps.designer.resources.VWResource.s_caseTypeTitle", "Select Case Type").toString();
	public final static String s_caseTypeLabel = new VWString("vw.apps.designer.resources.VWResource.s_caseTypeLabel", "Case types of the solution:").toString();
}
