/*
 * Builds an editor panel for web application settings: a table of web server base URLs backed by
 * VWConfigWebApplicationTableModel, shown inside a toolbar border, and a combo box for the default
 * web application. The panel listens to its own table model, row selection, toolbar and combo box,
 * so edits, selection changes and button presses all come back into its handlers. A combo change,
 * or a URL template dialog that reports a modification, sets a dirty flag. hasChanged and update
 * stop cell editing first so that a pending edit reaches the model; update then writes the combo
 * value to the attribute info before it verifies and saves the table. releaseResources detaches
 * listeners and nulls the fields, after which the panel is not used again.
 */
package filenet.vw.toolkit.admin.property.base;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWKeyAdapter;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWWebAppComboBox;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.table.VWTableCellEditor;
import filenet.vw.toolkit.utils.table.VWTableCellRenderer;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderClientActionEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class VWConfigWebApplicationPanel extends JPanel implements TableModelListener, 
																  ListSelectionListener,
																  IVWToolbarBorderActionListener,
																  ActionListener
{
	private VWAttributeInfo m_vwAttributeInfo = null;   // The attributeInfo class for this context
	private String m_key = null;		//The key value to search for.
	/**
	 * Owner for the message dialogs and the URL template dialog, and the source of component
	 * orientation for the note area.
	 */
	private Dialog m_parentDialog = null;
	/**
	 * Set by a real change in the combo value or by a modified URL template dialog; hasChanged
	 * combines it with the table model's own change state.
	 */
	private boolean m_bIsDirty = false;
	/**
	 * The last web application value seen from the combo. actionPerformed compares against it so
	 * that reselecting the same value does not mark the panel dirty.
	 */
	private Integer m_currentWebApp = null;
	private VWSessionInfo m_vwSessionInfo = null;
	
	// Dialog control variables:
	private VWWebAppComboBox m_webAppCombo = null;
	private VWToolbarBorder m_toolBarBorder = null;
	private VWTable m_webServerTable = null;
	private VWConfigWebApplicationTableModel m_tableModel = null;

	/**
	 * Constructor
	 * @param parentDialog
	 * @param vwAttributeInfo
	 * @param sessionInfo
	 */
	public VWConfigWebApplicationPanel(Dialog parentDialog, VWAttributeInfo vwAttributeInfo, VWSessionInfo sessionInfo) {
		this(parentDialog, vwAttributeInfo, sessionInfo, false);
	}

	/**
	 * When bIsServiceProperty is true, a read-only note is added below the centre panel, which
	 * requires parentDialog to be non-null. Any exception during construction is logged, which can
	 * leave the panel only partly built.
	 */
	public VWConfigWebApplicationPanel(Dialog parentDialog, VWAttributeInfo vwAttributeInfo, VWSessionInfo sessionInfo, boolean bIsServiceProperty) {
		super();
		try
		{
			m_parentDialog = parentDialog;
			m_vwAttributeInfo = vwAttributeInfo;
			m_vwSessionInfo = sessionInfo;
			createControls(parentDialog, bIsServiceProperty);

			// m_key is assigned only here, so the attribute field stays unset when there is no
			// attribute info.
			if (m_webAppCombo != null && m_vwAttributeInfo != null)
			{
				m_key = "F_WebApp";
				m_webAppCombo.setSelectedWebApp(m_vwAttributeInfo.getFieldValue(m_key));
				m_currentWebApp = m_webAppCombo.getSelectedWebApp();
			}

			// Selecting row 0 makes valueChanged run once, so the toolbar starts in the state that
			// matches the selection. An empty table leaves no selection.
			m_webServerTable.clearSelection();
			if (m_webServerTable.getRowCount() > 0)
			{
				m_webServerTable.setRowSelectionInterval(0, 0);
			}
		}

		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	public boolean hasChanged()
	{
		// Commits any cell that is still being edited, so the model's hasChanged sees the typed
		// value.
		stopTableEditing();
		if (m_bIsDirty == true) {
			return true;
		}
		else {
			return m_tableModel.hasChanged();
		}
	}

	/**
	 * Utility method to stop table cell editing.
	 * @return boolean - true if successfully stopped cell editing
	 */
	public boolean stopTableEditing()
	{
		if(m_webServerTable != null) {
			m_webServerTable.stopEditing();
		}
		return true;
	}

	/**
	 * Stores the selected web application and the web server settings.
	 * @return boolean - true if the settings were valid and saved
	 */
	public boolean update()
	{
		if (m_webAppCombo != null)
		{
			try {
				Integer webApp = m_webAppCombo.getSelectedWebApp();
				if (webApp == null)
				{
					String msg = VWResource.s_invalidWebApp;
					JOptionPane.showMessageDialog(m_parentDialog, msg, VWResource.s_error, JOptionPane.ERROR_MESSAGE);
					return false;
				}
				// The attribute is set to null and then to the new value, in that order, before
				// the table is checked.
				m_vwAttributeInfo.setFieldValue(m_key, null);
				m_vwAttributeInfo.setFieldValue(m_key, webApp);
			}
			catch(Exception e)
			{
				JOptionPane.showMessageDialog(m_parentDialog, 
											  e.getLocalizedMessage(),
											  VWResource.s_error, 
											  JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		// A half-finished cell edit must reach the model before verifySettings, or the unsaved
		// text would be neither checked nor stored.
		stopTableEditing();

		boolean bSuccess = true;
		bSuccess = m_tableModel.verifySettings();
		if (bSuccess) {
			// The model is saved only when verifySettings passes; a failure returns false and
			// writes nothing from the table.
			bSuccess = m_tableModel.update();
		}

		return bSuccess;
	}
	
	/**
	 * Release the resources used by this dialog. Must be called before
	 * this object goes out of context.
	 * 
	 */
	public void releaseResources()
	{
		// After this runs, hasChanged, update and the event handlers must not be called, since
		// they dereference fields that are now null.
		m_vwAttributeInfo = null;
		m_key = null;
		m_parentDialog = null;
		if (m_webAppCombo != null)
		{
			m_webAppCombo.removeActionListener(this);
			m_webAppCombo.removeAllItems();
			m_webAppCombo = null;
		}
		if(m_toolBarBorder != null)
		{
			m_toolBarBorder.releaseReferences();
			m_toolBarBorder = null;

		}
		m_webServerTable = null;
		if(m_tableModel != null)
		{
			m_tableModel.releaseResources();
			m_tableModel = null;
		}
		removeAll();
	}

	/*-----------------------------------------------------------------------------
	  Methods from TableModelListener
	  -----------------------------------------------------------------------------*/
	public void tableChanged(TableModelEvent event)
	{
		switch(event.getType())
		{
			case TableModelEvent.DELETE:
			case TableModelEvent.INSERT:
				// Selects the row just before the last affected one, clamped to 0. For example, an
				// insert reporting last row 3 selects row 2, and deleting row 0 gives -1, which is
				// clamped to 0.
				int nRow = event.getLastRow()-1;
				if(nRow < 0) {
					nRow = 0;
				}
				// Setting the same selection again would fire no selection event, so it is cleared
				// first; valueChanged then runs and refreshes the toolbar state.
				if(nRow == m_webServerTable.getSelectedRow()) {
					m_webServerTable.clearSelection();
				}
				m_webServerTable.setRowSelectionInterval(nRow, nRow);
				m_webServerTable.ensureRowIsVisible(nRow);
				break;
	                    
			default:
				break;
		}
	}

    /**
     * Method to enable toolbar buttons when selection is made.
     */
    public void valueChanged(ListSelectionEvent event)
    {
        // Skips the intermediate events fired while a selection is still being dragged, so the
        // toolbar is updated only once.
        if(!event.getValueIsAdjusting())
        {
			// For an empty selection both indexes are -1, which takes the second branch whenever
			// getMinimumRowCount is not negative.
			int nFirstIndex = m_webServerTable.getSelectionModel().getMinSelectionIndex();
			int nLastIndex = m_webServerTable.getSelectionModel().getMaxSelectionIndex();

			// Both ends of the selection must be at or past the model's minimum row count to take
			// the first branch. For example, with a minimum of 1, selecting rows 0 to 2 has
			// minimum index 0 and takes the second branch.
			if (nFirstIndex >= m_tableModel.getMinimumRowCount() &&
				nLastIndex >= m_tableModel.getMinimumRowCount())
			{
				// The second argument passed here differs between the two branches, while the last
				// argument is the same ID that toolbarBorderActionPerformed handles as delete.
				m_toolBarBorder.clientActionPerformed(
					new VWToolbarBorderClientActionEvent(m_toolBarBorder.getClientPanel(),
												 		 1,
												 		 268435456));
			}
			else
			{
				m_toolBarBorder.clientActionPerformed(
						new VWToolbarBorderClientActionEvent(m_toolBarBorder.getClientPanel(),
												 		 2,
												 		 268435456));							     
			}

        }
    }

    /**
     * Method called when Toolbar Action is performed.
     * @param event
     */
    public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event)
    {
		try
		{
			switch(event.getID())
			{
				case 16: // add
					stopTableEditing();
					// The row count is read before addRow, so it is the index the new row takes if
					// addRow appends it at the end.
					int nRow = m_tableModel.getRowCount();
					m_tableModel.addRow();
					m_webServerTable.setRowSelectionInterval(nRow, nRow);
					// Putting the focus on column 0 lets the user start typing the new row's value
					// straight away.
					m_webServerTable.setColumnSelectionInterval(0, 0);
					m_webServerTable.ensureRowIsVisible(nRow);
					break;

				case 131072: // URL template
					VWConfigURLTemplateDialog dlg = new VWConfigURLTemplateDialog(m_parentDialog, m_vwAttributeInfo, m_vwSessionInfo);
					dlg.show();
					// The panel is marked dirty only when the dialog returns status 0 and reports
					// a modification. The dialog's resources are released in every case.
					if (dlg.getStatus() == 0 && dlg.isModified())
					{
						m_bIsDirty = true;
					}
					dlg.releaseResources();
					break;
					
				case 268435456: // delete
					onDeleteRows();
					break;

				default:
					break;
			}
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
    }

	public void actionPerformed(ActionEvent event)
    {
		if (event.getSource().equals(m_webAppCombo))
		{
			Integer webApp = m_webAppCombo.getSelectedWebApp();
			if (webApp != null)
			{
				// Values are compared by intValue, so the same number in a different Integer
				// object does not count as a change.
				if (m_currentWebApp == null || !(m_currentWebApp.intValue() == webApp.intValue()))
				{
					m_currentWebApp = webApp;
					m_bIsDirty = true;
				}
			}
			else
			{
				// A null selection shows an error but leaves m_currentWebApp and the dirty flag
				// unchanged.
				JOptionPane.showMessageDialog(m_parentDialog, VWResource.s_invalidWebApp, VWResource.s_error, JOptionPane.ERROR_MESSAGE);
			}
		}
    }

	/**
	 * Create the controls for the dialog.
	 * 
	 */
	public void createControls(Dialog parentDialog, boolean bIsServiceProperty)
	{
		try
		{
			setBorder(new EmptyBorder(5, 5, 5, 5));
			setLayout(new BorderLayout(4,4));

			add(createCenterPanel(parentDialog), "Center");
			
			if (bIsServiceProperty)
			{
				Color bgColor = getBackground();
				JTextArea noteTextArea = new JTextArea();
				noteTextArea.setBackground(bgColor);
				noteTextArea.setEditable(false);
				noteTextArea.setLineWrap(true);
				noteTextArea.setWrapStyleWord(true);
				noteTextArea.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
				// "Last" is the BorderLayout page-end position, so the note appears below the
				// table and combo.
				add(noteTextArea, "Last");
				applyComponentOrientation(parentDialog.getComponentOrientation());			
				noteTextArea.append(VWResource.NoteSystemWideConfigWebApp);
			}
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
	}

	public JPanel createCenterPanel(Dialog parentDialog)
	{
		JPanel centerPanel = null;
		
		try
		{
			centerPanel = new JPanel();
			centerPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			centerPanel.setLayout(new BorderLayout(4,4));

			// createWebServerPanel must run before createWebAppPanel, because createWebAppPanel
			// adds a key listener to m_webServerTable, which is created here.
			createWebServerPanel(parentDialog);
			centerPanel.add(m_toolBarBorder, "Center");

			centerPanel.add(createWebAppPanel(), "Last");
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
		return centerPanel;
	}

	private JPanel createWebAppPanel()
	{
		JPanel panel = null;
		try
		{
			panel = new JPanel(new GridBagLayout());
			panel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 4));

			GridBagConstraints gbConst = new GridBagConstraints();
			
			gbConst.gridwidth = 1;
			gbConst.gridheight = 1;
			gbConst.anchor = GridBagConstraints.FIRST_LINE_START;
			gbConst.fill = GridBagConstraints.NONE;
			gbConst.insets = new Insets(5, 10, 5, 0);
			gbConst.gridx = 0;
			gbConst.gridwidth = 1;
			gbConst.weightx = 0.0;
			gbConst.fill = GridBagConstraints.NONE;

			JLabel label = new JLabel(VWResource.s_defaultWebApp);
			panel.add(label, gbConst);
			VWAccessibilityHelper.setAccessibility(label, this, VWResource.s_defaultWebApp, VWResource.s_defaultWebApp);

			m_webServerTable.addKeyListener(VWKeyAdapter.s_keyAdapter);

			panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

			m_webAppCombo = new VWWebAppComboBox(false);
			m_webAppCombo.addActionListener(this);
			gbConst.gridx = GridBagConstraints.RELATIVE;
			gbConst.gridwidth = GridBagConstraints.REMAINDER;
			gbConst.weightx = 1.0;
			gbConst.fill = GridBagConstraints.HORIZONTAL;
			panel.add(m_webAppCombo, gbConst);
			VWAccessibilityHelper.setAccessibility(m_webAppCombo, this, VWResource.s_defaultWebApp, VWResource.s_defaultWebApp);		
			VWAccessibilityHelper.setLabelFor(label, m_webAppCombo);

			m_webAppCombo.addKeyListener(VWKeyAdapter.s_keyAdapter);
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
		return panel;
	}

	private void createWebServerPanel(Dialog parentDialog)
	{
		try
		{
			// add, delete and URL template buttons
			m_toolBarBorder = new VWToolbarBorder(VWResource.DefaultWebServers,
													   268566544);
			m_toolBarBorder.addToolbarBorderActionNotifier(this);
			
			// The model is built from m_vwAttributeInfo, so the constructor must assign that field
			// before calling createControls.
			m_tableModel = new VWConfigWebApplicationTableModel(parentDialog, m_vwAttributeInfo);
			// The panel listens to its own model so that tableChanged can move the selection after
			// rows are inserted or deleted.
			m_tableModel.addTableModelListener(this);

			m_webServerTable = new VWTable(m_tableModel);
			m_webServerTable.setRowSelectionAllowed(true);
			ListSelectionModel rowSM = m_webServerTable.getSelectionModel();
			rowSM.addListSelectionListener(this);
			
			VWAccessibilityHelper.setAccessibility(m_webServerTable, this, VWResource.DefaultWebServers, VWResource.DefaultWebServers);
			m_webServerTable.addKeyListener(VWKeyAdapter.s_keyAdapter);
	
			m_webServerTable.setDefaultRenderer(String.class, new VWTableCellRenderer());
			m_webServerTable.setDefaultEditor(String.class, new VWTableCellEditor(new JTextField()));
			JPanel panel = m_toolBarBorder.getClientPanel();
			panel.setLayout(new BorderLayout());

			panel.add(new JScrollPane(m_webServerTable), "Center");
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
	}
	
	/**
	 * Remove the selected rows from the table.
	 * 
	 */
	private void onDeleteRows()
	{
		try
		{
			stopTableEditing();

			int nRows[] = m_webServerTable.getSelectedRows();

			// Rows are removed from the highest selected index down, so each removal leaves the
			// lower indexes, which are still to be removed, pointing at the same rows.
			for(int nIndex = nRows.length - 1; nIndex >= 0; nIndex--)
			{
				m_tableModel.removeRow(nRows[nIndex]);
			}
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
}
