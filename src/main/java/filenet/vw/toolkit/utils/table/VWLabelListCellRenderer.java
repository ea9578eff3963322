/*
 * Renders list and combo box cells by copying text, icon and tooltip from a JLabel value, or
 * showing a plain value's text, then takes font, colours and orientation from the list.
 */
package filenet.vw.toolkit.utils.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * List and combo box renderer for labels (text and icon) and plain values.
 */
public class VWLabelListCellRenderer extends JLabel implements ListCellRenderer
{
	public VWLabelListCellRenderer()
	{
		super();
		// Opaque so the selection background set below is painted; a JLabel is transparent by
		// default.
		setOpaque(true);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		if (value instanceof JLabel)
		{
			setText(((JLabel)value).getText());
			setIcon(((JLabel)value).getIcon());
			setToolTipText(((JLabel)value).getToolTipText());
		}
		else
		{
			// One label is reused for every cell, so icon and tooltip are cleared here or the
			// previous cell's would remain.
			setText(value == null ? "" : value.toString());
			setIcon(null);
			setToolTipText(null);
		}

		// With a null list the font and colours of the previous cell stay in place.
		if (list != null)
		{
			setFont(list.getFont());
			setEnabled(list.isEnabled());
			setComponentOrientation(list.getComponentOrientation());
			setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		}
		return this;
	}
}
