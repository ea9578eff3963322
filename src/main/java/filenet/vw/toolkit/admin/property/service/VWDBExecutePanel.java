package filenet.vw.toolkit.admin.property.service;

import filenet.vw.api.VWSystemAdministration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWSplitPane;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.table.VWTableCellEditor;
import filenet.vw.toolkit.utils.table.VWTableCellRenderer;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderClientActionEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Component panel display DBExecute of toolbar and table list.
 *
 */
public class VWDBExecutePanel extends JPanel implements TableModelListener,
        ListSelectionListener, IVWToolbarBorderActionListener {
    /**
     * Stores the SysAdmin object that this configuration uses
     */
    private VWSystemAdministration m_sysAdmin = null;
    /**
     * Stores if any unsaved modifications have been made
     */
    private boolean m_bIsModified = false;
    /**
     * Reference to the parent dialog
     */
    private JDialog m_parentDialog = null;
    /**
     * The toolbar border panel
     */
    private VWToolbarBorder m_toolBar = null;
    /**
     * The DBExecute connection table
     */
    private VWTable m_dbExecuteTable = null;
    /**
     * The DBExecute connection table model
     */
    private VWDBExecuteTableModel m_tableModel = null;
    /**
     * The DBExecute connection property panel
     */
    private VWDBExecutePropertyPanel m_dbExecutePropertyPanel = null;
	/**
	 * Defines the default horizontal split pane divider location.
	 */
	private static final double s_defaultHSplitRatio = 0.25;

	/**
	 * Defines the default horizontal split pane divider location for bidi.
     */
    private static final double s_defaultHSplitRatio_bidi = 0.7;

    /**
     * Class constructor.
     * @param parentDialog Reference to the parent dialog
     * @param sysAdmin Reference to the SysAdmin object
     */
    public VWDBExecutePanel(JDialog parentDialog, VWSystemAdministration sysAdmin) {
        this(parentDialog, sysAdmin, null);
    }

    /**
     * Class Constructor
     * @param parentDialog Reference to the parent dialog
     * @param sysAdmin Reference to the SysAdmin object
     * @param dbExecutePropertyPanel Reference to the property panel to use,
     *            or null to create the default property panel
     */
    public VWDBExecutePanel(JDialog parentDialog, VWSystemAdministration sysAdmin,
            VWDBExecutePropertyPanel dbExecutePropertyPanel) {
        m_sysAdmin = sysAdmin;
        m_parentDialog = parentDialog;
        createControls(dbExecutePropertyPanel);
        onSelectedDBExecute();
        init();
    }

    /**
     * Retrieve the current DBExecute information.
     */
    public void init() {
        m_tableModel.init();
        setEnabled(true);
        // Selecting row 0 fires valueChanged, which loads that row into the property panel.
        if (m_tableModel.getRowCount() > 0)
            m_dbExecuteTable.setRowSelectionInterval(0, 0);
    }

    /**
     * Set the enabled state of the panel.
     * @param bEnabled true enabled, false not
     */
    @Override
    public void setEnabled(boolean bEnabled) {
        // First every toolbar button is put in state 2 (Integer.MAX_VALUE sets every mask bit);
        // state 1 is then applied only to the buttons that should be usable.
        int nButtonState = 2;
        int nButtons = Integer.MAX_VALUE;
        m_toolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(
                m_toolBar.getClientPanel(), nButtonState, nButtons));

        if (bEnabled) {
            nButtonState = 1;
            // add button
            nButtons = 16;

            if (m_dbExecuteTable.getSelectedRow() != -1) {
                // enable delete, copy & verify button
                nButtons |= 268435456;
                nButtons |= 64;
                nButtons |= 1048576;
            }

            m_toolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(
                    m_toolBar.getClientPanel(), nButtonState, nButtons));
        }

        m_dbExecuteTable.setEnabled(bEnabled);

        // The property panel is usable only while enabled and while the table has at least one
        // row.
        m_dbExecutePropertyPanel.setEnabled(bEnabled && m_tableModel.getRowCount() > 0);
    }

    /**
     * Query if the panel has unsaved modifications.
     * @return true the panel has unsaved modifications, false it does not
     */
    public boolean isModified() {
        // Pending cell edits are committed first so they count as modifications.
        stopEditing();

        if (m_tableModel != null && m_tableModel.isModified())
            return true;

        if (m_dbExecutePropertyPanel != null && m_dbExecutePropertyPanel.isModified())
            return true;

        // m_bIsModified keeps changes recorded when the property panel reported edits before
        // switching rows, even after that panel was given a new row.
        return m_bIsModified;
    }

    /**
     * Clears the modified flag
     */
    public void resetModifiedFlag() {
        if (m_tableModel != null)
            m_tableModel.resetModifiedFlag();
        if (m_dbExecutePropertyPanel != null)
            m_dbExecutePropertyPanel.resetModifiedFlag();
        m_bIsModified = false;
    }

    /**
     * Handle changes in the table model
     * @param event Event that has been received
     */
    public void tableChanged(TableModelEvent event) {
        switch (event.getType()) {
        case TableModelEvent.INSERT:
        case TableModelEvent.DELETE: {
            // After an insert or delete the selection moves to the last affected row, clamped to
            // 0..rowCount-1; e.g. deleting the last of 3 rows gives 2.
            int nRow = event.getLastRow();
            if (nRow < 0)
                nRow = 0;

            if (nRow > m_dbExecuteTable.getRowCount() - 1)
                nRow = m_dbExecuteTable.getRowCount() - 1;

            // -1 here means the table is now empty, so there is nothing to select.
            if (nRow == -1)
                return;

            // Clearing first makes re-selecting the same row fire a selection event, so the
            // property panel reloads the row that now sits at that index.
            if (nRow == m_dbExecuteTable.getSelectedRow())
                m_dbExecuteTable.clearSelection();
            m_dbExecuteTable.setRowSelectionInterval(nRow, nRow);
            break;
        }
        case TableModelEvent.UPDATE:
            // Only a change in column 1 refreshes the property panel.
            if (event.getColumn() == 1)
                onSelectedDBExecute();
            break;
        }
    }

    /**
     * Handle changes in the list
     * @param event Event that has been received
     */
    public void valueChanged(ListSelectionEvent event) {
        try {
            // Intermediate events during a drag are ignored; only the final selection reloads the
            // panel.
            if (event.getValueIsAdjusting())
                return;
            if (event.getSource().equals(m_dbExecuteTable.getSelectionModel())) {
                // The property panel's edit is committed before it is switched to the newly
                // selected row.
                if (m_dbExecutePropertyPanel != null)
                    m_dbExecutePropertyPanel.stopEditing();
                onSelectedDBExecute();
            }
        } catch (Exception ex) {
            VWDebug.logException(ex);
        }
    }

    /**
     * Handle an action event from the toolbar.
     * @param event Event that has been received
     */
    public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event) {
        try {
            // Editing is stopped before acting, so copy or delete works on committed values.
            stopEditing();
            if (event.getSource() != m_toolBar)
                return;

            switch (event.getID()) {
            // These IDs are the same toolbar bits used in setEnabled and createTablePanel.
            case 16: // add
                m_tableModel.addNewDBExecute();
                break;
            case 64: { // copy
                int nRowIndex = m_dbExecuteTable.getSelectedRow();
                // Copy, delete and verify do nothing without a selected row.
                if (nRowIndex == -1)
                    return;
                m_tableModel.copyDBExAtIndex(nRowIndex);
                break;
            }
            case 268435456: { // delete
                int nRowIndex = m_dbExecuteTable.getSelectedRow();
                if (nRowIndex == -1)
                    return;
                m_tableModel.deleteDBExecuteAtIndex(nRowIndex);
                break;
            }
            case 1048576: { // verify
                int nRowIndex = m_dbExecuteTable.getSelectedRow();
                if (nRowIndex == -1)
                    return;
                m_tableModel.verifyDbExecuteConnectionAtIndex(nRowIndex);
                break;
            }
            default:
                break;
            }
        } catch (Exception ex) {
            VWDebug.logException(ex);
            // Failures from the table model are both logged and shown to the user.
            JOptionPane.showMessageDialog(m_parentDialog, ex.getLocalizedMessage(),
                    VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Check is the information has been modified in this panel, and if so
     * update the modifications.
     * @return true update successful, false it was not
     */
    public boolean update() {
        boolean bSuccess = true;

        // Uncommitted cell edits are committed so validation sees them.
        m_dbExecuteTable.stopEditing();

        // The model's update runs only when every DBExecute entry validates.
        bSuccess = m_tableModel.validateDBExecutes();
        if(bSuccess)
        	bSuccess = m_tableModel.update();

        return bSuccess;
    }

    /**
     * Cancel any changes that may have been done on the panel.
     */
    protected void cancelModification() {
        try {
            // Failures while re-fetching are ignored, so Cancel still closes the dialog.
            m_sysAdmin.fetchDBExecutionConnections();
        } catch (Exception ex) {
        }
    }

    /**
     * Stop any editing operation that is in progress.
     */
    protected void stopEditing() {
        if (m_dbExecuteTable != null)
            m_dbExecuteTable.stopEditing();

        if (m_dbExecutePropertyPanel != null)
            m_dbExecutePropertyPanel.stopEditing();
    }

    /**
     * Release all references for garbage cleanup.
     */
    protected void releaseResources() {
        if (m_toolBar != null) {
            m_toolBar.releaseReferences();
            m_toolBar = null;
        }
        if (m_dbExecuteTable != null) {
            m_dbExecuteTable.removeAll();
            m_dbExecuteTable = null;
        }
        if (m_tableModel != null) {
            m_tableModel.releaseResources();
            m_tableModel = null;
        }
        if (m_dbExecutePropertyPanel != null) {
            m_dbExecutePropertyPanel.releaseResources();
            m_dbExecutePropertyPanel = null;
        }
        m_sysAdmin = null;

        // Released fields are null afterwards; calling other methods of this panel after this
        // would fail.
        removeAll();
    }

    /**
     * Create the panel layout.
     */
    private void createControls(VWDBExecutePropertyPanel dbExecutePropertyPanel) {
        try {
            setLayout(new BorderLayout());
            setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

            JPanel leftPanel = createTablePanel();

            // A supplied property panel replaces the default one; it must be set before the split
            // pane is built.
            if (dbExecutePropertyPanel != null)
                m_dbExecutePropertyPanel = dbExecutePropertyPanel;
            else
                m_dbExecutePropertyPanel = new VWDBExecutePropertyPanel(m_parentDialog,
                        m_dbExecuteTable, m_tableModel);

            // The split side comes from the default locale: left-to-right puts the table on the
            // left at 0.25 of the width, otherwise the table is on the right with the divider at
            // 0.7.
            ComponentOrientation compOrientation = ComponentOrientation.getOrientation(Locale.getDefault());
            VWSplitPane splitPane = null;
            if (compOrientation.isLeftToRight())
            {
	            splitPane = new VWSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, m_dbExecutePropertyPanel);
		        splitPane.setDividerLocation(s_defaultHSplitRatio);
            }
            else
            {
				splitPane = new VWSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_dbExecutePropertyPanel,leftPanel);
				splitPane.setDividerLocation(s_defaultHSplitRatio_bidi);
			}
			
            add(splitPane, BorderLayout.CENTER);

            Color bgColor = getBackground();
            JTextArea noteTextArea = new JTextArea();
            noteTextArea.setBackground(bgColor);
            noteTextArea.setEditable(false);
            noteTextArea.setLineWrap(true);
            noteTextArea.setWrapStyleWord(true);
            noteTextArea.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
            add(noteTextArea, BorderLayout.PAGE_END);
            // The parent dialog's orientation is applied to everything added so far; this throws
            // if m_parentDialog is null.
            applyComponentOrientation(m_parentDialog.getComponentOrientation());
            noteTextArea.append(VWResource.NoteSystemWideConfigDBExecute);
        } catch (Exception ex) {
            VWDebug.logException(ex);
        }
    }

    /**
     * Create the table panel.
     * @return the table panel
     */
    private JPanel createTablePanel() {
        try {
            // add, delete, copy & verify buttons
            final int buttons = 269484112;

            JPanel dbExTablePanel = new JPanel(new BorderLayout());
            dbExTablePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

            m_toolBar = new VWToolbarBorder(VWResource.Name, buttons,
                    VWResource.DBExecuteDescription);
            m_toolBar.setToolbarBackground(getBackground());
            m_toolBar.addToolbarBorderActionNotifier(this);
            VWAccessibilityHelper.setAccessibility(m_toolBar, this,
                    VWResource.DBExecuteConnections, VWResource.DBExecute);
            JPanel childPanel = m_toolBar.getClientPanel();
            childPanel.setLayout(new BorderLayout());

            m_tableModel = new VWDBExecuteTableModel(m_parentDialog, m_sysAdmin);
            // This panel listens to the model so inserts and deletes move the selection in
            // tableChanged.
            m_tableModel.addTableModelListener(this);

            m_dbExecuteTable = new VWTable(m_tableModel);
            m_dbExecuteTable.setRowSelectionAllowed(true);
            m_dbExecuteTable.setDefaultRenderer(String.class, new VWTableCellRenderer());
            m_dbExecuteTable.setDefaultEditor(String.class,
                    new VWTableCellEditor(new JTextField()));

            ListSelectionModel lm = m_dbExecuteTable.getSelectionModel();
            // Single selection keeps getSelectedRow() meaningful for copy, delete and verify.
            lm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            lm.addListSelectionListener(this);
            m_dbExecuteTable.setShowGrid(false);
            m_dbExecuteTable.setTableHeader(null);
            m_dbExecuteTable.setRowHeight(26);

            TableColumnModel columnModel = m_dbExecuteTable.getColumnModel();
            // Column 0 is a fixed 20-pixel column with its own renderer.
            TableColumn aColumn = columnModel.getColumn(0);
            aColumn.setCellRenderer(new VWDBExecuteTableCellRenderer());
            aColumn.setMinWidth(20);
            aColumn.setMaxWidth(20);

            VWAccessibilityHelper.setAccessibility(m_dbExecuteTable, this,
                    VWResource.DBExecuteTable, VWResource.DBExecuteTable);
            VWAccessibilityHelper.setLabelFor(new JLabel(VWResource.DBExecute),
                    m_dbExecuteTable);

            childPanel.add(new JScrollPane(m_dbExecuteTable), BorderLayout.CENTER);
            dbExTablePanel.add(m_toolBar, BorderLayout.CENTER);
            return dbExTablePanel;
        } catch (Exception ex) {
            VWDebug.logException(ex);
            // Returns null after logging; createControls then passes that null to the split pane.
            return null;
        }
    }

    /**
     * Switch display to the property page of the selected DBExecute row.
     */
    private void onSelectedDBExecute() {
        try {
            // -1 when nothing is selected; getRowItemAt is still called with that index below.
            int nRowIndex = m_dbExecuteTable.getSelectedRow();
            // delete, copy & verify buttons
            int nButtons = 269484096;

            if (nRowIndex == -1) // no item selected
                m_toolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(
                        m_toolBar.getClientPanel(), 2, nButtons));
            else
                // item selected
                m_toolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(
                        m_toolBar.getClientPanel(), 1, nButtons));

            if (m_dbExecutePropertyPanel != null) {
                // Edits pending in the property panel are recorded before it is given the new row.
                if (m_dbExecutePropertyPanel.isModified())
                    m_bIsModified = true;
                m_dbExecutePropertyPanel.setDBExecute(m_tableModel
                        .getRowItemAt(nRowIndex));
            }
        } catch (Exception ex) {
            VWDebug.logException(ex);
        }
    }

}
