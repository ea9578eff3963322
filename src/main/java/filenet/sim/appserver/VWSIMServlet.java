/*
 * Deploys a simulation SOAP service and then serves its requests. When the servlet starts, it
 * resolves an optional SOAP config file and builds a deployment descriptor from the init
 * parameters. It registers that descriptor with the ServiceManager held in the servlet context,
 * then loads the broker properties used for credential checks. GET requests go to VWSIMDocHelper.
 * POST requests follow the Apache SOAP RPC router steps: check credentials, parse the envelope,
 * look up the descriptor, create the provider, hand it the session info and engine URL, and invoke
 * it. Any failure becomes a SOAP fault sent with status 500. Init must run before posts, because
 * it sets the config path, the properties and the static engine URL that doPost reads.
 */
package filenet.sim.appserver;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.ws.listener.utils.WSListenerProperties;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.mail.MessagingException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;

import org.apache.soap.Constants;
import org.apache.soap.Envelope;
import org.apache.soap.Fault;
import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.providers.RPCJavaProvider;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Response;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.server.DeploymentDescriptor;
import org.apache.soap.server.RPCRouter;
import org.apache.soap.server.ServerUtils;
import org.apache.soap.server.ServiceManager;
import org.apache.soap.server.http.ServerHTTPUtils;
import org.apache.soap.transport.EnvelopeEditor;
import org.apache.soap.transport.TransportMessage;
import org.apache.soap.util.Provider;
import org.apache.soap.util.xml.XMLParserUtils;

public class VWSIMServlet extends HttpServlet
{
	/**
	 * Each init parameter name is paired with a default; a parameter that is absent from the
	 * servlet config falls back to its default.
	 */
	private static final String	   PARAMNAME_SOAPCONFIGFILE = "SOAPConfigFile";
	/**
	 * Because the default is null, leaving out SOAPConfigFile means the ServiceManager is obtained
	 * without any config file.
	 */
	private static final String	   PARAMVALUE_SOAPCONFIGFILE_DEFAULT = null;
	private static final String	   PARAMNAME_PROVIDERNAME = "VWSIMServiceProvider";
	private static final String	   PARAMVALUE_PROVIDER_DEFAULT = "filenet.sim.appserver.VWSIMSOAPServiceProvider";
	private static final String	   PARAMNAME_CLASS_NAME = "VWSIMServiceClass";
	private static final String    PARAMVALUE_CLASS_DEFAULT = "filenet.sim.appserver.VWSIMSOAPService";
	private static final String    PARAMNAME_SCOPE = "VWSIMServiceScope";
	/**
	 * Scope values are compared without regard to case; any other value keeps request scope.
	 */
	private static final String    PARAMVALUE_SCOPE_APPLICATION = "Application";
	private static final String    PARAMVALUE_SCOPE_SESSION = "Session";
	private static final String	   PARAMNAME_METHODS = "VWSIMServiceMethods";
	private static final String	   PARAMNAME_SIM_ENGINE_URL = "VWSIMEngUrl";
	private static final String	   PARAMVALUE_SIM_ENGINE_URL = "rmi://localhost:32771/WorkflowSimulator";

	private	 EnvelopeEditor editor = null;
	/**
	 * Set during init by getVWSIMSOAPServiceDD; it is static, so every instance of this servlet
	 * class shares the last loaded class.
	 */
	private static	Class	VWSIMServiceClass = null;
	/**
	 * Set during init from the engine URL parameter or its default, then passed to every provider
	 * in doPost.
	 */
	private static  String  simEngineUrl;

	private static Logger logger = Logger.getLogger("filenet.sim.appserver");
	private static String m_className =  "VWSIMServlet" ;


    private static final String CONTENT_TYPE = "text/xml";
    private static final String SYSTEM   = "SYSTEM";
    private static final String REGION   = "REGION";
    private static final String SIMNAME   = "SIMNAME";
    private static final String SIMGUID   = "SIMGUID";

    private String m_XMLin;
    private String m_MethodName = "";
    private String m_Params = "";
    private String m_Line = "";

    /**
     * Holds the absolute path of an existing config file, or null; doPost reuses it so it looks up
     * the same ServiceManager that init deployed into.
     */
    private String m_soapConfigFileName = null;
    /**
     * Stays null if the properties could not be loaded; doPost passes it unchanged to
     * verifyCredentials.
     */
    private WSListenerProperties m_wsListenerProperties = null;



