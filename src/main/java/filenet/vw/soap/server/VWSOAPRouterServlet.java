/*
 * Accepts SOAP RPC posts, reads the envelope, checks the call against one in-memory deployment
 * descriptor, and invokes the named method by reflection on a VWSOAPService kept per HTTP session.
 * init builds the descriptor and a service manager that answers only for SERVICE_ID, and both are
 * used by every doPost. The result, or a SOAP fault built from whatever was thrown, is marshalled
 * into a response context and written through a TransportMessage, so the HTTP body, headers and
 * length all come from that one message.
 */
package filenet.vw.soap.server;

import filenet.vw.base.logging.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.Enumeration;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.soap.Constants;
import org.apache.soap.Envelope;
import org.apache.soap.Fault;
import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.Response;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.server.DeploymentDescriptor;
import org.apache.soap.server.RPCRouter;
import org.apache.soap.server.ServerUtils;
import org.apache.soap.server.ServiceManager;
import org.apache.soap.transport.TransportMessage;
import org.apache.soap.util.xml.XMLParserUtils;

/**
 * The SOAP router (mapped at .../vwsoaprouter): routes the Apache SOAP RPC calls of
 * VWSOAPCommand (service urn:filenet-vw-soap-router) to the VWSOAPService of the caller's web
 * session, which works with the session's workplace credentials.
 */
