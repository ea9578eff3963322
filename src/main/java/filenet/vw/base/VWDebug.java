package filenet.vw.base;

import filenet.vw.api.VWException;

/**
 * The debug log of the desktop tools, written to standard error at the level set by init.
 */
public class VWDebug
{
	/**
	 * Only errors print until init sets another level.
	 */
	private static int m_level = VWLogger.ERROR;

	/**
	 * VWLogger.NONE silences everything; INFO prints errors and info.
	 */
	public static void init(int level)
	{
		m_level = level;
	}

	public static void logError(String msg)
	{
		if (m_level >= VWLogger.ERROR)
			System.err.println("ERROR: " + msg);
	}

	public static void logInfo(String msg)
	{
		if (m_level >= VWLogger.INFO)
			System.err.println("INFO: " + msg);
	}

	public static void logException(Throwable t)
	{
		logException(t, null);
	}

	/**
	 * A null msg prints only the throwable's description.
	 */
	public static void logException(Throwable t, String msg)
	{
		if (m_level >= VWLogger.ERROR)
			System.err.println("ERROR: " + (msg == null ? "" : msg + "\n") + VWException.DescribeThrowableCompletely(t));
	}
}
