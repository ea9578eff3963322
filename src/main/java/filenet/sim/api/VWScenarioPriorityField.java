/*
 * Holds a priority field's name, field type and order type. It is created through
 * VWScenarioQueueAssignment.createPriorityField and written as an empty PriorityField element with
 * all three values as attributes.
 */
package filenet.sim.api;

/**
 * A workflow field that orders the work a role takes from a queue.
 */
public class VWScenarioPriorityField
{
	private String m_name;
	private int m_fieldType;
	private int m_orderType;

	VWScenarioPriorityField(String name, int fieldType, int orderType)
	{
		m_name = name;
		m_fieldType = fieldType;
		m_orderType = orderType;
	}

	public String getName() { return m_name; }
	public int getFieldType() { return m_fieldType; }
	public int getOrderType() { return m_orderType; }

	public String toString()
	{
		// With the default texts, a field named Amount with order 2 shows as Amount Descending; an
		// order other than 1 or 2 shows the Unknown text.
		return m_name + " " + VWScenarioOrderType.getLocalizedString(m_orderType);
	}

	void toXML(StringBuffer buf)
	{
		buf.append("<PriorityField");
		VWScenarioXMLHandler.attr(buf, "Name", m_name);
		VWScenarioXMLHandler.attr(buf, "FieldType", Integer.valueOf(m_fieldType));
		VWScenarioXMLHandler.attr(buf, "OrderType", Integer.valueOf(m_orderType));
		buf.append("/>");
	}
}
