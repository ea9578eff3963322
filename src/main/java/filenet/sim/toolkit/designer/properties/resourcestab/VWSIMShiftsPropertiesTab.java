/*
 * Shows the scenario's shifts in the item table. Renaming is refused, and a new shift gets its
 * duration set as soon as it is created.
 */
package filenet.sim.toolkit.designer.properties.resourcestab;

import filenet.sim.api.VWScenarioScheduleType;
import filenet.sim.api.VWScenarioShiftDefinition;
import filenet.sim.api.VWScenarioTimeDuration;
import filenet.sim.api.VWScenarioTimeUnitType;
import filenet.sim.api.VWScenarioXMLHandler;

/**
 * The shifts of a scenario: name, schedule, start time and duration. A shift's name cannot change;
 * a new shift lasts 8 hours.
 */
public class VWSIMShiftsPropertiesTab extends VWSIMItemsTab
{
	protected String[] getColumnNames()
	{
		return new String[] {"Name", "Schedule", "Start", "Duration"};
	}

	protected Object[] getItems()
	{
		Object[] items = m_propertyData.getScenarioDefinition().getShifts();
		return items == null ? new Object[0] : items;
	}

	protected Object getValue(Object item, int col)
	{
		VWScenarioShiftDefinition s = (VWScenarioShiftDefinition)item;
		switch (col) {
			case 0: return s.getName();
			case 1: return VWScenarioScheduleType.getLocalizedString(s.getScheduleType());
			case 3: return s.getDuration();
			// Covers column 2. Schedule type 1 shows the start time as a Date; any other type
			// shows the start time, cast to int, as converted by the XML handler.
			default: return s.getScheduleType() == 1 ? (Object)new java.util.Date(s.getStartTime()) : VWScenarioXMLHandler.convertTimeValue((int)s.getStartTime());
		}
	}

	protected boolean setName(Object item, String name)
	{
		// Returning false makes the base table drop the edit without firing a change.
		return false;
	}

	protected void addItem(String name)
	{
		// createShift returns the new shift, whose duration is then set in the same statement.
		m_propertyData.getScenarioDefinition().createShift(name).setDuration(new VWScenarioTimeDuration("8", VWScenarioTimeUnitType.HOURS));
	}
}
