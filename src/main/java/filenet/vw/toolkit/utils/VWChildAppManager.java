/*
 * Records each registered child application and listens to its window: when a window closes, its
 * entries are dropped and the event goes on to the launcher. Closing all children runs newest
 * first and stops at the first refusal; lookups match the child's runtime class name.
 */
package filenet.vw.toolkit.utils;

import filenet.vw.base.VWDebug;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * Keeps the child applications a launcher started, and closes them before the launcher logs off.
 */
public class VWChildAppManager extends WindowAdapter
{
	private IVWAppLauncher m_launcher = null;
	private Vector m_childApps = new Vector();

	public VWChildAppManager(IVWAppLauncher launcher)
	{
		m_launcher = launcher;
	}

	public void registerApplication(IVWLaunchableApp childApp)
	{
		// Vector.contains uses equals, so a child equal to one already held is skipped and its
		// window gets no second listener.
		if (childApp == null || m_childApps.contains(childApp))
			return;

		m_childApps.addElement(childApp);
		Window window = childApp.getWindow();
		if (window != null)
			window.addWindowListener(this);
	}

	/**
	 * Closes every child application; stops at the first that refuses.
	 * @return true when no child application is left
	 */
	public boolean closeChildApplications()
	{
		while (m_childApps.size() > 0)
		{
			IVWLaunchableApp childApp = (IVWLaunchableApp)m_childApps.lastElement();
			try
			{
				// On a refusal, the refusing child and every child registered before it stay in
				// the list.
				if (!childApp.closeApplication())
					return false;
			}
			catch (Exception ex)
			{
				// A child that throws while closing is logged and then treated as closed, so it is
				// removed and the loop goes on.
				VWDebug.logException(ex);
			}
			remove(childApp);
		}
		return true;
	}

	public boolean hasChildClass(String className)
	{
		return findChild(className) != null;
	}

	public boolean bringChildAppToFront(String className)
	{
		IVWLaunchableApp childApp = findChild(className);
		if (childApp == null || childApp.getWindow() == null)
			return false;

		Window window = childApp.getWindow();
		if (window instanceof Frame && ((Frame)window).getState() == Frame.ICONIFIED)
			((Frame)window).setState(Frame.NORMAL);
		window.toFront();
		return true;
	}

	public boolean hasChildren()
	{
		return m_childApps.size() > 0;
	}

	public void windowClosed(WindowEvent event)
	{
		// Walks backwards so that removing an element does not skip the next one.
		for (int i = m_childApps.size() - 1; i >= 0; i--)
		{
			IVWLaunchableApp childApp = (IVWLaunchableApp)m_childApps.elementAt(i);
			if (childApp.getWindow() == event.getWindow())
				remove(childApp);
		}
		if (m_launcher != null)
			m_launcher.windowClosing(event);
	}

	private IVWLaunchableApp findChild(String className)
	{
		for (int i = 0; className != null && i < m_childApps.size(); i++)
		{
			IVWLaunchableApp childApp = (IVWLaunchableApp)m_childApps.elementAt(i);
			// Compares the binary class name, so a nested class is named with '$'; the first
			// registered match wins.
			if (className.equals(childApp.getClass().getName()))
				return childApp;
		}
		return null;
	}

	private void remove(IVWLaunchableApp childApp)
	{
		m_childApps.removeElement(childApp);
		Window window = childApp.getWindow();
		if (window != null)
			window.removeWindowListener(this);
	}
}
