/*
 * Checks the console message model's ordering and trimming. It also checks that a four-digit
 * numeric property in a tab panel rejects non-digits and over-long input, and rejects an empty
 * value on validation.
 */
package filenet.vw.apps.taskman.message;

import static org.junit.Assert.*;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskNumericProperty;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.base.logging.Level;

import org.junit.Test;

/**
 * The console keeps the newest messages first, up to its maximum; its options take a number of
 * up to four digits that must not be empty.
 */
public class VWConsoleMsgTableModelTest
{
	@Test
	public void newestFirstUpToTheMaximum()
	{
		VWConsoleMsgTableModel model = new VWConsoleMsgTableModel();
		for (int i = 0; i < 5; i++)
			model.addMessage(new VWConsoleMsg(i == 4 ? Level.SEVERE : Level.INFO, "message " + i, "Case Analyzer"));
		assertEquals("message 4", model.getValueAt(0, VWConsoleMsgTableModel.MESSAGE_COL));
		assertEquals("Case Analyzer", model.getValueAt(0, VWConsoleMsgTableModel.SOURCE_COL).toString());
		// Lowering the maximum drops the oldest rows: of messages 4, 3, 2, 1, 0, rows 0 to 2 keep
		// 4, 3 and 2.
		model.setMaxMessages(3);
		assertEquals(3, model.getRowCount());
		assertEquals("message 2", model.getValueAt(2, VWConsoleMsgTableModel.MESSAGE_COL));
	}

	@Test
	public void maximumMessagesIsRequiredAndNumeric() throws Exception
	{
		VWTaskNumericProperty max = new VWTaskNumericProperty("100", "####");
		max.setName("Maximum Messages");
		VWTaskTabPanel panel = new VWTaskTabPanel();
		panel.add(max, null, true);
		panel.validateTextFields();
		// Text that does not fit the #### pattern is refused as a whole, leaving the old value in
		// place.
		max.setText("12x45");
		assertEquals("100", max.getText());
		max.setText("");
		// Six digits exceed the four-digit pattern, so nothing is inserted and the field stays
		// empty.
		max.replaceSelection("123456");
		assertEquals("", max.getText());
		try
		{
			panel.validateTextFields();
			fail();
		}
		catch (VWException e)
		{
			assertTrue(e.getMessage().contains("Maximum Messages"));
		}
	}
}
