package filenet.vw.toolkit.admin.result;

import java.util.EventListener;

/**
 * Told when a value is entered in the value field of the result controls.
 */
public interface IVWAdminTextEditChangeEventListener extends EventListener
{
	/**
	 * Called with the entered text; the pane applies it to every selected row in the edit column.
	 */
	public void textEditChanged(VWAdminTextEditChangeEvent event);
}
