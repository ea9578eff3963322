/*
 * Joins the result controls, a JTable and the current result model into one view. Selection
 * changes, control actions and value-field edits all end in updateControls, which recomputes the
 * enabled actions and the value shown. Row actions run through forRows, which only works on a
 * work-object model and stops at the first exception it shows. Afterwards reselect restores the
 * selection. The edit column is kept as a model index, so hiding columns or changing the model
 * resets it to -1.
 */
package filenet.vw.toolkit.admin.result;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.result.resources.VWResource;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * The query result view of the administration tool: the result controls above a table of the
 * result rows. The value field edits the selected column of the selected rows.
 */
public class VWAdminResultPane extends JPanel implements ListSelectionListener, IVWAdminTextEditChangeEventListener
{
	/**
	 * Gets this pane so its actions can call back into it, and reports value-field entries through
	 * textEditChanged.
	 */
	private VWAdminResultControlsPanel m_controlsPanel = null;
	private JTable m_resultsTable = null;
	private VWAdminResultTableModel m_tableModel = null;
	/**
	 * Model column index of the column the value field edits, or -1 for none.
	 */
	private int m_nEditColumn = -1;
	/**
	 * Names of the columns hidden in the last show/hide dialog; the dialog uses them to preset its
	 * check boxes.
	 */
	private Vector m_hiddenColumns = new Vector();

	public VWAdminResultPane()
	{
		super(new BorderLayout());
		m_controlsPanel = new VWAdminResultControlsPanel(this);
		m_controlsPanel.addTextEditChangeEventListener(this);
		m_resultsTable = new JTable();
		m_resultsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_resultsTable.setColumnSelectionAllowed(false);
		m_resultsTable.getSelectionModel().addListSelectionListener(this);
		// Column selection is listened to as well, so moving to another cell in the same row still
		// updates the select-column action.
		m_resultsTable.getColumnModel().getSelectionModel().addListSelectionListener(this);
		// Removes the in-place editor for Object cells, so values change only through the value
		// field.
		m_resultsTable.setDefaultEditor(Object.class, null);
		add(m_controlsPanel, BorderLayout.PAGE_START);
		add(new JScrollPane(m_resultsTable), BorderLayout.CENTER);
	}

	/** Shows a new result. */
	public void setTableModel(VWAdminResultTableModel tableModel)
	{
		m_tableModel = tableModel;
		m_resultsTable.setModel(tableModel);
		m_nEditColumn = -1;
		m_hiddenColumns.removeAllElements();
		m_controlsPanel.update();
		updateControls();
	}

	public JTable getResultsTable()
	{
		return m_resultsTable;
	}

	public VWAdminResultTableModel getTableModel()
	{
		return m_tableModel;
	}

	public VWAdminResultControlsPanel getControlsPanel()
	{
		return m_controlsPanel;
	}

	public void valueChanged(ListSelectionEvent event)
	{
		if (!event.getValueIsAdjusting())
			updateControls();
	}

