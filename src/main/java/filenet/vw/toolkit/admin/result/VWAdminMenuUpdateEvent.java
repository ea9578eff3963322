/*
 * Carries one enable flag per result action from the result pane to its controls panel. The pane
 * creates a fresh event on each update and sets the package-private fields directly, and the
 * getters expose them outside the package. Any flag the pane leaves unset stays false.
 */
package filenet.vw.toolkit.admin.result;

/**
 * Which result actions the current rows and selection allow.
 */
public class VWAdminMenuUpdateEvent
{
	/**
	 * Actions that do not depend on row locks; updateControls never sets m_openTracker or
	 * m_openStepProcessor.
	 */
	boolean m_selectColumn, m_showHideColumns, m_openTracker, m_openStepProcessor, m_nextSet, m_refresh;
	/**
	 * Lock-related actions; for a statistics result they all stay false.
	 */
	boolean m_lock, m_unlock, m_save, m_cancel, m_editFields, m_unlockAll, m_saveAll, m_cancelAll;

	public boolean getSelectColumn() { return m_selectColumn; }
	public boolean getShowHideColumns() { return m_showHideColumns; }
	public boolean getOpenTracker() { return m_openTracker; }
	public boolean getOpenStepProcessor() { return m_openStepProcessor; }
	public boolean getNextSet() { return m_nextSet; }
	public boolean getRefresh() { return m_refresh; }
	public boolean getLock() { return m_lock; }
	public boolean getUnlock() { return m_unlock; }
	public boolean getSave() { return m_save; }
	public boolean getCancel() { return m_cancel; }
	public boolean getEditFields() { return m_editFields; }
	public boolean getUnlockAll() { return m_unlockAll; }
	public boolean getSaveAll() { return m_saveAll; }
	public boolean getCancelAll() { return m_cancelAll; }
}
