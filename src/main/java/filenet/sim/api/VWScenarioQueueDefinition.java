/*
 * Holds a runtime queue's name, numeric id and operations. Only package code can build it or add
 * operations, as VWScenarioConfiguration.fromXML does.
 */
package filenet.sim.api;

import java.util.ArrayList;

/**
 * A queue in the runtime configuration of a scenario, with its operations.
 */
public class VWScenarioQueueDefinition
{
	private String m_name;
	private int m_id;
	private ArrayList m_operations = new ArrayList();

	VWScenarioQueueDefinition(String name, int id)
	{
		m_name = name;
		m_id = id;
	}

	public String getName() { return m_name; }
	public int getId() { return m_id; }

	void addOperation(VWScenarioOperationDefinition op)
	{
		m_operations.add(op);
	}

	public VWScenarioOperationDefinition[] getOperations()
	{
		// Returns null when no operations were added, which VWScenarioConfiguration.toXML tests
		// for before writing operations.
		if (m_operations.isEmpty())
			return null;
		return (VWScenarioOperationDefinition[])m_operations.toArray(new VWScenarioOperationDefinition[m_operations.size()]);
	}
}
