/*
 * Opens VWConfigPerformancePane on the fetched region configuration and finds its controls by
 * type. The first combo is the database operation count, the second is the instruction count, the
 * first check box is attachment tracking, and the only text field outside a combo is the object
 * store name. The test checks that stored values are shown and that 20000 is refused with a
 * message. It then updates, commits and reads the new values back over a new logon.
 */
package filenet.vw.toolkit.admin.property.region;

import static filenet.vw.toolkit.VWToolkitTestSupport.findAll;
import static filenet.vw.toolkit.VWToolkitTestSupport.lastMessageWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.toolkit.VWToolkitTestSupport;

import java.awt.GraphicsEnvironment;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * Region performance settings through the real pane (needs a display for its message boxes).
 */
public class VWConfigPerformancePaneTest
{
	@Test
	public void settingsAreReadChangedAndCommitted() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		VWSystemConfiguration sysConfig = VWToolkitTestSupport.logon().getSession().fetchSystemConfiguration();
		boolean bTracking = sysConfig.getTrackAttachmentReferences();
		VWConfigPerformancePane pane = new VWConfigPerformancePane(sysConfig);
		Vector combos = findAll(pane, JComboBox.class);
		JCheckBox tracking = findAll(pane, JCheckBox.class).firstElement();
		JTextField objectStore = null;
		// Editable combos hold their own JTextField editors, so fields with a JComboBox ancestor
		// are skipped, leaving the object store field.
		for (Object field : findAll(pane, JTextField.class))
			if (SwingUtilities.getAncestorOfClass(JComboBox.class, (JTextField)field) == null)
				objectStore = (JTextField)field;

		// read: the stored values are shown
		assertEquals(String.valueOf(sysConfig.getMaxDBOperations()), ((JComboBox)combos.elementAt(0)).getSelectedItem());

		// a count above 10000 is refused and the stored one is put back
		((JComboBox)combos.elementAt(0)).setSelectedItem("20000");
		// update returns false; VWToolkitTestSupport's watcher answers the message box and records
		// its text for lastMessageWith.
		assertFalse(pane.update());
		assertNotNull(lastMessageWith("20000 is not a valid number of database operations"));
		assertEquals(String.valueOf(sysConfig.getMaxDBOperations()), ((JComboBox)combos.elementAt(0)).getSelectedItem());

		((JComboBox)combos.elementAt(0)).setSelectedItem("300");
		((JComboBox)combos.elementAt(1)).setSelectedItem("1234");
		// Inverting the stored setting makes the change visible whichever value was stored.
		tracking.setSelected(!bTracking);
		objectStore.setText("OS1");
		// With valid values update returns true, and commit stores them.
		assertTrue(pane.update());
		sysConfig.commit();

		// A new logon reads what was stored, not the edited configuration object.
		VWSystemConfiguration read = VWToolkitTestSupport.logon().getSession().fetchSystemConfiguration();
		assertEquals(300, read.getMaxDBOperations());
		assertEquals(1234, read.getMaxInstructions());
		assertEquals(!bTracking, read.getTrackAttachmentReferences());
		assertEquals("OS1", read.getObjectStoreSymbolicName());
	}
}
