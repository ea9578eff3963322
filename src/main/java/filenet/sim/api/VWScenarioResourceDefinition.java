/*
 * Holds one scenario resource as plain fields and moves it to and from a self-closing Resource
 * element through VWScenarioXMLHandler. toXML writes every field as an attribute, and fromXML
 * reads the same attribute names back, so the two must change together. Only the name can be
 * changed after construction.
 */
package filenet.sim.api;

import org.w3c.dom.Element;

/**
 * A resource of a scenario: a number of workers of one type, with a cost and a performance
 * factor (1 is normal speed).
 */
public class VWScenarioResourceDefinition
{
	/**
	 * Written as the Id attribute; fromXML uses 0 when the attribute is missing or empty.
	 */
	private int m_id;
	private String m_name;
	/**
	 * A VWScenarioResourceType code; fromXML uses 1 (HUMAN) when the attribute is missing.
	 */
	private int m_type;
	private int m_quantity;
	private double m_cost;
	private float m_performance;

	/**
	 * Package-private, so instances come from fromXML or from other code in this package.
	 */
	VWScenarioResourceDefinition(int id, String name, int type, int quantity, double cost, float performance)
	{
		m_id = id;
		m_name = name;
		m_type = type;
		m_quantity = quantity;
		m_cost = cost;
		m_performance = performance;
	}

	public int getId() { return m_id; }
	public String getName() { return m_name; }
	public void setName(String name) { m_name = name; }
	public int getType() { return m_type; }
	public int getQuantity() { return m_quantity; }
	public double getCost() { return m_cost; }
	public float getPerformance() { return m_performance; }

	public String toString()
	{
		// Example: name "Clerk", type 1 and quantity 3 give "Clerk (Human, 3)" with the default
		// text; an unknown type shows as "Unknown (n)".
		return m_name + " (" + VWScenarioResourceType.getLocalizedString(m_type) + ", " + m_quantity + ")";
	}

	void toXML(StringBuffer buf)
	{
		buf.append("<Resource");
		// attr skips only null values, so the boxed numbers are always written, while a null name
		// leaves out the Name attribute.
		VWScenarioXMLHandler.attr(buf, "Id", Integer.valueOf(m_id));
		VWScenarioXMLHandler.attr(buf, "Name", m_name);
		VWScenarioXMLHandler.attr(buf, "Type", Integer.valueOf(m_type));
		VWScenarioXMLHandler.attr(buf, "Quantity", Integer.valueOf(m_quantity));
		VWScenarioXMLHandler.attr(buf, "Cost", Double.valueOf(m_cost));
		VWScenarioXMLHandler.attr(buf, "Performance", Float.valueOf(m_performance));
		buf.append("/>");
	}

	static VWScenarioResourceDefinition fromXML(Element e)
	{
		// Id, Type and Quantity fall back to 0, 1 and 1 when empty. Cost and Performance have no
		// default, so an empty or missing attribute makes parseDouble or parseFloat throw
		// NumberFormatException.
		return new VWScenarioResourceDefinition(VWScenarioXMLHandler.intAttr(e, "Id", 0), e.getAttribute("Name"),
			VWScenarioXMLHandler.intAttr(e, "Type", 1), VWScenarioXMLHandler.intAttr(e, "Quantity", 1),
			Double.parseDouble(e.getAttribute("Cost")), Float.parseFloat(e.getAttribute("Performance")));
	}
}
