package filenet.vw.toolkit.utils.event;

import java.awt.AWTEvent;

/**
 * A property of the edited object changed; the id says which kind of change.
 */
public class VWPropertyChangeEvent extends AWTEvent
{
	public VWPropertyChangeEvent(Object source, int nId)
	{
		// nId becomes the event's AWT id, read back with getID().
		super(source, nId);
	}
}
