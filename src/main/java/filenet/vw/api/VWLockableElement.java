/*
 * Adds the server-side steps of a work item to VWWorkElement: lock, then save, dispatch or abort,
 * each sent through the session's command object with the work object number.
 */
package filenet.vw.api;

import java.util.Hashtable;

/**
 * A work item that can be locked, changed, saved and dispatched on the server.
 */
abstract class VWLockableElement extends VWWorkElement
{
	protected VWLockableElement(VWSession session, Hashtable fields)
	{
		super(session, fields);
	}

	public void doLock(boolean overrideLock) throws VWException
	{
		refresh(m_session.getCmdSession().lockWorkObject(getWorkObjectNumber(), overrideLock));
	}

	public void doSave(boolean unlock) throws VWException
	{
		m_session.getCmdSession().saveWorkObject(getWorkObjectNumber(), m_changed, unlock);
		// Pending changes are cleared only after the server call returns; if it throws, they stay
		// for a retry.
		m_changed.clear();
		if (unlock)
			m_fields.remove("F_LockUser");
	}

	public void doDispatch() throws VWException
	{
		m_session.getCmdSession().dispatchWorkObject(getWorkObjectNumber(), m_changed);
		m_changed.clear();
	}

	public void doAbort() throws VWException
	{
		m_session.getCmdSession().abortWorkObject(getWorkObjectNumber());
		m_changed.clear();
		m_fields.remove("F_LockUser");
	}
}
