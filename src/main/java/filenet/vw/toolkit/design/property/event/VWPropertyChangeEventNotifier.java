package filenet.vw.toolkit.design.property.event;

import filenet.vw.toolkit.utils.event.IVWPropertyChangeListener;
import filenet.vw.toolkit.utils.event.VWPropertyChangeEvent;

import java.util.Vector;

/**
 * Sends the property changes of the edited workflow to the registered panels.
 */
public class VWPropertyChangeEventNotifier
{
	private Vector m_listeners = new Vector();

	public void addPropertyChangeListener(IVWPropertyChangeListener listener)
	{
		if (!m_listeners.contains(listener))
			m_listeners.addElement(listener);
	}

	public void removePropertyChangeListener(IVWPropertyChangeListener listener)
	{
		m_listeners.removeElement(listener);
	}

	/**
	 * @param source the changed object; an IVWPropertyChangeSource tells which items changed
	 */
	public void notifyPropertyChange(Object source, int nId)
	{
		VWPropertyChangeEvent event = new VWPropertyChangeEvent(source, nId);
		Object[] listeners = m_listeners.toArray();
		for (int i = 0; i < listeners.length; i++)
			((IVWPropertyChangeListener)listeners[i]).propertyChange(event);
	}
}
