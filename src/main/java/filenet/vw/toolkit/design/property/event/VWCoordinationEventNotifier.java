/*
 * Keeps listeners, each registered once, and hands every sent event to all of them in registration
 * order.
 */
package filenet.vw.toolkit.design.property.event;

import java.util.Vector;

/**
 * Sends the designer's coordination events to the registered listeners.
 */
public class VWCoordinationEventNotifier
{
	private Vector m_listeners = new Vector();

	public void addCoordinationEventListener(IVWCoordinationEventListener listener)
	{
		if (!m_listeners.contains(listener))
			m_listeners.addElement(listener);
	}

	public void sendCoordinationEvent(Object source, int id, Object param)
	{
		VWCoordinationEvent event = new VWCoordinationEvent(source, id, param);
		// Iterates a snapshot, so a listener that registers another during delivery does not
		// disturb the loop.
		Object[] listeners = m_listeners.toArray();
		for (int i = 0; i < listeners.length; i++)
			((IVWCoordinationEventListener)listeners[i]).coordinationEventReceived(event);
	}
}
