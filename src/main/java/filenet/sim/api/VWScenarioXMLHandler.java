/*
 * Shared helpers for scenario XML: building attribute text, writing and reading time values as
 * small child elements, finding direct child elements by tag, reading attributes with defaults,
 * and converting between seconds since midnight and 12-hour clock text. Writers append to a
 * StringBuffer the caller owns, and readers work on DOM elements. Each scenario class therefore
 * pairs a toXML built on attr and writeTime with a reader built on child, children, intAttr and
 * readTime.
 */
package filenet.sim.api;

import filenet.vw.api.VWException;
import filenet.vw.base.XMLHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reading and writing of scenario XML. A time value is written as an element with the attributes
 * Type (see VWScenarioTimeType), Value, Units and, for an offset, Time (seconds since midnight).
 */
public class VWScenarioXMLHandler
{
	/**
	 * Seconds since midnight as "hh:mm:ss AM|PM" (12-hour clock, midnight is 12:00:00 AM).
	 */
	public static String convertTimeValue(int seconds)
	{
		// The modulo 24 folds a day or more back into one day; for example, 90000 seconds gives
		// 01:00:00 AM.
		int hours = (seconds / 3600) % 24;
		int minutes = (seconds / 60) % 60;
		int secs = seconds % 60;
		// Example: 0 seconds is hour 0, shown as 12:00:00 AM, and 46800 seconds is hour 13, shown
		// as 01:00:00 PM.
		int hour12 = (hours % 12 == 0) ? 12 : hours % 12;
		return String.format(Locale.ENGLISH, "%02d:%02d:%02d %s", hour12, minutes, secs, hours < 12 ? "AM" : "PM");
	}

	/**
	 * "hh:mm:ss AM|PM" as seconds since midnight.
	 */
	public static int convertTimeValue(String time)
	{
		// Both colons and spaces split the text, so "01:30:05 PM" gives four parts.
		String[] parts = time.trim().split("[: ]+");
		// Modulo 12 turns 12 into 0, so 12:xx AM falls just after midnight and 12:xx PM, after
		// adding 12, is noon. Example: "12:30:00 PM" gives 12*3600 + 30*60 = 45000.
		int hours = Integer.parseInt(parts[0]) % 12;
		// Without an AM/PM part, the hour is still taken modulo 12 and treated as AM.
		if (parts.length > 3 && parts[3].equalsIgnoreCase("PM"))
			hours += 12;
		return hours * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
	}

	static Element parse(InputStream is) throws VWException
	{
		try {
			// Any failure, including parser setup and I/O, becomes a VWException that carries the
			// original message.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
		}
		catch (Exception e) {
			throw new VWException("sim.api.VWScenarioXMLHandler.parse", "The scenario XML cannot be read: {0}", e.getMessage());
		}
	}

	static void attr(StringBuffer buf, String name, Object value)
	{
		// A null value writes nothing, which is how optional attributes are left out; other values
		// are passed through XMLHelper.toXMLString.
		if (value != null)
			buf.append(' ').append(name).append("=\"").append(XMLHelper.toXMLString(value.toString())).append('"');
	}

	static void writeTime(StringBuffer buf, String tag, Object time)
	{
		// A null time writes no element, and readTime reads the missing element back as null.
		if (time == null)
			return;
		buf.append('<').append(tag);
		// Type is written first so that readTime can choose the class. For an object of none of
		// the three kinds, only Type is written, with value 0, and readTime returns null for it.
		attr(buf, "Type", Integer.valueOf(VWScenarioTimeType.getTimeType(time)));
		if (time instanceof Date)
			attr(buf, "Value", Long.valueOf(((Date)time).getTime()));
		else if (time instanceof VWScenarioTimeDuration) {
			attr(buf, "Value", ((VWScenarioTimeDuration)time).getDuration());
			attr(buf, "Units", Integer.valueOf(((VWScenarioTimeDuration)time).getUnits()));
		}
		else if (time instanceof VWScenarioTimeOffset) {
			VWScenarioTimeOffset offset = (VWScenarioTimeOffset)time;
			attr(buf, "Value", offset.getOffset());
			attr(buf, "Units", Integer.valueOf(offset.getUnits()));
			attr(buf, "Time", Integer.valueOf(offset.getTime()));
		}
		buf.append("/>");
	}

	static Object readTime(Element parent, String tag)
	{
		Element e = child(parent, tag);
		if (e == null)
			return null;
		// A missing or unknown Type gives null. A date with an empty Value makes parseLong throw.
		switch (intAttr(e, "Type", 0)) {
			case VWScenarioTimeType.TIME_TYPE_DATE:
				return new Date(Long.parseLong(e.getAttribute("Value")));
			case VWScenarioTimeType.TIME_TYPE_DURATION:
				return new VWScenarioTimeDuration(e.getAttribute("Value"), intAttr(e, "Units", 0));
			case VWScenarioTimeType.TIME_TYPE_OFFSET:
				return new VWScenarioTimeOffset(e.getAttribute("Value"), intAttr(e, "Units", 0), intAttr(e, "Time", 0));
			default:
				return null;
		}
	}

	static Element child(Element parent, String tag)
	{
		// Only direct children are searched, not deeper descendants, and the first match is
		// returned.
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && ((Element)n).getTagName().equals(tag))
				return (Element)n;
		return null;
	}

	static Element[] children(Element parent, String tag)
	{
		ArrayList list = new ArrayList();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && ((Element)n).getTagName().equals(tag))
				list.add(n);
		// Returns an empty array, never null, when nothing matches, so callers can loop without
		// checking.
		return (Element[])list.toArray(new Element[list.size()]);
	}

	/** The attribute, or null when the element does not have it. */
	static String strAttr(Element e, String name)
	{
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	static int intAttr(Element e, String name, int dflt)
	{
		String s = e.getAttribute(name);
		// In DOM a missing attribute reads as an empty string, so both missing and empty give the
		// default; non-numeric text throws NumberFormatException.
		return (s.length() == 0) ? dflt : Integer.parseInt(s);
	}
}
