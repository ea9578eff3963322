/*
 * An exception carrying a resource key and an optional cause. The key constructor formats the
 * pattern with its arguments through VWString and takes the first Throwable among those arguments
 * as the cause. The static helpers unwrap reflection wrappers and render a throwable with its
 * cause chain as text, either with a chosen number of stack frames or as the full printed trace.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;

/**
 * The checked exception of the process engine's Java API. Its message is a MessageFormat pattern
 * with a resource key, formatted with its arguments when it is made.
 */
public class VWException extends Exception
{
	private static final long serialVersionUID = 464L;

	private String m_key = null;
	private Throwable m_cause = null;

	public VWException(Throwable t)
	{
		super(t == null ? null : t.toString());
		m_cause = t;
	}

	public VWException(String key, String pattern, Object... args)
	{
		super(format(pattern, args));
		m_key = key;
		// Scans left to right and stops at the first Throwable: for arguments ("x", ioEx, rtEx)
		// the cause is ioEx.
		for (int i = 0; args != null && i < args.length && m_cause == null; i++)
			if (args[i] instanceof Throwable)
				m_cause = (Throwable) args[i];
	}

	private static String format(String pattern, Object[] args)
	{
		return new VWString(null, pattern).toString(args);
	}

	public String getKey()
	{
		return m_key;
	}

	public void setCause(Throwable t)
	{
		m_cause = t;
	}

	public Throwable getCause()
	{
		return m_cause;
	}

	/**
	 * Unwraps the reflection and runtime wrappers around the exception that was really thrown.
	 */
	public static Throwable getRealCause(Throwable t)
	{
		// Steps inward only through InvocationTargetException, UndeclaredThrowableException and
		// plain RuntimeException (not its subclasses), and stops at a throwable that is its own
		// cause; an InvocationTargetException wrapping an IllegalStateException yields the
		// IllegalStateException.
		while (t != null && t.getCause() != null && t.getCause() != t
			&& (t instanceof InvocationTargetException || t instanceof UndeclaredThrowableException
				|| t.getClass() == RuntimeException.class))
			t = t.getCause();
		return t;
	}

	public static String DescribeThrowableAndItsCause(Throwable t)
	{
		return DescribeThrowableAndItsCauseWithStackFrames(t, 0);
	}

	public static String DescribeThrowableAndItsCauseWithStackFrames(Throwable t, int nFrames)
	{
		StringBuffer buf = new StringBuffer();
		// Describes at most 20 throwables of the chain, so a cause loop longer than one link still
		// ends.
		for (int depth = 0; t != null && depth < 20; depth++)
		{
			if (depth > 0)
				buf.append("\nCaused by: ");
			buf.append(t.toString());
			StackTraceElement[] frames = t.getStackTrace();
			for (int i = 0; i < frames.length && i < nFrames; i++)
				buf.append("\n\tat ").append(frames[i]);
			t = (t.getCause() == t) ? null : t.getCause();
		}
		return buf.toString();
	}

	public static String DescribeThrowableCompletely(Throwable t)
	{
		if (t == null)
			return "";
		StringWriter w = new StringWriter();
		t.printStackTrace(new PrintWriter(w));
		return w.toString();
	}
}