	/**
	 * Enables the actions the rows and selection allow and shows the value being edited.
	 */
	void updateControls()
	{
		VWAdminMenuUpdateEvent e = new VWAdminMenuUpdateEvent();
		int[] rows = m_resultsTable.getSelectedRows();
		boolean bRows = m_tableModel != null && m_tableModel.getRowCount() > 0;
		e.m_showHideColumns = bRows;
		// Choosing an edit column needs both a selected row and a selected cell column.
		e.m_selectColumn = rows.length > 0 && m_resultsTable.getSelectedColumn() >= 0;
		e.m_nextSet = m_tableModel != null && m_tableModel.hasNextSet();
		e.m_refresh = m_tableModel != null;
		// Lock, save and cancel flags are only computed for work-object results. For others they
		// stay false.
		if (m_tableModel instanceof VWAdminWOTableModel)
		{
			VWAdminWOTableModel woModel = (VWAdminWOTableModel)m_tableModel;
			for (int i = 0; i < rows.length; i++)
			{
				boolean bLocked = woModel.isLocked(rows[i]);
				// A flag turns on if any selected row qualifies. For example, one locked and one
				// unlocked row enable both lock and unlock.
				e.m_lock |= !bLocked;
				e.m_unlock |= bLocked;
				e.m_save |= bLocked;
				e.m_cancel |= woModel.isModified(rows[i]);
			}
			for (int i = 0; i < woModel.getRowCount(); i++)
			{
				e.m_unlockAll |= woModel.isLocked(i);
				e.m_saveAll |= woModel.isLocked(i);
				e.m_cancelAll |= woModel.isModified(i);
			}
			// isFieldColumn(-1) is false, so no edit column means no field editing.
			e.m_editFields = rows.length > 0 && woModel.isFieldColumn(m_nEditColumn);
		}
		m_controlsPanel.enableDisableButtons(e);

		if (rows.length > 0 && m_nEditColumn >= 0 && m_tableModel instanceof VWAdminWOTableModel
			&& ((VWAdminWOTableModel)m_tableModel).isFieldColumn(m_nEditColumn))
		{
			// With several rows selected, the field shows the value of the first selected row; for
			// rows {3, 7} it shows row 3, including any pending edit.
			Object value = m_tableModel.getValueAt(rows[0], m_nEditColumn);
			m_controlsPanel.updateTextField(value == null ? "" : value.toString());
		}
		else
			m_controlsPanel.clearAndDisableTextField();
	}

	/** True when every selected row is locked. */
	boolean isSelectionLocked()
	{
		if (!(m_tableModel instanceof VWAdminWOTableModel))
			return false;
		int[] rows = m_resultsTable.getSelectedRows();
		for (int i = 0; i < rows.length; i++)
			if (!((VWAdminWOTableModel)m_tableModel).isLocked(rows[i]))
				return false;
		// An empty selection counts as not locked.
		return rows.length > 0;
	}

	/**
	 * @return false when a row could not be locked (the reason is shown)
	 */
	boolean lockSelectedRows(boolean bOverride)
	{
		int[] rows = m_resultsTable.getSelectedRows();
		// Rows already locked are skipped. If one lock fails, the rows before it stay locked and
		// false is returned.
		boolean bSuccess = forRows(rows, (model, row) -> { if (!model.isLocked(row)) model.lock(row, bOverride); });
		reselect(rows);
		return bSuccess;
	}

	public void textEditChanged(VWAdminTextEditChangeEvent event)
	{
		int[] rows = m_resultsTable.getSelectedRows();
		String value = event.getValue();
		// setEditValue ignores a non-field column such as -1 and throws for an unlocked row, which
		// forRows then shows.
		forRows(rows, (model, row) -> model.setEditValue(row, m_nEditColumn, value));
		reselect(rows);
	}

	public void performEditFieldsAction()
	{
		// With no edit column chosen yet, the selected cell's column becomes it before locking is
		// asked for.
		if (m_nEditColumn < 0)
			performSelectColumnAction();
		VWAdminLockWork lockWork = new VWAdminLockWork(this, VWResource.s_editFieldsTitle, VWResource.s_askEdit, VWResource.s_override);
		// The controls are refreshed only when the rows were locked or were already locked.
		if (!lockWork.getReturnStatus())
			updateControls();
	}

	public void performNextSetAction()
	{
		try
		{
			m_tableModel.fetchNextSet();
			// Passing the same model again resets the edit column and hidden columns and refreshes
			// the controls, since the set's rows and field columns may differ.
			setTableModel(m_tableModel);
		}
		catch (Exception ex)
		{
			showError(ex);
		}
	}

	public void performRefreshAction()
	{
		try
		{
			m_tableModel.refresh();
			setTableModel(m_tableModel);
		}
		catch (Exception ex)
		{
			showError(ex);
		}
	}

	/**
	 * Opening the tracker (0) or step processor (1) needs those applications; the view has none, so
	 * those actions stay disabled.
	 */
	public void performOpenItemAction(int nType)
	{
	}