	public void init() throws ServletException
	{
		String m_method = "init";
        try {
        	ServletConfig config = getServletConfig();
        	ServletContext context = config.getServletContext();
			//Lock down ServletContext
			synchronized (context) {
				//Get the config file list:
				m_soapConfigFileName  = config.getInitParameter(PARAMNAME_SOAPCONFIGFILE);
				if (m_soapConfigFileName == null)
					m_soapConfigFileName = PARAMVALUE_SOAPCONFIGFILE_DEFAULT;
				//Log the config file list:
				if (m_soapConfigFileName != null) {
					// A relative name is resolved against the web application; storing the
					// absolute path gives doPost the same key later.
					File file = ServerHTTPUtils.getFileFromNameAndContext(m_soapConfigFileName,context);
					m_soapConfigFileName = file.getAbsolutePath();
					if (!file.exists()) {
						if (logger.isFinest())
							logger.finest(m_className, m_method, "Ignore non-existent file:"+m_soapConfigFileName);
						// A missing file is ignored rather than treated as an error, so deployment
						// still goes ahead without a config file.
						m_soapConfigFileName = null;
					}
					else if (logger.isFinest()) {
						logger.finest(m_className, m_method, "Using file:"+m_soapConfigFileName);
					}
				}
				else if (logger.isFinest()) {
					logger.finest(m_className, m_method, "SOAPConfigFile is null.");
				}
          		ServiceManager serviceManager = ServerHTTPUtils.getServiceManagerFromContext(context,m_soapConfigFileName);
				// Building the descriptor also sets the static engine URL and service class that
				// doPost depends on.
				serviceManager.deploy(getVWSIMSOAPServiceDD());
				logger.info(m_className, m_method, "deployment is successful");
			}
			//initialize the WS properties file here:
			InputStream inStream = null;
			// Loading the properties has its own try, so a missing or bad file is only logged and
			// leaves m_wsListenerProperties null without undoing the deployment.
			try {
				inStream = context.getResourceAsStream("/WEB-INF/P8BPMWSBroker.properties");
				String P8BPMWSBROKER_PROPERTIES_FILENAME = WSListenerProperties.getRealPath(inStream, true);
				if(logger.isFinest()) logger.info(m_className, m_method, P8BPMWSBROKER_PROPERTIES_FILENAME);
				m_wsListenerProperties = WSListenerProperties.instanceFromFileName(P8BPMWSBROKER_PROPERTIES_FILENAME, null);
			}
			catch(Throwable e){ logger.throwing(m_className, m_method, e);} //in case the properties file do not exist
			finally {
				if (inStream != null) {
					try {
						inStream.close();
					} catch (Exception e) {
					}
				}
			}
        } catch (Exception e) {
        	// Failures are logged and not rethrown, so the servlet still starts; later posts may
        	// then fail when they look up the service.
        	e.printStackTrace();
        	logger.throwing(m_className, m_method, e);
        	logger.severe(m_className, m_method, "May have not been deployed, better restart the web service.");
        }

	}

