package filenet.vw.ntutil;

/**
 * The Windows event log of a source. There is no event log off Windows: VWEventLogHandler calls
 * it only on Windows, and here an event is written to standard error instead.
 */
public class EventLog
{
	private String m_source;

	public EventLog(String source)
	{
		m_source = source;
	}

	/**
	 * eventId and type are printed as plain numbers; no severity is derived from them.
	 */
	public void LogEvent(long eventId, String message, int type)
	{
		System.err.println(m_source + " [" + eventId + "," + type + "] " + message);
	}
}
