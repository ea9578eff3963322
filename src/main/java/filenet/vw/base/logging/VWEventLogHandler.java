package filenet.vw.base.logging;

import filenet.vw.base.VWString;
import filenet.vw.ntutil.EventLog;
import filenet.vw.sysutils.OperatingSystem;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.spi.LoggingEvent;

/**
 * This class logs the message via the Windows event log. Note that nt_util is
 * required to be installed successfully for this class to log any message.<BR>
 * The threshold is read from the system property filenet.pe.eventlog.level
 * (default is Level.INFO). INFO, WARN and FATAL messages are written as
 * information, warning and error events.
 * 
 */
public class VWEventLogHandler extends AppenderSkeleton {
	/**
	 * instance of the VW event logger.
	 */
	private EventLog m_log = null;
	/**
	 * module name
	 */
	private String m_moduleName = null;
	public static void installGlobalHandler(String moduleName) {
		Logger.installAppender(new VWEventLogHandler(moduleName));
	}

	private VWString m_msgString = null;

	/**
	 * Constructor, with added support for the module (application) name
	 * 
	 * @param moduleName
	 *            module name
	 */
	public VWEventLogHandler(String moduleName) {
		// The module name is both the appender name and the Source shown in each event text.
		setName(moduleName);
		m_moduleName = moduleName;
		m_msgString = new VWString(
				"filenet.vw.base.logging.VWEventLogHandler",
				"Source: {0}\n\n{1}");
		try {
			// The event source name comes from filenet.vw.base.logging.ServiceName and defaults to
			// VWServices.
			String serviceName = System.getProperty(
					"filenet.vw.base.logging.ServiceName", "VWServices");
			m_log = new EventLog(serviceName);
			String sLevel=System.getProperty(
			        "filenet.pe.eventlog.level");
			Level l = Level.INFO;
			if (sLevel != null) {
			// An unparsable level string throws; the catch below then leaves the threshold at its
			// default.
			l = Level.parse(sLevel);
			} 
			setThreshold(l);
		} catch (Throwable t) {
		}
	}

	/**
	 * Flush any buffered messages.
	 */
	public void flush() {}
	
	public boolean requiresLayout() {
		return false;
	}

	/**
	 * Log a LogRecord to the Windows event log.
	 * 
	 * @param record
	 *            The log-record to be logged.
 	 */
	public void append(LoggingEvent record) {
		// Both checks are repeated on every event, so on other platforms, or once m_log is null,
		// events are dropped without any error.
		if (OperatingSystem.isWindows() && (m_log != null)) {
			try {
				String msg = m_msgString.toString(m_moduleName,
						record.getRenderedMessage());

				int level = record.getLevel().toInt();
				// Only INFO, WARN and FATAL are written. ERROR, DEBUG and other levels fall
				// through and are not logged.
				if (level == org.apache.log4j.Level.INFO.toInt()) 
				{
					m_log.LogEvent(1610612737L, msg, 4);
				} 
				else if (level == org.apache.log4j.Level.WARN.toInt()) 
				{
					m_log.LogEvent(1610612737L, msg, 2);
				} 
				else if (level == org.apache.log4j.Level.FATAL.toInt())
				{
					m_log.LogEvent(1610612737L, msg, 1);
				}
			} catch (Exception ex) {
				LogLog.warn("VWEventLogHandler.append", ex);
			} catch (Throwable t) {
				// It is possible that the nt_util is not installed successfully
				// so
				// that we blow up with an unsatisfied linking or unsatisfied
				// dependency problem. Let us not use nt_util anymore if such
				// things occur.
				m_log = null;
			}
		}
	}

	/**
	 * Close this handler; flushes any buffered messages.
	 */
	public void close() {
		flush();
	}

	/**
	 * Ignored; the level is controlled by the appender threshold.
	 */
	public void setLevel(Level level) {}
}
