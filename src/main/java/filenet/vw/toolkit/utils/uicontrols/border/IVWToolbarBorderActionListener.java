package filenet.vw.toolkit.utils.uicontrols.border;

import java.util.EventListener;

/**
 * Told when a button of a VWToolbarBorder is pressed.
 */
public interface IVWToolbarBorderActionListener extends EventListener
{
	/**
	 * The event's ID is the bit of the button that was pressed.
	 */
	public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event);
}
