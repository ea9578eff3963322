package filenet.vw.toolkit.utils.table;

import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * Table of the property panels: one selected row range, edits committed on focus loss, and helpers
 * to end an edit and to scroll to a row.
 */
public class VWTable extends JTable
{
	public VWTable()
	{
		this(new javax.swing.table.DefaultTableModel());
	}

	public VWTable(TableModel model)
	{
		super(model);
		// More than one row range may be selected.
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Users cannot drag columns, so view column indexes stay in model order.
		getTableHeader().setReorderingAllowed(false);
		// Commits a cell edit when focus leaves the table, so values are not left in the editor
		// unsaved.
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		// Typing in a cell gives the editor the keyboard focus.
		setSurrendersFocusOnKeystroke(true);
	}

	/**
	 * Commits the cell being edited; an edit the editor rejects is cancelled.
	 */
	public void stopEditing()
	{
		TableCellEditor editor = getCellEditor();
		// stopCellEditing returns false for a value the editor refuses. Cancelling then throws
		// away the edit, so the table never stays in edit mode.
		if (editor != null && !editor.stopCellEditing())
			editor.cancelCellEditing();
	}

	public void ensureRowIsVisible(int nRow)
	{
		// A row outside 0..rowCount-1 is ignored, not an error.
		if (nRow < 0 || nRow >= getRowCount())
			return;
		// The rectangle of column 0, spacing included, so scrolling also moves back to the first
		// column.
		Rectangle rect = getCellRect(nRow, 0, true);
		scrollRectToVisible(rect);
	}
}
