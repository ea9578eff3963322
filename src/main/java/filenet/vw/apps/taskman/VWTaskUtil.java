/*
 * Static helpers for layout direction, running work on the Swing event thread, recognising the
 * local host, and lenient string parsing.
 */
package filenet.vw.apps.taskman;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.net.InetAddress;
import java.util.Locale;

import javax.swing.SwingUtilities;

/**
 * Small helpers of the task manager.
 */
public class VWTaskUtil
{
	public static void updateComponentOrientation(Component c)
	{
		c.applyComponentOrientation(ComponentOrientation.getOrientation(Locale.getDefault()));
	}

	/**
	 * Runs r on the event thread, waiting for it when wait is true.
	 */
	public static void performUIOperation(Runnable r, boolean wait)
	{
		// On the event thread the runnable runs at once, because SwingUtilities.invokeAndWait
		// throws when it is called from that thread.
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else if (!wait)
			SwingUtilities.invokeLater(r);
		else
		{
			try
			{
				SwingUtilities.invokeAndWait(r);
			}
			catch (Exception e)
			{
				// An interruption, or an exception thrown by r, is logged here and not passed to
				// the caller.
				filenet.vw.base.VWDebug.logException(e);
			}
		}
	}

	/**
	 * @return true when host names this machine
	 */
	public static boolean isLocalHost(String host) throws java.net.UnknownHostException
	{
		// A null or blank host is rejected with UnknownHostException, and getByName throws the
		// same for a host it cannot resolve.
		if (host == null || host.trim().length() == 0)
			throw new java.net.UnknownHostException(String.valueOf(host));
		InetAddress addr = InetAddress.getByName(host.trim());
		if (addr.isLoopbackAddress())
			return true;
		InetAddress local = InetAddress.getLocalHost();
		return addr.equals(local) || host.trim().equalsIgnoreCase(local.getHostName());
	}

	public static int parseInt(String s, int defaultValue)
	{
		try
		{
			// A null string, a non-number or a value beyond int range gives defaultValue; " 42 "
			// gives 42.
			return Integer.parseInt(s.trim());
		}
		catch (Exception e)
		{
			return defaultValue;
		}
	}

	public static String removeTrailingSlash(String s)
	{
		// Only one trailing separator is removed: "a//" becomes "a/".
		if (s != null && (s.endsWith("/") || s.endsWith("\\")))
			return s.substring(0, s.length() - 1);
		return s;
	}

	public static String backSlashToForwardSlash(String s)
	{
		return s == null ? null : s.replace('\\', '/');
	}
}
