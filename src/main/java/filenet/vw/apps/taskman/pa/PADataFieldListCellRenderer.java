/*
 * Draws data field list entries with the default label look, showing each PEExposedLogField by its
 * name.
 */
package filenet.vw.apps.taskman.pa;

import filenet.vw.apps.taskman.pa.peconnection.PEExposedLogField;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a process engine event log field by its name.
 */
public class PADataFieldListCellRenderer extends DefaultListCellRenderer
{
	private static final long serialVersionUID = 1L;

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus)
	{
		// Values that are not a PEExposedLogField, including null, go to the default renderer as
		// given.
		return super.getListCellRendererComponent(list,
			value instanceof PEExposedLogField ? ((PEExposedLogField) value).getName() : value, index, isSelected,
			cellHasFocus);
	}
}
