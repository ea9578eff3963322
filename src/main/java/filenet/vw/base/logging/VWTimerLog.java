package filenet.vw.base.logging;

/**
 * Timer class. This class utilizes Logger for output.<BR>
 * To use, construct a VWTimerLog, then call the start method and then the stop
 * method before destructing.<BR>
 * Debug output is guarded by checks for the debug enablement of the logger,
 * so no uneeded memory overhead is used.<BR>
 * It is not necessary to call the start method before stop, but if start is
 * called after stop, the start method will print out the length of time that
 * has expired since the last stop call.<BR>
 * The location string must be passed to the constructor and can be set using
 * the set location.<BR>
 * 
 */
public class VWTimerLog extends ThreadLocal {
	/**
	 * Because this class extends ThreadLocal, a single instance can also act as a per-thread
	 * holder: get() gives each thread its own timer made by initialValue.
	 */
	private long beginTime = 0;
	private long endTime = 0;
	private long m_elapsed = 0;
	private String m_location = null;
	private String m_initialLocation = null;
	protected String m_timerLogName = null;
	private final static String m_className = "VWTimerLog";

	/**
	 * To support ThreadLocal Return a new VWTimerLog object
	 */
	@Override
	public Object initialValue() {
		// Timers made by initialValue have no location and no logger name, so they log nothing
		// until setTimerLogName is called.
		return new VWTimerLog();
	}

	private void init(String location, String timerLogName) {
		// A null name keeps whatever name is already set instead of clearing it.
		if (timerLogName != null) {
			m_timerLogName = timerLogName;
		}
		m_initialLocation = location;
		m_location = location;
		// Construction starts timing at once. endTime is still 0 here, so the idle time logged is
		// 0.
		start(); // set the initial start time
	}

	// DEBUG
	public String getInitialLocation() {
		return m_initialLocation;
	}

	// DEBUG
	public void setInitialLocation(String location) {
		m_initialLocation = location;
	}

	/**
	 * Constructor.
	 * 
	 * @param location
	 *            String value that identifies what code this timer is being
	 *            used in. This value is always logged.
	 * @param timerLogName
	 *            String value that name of the VWTimerLog that is used to log
	 *            messages
	 */
	public VWTimerLog(String location, String timerLogName) {
		init(location, timerLogName);
	}

	/**
	 * Constructor without a logger name; nothing is logged until a timer log
	 * name is set.
	 * 
	 * @param location
	 *            String value that identifies what code this timer is being
	 *            used in. This value is always logged.
	 */
	public VWTimerLog(String location) {
		init(location, null);
	}

	/**
	 * This constructor does not call init, so beginTime stays 0 until start is called. A stop
	 * before that would measure from the epoch.
	 */
	public VWTimerLog() {
	}

	/**
	 * Reset the string value that is logged as the timer location.
	 * 
	 * @param location
	 *            String value that identifies what code this timer is being
	 *            used in. This value is always logged.
	 */
	public void setLocation(String location) {
		m_location = location;
	}

	/**
	 * Set the VWTimerLog using the given name
	 * 
	 * @param timerLogName
	 *            String value that name of the VWTimerLog that is used to log
	 *            messages
	 */
	public void setTimerLogName(String timerLogName) {
		if (timerLogName != null) {
			m_timerLogName = timerLogName;
		}
	}

	/**
	 * Check if it is loggable; check the logger's level for its finest level
	 * 
	 * @return true if it is loggable otherwise it returns false if VWTimerLog's
	 *         logger is null or when its finest level is off
	 */
	public boolean isLoggable() {
		if (m_timerLogName == null) {
			return false;
		}

		Logger logger = Logger.getLogger(m_timerLogName);
		return logger != null && logger.isFinest();
	}

	/**
	 * Stop the timer, also logs the elapsed time and the location.
	 */
	public void stop() {
		this.endTime = System.currentTimeMillis();
		// Example: start at 1000 ms and stop at 1250 ms give an elapsed time of 250. Elapsed time
		// is recorded even when nothing is logged.
		m_elapsed = endTime - beginTime;

		if (m_timerLogName == null) {
			return;
		}

		Logger logger = Logger.getLogger(m_timerLogName);
		if (logger != null && logger.isFinest()) {
			logger.finest(m_className, m_location, "\tstops\t"
					+ Long.toString(m_elapsed));
		}
	}

	/**
	 * Get the amount of time that expired between the last start call and the
	 * last stop call.
	 */
	public long elapsed() {
		return m_elapsed;
	}

	/**
	 * Reset this timer, reset the begin and end times so that this timers could
	 * be reused. The begin and end times are used in the start and stop calls.
	 */
	public void reset() {
		// m_elapsed is not cleared here, so elapsed() still returns the last measured value after
		// a reset.
		beginTime = 0;
		endTime = 0;
	}

	/**
	 * Start the timer, also logs the idle time and the location.
	 */
	public void start() {
		beginTime = System.currentTimeMillis();
		long idleTime = 0;
		// Idle time is measured only after a previous stop. Example: stop at 1250 and start at
		// 1400 give 150.
		if (endTime != 0) {
			idleTime = beginTime - endTime;
		}

		if (m_timerLogName == null) {
			return;
		}

		Logger logger = Logger.getLogger(m_timerLogName);
		if (logger != null && logger.isFinest()) {
			logger.finest(m_className, m_location, "\tstarts\t" + idleTime);
			// Each start with tracing enabled also lets SessionTracker pick up a change to the
			// polling interval.
			SessionTracker.Check();
		}
	}
}
