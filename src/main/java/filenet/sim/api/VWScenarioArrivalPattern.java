/*
 * Holds a named production-data arrival pattern with three times and maps it to an ArrivalPattern
 * element. The name is written as an attribute, and the acquire start, acquire end and start times
 * as nested time elements, which fromXML reads back under the same names. The constructor is not
 * public, so instances come from fromXML or other classes of this package.
 */
package filenet.sim.api;

import org.w3c.dom.Element;

/**
 * Arrivals taken from production data: the work that arrived between the acquire start and end
 * dates is replayed from the simulation start time.
 */
public class VWScenarioArrivalPattern
{
	private String m_name;
	private Object m_acquireStartTime;
	private Object m_acquireEndTime;
	private Object m_startTime;

	VWScenarioArrivalPattern(String name, Object acquireStartTime, Object acquireEndTime, Object startTime)
	{
		m_name = name;
		m_acquireStartTime = acquireStartTime;
		m_acquireEndTime = acquireEndTime;
		m_startTime = startTime;
	}

	public String getName() { return m_name; }
	public Object getAcquireStartTime() { return m_acquireStartTime; }
	public Object getAcquireEndTime() { return m_acquireEndTime; }
	public Object getStartTime() { return m_startTime; }

	/**
	 * Returns the name alone, so lists of patterns show readable entries.
	 */
	public String toString()
	{
		return m_name;
	}

	void toXML(StringBuffer buf)
	{
		buf.append("<ArrivalPattern");
		VWScenarioXMLHandler.attr(buf, "Name", m_name);
		buf.append(">");
		VWScenarioXMLHandler.writeTime(buf, "AcquireStartTime", m_acquireStartTime);
		VWScenarioXMLHandler.writeTime(buf, "AcquireEndTime", m_acquireEndTime);
		VWScenarioXMLHandler.writeTime(buf, "StartTime", m_startTime);
		buf.append("</ArrivalPattern>");
	}

	static VWScenarioArrivalPattern fromXML(Element e)
	{
		// The element must be present; a missing Name attribute becomes an empty string through
		// the DOM getAttribute.
		return new VWScenarioArrivalPattern(e.getAttribute("Name"), VWScenarioXMLHandler.readTime(e, "AcquireStartTime"),
			VWScenarioXMLHandler.readTime(e, "AcquireEndTime"), VWScenarioXMLHandler.readTime(e, "StartTime"));
	}
}
