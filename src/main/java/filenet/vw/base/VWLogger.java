package filenet.vw.base;

/**
 * The levels of the desktop tools' debug log (VWDebug).
 */
public class VWLogger
{
	/**
	 * Higher is more verbose: VWDebug prints a message whose level is at or below the one set.
	 */
	public static final int NONE = 0;
	public static final int ERROR = 1;
	public static final int INFO = 2;
}