	public void setSOAPContext(VWSIMSOAPService obj, VWSIMSOAPSessionInfo ses) {
		// Stores the session info on the service object under the context key WcmSession.
		obj.setContext("WcmSession", ses);
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		String m_method = "doGet";
		try {
			if (logger.isFinest())
				logger.entering(m_className, "doGet");

			// The helper reads the request and writes the whole response itself.
			VWSIMDocHelper helper = new VWSIMDocHelper(request, response);
			helper.process();
		} catch (Throwable e) {
			// Any throwable becomes a 500 whose message describes the throwable and its cause.
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					VWException.DescribeThrowableAndItsCause(e));
		} finally {
			if (logger.isFinest())
				logger.exiting(m_className, "doGet");
		}
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) 	throws ServletException, IOException
	{
		String m_method = "doPost";
		ServletConfig config = getServletConfig();
		ServletContext context = config.getServletContext();
		// getSession creates a session if none exists; the provider can reach it through the
		// request context.
		HttpSession session = request.getSession();

		ServiceManager serviceManager = ServerHTTPUtils.getServiceManagerFromContext(context,m_soapConfigFileName);


		/* ---- Routes the call the same way the Apache SOAP RPC router does ---- */
		Call              call = null;
		Response          resp = null;
		String            targetID = null;
		String            fullTargetID = null;
		// Stays 200 unless the fault handler below sets it to 500.
		int               status = HttpServletResponse.SC_OK;
		DeploymentDescriptor dd = null;
		SOAPContext         reqCtx = new SOAPContext();
		SOAPContext         resCtx = new SOAPContext();
		Envelope  callEnv = null;

		// The servlet's class loader is used for classes loaded during the call, so web
		// application classes can be found.
		reqCtx.setClassLoader(ServerHTTPUtils.getServletClassLoaderFromContext(context));
		VWSIMSOAPSessionInfo ses = new VWSIMSOAPSessionInfo();

		try {

			try
			{
				// Credentials are checked before anything is parsed; a failure goes to the
				// Throwable handler below and is returned as a server fault.
				ses.verifyCredentials(context, request, m_wsListenerProperties);

				try
				{
					// Step 2: process the request
					try {
						DocumentBuilder xdb = XMLParserUtils.getXMLDocBuilder();
						callEnv = ServerUtils.readEnvelopeFromInputStream(xdb, request.getInputStream(), request.getContentLength(), request.getContentType(), editor, reqCtx);
					} catch(IllegalArgumentException e) {
						response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Error unmarshalling envelope: " + e.getMessage());
						return;
					} catch(MessagingException me) {
						response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Error unmarshalling envelope: " + me);
						return;
					}
					// Step 3: retrieve and route the method to the service
					call = RPCRouter.extractCallFromEnvelope(serviceManager, callEnv, reqCtx);
					targetID = call.getTargetObjectURI();
					fullTargetID = call.getFullTargetObjectURI();
				} catch (IllegalArgumentException e) {
					String msg = e.getMessage();
					String faultCode =
						(msg!= null && msg.equals(Constants.ERR_MSG_VERSION_MISMATCH)) ?
							Constants.FAULT_CODE_VERSION_MISMATCH :
							Constants.FAULT_CODE_CLIENT;

					throw new SOAPException(faultCode, msg, e);
				}
				// The descriptor is looked up by the target URI named in the call. The init
				// descriptor answers to the ID set in getVWSIMSOAPServiceDD.
				dd = serviceManager.query(targetID);

				// Get the Provider and invoke it
				Provider provider  = null;
				// Type 0 uses the stock Java provider and type 3 loads the provider class named in
				// the descriptor. The descriptor built in init is type 3, so the configured
				// provider class is created by reflection. Any other type falls back to the Java
				// provider.
				if (dd.getProviderType() == 0)
					// Java provider
					provider = new RPCJavaProvider();
				else if (dd.getProviderType() == 3) {
					//Load the user defined class and instantiate the provider.
					Class providerClass = Class.forName(dd.getProviderClass());
					provider = (Provider)providerClass.newInstance();
				}
				else
					provider = new RPCJavaProvider();
				//Set the servlet, session, request, response:
				reqCtx.setProperty(Constants.BAG_HTTPSERVLET, this);
				reqCtx.setProperty(Constants.BAG_HTTPSESSION, session);
				reqCtx.setProperty(Constants.BAG_HTTPSERVLETREQUEST, request);
				reqCtx.setProperty(Constants.BAG_HTTPSERVLETRESPONSE, response);
				((IVWSIMSOAPSessionManager)provider).setSession(ses);
				((IVWSIMSimServerUrlManager)provider).setUrl(simEngineUrl);
				// locate must come before invoke; invoke writes its result into resCtx, which is
				// sent further down.
				provider.locate(dd, callEnv, call, call.getMethodName(), fullTargetID, reqCtx);
				provider.invoke(reqCtx, resCtx);
				if (logger.isFinest())
					logger.finest(m_className, m_method, "provider.invoke finished");
			}
			catch ( Throwable t )
			{

				// Create an exception object
				SOAPException e;
				// A SOAPException keeps its own fault code; any other throwable is wrapped with
				// the Server fault code.
				if ( t instanceof SOAPException )
					e = (SOAPException)t;
				else
					e = new SOAPException(
						Constants.FAULT_CODE_SERVER +
						".Exception:", "",
						t);
				Fault fault = new Fault( e );
				fault.setFaultActorURI(request.getRequestURI());

				// Try and route the fault
				if ( dd != null )
					dd.buildFaultRouter(reqCtx).notifyListeners(
	                    fault,
	                    e);

				// Return HTTP error
				status = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;

				//
				// Try and package up the error
				//

					// Re-attempt to get the encoding style...
					String respEncStyle = null;
					// Uses the call's encoding style when the call was parsed, otherwise the
					// standard SOAP encoding.
					if ( call != null )
						respEncStyle = call.getEncodingStyleURI();
					if ( respEncStyle == null )
					{
						respEncStyle = Constants.NS_URI_SOAP_ENC;
					}

					// Build a response object
					resCtx = new SOAPContext();

					resp = new Response(
							null, null,
							fault, null /* Header */,
							null, respEncStyle, resCtx);

					// Get the SOAPMappingRegistry
					SOAPMappingRegistry smr =
						// Uses global default if not set
						((call != null)
							? call.getSOAPMappingRegistry()
							: new SOAPMappingRegistry());

					Envelope env = resp.buildEnvelope();
					StringWriter sw = new StringWriter();

					env.marshall (sw, smr, resp.getSOAPContext());
					// The marshalled fault becomes the response body, typed as UTF-8 XML.
					resp.getSOAPContext().setRootPart(sw.toString(), CONTENT_TYPE+";charset=utf-8");
			}

			// Success and fault both leave here; save fills in the content type, headers and
			// length that are copied onto the HTTP response below.
			TransportMessage sres = new TransportMessage(/* header */null, resCtx, /* attachments */null);
			sres.editOutgoing(editor);
			sres.save();

			// Step 6: send out the response.
			response.setStatus(status);  // OK, or Internal Server Error
			response.setContentType(sres.getContentType());

			// Put http headers
			for (Enumeration headers = sres.getHeaderNames(); headers.hasMoreElements();) {
				String name = (String)headers.nextElement();
				response.setHeader(name, sres.getHeader(name));
			}
			// The length is set before the body is written, so the client receives an exact
			// Content-Length.
			response.setContentLength(sres.getContentLength());
			OutputStream outStream = response.getOutputStream();
			sres.writeTo(outStream);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in building or writing the response surfaces as a ServletException.
			throw new ServletException("Error building response envelope: " + e);
		}
	}


	/**
	<RequestGetRecords>user1</RequestGetRecords>
	*/
	String getValue(String strIn, String strSub) throws Exception
	{
		// Returns the text between the first opening tag and the first closing tag of strSub. For
		// example, getValue("<A>x</A>", "A") finds iStart 0 and iEnd 4, moves iStart past the
		// 3-character opening tag, and returns "x". A self-closing "<A/>" returns an empty string.
		String sBegin = "<" + strSub + ">";
		String sEnd = "</" + strSub + ">";
		int iStart = strIn.indexOf(sBegin);
		int iEnd = strIn.indexOf(sEnd);
		if(iEnd == -1 || iStart == -1) {
			sBegin = "<" + strSub + "/>";
			iStart = strIn.indexOf(sBegin);
			if(iStart != -1){
			  return "";
			 }
			// A name containing capitals is retried in lower case, so "Name" also matches
			// "<name>v</name>".
			if (strSub.compareTo(strSub.toLowerCase(Locale.ENGLISH)) != 0){
				return getValue(strIn, strSub.toLowerCase(Locale.ENGLISH));
			}
		}
		iStart += sBegin.length();
		String ret = strIn.substring(iStart, iEnd);
		return ret;
	}

	/*
		Parameters used in this method are read from the servlet init parameters.
	*/

	private DeploymentDescriptor getVWSIMSOAPServiceDD() throws Exception {

		// Reads provider, service class, scope, method list and engine URL from the init
		// parameters, using defaults where they are absent.
		ServletConfig config = getServletConfig();
		String providerName = config.getInitParameter(PARAMNAME_PROVIDERNAME);
		if (providerName == null) {
			providerName = PARAMVALUE_PROVIDER_DEFAULT;
		}

		String serviceClassName = config.getInitParameter(PARAMNAME_CLASS_NAME);
		if (serviceClassName == null) {
			serviceClassName = PARAMVALUE_CLASS_DEFAULT;
		}

		// Request scope is used unless the scope parameter names Application or Session.
		int serviceScope = DeploymentDescriptor.SCOPE_REQUEST;
		String serviceScopeStr = config.getInitParameter(PARAMNAME_SCOPE);
		if (serviceScopeStr != null) {
			if (serviceScopeStr.equalsIgnoreCase(PARAMVALUE_SCOPE_APPLICATION)) {
				serviceScope = DeploymentDescriptor.SCOPE_APPLICATION;
			} else if (serviceScopeStr.equalsIgnoreCase(PARAMVALUE_SCOPE_SESSION)) {
				serviceScope = DeploymentDescriptor.SCOPE_SESSION;
			}
		}

		// Class.forName throws if the class is absent; init catches that and logs it.
		VWSIMServiceClass = Class.forName(serviceClassName);
		//Unless the methods are listed in the init parameters, introspection is
		//used to get the list of public methods declared by the service class.

		String[] svcs = null;
		// A comma- or space-separated method list in the parameters takes precedence over
		// introspection.
		String serviceMethods = config.getInitParameter(PARAMNAME_METHODS);
		if (serviceMethods != null) {
			svcs = parseStringList(serviceMethods);
		}
		else {
			//Get the methods of the object.
			Method[] methods = VWSIMServiceClass.getMethods();
			if (methods != null) {
				int nMethods = methods.length;
				Vector v = new Vector(nMethods);
				Method m;
				while (nMethods-- > 0) {
					m = methods[nMethods];
					//We won't include the base class methods.
					if (m.getDeclaringClass().equals(VWSIMServiceClass)) {
						v.add(m.getName());
					}
				}
				if (v.isEmpty())
					throw new Exception("No public methods can be found in " + serviceClassName);
				svcs = (String[])v.toArray(new String[0]);
			}
		}
		if (svcs == null) {
			throw new Exception("No methods are declared for the " + serviceClassName);
		}

		// get simulation engine URL string from servlet parameter
		simEngineUrl = config.getInitParameter(PARAMNAME_SIM_ENGINE_URL);
		if (simEngineUrl == null)
			simEngineUrl = PARAMVALUE_SIM_ENGINE_URL;

		DeploymentDescriptor dd = new DeploymentDescriptor();

		// Clients must use this ID as the call's target URI for doPost to find the service.
		dd.setID("urn:filenet-sim-appserver");
		dd.setMethods(svcs);
		dd.setScope(serviceScope);
		// Type 3 selects the user-defined provider branch in doPost, which loads providerName by
		// reflection.
		dd.setProviderType((byte) 3);
		dd.setProviderClass(providerName);
		// The provider creates the service object from this class.
		dd.setServiceClass(serviceClassName);
		dd.setIsStatic(false);
		logger.exiting(m_className, "getVWSIMSOAPServiceDD", dd);
		return dd;

	}

	// Split up the components of the string list into an array of strings
	private String[] parseStringList(String source) {
		// Splits on commas and spaces; empty tokens are skipped, so "a, b,,c" gives three names.
		if (source == null)
			return null;

		String	m_method = "parseStringList:"+source;

		StringTokenizer st = new StringTokenizer(source, ", ");

		int nTokens = st.countTokens();
		String[] res = new String[nTokens];

		int i = 0;
		while (st.hasMoreTokens()) {
			String val = (st.nextToken());
			res[i++] = val;
		}

		return res;
	}

	// Split up the components of the string list into an array of integers
	private int[] parseIntList(String source) {
		// Splits on commas and spaces and parses each token; a single non-numeric token makes the
		// whole result null, so "1, 2" gives [1, 2] and "1, x" gives null.
		if (source == null)
			return null;

		String	m_method = "parseIntList:"+source;

		StringTokenizer st = null;
		st = new StringTokenizer(source, ", ");

		int nTokens = st.countTokens();
		int[] res = new int[nTokens];

		int i = 0;
		while (st.hasMoreTokens()) {
			try {
				res[i++] = Integer.parseInt(st.nextToken());
			} catch (NumberFormatException e) {
				res = null;
				return null;
			}
		}

		return res;
	}


    /**
     * These three methods return fixed version-control keyword strings.
     */
    public static String _get_FILE_DATE ()
    {
      return "$Date:   29 Jun 2007 01:47:02  $" ;
    }

  public static String _get_FILE_AUTHOR ()
  {
    return "$Author:   author1  $" ;
  }

  public static String _get_FILE_REVISION ()
  {
    return "$Revision:   1.17  $" ;
  }
}
