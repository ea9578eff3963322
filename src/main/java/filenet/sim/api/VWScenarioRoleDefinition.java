/*
 * A named role with an ordered list of queue assignments. It is written as a Role element with one
 * child per queue, and fromXML rebuilds it from such an element.
 */
package filenet.sim.api;

import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * A role (job) of a scenario and the queues it works on.
 */
public class VWScenarioRoleDefinition
{
	private String m_name;
	/**
	 * Keeps insertion order, which is also the order toXML writes.
	 */
	private ArrayList m_queues = new ArrayList();

	VWScenarioRoleDefinition(String name)
	{
		m_name = name;
	}

	public String getName() { return m_name; }
	public void setName(String name) { m_name = name; }

	public VWScenarioQueueAssignment createQueueAssignment(String queueName, int priorityType)
	{
		VWScenarioQueueAssignment qa = new VWScenarioQueueAssignment(queueName, priorityType);
		m_queues.add(qa);
		return qa;
	}

	/**
	 * Returns null for an empty list rather than an empty array.
	 */
	public VWScenarioQueueAssignment[] getQueueAssignments()
	{
		if (m_queues.isEmpty())
			return null;
		return (VWScenarioQueueAssignment[])m_queues.toArray(new VWScenarioQueueAssignment[m_queues.size()]);
	}

	public String toString()
	{
		return m_name;
	}

	void toXML(StringBuffer buf)
	{
		buf.append("<Role");
		VWScenarioXMLHandler.attr(buf, "Name", m_name);
		buf.append(">");
		for (int i = 0; i < m_queues.size(); i++)
			((VWScenarioQueueAssignment)m_queues.get(i)).toXML(buf);
		buf.append("</Role>");
	}

	static VWScenarioRoleDefinition fromXML(Element e)
	{
		VWScenarioRoleDefinition role = new VWScenarioRoleDefinition(e.getAttribute("Name"));
		Element[] list = VWScenarioXMLHandler.children(e, "QueueAssignment");
		for (int i = 0; i < list.length; i++)
			role.m_queues.add(VWScenarioQueueAssignment.fromXML(list[i]));
		return role;
	}
}
