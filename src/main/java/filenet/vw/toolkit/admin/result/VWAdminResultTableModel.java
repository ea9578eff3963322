package filenet.vw.toolkit.admin.result;

import javax.swing.table.AbstractTableModel;

/**
 * Rows of a query result, fetched in sets.
 */
public abstract class VWAdminResultTableModel extends AbstractTableModel
{
	/**
	 * 0 before the first fetch. Each fetch adds 1, and a refresh starts again at the first set.
	 */
	protected int m_nSetNum = 0;

	/** Number of the set shown (1 for the first). */
	public int getSetNum()
	{
		return m_nSetNum;
	}

	/** True when the query has rows after the current set. */
	public abstract boolean hasNextSet();

	/** Shows the next set of rows. */
	public abstract void fetchNextSet() throws Exception;

	/** Runs the query again from its first set. */
	public abstract void refresh() throws Exception;
}
