/*
 * Draws cube list entries with the default label look, replacing a PACubeListItem by its name
 * before the default renderer paints it.
 */
package filenet.vw.apps.taskman.pa;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a cube list item by its name.
 */
public class PACubeListCellRenderer extends DefaultListCellRenderer
{
	private static final long serialVersionUID = 1L;

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus)
	{
		// Any other value, including null, goes to the default renderer unchanged.
		return super.getListCellRendererComponent(list,
			value instanceof PACubeListItem ? ((PACubeListItem) value).getName() : value, index, isSelected, cellHasFocus);
	}
}
