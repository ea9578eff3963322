package filenet.vw.toolkit.admin.property.integrator;

import static filenet.vw.toolkit.VWToolkitTestSupport.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.toolkit.VWToolkitTestSupport;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Test;

/**
 * The General and operations pages of a component queue (needs a display).
 */
public class VWComponentQueuePagesTest
{
	@Test
	public void queueSettingsAndImportedOperationsAreCommitted() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		VWSystemConfiguration sysConfig = VWToolkitTestSupport.logon().getSession().fetchSystemConfiguration();

		// a new queue needs a name
		try
		{
			new VWGeneralPanel(new VWAdaptorInfo(null)).checkForErrors();
			fail();
		}
		catch (Exception ex)
		{
			assertEquals("You must specify a valid name.", ex.getLocalizedMessage());
		}

		VWQueueDefinition queue = sysConfig.getQueueDefinition("CQ");
		queue.getAttributeInfo().setFieldValue("F_ComponentDescriptor",
			"<component><configuration_class>" + VWTestComponentConfiguration.class.getName() + "</configuration_class></component>");
		VWAdaptorInfo adaptorInfo = new VWAdaptorInfo(queue);
		VWGeneralPanel general = new VWGeneralPanel(adaptorInfo);
		VWImportOperationPanel operations = new VWImportOperationPanel(new javax.swing.JFrame(), adaptorInfo, sysConfig);
		general.checkForErrors();
		assertEquals("CQ", general.getName());

		((VWToolbarBorder)findAll(operations, VWToolbarBorder.class).firstElement()).getButton(65536).doClick(); // import
		VWTable table = (VWTable)findAll(operations, VWTable.class).firstElement();
		assertEquals(2, table.getRowCount());
		VWTable parameters = (VWTable)findAll(operations, VWTable.class).elementAt(1);
		table.setRowSelectionInterval(0, 0);
		assertEquals("a", parameters.getValueAt(0, 0));
		assertEquals("int", parameters.getValueAt(1, 1));
		table.getModel().setValueAt("the larger of a and b", 0, 1);
		table.setRowSelectionInterval(1, 1);
		((VWToolbarBorder)findAll(operations, VWToolbarBorder.class).firstElement()).getButton(268435456).doClick(); // delete ping
		assertTrue(operations.isModified());

		queue.setDescription("component queue of the test");
		sysConfig.updateQueueDefinition(queue);
		sysConfig.commit();

		VWQueueDefinition read = VWToolkitTestSupport.logon().getSession().fetchSystemConfiguration().getQueueDefinition("CQ");
		assertEquals("component queue of the test", read.getDescription());
		assertTrue(read.getOperation("max").getAttributeInfo().getFieldValue("F_OperationDescriptor").toString().contains("the larger of a and b"));
		assertNull(read.getOperation("ping"));
	}
}
