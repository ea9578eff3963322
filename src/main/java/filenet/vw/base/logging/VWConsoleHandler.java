package filenet.vw.base.logging;

import filenet.vw.base.IVWConsole;
import filenet.vw.rmi.VWUnicastRemoteObject;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An engine's remote console handler: it passes the engine's messages to each console added to
 * it whose level lets them through. A console that can no longer be reached is dropped.
 */
public class VWConsoleHandler extends VWUnicastRemoteObject implements IVWConsoleHandler
{
	private static final long serialVersionUID = 1L;

	private Map m_consoles = new HashMap();

	public VWConsoleHandler() throws RemoteException
	{
		super();
	}

	public synchronized void addConsole(IVWConsole console, int level)
	{
		addConsole(console, toLevel(level));
	}

	public synchronized void addConsole(IVWConsole console, Level level)
	{
		m_consoles.put(console, level);
	}

	public synchronized Level getConsoleLevel(IVWConsole console)
	{
		return (Level) m_consoles.get(console);
	}

	public synchronized int getIntConsoleLevel(IVWConsole console)
	{
		Level l = getConsoleLevel(console);
		return l == null ? -1 : l.toInt();
	}

	public synchronized void removeConsole(IVWConsole console)
	{
		m_consoles.remove(console);
	}

	public synchronized void setConsoleLevel(IVWConsole console, int level)
	{
		setConsoleLevel(console, toLevel(level));
	}

	public synchronized void setConsoleLevel(IVWConsole console, Level level)
	{
		// A console not added is ignored, not added.
		if (m_consoles.containsKey(console))
			m_consoles.put(console, level);
	}

	/**
	 * Sends the message to every console whose level it reaches.
	 */
	public void publish(Level level, String message)
	{
		ArrayList targets = new ArrayList();
		// Targets are gathered under the lock and written outside it, so a slow console blocks no
		// other call and removeConsole can change the map.
		synchronized (this)
		{
			Iterator i = m_consoles.entrySet().iterator();
			while (i.hasNext())
			{
				Map.Entry e = (Map.Entry) i.next();
				// A message reaches a console when its level is at or above the console's.
				if (level.isGreaterOrEqual((Level) e.getValue()))
					targets.add(e.getKey());
			}
		}
		for (int i = 0; i < targets.size(); i++)
		{
			try
			{
				((IVWConsole) targets.get(i)).writeMessage(level, message);
			}
			catch (Exception e)
			{
				// Any failure, remote or not, drops the console.
				removeConsole((IVWConsole) targets.get(i));
			}
		}
	}

	private static Level toLevel(int level)
	{
		// The int must be a level number: INFO_INT gives INFO, an unknown number throws
		// IllegalArgumentException.
		return Level.parse(Integer.toString(level));
	}
}
