/*
 * Sets up a queue, a workflow that routes to it and live work objects, then drives the result
 * pane's toolbar by tooltip: paging, locking, editing a field value, discarding, saving and
 * refreshing, each checked against the result table. Changes are only seen in the table again
 * after a save and a refresh. Because of that, the last loop finds the edited row again by its
 * work object number instead of assuming its position.
 */
package filenet.vw.toolkit.admin.result;

import static filenet.vw.toolkit.VWToolkitTestSupport.findAll;
import static filenet.vw.toolkit.VWToolkitTestSupport.lastMessageWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.toolkit.VWToolkitTestSupport;
import filenet.vw.toolkit.admin.result.resources.VWResource;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayInputStream;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Assume;
import org.junit.Test;

/**
 * The query result toolbar acting on the work objects of a queue (needs a display).
 */
public class VWAdminResultPaneTest
{
	/**
	 * Returns the first button in the controls panel whose tooltip equals the given text, or null
	 * when none matches, in which case the caller's doClick throws.
	 */
	private static AbstractButton button(VWAdminResultPane pane, String toolTip)
	{
		for (Object b : findAll(pane.getControlsPanel(), AbstractButton.class))
			if (toolTip.equals(((AbstractButton)b).getToolTipText()))
				return (AbstractButton)b;
		return null;
	}

	@Test
	public void toolbarButtonsActOnTheResultRows() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		VWSession session = VWToolkitTestSupport.logon().getSession();
		VWSystemConfiguration sysConfig = session.fetchSystemConfiguration();
		// The queue is created only when it is missing, so a rerun against the same engine does
		// not try to create it again.
		if (sysConfig.getQueueDefinition("Review") == null)
		{
			sysConfig.createQueueDefinition("Review", VWQueueDefinition.QUEUE_TYPE_PROCESS);
			sysConfig.commit();
		}
		// The launch step routes to step Check on queue Review, and the fields Count and Note
		// start as 7 and new, the values the later assertions expect.
		String xml = "<WorkFlowDefinition Name=\"ResultTest\"><Field Name=\"Count\" Type=\"int\" ValueExpr=\"7\"/><Field Name=\"Note\" Type=\"string\" ValueExpr=\"&quot;new&quot;\"/>"
				   + "<Map Name=\"Workflow\"><Step StepId=\"0\" Name=\"Launch\"><Route RouteId=\"1\" SourceStepId=\"0\" DestinationStepId=\"1\"/></Step>"
				   + "<Step StepId=\"1\" Name=\"Check\" QueueName=\"Review\"/></Map></WorkFlowDefinition>";
		session.transfer(VWWorkflowDefinition.read(new ByteArrayInputStream(xml.getBytes("UTF-8"))), "ResultTest", false, true);
		session.createLiveWorkObject(null, null, "ResultTest", 3);

		VWAdminResultPane pane = new VWAdminResultPane();
		pane.setTableModel(new VWAdminWOTableModel(session.getQueue("Review"), 2));
		JTable table = pane.getResultsTable();
		// The test expects two rows in the first set.
		assertEquals(2, table.getRowCount());
		button(pane, VWResource.s_nextSetMenuToolTip).doClick();
		assertEquals(2, pane.getTableModel().getSetNum());
		// Next set is disabled on set 2, so the test expects no third set; refresh returns to set
		// 1.
		assertFalse(button(pane, VWResource.s_nextSetMenuToolTip).isEnabled());
		button(pane, VWResource.s_refreshMenuToolTip).doClick();
		assertEquals(1, pane.getTableModel().getSetNum());

		int nNote = table.getColumnModel().getColumnIndex("Note");
		int nCount = table.getColumnModel().getColumnIndex("Count");
		// Column 0 holds the work object number, kept because the row order after a refresh is not
		// assumed.
		String wobNum = (String)table.getValueAt(0, 0);
		table.changeSelection(0, nCount, false, false);
		button(pane, VWResource.s_selectColumnMenuToolTip).doClick();
		// Lock puts the locking user in column 1; after save and refresh the same column reads
		// null.
		button(pane, VWResource.s_lockMenuToolTip).doClick();
		assertEquals("SysAdmin", table.getValueAt(0, 1));

		// The first text field in the controls panel edits the selected column of the selected
		// row, and postActionEvent applies the text as Enter would.
		JTextField value = findAll(pane.getControlsPanel(), JTextField.class).firstElement();
		assertEquals("7", value.getText());
		value.setText("many"); // not a number
		value.postActionEvent();
		// Text that does not parse for Count's int type is refused with a message and leaves the
		// cell as it was.
		assertNotNull(lastMessageWith("many is not a valid value of Count"));
		value.setText("8");
		value.postActionEvent();
		assertEquals(Integer.valueOf(8), table.getValueAt(0, nCount));
		button(pane, VWResource.s_discardAllMenuToolTip).doClick();
		// Discard all brings back the engine value 7 for the unsaved edit.
		assertEquals(Integer.valueOf(7), table.getValueAt(0, nCount));

		table.changeSelection(0, nNote, false, false);
		button(pane, VWResource.s_selectColumnMenuToolTip).doClick();
		value.setText("checked");
		value.postActionEvent();
		// Only the Note edit is pending here, since the Count edit was discarded before.
		button(pane, VWResource.s_saveMenuToolTip).doClick();

		button(pane, VWResource.s_refreshMenuToolTip).doClick();
		for (int i = 0; i < table.getRowCount(); i++)
			if (wobNum.equals(table.getValueAt(i, 0)))
			{
				assertEquals("checked", table.getValueAt(i, table.getColumnModel().getColumnIndex("Note")));
				assertNull(table.getValueAt(i, 1));
			}
	}
}
