/*
 * Runs one worker thread per queue slot that creates the adaptor class named in an XML component
 * descriptor, logs in through JAAS, and then executes each step element handed to it, dispatching
 * the step afterwards. The controlling object calls startEx to begin run; run calls init once,
 * then loops on gotWork, which blocks until startWork assigns a step. Each step's operation
 * signature is read from the queue definition and cached; the adaptor runs under the logged-in
 * Subject, is timed, and the step is dispatched, or routed to the exception submap if it fails.
 * The fields se, bIsIdle and wobId are handed between threads under this object's monitor, the
 * call statistics under statsSyncObj, and the parent's monitor is notified after every step.
 */
package filenet.vw.integrator.base;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWException;
import filenet.vw.api.VWOperationDefinition;
import filenet.vw.api.VWParameter;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWServerException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.base.JVMSystemConstants;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.base.logging.Logger;
import filenet.vw.integrator.IVWAdaptor;
import filenet.vw.server.VWCallbackHandler;
import filenet.vw.server.VWCapsule;
import filenet.vw.server.VWLoginModule;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;

/**
 * A daemon thread, so it does not keep the JVM alive; its name carries the queue slot id, with the
 * current work object number added while a step runs.
 */
public class VWAdaptorEx extends Thread implements IVWAdaptorThread
{
	public static String _get_FILE_DATE() { return "3/30/2011"; }
	public static String _get_FILE_AUTHOR() { return "Alex Sample"; }
	public static String _get_FILE_REVISION() { return "dts937818/scm937878;scm943308-dts927184;scm952283/dts952264"; }
	protected String m_queueName = null;
	protected String component_descriptor = null;
	protected VWXMLWrapper component_descriptor_doc = null;
	/**
	 * Set by init failure, an exception in gotWork, or stopEx; run checks it at the top of every
	 * loop pass.
	 */
	public boolean done = false;
	/**
	 * True between steps; cleared by startWork and set again by gotWork and setAvailableAgain.
	 */
	private boolean bIsIdle = true;
	protected IVWAdaptor adaptor = null;
	protected static Logger logger = Logger.getLogger("filenet.vw.ComponentIntegrator.Dispatcher");
	protected long startTime = 0;
	/**
	 * Guards callTime and callCount, which run updates while other threads read them.
	 */
	protected Object statsSyncObj = new Object(  );  //synchronized all statistics info
	protected double callTime = 0;  //Total time, in milliseconds, of call processing
	protected double callCount = 0; //Total number of calls processed
	public String m_className = "VWAdaptorEx:";
	public String m_status = null;
	/**
	 * Map that failing steps are sent to; init defaults it to "Malfunction" when the descriptor
	 * gives none.
	 */
	protected String exception_submap = null;	//Location for sending exceptions (from descriptor)
	protected String adaptor_class_name = null;    //Adaptor class (from descriptor)
    /**
     * Maps queue name to a map of operation name to signature; m_queueName never changes, so the
     * outer map holds at most one entry. A null signature is stored but reads back as a miss, so
     * it is looked up again on the next step.
     */
    private HashMap queueSignature = new HashMap();
	/**
	 * Cached by getClientName, which fills it on first use and reuses it afterwards.
	 */
	private static String g_ClientName = null; // non-null if got hostname from InetAdress.
	private VWSession session = null;
	private String connection_point = null;
	
	/********************************************
	 * setAvailableAgain
	 *******************************************/
	public synchronized void setAvailableAgain()
	{
		se = null;
		bIsIdle = true;
	}
	
	/**
	 * Builds a prefix of the form "hostname(address) ", with a trailing space, that run puts
	 * before the exception text it stores on a step; if the lookup throws, "localhost " is used.
	 */
	public static String getClientName()
	{
		if (g_ClientName == null)
		{
			try
			{
				g_ClientName = InetAddress.getLocalHost().getHostName() +
								"(" + InetAddress.getLocalHost().getHostAddress() + ") ";
			}
			catch (Exception e)
			{
				g_ClientName = "localhost ";
			}
		}
		return g_ClientName;
	}
	
	/*************************************************************
	 *  Private class for performing adaptor execution under CM's
	 *  authenticated Subject (for authorization purposes).
	 ***********************************************************/
	class AdaptorAction implements PrivilegedExceptionAction
	{
		protected IVWAdaptor adaptor = null;
		protected VWStepElement se = null;
		protected String signature = null;
		