	public void performShowHideColumnsAction()
	{
		Vector columns = new Vector();
		for (int i = 0; i < m_tableModel.getColumnCount(); i++)
			columns.addElement(new JCheckBox(m_tableModel.getColumnName(i), !m_hiddenColumns.contains(m_tableModel.getColumnName(i))));
		if (JOptionPane.showConfirmDialog(this, columns.toArray(), VWResource.s_columnName, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return;
		// Rebuilds every column first, so view index i matches model index i before hiding.
		m_resultsTable.createDefaultColumnsFromModel();
		m_hiddenColumns.removeAllElements();
		// Columns are removed from the last to the first, so each removal leaves the indices still
		// to be visited unchanged. Hiding columns 2 and 4 removes 4 first, and column 2 is still
		// at view index 2.
		for (int i = columns.size() - 1; i >= 0; i--)
		{
			JCheckBox box = (JCheckBox)columns.elementAt(i);
			if (!box.isSelected())
			{
				m_hiddenColumns.addElement(box.getText());
				TableColumn column = m_resultsTable.getColumnModel().getColumn(i);
				m_resultsTable.removeColumn(column);
			}
		}
		// The old edit column may now be hidden, so none is selected.
		m_nEditColumn = -1;
		updateControls();
	}

	/** The column of the selected cell becomes the one the value field edits. */
	public void performSelectColumnAction()
	{
		int nViewColumn = m_resultsTable.getSelectedColumn();
		// The view index is converted because hidden columns shift view positions. With model
		// column 1 hidden, view column 2 is model column 3.
		m_nEditColumn = (nViewColumn < 0) ? -1 : m_resultsTable.convertColumnIndexToModel(nViewColumn);
		updateControls();
	}

	public void performLockAction()
	{
		lockSelectedRows(false);
	}

	public void performUnlockAction(boolean bAll)
	{
		// The all-rows variant ignores the selection, but the current selection is restored
		// afterwards.
		int[] rows = bAll ? allRows() : m_resultsTable.getSelectedRows();
		forRows(rows, (model, row) -> { if (model.isLocked(row)) model.unlock(row); });
		reselect(m_resultsTable.getSelectedRows());
	}

	public void performSaveAction(boolean bAll)
	{
		int[] rows = bAll ? allRows() : m_resultsTable.getSelectedRows();
		// Only locked rows are saved; the model's save also unlocks them.
		forRows(rows, (model, row) -> { if (model.isLocked(row)) model.save(row); });
		reselect(m_resultsTable.getSelectedRows());
	}

	public void performCancelAction(boolean bAll)
	{
		int[] rows = bAll ? allRows() : m_resultsTable.getSelectedRows();
		// Cancel drops pending edits on every given row, locked or not, and keeps any locks.
		forRows(rows, (model, row) -> model.cancel(row));
		reselect(m_resultsTable.getSelectedRows());
	}

	private interface RowAction
	{
		void run(VWAdminWOTableModel model, int nRow) throws Exception;
	}

	/**
	 * Runs the action on each row; stops at the first error, which is shown.
	 */
	private boolean forRows(int[] rows, RowAction action)
	{
		// Statistics results have no row actions, so nothing runs and false is returned.
		if (!(m_tableModel instanceof VWAdminWOTableModel))
			return false;
		try
		{
			for (int i = 0; i < rows.length; i++)
				action.run((VWAdminWOTableModel)m_tableModel, rows[i]);
			// True only if every row's action finished; an empty row array counts as success.
			return true;
		}
		catch (Exception ex)
		{
			showError(ex);
		}
		return false;
	}

	private int[] allRows()
	{
		// Indices of every row of the current set; three rows give {0, 1, 2}.
		int[] rows = new int[m_tableModel.getRowCount()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = i;
		return rows;
	}

	/** Row updates clear the selection; this puts it back. */
	private void reselect(int[] rows)
	{
		for (int i = 0; i < rows.length; i++)
			m_resultsTable.addRowSelectionInterval(rows[i], rows[i]);
		// Refreshes the controls because the lock and edit state of the rows may have changed.
		updateControls();
	}

	private void showError(Exception ex)
	{
		VWDebug.logException(ex);
		JOptionPane.showMessageDialog(this, ex.getLocalizedMessage(), VWResource.s_title, JOptionPane.ERROR_MESSAGE);
	}
}
