/*
 * Polls a process queue for web-service step elements and runs each as an invoke or reply
 * operation, taking its settings from one static listener-properties object shared by every
 * instance. The first constructor fills that object through STATIC_INITIALIZER, which also
 * registers the reliable-messaging callbacks. Each static getter falls back to a hard-coded
 * default when the object is null, the property is missing or parsing fails.
 * PersistComponentDescriptor writes polling values from a descriptor back into the same object.
 * run() logs on, polls with a growing back-off, processes the work it finds and, once stopped,
 * aborts leftover elements and releases its sessions.
 */
package filenet.vw.integrator.adaptors.webservices;

import filenet.vw.api.VWException;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.base.PathUtils;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.base.logging.Logger;
import filenet.vw.integrator.base.VWAdaptor;
import filenet.vw.integrator.base.VWResources;
import filenet.vw.server.VWCapsule;
import filenet.ws.api.wsrr.WSWSRRRegistry;
import filenet.ws.listener.axis.rm.WSRMCallback;
import filenet.ws.listener.axis.rm.WSRMUtils;
import filenet.ws.listener.axis.rm.WSUUIDGenFactory;
import filenet.ws.listener.utils.WSListenerProperties;
import filenet.ws.utils.att.IWSAttSession;
import filenet.ws.utils.jsse.WSJSSE;

import java.net.BindException;

import org.apache.sandesha.SandeshaContext;
import org.apache.sandesha.client.ClientListener;
import org.apache.sandesha.server.Sender;
import org.apache.sandesha.server.SenderWorker;
import org.apache.sandesha.util.PropertyLoader;
import org.apache.sandesha.ws.rm.providers.RMProvider;

public class VWWebServicesAdaptor extends VWAdaptor
{
	public static String _get_FILE_DATE() {return "$Date:   02 Oct 2008 10:25:16  $";}
	public static String _get_FILE_AUTHOR() {return "$Author:   devuser  $";}
	public static String _get_FILE_REVISION() {return "$Revision:   1.46  $";}
	protected static Logger logger = Logger.getLogger("filenet.vw.ComponentIntegrator.WebServices");;
	protected static final String g_className = "VWWebServicesAdaptor:";
	protected ClientListener rmClientListener = null;
	/**
	 * Null until STATIC_INITIALIZER gets past its first step; every getter below checks it before
	 * reading a property.
	 */
	public static WSListenerProperties gWSListenerProperties = null;
	/**
	 * Loads the properties for the connection point, then installs the socket factory and hands
	 * one callback object to RMProvider, Sender and SenderWorker. Any exception is logged and
	 * swallowed, so a failure after the first step leaves the properties set but the later steps
	 * not done.
	 */
	public static void STATIC_INITIALIZER(String connectionPoint)
	{
		try
		{
			gWSListenerProperties = WSListenerProperties.instance(new PathUtils(), connectionPoint);
			WSJSSE.installAxisJSSESocketFactory(gWSListenerProperties);
			WSRMCallback cb = WSRMCallback.getCallbackInstance();
			RMProvider.setCallback(cb);
			Sender.setCallback(cb);
			SenderWorker.setCallback(cb);
			WSUUIDGenFactory.getUUIDGen();
			WSRMUtils.setWSListenerProperties( gWSListenerProperties);
			WSWSRRRegistry.addIBMSecurityProviders();
		}
		catch(Exception ex)
		{
			logger.throwing(g_className, "static initializer", ex);
		}
	}
	public VWWebServicesAdaptor(VWQueue queue, String component_descriptor, int index)
		throws Exception
	{
		super(queue, component_descriptor, index);
		// Lazy set-up on first construction; later instances reuse the shared properties, and an
		// earlier failure that left them null is retried here.
		if(gWSListenerProperties == null)
			STATIC_INITIALIZER(queue.getServiceSession().getConnectionPointName());
		// Adding m_id tags log and status lines per adaptor instance.
		m_className = "VWWebServicesAdaptor:"+m_id;
		if(gWSListenerProperties != null)
		{
			// Reapplied on every construction and again before each step element in run().
			gWSListenerProperties.WSRMSandeshaSettings();
			if(logger.isFinest())
				logger.finest(m_className, "ctor", "finished setting WSRM stuff..");
		}
		if(index == 1) // only the first adaptor instance creates the Reliable Messaging client listener
		{
		    // Only created here; the listener is started in run(), so the port is not bound until
		    // then.
		    this.rmClientListener = new ClientListener(PropertyLoader.getClientSideListenerPort());
		}
	}
	/**
	 * Boolean parsing gives true only for "true" in any letter case; any other value or a missing
	 * property gives false.
	 */
	public static boolean GetWSRequestValidateMessages()
	{
		boolean res = false;
		try
		{
			if(gWSListenerProperties != null)
			{
				String s = gWSListenerProperties.getProperty("filenet.ws.request.validate.messages");
				if(s != null)
					res = new Boolean(s).booleanValue();
			}
		}
		catch(Throwable t)
		{
		}
	return res;
	}
	/**
	 * Base wait between empty polls in milliseconds, default 1000; a non-numeric value keeps the
	 * default because every Throwable is swallowed.
	 */
	public static long GetPollingRate()
	{
		long res = 1000;
		try
		{
			if(gWSListenerProperties != null)
			{
				String s = gWSListenerProperties.getProperty("cm.ws.request.polling.interval");
				if(s != null)
					res = Long.parseLong(s);
			}
		}
		catch(Throwable t)
		{
		}
		return res;
	}
	/**
	 * Ceiling for the polling back-off in milliseconds, default 60000.
	 */
	public static long GetMaxPollingRate()
	{
		long res = 60000;
		try
		{
			if(gWSListenerProperties != null)
			{
				String s = gWSListenerProperties.getProperty("cm.ws.request.max.polling.interval");
				if(s != null)
					res = Long.parseLong(s);
			}
		}
		catch(Throwable t)
		{
		}
		return res;
	}
	/**
	 * Falls back to the system property filenet.ws.num.threads and then to "1"; a non-numeric
	 * value, or null properties, gives 1.
	 */
	public static long GetConcurentThreads()
	{
		long res = 1;
		try
		{
			if(gWSListenerProperties != null)
			{
				String s = gWSListenerProperties.getProperty("filenet.ws.request.concurrent.threads");
				logger.finest("VWWebServicesAdaptor", "GetConcurrentThreads", s);
				if(s == null)
					s = System.getProperty("filenet.ws.num.threads","1");
				logger.finest("VWWebServicesAdaptor", "GetConcurrentThreads -- really", s);
				res = Long.parseLong(s);
			}
		}
		catch(Throwable t)
		{
		}
		return res;
	}

