/*
 * Holds the import's shape and object labels as public static strings, each set once, when the
 * class is first initialized, from the toString of a VWString.
 */
package filenet.vw.toolkit.design.visio.resources;

import filenet.vw.base.VWString;

/**
 * Texts of the designer's Visio import, each built from a lookup key and its default text.
 */
public class VWResource
{
	/**
	 * Returns a fixed literal and takes no part in building the texts below.
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date:   14 Jul 2008 10:48:20  $";
	}

	/**
	 * Each key is this class's full name followed by a dot and the field name, and a new text
	 * should follow the same pattern. These fields are not compile-time constants, because their
	 * initializers call methods, so other classes read them at run time instead of copying the
	 * values in when they are compiled.
	 */
	public final static String s_start = new VWString("vw.toolkit.design.visio.resources.VWResource.s_start", "Start Step").toString();
	public final static String s_component = new VWString("vw.toolkit.design.visio.resources.VWResource.s_component", "Component Step").toString();
	public final static String s_general = new VWString("vw.toolkit.design.visio.resources.VWResource.s_general", "General Step").toString();
	public final static String s_system = new VWString("vw.toolkit.design.visio.resources.VWResource.s_system", "System Step").toString();
	public final static String s_submap = new VWString("vw.toolkit.design.visio.resources.VWResource.s_submap", "Submap Step").toString();
	public final static String s_route = new VWString("vw.toolkit.design.visio.resources.VWResource.s_route", "Route").toString();
	public final static String s_association = new VWString("vw.toolkit.design.visio.resources.VWResource.s_association", "Association").toString();
	public final static String s_textAnnotation = new VWString("vw.toolkit.design.visio.resources.VWResource.s_textAnnotation", "Text Annotation").toString();
	public final static String s_workflowProcess = new VWString("vw.toolkit.design.visio.resources.VWResource.s_workflowProcess", "Workflow Process").toString();
	public final static String s_attachment = new VWString("vw.toolkit.design.visio.resources.VWResource.s_attachment", "Attachment").toString();
	public final static String s_dataField = new VWString("vw.toolkit.design.visio.resources.VWResource.s_dataField", "Data Field").toString();
	public final static String s_workflowGroup = new VWString("vw.toolkit.design.visio.resources.VWResource.s_workflowGroup", "Workflow Group").toString();
	public final static String s_xmlDataField = new VWString("vw.toolkit.design.visio.resources.VWResource.s_xmlDataField", "XML Data Field").toString();
	/**
	 * These two labels name no workflow object type, unlike the texts above.
	 */
	public final static String s_unmapped = new VWString("vw.toolkit.design.visio.resources.VWResource.s_unmapped", "<unmapped>").toString();
	public final static String s_nothing = new VWString("vw.toolkit.design.visio.resources.VWResource.s_nothing", "Nothing").toString();
}
