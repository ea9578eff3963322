package filenet.vw.toolkit.utils;

import java.awt.event.WindowEvent;

/**
 * The launcher (applet) that owns the session and the child applications it started.
 */
public interface IVWAppLauncher
{
	public VWSessionInfo getSessionInfo();

	public String getBaseURL();

	public void registerApplication(IVWLaunchableApp childApp);

	/**
	 * VWChildAppManager matches className against each child's getClass().getName(), so the fully
	 * qualified name is needed.
	 */
	public boolean hasChildClass(String className);

	public boolean bringChildAppToFront(String className);

	public boolean logoff();

	public void closeWindow();

	/** Told when a child application window closes. */
	public void windowClosing(WindowEvent event);
}