	/**
	 * Order must match the values array built in PersistComponentDescriptor, which pairs names and
	 * values by position.
	 */
	private static String[] WSRequestPollingPropertyNames = new String[]
{
		"cm.ws.request.polling.interval", 
		"cm.ws.request.max.polling.interval", 
		"filenet.ws.request.concurrent.threads", 
};
	/**
	 * Reads polling_rate, max_polling_rate and concurrent_threads from the descriptor XML,
	 * defaulting to "1000", "60000" and "1". The values are stored as strings without checks, so a
	 * bad number only shows up later, when a getter falls back to its default. Writing is
	 * synchronized on the shared object, and every failure is swallowed.
	 */
	public static void PersistComponentDescriptor(String component_descriptor)
	{
		try
		{
			if(gWSListenerProperties != null)
			{
				VWXMLWrapper cdoc = new VWXMLWrapper(component_descriptor);
				String pr = cdoc.getNodeValue(cdoc.getRootNode(), "polling_rate");
				if(pr == null)
					pr = "1000";
				String maxpr = cdoc.getNodeValue(cdoc.getRootNode(), "max_polling_rate");
				if(maxpr == null)
					maxpr = "60000";
				String concurrentThreads = cdoc.getNodeValue(cdoc.getRootNode(), "concurrent_threads");
				if(concurrentThreads == null)
					concurrentThreads = "1";
				synchronized(gWSListenerProperties)
				{
					gWSListenerProperties.setProperties(VWWebServicesAdaptor.WSRequestPollingPropertyNames, 
							new String[]{pr, maxpr, concurrentThreads}, 
							true);
				}
			}
		}
		catch(Throwable t)
		{
		}
	}
	/**
	 * The property is in seconds and is turned into milliseconds, e.g. "120" gives 120000; the
	 * default 300000 is five minutes.
	 */
	private static int GetWsTimeout()
	{
        int res = 300000;
        try 
        {
            if (gWSListenerProperties != null) 
            {
                String s = gWSListenerProperties.getProperty("synchronous.timeout");
                if (s != null)
                    res = Integer.parseInt(s)*1000;
            }
        }
        catch (Exception e) 
        {
        }
        return res;
	}
	/**
	 * The property is in hours; the default 4 gives 4*60*60*1000 = 14400000 ms.
	 */
	public static long GetWSRequestCacheTimeout()
	{
		long res = 4;
		try
		{
			if(gWSListenerProperties != null)
			{
				String s = gWSListenerProperties.getProperty("filenet.ws.request.cache.timeout");
				if(s != null)
					res = Long.parseLong(s);
			}
		}
		catch(Throwable t)
		{
		}
		return res*60*60*1000;
	}
	/**
	 * Builds the handler named by "att.handler", or the default class, through its no-arg
	 * constructor and gives it the credentials. Any failure returns null; run() then keeps
	 * wsSession null and tries again on the next element.
	 */
	private IWSAttSession getWSSession(String username, String password)
	{
		String m_method = "getWSSession:"+username;
		logger.entering(m_className, m_method);
		try
		{
			String handlerClassName = null;
			if(gWSListenerProperties != null)
				handlerClassName = gWSListenerProperties.getProperty("att.handler");
			if(handlerClassName == null)
				handlerClassName = "filenet.vw.idm.trident.WSSession";
			Class handlerClass = Class.forName(handlerClassName);
			IWSAttSession res = (IWSAttSession)handlerClass.newInstance();
			res.setCredentials(username, password);
			return res;
		}
		catch(Throwable t)
		{
		}
		finally
		{
			logger.exiting(m_className, m_method);
		}
		return null;
	}
	/**
	 * Returns null when the properties are missing or lack "listener.base.url".
	 */
	private static String GetMyListenerURL()
	{
		String m_method = "getMyListenerURL";
		String res = null;
		try
		{
			if(gWSListenerProperties != null)
				res = gWSListenerProperties.getProperty("listener.base.url");
		}
		catch(Exception e)
		{
		}
		if(logger.isFinest())
			logger.finest(g_className, "getMyListenerURL", res);
		return res;
	}
	private static String GetTraceFile()
	{
		String m_method = "GetTraceFile";
		String res = null;
		try
		{
			if(gWSListenerProperties != null)
				res = gWSListenerProperties.getProperty("filenet.ws.request.tracefile");
		}
		catch(Exception e)
		{
		}
		if(logger.isFinest())
			logger.finest(g_className, "GetTraceFile", res);
		return res;
	}
	/**
	 * Default 5000000; the inner catch keeps that default when the value is not a number.
	 */
	private static long GetTraceFileSize()
	{
		long res = 5000000;
		try
		{
			if(gWSListenerProperties != null)
			{
				String s = gWSListenerProperties.getProperty("filenet.ws.request.tracefilesize");
				if(s != null) 
				{
					try
					{
						res = Long.parseLong(s);
					}
					catch(Exception e)
					{
					}
				}
			}
		}
		catch(Exception e)
		{
		}
		return res;
	}
	/**
	 * A missing property reads as "true", so tracing is on unless turned off, but it is off when
	 * the properties are null.
	 */
	private static boolean GetTraceOption()
	{
		String m_method = "getTraceOption";
		boolean res = false;
		try
		{
			if(gWSListenerProperties != null)
				res = new Boolean(gWSListenerProperties.getProperty("filenet.ws.request.tracing", "true")).booleanValue();
		}
		catch(Exception e)
		{
		}
		if(logger.isFinest())
			logger.finest(g_className, "getTraceOption", new Boolean(res).toString());
		return res;
	}
	/**
	 * Worker loop: an outer loop opens a session and an inner loop queries, processes elements and
	 * waits with back-off, until done is set. Errors inside the outer loop lead to a wait and a
	 * fresh session; errors before or after it end the run with a stopped status.
	 */
	@Override
	public void run()
	{
		String m_method = "run";
		logger.entering(this.m_className, "run");
		// Used only for logging; the query passes the same condition as a literal.
		String filter = "(F_OperationId = 39 or F_OperationId = 41) and F_WsStatus = 0";
		try
		{
			m_status = VWResources.VWS_ADAPTOR_RUN_STARTING.toString(m_id, getLocaleDateStringNow());
			long polling_rate = GetPollingRate();
			long initial_polling_rate = polling_rate;
			done = false;
			startTime = System.currentTimeMillis();
			callTime = 0;
			callCount = 0;
			// Throwing here skips the whole loop and lands in the final catch, which records a
			// stopped status.
			if(this.component_descriptor_doc == null)
			{
				throw new VWException("vw.integrator.base.NoComponentDescriptor", "Unable to obtain valid component descriptor for {0}.", this.m_id);
			}
			String username = this.component_descriptor_doc.getNodeValue(this.component_descriptor_doc.getRootNode(), "jaas_username");
			String password = this.component_descriptor_doc.getNodeValue(this.component_descriptor_doc.getRootNode(), "jaas_password");
			// The descriptor password is passed through VWCapsule set/get before it is used to log
			// on.
			VWCapsule capsule = new VWCapsule();
			capsule.setString(password);
			password = capsule.getString();
			String routerurl = this.component_descriptor_doc.getNodeValue(this.component_descriptor_doc.getRootNode(), "routerurl");
			// A BindException on the listener port and any other start failure are each wrapped in
			// their own VWException; both end run() through the final catch.
			if(m_index==1 && this.rmClientListener != null) // the first adaptor instance starts the Reliable Messaging client listener
			{
			    try
			    {
			        this.rmClientListener.start();
			        SandeshaContext.init(true);
			    }
			    catch(BindException e)
			    {
			        VWException ex = new VWException("vw.integrator.base.FailedStartRMClientListener", 
			                "Failed to establish connection to the Reliable Messaging client listener port {0}: {1}.", 
			                Integer.toString(PropertyLoader.getClientSideListenerPort()),e.getMessage());
			        ex.setCause(e);
			        throw ex;
			    }
			    catch(Exception e)
			    {
			        VWException ex = new VWException("vw.integrator.base.FailedToInitalizedSandesha", 
			                "Failed to initialized Sandesha for Reliable Messaging: {0}.", 
			                e.getMessage());
			        ex.setCause(e);
			        throw ex;
			    }
			}
			VWSession session = null;
			IWSAttSession wsSession = null;
			VWQueueQuery queue_query = null;
			// Each pass opens a new VWSession; a Throwable inside ends the pass, and after a wait
			// the loop logs on again.
			while(!done)
			{
				try
				{
					session = new VWSession(username, password, routerurl);											
					VWQueue queue = session.getQueue(m_queueName);
					queue.setBufferSize(1);
					// Rates are read again for each new session, so changed properties take effect
					// after a reconnect.
					polling_rate = GetPollingRate();
					initial_polling_rate = polling_rate;
					int wsTimeout = GetWsTimeout();
					long max_polling_rate = GetMaxPollingRate();
					// Back-off step in milliseconds; the descriptor's polling_increment overrides
					// it, and a bad value keeps 15000.
					int polling_increment = 15000;
					String pollingIncr = component_descriptor_doc.getNodeValue(component_descriptor_doc.getRootNode(), "polling_increment");
					if(pollingIncr != null)
					{
						try
						{
							polling_increment = Integer.parseInt(pollingIncr);
						}
						catch(Exception ex)
						{
						}
					}
					while(!done)
					{
						while(!done)
						{
							queue_query = null;
							if(logger.isFinest())
								logger.finest(this.m_className, "run", "New loop, filter="+filter);
							// A new query is built for each poll, so elements that show up between
							// polls are picked up.
							queue_query = queue.createQuery(null, null, null, 16, "(F_OperationId = 39 or F_OperationId = 41) and F_WsStatus = 0", null, 5);
							if(!queue_query.hasNext())
							{
								// Back-off trace with the defaults 1000, 15000 and 60000: waits
								// grow 16000, 31000, 46000, 61000, and then hold at 60000 once the
								// rate is no longer below the maximum.
								if(initial_polling_rate != 0) // if initial_polling_rate is 0 means we're not to increase polling rate
								{
									if(polling_rate < max_polling_rate)
										polling_rate += polling_increment;
									else
										polling_rate = max_polling_rate;
								}
								if(logger.isFinest())
										logger.finest(this.m_className, "run", "end of list, next polling_rate="+Long.toString(polling_rate)+"ms");
								m_status = VWResources.VWS_ADAPTOR_RUN_WAITING.toString(new Object[]{m_id, new Long(polling_rate), getLocaleDateStringNow()});
								synchronized(this)
								{
									// Waiting on this object lets a notify on it wake the loop
									// before the interval ends.
									wait(Math.max(polling_rate, 1)); // wait(0) would never end
								}
							}
							else
								break;
						}
						// Leaving here skips processing; the outer loop then checks done.
						if(done || queue_query == null)
							break;
						// Finding work resets the back-off, so the next empty poll starts again
						// from the base rate.
						polling_rate = initial_polling_rate;
						if(logger.isFinest())
							logger.finest(this.m_className, "run", "Got work!");
						while(queue_query.hasNext())
						{
							try
							{
								long tempCallTime = System.currentTimeMillis();
								VWStepElement se = (VWStepElement)queue_query.next();
								String opName = se.getOperationName();
								String wobId = se.getWorkObjectNumber();
								String workflowName = se.getWorkflowName();
								StringBuffer opData = new StringBuffer(opName).append(" wobNum=").append(wobId).append(", workflowName=").append(workflowName);
								m_status = VWResources.VWS_WSADAPTOR_RUN_PROCESSINGSE.toString(new Object[]{m_id, opName, wobId, workflowName, getLocaleDateStringNow()});
								if(logger.isFinest())
									logger.finest(m_className, "run", m_status);
								if(gWSListenerProperties != null)
									gWSListenerProperties.WSRMSandeshaSettings();
								// One ws session is made lazily and reused across elements and
								// reconnects.
								if(wsSession == null)
									wsSession = getWSSession(username, password);
								try
								{
									String opStatus = "UNKNOWN";
									// Only "Invoke" selects the invoke path, which also gets the
									// listener URL and credentials; every other operation name is
									// handled as a reply.
									if(opName.equals("Invoke"))
									{
										WSInvokeOperation wsOp = new WSInvokeOperation(session, wsSession, wsTimeout, GetTraceOption(), GetTraceFile(), GetTraceFileSize(), GetWSRequestCacheTimeout(), GetMyListenerURL(), GetWSRequestValidateMessages(), m_index, username, password);
										opStatus = wsOp.invoke(se);
									}
									else
									{
										WSReplyOperation wsOp = new WSReplyOperation(session, wsSession, wsTimeout, GetTraceOption(), GetTraceFile(), GetTraceFileSize(), GetWSRequestCacheTimeout(), GetWSRequestValidateMessages(), m_index);
										opStatus = wsOp.reply(se);
									}
									m_status = VWResources.VWS_WSADAPTOR_RUN_PROCESSINGSEOK.toString(new Object[]{m_id, opName, wobId, workflowName, opStatus, getLocaleDateStringNow()});
									logger.info(m_className, "run", m_status);
								}
								catch(Exception e)
								{
									m_status = VWResources.VWS_WSADAPTOR_RUN_PROCESSINGSE_EX.toString(new Object[]{m_id, opName, wobId, workflowName, getLocaleDateStringNow(), VWException.DescribeThrowableAndItsCause(e)});
									logger.severe(m_className, "run", m_status);
								}
								// Totals are guarded by statsSyncObj and include time spent on
								// failed elements.
								synchronized(statsSyncObj)
								{
									callTime += (System.currentTimeMillis()-tempCallTime);
									callCount++;
								}
							}
							catch(Exception e)
							{
								logger.throwing(m_className, "run", e);
							}
						}
					}
				}
				catch(Throwable t)
				{
					logger.throwing("filenet.vw.integrator.base.VWAdaptor", "run", t);
				}
				// After a failed or finished pass, waits the current polling_rate before opening a
				// new session.
				if(done)
					break;
				else
				{
					m_status = VWResources.VWS_ADAPTOR_RUN_WAITING.toString(new Object[]{m_id, new Long(polling_rate), getLocaleDateStringNow()});
					synchronized(this)
					{
						wait(Math.max(polling_rate, 1)); // wait(0) would never end
					}
				}
			}
			// Shutdown runs only after the loop ends normally: stop the listener, clear the WSDL
			// cache, abort leftovers, log off and close the ws session, with each cleanup error
			// ignored.
			if(this.rmClientListener != null)
			    this.rmClientListener.stop();
                WSRequestOperation.ClearWSDLCache();
			if(logger.isFinest())
				logger.finest(this.m_className, "run", "time to get out..");
			// Elements already fetched but not processed are aborted.
			if(queue_query != null)
			{
				try
				{
					while(queue_query.hasNext())
					{
						VWStepElement se = (VWStepElement)queue_query.next();
						se.doAbort();
					}
				}
				catch(Exception qe)
				{
				}
			}
			if(session != null)
			{
				try
				{
					session.logoff();
				}
				catch(Exception se)
				{
				}
			}
			if(wsSession != null)
			{
			    try
			    {
			        wsSession.close();
			    }
			    catch(Exception wse)
			    {
			    }
			}
			if(logger.isFinest())
				logger.finer(m_className, "run", Thread.currentThread()+" - has shut down.");
		}
		catch (Exception e)
		{
			// The stopped status keeps the cause and the status from before the failure.
			String cause = VWException.DescribeThrowableAndItsCause(e);
            String s2;
			s2 = VWResources.VWS_ADAPTOR_RUN_STOPPED_WITH_EX.toString(new Object[] { this.m_id, cause, this.m_status });
			this.m_status = s2;
			logger.throwing(m_className, "run", e);
			logger.severe(m_className, "run", s2);
		}
		// Reached after both normal exit and failure, so the instance reads as stopped either way.
		done = true;
		logger.exiting(m_className, "run");
	}
}
