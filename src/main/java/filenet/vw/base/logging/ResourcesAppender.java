package filenet.vw.base.logging;

import org.apache.log4j.ConsoleAppender;

/**
 * The appender of the resource-tracing logger; its PollingInterval option (milliseconds) sets how
 * often SessionTracker dumps the resource counts.
 */
public class ResourcesAppender extends ConsoleAppender
{
	private int m_pollingInterval = 0;

	public int getPollingInterval()
	{
		return m_pollingInterval;
	}

	/**
	 * log4j's configurator calls this for the appender's PollingInterval option.
	 */
	public void setPollingInterval(int interval)
	{
		m_pollingInterval = interval;
	}
}
