/*
 * Daemon thread started by its constructor: it fetches the URL and discards the body, then waits
 * the interval and repeats until destroy or an interrupt.
 */
package filenet.vw.toolkit.utils;

import filenet.vw.base.VWDebug;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps the web server's session alive by requesting its URL every interval (minutes) until
 * destroy().
 */
public class VWKeepAlive extends Thread
{
	private String m_url = null;
	private long m_lInterval = 0;
	private volatile boolean m_bStopped = false;

	public VWKeepAlive(String url, long lInterval)
	{
		super("VWKeepAlive");
		m_url = url;
		m_lInterval = lInterval;
		setDaemon(true);
		start();
	}

	public void run()
	{
		while (!m_bStopped)
		{
			try
			{
				HttpURLConnection conn = (HttpURLConnection)new URL(m_url).openConnection();
				conn.setUseCaches(false);
				InputStream in = conn.getInputStream();
				while (in.read() != -1)
					;
				in.close();
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
			}

			synchronized (this)
			{
				try
				{
					// The stop flag is rechecked under the lock so that a destroy just before the
					// wait is not missed; an interval below 1 counts as one minute, and 5 waits
					// 300000 ms.
					if (!m_bStopped)
						wait(Math.max(1L, m_lInterval) * 60000L);
				}
				catch (InterruptedException ex)
				{
					return;
				}
			}
		}
	}

	public synchronized void destroy()
	{
		m_bStopped = true;
		notifyAll();
	}
}
