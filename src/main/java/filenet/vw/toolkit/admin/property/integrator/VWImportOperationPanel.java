/*
 * Edits the operations of an integrator component. On the left is an operations table with its
 * description below it, and on the right a parameters table for the selected operation. Selecting
 * an operation row loads its column-1 text into the description area and its row item into the
 * parameter model. Typing in the description writes the text back into that row. The operations
 * toolbar imports operation descriptors from a configuration module, loaded through a custom class
 * loader, or deletes the selected row. Insert and delete events from either model move the
 * selection so the dependent views refresh. releaseResources nulls every field, and the event
 * handlers dereference those fields without checks.
 */
package filenet.vw.toolkit.admin.property.integrator;

import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.integrator.IVWComponentConfiguration;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.table.VWTableCellEditor;
import filenet.vw.toolkit.utils.table.VWTableCellRenderer;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWTitledBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderClientActionEvent;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Panel class for importing operations. This is used as part of the Integrator property sheet.
 *  
 */
public class VWImportOperationPanel extends javax.swing.JPanel implements TableModelListener, ListSelectionListener, DocumentListener,
		IVWToolbarBorderActionListener, IVWPanelInterface, IVWAdaptorInfoListener {

	private VWToolbarBorder m_operationsToolBar = null;
	private VWTable m_operationTable = null;
	private JTextArea m_descriptionTextArea = null;
	private VWToolbarBorder m_parametersToolBar = null;
	private VWTable m_parameterTable = null;
	/**
	 * Used for the queue definition, the class loader lookup and the import. releaseResources also
	 * releases this object, so the panel treats it as owned once it is passed in.
	 */
	private VWAdaptorInfo m_adaptorInfo = null;
	private Frame m_parentFrame = null;
	private VWOperationTableModel m_operationTableModel = null;
	private VWParameterTableModel m_parameterTableModel = null;
	/**
	 * Obtained from the configuration-module registration panel. It is passed both to load the
	 * configuration class and to getOperationDescriptors during import.
	 */
	private ClassLoader m_customClassLoader = null;

	/**
	 * Constructor.
	 * 
	 * @param parentFrame
	 *            The parent frame.
	 * @param adaptorInfo
	 *            The adaptor info.
	 * @param vwSystemConfiguration
	 *            The system configuration.
	 */
	public VWImportOperationPanel(Frame parentFrame, VWAdaptorInfo adaptorInfo, VWSystemConfiguration vwSystemConfiguration) {
		super();
		m_parentFrame = parentFrame;
		m_adaptorInfo = adaptorInfo;

		// Create and initialize the library registration panel.
		VWLibraryRegistrationPanel libPanel = new VWLibraryRegistrationPanel(m_parentFrame, vwSystemConfiguration);

		// Create and initialize the configuration registration panel.
		VWConfigurationModuleRegistrationPanel regPanel = new VWConfigurationModuleRegistrationPanel(m_parentFrame, vwSystemConfiguration,
				libPanel);

		m_customClassLoader = regPanel.getCustomClassLoader();

		// Create the panel layout.
		createControls();

		// Make the first table row selected.
		updateTableSelection(m_operationTable, 0);
		// Registered last, so adaptorInfoChanged can rely on the table models that createControls
		// has already built.
		m_adaptorInfo.addPropertyChangeListener(this);
	}

	/**
	 * Returns whether the panel has been modified.
	 * 
	 * @return A boolean value indicating whether the items in the table have changed.
	 */
	public boolean isModified() {
		// True if either the operations model or the parameters model reports a change. Both are
		// built in createControls, so this needs construction to have succeeded.
		if (!m_operationTableModel.isModified() && !m_parameterTableModel.isModified()) {
			return false;
		}

		return true;
	}

	/**
	 * Called to stop any editing in progress.
	 */
	public void stopEditing() {
		if (m_operationTable != null) {
			m_operationTable.stopEditing();
		}

		if (m_parameterTable != null) {
			m_parameterTable.stopEditing();
		}

	}

	/**
	 * Release any resources held by the UI components.
	 */
	public void releaseResources() {
		if (m_operationsToolBar != null) {
			m_operationsToolBar.releaseReferences();
			m_operationsToolBar = null;
		}

		if (m_operationTable != null) {
			m_operationTable.removeAll();
			m_operationTable = null;
		}

		if (m_descriptionTextArea != null) {
			m_descriptionTextArea.removeAll();
			m_descriptionTextArea = null;
		}

		if (m_parametersToolBar != null) {
			m_parametersToolBar.releaseReferences();
			m_parametersToolBar = null;
		}

		if (m_parameterTable != null) {
			m_parameterTable.removeAll();
			m_parameterTable = null;
		}

		// The adaptor info is released here too, not only detached, so the same instance should
		// not be used by another panel afterwards.
		if (m_adaptorInfo != null) {
			m_adaptorInfo.releaseResources();
			m_adaptorInfo = null;
		}

		if (m_operationTableModel != null) {
			m_operationTableModel.releaseResources();
			m_operationTableModel = null;
		}

		if (m_parameterTableModel != null) {
			m_parameterTableModel.releaseResources();
			m_parameterTableModel = null;
		}

		m_parentFrame = null;
		m_customClassLoader = null;
		// Also removes the child components, leaving the panel empty.
		removeAll();
	}

	/**
	 * Event received when the table data has changed.
	 * 
	 * @param event
	 *            The event generated.
	 */
	public void tableChanged(javax.swing.event.TableModelEvent event) {
		switch (event.getType()) {
		case javax.swing.event.TableModelEvent.DELETE:
		case javax.swing.event.TableModelEvent.INSERT: {
			// For a delete, getLastRow is the index of the removed row. For example, deleting row
			// 2 of 3 leaves 2 rows, so updateTableSelection finds row 2 out of range and selects
			// nothing. Negative indexes, such as the header-row marker, are clamped to 0.
			int nRow = event.getLastRow();

			if (nRow < 0) {
				nRow = 0;
			}

			// The source is compared with each table's model to decide which table to reselect.
			// Events from any other model are ignored.
			if (event.getSource() == m_operationTable.getModel()) {
				updateTableSelection(m_operationTable, nRow);
			} else if (event.getSource() == m_parameterTable.getModel()) {
				updateTableSelection(m_parameterTable, nRow);
			}
		}
		default:
			break;
		}
	}

	/**
	 * Event receivd when the table selection has been changed.
	 * 
	 * @param event
	 *            The event.
	 */
	public void valueChanged(javax.swing.event.ListSelectionEvent event) {
		try {
			// Value Is Adjusting
			if (event.getValueIsAdjusting()) {
				return;
			}

			// Update table model with selected row.
			if (event.getSource() == m_operationTable.getSelectionModel()) {
				onSelectedOperation();
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Text edits in a plain text area arrive through insertUpdate and removeUpdate. Attribute
	 * changes are the only thing reported here, and they do not affect the description.
	 */
	public void changedUpdate(javax.swing.event.DocumentEvent e) {
		// Do Nothing
	}

	public void insertUpdate(javax.swing.event.DocumentEvent event) {
		try {
			// Each insert or removal rewrites the whole description text into column 1 of the
			// selected operation row.
			if (event.getDocument() == m_descriptionTextArea.getDocument()) {
				onUpdateDescription();
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	public void removeUpdate(javax.swing.event.DocumentEvent event) {
		try {
			if (event.getDocument() == m_descriptionTextArea.getDocument()) {
				onUpdateDescription();
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Event received when an action is performed on the toolbar.
	 * 
	 * @param event
	 *            The event received.
	 */
	public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event) {
		try {
			// Both tables end any open cell edit first, so an in-progress edit is not left on a
			// row that the import or delete then changes.
			m_operationTable.stopEditing();
			m_parameterTable.stopEditing();

			if (event.getSource() == m_operationsToolBar) {
				switch (event.getID()) {
				// Event ID 65536 runs the import and 268435456 deletes the selected row. Any other
				// ID, or an event from the parameters toolbar, is ignored.
				case 65536:
					performOperationImport();
					break;
				case 268435456:
					m_operationTableModel.deleteItem(m_operationTable.getSelectedRow());
					break;
				default:
					break;
				}
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * This panel has no data that needs validation.
	 * 
	 * @throws Exception
	 */
	public void checkForErrors() throws Exception {
	}

	public String getInstructions() {
		return VWResource.ConfigureTheOperations;
	}

	public JComponent getInitialFocusComponent() {
		return m_operationTable;
	}

	// --------------- IVWAdaptorInfoListener methods

	/**
	 * Event received when the adaptor info object has been modified. Reloads the operations table.
	 */
	public void adaptorInfoChanged() {
		// Rebuilds the operations model from the current queue definition. It then reselects row
		// 0, which reloads the description and parameters.
		if (m_adaptorInfo != null && m_operationTableModel != null) {
			m_operationTableModel.initialize(m_adaptorInfo.getQueueDefinition());
			updateTableSelection(m_operationTable, 0);
		}
	}

	/**
	 * Create the panel layout.
	 */
	private void createControls() {
		try {
			setLayout(new GridBagLayout());
			GridBagConstraints gbCons = new GridBagConstraints();

			// Left Panel
			gbCons.anchor = GridBagConstraints.FIRST_LINE_START;
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.BOTH;
			// The left column weighs 0.2 against the parameters column's 0.8, so most extra width
			// goes to the parameters. Vertically, the operations table takes 0.75 of the left
			// side's spare height and the description takes 0.25.
			gbCons.weightx = 0.2;
			gbCons.weighty = 0.75;
			gbCons.gridheight = 1;
			gbCons.gridwidth = 1;
			gbCons.insets = new Insets(2, 2, 2, 2);
			add(createOperationsPanel(), gbCons);

			gbCons.gridy++;
			gbCons.weightx = 0.2;
			gbCons.weighty = 0.25;
			add(createDescriptionPanel(), gbCons);

			gbCons.gridy++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0;
			gbCons.weighty = 0.0;
			// The note label sits on the third row and spans both columns, under the operations,
			// description and parameters panels.
			gbCons.gridwidth = 2;
			JLabel label = new JLabel(VWResource.NoteSetComponentInfo);
			add(label, gbCons);
			VWAccessibilityHelper.setAccessibility(label, this, VWResource.NoteSetComponentInfo,
					VWResource.NoteSetComponentInfo);

			// Right Panel
			gbCons.gridx++;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.weightx = 0.8;
			gbCons.weighty = 1.0;
			// gridheight 2 makes the parameters panel span the operations and description rows, so
			// it sits beside both.
			gbCons.gridheight = 2;
			gbCons.gridwidth = 1;
			add(createParametersPanel(), gbCons);
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Create the operations panel.
	 * 
	 * @return The newly created panel.
	 */
	private JPanel createOperationsPanel() {
		try {
			// The toolbar border is itself returned as the panel. This instance registers for
			// action notifications, so its button events reach toolbarBorderActionPerformed.
			m_operationsToolBar = new VWToolbarBorder(VWResource.Operations, 268500992);
			m_operationsToolBar.addToolbarBorderActionNotifier(this);

			// Setup panel layout.
			JPanel panel = m_operationsToolBar.getClientPanel();
			panel.setLayout(new BorderLayout());
			VWAccessibilityHelper.setAccessibility(m_operationsToolBar, this, VWResource.Operations, VWResource.Operations);

			// Setup the table control.
			m_operationTableModel = new VWOperationTableModel(m_parentFrame, m_adaptorInfo.getQueueDefinition());
			m_operationTableModel.addTableModelListener(this);
			m_operationTable = new VWTable(m_operationTableModel);
			m_operationTable.setRowSelectionAllowed(true);
			m_operationTable.getSelectionModel().addListSelectionListener(this);
			// Single selection keeps exactly one operation driving the description and parameter
			// views.
			m_operationTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			m_operationTable.setDefaultRenderer(String.class, new VWTableCellRenderer());
			// String columns are edited with a plain text field through the shared table editor.
			m_operationTable.setDefaultEditor(String.class, new VWTableCellEditor(new JTextField()));
			panel.add(new JScrollPane(m_operationTable), BorderLayout.CENTER);
			VWAccessibilityHelper.setAccessibility(m_operationTable, this, VWResource.OperationsTable, VWResource.OperationsTable);
			return m_operationsToolBar;
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}

		return null;
	}

	/**
	 * Create the description panel.
	 * 
	 * @return The newly created panel.
	 */
	private JPanel createDescriptionPanel() {
		try {
			JPanel panel = new JPanel(new BorderLayout());
			panel.setBorder(new VWTitledBorder(VWResource.OperationDescription));
			VWAccessibilityHelper.setAccessibility(panel, this, VWResource.OperationDescription,
					VWResource.OperationDescription);
			m_descriptionTextArea = new JTextArea();
			m_descriptionTextArea.setLineWrap(true);
			m_descriptionTextArea.setWrapStyleWord(true);
			// Five rows set the area's preferred height. The layout weights still decide the
			// height it actually gets.
			m_descriptionTextArea.setRows(5);
			// setDefaultLocale is static, so it sets the default locale for Swing components
			// created from now on, not only for this area.
			JTextArea.setDefaultLocale(Locale.getDefault());
			panel.add(new JScrollPane(m_descriptionTextArea), BorderLayout.CENTER);
			VWAccessibilityHelper.setAccessibility(m_descriptionTextArea, this, VWResource.s_descriptionTextArea,
					VWResource.s_descriptionTextArea);
			// Mirrors the parent frame's left-to-right or right-to-left orientation, which
			// requires a non-null parent frame.
			panel.applyComponentOrientation(m_parentFrame.getComponentOrientation());
			return panel;
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}

		return null;
	}

	/**
	 * Create the parameters panel.
	 * 
	 * @return The newly created panel.
	 */
	private JPanel createParametersPanel() {
		try {
			// Unlike the operations toolbar, this one never registers for action notifications. It
			// only frames the parameter table.
			m_parametersToolBar = new VWToolbarBorder(VWResource.Parameters, 0);

			// Setup panel layout.
			JPanel panel = m_parametersToolBar.getClientPanel();
			panel.setLayout(new BorderLayout());
			VWAccessibilityHelper.setAccessibility(m_parametersToolBar, this, VWResource.Parameters, VWResource.Parameters);

			// Setup the table control.
			m_parameterTableModel = new VWParameterTableModel(m_parentFrame);
			m_parameterTableModel.addTableModelListener(this);
			m_parameterTable = new VWTable(m_parameterTableModel);
			m_parameterTable.setRowSelectionAllowed(true);
			m_parameterTable.getSelectionModel().addListSelectionListener(this);
			m_parameterTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			m_parameterTable.setDefaultRenderer(String.class, new VWTableCellRenderer());
			m_parameterTable.setDefaultEditor(String.class, new VWTableCellEditor(new JTextField()));
			panel.add(new JScrollPane(m_parameterTable), BorderLayout.CENTER);
			VWAccessibilityHelper.setAccessibility(m_parameterTable, this, VWResource.Parameters, VWResource.Parameters);
			return m_parametersToolBar;
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}

		return null;
	}

	/**
	 * Updates and selects the list (JTable) item.
	 * 
	 * @param table
	 *            The table.
	 * @param nRow
	 *            The row index.
	 */
	private void updateTableSelection(JTable table, int nRow) {
		if (table == null) {
			return;
		}

		// Clear Selection
		if (nRow == table.getSelectedRow()) {
			table.clearSelection();
		}

		// Set Selection
		if (nRow <= (table.getRowCount() - 1)) {
			table.setRowSelectionInterval(nRow, nRow);
		} else if (table.equals(m_operationTable)) {
			m_operationsToolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_operationsToolBar.getClientPanel(),
					2, 268435456));
		}
	}

	/**
	 * Called when the user selects an operation.
	 */
	private void onSelectedOperation() {
		try {
			int nRowIndex = m_operationTable.getSelectedRow();
			// Column 0 holds the operation name and column 1 its description. An empty name
			// switches the toolbar to the same state that updateTableSelection sets when there are
			// no rows.
			String name = (String) m_operationTableModel.getValueAt(nRowIndex, 0);

			// Set the Toolbar buttons.
			if (name == null || name.length() == 0) {
				int nButtons = 268435456;
				m_operationsToolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_operationsToolBar.getClientPanel(),
						2, nButtons));
			} else {
				int nButtons = 268500992;
				m_operationsToolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_operationsToolBar.getClientPanel(),
						1, nButtons));
			}

			// Update the description text area.
			m_descriptionTextArea.getDocument().removeDocumentListener(this);
			m_descriptionTextArea.setText((String) m_operationTableModel.getValueAt(nRowIndex, 1));
			m_descriptionTextArea.getDocument().addDocumentListener(this);
			JTextArea.setDefaultLocale(Locale.getDefault());

			// Get the parameters associated with the selected operation.
			m_parameterTable.stopEditing();
			// Any open parameter edit is ended before the model switches to the new operation's
			// row item. Selection then moves to the first parameter.
			m_parameterTableModel.refresh(m_operationTableModel.getRowItemAt(nRowIndex));
			updateTableSelection(m_parameterTable, 0);
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Update the description.
	 */
	private void onUpdateDescription() {
		try {
			if (m_operationTableModel != null && m_operationTable != null) {
				// The text goes into column 1 of whichever operation row is currently selected, in
				// the model that onSelectedOperation read it from.
				int nRowIndex = m_operationTable.getSelectedRow();
				String currentDesc = m_descriptionTextArea.getText();
				m_operationTableModel.setValueAt(
						currentDesc,
						nRowIndex,
						1);
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Perform operation import.
	 */
	private void performOperationImport() {
		try {
			// The configuration class is loaded through the custom class loader. A null result
			// shows the cannot-retrieve message and nothing is imported.
			IVWComponentConfiguration configurationModule = m_adaptorInfo.getComponentConfigurationClass(m_customClassLoader);

			if (configurationModule != null) {
				String[] operationDescriptors = configurationModule.getOperationDescriptors(m_parentFrame,
						m_adaptorInfo.getComponentDescriptorString(), m_customClassLoader);

				// Each returned descriptor is added as one new operation row, in the returned
				// order. A null or empty array adds nothing and shows no message.
				if (operationDescriptors != null && operationDescriptors.length > 0) {
					for (int i = 0; i < operationDescriptors.length; i++) {
						m_operationTableModel.addItem(operationDescriptors[i]);
					}
				}
			} else {
				VWMessageDialog.showOptionDialog(m_parentFrame, VWResource.CannotRetrieveOperations, VWResource.ErrorMessage,
						1);
			}
		} catch (Exception ex) {
			// Any failure is both logged and shown to the user in an error dialog with the
			// exception's localized message.
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_parentFrame, ex.getLocalizedMessage(), VWResource.ErrorMessage,
					1);
		}
	}
}
