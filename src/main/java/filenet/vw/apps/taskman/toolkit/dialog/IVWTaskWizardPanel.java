package filenet.vw.apps.taskman.toolkit.dialog;

/**
 * A page of a VWTaskWizardDialog.
 */
public interface IVWTaskWizardPanel
{
	/**
	 * Checks the page before the wizard leaves it forward; throws to stay on it.
	 */
	public void performValidation() throws Exception;

	/**
	 * Shown above the page; null shows a blank line.
	 */
	public String getInstructions();

	public String getHelpPath();

	/**
	 * Called before the page is shown.
	 */
	public void refresh();

	/**
	 * True makes Back, Next and the first showing pass this page over; the wizard asks again on
	 * every move.
	 */
	public boolean skipThisPanel();
}
