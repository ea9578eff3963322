/*
 * Builds a two-column, read-only table of the work item count of each named queue, in the order
 * given. The counts are fetched once per refresh, and the result is always a single set.
 */
package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWSession;
import filenet.vw.toolkit.admin.result.resources.VWResource;

import java.util.Vector;

/**
 * Read-only result: the number of work items in each of the given queues.
 */
public class VWAdminStatisticsTableModel extends VWAdminResultTableModel
{
	private VWSession m_session = null;
	private String[] m_queueNames = null;
	private Vector m_counts = new Vector();

	public VWAdminStatisticsTableModel(VWSession session, String[] queueNames) throws Exception
	{
		m_session = session;
		m_queueNames = queueNames;
		// Counts are fetched at construction, so a bad queue name makes the constructor throw.
		refresh();
	}

	public boolean hasNextSet()
	{
		return false;
	}

	public void fetchNextSet()
	{
	}

	public void refresh() throws Exception
	{
		m_counts.removeAllElements();
		for (int i = 0; i < m_queueNames.length; i++)
			m_counts.addElement(Integer.valueOf(m_session.getQueue(m_queueNames[i]).fetchCount()));
		// The result never has a further set, so the set number is 1 after each refresh.
		m_nSetNum = 1;
		fireTableDataChanged();
	}

	public int getRowCount()
	{
		return m_counts.size();
	}

	public int getColumnCount()
	{
		return 2;
	}

	public String getColumnName(int nColumn)
	{
		return (nColumn == 0) ? VWResource.s_queue : VWResource.s_statisticsTitle;
	}

	public Object getValueAt(int nRow, int nColumn)
	{
		// Column 0 gives the queue name and column 1 the Integer count of the same row.
		return (nColumn == 0) ? m_queueNames[nRow] : m_counts.elementAt(nRow);
	}
}
