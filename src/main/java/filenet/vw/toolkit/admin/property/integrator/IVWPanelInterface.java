package filenet.vw.toolkit.admin.property.integrator;

import javax.swing.JComponent;

/**
 * A page of the component queue property sheet.
 */
public interface IVWPanelInterface
{
	/** Throws with the message to show when the page holds a value that cannot be saved. */
	public void checkForErrors() throws Exception;

	/**
	 * Guidance text for the page, as opposed to the error message that checkForErrors throws.
	 */
	public String getInstructions();

	public JComponent getInitialFocusComponent();

	public void releaseResources();
}
