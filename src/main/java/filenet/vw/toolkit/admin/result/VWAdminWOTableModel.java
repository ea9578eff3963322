package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWDataField;
import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWWorkObject;
import filenet.vw.toolkit.admin.result.resources.VWResource;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Editable result: the work objects of a queue, a set of rows at a time. Column 0 is the work
 * object number, column 1 the user holding the lock, then the data fields. Edits are kept per row
 * until the row is saved (which also unlocks it) or cancelled.
 */
public class VWAdminWOTableModel extends VWAdminResultTableModel
{
	private VWQueue m_queue = null;
	private int m_nSetSize = 0;
	private VWQueueQuery m_query = null;
	private Vector m_rows = new Vector(); // VWWorkObject
	private Vector m_edits = new Vector(); // Hashtable field name -> new value
	private Vector m_fieldNames = new Vector();

	public VWAdminWOTableModel(VWQueue queue, int nSetSize) throws Exception
	{
		m_queue = queue;
		m_nSetSize = nSetSize;
		refresh();
	}

	public void refresh() throws Exception
	{
		m_query = m_queue.createQuery(null, null, null, 0, null, null, VWQueue.QUERY_GET_WORKOBJECTS);
		m_nSetNum = 0;
		fetchNextSet();
	}

	public boolean hasNextSet()
	{
		try
		{
			return m_query != null && m_query.hasNext();
		}
		catch (VWException ex)
		{
			return false;
		}
	}

	public void fetchNextSet() throws Exception
	{
		m_rows.removeAllElements();
		m_edits.removeAllElements();
		m_fieldNames.removeAllElements();
		while (m_rows.size() < m_nSetSize && m_query.hasNext())
		{
			VWWorkObject workObject = (VWWorkObject)m_query.next();
			m_rows.addElement(workObject);
			m_edits.addElement(new Hashtable());
			VWDataField[] fields = workObject.getDataFields(VWFieldType.ALL_FIELD_TYPES, VWWorkObject.FIELD_USER_DEFINED);
			for (int i = 0; i < fields.length; i++)
				if (!m_fieldNames.contains(fields[i].getName()))
					m_fieldNames.addElement(fields[i].getName());
		}
		m_nSetNum++;
		fireTableStructureChanged();
	}

	public int getRowCount()
	{
		return m_rows.size();
	}

	public int getColumnCount()
	{
		return 2 + m_fieldNames.size();
	}

	public String getColumnName(int nColumn)
	{
		if (nColumn == 0)
			return "F_WobNum";
		if (nColumn == 1)
			return VWResource.s_locked;
		return (String)m_fieldNames.elementAt(nColumn - 2);
	}

	/** Data columns can be edited. */
	public boolean isFieldColumn(int nColumn)
	{
		return nColumn >= 2 && nColumn < getColumnCount();
	}

	public Object getValueAt(int nRow, int nColumn)
	{
		VWWorkObject workObject = getWorkObject(nRow);
		if (nColumn == 0)
			return workObject.getWorkObjectNumber();
		if (nColumn == 1)
			return workObject.getLockedUser();
		String name = getColumnName(nColumn);
		Hashtable edits = (Hashtable)m_edits.elementAt(nRow);
		return edits.containsKey(name) ? edits.get(name) : workObject.getFieldValue(name);
	}

	public VWWorkObject getWorkObject(int nRow)
	{
		return (VWWorkObject)m_rows.elementAt(nRow);
	}

	public boolean isLocked(int nRow)
	{
		String user = getWorkObject(nRow).getLockedUser();
		return user != null && user.length() > 0;
	}

	public boolean isModified(int nRow)
	{
		return !((Hashtable)m_edits.elementAt(nRow)).isEmpty();
	}

	/**
	 * Keeps a typed value for a data column of a locked row; the text is converted to the type of
	 * the field's current value.
	 */
	public void setEditValue(int nRow, int nColumn, String text) throws VWException
	{
		if (!isFieldColumn(nColumn))
			return;
		if (!isLocked(nRow))
			throw new VWException("vw.toolkit.admin.result.VWAdminWOTableModel.notLocked", "Work object {0} is not locked.",
								  getWorkObject(nRow).getWorkObjectNumber());
		String name = getColumnName(nColumn);
		Object current = getWorkObject(nRow).getFieldValue(name);
		Object value;
		try
		{
			if (current instanceof Integer)
				value = Integer.valueOf(text.trim());
			else if (current instanceof Double)
				value = Double.valueOf(text.trim());
			else if (current instanceof Boolean)
				value = Boolean.valueOf(text.trim());
			else
				value = text;
		}
		catch (NumberFormatException ex)
		{
			throw new VWException("vw.toolkit.admin.result.VWAdminWOTableModel.badValue", "{0} is not a valid value of {1}.", text, name);
		}
		((Hashtable)m_edits.elementAt(nRow)).put(name, value);
		fireTableRowsUpdated(nRow, nRow);
	}

	public void lock(int nRow, boolean bOverride) throws VWException
	{
		getWorkObject(nRow).doLock(bOverride);
		fireTableRowsUpdated(nRow, nRow);
	}

	/** Unlocks without saving; the row's edits are dropped. */
	public void unlock(int nRow) throws VWException
	{
		getWorkObject(nRow).doAbort();
		((Hashtable)m_edits.elementAt(nRow)).clear();
		fireTableRowsUpdated(nRow, nRow);
	}

	/** Writes the row's edits to its work object, saves and unlocks it. */
	public void save(int nRow) throws VWException
	{
		VWWorkObject workObject = getWorkObject(nRow);
		Hashtable edits = (Hashtable)m_edits.elementAt(nRow);
		for (java.util.Enumeration e = edits.keys(); e.hasMoreElements();)
		{
			String name = (String)e.nextElement();
			workObject.setFieldValue(name, edits.get(name), true);
		}
		workObject.doSave(true);
		edits.clear();
		fireTableRowsUpdated(nRow, nRow);
	}

	/** Drops the row's edits; the lock stays. */
	public void cancel(int nRow)
	{
		((Hashtable)m_edits.elementAt(nRow)).clear();
		fireTableRowsUpdated(nRow, nRow);
	}
}
