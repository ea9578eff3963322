/*
 * Holds the acquire window and adjust factor for step durations taken from production data. It
 * maps them to a DurationPattern element, with the factor as an attribute and the two times as
 * nested time elements.
 */
package filenet.sim.api;

import org.w3c.dom.Element;

/**
 * Step durations taken from production data acquired between two dates, scaled by an adjust
 * factor.
 */
public class VWScenarioDurationPattern
{
	private Object m_acquireStartTime;
	private Object m_acquireEndTime;
	private float m_adjustFactor;

	VWScenarioDurationPattern(Object acquireStartTime, Object acquireEndTime, float adjustFactor)
	{
		m_acquireStartTime = acquireStartTime;
		m_acquireEndTime = acquireEndTime;
		m_adjustFactor = adjustFactor;
	}

	public Object getAcquireStartTime() { return m_acquireStartTime; }
	public Object getAcquireEndTime() { return m_acquireEndTime; }
	public float getAdjustFactor() { return m_adjustFactor; }

	void toXML(StringBuffer buf)
	{
		buf.append("<DurationPattern");
		VWScenarioXMLHandler.attr(buf, "AdjustFactor", Float.valueOf(m_adjustFactor));
		buf.append(">");
		VWScenarioXMLHandler.writeTime(buf, "AcquireStartTime", m_acquireStartTime);
		VWScenarioXMLHandler.writeTime(buf, "AcquireEndTime", m_acquireEndTime);
		buf.append("</DurationPattern>");
	}

	static VWScenarioDurationPattern fromXML(Element e)
	{
		if (e == null)
			return null;
		// A null element gives null, but a present element must carry AdjustFactor.
		// Float.parseFloat reads "1.5" as 1.5f and throws NumberFormatException on a missing or
		// non-numeric value.
		return new VWScenarioDurationPattern(VWScenarioXMLHandler.readTime(e, "AcquireStartTime"),
			VWScenarioXMLHandler.readTime(e, "AcquireEndTime"), Float.parseFloat(e.getAttribute("AdjustFactor")));
	}
}
