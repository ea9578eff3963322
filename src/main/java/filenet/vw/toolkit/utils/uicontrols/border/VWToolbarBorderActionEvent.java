package filenet.vw.toolkit.utils.uicontrols.border;

import java.awt.AWTEvent;

/**
 * A toolbar button was pressed; the id is the button's bit (16 add, 32 edit, 64 copy, ...).
 */
public class VWToolbarBorderActionEvent extends AWTEvent
{
	public VWToolbarBorderActionEvent(Object source, int nButtonId)
	{
		// AWTEvent keeps the bit as its ID, and getID() returns it.
		super(source, nButtonId);
	}
}
