/*
 * Table model that lists the operations of one component queue as name and description rows, each
 * row a VWOperationItem built from the operation's F_OperationDescriptor text. initialize loads
 * the rows from the queue definition. setValueAt, addItem and deleteItem change the row list and
 * the queue definition together, and store writes a row's descriptor back to the operation with
 * the same name. m_bModified records any such change until the next initialize.
 */
package filenet.vw.toolkit.admin.property.integrator;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWOperationDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * The operations of a component queue (column 0 name, column 1 description). Edits go into the
 * queue definition at once (an operation's descriptor is its F_OperationDescriptor field); they
 * reach the server when the configuration is committed.
 */
public class VWOperationTableModel extends AbstractTableModel
{
	private Frame m_parentFrame = null;
	private VWQueueDefinition m_queueDefinition = null;
	/**
	 * VWOperationItem rows; a row's index here is its table row index.
	 */
	private Vector m_rows = new Vector();
	private boolean m_bModified = false;

	public VWOperationTableModel(Frame parentFrame, VWQueueDefinition queueDefinition)
	{
		m_parentFrame = parentFrame;
		initialize(queueDefinition);
	}

	public void initialize(VWQueueDefinition queueDefinition)
	{
		m_queueDefinition = queueDefinition;
		m_rows.removeAllElements();
		// A null queue definition leaves the table empty rather than failing.
		VWOperationDefinition[] operations = (queueDefinition == null) ? null : queueDefinition.getOperations();
		for (int i = 0; operations != null && i < operations.length; i++)
		{
			try
			{
				// An operation with no descriptor gets a minimal one holding only its name, so an
				// operation "Approve" becomes "<operation><name>Approve</name></operation>". An
				// exception skips only that operation, so the table can hold fewer rows than the
				// queue has operations.
				Object descriptor = operations[i].getAttributeInfo().getFieldValue("F_OperationDescriptor");
				m_rows.addElement(new VWOperationItem(descriptor != null ? descriptor.toString()
										: "<operation><name>" + operations[i].getName() + "</name></operation>"));
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
			}
		}
		// Loading is not an edit, so the flag is cleared after the rows are rebuilt.
		m_bModified = false;
		fireTableDataChanged();
	}

	public boolean isModified()
	{
		return m_bModified;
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
		return (nColumn == 0) ? VWResource.Name : VWResource.Description;
	}

	public Class getColumnClass(int nColumn)
	{
		return String.class;
	}

	public Object getValueAt(int nRow, int nColumn)
	{
		VWOperationItem item = getRowItemAt(nRow);
		if (item == null)
			return null;
		// Any column other than 0 returns the description.
		return (nColumn == 0) ? item.m_name : item.m_description;
	}

	/**
	 * Only the description can be changed.
	 */
	public void setValueAt(Object value, int nRow, int nColumn)
	{
		VWOperationItem item = getRowItemAt(nRow);
		// Only column 1 is written; a row outside the table or an edit to the name column is
		// ignored.
		if (item == null || nColumn != 1)
			return;
		// Null becomes the empty string. Text equal to the current description returns early, so
		// retyping the same value neither writes the descriptor nor marks the model modified.
		String description = (value == null) ? "" : value.toString();
		if (description.equals(item.m_description))
			return;
		item.m_description = description;
		store(item);
		m_bModified = true;
	}

	public VWOperationItem getRowItemAt(int nRow)
	{
		// An index outside 0..size-1 gives null instead of throwing, and the callers above rely on
		// that.
		return (nRow < 0 || nRow >= m_rows.size()) ? null : (VWOperationItem)m_rows.elementAt(nRow);
	}

	/**
	 * Adds the operation a descriptor describes; a name the queue already has is refused.
	 */
	public void addItem(String descriptor)
	{
		try
		{
			VWOperationItem item = new VWOperationItem(descriptor);
			for (int i = 0; i < m_rows.size(); i++)
			{
				// Names are compared exactly, so "Approve" and "approve" are different operations.
				if (item.m_name.equals(((VWOperationItem)m_rows.elementAt(i)).m_name))
				{
					JOptionPane.showMessageDialog(m_parentFrame, VWResource.DuplicatedOperation.toString(item.m_name),
												  VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			// The operation must exist on the definition before store runs, because store finds it
			// by name; with no definition the row is still added but nothing is written.
			if (m_queueDefinition != null)
				m_queueDefinition.createOperation(item.m_name);
			m_rows.addElement(item);
			store(item);
			m_bModified = true;
			// The new row is always appended, so its index is size - 1.
			fireTableRowsInserted(m_rows.size() - 1, m_rows.size() - 1);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			JOptionPane.showMessageDialog(m_parentFrame, ex.getLocalizedMessage(), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
		}
	}

	public void deleteItem(int nRow)
	{
		VWOperationItem item = getRowItemAt(nRow);
		if (item == null)
			return;
		try
		{
			// The definition is changed first; if deleteOperation throws, the row stays in the
			// table and the flag is unchanged.
			if (m_queueDefinition != null)
				m_queueDefinition.deleteOperation(item.m_name);
			m_rows.removeElementAt(nRow);
			m_bModified = true;
			fireTableRowsDeleted(nRow, nRow);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	private void store(VWOperationItem item)
	{
		// An operation that cannot be found by the row's name is skipped without a message.
		VWOperationDefinition operation = (m_queueDefinition == null) ? null : m_queueDefinition.getOperation(item.m_name);
		if (operation != null)
		{
			VWAttributeInfo info = operation.getAttributeInfo();
			info.setFieldValue("F_OperationDescriptor", item.toDescriptor());
		}
	}

	public void releaseResources()
	{
		m_rows.removeAllElements();
		m_queueDefinition = null;
		m_parentFrame = null;
	}
}
