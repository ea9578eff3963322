/*
 * Builds a Swing pane that shows and edits some settings of a VWSystemConfiguration: the
 * per-transaction limits on database operations and instructions, attachment reference tracking,
 * and the object store symbolic name. The constructor stacks three bordered sub-panels, and each
 * builder reads its starting values from the configuration as it creates its controls. The
 * performance builder also records the original limits, which later serve as the change baseline
 * and as the fallback after rejected input. update() validates the editable combo boxes, writes
 * back only the values that differ, and sets m_bDirty. releaseResources() nulls every control and
 * the configuration, so it must come after any update() call.
 */
package filenet.vw.toolkit.admin.property.region;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWKeyAdapter;
import filenet.vw.toolkit.utils.table.VWLabelListCellRenderer;
import filenet.vw.toolkit.utils.uicontrols.border.VWTitledBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class VWConfigPerformancePane extends JPanel
{
	/**
	 * Pixel width of the horizontal strut in the last column of each sub-panel. It sets a minimum
	 * preferred width for that column.
	 */
	private static final int COLUMN_WIDTH = 60;

	/**
	 * These margins are reused as the insets of every cell in the pane and its sub-panels.
	 */
	private static final int TOP_MARGIN = 4;
	private static final int BOTTOM_MARGIN = 4;
	private static final int LEFT_MARGIN = 4;
	private static final int RIGHT_MARGIN = 10;

	/**
	 * Created only by createStatisticsPanel, which the constructor does not call, so update() and
	 * releaseResources() check it for null.
	 */
	protected JCheckBox m_enableStatisticsCheckBox = null;
	protected JComboBox m_opPerTxComboBox = null;
	protected JComboBox m_instPerTxComboBox = null;
	protected JCheckBox m_enableTrackAttachmentsCheckBox = null;
	protected JTextField m_objectStoreIdTextField = null;
	/**
	 * Read by the panel builders and the fetch methods, written by update(), and set to null by
	 * releaseResources().
	 */
	protected VWSystemConfiguration m_sysConfig = null;
	/**
	 * Backs an editable combo box, so the selected item is a String that is either one of the
	 * presets or free text typed by the user.
	 */
	protected DefaultComboBoxModel m_modelOperationPerTx  = null;
	protected DefaultComboBoxModel m_modelInstructionPerTx = null;
	/**
	 * Captured from the configuration when the performance panel is built. It is compared with the
	 * fetched value to detect a change and restored into the combo box after invalid input.
	 */
	protected int m_originalMaxOpPerTx;
	protected int m_originalMaxInstPerTx;
	
	/**
	 * Set by update() whenever any field differs from the configuration; nothing in this class
	 * resets it to false.
	 */
	public boolean m_bDirty = false;

	public VWConfigPerformancePane(VWSystemConfiguration sysConfig)
	{
		// Any exception thrown while building is logged, and the pane is left with whatever
		// sub-panels were already added.
		try
		{
			m_sysConfig = sysConfig;
			setLayout(new GridBagLayout());

			GridBagConstraints gbConst = new GridBagConstraints();
			gbConst.gridwidth = 1;
			gbConst.gridheight = 1;
			gbConst.anchor = GridBagConstraints.FIRST_LINE_START;
			gbConst.gridx = 0;
			gbConst.gridy = 0;
			gbConst.insets = new Insets(TOP_MARGIN, LEFT_MARGIN, BOTTOM_MARGIN, RIGHT_MARGIN);
			gbConst.weightx = 1.0;
			gbConst.weighty = 0.0;
			gbConst.fill = GridBagConstraints.HORIZONTAL;

			// The row index is incremented before the first add, so the sub-panels occupy rows 1
			// to 3. GridBagLayout only uses the relative order, so the empty row 0 takes no space.
			gbConst.gridy++;
			add(createPerformancePanel(), gbConst);
			gbConst.gridy++;
			add(createTrackAttachmentsPanel(), gbConst);
			gbConst.gridy++;
			add(createObjectStoreIdPanel(), gbConst);

			// Add something to cause the last label to stay at the top.
			//
			gbConst.gridx = 0;
			gbConst.gridy++;
			gbConst.gridwidth = GridBagConstraints.REMAINDER;
			gbConst.weightx = 1.0;
			gbConst.weighty = 1.0;
			// The strut is the only cell with weighty 1.0, so it absorbs all extra vertical space
			// and keeps the sub-panels pinned to the top.
			add(Box.createVerticalStrut(100), gbConst);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
	
	public int fetchMaxInstructionPerTx()
	{
		// Stays 0 when nothing is selected, when the text fails to parse, or when the range check
		// rejects the value. A result of 0 therefore means "not usable".
		int iMaxInstructionPerTx = 0;
		String sMaxInstructionPerTx = (String)m_modelInstructionPerTx.getSelectedItem();
		if(sMaxInstructionPerTx != null) 
		{
			try
			{
				iMaxInstructionPerTx  = Integer.valueOf(sMaxInstructionPerTx).intValue();
				// The 1 to 10000 range is enforced only for a configuration retrieved from the
				// server. Otherwise any parsed integer is returned, including 0 or a negative
				// value.
				if(!m_sysConfig.getIsRetrievedFromServer())
				{
					// we allow custom string for admin service and old servers.
					//
				}
				else if(iMaxInstructionPerTx > 10000 || iMaxInstructionPerTx < 1)
				{
					iMaxInstructionPerTx = 0;
					JOptionPane.showMessageDialog(this, 
							VWResource.InvalidMaxInstPerTx.toString(sMaxInstructionPerTx), 
							VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
					// Restoring the original value means a later fetch sees a valid entry. For
					// example, "20000" on a server configuration shows the error, puts the
					// original value back, and returns 0.
					m_modelInstructionPerTx.setSelectedItem(String.valueOf(m_originalMaxInstPerTx));					
				}
			}
			catch(NumberFormatException e)
			{
				// Reached for text such as "abc" whatever the server flag is. The assignment never
				// ran, so 0 is returned.
				JOptionPane.showMessageDialog(this, 
						VWResource.InvalidMaxInstPerTx.toString(sMaxInstructionPerTx), 
						VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
				m_modelInstructionPerTx.setSelectedItem(String.valueOf(m_originalMaxInstPerTx));
			}
		}
		return iMaxInstructionPerTx;
	}
	/**
	 * Parses and validates the operation count exactly as fetchMaxInstructionPerTx does for
	 * instructions, but uses its own error text and baseline.
	 */
	public int fetchMaxOperationPerTx()
	{
		int iMaxOperationPerTx = 0;
		String sMaxOperationPerTx = (String)m_modelOperationPerTx.getSelectedItem();
		if(sMaxOperationPerTx != null) 
		{
			try
			{
				iMaxOperationPerTx = Integer.valueOf(sMaxOperationPerTx).intValue();
				if(!m_sysConfig.getIsRetrievedFromServer())
				{
					// we allow custom string for admin service and old servers.
					//
				}
				else if(iMaxOperationPerTx > 10000 || iMaxOperationPerTx < 1)
				{
					iMaxOperationPerTx = 0;
					JOptionPane.showMessageDialog(this, 
							VWResource.InvalidMaxDbOpPerTx.toString(sMaxOperationPerTx), 
							VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
					m_modelOperationPerTx.setSelectedItem(String.valueOf(m_originalMaxOpPerTx));
				}
			}
			catch(NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this,
						VWResource.InvalidMaxDbOpPerTx.toString(sMaxOperationPerTx),
						VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
				m_modelOperationPerTx.setSelectedItem(String.valueOf(m_originalMaxOpPerTx));
			}
		}
		return iMaxOperationPerTx;
	}
	/**
	 * Copies changed controls back into the system configuration and sets m_bDirty for each field
	 * that differs. Returns false when a count was rejected for a server-retrieved configuration
	 * or a configuration value could not be set.
	 */
	public boolean update()
	{
		// Starts true and is cleared only by a rejected count on a server configuration, a failed
		// object store setter, or an unexpected exception.
		boolean bSuccess = true;
		int iMaxOperationPerTx = 0;
		int iMaxInstructionPerTx = 0;
		try
		{
			if (m_enableStatisticsCheckBox != null)
			{
				// XOR is true only when the stored flag and the checkbox differ, so the setter and
				// the dirty flag are touched only on a real change.
				if (m_sysConfig.getStatisticsCollection() ^ m_enableStatisticsCheckBox.isSelected())
				{
					m_bDirty = true;
					m_sysConfig.setStatisticsCollection(m_enableStatisticsCheckBox.isSelected());
				}
			}
			// The instruction count is fetched only after the operation count is accepted, so at
			// most one validation dialog appears per call.
			iMaxOperationPerTx =  fetchMaxOperationPerTx(); 
			if(iMaxOperationPerTx > 0 ) 
			{
				if(iMaxOperationPerTx != m_originalMaxOpPerTx)
				{
					m_bDirty = true;
					m_sysConfig.setMaxDBOperations(iMaxOperationPerTx);
				}
				iMaxInstructionPerTx = fetchMaxInstructionPerTx();
				if(iMaxInstructionPerTx > 0) 
				{
					if(iMaxInstructionPerTx != m_originalMaxInstPerTx)
					{
						m_bDirty = true;
						m_sysConfig.setMaxInstructions(iMaxInstructionPerTx);
					}
				}
				else
				{
					// A rejected or nonpositive count fails the update only for a server
					// configuration. For a local one, typing "-5" returns -5, the value is not
					// written, and bSuccess stays true.
					bSuccess = !m_sysConfig.getIsRetrievedFromServer();
				}
			}
			else
			{
				bSuccess = !m_sysConfig.getIsRetrievedFromServer();
			}
			
			// Like the statistics check, this writes only when the checkbox and the stored flag
			// disagree.
			if (m_sysConfig.getTrackAttachmentReferences() ^ m_enableTrackAttachmentsCheckBox.isSelected())
			{
				m_bDirty = true;
				m_sysConfig.setTrackAttachmentReferences(m_enableTrackAttachmentsCheckBox.isSelected());
			}

			try 
			{
				String newObjectStoreSymbolicName = m_objectStoreIdTextField.getText();
				String currentObjectStoreSymbolicName = null;
				// If the current name cannot be read, the error is printed and the current name
				// stays null, which forces the write below.
				try {
					currentObjectStoreSymbolicName = m_sysConfig.getObjectStoreSymbolicName();
				} 
				catch (VWException ex) 
				{
					ex.printStackTrace();
				} 	
				// The name is written when the current one is null or its text differs. Current
				// "OS1" with field "OS1" writes nothing. The first clause catches a null new name
				// before contentEquals could receive it.
				if ((newObjectStoreSymbolicName == null && currentObjectStoreSymbolicName != null)
						|| (currentObjectStoreSymbolicName == null)
						|| (currentObjectStoreSymbolicName.contentEquals(newObjectStoreSymbolicName)==false))
				{
					m_bDirty = true;
					m_sysConfig.setObjectStoreSymbolicName(newObjectStoreSymbolicName);
				}
			} 
			catch (VWException ex) //setObjectStoreSymbolicName may throw an exception
			{
				ex.printStackTrace();
				JOptionPane.showMessageDialog(this, 
						ex.getLocalizedMessage(),
						VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
				bSuccess = false;
			} 
		}
		catch (Exception ex)
		{
			// Any other failure, such as a control that was never built, is logged and makes the
			// result false.
			VWDebug.logException(ex);
			bSuccess = false;
		}

		return bSuccess;
	}

	public void releaseResources()
	{
		// Each control is emptied and nulled, and the whole pane is cleared at the end. After this
		// call the fetch methods and update() would find null fields.
		if (m_enableStatisticsCheckBox != null)
		{
			m_enableStatisticsCheckBox.removeAll();
			m_enableStatisticsCheckBox = null;
		}
		if (m_opPerTxComboBox != null)
		{
			// removeAllItems empties the shared model as well, so the later removeAllElements on
			// the same model finds it already empty.
			m_opPerTxComboBox.removeAllItems();
			m_opPerTxComboBox.removeAll();
			m_opPerTxComboBox = null;
		}
		if (m_instPerTxComboBox != null)
		{
			m_instPerTxComboBox.removeAllItems();
			m_instPerTxComboBox.removeAll();
			m_instPerTxComboBox = null;
		}

		if (m_enableTrackAttachmentsCheckBox != null)
		{
			m_enableTrackAttachmentsCheckBox.removeAll();
			m_enableTrackAttachmentsCheckBox = null;
		}

		if(m_objectStoreIdTextField != null)
		{
			m_objectStoreIdTextField.removeAll();
			m_objectStoreIdTextField = null;
		}
		
		// Dropping the configuration reference here means no method of this pane can read or write
		// settings afterwards.
		m_sysConfig = null;
		
		if (m_modelOperationPerTx  != null) 
		{
			m_modelOperationPerTx.removeAllElements();
			m_modelOperationPerTx = null;
		}
		if (m_modelInstructionPerTx != null)
		{
			m_modelInstructionPerTx.removeAllElements();
			m_modelInstructionPerTx = null;
		}
		removeAll();
	}

	/**
	 * Create GUI components necessary for enabling statistics.
	 */
	protected JPanel createStatisticsPanel()
	{
		try
		{
			// Returns null when any step throws, and the caller would then add null to the layout.
			JPanel mainPanel = new JPanel(new GridBagLayout());
			mainPanel.setBorder(new VWTitledBorder(VWResource.Statistics));
			VWAccessibilityHelper.setAccessibility(mainPanel, this, VWResource.Statistics, VWResource.Statistics);
			// Prefix for the accessible names of the child controls, so each one is announced
			// together with its group title.
			String title = VWResource.Statistics + " ";
			mainPanel.addKeyListener(VWKeyAdapter.s_keyAdapter);
			
			GridBagConstraints gbConst = new GridBagConstraints();
			gbConst.gridwidth = 1;
			gbConst.gridheight = 1;
			gbConst.anchor = GridBagConstraints.FIRST_LINE_START;
			gbConst.insets = new Insets(TOP_MARGIN, LEFT_MARGIN, BOTTOM_MARGIN, RIGHT_MARGIN);
			gbConst.weightx = 1.0;
			gbConst.weighty = 0.0;
			gbConst.fill = GridBagConstraints.HORIZONTAL;

			m_enableStatisticsCheckBox = new JCheckBox(VWResource.EnableStatistics);
			VWAccessibilityHelper.setAccessibility(m_enableStatisticsCheckBox, this, title + VWResource.EnableStatistics, title + VWResource.EnableStatistics);
			m_enableStatisticsCheckBox.addKeyListener(VWKeyAdapter.s_keyAdapter);
			// The checkbox starts from the stored statistics flag, which is what update() compares
			// against.
			if (m_sysConfig.getStatisticsCollection())
				m_enableStatisticsCheckBox.setSelected(true);
			mainPanel.add(m_enableStatisticsCheckBox, gbConst);

			// Add a strut that is used to control the preferred size of the panel.
			gbConst.gridx++;
			// Column 1 gets no extra width, so the checkbox in column 0, with weightx 1.0, takes
			// it all.
			gbConst.weightx = 0.0;
			gbConst.gridwidth = GridBagConstraints.REMAINDER;
			mainPanel.add(Box.createHorizontalStrut(COLUMN_WIDTH), gbConst);

			return mainPanel;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}

	/**
	 * Create GUI components necessary to configure system performance.
	 */
	protected JPanel createPerformancePanel()
	{
		try
		{
			m_modelOperationPerTx  = new DefaultComboBoxModel();
			m_opPerTxComboBox = new JComboBox(m_modelOperationPerTx);
			m_opPerTxComboBox.setRenderer(new VWLabelListCellRenderer());
			m_opPerTxComboBox.setEditable(true);
			// The baseline is read before the presets are added. The selection below is the stored
			// value even when it is not one of the five presets.
			m_originalMaxOpPerTx = m_sysConfig.getMaxDBOperations();
			m_modelOperationPerTx.addElement("100");
			m_modelOperationPerTx.addElement("200");
			m_modelOperationPerTx.addElement("300");
			m_modelOperationPerTx.addElement("400");
			m_modelOperationPerTx.addElement("500");
			// DefaultComboBoxModel accepts a selection that is not in its list, so a stored value
			// of 250 shows as "250" in the editable box.
			m_opPerTxComboBox.setSelectedItem(String.valueOf(m_originalMaxOpPerTx));
			// This accessible name is replaced further down by the name built from the
			// operation-count label.
			VWAccessibilityHelper.setAccessibility(m_opPerTxComboBox, this, VWResource.EnableStatistics, VWResource.EnableStatistics);
			m_opPerTxComboBox.addKeyListener(VWKeyAdapter.s_keyAdapter);

		    m_modelInstructionPerTx = new DefaultComboBoxModel();
			m_instPerTxComboBox = new JComboBox(m_modelInstructionPerTx);
			m_instPerTxComboBox.setRenderer(new VWLabelListCellRenderer());
			m_instPerTxComboBox.setEditable(true);
			m_originalMaxInstPerTx = m_sysConfig.getMaxInstructions();
			m_modelInstructionPerTx.addElement("100");
			m_modelInstructionPerTx.addElement("200");
			m_modelInstructionPerTx.addElement("300");
			m_modelInstructionPerTx.addElement("400");
			m_modelInstructionPerTx.addElement("500");
			// Same rule as the operation box: the stored instruction limit is shown even when it
			// is not a preset.
			m_instPerTxComboBox.setSelectedItem(String.valueOf(m_originalMaxInstPerTx));
			
			JPanel mainPanel = new JPanel(new GridBagLayout());
			mainPanel.setBorder(new VWTitledBorder(VWResource.TransactionSettings));
			VWAccessibilityHelper.setAccessibility(mainPanel, this, VWResource.TransactionSettings, VWResource.TransactionSettings);
			mainPanel.addKeyListener(VWKeyAdapter.s_keyAdapter);
			String title = VWResource.TransactionSettings + " ";

			GridBagConstraints gbConst = new GridBagConstraints();
			// Labels sit in column 0 at their natural size. Each combo box in column 1 has weightx
			// 1.0 and takes the remaining width.
			gbConst.fill = GridBagConstraints.NONE;
			gbConst.gridwidth = 1;
			gbConst.gridheight = 1;
			gbConst.anchor = GridBagConstraints.LINE_START;
			gbConst.insets = new Insets(TOP_MARGIN, LEFT_MARGIN, BOTTOM_MARGIN, RIGHT_MARGIN);
			gbConst.gridx = 0;
			gbConst.gridy = 0;
			gbConst.weightx = 0.0;
			JLabel opPerTxLabel = new JLabel(VWResource.s_label.toString(VWResource.MaxOpPerTx));
			mainPanel.add(opPerTxLabel, gbConst);
			VWAccessibilityHelper.setAccessibility(opPerTxLabel, this, title + VWResource.MaxOpPerTx, title + VWResource.MaxOpPerTx);
			opPerTxLabel.addKeyListener(VWKeyAdapter.s_keyAdapter);	
			gbConst.gridx++;
			gbConst.weightx = 1.0;
			gbConst.gridwidth = GridBagConstraints.REMAINDER;
			gbConst.insets = new Insets(TOP_MARGIN, LEFT_MARGIN, BOTTOM_MARGIN, RIGHT_MARGIN);
			mainPanel.add(m_opPerTxComboBox, gbConst);
			VWAccessibilityHelper.setAccessibility(m_opPerTxComboBox, this, title + VWResource.MaxOpPerTx, title + VWResource.MaxOpPerTx);
			m_opPerTxComboBox.addKeyListener(VWKeyAdapter.s_keyAdapter);
			// Ties the label to the combo box for accessibility, so the label text names the
			// control.
			VWAccessibilityHelper.setLabelFor(opPerTxLabel, m_opPerTxComboBox);
			
			// Now add the other field.
			//
			gbConst.gridx = 0;
			// Moves to the second row. Width, weight and insets are reset because the first row
			// left them set for the combo box column.
			gbConst.gridy++;
			gbConst.weightx = 0.0;
			gbConst.gridwidth = 1;
			gbConst.insets = new Insets(TOP_MARGIN, LEFT_MARGIN, BOTTOM_MARGIN, RIGHT_MARGIN);
			JLabel instPerTxLabel = new JLabel(VWResource.s_label.toString(VWResource.MaxInstPerTx));
			mainPanel.add(instPerTxLabel, gbConst);
			VWAccessibilityHelper.setAccessibility(instPerTxLabel, this, title + VWResource.MaxInstPerTx, title + VWResource.MaxInstPerTx);
			instPerTxLabel.addKeyListener(VWKeyAdapter.s_keyAdapter);
			gbConst.gridx++;
			gbConst.weightx = 1.0;
			gbConst.gridwidth = GridBagConstraints.REMAINDER;
			gbConst.insets = new Insets(TOP_MARGIN, LEFT_MARGIN, BOTTOM_MARGIN, RIGHT_MARGIN);
			mainPanel.add(m_instPerTxComboBox, gbConst);
			VWAccessibilityHelper.setAccessibility(m_instPerTxComboBox, this, title + VWResource.MaxInstPerTx, title + VWResource.MaxInstPerTx);
			m_instPerTxComboBox.addKeyListener(VWKeyAdapter.s_keyAdapter);
			VWAccessibilityHelper.setLabelFor(instPerTxLabel, m_instPerTxComboBox);
			
			return mainPanel;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}

	/**
	 * Create GUI components necessary for tracking attachments.
	 */
	protected JPanel createTrackAttachmentsPanel()
	{
		try
		{
			JPanel mainPanel = new JPanel(new GridBagLayout());
			mainPanel.setBorder(new VWTitledBorder(VWResource.AttachmentTracking));
			VWAccessibilityHelper.setAccessibility(mainPanel, this, VWResource.AttachmentTracking, VWResource.AttachmentTracking);
			mainPanel.addKeyListener(VWKeyAdapter.s_keyAdapter);
			String title = VWResource.AttachmentTracking + " ";
			
			GridBagConstraints gbConst = new GridBagConstraints();
			gbConst.gridwidth = 1;
			gbConst.gridheight = 1;
			gbConst.anchor = GridBagConstraints.FIRST_LINE_START;
			gbConst.insets = new Insets(TOP_MARGIN, LEFT_MARGIN, BOTTOM_MARGIN, RIGHT_MARGIN);
			gbConst.weightx = 1.0;
			gbConst.weighty = 0.0;
			gbConst.fill = GridBagConstraints.HORIZONTAL;
			m_enableTrackAttachmentsCheckBox = new JCheckBox(VWResource.EnableAttachmentTracking);
			// The checkbox starts from the stored tracking flag, which is the value update()
			// compares against.
			if (m_sysConfig.getTrackAttachmentReferences())
				m_enableTrackAttachmentsCheckBox.setSelected(true);
			mainPanel.add(m_enableTrackAttachmentsCheckBox, gbConst);
			VWAccessibilityHelper.setAccessibility(m_enableTrackAttachmentsCheckBox, this, title + VWResource.EnableAttachmentTracking, title + VWResource.EnableAttachmentTracking);
			m_enableTrackAttachmentsCheckBox.addKeyListener(VWKeyAdapter.s_keyAdapter);

			// Add a strut that is used to control the preferred size of the
			// panel.
			gbConst.gridx = 1;
			// As in the statistics panel, the strut column gets no extra width, so the checkbox
			// keeps the stretch.
			gbConst.weightx = 0.0;
			gbConst.gridwidth = GridBagConstraints.REMAINDER;
			mainPanel.add(Box.createHorizontalStrut(COLUMN_WIDTH), gbConst);

			return mainPanel;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}

	/**
	 * Create GUI components necessary to configure ObjectStore Symbolic Name.
	 */
	protected JPanel createObjectStoreIdPanel()
	{
		try
		{
			JPanel mainPanel = new JPanel(new GridBagLayout());
			mainPanel.setBorder(new VWTitledBorder(VWResource.ObjectStoreInformation));
			VWAccessibilityHelper.setAccessibility(mainPanel, this, VWResource.ObjectStoreInformation, VWResource.ObjectStoreInformation);
			mainPanel.addKeyListener(VWKeyAdapter.s_keyAdapter);
			String title = VWResource.ObjectStoreInformation + " ";

			GridBagConstraints gbConst = new GridBagConstraints();
			gbConst.gridwidth = 1;
			gbConst.gridheight = 1;
			gbConst.anchor = GridBagConstraints.FIRST_LINE_START;
			gbConst.gridx = 0;
			gbConst.gridy = 0;
			gbConst.insets = new Insets(TOP_MARGIN, LEFT_MARGIN, BOTTOM_MARGIN, RIGHT_MARGIN);
			gbConst.weightx = 0.0;
			gbConst.weighty = 0.0;
			// The label is placed at its natural size. The text field after it switches to
			// horizontal fill and weight 1.0.
			gbConst.fill = GridBagConstraints.NONE;

			JLabel textLabel = new JLabel(VWResource.ObjectStoreSymbolicName);
			mainPanel.add(textLabel, gbConst);
			VWAccessibilityHelper.setAccessibility(textLabel, this, title + VWResource.ObjectStoreSymbolicName, title + VWResource.ObjectStoreSymbolicName);
			textLabel.addKeyListener(VWKeyAdapter.s_keyAdapter);

			gbConst.gridx++;
			gbConst.weightx = 1.0;
			gbConst.fill = GridBagConstraints.HORIZONTAL;
			m_objectStoreIdTextField = new JTextField();
			String objectStoreSymbolicName = null;
			try 
			{
				// A failed read is printed and leaves the field empty. update() then sees a null
				// current name and writes the field's text back.
				objectStoreSymbolicName = m_sysConfig.getObjectStoreSymbolicName();
			}
			catch (Exception ex) 
			{
				ex.printStackTrace();
			} 
			if (objectStoreSymbolicName != null)
				m_objectStoreIdTextField.setText(objectStoreSymbolicName);
			mainPanel.add(m_objectStoreIdTextField, gbConst);
			VWAccessibilityHelper.setAccessibility(m_objectStoreIdTextField, this, title + VWResource.ObjectStoreSymbolicName, title + VWResource.ObjectStoreSymbolicName);			
			m_objectStoreIdTextField.addKeyListener(VWKeyAdapter.s_keyAdapter);

			// Add a strut that is used to control the preferred size of the
			// panel.
			gbConst.gridx++;
			// The trailing strut ends the row and sets its minimum width, while the text field
			// keeps all the extra space.
			gbConst.weightx = 0.0;
			gbConst.gridwidth = GridBagConstraints.REMAINDER;
			mainPanel.add(Box.createHorizontalStrut(COLUMN_WIDTH), gbConst);

			return mainPanel;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}
}