public class VWSOAPRouterServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger("filenet.vw.soap.server");
	private static final String m_className = "VWSOAPRouterServlet";

	public static final String SERVICE_ID = "urn:filenet-vw-soap-router";
	private static final String SESSION_KEY = "filenet.vw.soap.server.VWSOAPService";

	/**
	 * Built once in init and shared by every request; it lists the four methods a call may name,
	 * and invoke checks each call against it.
	 */
	private DeploymentDescriptor m_dd = null;
	private ServiceManager m_serviceManager = null;

	public void init() throws ServletException
	{
		m_dd = new DeploymentDescriptor();
		m_dd.setID(SERVICE_ID);
		m_dd.setProviderType(DeploymentDescriptor.PROVIDER_JAVA);
		m_dd.setProviderClass(VWSOAPService.class.getName());
		m_dd.setScope(DeploymentDescriptor.SCOPE_SESSION);
		m_dd.setMethods(new String[] { "sendCommand", "getServiceURL", "getIsolatedRegion", "cleanup" });
		// Subclassed so lookups never consult deployment storage: only SERVICE_ID resolves, and
		// any other target URI becomes a Server fault while the call is being extracted.
		m_serviceManager = new ServiceManager(getServletContext(), null)
		{
			public DeploymentDescriptor query(String id) throws SOAPException
			{
				if (SERVICE_ID.equals(id))
					return m_dd;
				throw new SOAPException(Constants.FAULT_CODE_SERVER, "service '" + id + "' unknown");
			}
		};
	}

	/**
	 * The session's service, made on its first call with the workplace session info.
	 */
	private VWSOAPService getService(HttpServletRequest request) throws Exception
	{
		HttpSession session = request.getSession();
		// Locking the session makes the check-and-create atomic, so two concurrent first requests
		// of one session still end up sharing one service.
		synchronized (session)
		{
			VWSOAPService service = (VWSOAPService) session.getAttribute(SESSION_KEY);
			if (service == null)
			{
				service = new VWSOAPService();
				service.setContext(IVWSOAPContext.PEREGRINE_SESSION,
					VWSOAPSessionInfo.getSessionInfoFromWorkplace(getServletContext(), request));
				service.setContext(IVWSOAPContext.CPS_INFO, new Hashtable());
				session.setAttribute(SESSION_KEY, service);
			}
			return service;
		}
	}

	/**
	 * Calls the service's method the call names (the service class is package-private, so the
	 * call is made from this package).
	 */
	private Response invoke(Call call, VWSOAPService service, SOAPContext resCtx) throws Throwable
	{
		// Rejects a method name outside the descriptor's list with a Client fault before any
		// reflection is tried.
		if (!RPCRouter.validCall(m_dd, call))
			throw new SOAPException(Constants.FAULT_CODE_CLIENT, "Method '" + call.getMethodName() + "' is not supported.");
		Vector params = call.getParams();
		// A call without parameters gives a null vector; it is treated as zero arguments, so
		// getMethod looks up the no-argument form.
		int n = params == null ? 0 : params.size();
		Object[] args = new Object[n];
		Class[] types = new Class[n];
		for (int i = 0; i < n; i++)
		{
			args[i] = ((Parameter) params.elementAt(i)).getValue();
			types[i] = ((Parameter) params.elementAt(i)).getType();
		}
		// The lookup matches the exact parameter types of the decoded parameters, so types that
		// differ from the declaration throw NoSuchMethodException, which doPost turns into a
		// Server fault.
		Method m = VWSOAPService.class.getMethod(call.getMethodName(), types);
		Object result;
		try
		{
			result = m.invoke(service, args);
		}
		catch (InvocationTargetException e)
		{
			// Unwrapping lets the fault report the service's own exception, and a SOAPException
			// thrown by the service keeps its fault code.
			throw e.getTargetException();
		}
		// Void methods give a response with no return parameter.
		Parameter ret = m.getReturnType() == void.class ? null : new Parameter("return", m.getReturnType(), result, null);
		return new Response(call.getTargetObjectURI(), call.getMethodName(), ret, null, null, call.getEncodingStyleURI(), resCtx);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		final String m_method = "doPost";
		logger.entering(m_className, m_method);
		SOAPContext reqCtx = new SOAPContext();
		SOAPContext resCtx = new SOAPContext();
		int status = HttpServletResponse.SC_OK;
		Call call = null;
		try
		{
			try
			{
				// The declared length and content type go to the reader along with reqCtx, which
				// collects the parts of the request.
				Envelope callEnv = ServerUtils.readEnvelopeFromInputStream(XMLParserUtils.getXMLDocBuilder(),
					request.getInputStream(), request.getContentLength(), request.getContentType(), null, reqCtx);
				call = RPCRouter.extractCallFromEnvelope(m_serviceManager, callEnv, reqCtx);
				Response resp = invoke(call, getService(request), resCtx);
				StringWriter sw = new StringWriter();
				resp.buildEnvelope().marshall(sw, call.getSOAPMappingRegistry(), resCtx);
				resCtx.setRootPart(sw.toString(), "text/xml;charset=utf-8");
			}
			catch (Throwable t)
			{
				logger.throwing(m_className, m_method, t);
				// Any failure from parsing through marshalling ends here; a throwable that is not
				// a SOAPException is wrapped as a Server fault carrying its toString text.
				SOAPException e = (t instanceof SOAPException) ? (SOAPException) t
					: new SOAPException(Constants.FAULT_CODE_SERVER, t.toString(), t);
				Fault fault = new Fault(e);
				fault.setFaultActorURI(request.getRequestURI());
				// SOAP over HTTP reports faults with status 500.
				status = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
				// A fresh context drops any root part the failed attempt may already have set.
				resCtx = new SOAPContext();
				Response resp = new Response(null, null, fault, null, null, Constants.NS_URI_SOAP_ENC, resCtx);
				StringWriter sw = new StringWriter();
				// A default mapping registry is used because call may be null, or may be what
				// failed.
				resp.buildEnvelope().marshall(sw, new SOAPMappingRegistry(), resCtx);
				resCtx.setRootPart(sw.toString(), "text/xml;charset=utf-8");
			}
			TransportMessage sres = new TransportMessage(null, resCtx, null);
			// save() builds the message content; the content type, headers and length read below
			// all come from it.
			sres.save();
			response.setStatus(status);
			response.setContentType(sres.getContentType());
			for (Enumeration headers = sres.getHeaderNames(); headers.hasMoreElements();)
			{
				String name = (String) headers.nextElement();
				response.setHeader(name, sres.getHeader(name));
			}
			response.setContentLength(sres.getContentLength());
			OutputStream out = response.getOutputStream();
			sres.writeTo(out);
		}
		catch (Exception e)
		{
			// Failures while writing the response, including writing the fault envelope itself,
			// surface as a ServletException, since no SOAP reply can be sent any more.
			throw new ServletException("Error building response envelope: " + e, e);
		}
		finally
		{
			logger.exiting(m_className, m_method);
		}
	}
}
