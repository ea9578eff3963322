package filenet.vw.base;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Reads JVM system properties inside a privileged block, so callers without the permission
 * themselves (adaptors running under a login subject) can read the settings.
 */
public class JVMSystemConstants
{
	public static String GetPrivilegedSystemProperty(final String name)
	{
		// The privileged block lets the read rest on this class's permissions rather than on those
		// of every caller on the stack.
		return (String) AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				return System.getProperty(name);
			}
		});
	}

	public static String GetPrivilegedSystemPropertyWithDefault(String name, String defaultValue)
	{
		String s = GetPrivilegedSystemProperty(name);
		// An empty value is kept; only a missing property gives the default.
		return s == null ? defaultValue : s;
	}

	/**
	 * A missing or unparsable value gives the default.
	 */
	public static long GetLongPrivilegedSystemPropertyWithDefault(String name, long defaultValue)
	{
		try
		{
			String s = GetPrivilegedSystemProperty(name);
			if (s != null)
				return Long.parseLong(s.trim());
		}
		catch (NumberFormatException e)
		{
		}
		return defaultValue;
	}
}
