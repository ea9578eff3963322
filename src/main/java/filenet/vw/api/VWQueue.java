/*
 * Wraps one named queue of a session. It creates buffered queries on the queue, counts its items
 * and looks up its definition in the system configuration, all through the session's command
 * interface.
 */
package filenet.vw.api;

/**
 * A work queue of the session's region.
 */
public class VWQueue
{
	/** fetch types of createQuery */
	public static final int QUERY_GET_WORKOBJECTS = 1;
	public static final int QUERY_GET_QUEUE_ELEMENTS = 3;
	public static final int QUERY_GET_ROSTER_ELEMENTS = 4;
	public static final int QUERY_GET_STEP_ELEMENTS = 5;
	/** query option: lock the fetched items (items locked by others are left out) */
	public static final int QUERY_LOCK_OBJECTS = 16;

	protected VWSession m_session;
	protected String m_name;
	/**
	 * Copied into each query that createQuery makes, so changing it later leaves queries already
	 * created unchanged.
	 */
	protected int m_bufferSize = 50;

	protected VWQueue(VWSession session, String name)
	{
		m_session = session;
		m_name = name;
	}

	public String getName()
	{
		return m_name;
	}

	public VWSession getServiceSession()
	{
		return m_session;
	}

	public void setBufferSize(int size) throws VWException
	{
		if (size < 1)
			throw new VWException("vw.api.VWQueueBadBufferSize", "Invalid buffer size {0}.", Integer.valueOf(size));
		m_bufferSize = size;
	}

	/**
	 * Sent with every queryElements call so the server searches a queue; the roster subclass
	 * answers true instead.
	 */
	protected boolean isRoster()
	{
		return false;
	}

	public VWQueueQuery createQuery(String index, Object[] firstValues, Object[] lastValues, int queryFlags, String filter,
		Object[] substitutionVars, int fetchType) throws VWException
	{
		VWQueueQuery q = new VWQueueQuery(this, index, firstValues, lastValues, queryFlags, filter, substitutionVars, fetchType);
		q.setBufferSize(m_bufferSize);
		return q;
	}

	public int fetchCount() throws VWException
	{
		// Asks for every element with no index, bounds, options or filter, then counts the array,
		// so all items are transferred just to be counted.
		return m_session.getCmdSession().queryElements(m_name, isRoster(), null, null, null, 0, null, null).length;
	}

	public VWQueueDefinition fetchQueueDefinition() throws VWException
	{
		VWQueueDefinition def = m_session.fetchSystemConfiguration().getQueueDefinition(m_name);
		if (def == null)
			throw new VWException("vw.api.VWSessionUnknownQueue", "The queue {0} does not exist.", m_name);
		return def;
	}

	public String toString()
	{
		return m_name;
	}
}
