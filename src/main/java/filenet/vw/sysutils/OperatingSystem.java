package filenet.vw.sysutils;

/**
 * The operating system this virtual machine runs on.
 */
public class OperatingSystem
{
	public static boolean isWindows()
	{
		// A missing os.name counts as not Windows. The check is case-sensitive.
		return System.getProperty("os.name", "").startsWith("Windows");
	}
}
