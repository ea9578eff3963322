package filenet.pa.publisher;

import java.io.Serializable;

/**
 * The publisher's counters at one moment: process engine events published, committed and
 * quarantined, and database update times. The engine publishes no content engine events and keeps
 * no dimension or fact cache, so those figures are 0.
 */
public class PublisherStatisticsSnapShot implements Serializable
{
	private static final long serialVersionUID = 470L;

	/**
	 * Package-private with no constructor, so classes of the publisher package fill these in.
	 */
	long m_peEventsPublishedSinceStart, m_peEventsCommittedSinceStart, m_peEventsPublishedSinceReset;
	long m_peQuarantined;
	long m_dbUpdates, m_dbUpdateMillis, m_intervals;
	long m_millisSinceReset;

	public float getDimensionCacheHitRate()
	{
		return 0f;
	}

	public float getFactCacheHitRate()
	{
		return 0f;
	}

	public long getPEEventsPublishedSinceReset()
	{
		return m_peEventsPublishedSinceReset;
	}

	public long getCEEventsPublishedSinceReset()
	{
		return 0;
	}

	public long getPEEventsPublishedSinceStart()
	{
		return m_peEventsPublishedSinceStart;
	}

	public long getCEEventsPublishedSinceStart()
	{
		return 0;
	}

	public long getPEEventsCommittedSinceStart()
	{
		return m_peEventsCommittedSinceStart;
	}

	public float getAvgEventsPublishedPerSec()
	{
		// 500 events over 10,000 ms give 50 per second; no elapsed time gives 0 rather than a
		// division by zero.
		return m_millisSinceReset <= 0 ? 0f
			: m_peEventsPublishedSinceReset * 1000f / m_millisSinceReset;
	}

	public long getNumberOfPEQuarantinedEvents()
	{
		return m_peQuarantined;
	}

	public long getNumberOfCEQuarantinedEvents()
	{
		return 0;
	}

	public float getAvgDatabaseUpdateTimeInSec()
	{
		// 3 updates taking 1,500 ms in all give 0.5 seconds; no updates give 0.
		return m_dbUpdates == 0 ? 0f : m_dbUpdateMillis / 1000f / m_dbUpdates;
	}

	public float getAvgDatabaseUpdatesPerInterval()
	{
		// The cast keeps the fraction: 5 updates over 2 intervals give 2.5, not 2.
		return m_intervals == 0 ? 0f : (float) m_dbUpdates / m_intervals;
	}
}
