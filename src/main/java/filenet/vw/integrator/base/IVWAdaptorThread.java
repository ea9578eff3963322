package filenet.vw.integrator.base;

import filenet.vw.api.VWStepElement;

/**
 * A worker thread of a queue's dispatcher (VWAdaptorControlEx): the dispatcher hands it one
 * locked step element at a time and watches it.
 */
public interface IVWAdaptorThread
{
	/** Hands a step element to the thread (null only wakes it, e.g. to stop). */
	public void startWork(VWStepElement se);

	/** Waits for work; false when there is none or the thread is to stop. */
	public boolean gotWork();

	/**
	 * After this the dispatcher can hand the thread work again; it picks only running, idle
	 * threads.
	 */
	public void setAvailableAgain();

	public boolean isIdle();

	public boolean isRunning();

	public void startEx();

	/**
	 * A busy thread ends after its step; an idle one must also be woken with startWork(null).
	 */
	public void stopEx();

	public void setNameEx(String s);

	/** Milliseconds the current adaptor call has run, 0 when idle. */
	public long currentMethodExecutionTime();

	public long getAverageCallsPerMinute() throws Exception;

	public long getAverageCallTimeMillis() throws Exception;

	public void resetCallTimeStatistics() throws Exception;
}
