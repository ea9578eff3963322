package filenet.vw.integrator.base;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWException;
import filenet.vw.api.VWOperationDefinition;
import filenet.vw.api.VWParameter;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.base.JVMSystemConstants;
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
 * This is the base Adaptor class.
 */
public class VWAdaptor implements java.lang.Runnable
{

	public static String _get_FILE_DATE()
	{
		return "$Date:   15 Oct 2008 19:05:08  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   devuser  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.39  $";
	}

	protected boolean done = false;
	protected String component_descriptor;
	protected VWXMLWrapper component_descriptor_doc;
	protected IVWAdaptor adaptor;
	protected static Logger logger = Logger.getLogger("filenet.vw.ComponentIntegrator");
	protected String m_className = "VWAdaptor:";
	protected String m_status;
	private String m_routerURL;
	protected int m_index = 1;
	protected String m_id;

	/**
	 * This is the constructor.
	 * 
	 * @param queue
	 * @param component_descriptor
	 * @param index
	 * @throws Exception
	 */
	public VWAdaptor(VWQueue queue, String component_descriptor, int index) throws Exception
	{
		String m_method = "<init>";

		m_queueName = queue.toString();
		// m_id, for example "Q[2]", tags every log line and status string for this instance.
		m_id = m_queueName + "[" + index + "]";

		m_className = m_className + m_id;
		m_index = index;

		// enter trace
		logger.entering(m_className, "<init>");

		// preserve the component descriptor
		this.component_descriptor = component_descriptor;
		this.component_descriptor_doc = new VWXMLWrapper(component_descriptor);

		// set router URL property
		m_routerURL = queue.getServiceSession().getRouterURL();
		// This sets a JVM-wide property, so the last adaptor constructed decides the value for all
		// instances.
		System.getProperties().setProperty("filenet.pe.cm.connectionPoint", m_routerURL);

		// exit trace
		logger.exiting(m_className, "<init>");
	}

