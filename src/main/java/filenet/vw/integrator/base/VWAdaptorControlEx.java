package filenet.vw.integrator.base;

import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWStepElement;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.base.logging.Logger;

import java.lang.reflect.Constructor;

/**
 * The dispatcher of one component queue: owns a pool of adaptor threads (VWAdaptorEx or a
 * subclass), queries the queue for locked step elements and hands each to an idle thread. The
 * threads notify this object when they become idle again.
 */
public class VWAdaptorControlEx extends Thread
{
	public static String _get_FILE_DATE()
	{
		return "$Date:   12 Dec 2026 13:40:00  $";
	}

	protected static Logger logger = Logger.getLogger("filenet.vw.ComponentIntegrator.Dispatcher");
	protected String m_className = "VWAdaptorControlEx:";
	protected VWQueue m_queue;
	protected String m_filter;
	protected VWAuthItem m_credentials;
	protected IVWAdaptorThread[] m_adaptors;
	protected int m_pollingRate;
	protected volatile boolean done = false;

	/**
	 * @param adaptorClassName VWAdaptorEx or a subclass with its (VWQueue, String, int,
	 *        VWAdaptorControlEx) constructor
	 * @param nThreads number of adaptor threads
	 * @param filter query filter, null for every step element of the queue
	 * @param credentials user and password for the threads' logon, or null to use the descriptor's
	 */
	public VWAdaptorControlEx(VWQueue queue, String component_descriptor, String adaptorClassName, int nThreads, String filter, VWAuthItem credentials) throws Exception
	{
		m_queue = queue;
		m_filter = filter;
		m_credentials = credentials;
		m_className += queue.toString();
		setName(m_className);
		// Daemon, so a running dispatcher does not keep the JVM alive.
		setDaemon(true);

		String pr = VWXMLWrapper.getNodeValue(new VWXMLWrapper(component_descriptor).getRootNode(), "polling_rate");
		// Milliseconds, 1000 by default; a non-numeric value makes the constructor throw
		// NumberFormatException.
		m_pollingRate = (pr == null) ? 1000 : Integer.parseInt(pr);

		// The adaptor class needs this public constructor; its threads are numbered 1 to nThreads.
		Constructor ctor = Class.forName(adaptorClassName).getConstructor(new Class[] { VWQueue.class, String.class, Integer.TYPE, VWAdaptorControlEx.class });
		m_adaptors = new IVWAdaptorThread[nThreads];
		for (int i = 0; i < nThreads; i++)
			m_adaptors[i] = (IVWAdaptorThread) ctor.newInstance(new Object[] { queue, component_descriptor, new Integer(i + 1), this });
	}

	/**
	 * The credentials the adaptor threads log on with (null: those of the component descriptor).
	 */
	public VWAuthItem getPrivateCredentials()
	{
		return m_credentials;
	}

	private IVWAdaptorThread getIdleAdaptor()
	{
		for (int i = 0; i < m_adaptors.length; i++)
			if (m_adaptors[i].isRunning() && m_adaptors[i].isIdle())
				return m_adaptors[i];
		return null;
	}

	/**
	 * Starts the adaptor threads, then queries the queue and hands out its step elements until
	 * stopped. An idle poll waits longer each time, by filenet.pe.cm.polling.increment up to
	 * filenet.pe.cm.max.polling.interval.
	 */
	public void run()
	{
		String m_method = "run";
		logger.entering(m_className, m_method);
		for (int i = 0; i < m_adaptors.length; i++)
			m_adaptors[i].startEx();

		int polling_rate = m_pollingRate;
		// The maximum is never below the base rate, so the back-off never shortens the wait.
		int max_polling_rate = Math.max(VWAdaptorEx.get_max_polling_rate(m_pollingRate), m_pollingRate);
		int polling_increment = VWAdaptorEx.get_polling_increment();
		try
		{
			while (!done)
			{
				// The query locks the step elements it returns, so each must reach an adaptor or
				// be aborted.
				VWQueueQuery query = m_queue.createQuery(null, null, null, VWQueue.QUERY_LOCK_OBJECTS, m_filter, null, VWQueue.QUERY_GET_STEP_ELEMENTS);
				boolean gotWork = false;
				while (!done && query != null && query.hasNext())
				{
					VWStepElement se = (VWStepElement) query.next();
					gotWork = true;
					IVWAdaptorThread adaptor;
					synchronized (this)
					{
						// Waits a second at a time and rechecks done; idle threads notify this
						// object.
						while ((adaptor = getIdleAdaptor()) == null && !done)
							wait(1000);
					}
					// Reached only when stopping: the locked element is aborted and the rest of
					// the query is left.
					if (adaptor == null)
					{
						se.doAbort();
						break;
					}
					adaptor.startWork(se);
				}
				if (gotWork)
				{
					// Work found: poll again at once and restart the back-off.
					polling_rate = m_pollingRate;
					continue;
				}
				synchronized (this)
				{
					// done is checked under the lock, so a notify from stopEx cannot be missed.
					if (!done)
						wait(Math.max(polling_rate, 1));
				}
				// e.g. rate 1000, increment 500, maximum 3000: idle waits of 1000, 1500, 2000,
				// 2500, then 3000.
				polling_rate = Math.min(max_polling_rate, polling_rate + polling_increment);
			}
		}
		catch (Throwable t)
		{
			logger.throwing(m_className, m_method, t);
			logger.severe(m_className, m_method, "dispatcher stopped: " + t);
		}
		// Also reached after an error, so the adaptor threads are stopped however the loop ends.
		stopEx();
		logger.exiting(m_className, m_method);
	}

	/**
	 * Stops the dispatching and each adaptor thread; a thread waiting for work is woken to end.
	 */
	public void stopEx()
	{
		// Set before the notify, so the run loop and the waits see it when they wake.
		done = true;
		synchronized (this)
		{
			notifyAll();
		}
		for (int i = 0; i < m_adaptors.length; i++)
		{
			boolean idle = m_adaptors[i].isIdle();
			m_adaptors[i].stopEx();
			// a busy thread ends after its step; an idle one waits in gotWork until woken
			if (idle)
				m_adaptors[i].startWork(null);
		}
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer(m_className);
		for (int i = 0; i < m_adaptors.length; i++)
			buf.append("\n  ").append(m_adaptors[i]);
		return buf.toString();
	}
}
