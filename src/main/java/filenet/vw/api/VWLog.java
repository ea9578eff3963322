package filenet.vw.api;

/**
 * An event log of the session's region.
 */
public class VWLog
{
	protected VWSession m_session;
	protected String m_name;

	protected VWLog(VWSession session, String name)
	{
		m_session = session;
		m_name = name;
	}

	public VWLogDefinition fetchLogDefinition() throws VWException
	{
		// The definition is fetched from the server on every call, not cached.
		return m_session.getCmdSession().fetchLogDefinition(m_name);
	}
}
