/*
 * Thin wrapper that gives a log4j logger a java.util.logging-style API. Each call carries a class
 * name, a method name and a message, joined into one tab-separated log4j message. Entry, exit and
 * throw tracing go out at FINER. The static helpers add appenders to the root logger and turn
 * arrays and system properties into trace text.
 */
package filenet.vw.base.logging;

import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeSet;

import org.apache.log4j.Appender;
import org.apache.log4j.LogManager;
import org.apache.log4j.Priority;

/**
 * The process engine's logger: java.util.logging style calls (class name, method name, message)
 * written through a log4j logger of the same name.
 */
public class Logger
{
	private final org.apache.log4j.Logger m_logger;

	protected Logger(org.apache.log4j.Logger logger)
	{
		m_logger = logger;
	}

	/**
	 * Builds a new wrapper on each call. log4j returns the same underlying logger for the same
	 * name, so wrappers of one name share levels and appenders.
	 */
	public static Logger getLogger(String name)
	{
		return new Logger(org.apache.log4j.Logger.getLogger(name));
	}

	/**
	 * Adding the appender to the root logger lets it receive output from every logger that
	 * inherits appenders.
	 */
	public static void installAppender(Appender appender)
	{
		LogManager.getRootLogger().addAppender(appender);
	}

	public static int CountThread()
	{
		return Thread.activeCount();
	}

	/**
	 * Describes an object for a trace; arrays are listed element by element.
	 */
	public static String asString(Object o)
	{
		// Recursion covers nested arrays. For example, new int[][]{{1,2},{3}} gives [[1, 2], [3]],
		// and null gives "null".
		if (o == null || !o.getClass().isArray())
			return String.valueOf(o);
		StringBuffer buf = new StringBuffer("[");
		int n = java.lang.reflect.Array.getLength(o);
		for (int i = 0; i < n; i++)
			buf.append(i == 0 ? "" : ", ").append(asString(java.lang.reflect.Array.get(o, i)));
		return buf.append("]").toString();
	}

	public static String traceProperties(String header)
	{
		StringBuffer buf = new StringBuffer(header == null ? "" : header);
		Properties props = System.getProperties();
		// The TreeSet sorts the keys for stable output. This needs every key to be comparable with
		// the others, which String keys are.
		for (Object key : new TreeSet<Object>(props.keySet()))
			buf.append("\n").append(key).append("=").append(props.get(key));
		return buf.toString();
	}

	public Enumeration getAllAppenders()
	{
		return m_logger.getAllAppenders();
	}

	public boolean isLoggable(Priority level)
	{
		return m_logger.isEnabledFor(level);
	}

	public boolean isFinest()
	{
		return isLoggable(Level.FINEST);
	}

	public void log(Priority level, String className, String method, String msg, Throwable t)
	{
		// The level check comes before the concatenation, so disabled messages cost no string
		// building. The text is className TAB method TAB msg.
		if (isLoggable(level))
			m_logger.log(level, className + "\t" + method + "\t" + msg, t);
	}

	public void entering(String className, String method)
	{
		log(Level.FINER, className, method, "ENTRY", null);
	}

	public void exiting(String className, String method)
	{
		log(Level.FINER, className, method, "RETURN", null);
	}

	public void exiting(String className, String method, Object result)
	{
		log(Level.FINER, className, method, "RETURN " + asString(result), null);
	}

	public void throwing(String className, String method, Throwable t)
	{
		log(Level.FINER, className, method, "THROW", t);
	}

	public void finest(String msg)
	{
		// The one-argument forms pass the message straight to log4j, with no class and method
		// prefix.
		m_logger.log(Level.FINEST, msg);
	}

	public void finest(String className, String method, String msg)
	{
		log(Level.FINEST, className, method, msg, null);
	}

	public void finer(String className, String method, String msg)
	{
		log(Level.FINER, className, method, msg, null);
	}

	public void fine(String msg)
	{
		m_logger.log(Level.FINE, msg);
	}

	public void fine(String className, String method, String msg)
	{
		log(Level.FINE, className, method, msg, null);
	}

	public void info(String className, String method, String msg)
	{
		log(Level.INFO, className, method, msg, null);
	}

	public void info(String className, String method, Throwable t)
	{
		// The throwable's toString becomes the message, and the throwable itself is also passed so
		// log4j can print its stack trace.
		log(Level.INFO, className, method, String.valueOf(t), t);
	}

	public void warning(String className, String method, String msg)
	{
		log(Level.WARNING, className, method, msg, null);
	}

	public void severe(String msg)
	{
		m_logger.log(Level.SEVERE, msg);
	}

	public void severe(String className, String method, String msg)
	{
		log(Level.SEVERE, className, method, msg, null);
	}
}