	/**
	 * Date/time format used for tracing purposes.
	 */
	private final DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);

	/**
	 * Convenience method for returning the date and time string for tracing purposes.
	 */
	public String getLocaleDateStringNow()
	{
		String timeString;

		timeString = df.format(new Date());
		return timeString;
	}

	/**
	 * Reads the cap on idle backoff. Parse errors are ignored and the default is returned.
	 */
	private static int get_max_polling_rate(int default_polling_rate)
	{
		int max_polling_rate = default_polling_rate;

		try {
			String s = JVMSystemConstants.GetPrivilegedSystemProperty("filenet.pe.cm.max.polling.interval");
			if (s != null)
				max_polling_rate = Integer.parseInt(s);
		} catch (Exception e) {
		}

		return max_polling_rate;
	}

	/**
	 * Reads the step added to the polling wait after each idle poll. The default is 15000 ms.
	 */
	private static int get_polling_increment()
	{
		int polling_increment = 15000; // 15 seconds

		try {
			String s = System.getProperty("filenet.pe.cm.polling.increment");
			if (s != null)
				polling_increment = Integer.parseInt(s);
		} catch (Exception e) {
		}

		return polling_increment;
	}

	/**
	 * Main adaptor loop.
	 */
	public void run()
	{
		String m_method = "run";

		// this try/catch blocks are present to ensure that the adaptor runnable
		// doesn't just die if there is an error.

		logger.entering(m_className, m_method);

		try {
			done = false;

			startTime = System.currentTimeMillis();
			callTime = 0.0;
			callCount = 0.0;

			m_status = VWResources.VWS_ADAPTOR_RUN_STARTING.toString(m_id, getLocaleDateStringNow());

			// mapping of queues to hash maps
			HashMap queues = new HashMap();

			if (component_descriptor_doc == null)
				throw new VWException("vw.integrator.base.NoComponentDescriptor", "Unable to obtain valid component descriptor for {0}.", m_id);

			// Component descriptor is to include:
			// 0) JAAS configuration context
			// 1) JAAS user name
			// 2) JAAS password
			// 3) polling rate
			// 4) adaptor class name
			String context = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(), "jaas_configcontext");
			String username = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(), "jaas_username");
			String password = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(), "jaas_password");

			// Need to perform JAAS login with user name and password from
			// component descriptor so as to be able to get a valid VWSession
			// object.

			LoginContext lc = new LoginContext(context, new VWCallbackHandler(username, password));

			m_status = VWResources.VWS_ADAPTOR_RUN_PERFORMJAASLOGIN.toString(new Object[] { m_id, context, username, getLocaleDateStringNow() });

			lc.login();

			// Get session object.
			VWSession session = VWLoginModule.getSession(lc);
			if (session == null)
				throw new VWException("vw.integrator.base.NoValidSession", "Unable to obtain valid session object for {0}.", username);

			// keep the real password for recovering the session later
			String realPW = null;
			VWCapsule capsule = new VWCapsule();
			capsule.setString(password);
			realPW = capsule.getString();

			String maskPw = VWComponentManager.maskPW(realPW);

			VWQueue queue = session.getQueue(m_queueName);
			// A buffer size of 1 makes each query fetch a single element at a time, which helps
			// concurrent instances share the queue.
			queue.setBufferSize(1);

			VWQueueDefinition qdef = queue.fetchQueueDefinition();
			// check read/write security for user
			// members of SysAdminG group have supervisory/admin privilege

			if (!session.isMemberOfGroup("SysAdminG")) {
				// check write privileges
				String[] writeusers = qdef.getWriteSecurity();

				if (writeusers != null && writeusers.length > 0) {
					boolean found = false;

					boolean[] isgroup = session.fetchIsGroup(writeusers);

					// Group entries are matched by membership and user entries by exact name. The
					// scan stops at the first match.
					for (int i = 0; i < isgroup.length && found == false; i++) {
						if (isgroup[i] == true)
							found = session.isMemberOfGroup(writeusers[i]);
						else if (username.equals(writeusers[i]))
							found = true;
					}

					if (!found) {
						VWException ex = new VWException("VWAdaptorControl.UserLacksWritePrivileges",
								"User {0} does not have write privileges to queue {1}.  Verify users privileges via the System Configuration application.", username, qdef
										.getName());

						logger.throwing(m_className, m_method, ex);

						throw ex;
					}
				}

				// check read privileges
				String[] readusers = qdef.getReadSecurity();

				if (readusers != null && readusers.length > 0) {
					boolean found = false;

					boolean[] isgroup = session.fetchIsGroup(readusers);

					for (int i = 0; i < isgroup.length && found == false; i++) {
						if (isgroup[i] == true)
							found = session.isMemberOfGroup(readusers[i]);
						else if (username.equals(readusers[i]))
							found = true;
					}

					if (!found) {
						VWException vwex = new VWException("VWAdaptorControl.UserLacksReadPrivileges",
								"User {0} does not have read privileges to queue {1}.  Verify users privileges via the System Configuration application.", username, qdef
										.getName());

						logger.throwing(m_className, m_method, vwex);

						throw vwex;
					}
				}
			}

			String pr = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(), "polling_rate");
			int polling_rate = 0;

			if (pr != null)
				polling_rate = Integer.parseInt(pr);

			int initial_polling_rate = polling_rate;
			// If the system property is absent or cannot be parsed, the max equals the descriptor
			// rate, so idle backoff is capped at the starting rate.
			int max_polling_rate = get_max_polling_rate(polling_rate);
			int polling_increment = get_polling_increment();

			String exception_submap = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(), "exception_submap");
			// An empty or missing submap name falls back to "Malfunction", the map used for failed
			// items.
			if (exception_submap == null || exception_submap.length() == 0)
				exception_submap = "Malfunction";

			String adaptor_class_name = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(), "adaptor_class");
			if (adaptor_class_name == null)
				throw new VWException("vw.integrator.base.AdaptorClassNotDefined", "Adaptor class not specified in component descriptor.");

			// If the adaptor class could not be found, make a log entry and
			// never run. Do not let the invoking thread die.
			Class adaptor_class = Class.forName(adaptor_class_name);
			if (adaptor_class == null)
				throw new VWException("vw.integrator.base.CantLoadAdaptorClass", "Unable to load adaptor class: {0}.", adaptor_class_name);

			// If the adaptor instance could not be found, make a log entry and
			// never run. Do not let the invoking thread die.
			adaptor = (IVWAdaptor) adaptor_class.newInstance();
			if (adaptor == null)
				throw new VWException("vw.integrator.base.CantCreateAdaptorInstance", "Unable to create instance of adaptor: {0}.", adaptor_class_name);

			// init runs under the JAAS subject once, before polling starts. A failure in init is
			// unwrapped from PrivilegedActionException and ends run through the outer catch.
			AdaptorInitAction init_action = new AdaptorInitAction(adaptor, component_descriptor);
			try {
				Subject.doAsPrivileged(lc.getSubject(), init_action, null);
			} catch (PrivilegedActionException pae) {
				throw pae.getException();
			}

			VWQueueQuery queue_query = null;
			boolean needToRecoverVWSession = false;
			String needToRecoverVWSessionReason = null;

			int exception_polling_interval = 15000; // 15 seconds
			try {
				// The first property takes precedence over the second. A value that cannot be
				// parsed keeps the 15 second default.
				String s = System.getProperty("filenet.PE.exception.polling.interval.ms");
				if (s == null)
					s = System.getProperty("filenet.pe.cm.exception.polling.interval");
				if (s != null)
					exception_polling_interval = Integer.parseInt(s);
			} catch (Exception e) {
			}

			if (logger.isFinest())
				logger.finest(m_className, m_method, "Exception Polling Interval=" + exception_polling_interval);

			while (!done) {
				try {
					// recover the VWSession?
					if (needToRecoverVWSession) {
						// let's wait here before going further
						synchronized (this) {
							// release control while I am waiting...
							wait(exception_polling_interval);
						}
						m_status = VWResources.VWS_ADAPTOR_RUN_NEEDTORECOVERSESSION.toString(m_id);
						queue_query = null;
						queue = null;
						session = null;
						logger.info(m_className, m_method, "Attempt to recover VWSession (" + m_id + "), " + username + ", " + maskPw + ", " + m_routerURL + " ,reason="
								+ needToRecoverVWSessionReason);
						// Only the masked password is ever logged. realPW is kept in memory for
						// this rebuild.
						session = new VWSession(username, realPW, m_routerURL);
						queue = session.getQueue(m_queueName);
						queue.setBufferSize(1);
						needToRecoverVWSession = false;
					}

					m_status = VWResources.VWS_ADAPTOR_RUN_STARTED.toString(m_id, getLocaleDateStringNow());
					boolean more_items_to_query = true;

					while (more_items_to_query == true && done == false) {
						// Outer loop for queue query. This is necessary
						// because unfortunately other adaptor instances are
						// free
						// to still grab each of the work items and we must
						// allow
						// for this. However, if we actually get one of the
						// items
						// and it is good and it dispatches, then just
						// continue querying the queue until there are no
						// more
						// items.

						try {
							// Each pass creates a fresh query. Other adaptor instances may lock
							// the same items, so querying continues until a query comes back
							// empty.
							queue_query = queue.createQuery(null, null, null, 16, null, null, 5);
							if (queue_query == null || queue_query.hasNext() == false) {
								more_items_to_query = false;
								// no work to do This is an idle poll
								// We will increment the polling rate
								// because there's no work on this queue
								// until max_polling_rate is reached
								polling_rate = Math.min(max_polling_rate, polling_rate + polling_increment);
								continue;
							}
						} catch (VWException vwex) {
							String s = VWException.DescribeThrowableAndItsCauseWithStackFrames(vwex, 20);
							logger.info(m_className, m_method, "query got VWException=" + s);
							// When this text appears in the query error, done is set before
							// rethrowing. The outer VWException handler then ends the loop instead
							// of trying to recover the session.
							if (vwex.getLocalizedMessage().indexOf("21000012") >= 0)
								done = true;
							throw vwex;
						} catch (Exception e) {
							// A non-VW failure while querying is treated as a broken session. The
							// break leaves the query loop, and the next pass of the outer loop
							// waits and then rebuilds session and queue.
							needToRecoverVWSessionReason = VWException.DescribeThrowableAndItsCauseWithStackFrames(e, 20);
							logger.severe(m_className, m_method, "query got Exception=" + needToRecoverVWSessionReason);
							needToRecoverVWSession = true;
							break;
						}

						while (queue_query.hasNext()) {
							// There is work to do
							polling_rate = initial_polling_rate;
							VWStepElement se = (VWStepElement) queue_query.next();

							String wobId = se.getWorkObjectNumber();
							String workflowName = se.getWorkflowName();
							String signature = null;

							// Execute the step element. The operation
							// signature is stored in
							// the private attribute of operation definition.
							// For performance,
							// cache the signature.
							if (logger.isFinest())
								logger.finest(m_className, m_method, "execute step element...");

							HashMap signatures = (HashMap) queues.get(m_queueName);
							if (signatures == null) {
								signatures = new HashMap();
								queues.put(m_queueName, signatures);
							}

							String opname = se.getOperationName();
							if (logger.isFinest())
								logger.finest(m_className, m_method, "operation name:  " + opname);
							// Signatures are cached per operation name. A null signature is never
							// stored, so a missing definition is looked up again for every
							// element.
							signature = (String) signatures.get(opname);
							if (signature == null) {
								VWOperationDefinition opdef = null;
								try {
									opdef = qdef.getOperation(opname);
								} catch (Throwable t) {
								}
								if (opdef != null) {
									VWAttributeInfo ai = opdef.getAttributeInfo();
									if (ai != null) {
										String operation_descriptor = (String) ai.getFieldValue("F_OperationDescriptor");

										VWXMLWrapper operation_descriptor_doc = new VWXMLWrapper(operation_descriptor);

										signature = VWXMLWrapper.getNodeValue(operation_descriptor_doc.getRootNode(), "signature");
										signatures.put(opname, signature);
									}
								}
							}

							try {
								long tempCallTime = System.currentTimeMillis();
								m_status = VWResources.VWS_ADAPTOR_RUN_PROCESSINGSTEPELEMENT.toString(new Object[] { m_id, wobId, workflowName, signature,
										getLocaleDateStringNow() });
								AdaptorAction action = new AdaptorAction(adaptor, se, signature);
								Object result = null;

								try {
									Subject.doAsPrivileged(lc.getSubject(), action, null);
								} catch (PrivilegedActionException pae) {
									throw pae.getException();
								}

								// Get the bookkeeping data for statistics.
								// Do this as the last step of processing so
								// as to get an accurate time. Assume
								// successful operation.
								synchronized (statsSyncObj) {
									// Only calls where execute succeeds are counted. Time is
									// measured before dispatch, so dispatch cost is excluded.
									callTime += (System.currentTimeMillis() - tempCallTime);
									callCount += 1.0;
								}

								// Dispatch the step element back to the
								// Process Engine
								try {
									se.doDispatch();

									m_status = VWResources.VWS_ADAPTOR_RUN_DISPATCHEDSTEPELEMENTOK.toString(new Object[] { m_id, wobId, workflowName, signature,
											getLocaleDateStringNow() });
									logger.info(m_className, m_method, m_status);
								} catch (VWException ex) {
									// Only this error text gets a retry: the result parameter is
									// read, the element is locked again, the value is written back
									// and the element is dispatched a second time. Any other
									// dispatch error falls through to session recovery.
									if (ex.getLocalizedMessage().indexOf("d56d000c") >= 0) {
										// work object has been redirected,
										// possibly by 2 identical branches
										VWParameter[] se_params = se.getParameters(767, 1);
										// The last parameter returned by getParameters is taken as
										// the result field, so this needs at least one parameter.
										// An empty array throws, and the outer Throwable handler
										// then routes the item to the exception submap.
										String resultName = se_params[se_params.length - 1].getName();
										Object resultValue = se.getParameterValue(resultName);
										se.doLock(true); // use this w/e
															// error
															// occurs
										se.setParameterValue(resultName, resultValue, true);
										se.doDispatch();
										// Goes on to the next element of the same query.
										// Statistics for this call were already counted above.
										continue;
									}

									String cause = " !!! FAILED in dispatching !!! due to " + VWException.DescribeThrowableAndItsCause(ex);
									m_status = m_status + cause;
									logger.severe(m_className, m_method, m_status);
									needToRecoverVWSessionReason = m_status;
									needToRecoverVWSession = true;
									break;
								}
							} catch (Throwable e) {
								// Any execute failure, including an exception raised by the
								// privileged action, sends the element to the exception submap
								// with the host name prefixed to the cause. Only a failure of that
								// dispatch triggers session recovery.
								Throwable t = e;
								// Something bad happened when trying to
								// execute the step element or dispatch it
								// back
								logger.throwing(m_className, m_method, t);

								try {

									// Reflective wrappers are unwrapped so the recorded cause is
									// the adaptor's own exception.
									if (t instanceof java.lang.reflect.InvocationTargetException)
										t = ((InvocationTargetException) t).getTargetException();

									String cause = VWException.DescribeThrowableAndItsCause(t);

									se.setException(exception_submap, getClientName() + cause);

									m_status = VWResources.VWS_ADAPTOR_RUN_DISPATCHSETOEXCEPTIONMAP.toString(new Object[] { m_id, wobId, workflowName, signature,
											exception_submap, cause, getLocaleDateStringNow() });
									logger.info(m_className, m_method, m_status);
									se.doDispatch();
								} catch (Throwable t2) {
									String cause = " !!! FAILED in dispatching to Exception map !!! due to " + VWException.DescribeThrowableAndItsCause(t2);
									m_status = m_status + cause;
									logger.severe(m_className, m_method, m_status);
									needToRecoverVWSessionReason = m_status;
									needToRecoverVWSession = true;
									break;
								}

							}
						} // (end) while (queue_query.hasNext())

					} // (end) while (more_items_to_query == true && done ==
					// false)

				} catch (VWException vwex) {
					String cause = " !!! FAILED !!! due to " + VWException.DescribeThrowableAndItsCause(vwex);
					m_status = m_status + cause;
					logger.severe(m_className, m_method, m_status);

					// if the session is no longer valid, we're done, else
					// continue (maybe something else is causing trouble)
					if (vwex.getLocalizedMessage().indexOf("21000012") >= 0) {
						logger.throwing("filenet.vw.integrator.base.VWAdaptor", "run", vwex);
						done = true;
						throw vwex;
					}
					needToRecoverVWSessionReason = m_status;
					needToRecoverVWSession = true;
				} catch (Throwable t) {
					logger.throwing("filenet.vw.integrator.base.VWAdaptor", "run", t);
					// A non-VW Throwable is rethrown to the outermost catch, which logs it and
					// ends the thread with done set.
					throw t;
				}

				// Sleep the appropriate amount of time.
				if (done == false) {
					// A wait on this object can be cut short by notify, so the loop rechecks done
					// right away.
					m_status = VWResources.VWS_ADAPTOR_RUN_WAITING.toString(new Object[] { m_id, new Long(polling_rate), getLocaleDateStringNow() });
					synchronized (this) {
						// release control while I am waiting... (an interval of 0 only yields:
						// wait(0) would never end)
						wait(Math.max(polling_rate, 1));
					}
				}

			} // (end) while (done == false) { ... ;}

			// Elements still buffered in the last query are aborted so their locks are released on
			// shutdown.
			if (queue_query != null) {
				while (queue_query.hasNext()) {
					VWStepElement se = (VWStepElement) queue_query.next();
					se.doAbort();
				}
			}

			adaptor.stop();

			m_status = VWResources.VWS_ADAPTOR_RUN_STOPPED.toString(m_id, getLocaleDateStringNow());

			if (session != null) {
				session.logoff();
			}

			if (logger.isFinest() == true)
				logger.finer(m_className, m_method, Thread.currentThread() + " - has shut down.");

			// --- Handle any Java Exceptions and report in the log with Severe
			// log priority.
		} catch (java.lang.Throwable t) {
			String cause = VWException.DescribeThrowableAndItsCause(t);
			String s = VWResources.VWS_ADAPTOR_RUN_STOPPED_WITH_EX.toString(new Object[] { m_id, cause, m_status });
			m_status = s;
			logger.severe(m_className, m_method, m_status);

			logger.throwing(m_className, m_method, t);
		}
		// done is set on every exit path, so isRunning reports false after any failure.
		done = true;
		logger.exiting(m_className, m_method);
	}

	/**
	 * This will shutdown the adaptor instance, by calling "stop" on the corresponding adaptor code.
	 */
	public void stop()
	{
		String m_method = "stop";
		logger.entering(m_className, "stop");
		try {
			if (adaptor != null) {
				adaptor.stop();
			}
		} catch (Exception ex) {
			logger.info(m_className, m_method, ex);
		}
		// Setting done only stops run at its next check. A wait already in progress still runs
		// until it times out.
		done = true;
		logger.exiting(m_className, "stop");
	}

	/**
	 * Returns the average number of adaptor RPCs to the Process Engine per calendar minute.
	 * 
	 */
	public synchronized long getAverageCallsPerMinute() throws Exception
	{
		// Integer minutes are used, so during the first minute the raw count is returned. For
		// example, 90 calls after 2.5 minutes gives 90 / 2 = 45.
		long elapsedTimeInMinutes = (System.currentTimeMillis() - startTime) / 60000;

		if (elapsedTimeInMinutes == 0) {
			return (long) callCount;
		} else {
			return (long) (callCount / elapsedTimeInMinutes);
		}
	}

	/**
	 * Returns the average call time to the Process Engine.
	 * 
	 */
	public long getAverageCallTimeMillis() throws Exception
	{
		synchronized (statsSyncObj) {
			// Returning 0 when the count is 0 avoids the division producing NaN.
			if (callCount == 0.0) {
				return 0;
			}
			return (long) (callTime / callCount);
		}
	}

	/**
	 * Re-intializes the average calls per minute and call time statistics.
	 * 
	 */
	public synchronized void resetCallTimeStatistics() throws Exception
	{

		// Both locks are held so the reset is atomic against the counters updated in run.
		synchronized (statsSyncObj) {
			startTime = System.currentTimeMillis();
			callTime = 0.0;
			callCount = 0.0;
		}
	}

	/**
	 * Returns true after the adaptor instance has been started by the component mamager and false after the adaptor instance has been shutdown.
	 */
	public boolean isRunning()
	{
		return !done;
	}

	/**
	 * Returns a string containing status information from the last interaction with the Process Engine. At initialization time, the status information string identifies the queue and adaptor that
	 * this Java instance represents to make it easier to locate it in the component manager. Each state change of the adaptor updates the adaptor status information.
	 * <p>
	 */
	public String toString()
	{
		if (m_status != null) {
			// callCount and callTime are read without statsSyncObj, so the two values may come
			// from different moments.
			return m_status + ". " + callCount + " RPCs (" + callTime + "ms).";
		} else {
			return m_className;
		}
	}

	protected String m_queueName = null;
	protected long startTime = 0;
	protected Object statsSyncObj = new Object();;
	protected double callTime = 0.0;
	protected double callCount = 0.0;

	class AdaptorAction implements PrivilegedExceptionAction
	{
		protected IVWAdaptor adaptor = null;
		protected VWStepElement se = null;
		protected String signature = null;

		public AdaptorAction (IVWAdaptor vwAdaptor, VWStepElement se, String signature)
		{
			adaptor = vwAdaptor;
			this.se = se;
			this.signature = signature;
		}

		public Object run() throws java.lang.Exception
		{
			adaptor.execute(se, signature);
			return null;
		}
	}

	class AdaptorInitAction implements PrivilegedExceptionAction
	{
		protected IVWAdaptor adaptor = null;
		protected String descriptor = null;

		public AdaptorInitAction (IVWAdaptor vwAdaptor, String descriptor)
		{
			adaptor = vwAdaptor;
			this.descriptor = descriptor;
		}

		public Object run() throws java.lang.Exception
		{
			adaptor.init(descriptor);
			return null;
		}
	}

	private static String g_ClientName = null;

	public static String getClientName()
	{
		// The host name is resolved once and cached. On failure it falls back to "localhost ".
		// Concurrent first calls may both resolve it.
		if (null == g_ClientName) {
			try {
				g_ClientName = InetAddress.getLocalHost().getHostName() + "(" + InetAddress.getLocalHost().getHostAddress() + ") ";
			} catch (Exception e) {
				g_ClientName = "localhost ";
			}
		}
		return g_ClientName;
	}

}
