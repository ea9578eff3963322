/*
 * Parses arguments into an ordered map from parameter name to value, where null means the name was
 * given without a value; lookups go through the same optional lower-casing as storing. A switch
 * remembers its name so that the next non-switch argument becomes its value.
 */
package filenet.vw.toolkit.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Command line parameters, "/name value", "/name=value", "-name", "name=value" or a bare "name", or
 * the "name=value" lines of an input file.
 */
public class VWCommandLineArgs
{
	/**
	 * Insertion-ordered, so list prints names in first-seen order; a repeated name keeps its first
	 * position but takes the last value.
	 */
	private LinkedHashMap m_params = new LinkedHashMap();
	private boolean m_ignoreCase = false;
	/**
	 * A name starts with a letter or underscore; a digit cannot start one, so '-1' is not a switch
	 * and '/x -1' stores x = '-1'.
	 */
	private static final String NAME = "[A-Za-z_][\\w.]*";

	public VWCommandLineArgs(String[] args)
	{
		this(args, false);
	}

	public VWCommandLineArgs(String[] args, boolean ignoreCase)
	{
		m_ignoreCase = ignoreCase;
		String name = null;
		for (int i = 0; args != null && i < args.length; i++)
		{
			String arg = args[i];
			if (isSwitch(arg))
			{
				// The name is stored at once with null, so a switch at the end, or one followed by
				// another switch, is still present.
				name = arg.substring(1);
				int eq = name.indexOf('=');
				if (eq > 0)
				{
					put(name.substring(0, eq), name.substring(eq + 1));
					name = null;
				}
				else
					put(name, null);
			}
			else if (name != null)
			{
				put(name, arg);
				name = null;
			}
			else if (arg.indexOf('=') > 0 && arg.substring(0, arg.indexOf('=')).matches(NAME))
				put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
			else
				put(arg, null);
		}
	}

	/**
	 * Reads the parameters from the "name=value" lines of a file; lines starting with '#' are
	 * comments.
	 */
	public VWCommandLineArgs(String inputFile, boolean ignoreCase)
	{
		m_ignoreCase = ignoreCase;
		try (BufferedReader reader = new BufferedReader(new FileReader(inputFile)))
		{
			for (String line; (line = reader.readLine()) != null;)
			{
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				// Only a line whose text up to '=' is a valid name loses its switch character; in
				// '-a = b' the space makes 'a ' invalid, so the key stays '-a' with value 'b'.
				if (isSwitch(line))
					line = line.substring(1);
				int eq = line.indexOf('=');
				if (eq > 0)
					put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				else
					put(line, null);
			}
		}
		catch (java.io.IOException e)
		{
			// Any read error, including a missing file, becomes an IllegalArgumentException that
			// names the file.
			throw new IllegalArgumentException(inputFile + ": " + e.getMessage());
		}
	}

	private static boolean isSwitch(String arg)
	{
		if (arg == null || arg.length() < 2 || (arg.charAt(0) != '/' && arg.charAt(0) != '-'))
			return false;
		int end = arg.indexOf('=');
		String name = arg.substring(1, end < 0 ? arg.length() : end);
		return name.matches(NAME);
	}

	private String key(String name)
	{
		return m_ignoreCase ? name.toLowerCase() : name;
	}

	private void put(String name, String value)
	{
		m_params.put(key(name), value);
	}

	public boolean isPresent(String name)
	{
		return m_params.containsKey(key(name));
	}

	public String getParameter(String name)
	{
		// Returns null both when the name is absent and when it was given without a value;
		// isPresent tells the two apart.
		return (String) m_params.get(key(name));
	}

	public String getParameter(String name, String defaultValue)
	{
		String value = getParameter(name);
		return value == null ? defaultValue : value;
	}

	public int getIntParameter(String name, int defaultValue)
	{
		try
		{
			String value = getParameter(name);
			// The value is trimmed, so ' 12 ' gives 12; text that is not an integer gives the
			// default.
			return value == null ? defaultValue : Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	public void list(PrintStream out)
	{
		for (Iterator it = m_params.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			out.println(e.getKey() + (e.getValue() == null ? "" : "=" + e.getValue()));
		}
	}
}
