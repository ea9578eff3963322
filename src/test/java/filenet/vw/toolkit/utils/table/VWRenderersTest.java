/*
 * Renders values through the toolkit's table and list cell renderers and reads the text, icon and
 * tooltip of the returned labels; it also checks the name and action type lookups of
 * VWFunctionStrings. Tables are built from plain object arrays with the field renderer as the
 * default for Object, so every cell goes through that renderer.
 */
package filenet.vw.toolkit.utils.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWGuid;
import filenet.vw.api.VWParticipant;
import filenet.vw.toolkit.utils.VWFunctionStrings;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;

import org.junit.Test;

/**
 * Field, participant and colour renderers in a table and lists; the localized function names.
 */
public class VWRenderersTest
{
	@Test
	public void fieldValuesAreShownInATable() throws Exception
	{
		Object[][] rows = { { Boolean.TRUE }, { new VWParticipant("jdoe") }, { new Integer[] { Integer.valueOf(1), null, Integer.valueOf(3) } },
							{ new VWAttachment("Spec|the specification|3|OS1|{1}") }, { new VWGuid(new byte[16]) }, { new java.util.Vector() } };
		JTable table = new JTable(rows, new Object[] { "value" });
		table.setDefaultRenderer(Object.class, new VWFieldsCellRenderer());
		String[] shown = new String[rows.length];
		for (int i = 0; i < rows.length; i++)
			shown[i] = ((JLabel)table.prepareRenderer(table.getCellRenderer(i, 0), i, 0)).getText();
		assertEquals("True", shown[0]);
		assertEquals("jdoe", shown[1]);
		// An array is joined with semicolons and a null element shows as empty text: 1, null, 3
		// gives 1;;3.
		assertEquals("1;;3", shown[2]);
		// For an attachment the part before the first bar is shown.
		assertEquals("Spec", shown[3]);
		assertEquals("", shown[4]); // an undefined id shows nothing
		// An empty Vector renders as the various values marker.
		assertEquals("<various values>", shown[5]);
	}

	@Test
	public void textCellsAfterIconCellsShowNoIcon()
	{
		// A blank 8 x 8 image is enough as an icon.
		ImageIcon icon = new ImageIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB));
		Object[][] rows = { { icon }, { "plain" }, { new VWFieldDataForTable("a", new JLabel("label", icon, JLabel.LEFT)) }, { new VWFieldDataForTable("b", "text") } };
		JTable table = new JTable(rows, new Object[] { "value" });
		table.setDefaultRenderer(Object.class, new VWFieldsCellRenderer());
		for (int i = 0; i < rows.length; i++)
		{
			JLabel label = (JLabel)table.prepareRenderer(table.getCellRenderer(i, 0), i, 0);
			// Odd rows hold text and follow a row with an icon; the check is that the icon of the
			// row before does not carry over.
			if (i % 2 == 1)
				assertNull(label.getIcon());
		}
	}

	@Test
	public void participantsAndColoursAreShownInLists()
	{
		JList list = new JList();
		JLabel label = (JLabel)new VWParticipantListCellRenderer().getListCellRendererComponent(list,
			new VWParticipantItem(new VWParticipant("\"Reviewers\""), 2), 0, false, false);
		assertEquals("Reviewers", label.getText());
		// The tooltip keeps the full name with its quotes.
		assertEquals("\"Reviewers\"", label.getToolTipText());
		// only a name in quotes loses them
		assertEquals("\"half", ((JLabel)new VWParticipantListCellRenderer().getListCellRendererComponent(list, new VWParticipant("\"half"), 0, false, false)).getText());
		// A name with only an opening quote keeps it, and so does a name that is a single quote
		// character.
		assertEquals("\"", ((JLabel)new VWParticipantListCellRenderer().getListCellRendererComponent(list, new VWParticipant("\""), 0, false, false)).getText());

		VWColorListCellRenderer colours = new VWColorListCellRenderer();
		assertEquals("Blue", ((JLabel)colours.getListCellRendererComponent(list, VWColorListCellRenderer.COLOR_BLUE, 0, false, false)).getText());
		// A colour outside the available set is labelled Other.
		assertEquals("Other", VWColorListCellRenderer.getLabel(Color.BLACK).getText());
		assertEquals(5, VWColorListCellRenderer.getAvailableColors().length);
	}

	@Test
	public void systemFunctionsHaveLocalizedNames()
	{
		assertTrue(Arrays.asList(VWFunctionStrings.getLocalizedStrings()).containsAll(Arrays.asList("Timer - BeginTimer", "Checkpoint - EndCheckpoint", "Wait For Condition", "Assign")));
		// A localized name maps back to its action type; an unknown name gives -1, and 5 is no
		// action type, so its name is null.
		assertEquals(28, VWFunctionStrings.getActionType("Checkpoint - EndCheckpoint"));
		assertEquals(-1, VWFunctionStrings.getActionType("no function"));
		assertEquals(null, VWFunctionStrings.getLocalizedString(5)); // not an action type
	}
}
