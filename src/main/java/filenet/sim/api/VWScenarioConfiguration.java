/*
 * Holds the service name, isolated region and queue list of a scenario's runtime configuration,
 * and maps them to a Configuration element with nested Queue and Operation elements. toXML writes
 * each queue's name and id and then its operations. fromXML rebuilds the same tree, adding a
 * queue's operations before the queue itself is added. Only package code can add queues, through
 * addQueue.
 */
package filenet.sim.api;

import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * The runtime configuration of a scenario: the process-engine service and isolated region it was
 * generated for, and the queues there. Written by VWScenarioDefinition.toRuntimeXML.
 */
public class VWScenarioConfiguration
{
	private String m_serviceName;
	private int m_isolatedRegion;
	/**
	 * Insertion order is kept, so queues are written in the order they were added.
	 */
	private ArrayList m_queues = new ArrayList();

	VWScenarioConfiguration(String serviceName, int isolatedRegion)
	{
		m_serviceName = serviceName;
		m_isolatedRegion = isolatedRegion;
	}

	public String getServiceName() { return m_serviceName; }
	public int getIsolatedRegion() { return m_isolatedRegion; }

	void addQueue(VWScenarioQueueDefinition queue)
	{
		m_queues.add(queue);
	}

	public VWScenarioQueueDefinition[] getQueues()
	{
		// Returns null, not an empty array, when there are no queues; otherwise it returns a new
		// array each call, so changing it leaves the list unchanged.
		if (m_queues.isEmpty())
			return null;
		return (VWScenarioQueueDefinition[])m_queues.toArray(new VWScenarioQueueDefinition[m_queues.size()]);
	}

	void toXML(StringBuffer buf)
	{
		buf.append("<Configuration");
		VWScenarioXMLHandler.attr(buf, "ServiceName", m_serviceName);
		VWScenarioXMLHandler.attr(buf, "IsolatedRegion", Integer.valueOf(m_isolatedRegion));
		buf.append(">");
		for (int i = 0; i < m_queues.size(); i++) {
			VWScenarioQueueDefinition q = (VWScenarioQueueDefinition)m_queues.get(i);
			buf.append("<Queue");
			VWScenarioXMLHandler.attr(buf, "Name", q.getName());
			VWScenarioXMLHandler.attr(buf, "Id", Integer.valueOf(q.getId()));
			buf.append(">");
			VWScenarioOperationDefinition[] ops = q.getOperations();
			// Queues built by toRuntimeXML have no operations, so getOperations returns null, the
			// ops != null test skips the loop, and an empty Queue element is written.
			for (int j = 0; ops != null && j < ops.length; j++) {
				buf.append("<Operation");
				VWScenarioXMLHandler.attr(buf, "Name", ops[j].getName());
				VWScenarioXMLHandler.attr(buf, "Id", Integer.valueOf(ops[j].getId()));
				buf.append("/>");
			}
			buf.append("</Queue>");
		}
		buf.append("</Configuration>");
	}

	static VWScenarioConfiguration fromXML(Element e)
	{
		if (e == null)
			return null;
		// A missing IsolatedRegion attribute, or a missing Id on a queue or operation, reads as 0.
		VWScenarioConfiguration config = new VWScenarioConfiguration(e.getAttribute("ServiceName"), VWScenarioXMLHandler.intAttr(e, "IsolatedRegion", 0));
		Element[] queues = VWScenarioXMLHandler.children(e, "Queue");
		for (int i = 0; i < queues.length; i++) {
			VWScenarioQueueDefinition q = new VWScenarioQueueDefinition(queues[i].getAttribute("Name"), VWScenarioXMLHandler.intAttr(queues[i], "Id", 0));
			Element[] ops = VWScenarioXMLHandler.children(queues[i], "Operation");
			for (int j = 0; j < ops.length; j++)
				q.addOperation(new VWScenarioOperationDefinition(ops[j].getAttribute("Name"), VWScenarioXMLHandler.intAttr(ops[j], "Id", 0)));
			config.addQueue(q);
		}
		return config;
	}
}
