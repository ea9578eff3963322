/*
 * Runs a two-page wizard that collects an isolated region number and then asks the user to confirm
 * pruning that region. RegionInputPanel holds the editable number field. ConfirmationPanel reads
 * that field back through the outer dialog's m_regionInputPanel when it is refreshed, and shows
 * the value read-only under a warning. On finish, the dialog parses the same field again and
 * passes the number to the node's administration object to start the prune. It then logs an
 * informational message naming the region, so the field must hold an integer by then or getRegion
 * throws NumberFormatException.
 */
package filenet.vw.apps.taskman.pa;

import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskNumericProperty;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardControl;
import filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel;
import filenet.vw.apps.taskman.toolkit.dialog.VWTaskWizardDialog;
import filenet.vw.base.VWString;
import filenet.vw.base.logging.Level;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * <p>Title: PAPruneRegionDialog</p>
 * <p>Description: Dialog for pruning an isolated region</p>
 */

public class PAPruneRegionDialog extends VWTaskWizardDialog
{
	/**
	 * Node whose administration object performs the prune and whose message log receives the
	 * initiation entry; set once by the constructor and read by finish.
	 */
	PANode m_node = null;
	/**
	 * Kept as a field because both finish and ConfirmationPanel.refresh read the region number
	 * through it.
	 */
	RegionInputPanel m_regionInputPanel = null;
	ConfirmationPanel m_confirmPanel = null;

	/**
	 * Constructor
     *
	 * @param node The process analyzer node
	 */

	public PAPruneRegionDialog(PANode node)
	{
		// Parent frame, title and size come from the task core singleton and resource strings; the
		// size string is converted into a Dimension.
		super(VWTaskCore.getInstance().getMainFrame(), VWResource.PruneIsolatedRegion, VWStringUtils.stringToDimension(VWResource.PruneRegionDialogDim));

		// Turns off the base dialog's confirm-on-cancel setting for this dialog.
		super.setConfirmOnCancel(false);

		m_node = node;

		// Button index 2 is relabelled with the Prune resource text.
		this.setButtonText(2, VWResource.Prune);

		// The input panel is added before the confirmation panel, and the confirmation panel's
		// refresh depends on this field being assigned first.
		m_regionInputPanel = new RegionInputPanel();
		addWizardPanel(m_regionInputPanel);

		ConfirmationPanel m_confirmPanel = new ConfirmationPanel();
		addWizardPanel(m_confirmPanel);
	}

	/**
	 * Called when the finish button is clicked
	 */

	public void finish() throws Exception
	{
		// The region text is parsed again here rather than cached, so a non-integer entry throws
		// NumberFormatException out of finish before any prune is requested or message written.
		m_node.getPAAdministration().pruneIsolatedRegion(m_regionInputPanel.getRegion());

		// The pruning of the isolated region was initiated for region {0}

		m_node.writeMessage(Level.INFO,
			(new VWString(
				"filenet.vw.apps.taskman.pa.PAPruneRegionDialog.PruneRegionInitiated",
				"Prune isolated region initiated for region {0}.")).
				toString(new Integer(m_regionInputPanel.getRegion())));
	}

	/**
	 * Input panel for region
	 */

	public class RegionInputPanel extends JPanel implements IVWTaskWizardPanel, IVWTaskWizardControl, KeyListener
	{
		/**
		 * Numeric entry field; both the button-enable check and getRegion read its trimmed text.
		 */
		public JTextField m_region = null;

		/**
		 * Constructor
		 */

		public RegionInputPanel()
		{
			initLayout();
		}

		/**
		 * Gets the region number
		 * @return Region number
		 */

		public int getRegion() throws NumberFormatException
		{
			// Trims before parsing, so " 12 " yields 12, while empty or non-numeric text throws
			// NumberFormatException to the caller.
			return Integer.parseInt(m_region.getText().trim());
		}

		public void performValidation() throws Exception
		{
		}

		public String getInstructions()
		{
			return null;
		}

		public String getHelpPath()
		{
			return VWHelp.Help_Process_TaskManager + "pa_actions_prune_region.htm";
		}

        public boolean skipThisPanel() {
            return false;
        }

		public void refresh()
		{
		}

		public boolean allowButtonToBeEnabled(int button)
		{
			// Button index 1 stays disabled while the trimmed text is empty, so "   " keeps it off
			// and "5" turns it on; every other button is allowed.
			if (button == 1)
				return m_region.getText().trim().length() > 0;
			else
				return true;
		}

		/**
		 * Asks for the button states to be re-evaluated after each key release, so
		 * allowButtonToBeEnabled sees the text as it now stands.
		 */
		public void keyReleased(KeyEvent evt)
		{
			updateButtonState();
		}

		public void keyPressed(KeyEvent evt) {}
		public void keyTyped(KeyEvent evt) {}

