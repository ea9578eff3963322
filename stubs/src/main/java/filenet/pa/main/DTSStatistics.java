// Stand-in for the analyzer engine's cube processing statistics (part of the analyzer engine stand-in).
package filenet.pa.main;

/**
 * Times of the cube processing runs since the last reset.
 */
public class DTSStatistics
{
	private static DTSStatistics m_instance = new DTSStatistics();

	private long m_runs, m_millis, m_wipRuns, m_wipMillis;

	public static DTSStatistics getInstance()
	{
		return m_instance;
	}

	public synchronized void addCubeProcessing(long millis, boolean wip)
	{
		if (wip)
		{
			m_wipRuns++;
			m_wipMillis += millis;
		}
		else
		{
			m_runs++;
			m_millis += millis;
		}
	}

	public synchronized DTSStatisticsSnapShot getSnapShot()
	{
		return new DTSStatisticsSnapShot(m_runs == 0 ? 0f : m_millis / 1000f / m_runs,
			m_wipRuns == 0 ? 0f : m_wipMillis / 1000f / m_wipRuns);
	}

	public synchronized void reset()
	{
		m_runs = m_millis = m_wipRuns = m_wipMillis = 0;
	}
}
