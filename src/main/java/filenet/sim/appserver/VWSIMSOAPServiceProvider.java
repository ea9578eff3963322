/*
 * Implements the Apache SOAP provider for the simulation service, in two steps that share state
 * through instance fields. The SOAP router first calls setSession and setUrl, then locate, then
 * invoke, all on the same instance. locate checks that the call is allowed and resolves the engine
 * URL. It then finds or builds the service object for the descriptor's scope and attaches the
 * caller's session to it. Finally it keeps the descriptor, call and target. invoke runs the call
 * on that target and writes the marshalled response into the response context.
 */
package filenet.sim.appserver;

import filenet.vw.base.logging.Logger;

import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpSession;

import org.apache.soap.Constants;
import org.apache.soap.Envelope;
import org.apache.soap.SOAPException;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Response;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.server.DeploymentDescriptor;
import org.apache.soap.server.RPCRouter;
import org.apache.soap.util.Provider;

/**
 * The provider VWSIMServlet deploys for the simulation service. locate() finds or creates the
 * service object of the descriptor's service class (per request, HTTP session or application, as
 * the descriptor's scope says), built with the simulator engine URL and given the caller's session
 * info; invoke() calls the method and marshals the response.
 */
public class VWSIMSOAPServiceProvider implements Provider, IVWSIMSOAPSessionManager, IVWSIMSimServerUrlManager
{
	private static Logger logger = Logger.getLogger("filenet.sim.appserver");
	private static final String m_className = "VWSIMSOAPServiceProvider";

	/**
	 * Stays null when setSession is never called; locate then falls back to m_url and passes a
	 * null session on to the service.
	 */
	private VWSIMSOAPSessionInfo m_session = null;
	private String m_url = null;
	/**
	 * The descriptor, call and target are filled in only by locate, and invoke reads all three, so
	 * invoke needs an earlier locate on this instance.
	 */
	private DeploymentDescriptor m_dd = null;
	private Call m_call = null;
	private Object m_target = null;

	public VWSIMSOAPServiceProvider()
	{
	}

	public void setSession(VWSIMSOAPSessionInfo session)
	{
		m_session = session;
	}

	public void setUrl(String url)
	{
		m_url = url;
	}

	public void locate(DeploymentDescriptor dd, Envelope env, Call call, String methodName, String targetObjectURI, SOAPContext reqContext)
		throws SOAPException
	{
		String m_method = "locate:" + methodName;
		logger.entering(m_className, m_method);
		// A method the descriptor does not list is rejected as a server fault before any service
		// object is looked up or created.
		if (!RPCRouter.validCall(dd, call))
			throw new SOAPException(Constants.FAULT_CODE_SERVER, "Method '" + methodName + "' is not supported by " + targetObjectURI);

		// The engine host from the site preferences ("rmi://host:port") wins over the servlet's
		// init parameter.
		String url = (m_session != null && m_session.getSimEngUrl() != null) ? m_session.getSimEngUrl() + "/WorkflowSimulator" : m_url;
		HttpServlet servlet = (HttpServlet)reqContext.getProperty(Constants.BAG_HTTPSERVLET);
		// The cache key is the descriptor ID and class name joined by ":", for example
		// "urn:sim:a.B". The same descriptor therefore shares one service object per session or
		// per application.
		String key = dd.getID() + ":" + dd.getServiceClass();
		try {
			VWSIMSOAPService service = null;
			// Locking the HTTP session makes the lookup and create-and-store one step, so two
			// concurrent requests of the same session cannot each build a service.
			if (dd.getScope() == DeploymentDescriptor.SCOPE_SESSION) {
				HttpSession session = (HttpSession)reqContext.getProperty(Constants.BAG_HTTPSESSION);
				synchronized (session) {
					service = (VWSIMSOAPService)session.getAttribute(key);
					if (service == null) {
						service = createService(dd, url, reqContext);
						session.setAttribute(key, service);
					}
				}
			}
			else if (dd.getScope() == DeploymentDescriptor.SCOPE_APPLICATION) {
				ServletContext context = servlet.getServletContext();
				synchronized (context) {
					service = (VWSIMSOAPService)context.getAttribute(key);
					if (service == null) {
						service = createService(dd, url, reqContext);
						context.setAttribute(key, service);
					}
				}
			}
			else
				service = createService(dd, url, reqContext);
			// The URL is set again on every request because a cached service may have been built
			// with the URL of an earlier request.
			service.setSimEngUrl(url);
			// A VWSIMServlet attaches the context itself; any other servlet gets the session info
			// stored under PEREGRINE_SESSION.
			if (servlet instanceof VWSIMServlet)
				((VWSIMServlet)servlet).setSOAPContext(service, m_session);
			else
				service.setContext(VWSIMSOAPService.PEREGRINE_SESSION, m_session);
			m_target = service;
		}
		catch (InvocationTargetException e) {
			// A constructor failure arrives wrapped, so it is unwrapped and the service's own
			// exception becomes the fault.
			throw toSOAPException(e.getTargetException());
		}
		catch (SOAPException e) {
			// Rethrown as is, so the general catch below does not wrap it again.
			throw e;
		}
		catch (Exception e) {
			// Class-not-found, a missing String constructor and a failed cast all end here as a
			// server fault naming the class.
			throw new SOAPException(Constants.FAULT_CODE_SERVER, "Cannot create the service object " + dd.getServiceClass() + ": " + e, e);
		}
		m_dd = dd;
		m_call = call;
		logger.exiting(m_className, m_method);
	}

	/**
	 * Loads the class through the request's class loader when there is one, otherwise through the
	 * default lookup. The class needs a public constructor taking one String, which receives the
	 * engine URL, and must be a VWSIMSOAPService.
	 */
	private static VWSIMSOAPService createService(DeploymentDescriptor dd, String url, SOAPContext reqContext) throws Exception
	{
		ClassLoader cl = reqContext.getClassLoader();
		Class cls = (cl != null) ? Class.forName(dd.getServiceClass(), true, cl) : Class.forName(dd.getServiceClass());
		return (VWSIMSOAPService)cls.getConstructor(new Class[] {String.class}).newInstance(new Object[] {url});
	}

	/**
	 * Unwraps one level of InvocationTargetException. A SOAPException passes through unchanged;
	 * anything else becomes a server fault whose message is its toString.
	 */
	private static SOAPException toSOAPException(Throwable t)
	{
		if (t instanceof InvocationTargetException)
			t = ((InvocationTargetException)t).getTargetException();
		if (t instanceof SOAPException)
			return (SOAPException)t;
		return new SOAPException(Constants.FAULT_CODE_SERVER, t.toString(), t);
	}

	public void invoke(SOAPContext reqContext, SOAPContext resContext) throws SOAPException
	{
		String m_method = "invoke";
		logger.entering(m_className, m_method);
		try {
			Response resp = RPCRouter.invoke(m_dd, m_call, m_target, reqContext, resContext);
			Envelope env = resp.buildEnvelope();
			StringWriter sw = new StringWriter();
			// Uses the call's own mapping registry, so the response is serialized with the same
			// type mappings that decoded the request.
			env.marshall(sw, m_call.getSOAPMappingRegistry(), resContext);
			resContext.setRootPart(sw.toString(), Constants.HEADERVAL_CONTENT_TYPE_UTF8);
		}
		catch (Throwable t) {
			// Catches every Throwable, errors included, so the router always receives a
			// SOAPException.
			throw toSOAPException(t);
		}
		finally {
			// The exit trace is logged on both success and failure here, whereas locate logs it
			// only on success.
			logger.exiting(m_className, m_method);
		}
	}
}
