/*
 * Read-only table model of the selected operation's parameters. refresh points it at that
 * operation's m_parameters vector of two-element String arrays (name, type), sharing the vector
 * rather than copying it; a null operation shows an empty table.
 */
package filenet.vw.toolkit.admin.property.integrator;

import filenet.vw.toolkit.admin.resources.VWResource;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The parameters (name, type) of the selected operation, as its signature gives them.
 */
public class VWParameterTableModel extends AbstractTableModel
{
	private Vector m_rows = new Vector();

	public VWParameterTableModel(Frame parentFrame)
	{
	}

	public void refresh(VWOperationItem operation)
	{
		m_rows = (operation == null) ? new Vector() : operation.m_parameters;
		fireTableDataChanged();
	}

	public boolean isModified()
	{
		// Nothing in this model edits the rows, so it never reports a change.
		return false;
	}

	public int getRowCount()
	{
		return m_rows.size();
	}

	public int getColumnCount()
	{
		return 2;
	}

	public String getColumnName(int nColumn)
	{
		return (nColumn == 0) ? VWResource.ParameterName : VWResource.ParameterType;
	}

	public Class getColumnClass(int nColumn)
	{
		return String.class;
	}

	public Object getValueAt(int nRow, int nColumn)
	{
		// Column 0 is the parameter name and column 1 its type, read straight from the row's
		// String array.
		return ((String[])m_rows.elementAt(nRow))[nColumn];
	}

	public void releaseResources()
	{
		m_rows = new Vector();
	}
}
