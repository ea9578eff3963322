package filenet.vw.base.logging;

import java.util.Enumeration;

import org.apache.log4j.Appender;

/**
 * This class track objects of a given type (a class name) in the entire system.
 *
 */
public class SessionTracker
{
  /**
   * return file date
   * @return file date 
   */
  public static String _get_FILE_DATE()
  {
    return "$Date:   29 Jun 2007 12:19:12  $";
  }

  /**
   * return file author
   * @return file author 
   */
  public static String _get_FILE_AUTHOR()
  {
    return "$Author:   devuser  $";
  }

  /**
   * return file revision
   * @return file revision 
   */
  public static String _get_FILE_REVISION()
  {
    return "$Revision:   1.2  $";
  }


  /**
   * Add a reference. Resource is acquired, it is recorded.
   */
  static public void AddRef()
  {
    // The count is shared by all threads, so every change to it is made under the same lock that
    // guards the monitor thread.
    synchronized (_syncObj)
    {
      nSessions++;
    }
  }

  /**
   * Release a reference. The resource is released, it is removed from the total counts.
   */
  static public void Release()
  {
    synchronized (_syncObj)
    {
      nSessions--;
    }
  }

  /**
   * This single lock guards both nSessions and m_monitorThread.
   */
  private static Object _syncObj = new Object();
  private static int nSessions = 0;

  /**
   * The logger name for resource monitoring
   */
  private static final String RESOURCE_TRACING_NAME_LOGGER
  = "filenet.pe.rpc.resources.tracing";

  /**
   * Instance of the logger for resources tracing 
   */
  protected static Logger logger
  = Logger.getLogger(RESOURCE_TRACING_NAME_LOGGER);

  /**
   * monitoring thread  
   */
  private static MyMonitor m_monitorThread = null;

  /**
   * set polling interval for monitoring thread
   * @param interval polling interval
   */
  protected static void SetInterval(int interval)
  {
    // An interval of zero means no tracing appender is present or polling is off, so the monitor
    // is stopped instead of being created.
    if (interval == 0)
    {
      Stop();
    }
    else if (m_monitorThread == null)
    {
      // The field is checked again under the lock so that two threads racing past the first check
      // cannot both create and start a monitor.
      synchronized (_syncObj)
      {
        if (m_monitorThread == null)
        {
          m_monitorThread = new MyMonitor(interval);
          m_monitorThread.start();
        }
      }
    }
    else
    {
      // The lock keeps Stop from clearing the field between the null check above and this call.
      synchronized (_syncObj)
      {
        m_monitorThread.setInterval(interval);
      }
    }
  }

  /**
   * stop monitoring thread  
   */
  protected static void Stop()
  {
    synchronized (_syncObj)
    {
      if (m_monitorThread != null)
      {
        m_monitorThread.stopWork();
        m_monitorThread = null;
      }
    }
  }

  /**
   * Get polling interval  
   * @return polling interval
   */
  private static int GetPollingInterval()
  {
    // Only the first ResourcesAppender found is used; with none attached the result is 0, and
    // Check then stops monitoring.
    Enumeration appenders = logger.getAllAppenders();
    while (appenders.hasMoreElements())
    {
      Appender a = (Appender) appenders.nextElement();
      if (a instanceof ResourcesAppender)
      {
        return ((ResourcesAppender)a).getPollingInterval();
      }
    }
    return 0;
  }

  /**
   * check for resource tracing for polling interval changes
   */
  protected static void Check()
  {
    // Polling changes are picked up only while finest tracing is on; when it is off, a running
    // monitor is left as it is.
    if (!logger.isFinest())
    {
      return;
    }

    SetInterval(GetPollingInterval());
  }

  /**
   * dumping resources object
   */
  protected static void DUMP()
  {
    if (!logger.isFinest())
    {
      return;
    }

    Runtime r = Runtime.getRuntime();
    StringBuffer buf = new StringBuffer();
    // nSessions is read here without the lock, so the logged value can lag a concurrent AddRef or
    // Release.
    buf.append("nSessions=")
      .append(nSessions)
      .append("\tnThreads=")
      .append(Logger.CountThread())
      .append("\tfree=")
      .append(r.freeMemory())
      .append("\ttotal=")
      .append(r.totalMemory());

    logger.finest("SessionTracker", "ORB", buf.toString());
    // Each dump also re-reads the polling interval, so a changed appender setting takes effect on
    // the next dump.
    Check();
  }
}
