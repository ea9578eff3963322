/*
 * Logs on to the local engine and checks that VWGeneralPanel rejects a queue without a name. It
 * opens the General and import-operation pages of queue CQ over one VWAdaptorInfo. It deletes
 * floorDiv, imports it again, checks its second parameter, edits its description and deletes the
 * first row. After commit, a new logon reads back the queue description, the operation descriptor,
 * the deleted operation's absence and the operation count.
 */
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
import java.net.URL;
import java.net.URLClassLoader;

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
		// Without a display the test is skipped, since the panels need one.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		VWSystemConfiguration sysConfig = VWToolkitTestSupport.logon().getSession().fetchSystemConfiguration();

		// a new queue needs a name
		try
		{
			// A VWAdaptorInfo over null has no queue name, so checkForErrors must throw.
			new VWGeneralPanel(new VWAdaptorInfo(null)).checkForErrors();
			fail();
		}
		catch (Exception ex)
		{
			assertEquals("You must specify a valid name.", ex.getLocalizedMessage());
		}

		VWQueueDefinition queue = sysConfig.getQueueDefinition("CQ");
		VWAdaptorInfo adaptorInfo = new VWAdaptorInfo(queue);
		VWGeneralPanel general = new VWGeneralPanel(adaptorInfo);
		VWImportOperationPanel operations = new VWImportOperationPanel(new javax.swing.JFrame(), adaptorInfo, sysConfig);
		general.checkForErrors();
		assertEquals("CQ", general.getName());

		// the seed's operation goes, so that the import (the seed's configuration module over java.lang.Math) brings it back
		VWToolbarBorder toolbar = findAll(operations, VWToolbarBorder.class).firstElement();
		VWTable table = findAll(operations, VWTable.class).firstElement();
		// Before any change, the first row holds floorDiv.
		assertEquals("floorDiv", table.getValueAt(0, 0));
		table.setRowSelectionInterval(0, 0);
		toolbar.getButton(268435456).doClick(); // delete
		Thread thread = Thread.currentThread();
		// The current loader is saved, and the finally block restores it even if the import
		// throws.
		ClassLoader classPath = thread.getContextClassLoader();
		thread.setContextClassLoader(new URLClassLoader(new URL[0], null)); // the module loads through the libraries loader only
		try
		{
			toolbar.getButton(65536).doClick(); // import
		}
		finally
		{
			thread.setContextClassLoader(classPath);
		}
		// The search runs from the last row upward to find the imported floorDiv. nRow stays -1 if
		// it is absent.
		int nRow = table.getRowCount() - 1;
		while (nRow >= 0 && !"floorDiv".equals(table.getValueAt(nRow, 0)))
			nRow--;
		VWTable parameters = findAll(operations, VWTable.class).elementAt(1);
		// Selecting the row fills the second VWTable with floorDiv's parameters; row 1 must be
		// arg2 of type int.
		table.setRowSelectionInterval(nRow, nRow);
		assertEquals("arg2", parameters.getValueAt(1, 0));
		assertEquals("int", parameters.getValueAt(1, 1));
		// Column 1 is written through the model, and this text is later expected inside
		// F_OperationDescriptor.
		table.getModel().setValueAt("quotient rounded down", nRow, 1);
		// The name is kept before the delete, so the read-back can check that the operation is
		// gone.
		String deleted = (String)table.getValueAt(0, 0);
		table.setRowSelectionInterval(0, 0);
		toolbar.getButton(268435456).doClick(); // delete
		assertTrue(operations.isModified());

		// The description goes on the queue definition; update and commit then store it together
		// with the page edits.
		queue.setDescription("component queue of the test");
		sysConfig.updateQueueDefinition(queue);
		sysConfig.commit();

		// A new logon reads the stored configuration, not the objects edited above.
		VWQueueDefinition read = VWToolkitTestSupport.logon().getSession().fetchSystemConfiguration().getQueueDefinition("CQ");
		assertEquals("component queue of the test", read.getDescription());
		assertTrue(read.getOperation("floorDiv").getAttributeInfo().getFieldValue("F_OperationDescriptor").toString().contains("quotient rounded down"));
		assertNull(read.getOperation(deleted));
		// The stored operation count must equal the rows left in the table.
		assertEquals(table.getRowCount(), read.getOperations().length);
	}
}
