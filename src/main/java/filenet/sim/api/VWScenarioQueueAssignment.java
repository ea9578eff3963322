/*
 * Holds one queue a role works on, its priority type and an ordered list of priority fields, and
 * maps them to a QueueAssignment element with PriorityField children. Fields enter only through
 * createPriorityField, which fromXML also uses, so reading and creating share one path and keep
 * the order the fields were given.
 */
package filenet.sim.api;

import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * A queue a role works on, and how it picks work from it (see VWScenarioPriorityType).
 */
public class VWScenarioQueueAssignment
{
	private String m_queueName;
	private int m_priorityType;
	private ArrayList m_fields = new ArrayList();

	VWScenarioQueueAssignment(String queueName, int priorityType)
	{
		m_queueName = queueName;
		m_priorityType = priorityType;
	}

	public String getQueueName() { return m_queueName; }
	public int getPriorityType() { return m_priorityType; }

	public VWScenarioPriorityField createPriorityField(String name, int fieldType, int orderType)
	{
		VWScenarioPriorityField field = new VWScenarioPriorityField(name, fieldType, orderType);
		m_fields.add(field);
		return field;
	}

	public VWScenarioPriorityField[] getPriorityFields()
	{
		// Returns null rather than an empty array when there are no fields; otherwise it returns a
		// new array each call.
		if (m_fields.isEmpty())
			return null;
		return (VWScenarioPriorityField[])m_fields.toArray(new VWScenarioPriorityField[m_fields.size()]);
	}

	public String toString()
	{
		// With the default texts, a queue named Claims with priority type 1 shows as Claims
		// (Priority fields).
		return m_queueName + " (" + VWScenarioPriorityType.getLocalizedString(m_priorityType) + ")";
	}

	void toXML(StringBuffer buf)
	{
		buf.append("<QueueAssignment");
		VWScenarioXMLHandler.attr(buf, "Queue", m_queueName);
		VWScenarioXMLHandler.attr(buf, "PriorityType", Integer.valueOf(m_priorityType));
		buf.append(">");
		// Fields are written in the order they were added, so their order survives a write and
		// read.
		for (int i = 0; i < m_fields.size(); i++)
			((VWScenarioPriorityField)m_fields.get(i)).toXML(buf);
		buf.append("</QueueAssignment>");
	}

	static VWScenarioQueueAssignment fromXML(Element e)
	{
		// Missing attributes take defaults: PriorityType 0 (DEFAULT), FieldType 0 and OrderType 1
		// (ASCENDING).
		VWScenarioQueueAssignment qa = new VWScenarioQueueAssignment(e.getAttribute("Queue"), VWScenarioXMLHandler.intAttr(e, "PriorityType", 0));
		Element[] list = VWScenarioXMLHandler.children(e, "PriorityField");
		for (int i = 0; i < list.length; i++)
			qa.createPriorityField(list[i].getAttribute("Name"), VWScenarioXMLHandler.intAttr(list[i], "FieldType", 0),
				VWScenarioXMLHandler.intAttr(list[i], "OrderType", 1));
		return qa;
	}
}
