/*
 * Holds how an arrival block repeats and maps it to a Recurrence element, with MaxCount as an
 * attribute and Interval and EndTime as nested time elements.
 */
package filenet.sim.api;

import org.w3c.dom.Element;

/**
 * How an arrival block repeats: at most maxCount times, every interval (an offset at a time of
 * day), until the end time.
 */
public class VWScenarioArrivalRecurrence
{
	private String m_maxCount;
	private Object m_interval;
	private Object m_endTime;

	/**
	 * The interval must be a VWScenarioTimeOffset, while the end time may be any time object that
	 * readTime returns.
	 */
	public VWScenarioArrivalRecurrence(String maxCount, VWScenarioTimeOffset interval, Object endTime)
	{
		m_maxCount = maxCount;
		m_interval = interval;
		m_endTime = endTime;
	}

	public String getMaxCount() { return m_maxCount; }
	public Object getTimeInterval() { return m_interval; }
	public Object getEndTime() { return m_endTime; }

	void toXML(StringBuffer buf)
	{
		buf.append("<Recurrence");
		VWScenarioXMLHandler.attr(buf, "MaxCount", m_maxCount);
		buf.append(">");
		VWScenarioXMLHandler.writeTime(buf, "Interval", m_interval);
		VWScenarioXMLHandler.writeTime(buf, "EndTime", m_endTime);
		buf.append("</Recurrence>");
	}

	static VWScenarioArrivalRecurrence fromXML(Element e)
	{
		// A block without a Recurrence element gets null, not an empty recurrence.
		if (e == null)
			return null;
		return new VWScenarioArrivalRecurrence(VWScenarioXMLHandler.strAttr(e, "MaxCount"),
			(VWScenarioTimeOffset)VWScenarioXMLHandler.readTime(e, "Interval"), VWScenarioXMLHandler.readTime(e, "EndTime"));
	}
}
