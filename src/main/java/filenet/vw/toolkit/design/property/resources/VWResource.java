/*
 * Holds the property panels' texts as constants whose lookups run once, at class initialization;
 * the parameters dialog and the add/remove panel read several of them.
 */
package filenet.vw.toolkit.design.property.resources;

import filenet.vw.base.VWString;

/**
 * Texts of the designer's property panels, each built from a lookup key and its default text.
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

	public final static String s_parametersTabStr = new VWString("vw.toolkit.design.property.resources.VWResource.s_parametersTabStr", "Parameters").toString();
	/**
	 * A label and four show/hide texts, one for each kind of field that the add/remove panel's
	 * display flags filter: data fields, attachments, workflow groups and XML fields.
	 */
	public final static String s_show = new VWString("vw.toolkit.design.property.resources.VWResource.s_show", "Show:").toString();
	public final static String s_showHideDataFieldsStr = new VWString("vw.toolkit.design.property.resources.VWResource.s_showHideDataFieldsStr", "Show or hide data fields").toString();
	public final static String s_showHideAttachmentsStr = new VWString("vw.toolkit.design.property.resources.VWResource.s_showHideAttachmentsStr", "Show or hide attachments").toString();
	public final static String s_showHideWorkflowGroupsStr = new VWString("vw.toolkit.design.property.resources.VWResource.s_showHideWorkflowGroupsStr", "Show or hide workflow groups").toString();
	public final static String s_showHideXMLFieldsStr = new VWString("vw.toolkit.design.property.resources.VWResource.s_showHideXMLFieldsStr", "Show or hide XML fields").toString();
	/**
	 * Header of the parameters dialog's mode column; the next is the header of its editable prompt
	 * column.
	 */
	public final static String s_accessRightStr = new VWString("vw.toolkit.design.property.resources.VWResource.s_accessRightStr", "Access rights:").toString();
	public final static String s_prompt = new VWString("vw.toolkit.design.property.resources.VWResource.s_prompt", "Prompt / description:").toString();
	/**
	 * Title of the modal parameters dialog.
	 */
	public final static String s_parametersDialogTitle = new VWString("vw.toolkit.design.property.resources.VWResource.s_parametersDialogTitle", "Step Parameters").toString();
	/**
	 * List titles and button labels of the add/remove panel.
	 */
	public final static String s_available = new VWString("vw.toolkit.design.property.resources.VWResource.s_available", "Available:").toString();
	public final static String s_selected = new VWString("vw.toolkit.design.property.resources.VWResource.s_selected", "Selected:").toString();
	public final static String s_add = new VWString("vw.toolkit.design.property.resources.VWResource.s_add", "Add").toString();
	public final static String s_remove = new VWString("vw.toolkit.design.property.resources.VWResource.s_remove", "Remove").toString();
	/**
	 * Label of the parameters dialog's only button.
	 */
	public final static String s_ok = new VWString("vw.toolkit.design.property.resources.VWResource.s_ok", "OK").toString();
}
