package filenet.vw.toolkit.design.canvas;

import javax.swing.JMenu;

/**
 * A panel the designer shows in its canvas area; it fills the designer's Action and Edit menus
 * while it is shown.
 */
public interface IVWDesignerCanvasPanel
{
	/**
	 * Implementations clear the menu before filling it, so calling this again leaves no stale
	 * entries.
	 */
	public void initializeActionMenu(JMenu actionMenu);

	public void initializeEditMenu(JMenu editMenu);

	/**
	 * Detaches the listeners and child references the panel holds so it can be discarded.
	 */
	public void releaseReferences();

	public void displayWaitCursor();

	public void restoreDefaultCursor();
}