		private void initLayout()
		{
			setLayout(new GridBagLayout());

			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.FIRST_LINE_START;
			c.fill = GridBagConstraints.HORIZONTAL;

			c.gridx = 0;
			// gridy starts at GridBagConstraints.RELATIVE (-1), so incrementing it puts this row
			// at 0.
			c.gridy++;
			c.weightx = 0; c.weighty = 0;
			c.insets = new Insets(0,10,0,0);
			add(new JLabel(VWResource.IsolatedRegion + ":"), c);

			c.gridx = 1;
			c.weightx = 0; c.weighty = 0;
			c.insets = new Insets(0,10,0,0);
			// The field starts empty, so button index 1 starts disabled until something is typed.
			m_region = new VWTaskNumericProperty("");
			m_region.setColumns(5);
			m_region.addKeyListener(this);
			add(m_region, c);

			c.gridx = 2;
			c.weightx = 1; c.weighty = 0;
			c.insets = new Insets(0,0,0,0);
			// Zero-width strut in column 2 takes all spare width (weightx 1), keeping the label
			// and field at their natural width on the left.
			add(Box.createHorizontalStrut(0), c);
		}
	} // RegionInputPanel

	/**
	 * Read-only review page showing the region entered on the previous page beside a warning
	 * message.
	 */
	public class ConfirmationPanel extends JPanel implements IVWTaskWizardPanel
	{
		/**
		 * Display-only field, created in getRegionPanel and refilled by refresh.
		 */
		JTextField m_region = null;

		/**
		 * Constructor
		 */

		public ConfirmationPanel()
		{
			initLayout();
		}

		public void performValidation() throws Exception
		{
		}

		public String getInstructions()
		{
			return null;
		}

		public String getHelpPath()
		{
			return VWHelp.Help_Process_TaskManager + "pa.htm";
		}

        public boolean skipThisPanel() {
            return false;
        }

		public void refresh()
		{
			// Shows the parsed value rather than the raw text, so an entry of "007" appears as 7;
			// non-integer text throws NumberFormatException here.
			m_region.setText("" + m_regionInputPanel.getRegion());
		}

		private void initLayout()
		{
			setLayout(new GridBagLayout());

			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.FIRST_LINE_START;
			c.fill = GridBagConstraints.HORIZONTAL;

			c.gridx = 0;
			c.gridy++;
			c.weightx = 1; c.weighty = 0;
			c.insets = new Insets(10,5,0,5);
			add(getMessagePanel(), c);

			c.gridx = 0;
			c.gridy++;
			c.weightx = 1; c.weighty = 0;
			c.insets = new Insets(30,5,0,5);
			add(getRegionPanel(), c);

			c.gridx = 0;
			c.gridy++;
			c.weightx = 1; c.weighty = 1;
			c.insets = new Insets(0,0,0,0);
			// The last row fills both directions with weighty 1, pushing the message and region
			// rows to the top of the page.
			c.fill = GridBagConstraints.BOTH;
			add(Box.createHorizontalStrut(0), c);
		}

		private JPanel getMessagePanel()
		{
			JPanel panel = new JPanel(new GridBagLayout());

			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.FIRST_LINE_START;
			c.fill = GridBagConstraints.HORIZONTAL;

			c.gridx = 0;
			c.gridy++;
			c.weightx = 0; c.weighty = 0;
			c.insets = new Insets(0,0,0,0);
			// Reuses the look-and-feel's standard warning icon so the page matches other warning
			// dialogs.
			JLabel warningIcon = new JLabel(UIManager.getIcon("OptionPane.warningIcon"), JLabel.LEFT);
			panel.add(warningIcon, c);

			c.gridx = 1;
			c.weightx = 1; c.weighty = 0;
			c.insets = new Insets(0,10,0,0);
			// A non-editable, word-wrapped text area with the label font and panel background acts
			// as a multi-line label for the confirmation text.
			JTextArea message = new JTextArea(2, 2);
			message.setEditable(false);
			message.setBackground(this.getBackground());
			message.setLineWrap(true);
			message.setWrapStyleWord(true);
			message.setFont((new JLabel()).getFont());
			message.setText(VWResource.PruneIsolatedRegionConfirmMsg);

			panel.add(message, c);

			return panel;
		}

		private JPanel getRegionPanel()
		{
			JPanel panel = new JPanel(new GridBagLayout());

			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.FIRST_LINE_START;
			c.fill = GridBagConstraints.HORIZONTAL;

			c.gridx = 0;
			c.gridy++;
			c.weightx = 0; c.weighty = 0;
			c.insets = new Insets(0,42,0,0);
			panel.add(new JLabel(VWResource.IsolatedRegion + ":"), c);

			c.gridx = 1;
			c.weightx = 0; c.weighty = 0;
			c.insets = new Insets(0,10,0,0);
			// Borderless, non-editable field in the label font, so the region value reads like a
			// label.
			m_region = new JTextField();
			m_region.setEditable(false);
			m_region.setColumns(5);
			m_region.setFont((new JLabel()).getFont());
			m_region.setBorder(null);
			panel.add(m_region, c);

			c.gridx = 2;
			c.weightx = 1; c.weighty = 0;
			c.insets = new Insets(0,0,0,0);
			panel.add(Box.createHorizontalStrut(1), c);

			return panel;
		}
	} // ConfirmationPanel
}
