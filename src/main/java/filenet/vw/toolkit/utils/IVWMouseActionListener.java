package filenet.vw.toolkit.utils;

import java.awt.event.MouseEvent;

/**
 * Receives the double clicks and popup triggers that VWMouseAdapter picks out.
 */
public interface IVWMouseActionListener
{
	public void doubleClickedItem(MouseEvent evt);

	/**
	 * Both methods receive the original mouse event, with its source component and position.
	 */
	public void createPopup(MouseEvent evt);
}
