package filenet.vw.toolkit.utils;

import java.awt.Window;

/**
 * A child application window that a launcher keeps track of.
 */
public interface IVWLaunchableApp
{
	/** The window of the application. */
	public Window getWindow();

	/** Closes the application; false when it refuses (e.g. the user keeps unsaved work). */
	public boolean closeApplication();
}
