package filenet.vw.base;

/**
 * Paces retries of a failing operation within a time limit: again() sleeps a little longer each
 * time and says whether another try is still allowed. The last failure is kept as the cause.
 */
public class RetryManager
{
	private long m_deadline;
	private long m_sleep = 100;
	private Object m_causeObj = null;

	public RetryManager(long timeLimitMs)
	{
		m_deadline = System.currentTimeMillis() + timeLimitMs;
	}

	public void setCauseObj(Object cause)
	{
		m_causeObj = cause;
	}

	public Object getCauseObj()
	{
		return m_causeObj;
	}

	public boolean again()
	{
		long left = m_deadline - System.currentTimeMillis();
		if (left <= 0)
			return false;
		try {
			// Never sleeps past the deadline.
			Thread.sleep(Math.min(m_sleep, left));
		}
		catch (InterruptedException e) {
			// An interrupt ends the retries.
			return false;
		}
		// Successive sleeps are 100, 200, 400, 800 and 1600 ms, then 2000 ms from then on.
		m_sleep = Math.min(m_sleep * 2, 2000);
		// False when the sleep used up the time left, so no try starts after the limit.
		return System.currentTimeMillis() < m_deadline;
	}
}
