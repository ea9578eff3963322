// Stand-in for the analyzer engine's publisher statistics (part of the analyzer engine stand-in).
package filenet.pa.publisher;

/**
 * Counters of the events the engine published and of its database updates.
 */
public class PublisherStatistics
{
	private static PublisherStatistics m_instance = new PublisherStatistics();

	private long m_peSinceStart, m_ceSinceStart, m_peCommitted, m_peSinceReset, m_ceSinceReset;
	private long m_dbUpdates, m_dbUpdateMillis, m_intervals;
	private long m_resetTime = System.currentTimeMillis();

	public static PublisherStatistics getInstance()
	{
		return m_instance;
	}

	public synchronized void addPublished(boolean pe, long count)
	{
		if (pe)
		{
			m_peSinceStart += count;
			m_peSinceReset += count;
			m_peCommitted += count;
		}
		else
		{
			m_ceSinceStart += count;
			m_ceSinceReset += count;
		}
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
		s.m_ceEventsPublishedSinceStart = m_ceSinceStart;
		s.m_peEventsCommittedSinceStart = m_peCommitted;
		s.m_peEventsPublishedSinceReset = m_peSinceReset;
		s.m_ceEventsPublishedSinceReset = m_ceSinceReset;
		s.m_dbUpdates = m_dbUpdates;
		s.m_dbUpdateMillis = m_dbUpdateMillis;
		s.m_intervals = m_intervals;
		s.m_millisSinceReset = System.currentTimeMillis() - m_resetTime;
		return s;
	}

	public synchronized void reset()
	{
		m_peSinceReset = m_ceSinceReset = m_dbUpdates = m_dbUpdateMillis = m_intervals = 0;
		m_resetTime = System.currentTimeMillis();
	}
}
