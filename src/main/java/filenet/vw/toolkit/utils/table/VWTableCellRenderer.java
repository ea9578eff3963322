package filenet.vw.toolkit.utils.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Text cell renderer that shows the whole value as tool tip and greys out in a disabled table.
 */
public class VWTableCellRenderer extends DefaultTableCellRenderer
{
	public VWTableCellRenderer()
	{
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		String text = (value == null) ? null : value.toString();
		// An empty or null value gives no tool tip at all rather than an empty one.
		setToolTipText(text == null || text.length() == 0 ? null : text);
		// A null table counts as enabled.
		setEnabled(table == null || table.isEnabled());
		if (table != null)
			setComponentOrientation(table.getComponentOrientation());
		return this;
	}
}
