/*
 * Holds the localized texts of the query result view as static final strings. Each is built once,
 * when the class initializes, from a VWString made of a resource key and a default text, and
 * toString yields the text in use. Users read the fields directly, for example VWResource.s_title.
 */
package filenet.vw.toolkit.admin.result.resources;

import filenet.vw.base.VWString;

/**
 * Texts of the query result view of the process administration tool.
 */
public class VWResource
{
	/**
	 * Question, dialog title and check-box text of the lock prompt. The result pane passes these
	 * three to VWAdminLockWork when fields are edited.
	 */
	public final static String s_askEdit = new VWString("vw.toolkit.admin.result.resources.VWResource.s_askEdit", "The selected work items must be locked before they are edited. Lock them now?").toString();
	/**
	 * Tool-tip texts named after the result actions, one per action that can be enabled or
	 * disabled.
	 */
	public final static String s_discardAllMenuToolTip = new VWString("vw.toolkit.admin.result.resources.VWResource.s_discardAllMenuToolTip", "Cancel all changes").toString();
	public final static String s_discardMenuToolTip = new VWString("vw.toolkit.admin.result.resources.VWResource.s_discardMenuToolTip", "Cancel changes").toString();
	public final static String s_editFieldsDotsMenuToolTip = new VWString("vw.toolkit.admin.result.resources.VWResource.s_editFieldsDotsMenuToolTip", "Edit fields...").toString();
	public final static String s_editFieldsTitle = new VWString("vw.toolkit.admin.result.resources.VWResource.s_editFieldsTitle", "Edit Fields").toString();
	/**
	 * Names of the two modes of the result view, for editing and for viewing only.
	 */
	public final static String s_editMode = new VWString("vw.toolkit.admin.result.resources.VWResource.s_editMode", "Edit mode").toString();
	public final static String s_emptyString = new VWString("vw.toolkit.admin.result.resources.VWResource.s_emptyString", "").toString();
	public final static String s_lockMenuToolTip = new VWString("vw.toolkit.admin.result.resources.VWResource.s_lockMenuToolTip", "Lock").toString();
	public final static String s_nextSetMenuToolTip = new VWString("vw.toolkit.admin.result.resources.VWResource.s_nextSetMenuToolTip", "Next set").toString();
	public final static String s_openStepProcessorDotsMenuToolTip = new VWString("vw.toolkit.admin.result.resources.VWResource.s_openStepProcessorDotsMenuToolTip", "Open step processor...").toString();
	public final static String s_openTrackerDotsMenuToolTip = new VWString("vw.toolkit.admin.result.resources.VWResource.s_openTrackerDotsMenuToolTip", "Open tracker...").toString();
	public final static String s_override = new VWString("vw.toolkit.admin.result.resources.VWResource.s_override", "Override the locks of other users").toString();
	public final static String s_readonlyMode = new VWString("vw.toolkit.admin.result.resources.VWResource.s_readonlyMode", "Read-only mode").toString();
	public final static String s_refreshMenuToolTip = new VWString("vw.toolkit.admin.result.resources.VWResource.s_refreshMenuToolTip", "Refresh").toString();
	public final static String s_saveAllMenuToolTip = new VWString("vw.toolkit.admin.result.resources.VWResource.s_saveAllMenuToolTip", "Save all").toString();
	public final static String s_saveMenuToolTip = new VWString("vw.toolkit.admin.result.resources.VWResource.s_saveMenuToolTip", "Save").toString();
	public final static String s_selectColumnMenuToolTip = new VWString("vw.toolkit.admin.result.resources.VWResource.s_selectColumnMenuToolTip", "Select column").toString();
	/**
	 * Labels placed before the set number and before the value field of the result controls.
	 */
	public final static String s_setLabel = new VWString("vw.toolkit.admin.result.resources.VWResource.s_setLabel", "Set: ").toString();
	public final static String s_showHideColumnsDotsMenuToolTip = new VWString("vw.toolkit.admin.result.resources.VWResource.s_showHideColumnsDotsMenuToolTip", "Show/hide columns...").toString();
	public final static String s_unlockAllMenuToolTip = new VWString("vw.toolkit.admin.result.resources.VWResource.s_unlockAllMenuToolTip", "Unlock all").toString();
	public final static String s_unlockMenuToolTip = new VWString("vw.toolkit.admin.result.resources.VWResource.s_unlockMenuToolTip", "Unlock").toString();
	public final static String s_valueLabel = new VWString("vw.toolkit.admin.result.resources.VWResource.s_valueLabel", "Value:").toString();
	/**
	 * Used as the window title, as the prefix when a queue name is added to it, and as the title
	 * of every error dialog of the view.
	 */
	public final static String s_title = new VWString("vw.toolkit.admin.result.resources.VWResource.s_title", "Query Results").toString();
	/**
	 * Header texts of the statistics table's two columns.
	 */
	public final static String s_queue = new VWString("vw.toolkit.admin.result.resources.VWResource.s_queue", "Queue:").toString();
	/**
	 * Header of the lock-holder column in the work-object table.
	 */
	public final static String s_locked = new VWString("vw.toolkit.admin.result.resources.VWResource.s_locked", "Locked").toString();
	/**
	 * Title of the show/hide columns dialog.
	 */
	public final static String s_columnName = new VWString("vw.toolkit.admin.result.resources.VWResource.s_columnName", "Show columns").toString();
	public final static String s_statisticsTitle = new VWString("vw.toolkit.admin.result.resources.VWResource.s_statisticsTitle", "Statistics").toString();
}
