/*
 * Drives the tabbed launch step panel against a locally started engine. It transfers the Claims
 * workflow, opens the panel as PEAdmin and checks its three parameter tables. It then enters an
 * invalid value and a valid one, and confirms that Launch adds one work item to the Inbox queue.
 */
package filenet.vw.apps.launchers.tabbed;

import static filenet.vw.toolkit.VWToolkitTestSupport.findAll;
import static filenet.vw.toolkit.VWToolkitTestSupport.startEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.toolkit.utils.VWCommandLineArgs;
import filenet.vw.toolkit.utils.VWSessionInfo;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The tabbed launch step: the launch step's parameters by access mode, typed values checked
 * against the field type, and Launch starts the workflow.
 */
public class VWTabbedLaunchStepPanelTest
{

	@Test
	public void fillInAndLaunch() throws Exception
	{
		String router = startEngine();
		VWSession admin = new VWSession("SysAdmin", "password", router);
		// The workflow is transferred before the panel is built, so the panel has a launch step to
		// show when init runs.
		admin.transfer(VWWorkflowDefinition.readFromFile("examples/designer/ClaimsWorkflow.xml"), "claims", false, true);

		VWSessionInfo sessionInfo = new VWSessionInfo(null, null, new VWCommandLineArgs(new String[] {"/name=PEAdmin", "/pw=PEAdminPW", "/cp=" + router}));
		VWTabbedLaunchStepPanel panel = new VWTabbedLaunchStepPanel();
		panel.init(sessionInfo);
		List<JTable> tables = findAll(panel, JTable.class);
		assertEquals(3, tables.size());
		JTable in = tables.get(0), inOut = tables.get(1);
		assertEquals("Amount", in.getValueAt(0, 0));
		assertEquals("ClaimNumber", inOut.getValueAt(0, 0));
		assertEquals(0, tables.get(2).getRowCount());

		// The second label is the status line; a typed value that does not parse for the field's
		// type is refused, and the offending text appears there.
		JLabel status = findAll(panel, JLabel.class).get(1);
		in.setValueAt("abc", 0, 1);
		assertTrue(status.getText(), status.getText().contains("abc"));
		in.setValueAt("1250.5", 0, 1);
		// An accepted entry is stored converted to a Double, not as the typed string.
		assertEquals(Double.valueOf(1250.5), in.getValueAt(0, 1));
		inOut.setValueAt("C-77", 0, 1);

		// Counting before the click lets the check hold even if Inbox already has items.
		int before = sessionInfo.getSession().getQueue("Inbox").fetchCount();
		for (JButton b : findAll(panel, JButton.class))
			if ("Launch".equals(b.getText()))
				b.doClick();
		assertTrue(status.getText(), status.getText().startsWith("Launched Claims"));
		assertEquals(before + 1, sessionInfo.getSession().getQueue("Inbox").fetchCount());
		panel.destroy();
	}
}
