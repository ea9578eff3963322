package filenet.pa.util;

import filenet.vw.api.VWException;

/**
 * An error of the analyzer engine; it crosses RMI to the task manager.
 */
public class PAException extends VWException
{
	private static final long serialVersionUID = 470L;

	/**
	 * Callers pass a message key, a pattern with {0} placeholders, and the arguments for them.
	 */
	public PAException(String key, String pattern, Object... args)
	{
		super(key, pattern, args);
	}
}
