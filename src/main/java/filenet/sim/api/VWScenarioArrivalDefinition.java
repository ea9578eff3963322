/*
 * Holds one arrival of a scenario and converts it to and from its Arrival XML element. toXML
 * writes the name, the start time, the occurrence and recurrence when present, and one Field
 * element per name/value pair. fromXML reads the same pieces back through VWScenarioXMLHandler and
 * the occurrence and recurrence classes.
 */
package filenet.sim.api;

import org.w3c.dom.Element;

/**
 * A user-defined arrival of work: its start, occurrence and recurrence, and the field values the
 * new work gets.
 */
public class VWScenarioArrivalDefinition
{
	private String m_name;
	private Object m_startTime;
	private VWScenarioArrivalOccurrence m_occurrence;
	private VWScenarioArrivalRecurrence m_recurrence;
	/**
	 * Each row is a pair: [0] is the field name and [1] its value. The array is null when there
	 * are no fields.
	 */
	private String[][] m_fields;

	VWScenarioArrivalDefinition(String name, Object startTime, VWScenarioArrivalOccurrence occurrence, VWScenarioArrivalRecurrence recurrence, String[][] fields)
	{
		m_name = name;
		m_startTime = startTime;
		m_occurrence = occurrence;
		m_recurrence = recurrence;
		m_fields = fields;
	}

	public String getName() { return m_name; }
	public Object getStartTime() { return m_startTime; }
	public VWScenarioArrivalOccurrence getOccurrence() { return m_occurrence; }
	public VWScenarioArrivalRecurrence getRecurrence() { return m_recurrence; }
	public String[][] getFieldAssignments() { return m_fields; }

	public String toString()
	{
		// Example: an arrival named Orders whose occurrence has quantity 5 prints as "Orders (5
		// per occurrence)"; with no occurrence it prints just "Orders".
		return m_name + (m_occurrence == null ? "" : " (" + m_occurrence.getQuantity() + " per occurrence)");
	}

	void toXML(StringBuffer buf)
	{
		buf.append("<Arrival");
		VWScenarioXMLHandler.attr(buf, "Name", m_name);
		buf.append(">");
		VWScenarioXMLHandler.writeTime(buf, "StartTime", m_startTime);
		if (m_occurrence != null)
			m_occurrence.toXML(buf);
		if (m_recurrence != null)
			m_recurrence.toXML(buf);
		for (int i = 0; m_fields != null && i < m_fields.length; i++) {
			buf.append("<Field");
			VWScenarioXMLHandler.attr(buf, "Name", m_fields[i][0]);
			VWScenarioXMLHandler.attr(buf, "Value", m_fields[i][1]);
			buf.append("/>");
		}
		buf.append("</Arrival>");
	}

	static VWScenarioArrivalDefinition fromXML(Element e)
	{
		Element[] list = VWScenarioXMLHandler.children(e, "Field");
		String[][] fields = null;
		// With no Field children, fields stays null rather than an empty array, and toXML writes
		// no Field elements for null.
		if (list.length > 0) {
			fields = new String[list.length][];
			for (int i = 0; i < list.length; i++)
				fields[i] = new String[] {list[i].getAttribute("Name"), list[i].getAttribute("Value")};
		}
		return new VWScenarioArrivalDefinition(e.getAttribute("Name"), VWScenarioXMLHandler.readTime(e, "StartTime"),
			VWScenarioArrivalOccurrence.fromXML(VWScenarioXMLHandler.child(e, "Occurrence")),
			VWScenarioArrivalRecurrence.fromXML(VWScenarioXMLHandler.child(e, "Recurrence")), fields);
	}
}
