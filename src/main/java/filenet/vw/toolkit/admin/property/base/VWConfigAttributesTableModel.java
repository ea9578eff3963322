package filenet.vw.toolkit.admin.property.base;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.base.VWDebug;

import java.awt.Dialog;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * One-column table of the values of a list attribute (a String[] field of the attribute info).
 * Edits stay in the table until update() writes the list back.
 */
public abstract class VWConfigAttributesTableModel extends AbstractTableModel
{
	protected Dialog m_parentDialog = null;
	protected String m_dialogTitle = null;
	private VWAttributeInfo m_attributeInfo = null;
	private String m_columnTitle = null;
	private String m_fieldName = null;
	private Vector m_rows = new Vector();
	private boolean m_bChanged = false;

	protected VWConfigAttributesTableModel(Dialog parentDialog, VWAttributeInfo attributeInfo, String columnTitle, String fieldName)
	{
		m_parentDialog = parentDialog;
		m_dialogTitle = (parentDialog != null) ? parentDialog.getTitle() : null;
		m_attributeInfo = attributeInfo;
		m_columnTitle = columnTitle;
		m_fieldName = fieldName;

		try
		{
			// An array value gives one row per non-null element, and any other non-null value
			// gives one row. A read failure is logged and leaves the table empty. The model starts
			// unchanged.
			Object value = (attributeInfo != null) ? attributeInfo.getFieldValue(fieldName) : null;
			if (value instanceof Object[])
			{
				Object[] values = (Object[])value;
				for (int i = 0; i < values.length; i++)
					if (values[i] != null)
						m_rows.addElement(values[i].toString());
			}
			else if (value != null)
				m_rows.addElement(value.toString());
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * @return the value as it is stored, or null when it is not valid (the reason is shown)
	 */
	protected String getValidValue(String value)
	{
		// Subclasses override this to check or normalize a value. The default accepts anything as
		// typed.
		return value;
	}

	/** Rows below this count cannot be deleted. */
	public int getMinimumRowCount()
	{
		// The default of 0 lets every row be deleted.
		return 0;
	}

	public boolean hasChanged()
	{
		return m_bChanged;
	}

	public int getRowCount()
	{
		return m_rows.size();
	}

	public int getColumnCount()
	{
		return 1;
	}

	public String getColumnName(int nColumn)
	{
		return m_columnTitle;
	}

	public Class getColumnClass(int nColumn)
	{
		return String.class;
	}

	public boolean isCellEditable(int nRow, int nColumn)
	{
		return true;
	}

	public Object getValueAt(int nRow, int nColumn)
	{
		return m_rows.elementAt(nRow);
	}

	public void setValueAt(Object value, int nRow, int nColumn)
	{
		// Null is stored as "". Setting the same text again neither marks the model changed nor
		// fires an event.
		String text = (value == null) ? "" : value.toString();
		if (!text.equals(m_rows.elementAt(nRow)))
		{
			m_rows.setElementAt(text, nRow);
			m_bChanged = true;
			fireTableCellUpdated(nRow, nColumn);
		}
	}

	public void addRow()
	{
		m_rows.addElement("");
		m_bChanged = true;
		fireTableRowsInserted(m_rows.size() - 1, m_rows.size() - 1);
	}

	public void removeRow(int nRow)
	{
		// Rows below the minimum and indexes past the end are ignored without an error.
		if (nRow < getMinimumRowCount() || nRow >= m_rows.size())
			return;
		m_rows.removeElementAt(nRow);
		m_bChanged = true;
		fireTableRowsDeleted(nRow, nRow);
	}

	/**
	 * Checks every row; the stored form of each valid value replaces what was typed.
	 * @return false at the first invalid row
	 */
	public boolean verifySettings()
	{
		for (int i = 0; i < m_rows.size(); i++)
		{
			// Stops at the first invalid row. Earlier rows have already been replaced by their
			// stored form.
			String value = getValidValue((String)m_rows.elementAt(i));
			if (value == null)
				return false;
			if (!value.equals(m_rows.elementAt(i)))
			{
				m_rows.setElementAt(value, i);
				fireTableCellUpdated(i, 0);
			}
		}
		return true;
	}

	/**
	 * Writes the non-empty rows to the attribute field.
	 */
	public boolean update()
	{
		try
		{
			// Nothing is written when no row was edited, added or removed.
			if (!m_bChanged)
				return true;
			Vector values = new Vector();
			// Empty rows are dropped: rows "a", "" and "b" are written as {"a", "b"}.
			for (int i = 0; i < m_rows.size(); i++)
				if (((String)m_rows.elementAt(i)).length() > 0)
					values.addElement(m_rows.elementAt(i));
			String[] array = new String[values.size()];
			values.copyInto(array);
			m_attributeInfo.setFieldValue(m_fieldName, array);
			// The flag is reset only after a successful write. On an exception the model stays
			// changed and false is returned.
			m_bChanged = false;
			return true;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return false;
	}

	public void releaseResources()
	{
		// Empties the table and drops the attribute info and dialog references.
		m_rows.removeAllElements();
		m_attributeInfo = null;
		m_parentDialog = null;
	}
}
