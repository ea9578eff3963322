/*
 * Serves as the table model of a node's children: the row count and cells are read live from the
 * node, so refresh only has to fire a change event. Every column of a row returns the child node
 * itself, and the table's renderers decide what is shown. Subclasses supply their columns by
 * overriding constructColumns, which the constructor calls before any subclass field is
 * initialized.
 */
package filenet.vw.apps.taskman;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * A table of a node's children: one row per child, the columns named by constructColumns.
 */
public class VWTaskDefaultTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;

	private VWTaskBaseNode m_node;
	private Vector m_columns;

	public VWTaskDefaultTableModel(VWTaskBaseNode node)
	{
		m_node = node;
		m_columns = constructColumns();
	}

	protected Vector constructColumns()
	{
		Vector v = new Vector();
		v.add(filenet.vw.apps.taskman.resources.VWResource.Name);
		return v;
	}

	public int getRowCount()
	{
		return m_node.getChildCount();
	}

	public int getColumnCount()
	{
		return m_columns.size();
	}

	public String getColumnName(int column)
	{
		return (String) m_columns.get(column);
	}

	public Object getValueAt(int row, int column)
	{
		// The column is ignored; each cell holds the whole node.
		return getNodeAt(row);
	}

	public VWTaskBaseNode getNodeAt(int row)
	{
		return (VWTaskBaseNode) m_node.getChildAt(row);
	}

	public void refresh()
	{
		fireTableDataChanged();
	}
}
