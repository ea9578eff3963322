package filenet.vw.integrator.base;

import filenet.vw.api.VWQueue;
import filenet.vw.api.VWSession;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.VWCallbackHandler;
import filenet.vw.server.VWCapsule;
import filenet.vw.server.VWLoginModule;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import javax.security.auth.login.LoginContext;

/**
 * The component manager: logs on to the process engine through JAAS, then runs on each component
 * queue named in its settings the adaptors that serve it, with the queue's component descriptor
 * (F_ComponentDescriptor). A polling adaptor (VWAdaptor or a subclass) runs on its own threads; a
 * worker-thread adaptor (VWAdaptorEx or a subclass) runs under a dispatcher (VWAdaptorControlEx).
 * <p>
 * Settings (a properties file): cm.jaas.context (the JAAS configuration entry), cm.user,
 * cm.password (encoded), cm.router (router URL or connection point), cm.queues (comma separated),
 * and per queue &lt;queue&gt;.adaptor (class name), &lt;queue&gt;.threads (default 1),
 * &lt;queue&gt;.filter (query filter of a dispatcher), cm.status.interval.
 */
public class VWComponentManager
{
	/**
	 * The stamp is a fixed string, not read from the file system.
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date:   12 Dec 2026 13:45:00  $";
	}

	protected static Logger logger = Logger.getLogger("filenet.vw.ComponentIntegrator");
	protected String m_className = "VWComponentManager";
	protected Properties m_settings;
	protected VWSession m_session;
	protected ArrayList m_adaptors = new ArrayList();
	protected ArrayList m_threads = new ArrayList();

	public VWComponentManager(Properties settings)
	{
		m_settings = settings;
	}

	/**
	 * Hides a password in logs: one '*' per character.
	 */
	public static String maskPW(String pw)
	{
		if (pw == null)
			return null;
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < pw.length(); i++)
			buf.append('*');
		return buf.toString();
	}

	/**
	 * Logs on and starts the adaptors of every configured queue.
	 */
	public void start() throws Exception
	{
		String m_method = "start";
		logger.entering(m_className, m_method);
		String user = m_settings.getProperty("cm.user");
		String encodedPW = m_settings.getProperty("cm.password");
		VWCapsule capsule = new VWCapsule();
		// The settings hold the password encoded. The capsule yields the plain text used for the
		// direct session and for the dispatchers' VWAuthItem; the JAAS callback handler gets the
		// encoded form.
		capsule.setString(encodedPW);
		String password = capsule.getString();

		// the login module logs on at this connection point
		System.setProperty("filenet.pe.cm.connectionPoint", m_settings.getProperty("cm.router"));
		LoginContext lc = new LoginContext(m_settings.getProperty("cm.jaas.context"), new VWCallbackHandler(user, encodedPW));
		lc.login();
		m_session = VWLoginModule.getSession(lc);
		// If the login module gives no session, log on directly with the same user at the same
		// router.
		if (m_session == null)
			m_session = new VWSession(user, password, m_settings.getProperty("cm.router"));

		// An empty or missing cm.queues splits to one empty name, so no queue starts. Blank
		// entries between commas are skipped as well.
		String[] queues = m_settings.getProperty("cm.queues", "").split(",");
		for (int q = 0; q < queues.length; q++)
		{
			String name = queues[q].trim();
			if (name.length() == 0)
				continue;
			VWQueue queue = m_session.getQueue(name);
			String descriptor = (String) queue.fetchQueueDefinition().getAttributeInfo().getFieldValue("F_ComponentDescriptor");
			String adaptorClassName = m_settings.getProperty(name + ".adaptor", VWAdaptor.class.getName());
			// A non-numeric count throws NumberFormatException and ends start, but the queues
			// started before it keep running.
			int nThreads = Integer.parseInt(m_settings.getProperty(name + ".threads", "1"));
			Class adaptorClass = Class.forName(adaptorClassName);
			// A worker-thread adaptor gets one dispatcher for all nThreads. The dispatcher goes
			// into m_threads too, so it must be a Thread, since stop casts every entry there to
			// Thread.
			if (VWAdaptorEx.class.isAssignableFrom(adaptorClass))
			{
				VWAdaptorControlEx control = new VWAdaptorControlEx(queue, descriptor, adaptorClassName, nThreads, m_settings.getProperty(name + ".filter"),
						new VWAuthItem(user, password));
				m_adaptors.add(control);
				m_threads.add(control);
				control.start();
			}
			else
			{
				for (int i = 1; i <= nThreads; i++)
				{
					// The adaptor class needs a public (VWQueue, String, int) constructor. Threads
					// are numbered from 1, so "Q" with 2 threads gives Q[1] and Q[2].
					VWAdaptor adaptor = (VWAdaptor) adaptorClass.getConstructor(new Class[] { VWQueue.class, String.class, Integer.TYPE })
							.newInstance(new Object[] { queue, descriptor, new Integer(i) });
					Thread t = new Thread(adaptor, name + "[" + i + "]");
					m_adaptors.add(adaptor);
					m_threads.add(t);
					t.start();
				}
			}
			logger.info(m_className, m_method, "queue " + name + ": " + nThreads + " x " + adaptorClassName);
		}
		logger.exiting(m_className, m_method);
	}

	/**
	 * Stops every adaptor, wakes those waiting for their next poll, waits for them and logs off.
	 */
	public void stop() throws Exception
	{
		for (int i = 0; i < m_adaptors.size(); i++)
		{
			Object a = m_adaptors.get(i);
			if (a instanceof VWAdaptor)
				((VWAdaptor) a).stop();
			else
				((VWAdaptorControlEx) a).stopEx();
			// Each adaptor waits on its own monitor. The stop flag is set first, so an adaptor
			// woken here sees it at once instead of after its poll interval.
			synchronized (a)
			{
				a.notifyAll();
			}
		}
		for (int i = 0; i < m_threads.size(); i++)
			((Thread) m_threads.get(i)).join(10000);
		if (m_session != null)
			m_session.logoff();
		m_session = null;
	}

	/**
	 * The status line of each adaptor (of each thread of a dispatcher).
	 */
	public String getStatus()
	{
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < m_adaptors.size(); i++)
			buf.append(m_adaptors.get(i)).append('\n');
		return buf.toString();
	}

	/**
	 * Runs the adaptors of the settings file given as the only argument until the JVM ends, and
	 * prints their status lines every cm.status.interval ms (default 10000).
	 */
	public static void main(String[] args) throws Exception
	{
		if (args.length != 1)
		{
			System.err.println("usage: VWComponentManager <settings file>");
			System.exit(1);
		}
		Properties settings = new Properties();
		InputStream in = new FileInputStream(args[0]);
		try
		{
			settings.load(in);
		}
		finally
		{
			in.close();
		}
		final VWComponentManager cm = new VWComponentManager(settings);
		cm.start();
		Runtime.getRuntime().addShutdownHook(new Thread()
		{
			public void run()
			{
				try
				{
					cm.stop();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		long interval = Long.parseLong(settings.getProperty("cm.status.interval", "10000"));
		// This loop never returns. The JVM ends by a signal or exit, and the shutdown hook then
		// stops the adaptors.
		while (true)
		{
			System.out.print(cm.getStatus());
			Thread.sleep(interval);
		}
	}
}
