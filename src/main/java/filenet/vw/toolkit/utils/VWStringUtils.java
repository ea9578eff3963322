package filenet.vw.toolkit.utils;

import java.awt.Dimension;
import java.util.StringTokenizer;

/**
 * String helpers of the Swing tools.
 */
public class VWStringUtils
{
	private static final int DEFAULT_TOOLTIP_WIDTH = 60;

	public static int compare(String s1, String s2)
	{
		// Null sorts before any string; two nulls are equal.
		if (s1 == null || s2 == null)
			return (s1 == s2) ? 0 : (s1 == null ? -1 : 1);
		return s1.compareTo(s2);
	}

	public static int compareIgnoreCase(String s1, String s2)
	{
		if (s1 == null || s2 == null)
			return compare(s1, s2);
		return s1.compareToIgnoreCase(s2);
	}

	/**
	 * @param s "width,height"
	 */
	public static Dimension stringToDimension(String s)
	{
		// Commas and spaces both separate: "640, 480" gives 640 by 480. A missing number throws
		// NoSuchElementException, a non-number NumberFormatException.
		StringTokenizer st = new StringTokenizer(s, ", ");
		return new Dimension(Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()));
	}

	/**
	 * Makes an HTML tool tip, its lines broken at spaces near the given width (0 for the default).
	 */
	public static String formatToolTip(String s, int width)
	{
		if (s == null)
			return null;
		if (width <= 0)
			width = DEFAULT_TOOLTIP_WIDTH;
		StringBuffer buf = new StringBuffer("<html>");
		int col = 0;
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			// A newline always breaks; otherwise the first space after width characters becomes
			// the break, so a word longer than width is never split.
			if (c == '\n' || (c == ' ' && col >= width))
			{
				buf.append("<br>");
				col = 0;
				continue;
			}
			// An escaped character counts as one column.
			col++;
			if (c == '<')
				buf.append("&lt;");
			else if (c == '>')
				buf.append("&gt;");
			else if (c == '&')
				buf.append("&amp;");
			else
				buf.append(c);
		}
		return buf.append("</html>").toString();
	}

	/**
	 * Makes a tool tip of an XML text, one line per element.
	 */
	public static String formatXMLToolTip(String s, int width)
	{
		// The width is at least the text length, so lines break only where elements meet: "<a>
		// <b/>" gives "<a>" and "<b/>" on two lines.
		return (s == null) ? null : formatToolTip(s.replaceAll(">\\s*<", ">\n<"), Math.max(width, s.length()));
	}

	/**
	 * Splits a resource with a hot key, "&amp;Open", into its text and its hot key: {"Open", "O"}.
	 */
	public static String[] getResourcesFromString(String s)
	{
		int amp = s.indexOf('&');
		// With no '&' or one at the end the text is returned whole and the hot key is null; only
		// the first '&' counts.
		if (amp < 0 || amp == s.length() - 1)
			return new String[] { s, null };
		return new String[] { s.substring(0, amp) + s.substring(amp + 1), s.substring(amp + 1, amp + 2) };
	}
}
