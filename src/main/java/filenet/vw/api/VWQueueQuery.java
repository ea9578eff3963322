/*
 * Pages through a queue's items. Each time the buffer runs dry, hasNext reruns the full server
 * query and copies the next slice into the buffer. next then hands out one buffered item at a
 * time, wrapped in the class that matches the fetch type. Locking queries always start from the
 * first item and release whatever the buffer cannot hold.
 */
package filenet.vw.api;

import java.util.Hashtable;

/**
 * A query on a queue; the items come from the server a buffer at a time.
 */
public class VWQueueQuery
{
	protected VWQueue m_queue;
	protected String m_index;
	protected Object[] m_first;
	protected Object[] m_last;
	protected int m_flags;
	protected String m_filter;
	protected Object[] m_substitutionVars;
	protected int m_fetchType;
	protected int m_bufferSize = 50;
	/**
	 * The current page. m_next indexes into it, m_skip counts the items buffered so far for
	 * non-locking queries, and m_done stops further server calls.
	 */
	private Hashtable[] m_buffer = null;
	private int m_next = 0;
	private int m_skip = 0;
	private boolean m_done = false;

	protected VWQueueQuery(VWQueue queue, String index, Object[] first, Object[] last, int flags, String filter, Object[] substitutionVars, int fetchType) throws VWException
	{
		// Accepts fetch types 1, 3, 4 and 5 only; 2 and anything outside that range throw.
		if (fetchType < VWQueue.QUERY_GET_WORKOBJECTS || fetchType > VWQueue.QUERY_GET_STEP_ELEMENTS || fetchType == 2)
			throw new VWException("vw.api.VWQueueQueryBadFetchType", "Invalid fetch type {0}.", Integer.valueOf(fetchType));
		m_queue = queue;
		m_index = index;
		m_first = first;
		m_last = last;
		m_flags = flags;
		m_filter = filter;
		m_substitutionVars = substitutionVars;
		m_fetchType = fetchType;
	}

	public void setBufferSize(int size) throws VWException
	{
		if (size < 1)
			throw new VWException("vw.api.VWQueueBadBufferSize", "Invalid buffer size {0}.", Integer.valueOf(size));
		m_bufferSize = size;
	}

	/**
	 * @return the number of items the query selects now (without locking them)
	 */
	public int fetchCount() throws VWException
	{
		// The lock bit is cleared so that counting does not ask the server to lock items.
		return query(m_flags & ~VWQueue.QUERY_LOCK_OBJECTS).length;
	}

	private Hashtable[] query(int flags) throws VWException
	{
		return m_queue.getServiceSession().getCmdSession().queryElements(m_queue.getName(), m_queue.isRoster(), m_index, m_first, m_last, flags, m_filter, m_substitutionVars);
	}

	public boolean hasNext() throws VWException
	{
		if (m_buffer != null && m_next < m_buffer.length)
			return true;
		if (m_done)
			return false;
		Hashtable[] all = query(m_flags);
		// the items already returned are skipped; locking queries take what is still unlocked
		int from = (m_flags & VWQueue.QUERY_LOCK_OBJECTS) != 0 ? 0 : m_skip;
		// Example with a buffer of 50 and 120 items, no locking: successive calls take items 0-49,
		// 50-99, then 100-119. After the third call m_done is set, because the 20 left fit in the
		// buffer.
		int n = Math.max(0, Math.min(m_bufferSize, all.length - from));
		m_buffer = new Hashtable[n];
		System.arraycopy(all, from, m_buffer, 0, n);
		// a locking query keeps only what the buffer takes: the others are unlocked again
		for (int i = from + n; (m_flags & VWQueue.QUERY_LOCK_OBJECTS) != 0 && i < all.length; i++)
			m_queue.getServiceSession().getCmdSession().abortWorkObject((String) all[i].get("F_WobNum"));
		m_next = 0;
		m_skip += n;
		// An empty page also ends the query, so a later hasNext returns false without asking the
		// server again.
		m_done = n == 0 || all.length - from <= n;
		return n > 0;
	}

	public Object next() throws VWException
	{
		if (!hasNext())
			throw new VWException("vw.api.VWQueueQueryNoMore", "There are no more items in {0}.", m_queue.getName());
		Hashtable fields = m_buffer[m_next++];
		VWSession s = m_queue.getServiceSession();
		// QUERY_GET_QUEUE_ELEMENTS falls to the default branch and yields a VWQueueElement.
		switch (m_fetchType)
		{
		case VWQueue.QUERY_GET_WORKOBJECTS:
			return new VWWorkObject(s, fields);
		case VWQueue.QUERY_GET_ROSTER_ELEMENTS:
			return new VWRosterElement(s, fields);
		case VWQueue.QUERY_GET_STEP_ELEMENTS:
			return new VWStepElement(s, fields, false);
		default:
			return new VWQueueElement(s, fields);
		}
	}
}
