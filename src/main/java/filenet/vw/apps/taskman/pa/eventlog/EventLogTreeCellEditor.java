package filenet.vw.apps.taskman.pa.eventlog;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;

/**
 * Editor of the event log tree. The names are not edited: a click on a check box is handled by
 * EventLogTreeCellRenderer, so the editor never starts.
 */
@SuppressWarnings("serial")
public class EventLogTreeCellEditor extends AbstractCellEditor implements TreeCellEditor
{
	private Object m_value = null;

	public Object getCellEditorValue()
	{
		return m_value;
	}

	/**
	 * Returns false for every event, so the tree never starts editing and the component below is
	 * not used by the tree.
	 */
	public boolean isCellEditable(EventObject e)
	{
		return false;
	}

	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
			boolean leaf, int row)
	{
		// The value is kept unchanged and returned as the editor value.
		m_value = value;
		// A value that is not an EventLogBaseNode throws a ClassCastException.
		return new JLabel(((EventLogBaseNode) value).getName());
	}
}
