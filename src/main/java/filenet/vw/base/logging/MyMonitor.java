package filenet.vw.base.logging;

/**
 * The resource-tracing thread: dumps SessionTracker's counts at each polling interval until it is
 * told to stop.
 */
class MyMonitor extends Thread
{
	/**
	 * volatile: set by other threads and read by the loop.
	 */
	private volatile int m_interval;
	private volatile boolean m_stop = false;

	MyMonitor(int interval)
	{
		super("SessionTracker.MyMonitor");
		setDaemon(true);
		m_interval = interval;
	}

	void setInterval(int interval)
	{
		m_interval = interval;
	}

	void stopWork()
	{
		m_stop = true;
		interrupt();
	}

	public void run()
	{
		while (!m_stop)
		{
			try
			{
				Thread.sleep(m_interval);
			}
			catch (InterruptedException e)
			{
				// Rechecks m_stop, so after stopWork the loop ends with no further dump; any other
				// interrupt restarts the sleep.
				continue;
			}
			SessionTracker.DUMP();
		}
	}
}
