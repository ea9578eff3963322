/*
 * Opens the example claims workflow in the designer workflow pane, with no logon data, and works
 * on it through the pane's own calls and the Swing controls found inside it. open runs before each
 * test and reads the file again, so the map deleted in one test is back for the other. The
 * parameter test takes lists, combo boxes and text areas by their index inside the pane, so it
 * depends on the order in which the pane adds them.
 */
package filenet.vw.toolkit.design.mapui;

import static filenet.vw.toolkit.VWToolkitTestSupport.findAll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.toolkit.design.canvas.process.VWProcessCanvasPanel;
import filenet.vw.toolkit.utils.VWCommandLineArgs;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.mapui.VWMap;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

/**
 * The designer's workflow pane on the example workflow: submaps from the map toolbar's actions,
 * and a step's parameters (add, access mode, prompt) through the Parameters tab's controls.
 */
public class VWDesignerWorkflowPaneTest
{
	/**
	 * Rebuilt before each test over the workflow read from the file.
	 */
	private VWDesignerWorkflowPane m_pane;
	private VWWorkflowDefinition m_workflow;

	@Before
	public void open() throws Exception
	{
		// Asks AWT for headless mode so the pane is built without a display; it takes effect only
		// if AWT has not read the property yet.
		System.setProperty("java.awt.headless", "true");
		m_workflow = VWWorkflowDefinition.readFromFile("examples/designer/ClaimsWorkflow.xml");
		// Empty command-line arguments give session info with no name, password or connection
		// point.
		VWSessionInfo sessionInfo = new VWSessionInfo(null, null, new VWCommandLineArgs(new String[0]));
		m_pane = new VWDesignerWorkflowPane(new VWDesignerCoreData(sessionInfo, null, VWDesignerCoreData.MODE_DESIGNER));
		m_pane.setWorkflowDefinition(m_workflow);
	}


	@Test
	public void deleteSubmapAndMaps()
	{
		assertTrue(m_pane.getMapCache().isEditable("Escalate"));
		m_pane.displayMap(m_pane.getMapCache().getMap("Escalate"));
		// Action 501 is sent with the Escalate map on display; the test expects it to delete that
		// map, leaving one map in the workflow.
		m_pane.toolbarActionPerformed(this, 501, null);
		assertEquals(1, m_workflow.getMaps().length);
		assertFalse(m_pane.getMapCache().isMapExist("Escalate", true));
		// isSystemMap is static and depends only on the name: Workflow is a system map, Escalate
		// is not.
		assertTrue(VWDesignerWorkflowPane.isSystemMap("Workflow"));
		assertFalse(VWDesignerWorkflowPane.isSystemMap("Escalate"));
	}

	@Test
	public void editStepParameters()
	{
		VWProcessCanvasPanel canvas = findAll(m_pane, VWProcessCanvasPanel.class).get(0);
		// The start step of the main map is the step whose parameters are edited.
		VWStepDefinition launch = (VWStepDefinition)m_workflow.getMainMap().getStartStep();
		canvas.selectStep(launch);
		List<JList> lists = findAll(m_pane, JList.class);
		JList available = lists.get(0), selected = lists.get(1);
		// The test expects four entries in the first list and two in the second for the start
		// step.
		assertEquals(4, available.getModel().getSize());
		assertEquals(2, selected.getModel().getSize());

		// add the Approved field as a parameter (in/out)
		available.setSelectedIndex(0);
		// Each button labelled Add is clicked, moving the selected field into the step's
		// parameters.
		for (JButton b : findAll(m_pane, JButton.class))
			if ("Add".equals(b.getText()))
				b.doClick();
		VWParameterDefinition approved = launch.getParameterDefinition("Approved");
		assertNotNull(approved);
		// A field added this way gets mode 3, in/out as the comment above says.
		assertEquals(3, approved.getMode());

		// Amount: access mode Out, new prompt
		selected.setSelectedIndex(0);
		// Index 1 is the access mode box, enabled once a parameter is selected; choosing entry 1
		// stores mode 2, so list index and stored mode differ by one.
		JComboBox mode = findAll(m_pane, JComboBox.class).get(1);
		assertTrue(mode.isEnabled());
		mode.setSelectedIndex(1);
		findAll(m_pane, JTextArea.class).get(0).setText("Amount in dollars");
		VWParameterDefinition amount = launch.getParameterDefinition("Amount");
		assertEquals(2, amount.getMode());
		assertEquals("Amount in dollars", amount.getDescription());
		// The edits mark the pane's property data dirty.
		assertTrue(m_pane.getAuthPropertyData().isDirty());

		// a step with no step selected shows nothing
		canvas.selectStep(null);
		// With no step selected the first list empties.
		assertEquals(0, available.getModel().getSize());
		assertNull(canvas.getSelectedStep());
	}
}
