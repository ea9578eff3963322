package filenet.vw.toolkit.utils.event;

import java.util.EventListener;

/**
 * Told when a property of the edited object changes.
 */
public interface IVWPropertyChangeListener extends EventListener
{
	/**
	 * Called on the thread that fires the change.
	 */
	public void propertyChange(VWPropertyChangeEvent event);
}
