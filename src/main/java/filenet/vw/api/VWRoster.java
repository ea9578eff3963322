/*
 * Treats a roster like a queue, but flags its server queries as roster queries and returns
 * roster-typed queries. A roster has no queue definition, so that lookup always throws.
 */
package filenet.vw.api;

/**
 * A roster of the session's region: the workflows in progress.
 */
public class VWRoster extends VWQueue
{
	protected VWRoster(VWSession session, String name)
	{
		super(session, name);
	}

	protected boolean isRoster()
	{
		return true;
	}

	public VWRosterQuery createQuery(String index, Object[] firstValues, Object[] lastValues, int queryFlags, String filter,
		Object[] substitutionVars, int fetchType) throws VWException
	{
		VWRosterQuery q = new VWRosterQuery(this, index, firstValues, lastValues, queryFlags, filter, substitutionVars, fetchType);
		// Gives the query the roster's current buffer size, as the queue version does.
		q.setBufferSize(m_bufferSize);
		return q;
	}

	public VWQueueDefinition fetchQueueDefinition() throws VWException
	{
		throw new VWException("vw.api.VWRosterNoQueueDefinition", "{0} is a roster.", m_name);
	}
}
