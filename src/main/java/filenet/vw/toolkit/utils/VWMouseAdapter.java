package filenet.vw.toolkit.utils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes double clicks and popup triggers of a component on to its IVWMouseActionListener.
 */
public class VWMouseAdapter extends MouseAdapter
{
	/**
	 * With a null listener every event is ignored.
	 */
	private IVWMouseActionListener m_listener = null;

	public VWMouseAdapter(IVWMouseActionListener listener)
	{
		m_listener = listener;
	}

	public void mouseClicked(MouseEvent evt)
	{
		// Only a click count of exactly 2 counts: a third click gives 3 and is ignored.
		if (m_listener != null && evt.getClickCount() == 2 && !evt.isPopupTrigger())
			m_listener.doubleClickedItem(evt);
	}

	public void mousePressed(MouseEvent evt)
	{
		// the popup trigger comes with the press on some platforms, with the release on others
		if (m_listener != null && evt.isPopupTrigger())
			m_listener.createPopup(evt);
	}

	public void mouseReleased(MouseEvent evt)
	{
		if (m_listener != null && evt.isPopupTrigger())
			m_listener.createPopup(evt);
	}
}
