package filenet.vw.apps.taskman;

import filenet.vw.base.logging.Logger;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the servers and tools of the task manager's nodes as child Java processes.
 */
public class VWTaskProcessLauncher
{
	private static String m_className = "VWTaskProcessLauncher";
	private static Logger m_logger = Logger.getLogger("filenet.vw.apps.taskman");

	/**
	 * Starts a server and waits until the node's lookup finds it or the process ends.
	 *
	 * @param bWaitForExit unused for servers: a server is waited for through the node's lookup
	 * @param environment unused
	 */
	public static VWTaskProcessResult launchJavaServer(ArrayList javaArgs, String command, boolean bWaitForExit,
			Object environment, VWTaskBaseNode node) throws Exception
	{
		String m_method = "launchJavaServer";
		Process process = start(javaArgs, command);
		// Both streams are drained on their own threads so the child never blocks on a full pipe.
		StringBuffer out = drain(process.getInputStream());
		StringBuffer err = drain(process.getErrorStream());
		// Polls every 500 ms and ends only when the lookup finds the server or the process ends;
		// there is no time limit.
		while (true)
		{
			Object found = node.lookupTaskProcess();
			if (found != null)
			{
				m_logger.fine(m_className, m_method, command + " is running");
				return new VWTaskProcessResult(found, 0, null, null);
			}
			if (!process.isAlive())
			{
				int exit = process.waitFor();
				// The pause gives the drain threads a moment to take the last output; it does not
				// wait for them to finish.
				Thread.sleep(100);
				m_logger.fine(m_className, m_method, command + " ended with " + exit);
				return new VWTaskProcessResult(null, exit, err.toString(), out.toString());
			}
			Thread.sleep(500);
		}
	}

	/**
	 * Starts a tool; with bWaitForExit the call returns when it ends.
	 */
	public static VWTaskProcessResult launchJavaProcess(ArrayList javaArgs, String command, boolean bWaitForExit,
			boolean b2, boolean b3, boolean b4, VWTaskBaseNode node) throws Exception
	{
		Process process = start(javaArgs, command);
		StringBuffer out = drain(process.getInputStream());
		StringBuffer err = drain(process.getErrorStream());
		// Without waiting, the result is empty with exit code 0.
		if (!bWaitForExit)
			return new VWTaskProcessResult(null, 0, null, null);
		int exit = process.waitFor();
		Thread.sleep(100);
		return new VWTaskProcessResult(null, exit, err.toString(), out.toString());
	}

	/**
	 * The arguments may come quoted for a command shell; the quotes are taken off.
	 */
	private static Process start(ArrayList javaArgs, String command) throws Exception
	{
		List cmd = new ArrayList();
		// The child runs on the same Java installation as this process.
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		for (int i = 0; i < javaArgs.size(); i++)
			cmd.add(unquote((String) javaArgs.get(i)));
		// The command is split on whitespace, so no part of it can hold a space; quotes are not
		// taken off here.
		String[] parts = command.trim().split("\\s+");
		for (int i = 0; i < parts.length; i++)
			cmd.add(parts[i]);
		m_logger.fine(m_className, "start", cmd.toString());
		return new ProcessBuilder(cmd).start();
	}

	private static String unquote(String s)
	{
		// Only one pair of surrounding quotes is taken off; a lone quote character stays as it is.
		if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\""))
			return s.substring(1, s.length() - 1);
		return s;
	}

	private static StringBuffer drain(final InputStream in)
	{
		final StringBuffer buffer = new StringBuffer();
		Thread t = new Thread("VWTaskProcessLauncher")
		{
			public void run()
			{
				try
				{
					Reader r = new InputStreamReader(in);
					char[] c = new char[1024];
					int n;
					// The loop ends at end of stream; read errors end it quietly.
					while ((n = r.read(c)) > 0)
						synchronized (buffer)
						{
							buffer.append(c, 0, n);
						}
				}
				catch (Exception e)
				{
				}
			}
		};
		// A daemon thread, so an unfinished drain does not keep this process alive.
		t.setDaemon(true);
		t.start();
		return buffer;
	}
}
