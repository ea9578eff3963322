/*
 * Keeps property change listeners in a Swing EventListenerList and passes each fired event to
 * every one of them.
 */
package filenet.vw.toolkit.utils.event;

import javax.swing.event.EventListenerList;

/**
 * Keeps the property change listeners of an edited object and tells them of each change.
 */
public class VWPropertyChangeEventNotifier
{
	private EventListenerList m_listeners = new EventListenerList();

	public void addPropertyChangeListener(IVWPropertyChangeListener listener)
	{
		m_listeners.add(IVWPropertyChangeListener.class, listener);
	}

	public void removePropertyChangeListener(IVWPropertyChangeListener listener)
	{
		m_listeners.remove(IVWPropertyChangeListener.class, listener);
	}

	public void firePropertyChange(VWPropertyChangeEvent event)
	{
		Object[] listeners = m_listeners.getListenerList();
		// The array holds class and listener pairs, so each listener sits at i + 1; walking from
		// the end calls the most recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			((IVWPropertyChangeListener)listeners[i + 1]).propertyChange(event);
	}
}
