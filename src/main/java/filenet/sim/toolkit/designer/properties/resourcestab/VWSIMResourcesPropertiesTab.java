/*
 * Shows the scenario's resource definitions in the item table, treating a null list as empty.
 */
package filenet.sim.toolkit.designer.properties.resourcestab;

import filenet.sim.api.VWScenarioResourceDefinition;
import filenet.sim.api.VWScenarioResourceType;

/**
 * The resources of a scenario: name, type, quantity, cost and performance.
 */
public class VWSIMResourcesPropertiesTab extends VWSIMItemsTab
{
	protected String[] getColumnNames()
	{
		return new String[] {"Name", "Type", "Quantity", "Cost", "Performance"};
	}

	protected Object[] getItems()
	{
		Object[] items = m_propertyData.getScenarioDefinition().getResources();
		return items == null ? new Object[0] : items;
	}

	protected Object getValue(Object item, int col)
	{
		VWScenarioResourceDefinition r = (VWScenarioResourceDefinition)item;
		switch (col) {
			case 0: return r.getName();
			// The type column shows the localized name of the type code.
			case 1: return VWScenarioResourceType.getLocalizedString(r.getType());
			case 2: return Integer.valueOf(r.getQuantity());
			case 3: return Double.valueOf(r.getCost());
			// Every column beyond 3 falls here, which with five columns means column 4.
			default: return Float.valueOf(r.getPerformance());
		}
	}

	protected boolean setName(Object item, String name)
	{
		((VWScenarioResourceDefinition)item).setName(name);
		return true;
	}

	protected void addItem(String name)
	{
		// A new resource is created with the typed name and fixed numeric starting values.
		m_propertyData.getScenarioDefinition().createResource(name, 1, 1, 0d, 1f);
	}
}
