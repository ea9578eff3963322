package filenet.vw.toolkit.utils;

import java.util.EventListener;

/**
 * Told when items move in or out of a list; the event type says how.
 */
public interface IVWListUpdateListener extends EventListener
{
	public void listUpdated(Object source, int nEventType, Object[] items);
}
