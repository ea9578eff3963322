/*
 * Keeps a list of listeners without duplicates and sends each change as one shared event to every
 * listener except the one that caused it.
 */
package filenet.sim.toolkit.designer.properties;

import java.util.Vector;

/**
 * Tells the listeners of a scenario's property data about changes.
 */
public class VWSIMPropertyChangeEventNotifier
{
	private Vector m_listeners = new Vector();

	public void addPropertyChangeListener(IVWSIMPropertyChangeListener listener)
	{
		// A listener that is already registered is not added again, so it gets one event per
		// change rather than two.
		if (!m_listeners.contains(listener))
			m_listeners.add(listener);
	}

	public void removePropertyChangeListener(IVWSIMPropertyChangeListener listener)
	{
		m_listeners.remove(listener);
	}

	public void notifyPropertyChange(Object source, int id)
	{
		notifyPropertyChange(source, id, null);
	}

	public void notifyPropertyChange(Object source, int id, Object param)
	{
		VWSIMPropertyChangeEvent event = new VWSIMPropertyChangeEvent(source, id, param);
		// Dispatch runs over a snapshot, so a listener that adds or removes listeners during
		// dispatch does not disturb the loop.
		Object[] listeners = m_listeners.toArray();
		for (int i = 0; i < listeners.length; i++)
			if (listeners[i] != source)
				((IVWSIMPropertyChangeListener)listeners[i]).propertyDataChanged(event);
	}
}
