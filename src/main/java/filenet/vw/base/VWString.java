package filenet.vw.base;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * A localizable string: a resource key and the default MessageFormat pattern, with arguments
 * bound when it is made or given when it is formatted.
 */
public class VWString implements Serializable
{
	private static final long serialVersionUID = 464L;

	private String m_key;
	private String m_pattern;
	private Object[] m_args;

	public VWString(String key, String pattern, Object... args)
	{
		m_key = key;
		m_pattern = pattern;
		m_args = args;
	}

	public String getKey()
	{
		return m_key;
	}

	public String toString()
	{
		return toString(m_args);
	}

	/**
	 * With no arguments given, the ones bound at construction are used; a null pattern gives null.
	 */
	public String toString(Object... args)
	{
		if (m_pattern == null)
			return null;
		if (args == null || args.length == 0)
			args = m_args;
		try
		{
			return MessageFormat.format(m_pattern, args == null ? new Object[0] : args);
		}
		catch (IllegalArgumentException e)
		{
			// a pattern with braces that are not arguments, "{corba,ior}": only "{n}" is replaced
			StringBuffer buf = new StringBuffer(m_pattern);
			// For "{corba,ior} on {0}" and the argument "x" this gives "{corba,ior} on x"; the
			// span replaced is 2 plus the digits of i, four characters for "{10}".
			for (int i = 0; args != null && i < args.length; i++)
				for (int at; (at = buf.indexOf("{" + i + "}")) >= 0;)
					buf.replace(at, at + 2 + Integer.toString(i).length(), String.valueOf(args[i]));
			return buf.toString();
		}
	}
}
