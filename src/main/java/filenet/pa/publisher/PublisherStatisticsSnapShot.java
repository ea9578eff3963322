package filenet.pa.publisher;

import java.io.Serializable;

/**
 * The publisher's counters at one moment: events published and committed, quarantined events,
 * cache hit rates and database update times.
 */
public class PublisherStatisticsSnapShot implements Serializable
{
	private static final long serialVersionUID = 470L;

	long m_peEventsPublishedSinceStart, m_ceEventsPublishedSinceStart, m_peEventsCommittedSinceStart;
	long m_peEventsPublishedSinceReset, m_ceEventsPublishedSinceReset;
	long m_peQuarantined, m_ceQuarantined;
	long m_dimensionLookups, m_dimensionHits, m_factLookups, m_factHits;
	long m_dbUpdates, m_dbUpdateMillis, m_intervals;
	long m_millisSinceReset;

	public float getDimensionCacheHitRate()
	{
		return m_dimensionLookups == 0 ? 0f : (float) m_dimensionHits / m_dimensionLookups;
	}

	public float getFactCacheHitRate()
	{
		return m_factLookups == 0 ? 0f : (float) m_factHits / m_factLookups;
	}

	public long getPEEventsPublishedSinceReset()
	{
		return m_peEventsPublishedSinceReset;
	}

	public long getCEEventsPublishedSinceReset()
	{
		return m_ceEventsPublishedSinceReset;
	}

	public long getPEEventsPublishedSinceStart()
	{
		return m_peEventsPublishedSinceStart;
	}

	public long getCEEventsPublishedSinceStart()
	{
		return m_ceEventsPublishedSinceStart;
	}

	public long getPEEventsCommittedSinceStart()
	{
		return m_peEventsCommittedSinceStart;
	}

	public float getAvgEventsPublishedPerSec()
	{
		return m_millisSinceReset <= 0 ? 0f
			: (m_peEventsPublishedSinceReset + m_ceEventsPublishedSinceReset) * 1000f / m_millisSinceReset;
	}

	public long getNumberOfPEQuarantinedEvents()
	{
		return m_peQuarantined;
	}

	public long getNumberOfCEQuarantinedEvents()
	{
		return m_ceQuarantined;
	}

	public float getAvgDatabaseUpdateTimeInSec()
	{
		return m_dbUpdates == 0 ? 0f : m_dbUpdateMillis / 1000f / m_dbUpdates;
	}

	public float getAvgDatabaseUpdatesPerInterval()
	{
		return m_intervals == 0 ? 0f : (float) m_dbUpdates / m_intervals;
	}
}
