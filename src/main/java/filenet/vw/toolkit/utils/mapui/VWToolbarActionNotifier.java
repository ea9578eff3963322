/*
 * Holds toolbar action listeners in a Swing EventListenerList and calls each of them with the
 * source, the action id and an optional parameter.
 */
package filenet.vw.toolkit.utils.mapui;

import javax.swing.event.EventListenerList;

/**
 * Passes the actions of a map toolbar on to the workflow pane's listeners.
 */
public class VWToolbarActionNotifier
{
	private EventListenerList m_listeners = new EventListenerList();

	public void addToolbarActionListener(IVWToolbarActionListener listener)
	{
		m_listeners.add(IVWToolbarActionListener.class, listener);
	}

	public void removeToolbarActionListener(IVWToolbarActionListener listener)
	{
		m_listeners.remove(IVWToolbarActionListener.class, listener);
	}

	public void notifyToolbarAction(Object source, int nId)
	{
		notifyToolbarAction(source, nId, null);
	}

	public void notifyToolbarAction(Object source, int nId, Object param)
	{
		Object[] listeners = m_listeners.getListenerList();
		// Class and listener come in pairs, so the listener is at i + 1; walking backward calls
		// the latest added listener first, and the two-argument form sends a null parameter.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			((IVWToolbarActionListener)listeners[i + 1]).toolbarActionPerformed(source, nId, param);
	}
}
