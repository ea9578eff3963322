package filenet.vw.apps.taskman.toolkit.dialog;

/**
 * A wizard page that decides whether the Back (0), Next (1) and Finish (2) buttons may be enabled.
 */
public interface IVWTaskWizardControl
{
	/**
	 * Asked only when the wizard would otherwise enable the button; false keeps it disabled.
	 */
	public boolean allowButtonToBeEnabled(int button);
}