		public AdaptorAction(IVWAdaptor adaptor, VWStepElement se, String signature)
		{
			this.adaptor = adaptor;
			this.se = se;
			this.signature = signature;
		}
		
		public Object run() throws Exception
		{
			adaptor.execute(se, signature);
			return null;
		}
	}
	
	/*************************************************************
	 *  Private class for performing adaptor init under CM's
	 *  authenticated Subject (for authorization purposes).
	 ***********************************************************/
	class AdaptorInitAction implements PrivilegedExceptionAction
	{
		protected IVWAdaptor adaptor = null;
		protected String descriptor = null;
		
		public AdaptorInitAction(IVWAdaptor adaptor, String descriptor)
		{
			this.adaptor = adaptor;
			this.descriptor = descriptor;
		}
		
		public Object run() throws Exception
		{
			adaptor.init(descriptor);
			return null;
		}
	}
	
	public int m_index  = 1;
	public String m_id = null;
	public VWAdaptorControlEx m_parent = null;
	/**
	 * Fetched once in the constructor and used by run to find each operation's descriptor.
	 */
	VWQueueDefinition qdef = null;
	/*******************************************
	 * VWAdaptorEx
	 ******************************************/
	public VWAdaptorEx(VWQueue queue,
						 String component_descriptor,
						 int index,
						 VWAdaptorControlEx parent) throws Exception
	{
		String m_method = "<init>";
		setDaemon(true);
		m_queueName = queue.toString();
		m_id = m_queueName + "[" + index + "]";
		m_className += m_id;
		setName(m_className);
		m_index = index;
		m_parent = parent;
		logger.entering(m_className, "<init>");    
		qdef = queue.fetchQueueDefinition();
		this.component_descriptor = component_descriptor;
		component_descriptor_doc = new VWXMLWrapper(component_descriptor);
		connection_point = queue.getServiceSession().getConnectionPointName();
		//while we have connection, set the default connection point (this is used for
		//et certain special privilege operation such as getQueueDefinition() made by 
		//DocumentVersion in cm).
		System.getProperties().setProperty("filenet.pe.cm.connectionPoint", connection_point);
		logger.exiting(m_className, "<init>");
	}
	/**
	 * Long date and long time format in the default locale, used in every status message.
	 */
	protected DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG); 
	/*************************************************************
	 * getLocaleDateStringNow
	 ***********************************************************/
	public String getLocaleDateStringNow()
	{
		return df.format(new Date());
	}
	/*******************************************
	 * get_max_polling_rate 
	 ******************************************/
	protected static int get_max_polling_rate(int default_polling_rate)
	{
		int max_polling_rate = default_polling_rate;
		try
		{
			String s = JVMSystemConstants.GetPrivilegedSystemProperty("filenet.pe.cm.max.polling.interval");
			if( s != null )
			{
				max_polling_rate = Integer.parseInt(s);
			}
		}
		catch( Exception e )
		{
		}
		return max_polling_rate;
	}
	/*******************************************
	 * get_polling_increment 
	 ******************************************/
	protected static int get_polling_increment()
	{
		int polling_increment = 15000;
		try
		{
			
			String s = System.getProperty("filenet.pe.cm.polling.increment");
			if( s != null )
			{
				polling_increment = Integer.parseInt(s);
			}
		}
		catch( Exception e )
		{
		}
		return polling_increment;
	}
	/**
	 * The step currently assigned; non-null means work is pending or running.
	 */
	public VWStepElement se = null;
    public String wobId = null;
	/**
	 * Created and logged in by init; its Subject is used for every adaptor call.
	 */
	private LoginContext lc = null;
	private Object hasWorkObject = new Object();
	/*******************************************
	 * startWork - Assigns work to this adaptor
	 ******************************************/
	public synchronized void startWork(VWStepElement se)
	{
		this.se = se;
		if( se != null )
		{
			try
			{
				wobId = se.getWorkObjectNumber(); // we'll use this to clean up if necessary
				bIsIdle = false;
				if( logger.isFinest() )
				{
					logger.finest(m_className, "startWork", m_id + " GIVEN " + wobId);
				}
			}
			catch( Throwable t )
			{
				// ignore this exception
			}
		}
		notifyAll();  //notify waiting thread that work has been assigned.
	}
	/*******************************************
	 * gotWork - waits to receive work
	 ******************************************/
	public synchronized boolean gotWork()
	{
		String m_method = "gotWork";
		try
		{
				if( se == null )
				{
					bIsIdle = true;  //reset isIdle flag because we had work to do and have just finished
					wobId = null;
					// Called only from run, so the current thread is this adaptor; the name drops
					// the previous work object number.
					Thread.currentThread().setName(m_className);
					m_status = VWResources.VWS_ADAPTOR_RUN_WAITING_FOR_WORK.toString(m_id, 
																								getLocaleDateStringNow());
					if( logger.isFinest() )
					{
						logger.finest(m_className, m_method, m_status); 
					}
					// Releases the monitor so startWork can enter and assign a step.
					wait(); //wait for main loop to tell us we have work to do.
				}
				if( done )
				{
					return false; //we are done, stop running in the main loop
				}
				if( se != null )
				{
					Thread.currentThread().setName(m_className + ":" + wobId);//start work
					return true; //we have work
				}
		}
		catch( Throwable t )
		{
			done = true;
			m_status = VWResources.VWS_ADAPTOR_RUN_WAITING_FOR_WORK_GOT_EX.toString(m_id, 
																									  VWException.DescribeThrowableCompletely(t), 
																									  getLocaleDateStringNow());
			if( logger.isFinest() )
			{
				logger.finest(m_className, m_method, m_status); 
			}
		}
		if( logger.isFinest() )
		{
			logger.finest(m_className, m_method, "NOWORK");
		}
		return false;    //return false, we have no work or we are done.
	}
	/*******************************************
	 * run
	 ******************************************/
	public void run()
	{
		String m_method = "run";
		logger.entering(m_className, m_method);
		logger.finest(m_className,m_method, "USING THE NEW ADAPTOR!");
		try
		{
			init(); //initilize the adaptor class
		}
		catch( Throwable t )
		{
			if( logger.isFinest() )
			{
				logger.throwing(m_className, m_method, t);
			}
			done = true;
			return;
		}
		while( !done ) //continue running until we're done
		{
			if( !gotWork() ) //suspend us and wait for work
			{
				continue;			//no work, check whether we're done
			}
            String workflowName = null;
            String signature = null;
            try 
            {
	            // Attaches the session made in init to this step before the adaptor uses it.
	            if( session != null )
				{
					VWClassFactory.setSession(session, se, 234L);
				}
                //get info from the step element for the status message
                String opname = se.getOperationName();
                workflowName = se.getWorkflowName();
				m_status = VWResources.VWS_ADAPTOR_RUN_PROCESSINGSTEPELEMENT.toString(new Object[]{m_id, 
																												 wobId, 
																												 workflowName, 
																												 opname, 
																												 getLocaleDateStringNow()});
                //retrieve the queue definition to get the signature for this operation
                HashMap signatures = (HashMap)queueSignature.get(m_queueName);
                if( signatures == null )
                {
                    signatures = new HashMap();
                    queueSignature.put(m_queueName, signatures);
                }
                signature = (String)signatures.get(opname);
                if(  signature == null )
                {
                    VWOperationDefinition opdef = null;
                    // The signature is the "signature" node of the XML kept in the operation's
                    // F_OperationDescriptor field; if the operation or its attribute info is
                    // missing, signature stays null and is still passed to the adaptor.
                    opdef = qdef.getOperation(opname);
                    if( opdef != null )
                    {
                        VWAttributeInfo ai = opdef.getAttributeInfo();
                        if( ai != null )
                        {
                            String operation_descriptor = (String)ai.getFieldValue("F_OperationDescriptor");
                            VWXMLWrapper operation_descriptor_doc = new VWXMLWrapper(operation_descriptor);
                            signature = VWXMLWrapper.getNodeValue(operation_descriptor_doc.getRootNode(), "signature");
                            signatures.put(opname, signature);
                        }
                    }
                }
				// Same message as before, now with the signature in place of the operation name.
				m_status = VWResources.VWS_ADAPTOR_RUN_PROCESSINGSTEPELEMENT.toString(new Object[]{m_id, 
																												 wobId, 
																												 workflowName, 
																												 signature, 
																												 getLocaleDateStringNow()});
				// Only the adaptor call is timed; dispatch time is not added to callTime.
				long tempCallTime = System.currentTimeMillis();
                AdaptorAction action = new AdaptorAction(adaptor, se, signature); //Setup our run under cm authentication
				Object result = null;
				try
				{
					// Read by currentMethodExecutionTime so a watching thread can measure how long
					// this call has run.
					currentExecutionStartTime = System.currentTimeMillis(); // used to trigger supervisor threads
					// A null AccessControlContext runs the action with the Subject's principals in
					// a fresh context instead of the caller's.
					Subject.doAsPrivileged(lc.getSubject(), action, null);
				}
				catch (PrivilegedActionException pae)
				{
					// Unwraps the adaptor's own exception so the outer catch reports and routes
					// that cause.
					throw pae.getException();
				}
				// Reached only when execute returned normally, so failed calls are not counted in
				// the averages.
				synchronized( statsSyncObj ) //maintain statistical counters 
				{
					callTime += (System.currentTimeMillis() - tempCallTime);
					callCount++;
				}
				try
				{
					se.doDispatch();       //On successful processing, dispatch step
					
					m_status = VWResources.VWS_ADAPTOR_RUN_DISPATCHEDSTEPELEMENTOK.toString(new Object[]{m_id, 
																													 wobId, 
																													 workflowName, 
																													 signature, 
																													 getLocaleDateStringNow()});
					logger.info(m_className, m_method, m_status); //log success message
				}
				catch (VWException ex)
				{
					String cause = " !!! FAILED in dispatching !!! due to " + VWException.DescribeThrowableAndItsCause(ex);;
					boolean shouldRetry = false;
					// Only two specific server error tuples cause a relock and a second dispatch;
					// any other failure is appended to the status and logged.
					if (ex instanceof VWServerException)
					{
						long errTuple = ((VWServerException)ex).getTuple();
						// server errors that call for the step to be locked again before dispatching
						shouldRetry = (errTuple == -714276852L || errTuple == -714276820L);
					}

					if (shouldRetry)
					{
						if( logger.isFinest() )
						{
							logger.finest(m_className, m_method, "RELOCK the step element because the initial dispatch failed with " + cause);
						}
						
						String resultName = null;
						Object resultValue = null;
						// get result parameter value from previous execution, if any
						VWParameter[] se_params = se.getParameters(767, 1);
						int nParams = (se_params == null) ? 0 : se_params.length;
						if (nParams > 0)
						{
							VWParameter resultParam = se_params[se_params.length - 1];
							// a non-input result parameter must be re-applied after the relock
							if (resultParam.getMode() != 1)
							{
								resultName = resultParam.getName();
								resultValue = se.getParameterValue(resultName);
							}
						}
						
						// re-lock this step in preparation for the dispatch
						try
						{
							// true here indicates "pessimistic" lock, which holds a lock on the step element data in the database
							se.doLock(true);
							
							// re-apply the previous result parameter value, which is lost by the step re-lock above
							if ((resultName != null) && (resultValue != null))
							{
								if( logger.isFinest() )
								{
									logger.finest(m_className, m_method, "Resetting " + resultName + "=" + Logger.asString(resultValue));
								}
								se.setParameterValue(resultName, resultValue, true);
							}
							
							// A failure of this second dispatch is logged but not retried.
							se.doDispatch();
						}
						catch (Throwable t2)
						{
							m_status = VWResources.VWS_ADAPTOR_STATUS_FAILED_DISPATCHING_TO_EXCEPTIONMAP.
								toString(new Object[]{m_status, VWException.DescribeThrowableAndItsCause(t2)});
							logger.severe(m_className, m_method, m_status);
						}
					}
					else // not retryable
					{
						m_status += cause;
						logger.severe(m_className, m_method, m_status); //log failed dispatching message
					}
					
				}
            }
            catch( Throwable e ) //adaptor execution has thrown and exception
            {
            	Throwable t = e;
            	logger.throwing(m_className, m_method, t); 
                try
                {
                	// Only one level of InvocationTargetException is unwrapped.
                	if (t instanceof InvocationTargetException)
                	{
                		t = ((InvocationTargetException)t).getTargetException();
                	}
                	String cause = VWException.DescribeThrowableAndItsCause(t);
                    m_status = VWResources.VWS_ADAPTOR_RUN_DISPATCHSETOEXCEPTIONMAP.toString(new Object[]{m_id, 
																												wobId, 
																												workflowName, 
																												signature, 
																												exception_submap, 
																												cause, 
																												getLocaleDateStringNow()});
					
                	// The stored message is the client name prefix followed by the cause, such as
                	// "hostname(address) " plus the exception description.
                	se.setException(exception_submap, getClientName() + cause);   //Log exception
                    se.doDispatch();        //attempt to dispatch
                    logger.info(m_className, m_method, m_status);   //Log failure to system log
                }
                catch( Throwable t2 )
                {
                    // if we can't dispatch to the exception submap,
                    // then the step will eventually die out.
					m_status = VWResources.VWS_ADAPTOR_STATUS_FAILED_DISPATCHING_TO_EXCEPTIONMAP.
						toString(new Object[]{m_status, VWException.DescribeThrowableAndItsCause(t2)});
					logger.severe(m_className, m_method, m_status);
                } 
            }
            finally 
            {
            	currentExecutionStartTime = -1; // disable watchdog
            	// safe to grab this lock and notify the threads waiting on the parent's
            	// monitor for an available adaptor.
            	synchronized (m_parent)
            	{
            		m_parent.notifyAll();
				}
            }
			// Done after the parent is notified, so the step is cleared and the slot marked idle
			// before gotWork waits again.
			setAvailableAgain();       //mark adaptor as available and wait for more work
		}
		// Reached only once done is true and the loop has ended.
		m_status = VWResources.VWS_ADAPTOR_RUN_STOPPED.toString(m_className, 
																					 getLocaleDateStringNow());
	}
	/*******************************************
	 * init - Initialize the adaptor
	 ******************************************/
	private void init() throws Exception
	{
        String m_method = "init";
		done = false;
		startTime = System.currentTimeMillis();
		callTime = 0;
		callCount = 0;
		currentExecutionStartTime = -1;
		if( component_descriptor_doc == null )
		{
       		throw new VWException("vw.integrator.base.NoComponentDescriptor", 
										"Unable to obtain valid component descriptor for {0}.", 
										m_id);
		}
		//get the JAAS config context from descriptor
		String context = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(), "jaas_configcontext");
		
		String username = null;
		String realPw = null;
		String password = null;
		// Credentials from the parent are used first; the descriptor's jaas_username and
		// jaas_password are used when either the name or the password is missing. Each source
		// supplies one of password and realPw and derives the other through VWCapsule. password
		// goes to the callback handler, and realPw goes to the fallback VWSession.
		VWAuthItem itm = m_parent.getPrivateCredentials();
		if (itm != null)
		{
			username = itm.getName();
			realPw = itm.getPassword();
			if (realPw != null)
			{
		    	VWCapsule capsule = new VWCapsule(realPw);
				password = capsule.getStr();
			}
		}
		if (username == null || realPw == null)
		{
			username = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(), "jaas_username");
			password = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(), "jaas_password");
			VWCapsule capsule = new VWCapsule();
			capsule.setString(password);
			realPw = capsule.getString();
		}
		
				m_status = VWResources.VWS_ADAPTOR_RUN_GETTING_JAAS_CONTEXT.toString(new Object[]{m_id, 
                                                 context, 
                                                 getLocaleDateStringNow()});
		lc = new LoginContext(context, new VWCallbackHandler(username, password));
		m_status = VWResources.VWS_ADAPTOR_RUN_PERFORMJAASLOGIN.toString(new Object[]{m_id, 
                                                context, 
                                                username, 
                                                getLocaleDateStringNow()});
		lc.login();
		// When the login module yields no session, one is opened directly with realPw and the
		// connection point captured in the constructor.
		session = VWLoginModule.getSession(lc);
		if (session == null)
		{
			session = new VWSession(username,realPw,connection_point);
		}
		exception_submap = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(), "exception_submap");
		// Both a null and an empty node value fall back to "Malfunction".
		if( (exception_submap == null) || (exception_submap.length() == 0) )
			exception_submap = "Malfunction";        
		adaptor_class_name = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(), "adaptor_class");
		if( adaptor_class_name == null )
		{
       		throw new VWException("vw.integrator.base.AdaptorClassNotDefined", 
										"Adaptor class not specified in component descriptor.");
		}
		// The class must have a public no-argument constructor and implement IVWAdaptor, or the
		// cast below throws.
		Class adaptor_class = Class.forName(adaptor_class_name);
		if( adaptor_class == null )
		{
       		throw new VWException("vw.integrator.base.CantLoadAdaptorClass", 
										"Unable to load adaptor class: {0}.", 
										adaptor_class_name);
		}
       	adaptor = (IVWAdaptor)adaptor_class.newInstance();
		if( adaptor == null )
		{
       		throw new VWException("vw.integrator.base.CantCreateAdaptorInstance", 
										"Unable to create instance of adaptor: {0}.", 
										adaptor_class_name);
		}
       	// Same unwrapping as in run, so init reports the adaptor's own exception.
       	AdaptorInitAction init_action = new AdaptorInitAction(adaptor, component_descriptor);
    	try
    	{
    		Subject.doAsPrivileged(lc.getSubject(), init_action, null);
    	}
    	catch (PrivilegedActionException pae)
    	{
    		throw pae.getException();
    	}
	}
	/*******************************************
	 * stop
	 ******************************************/
	public void stopEx()
	{
        String m_method = "stop";
		logger.entering(m_className, "stop");  
		if( !isIdle() )   //If we're not idle, we must orphan adaptor object.
		{
			logger.severe(VWResources.VWS_WFDISPATCHER_STOP_ADAPTOR.toString(m_status));
		}
      	try
        {
      		if( isIdle() )         //if we're not processing something now, stop
      		{
	           	if( adaptor != null ) 
	           	{
	           		adaptor.stop();
	           		adaptor = null;
	           	}
      		}
    	}
    	catch( Exception ex )
    	{
    		logger.throwing(m_className, "stop", ex);
    	}
		if (session != null)
		{
			try {
				// A logoff failure is printed and ignored; the session reference is cleared
				// regardless.
				session.logoff(  );
			} catch (VWException e) {
				e.printStackTrace(  );
			}
		}
		session = null;
		done = true;
		logger.exiting(m_className, "stop");
		m_status = VWResources.VWS_ADAPTOR_RUN_STOPPED.toString(m_className, 
																					 getLocaleDateStringNow());
	}
	/*******************************************
	 * getAverageCallsPerMinute
	 ******************************************/
	public synchronized long getAverageCallsPerMinute() throws Exception
	{
		long elapsedTimeInMinutes = (System.currentTimeMillis() - startTime) / 60000;
		if( elapsedTimeInMinutes == 0 )
			return (long)callCount;
		return (long)(callCount / elapsedTimeInMinutes);
	}
	/*******************************************
	 * getAverageCallTimeMillis
	 ******************************************/
	public long getAverageCallTimeMillis() throws Exception
	{
		synchronized( statsSyncObj ) //access callTime threadsafe
		{
			if( callCount == 0 )
				return 0;
			return (long)(callTime / callCount);
		}
	}
	/*******************************************
	 * resetCallTimeStatistics
	 ******************************************/
	public synchronized void resetCallTimeStatistics() throws Exception
	{
		synchronized( statsSyncObj ) //access callTime threadsafe
		{
			startTime = System.currentTimeMillis();
			callTime = 0;
			callCount = 0;
		}
	}
	public boolean isRunning()
	{
		return !done;
	}
	public boolean isIdle()
	{
		return bIsIdle;
	}
	/**
	 * Set to -1 whenever no adaptor call is in progress.
	 */
	private long currentExecutionStartTime = -1;
	/**
	 * Returns milliseconds since the current adaptor call began, or 0 when none is running.
	 */
	public long currentMethodExecutionTime()
	{
		if (currentExecutionStartTime > 0)
		{
			return System.currentTimeMillis() - currentExecutionStartTime;
		}
		return 0;
	}
	/**
	 * Starts the thread, which enters run.
	 */
	public void startEx()
	{
		super.start();
	}
	public void setNameEx(String s)
	{
		setName(s);
	}
	/**
	 * Both counters are doubles, so the text reads like "status. 3.0 RPCs (120.0ms)."; before any
	 * status is set the thread name is returned.
	 */
	public String toString()
	{
		if( m_status != null )
			return m_status + ". " 
				+ callCount + " RPCs ("
				+ callTime + "ms).";
		return getName();
	}
}
