package filenet.sim.toolkit.designer.properties.resourcestab;

import static filenet.vw.toolkit.VWToolkitTestSupport.findAll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import filenet.sim.api.VWScenarioDefinition;
import filenet.sim.toolkit.designer.properties.VWSIMPropertyData;

import javax.swing.JTable;

import org.junit.Test;

/**
 * A shift added on the scenario canvas's Shifts tab has a duration, shown in its row, so the
 * scenario still validates for a launch.
 */
public class VWSIMShiftsPropertiesTabTest
{
	@Test
	public void addedShiftHasDuration() throws Exception
	{
		VWSIMPropertyData data = new VWSIMPropertyData(VWScenarioDefinition.readFromFile("examples/sim/scenarios/ClaimsBusyDay.xml"));
		VWSIMShiftsPropertiesTab tab = new VWSIMShiftsPropertiesTab();
		tab.init(data);
		tab.addItem("Morning");
		// Column 3 of the first row shows the new shift's default duration.
		assertEquals("8 Hours", findAll(tab, JTable.class).get(0).getValueAt(0, 3).toString());
		// A null from validate means there are no errors.
		assertNull(data.getScenarioDefinition().validate(null, false, false));
	}
}
