/*
 * Describes how one arrival block occurs, and moves it to and from an Occurrence element of
 * scenario XML. toXML writes the type, quantity and maximum count as attributes and the interval
 * and end time as nested time elements. fromXML reads the same names back.
 */
package filenet.sim.api;

import org.w3c.dom.Element;

/**
 * How work arrives within one block: quantity items every interval, until the end time or the
 * maximum count (see VWScenarioOccurrenceType for the spacing).
 */
public class VWScenarioArrivalOccurrence
{
	/**
	 * Compared with the VWScenarioOccurrenceType constants; fromXML falls back to 1,
	 * FIXED_INTERVAL, when the Type attribute is missing.
	 */
	private int m_type;
	/**
	 * Quantity and maximum count are kept as the strings given and are not parsed here.
	 */
	private String m_quantity;
	private String m_maxCount;
	private Object m_interval;
	private Object m_endTime;

	public VWScenarioArrivalOccurrence(int type, String quantity, String maxCount, VWScenarioTimeDuration interval, VWScenarioTimeDuration endTime)
	{
		m_type = type;
		m_quantity = quantity;
		m_maxCount = maxCount;
		m_interval = interval;
		m_endTime = endTime;
	}

	public int getType() { return m_type; }
	public String getQuantity() { return m_quantity; }
	public String getMaxCount() { return m_maxCount; }
	public Object getTimeInterval() { return m_interval; }
	public Object getEndTime() { return m_endTime; }

	void toXML(StringBuffer buf)
	{
		buf.append("<Occurrence");
		VWScenarioXMLHandler.attr(buf, "Type", Integer.valueOf(m_type));
		VWScenarioXMLHandler.attr(buf, "Quantity", m_quantity);
		VWScenarioXMLHandler.attr(buf, "MaxCount", m_maxCount);
		buf.append(">");
		VWScenarioXMLHandler.writeTime(buf, "Interval", m_interval);
		VWScenarioXMLHandler.writeTime(buf, "EndTime", m_endTime);
		buf.append("</Occurrence>");
	}

	static VWScenarioArrivalOccurrence fromXML(Element e)
	{
		if (e == null)
			return null;
		// Interval and EndTime must read back as VWScenarioTimeDuration; any other time type
		// throws ClassCastException here.
		return new VWScenarioArrivalOccurrence(VWScenarioXMLHandler.intAttr(e, "Type", 1), VWScenarioXMLHandler.strAttr(e, "Quantity"),
			VWScenarioXMLHandler.strAttr(e, "MaxCount"), (VWScenarioTimeDuration)VWScenarioXMLHandler.readTime(e, "Interval"),
			(VWScenarioTimeDuration)VWScenarioXMLHandler.readTime(e, "EndTime"));
	}
}
