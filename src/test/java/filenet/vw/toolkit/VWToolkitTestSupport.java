package filenet.vw.toolkit;

import filenet.vw.toolkit.utils.VWCommandLineArgs;
import filenet.vw.toolkit.utils.VWSessionInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * For the toolkit tests: the process-engine stand-in on this machine (ports from
 * toolkit.test.pe.http / toolkit.test.pe.rmi, default 18611 / 18612), sessions on it, and a
 * watcher that answers the message boxes the panels show and keeps their texts.
 */
public class VWToolkitTestSupport
{
	private static String s_routerURL = null;
	/** Texts of the message boxes answered so far. */
	public static final Vector s_messages = new Vector();
	/** Answer given to the next message boxes (a JOptionPane value). */
	public static volatile int s_nAnswer = JOptionPane.OK_OPTION;

	/**
	 * Synchronized and guarded by s_routerURL, so the engine and the watcher start only once per
	 * JVM, however many tests ask.
	 */
	public static synchronized String startEngine() throws Exception
	{
		if (s_routerURL == null)
		{
			String rmiPort = System.getProperty("toolkit.test.pe.rmi", "18612");
			String httpPorts = System.getProperty("peserver.http.ports"), rmi = System.getProperty("peserver.rmi.port");
			// The ports are set only for the server's main and put back right after it.
			System.setProperty("peserver.http.ports", System.getProperty("toolkit.test.pe.http", "18611"));
			System.setProperty("peserver.rmi.port", rmiPort);
			peserver.PEServer.main(new String[0]);
			// other tests of the run keep their own settings
			restore("peserver.http.ports", httpPorts);
			restore("peserver.rmi.port", rmi);
			s_routerURL = "rmi://localhost:" + rmiPort + "/vwrouter";
			Thread watcher = new Thread(VWToolkitTestSupport::answerMessageBoxes, "message box watcher");
			// Daemon, so the endless watcher loop does not keep the JVM alive.
			watcher.setDaemon(true);
			watcher.start();
		}
		return s_routerURL;
	}

	private static void restore(String key, String value)
	{
		// null means the property was unset before, so it is cleared; System.setProperty throws on
		// a null value.
		if (value == null)
			System.clearProperty(key);
		else
			System.setProperty(key, value);
	}

	/** A logged-on session info of the administrator. */
	public static VWSessionInfo logon() throws Exception
	{
		VWSessionInfo info = new VWSessionInfo(null, null, new VWCommandLineArgs(new String[] { "-name", "SysAdmin", "-pw", "password", "-cp", startEngine() }));
		if (!info.verifyLogon(null))
			throw new IllegalStateException("logon failed");
		return info;
	}

	/** Components of a type inside a container, in layout order. */
	public static <T> Vector<T> findAll(Container container, Class<T> type)
	{
		// Depth first: a match is added before the matches inside it.
		Vector<T> found = new Vector<T>();
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			if (type.isInstance(children[i]))
				found.addElement(type.cast(children[i]));
			if (children[i] instanceof Container)
				found.addAll(findAll((Container)children[i], type));
		}
		return found;
	}

	/** The last message box text that contains the given part, or null. */
	public static String lastMessageWith(String part)
	{
		// Scans from the newest text, so the latest matching box wins.
		for (int i = s_messages.size() - 1; i >= 0; i--)
			if (((String)s_messages.elementAt(i)).contains(part))
				return (String)s_messages.elementAt(i);
		return null;
	}

	private static void answerMessageBoxes()
	{
		Vector answered = new Vector();
		while (true)
		{
			try
			{
				// Polls about ten times a second. An exception in one round is dropped, so the
				// loop keeps running.
				Thread.sleep(100);
				// an answer given before the box's modal loop began leaves that loop waiting on a hidden box:
				// hiding it again ends the loop (until the caller disposes the box)
				for (int i = answered.size() - 1; i >= 0; i--)
				{
					Window dialog = (Window)answered.elementAt(i);
					if (!dialog.isDisplayable())
						answered.removeElementAt(i);
					else if (!dialog.isShowing())
						SwingUtilities.invokeAndWait(() -> dialog.setVisible(false));
				}
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++)
				{
					if (!(windows[i] instanceof JDialog) || !windows[i].isShowing())
						continue;
					Vector panes = findAll(((JDialog)windows[i]).getContentPane(), JOptionPane.class);
					if (panes.isEmpty())
						continue;
					JOptionPane pane = (JOptionPane)panes.firstElement();
					Object message = pane.getMessage();
					StringBuffer text = new StringBuffer();
					Object[] parts = (message instanceof Object[]) ? (Object[])message : new Object[] { message };
					for (int j = 0; j < parts.length; j++)
						text.append(parts[j] instanceof Component ? "" : String.valueOf(parts[j])).append(' ');
					s_messages.addElement(text.toString().trim());
					// The value is set on the event thread. s_nAnswer is read fresh for each box,
					// so a test can change the answer between boxes.
					SwingUtilities.invokeAndWait(() -> pane.setValue(Integer.valueOf(s_nAnswer)));
					answered.addElement(windows[i]);
				}
			}
			catch (Exception ex)
			{
			}
		}
	}
}
