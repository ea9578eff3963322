/*
 * Builds the designer's scenario canvas over a scenario read from the examples, and checks that an
 * edit on one of its tabs reaches the designer as a coordination event that carries the scenario
 * object itself. The first test needs a running engine and a session made from command-line style
 * arguments. The second works on the general tab alone and fires focus loss by calling the field's
 * focus listeners directly, so it needs neither a focus owner nor an engine.
 */
package filenet.vw.toolkit.design.canvas.simulation;

import static filenet.vw.toolkit.VWToolkitTestSupport.findAll;
import static filenet.vw.toolkit.VWToolkitTestSupport.startEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import filenet.sim.api.VWScenarioDefinition;
import filenet.sim.toolkit.designer.properties.VWSIMPropertyData;
import filenet.sim.toolkit.designer.properties.generaltab.VWSIMGeneralTab;
import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.toolkit.design.property.event.IVWCoordinationEventListener;
import filenet.vw.toolkit.design.property.event.VWCoordinationEvent;
import filenet.vw.toolkit.utils.VWCommandLineArgs;
import filenet.vw.toolkit.utils.VWSessionInfo;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The designer's scenario canvas: its tabs, its Action menu, and an edit on a tab reaches the
 * designer as coordination event 726 with the scenario.
 */
public class VWScenarioCanvasPanelTest
{

	@Test
	public void editScenario() throws Exception
	{
		String router = startEngine();
		// The connection point returned by startEngine goes into the /cp argument together with
		// the name and password.
		VWSessionInfo sessionInfo = new VWSessionInfo(null, null, new VWCommandLineArgs(new String[] {"/name=SysAdmin", "/pw=password", "/cp=" + router}));
		VWDesignerCoreData coreData = new VWDesignerCoreData(sessionInfo, null, VWDesignerCoreData.MODE_DESIGNER);
		final List<VWCoordinationEvent> events = new ArrayList<VWCoordinationEvent>();
		// Every event the notifier sends is collected in order, so the last entry is the one
		// caused by the latest edit.
		coreData.getCoordinationEventNotifier().addCoordinationEventListener(new IVWCoordinationEventListener()
		{
			public void coordinationEventReceived(VWCoordinationEvent event)
			{
				events.add(event);
			}
		});
		VWSIMPropertyData data = new VWSIMPropertyData(VWScenarioDefinition.readFromFile("examples/sim/scenarios/ClaimsBusyDay.xml"));
		VWScenarioCanvasPanel panel = new VWScenarioCanvasPanel(data, coreData);

		// The first tabbed pane found in the panel holds the scenario's tabs; the test expects
		// five.
		assertEquals(5, findAll(panel, JTabbedPane.class).get(0).getTabCount());
		JMenu actionMenu = new JMenu();
		panel.initializeActionMenu(actionMenu);
		// initializeActionMenu fills the given menu, and its first item carries the scenario name
		// as read from the file.
		assertEquals("ClaimsBusyDay", actionMenu.getItem(0).getText());

		JTextField name = findAll(panel, JTextField.class).get(0);
		name.setText("ClaimsPeak");
		// Enter applies the new name to the scenario definition held by data, which is why getName
		// shows it and why the event parameter is that same instance.
		name.postActionEvent();
		VWCoordinationEvent last = events.get(events.size() - 1);
		assertEquals(726, last.getID());
		assertSame(data.getScenarioDefinition(), last.getParam());
		assertEquals("ClaimsPeak", data.getScenarioDefinition().getName());
		// Releases what the panel holds after the checks.
		panel.releaseReferences();
	}

	/** A name typed on the general tab reaches the scenario when the field loses the focus, without Enter. */
	@Test
	public void generalTabKeepsTextOnFocusLoss()
	{
		// A blank scenario definition; no engine is started for this test.
		VWSIMPropertyData data = new VWSIMPropertyData(new VWScenarioDefinition());
		final List<Object> changes = new ArrayList<Object>();
		data.getPropertyChangeEventNotifier().addPropertyChangeListener(e -> changes.add(e));
		VWSIMGeneralTab tab = new VWSIMGeneralTab();
		tab.init(data);
		JTextField name = findAll(tab, JTextField.class).get(0);
		for (FocusListener l : name.getFocusListeners())
			l.focusLost(new FocusEvent(name, FocusEvent.FOCUS_LOST));
		// Focus loss before any typing fires no property change, since the text has not changed.
		assertEquals(0, changes.size());
		name.setText("ClaimsPeak");
		// Calling every focus listener simulates losing the focus; exactly one change is expected
		// for the new name.
		for (FocusListener l : name.getFocusListeners())
			l.focusLost(new FocusEvent(name, FocusEvent.FOCUS_LOST));
		assertEquals("ClaimsPeak", data.getScenarioDefinition().getName());
		assertEquals(1, changes.size());
	}
}
