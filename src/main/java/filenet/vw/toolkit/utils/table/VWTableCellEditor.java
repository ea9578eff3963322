package filenet.vw.toolkit.utils.table;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Text cell editor that starts on one click and selects the text it gets.
 */
public class VWTableCellEditor extends DefaultCellEditor
{
	public VWTableCellEditor(JTextField textField)
	{
		super(textField);
		// Editing starts on a single click instead of the double click DefaultCellEditor uses for
		// text fields.
		setClickCountToStart(1);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		if (component instanceof JTextField)
		{
			// Uses the table's font so the edited text looks like the rendered cell.
			component.setFont(table.getFont());
			((JTextField)component).selectAll();
		}
		return component;
	}
}
