/*
 * Defines java.util.logging-named levels as log4j levels, so log4j appenders and filters order
 * them by log4j's integers. Level.parse maps any name or number onto one of these six levels.
 */
package filenet.vw.base.logging;

/**
 * The logging levels of the process engine's Java code: the java.util.logging names on log4j levels.
 */
public class Level extends org.apache.log4j.Level
{
	private static final long serialVersionUID = 464L;

	/**
	 * The last argument is the syslog severity reported for the level. The three finest levels all
	 * use 7.
	 */
	public static final Level SEVERE = new Level(org.apache.log4j.Level.ERROR_INT, "SEVERE", 3);
	public static final Level WARNING = new Level(org.apache.log4j.Level.WARN_INT, "WARNING", 4);
	public static final Level INFO = new Level(org.apache.log4j.Level.INFO_INT, "INFO", 6);
	public static final Level FINE = new Level(org.apache.log4j.Level.DEBUG_INT, "FINE", 7);
	/**
	 * FINER has no log4j counterpart, so it sits between DEBUG (FINE) and TRACE (FINEST).
	 */
	public static final Level FINER = new Level(7500, "FINER", 7);
	public static final Level FINEST = new Level(org.apache.log4j.Level.TRACE_INT, "FINEST", 7);

	/**
	 * Ordered from highest to lowest value, which the rounding loop at the end of parse relies on.
	 */
	private static final Level[] LEVELS = { SEVERE, WARNING, INFO, FINE, FINER, FINEST };

	protected Level(int level, String name, int syslogEquivalent)
	{
		super(level, name, syslogEquivalent);
	}

	/**
	 * Takes a level name, either this class's or log4j's, or a level number.
	 */
	public static Level parse(String name) throws IllegalArgumentException
	{
		String s = name.trim().toUpperCase();
		for (int i = 0; i < LEVELS.length; i++)
			if (LEVELS[i].toString().equals(s))
				return LEVELS[i];
		// Covers log4j names such as FATAL or ERROR. A null default means an unknown name drops to
		// the number check.
		org.apache.log4j.Level l = org.apache.log4j.Level.toLevel(s, null);
		if (l == null)
		{
			// Text that is neither a name nor an integer throws NumberFormatException, which is an
			// IllegalArgumentException.
			int n = Integer.parseInt(s);
			for (int i = 0; i < LEVELS.length; i++)
				if (LEVELS[i].toInt() == n)
					return LEVELS[i];
			l = org.apache.log4j.Level.toLevel(n, null);
		}
		if (l == null)
			throw new IllegalArgumentException("Bad level \"" + name + "\"");
		// Rounds down to the highest level of this class not above the log4j value. For example,
		// FATAL (50000) becomes SEVERE, and ALL, below every level, falls through to FINEST.
		for (int i = 0; i < LEVELS.length; i++)
			if (LEVELS[i].toInt() <= l.toInt())
				return LEVELS[i];
		return FINEST;
	}

}
