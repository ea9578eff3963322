// Stand-in for the analyzer engine's publisher statistics (part of the analyzer engine stand-in).
package filenet.pa.publisher;

/**
 * Counters of the process engine events the engine published or quarantined and of its database
 * updates.
 */
public class PublisherStatistics
{
	private static PublisherStatistics m_instance = new PublisherStatistics();

	private long m_peSinceStart, m_peCommitted, m_peSinceReset, m_peQuarantined;
	private long m_dbUpdates, m_dbUpdateMillis, m_intervals;
	private long m_resetTime = System.currentTimeMillis();

	public static PublisherStatistics getInstance()
	{
		return m_instance;
	}

	public synchronized void addPublished(long count)
	{
		m_peSinceStart += count;
		m_peSinceReset += count;
		m_peCommitted += count;
	}

	public synchronized void addQuarantined(long count)
	{
		m_peQuarantined += count;
	}

	public synchronized void addDatabaseUpdate(long millis)
	{
		m_dbUpdates++;
		m_dbUpdateMillis += millis;
	}

	public synchronized void addInterval()
	{
		m_intervals++;
	}

	public synchronized PublisherStatisticsSnapShot getSnapShot()
	{
		PublisherStatisticsSnapShot s = new PublisherStatisticsSnapShot();
		s.m_peEventsPublishedSinceStart = m_peSinceStart;
		s.m_peEventsCommittedSinceStart = m_peCommitted;
		s.m_peEventsPublishedSinceReset = m_peSinceReset;
		s.m_peQuarantined = m_peQuarantined;
		s.m_dbUpdates = m_dbUpdates;
		s.m_dbUpdateMillis = m_dbUpdateMillis;
		s.m_intervals = m_intervals;
		s.m_millisSinceReset = System.currentTimeMillis() - m_resetTime;
		return s;
	}

	public synchronized void reset()
	{
		m_peSinceReset = m_dbUpdates = m_dbUpdateMillis = m_intervals = 0;
		m_resetTime = System.currentTimeMillis();
	}
}
