package filenet.vw.apps.taskman;

import java.util.EventListener;

/**
 * Hears that a property of a tab or property panel was edited, applied or reset.
 */
public interface IVWTaskPropertyChangedListener extends EventListener
{
	/**
	 * Extending EventListener lets listeners be kept in Swing listener lists.
	 */
	public void taskPropertyChanged(VWTaskPropertyChangedEvent event);
}
