/*
 * Shows the scenario's roles in the item table with the queues each is assigned to; renaming is
 * always accepted.
 */
package filenet.sim.toolkit.designer.properties.resourcestab;

import filenet.sim.api.VWScenarioQueueAssignment;
import filenet.sim.api.VWScenarioRoleDefinition;

/**
 * The roles (jobs) of a scenario: name and the queues each works on.
 */
public class VWSIMRolesPropertiesTab extends VWSIMItemsTab
{
	protected String[] getColumnNames()
	{
		return new String[] {"Name", "Queues"};
	}

	protected Object[] getItems()
	{
		Object[] items = m_propertyData.getScenarioDefinition().getRoles();
		return items == null ? new Object[0] : items;
	}

	protected Object getValue(Object item, int col)
	{
		VWScenarioRoleDefinition r = (VWScenarioRoleDefinition)item;
		if (col == 0)
			return r.getName();
		VWScenarioQueueAssignment[] qa = r.getQueueAssignments();
		StringBuffer buf = new StringBuffer();
		// Queue names are joined with ", ", so queues A and B show as "A, B", and null assignments
		// show as "".
		for (int i = 0; qa != null && i < qa.length; i++)
			buf.append(i > 0 ? ", " : "").append(qa[i].getQueueName());
		return buf.toString();
	}

	protected boolean setName(Object item, String name)
	{
		((VWScenarioRoleDefinition)item).setName(name);
		return true;
	}

	protected void addItem(String name)
	{
		m_propertyData.getScenarioDefinition().createRole(name);
	}
}
