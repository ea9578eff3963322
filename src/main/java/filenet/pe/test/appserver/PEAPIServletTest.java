/*
 * Provides an HTTP diagnostic front end to the process engine API. doGet reads the path info and
 * query parameters, logs on a VWSession for the request, and routes to handlers. The handlers list
 * connection points, queues, rosters and work classes, emit work class WSDL or workflow XML,
 * transfer a built-in test workflow, launch work objects, and query or dispatch roster and queue
 * items. Each handler builds its reply in a StringBuffer, mostly as XML, and writes it in one go;
 * failures become a plain-text dump of the request with usage help. Dispatch handlers give each
 * work object its own worker Runnable, which logs on separately and runs inline or on a thread
 * joined before the reply is written.
 */
package filenet.pe.test.appserver;

import com.filenet.api.core.Connection;
import com.filenet.api.core.Factory;
import com.filenet.api.util.UserContext;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.pe.ceutils.ConnectionPoints;
import filenet.vw.api.VWCreateLiveWOResult;
import filenet.vw.api.VWDataField;
import filenet.vw.api.VWException;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueElement;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWRoster;
import filenet.vw.api.VWRosterElement;
import filenet.vw.api.VWRosterQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWUserInfo;
import filenet.vw.api.VWWorkObject;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.XMLHelper;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.Configuration;
import filenet.ws.listener.utils.WSDLManager;
import filenet.ws.utils.WSConstants;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.security.AccessController;
import java.security.CodeSource;
import java.security.PrivilegedAction;
import java.security.ProtectionDomain;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.SimpleTimeZone;

import javax.security.auth.Subject;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.omg.CORBA.ORB;

/**
 * doPost forwards to doGet, so GET and POST share one routing path. Per-request data lives in
 * locals and worker objects; only the static defaults set in init are shared between requests.
 */
public class PEAPIServletTest extends HttpServlet
{
	private static final long	serialVersionUID	= 256L;

	/**
	 * Shared by every instance; most methods bracket their work with entering and exiting calls
	 * that pass m_className as the source class.
	 */
	protected static Logger		logger				= Logger.getLogger("filenet.pe.test.appserver");

	private static final String	m_className			= "PEAPIServletTest";

	/**
	 * Marker an init parameter can hold to mean "no value". adjustValue turns it into null and
	 * SetSystemProperty skips it, so a deployment descriptor can list a parameter without giving
	 * it a value.
	 */
	private final static String	PROPVALUE_NOTAVAIL	= "N/A";

	private static final String	PEAPITEST_WF_NAME	= "PEAPITestWF";

	private static final String	PATH_ROSTER			= "/roster/";

	private static final String	PATH_QUEUE			= "/queue/";

	private static final String	PATH_WC				= "/wc/";

	private static final String	PATH_LAUNCH			= "/launch/";

	/**
	 * Evaluates to "/transfer/PEAPITestWF". doGet tests it with startsWith, so any longer path
	 * that begins with it also triggers the transfer.
	 */
	private static final String	PATH_TRANSFER_PEAPITESTWF
													= "/transfer/" + PEAPITEST_WF_NAME;

	/**
	 * Checked before any logon, so the class finder needs no credentials. The setproperty path
	 * below needs a session and SysAdminG membership.
	 */
	private static final String	PATH_ADMIN_CLASSLOADER
													= "/admin/classloader";

	private static final String	PATH_ADMIN_SETPROPERTY
													= "/admin/setproperty";

	/**
	 * Query parameter names. user, cp and ceuri fall back to servlet-level defaults when absent,
	 * while pw has no default at all.
	 */
	private static final String	PARAM_USER			= "user";

	private static final String	PARAM_PW			= "pw";

	private static final String	PARAM_CP			= "cp";

	private static final String	PARAM_CEURI			= "ceuri";

	private static final String	PARAM_NITEMS		= "nitems";

	private static final String	PARAM_QUERYFLAGS	= "queryflags";

	private static final String	PARAM_NAME			= "name";

	private static final String	PARAM_CONCURRENT	= "concurrent";

	private static final String	PARAM_FETCHTYPE		= "fetchtype";

	private static final String	PARAM_OPTIMIZE		= "optimize";

	private static final String	PARAM_WOBNUM		= "wobnum";

	/**
	 * Only the presence of noWSI matters, never its value. When present, doGet pushes no subject,
	 * and the session logs on with the user and password directly.
	 */
	private static final String	PARAM_NOWSI			= "noWSI";

	/**
	 * Also tested only for presence; the query handlers then emit each item's full XML instead of
	 * a short reference.
	 */
	private static final String	PARAM_WANTXML		= "wantXML";

	/**
	 * Names used when the name parameter is absent: the roster for roster paths, the queue for
	 * queue paths.
	 */
	private static final String	PARAM_DEFAULT_ROSTER
													= "DefaultRoster";

	private static final String	PARAM_DEFAULT_QUEUE	= "Inbox(0)";

	/**
	 * Index used for every lookup by work object number, with equal minimum and maximum values so
	 * that exactly one number matches.
	 */
	private static final String	PARAM_DEFAULT_INDEXNAME
													= "F_WobNum";

	/**
	 * Sets the JVM system property, or removes it when propValue is null. The work runs inside
	 * AccessController.doPrivileged, so under a security manager the permission check stops at
	 * this class instead of covering every caller on the stack.
	 */
	private static final void setPrivilegedSystemProperty(final String propName, final String propValue)
	{
		final String fpropName = propName;
		final String fValue = propValue;

		AccessController.doPrivileged(new PrivilegedAction() {
			public Object run()
			{
				if (fValue != null)
				{
					System.setProperty(fpropName, fValue);
				}
				else
					System.getProperties().remove(fpropName);
				return null;
			}
		});
	}

	/**
	 * Applies an init value only when both name and value are present and the value is not the N/A
	 * marker. It also skips any property the JVM already has, so a value set by other means is
	 * never overwritten here.
	 */
	private static void SetSystemProperty(String propName, String propValue)
	{
		if ((propValue == null) || (propName == null)
				|| System.getProperty(propName) != null
				|| propValue.equals(PROPVALUE_NOTAVAIL))
		{
			return;
		}
		if (logger.isFinest())
			logger.finest(m_className + ".SetSystemProperty: " + propName + "=" + propValue);
		setPrivilegedSystemProperty(propName, propValue);
	}

	/**
	 * Maps null and the N/A marker to null, so the static defaults read as absent. Any other
	 * string, including an empty one, passes through unchanged.
	 */
	private static String adjustValue(String propValue)
	{
		if (propValue == null || propValue.equals(PROPVALUE_NOTAVAIL))
			return null;
		return propValue;
	}

	/**
	 * Runs once when the container loads the servlet. It copies the CE URI, connection point and
	 * user defaults into the static fields, then seeds three ORB pool system properties. Any
	 * exception is logged and swallowed, so bad configuration leaves the defaults null instead of
	 * failing deployment.
	 */
	public void init()
	{
		String m_method = "init";

		try
		{
			logger.entering(m_className, "init");

			ServletConfig config   = getServletConfig();

			g_CEURI = adjustValue(config.getInitParameter(PARAM_CEURI));
			g_CP = adjustValue(config.getInitParameter(PARAM_CP));
			g_USER = adjustValue(config.getInitParameter(PARAM_USER));

			// These go into JVM-wide properties, so they affect every user of them in this JVM.
			// Whatever reads them only sees them if it runs after this init.
			SetSystemProperty("filenet.pe.peorb.pool.guard",
					config.getInitParameter("filenet.pe.peorb.pool.guard"));
			SetSystemProperty("filenet.pe.peorb.pool.min",
					config.getInitParameter("filenet.pe.peorb.pool.min"));
			SetSystemProperty("filenet.pe.peorb.pool.max",
					config.getInitParameter("filenet.pe.peorb.pool.max"));
		}
		catch (Exception e)
		{
			logger.throwing(m_className, "init", e);
			logger.severe(m_className, "init", e.getMessage());
			return;
		}
		finally
		{
			logger.exiting(m_className, "init");
		}
	}

	/**
	 * Line separator used in the help text and in the test workflow XML.
	 */
	private static String LF = "\r\n";

	/**
	 * Usage text appended to every request dump by getRequestInfoForTracing. It is prose only and
	 * no code parses it, so the paths, parameters and defaults it names have to be kept in step
	 * with the handlers by hand.
	 */
	private static String GENERIC_HELP_STRING
													= "\tPathinfo:"
															+ LF
															+ "\t\t"
															+ PATH_ADMIN_CLASSLOADER
															+ " == checking out a class where it's loaded etc."
															+ LF
															+ "\t\t"
															+ PATH_ROSTER
															+ "dispatch == dispatch work objects from roster -- the work item should have data fields: "
															+ "peapiString"
															+ ", "
															+ "peapiDate"
															+ ", " + "peapiInteger" + LF
															+ "\t\t"
															+ PATH_ROSTER
															+ "query == query for roster elements -- display the XML versions"
															+ LF 
															+ "\t\t"
															+ PATH_QUEUE
															+ "dispatch == dispatch work objects from queue -- the work item should have data fields: "
															+ "peapiString"
															+ ", "
															+ "peapiDate"
															+ ", " + "peapiInteger" + LF
															+ "\t\t"
															+ PATH_QUEUE 
															+ "query == query the queue elements -- display the XML versions"
															+ LF
															+ "\t\t"
															+ PATH_WC
															+ "<workclassName>?wf    -- display the runtime XML for the workclass"
															+ LF
															+ "\t\t"
															+ PATH_LAUNCH
															+ "<workclassName> -- launch the workclass -- again the work class should have data fields: "
															+ "peapiString" + ", " + "peapiDate" + ", "
															+ "peapiInteger" + LF + "\t\t"
															+ PATH_TRANSFER_PEAPITESTWF + " -- transfer the test workflow if not present"
															+ LF + LF
															+ "\tQuery string:"
															+ LF
															+ "\t\tRequired for all paths:  "
															+ PARAM_USER
															+ "=xx&"
															+ PARAM_PW
															+ "=xx&" + PARAM_CP + "=xxx" + LF 
															+ "\t\t\tAlso optional "
															+ PARAM_CEURI
															+ ", e.g. "	+ PARAM_CEURI
															+ "=http://ceserver1.example:9080/wsi/FNCEWS40DIME"
															+ LF 
															+ "\t\t\tSet " + PARAM_NOWSI
															+ "=true to use the normal FileNetP8 route.  By default we want to use FileNetP8WSI, thus will require packaging with CEAPI/NST no WASP!"
															+ LF 
															+ "\t\tDepending on the path, following are optional parameters, default values specified below"
															+ LF 
															+ "\t\tfor launch:  " + PARAM_NITEMS + "=#"	+ LF 
															+ "\t\t\t" + PARAM_NITEMS + "=#, # of items to create/launch, default is 3" + LF 
															+ "\t\tfor roster or queue/dispatch: " + PARAM_NITEMS + "=#&" + PARAM_NAME
															+ "=xxx&" + PARAM_CONCURRENT + "=true&" + PARAM_OPTIMIZE + "=true&" + PARAM_WOBNUM
															+ "=xxx" + LF
															+ "\t\t\t" + PARAM_NITEMS + " = # of items to dispatch, default is 5 or whatever is left in the roster." + LF 
															+ "\t\t\t" + PARAM_QUERYFLAGS + " = # (queue query only)" + LF 
															+ "\t\t\t" + PARAM_NAME + " = roster name or queue name, default is " + PARAM_DEFAULT_ROSTER + " or " + PARAM_DEFAULT_QUEUE + LF
															+ "\t\t\t" + PARAM_CONCURRENT + " = true"
															+ " --> spawn " + PARAM_NITEMS + " thread to dispatch the work object at the same time" + LF 
															+ "\t\t   "+ PARAM_OPTIMIZE + " = true --> to exercise the "
															+ "more efficient way of dispatching.." + LF 
															+ "\t\t   "+ PARAM_WOBNUM 
															+ "=xxx, dispatch the given work object -- when this is present, " + PARAM_NITEMS + " is set to 1, no threading" + LF  
															+ "\t\tfor roster or queue/query:  "+ PARAM_NITEMS + "=#&" + PARAM_NAME
															+ "=xxx&" + PARAM_FETCHTYPE + "=xxx&" + PARAM_WOBNUM + "=xxx" + LF 
															+ "\t\t\t"+ PARAM_NITEMS+ " = # of items to display, default is 50." + LF 
															+ "\t\t\t"+ PARAM_NAME 
															+ " = roster or queue name, default is "+ PARAM_DEFAULT_ROSTER + " or " + PARAM_DEFAULT_QUEUE + LF 
															+ "\t\t   "+ PARAM_FETCHTYPE 
															+ "=workbobject, to retrieve as VWWorkObject, instead of VWRosterElement or VWQueueElement" + LF 
															+ "\t\t             in the case of queue/query, can specify "+ PARAM_FETCHTYPE +"=stepelement as well" + LF 
															+ "\t\t   "+ PARAM_WOBNUM
															+ "=xxx, querying for the workobject with the wobnum specified." + LF 
															+ "\t\t   "+ PARAM_WANTXML
															+ "=xxx, if present, then returns the queueelements.toXML()." + LF
															+ LF+ "For example: " + LF
															+ "\t\thttp://localhost:8080/PEAPITest/peapitest/" 
															+ "listqueues?" + PARAM_CP + "=cp&" + PARAM_USER + "=usr&" + PARAM_PW + "=pw" + LF
															+ "\t\thttp://localhost:8080/PEAPITest/peapitest/" 
															+ "listcp?" + PARAM_USER + "=intgpeadmin&" + PARAM_PW 
															+ "=pw&" + PARAM_CEURI + "=http://ceserver2.example:8080/wsi/FNCEWS40DIME" + LF
															+ "\t\thttp://localhost:8080/PEAPITest/peapitest" + PATH_WC + PEAPITEST_WF_NAME + "?wf&" + PARAM_CP + "=cp&" + PARAM_USER + "=peadmin&" + PARAM_PW + "=pw" + LF
															+ "\t\thttp://localhost:8080/PEAPITest/peapitest" + PATH_LAUNCH + PEAPITEST_WF_NAME + "?"+ PARAM_NITEMS +"=10&" + PARAM_CP + "=cp&" + PARAM_USER + "=peadmin&" + PARAM_PW + "=pw" + LF
															+ "\t\thttp://localhost:8080/PEAPITest/peapitest" + PATH_ROSTER+"query?" + PARAM_CP + "=cp&" + PARAM_USER + "=peadmin&" + PARAM_PW + "=pw" + LF
															+ "\t\thttp://localhost:8080/PEAPITest/peapitest" + PATH_ROSTER + "query?" + PARAM_CP + "=cp&" + PARAM_USER + "=peadmin&" + PARAM_PW + "=pw&"+ PARAM_FETCHTYPE +"=stepelement" + LF
															+ "\t\thttp://localhost:8080/PEAPITest/peapitest" + PATH_ROSTER + "query?" + PARAM_CP + "=cp&" + PARAM_USER + "=peadmin&" + PARAM_PW + "=pw&"+ PARAM_FETCHTYPE +"=workobject" + LF
															+ "\t\thttp://localhost:8080/PEAPITest/peapitest" + PATH_QUEUE + "query?" + PARAM_CP + "=cp&" + PARAM_USER + "=peadmin&" + PARAM_PW + "=pw&"+ PARAM_FETCHTYPE +"=stepelement" + LF
															+ "\t\thttp://localhost:8080/PEAPITest/peapitest" + PATH_QUEUE + "query?" + PARAM_CP + "=cp&" + PARAM_USER + "=peadmin&" + PARAM_PW + "=pw&"+ PARAM_FETCHTYPE +"=workobject" + LF
															+ "\t\thttp://localhost:8080/PEAPITest/peapitest" + PATH_QUEUE + "query?" + PARAM_CP + "=cp&" + PARAM_USER + "=peadmin&" + PARAM_PW + "=pw" + LF
															+ "\t\thttp://localhost:8080/PEAPITest/peapitest" + PATH_QUEUE + "dispatch?" + PARAM_CP + "=cmephpi5_600&" + PARAM_USER + "=PEAdmin&" + PARAM_PW + "=pw&"+ PARAM_WOBNUM +"=9E8CCA220A9511DDBDE5001B789FC06B&"+ PARAM_FETCHTYPE +"=workobject" + LF 
															;
	

	/**
	 * POST is handled exactly like GET; form-posted values are still read through getParameter.
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException,
			ServletException
	{
		doGet(request, response);
	}

	/**
	 * Builds identity and session before routing. It resolves the CE URI, pushes a JAAS subject
	 * unless noWSI is set, and logs on a VWSession when user, pw, cp and CE URI are all known.
	 * Then it tests the path info against the prefixes below in order. Several branches write a
	 * response without returning, so later prefix tests still run on the same path. Every
	 * Throwable ends in reportTroubleInGet, and the finally block logs off any session and pops
	 * any subject pushed here.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException,
			ServletException
	{
		String m_method = "doGet";

		logger.entering(m_className, "doGet");

		String ceuri = null;
		VWSession curVWSession = null;
		boolean subjectPushed = false;
		try
		{
			// getCEURI, called next, throws when no CE URI is found anywhere. That sends even the
			// help and class-finder paths to the error report.
			String queryString = request.getQueryString();

			// Extract CEURI
			ceuri = getCEURI(request);

			String s = request.getPathInfo();

			// decode as UTF-8 (only applicable for pathinfo)
			String pathInfo = "";
			// A missing path info stays the empty string, so the startsWith tests below never see
			// null.
			if (s != null)
				pathInfo = WSConstants.UTF8Decode(s);

			// Runs before the subject push and logon, so the class finder needs no user or
			// password.
			if (pathInfo.startsWith(PATH_ADMIN_CLASSLOADER))
			{
				processClassLoaderRequest(request, response);
				return;
			}
			// user and cp fall back to the init defaults. pw has none, so without a pw parameter
			// no subject is pushed and no session is created.
			String user = getStringParameter(request, PARAM_USER, g_USER);
			String pw = getStringParameter(request, PARAM_PW, null);
			String cpName = getStringParameter(request, PARAM_CP, g_CP);

			// Default route: build a Subject for the FileNetP8WSI login configuration from a CE
			// connection, and push it on this thread's UserContext. The later logon(cpName) passes
			// no credentials itself, so on this route the pushed subject is what carries the
			// user's identity.
			if (request.getParameter(PARAM_NOWSI) == null && pw != null)
			{
				Connection conn =
					Factory.Connection.getConnection(ceuri);
				Subject subject =
					UserContext.createSubject(conn, user, pw, "FileNetP8WSI");
				UserContext uc = UserContext.get();
				uc.pushSubject(subject);
				// Recorded so the finally block pops only what was pushed here, keeping the
				// thread's UserContext stack balanced.
				subjectPushed = true;
			}

			// All four values are required for a session. If any is missing, curVWSession stays
			// null and only the help output and /listcp are reachable.
			if (user != null && pw != null && cpName != null && ceuri != null)
			{
				curVWSession = new VWSession();
				curVWSession.setBootstrapCEURI(ceuri);
				if (request.getParameter(PARAM_NOWSI) != null)
					curVWSession.logon(user, pw, cpName);
				else
					curVWSession.logon(cpName);
			}
			final boolean hasVWSession = (curVWSession != null);

			// Needs both a session and membership in SysAdminG; without them the path is simply
			// not handled here. The handler writes its response, but doGet does not return, so the
			// remaining prefix tests still run.
			if (pathInfo.startsWith(PATH_ADMIN_SETPROPERTY) && hasVWSession && curVWSession.isMemberOfGroup("SysAdminG"))
			{
				processSetProperty(request, response);
			}

			if (pathInfo != null)
				pathInfo = pathInfo.trim();
			// An empty path, or no session for any path other than exactly /listcp, returns the
			// request dump with usage help instead of an error.
			if (pathInfo == null || pathInfo.length() == 0 || (!hasVWSession && !pathInfo.equals(G_LIST_PATHS[LIST_CP])))
			{
				printRequestInfo(request, response, null);
				return;
			}

			
			// requesting the WSDL or the Work flow definition of the given work class
			if (pathInfo.startsWith(PATH_WC))
			{
				// What remains after "/wc/" is either "workclass[/workspaceId]" or a DTD file
				// name. An empty remainder throws MalformedURLException, which becomes the error
				// report.
				pathInfo = pathInfo.substring(PATH_WC.length());
				if (pathInfo.length() == 0)
				{
					throw new MalformedURLException(pathInfo);
				}

				// we now are in the realm of wanting a dtd
				final int dtdIndex = pathInfo.lastIndexOf(".dtd");
				// A path containing ".dtd" after position 0 is served as a DTD. Only the text
				// after the last '/' before the extension is kept: "PEAPITestWF/wfdef4.dtd" gives
				// "wfdef4.dtd", and a name without '/' is used whole.
				if (dtdIndex > 0)
				{
					final int jj = pathInfo.lastIndexOf('/', dtdIndex);
					final String dtdName = pathInfo.substring(jj + 1);
					genDTD(response, dtdName);
					return;
				}

				// Any query string starting with "wf", such as "wf&cp=x", selects the workflow
				// definition XML; otherwise the WSDL is generated.
				final boolean wantWF = queryString != null && queryString.startsWith("wf");

				if (!hasVWSession)
				{
					printRequestInfo(request, response, null);
					return;
				}
				getWorkClassWSDLorWF(request, response, pathInfo, wantWF, curVWSession);
			}

			// handle listcp, listQeueus, listRosters etc.
			if (pathInfo.startsWith(PATH_LIST))
			{
				// Every path starting with /list goes here. listFunctions checks for the session
				// itself, so /listcp can still run without one.
				listFunctions(pathInfo, request, response, curVWSession, ceuri, cpName);
				return;
			}

			// From here on every handler uses the session, so without one the help dump is
			// returned.
			if (!hasVWSession)
			{
				printRequestInfo(request, response, null);
				return;
			}

			// transfer the test workflow if it's not already present.
			if (pathInfo.startsWith(PATH_TRANSFER_PEAPITESTWF))
			{
				// No return follows. A transfer path cannot also start with the launch, roster or
				// queue prefixes, so the request ends after the transfer output.
				transferTestWorkflowDefinition(request, response, curVWSession);
			}

			// launch instances of the given work class
			if (pathInfo.startsWith(PATH_LAUNCH))
			{
				// Everything after "/launch/" is taken whole as the work class name, slashes
				// included.
				pathInfo = pathInfo.substring(PATH_LAUNCH.length());
				launchFunction(pathInfo, request, response, curVWSession, cpName);
			}

			// At most one prefix can match. The remainder, for example "query" from
			// "/queue/query", picks the function in doFunctions.
			boolean rosterFunction = pathInfo.startsWith(PATH_ROSTER);
			boolean queueFunction = pathInfo.startsWith(PATH_QUEUE);

			if (rosterFunction || queueFunction)
			{
				pathInfo = pathInfo.substring((rosterFunction ? PATH_ROSTER : PATH_QUEUE).length());
				doFunctions((rosterFunction ? USE_ROSTER : USE_QUEUE), pathInfo, request, response,
						curVWSession, user, pw, cpName, ceuri);
			}

		}
		catch (Throwable e)
		{
			// Catching Throwable means API errors, runtime exceptions and errors alike end in the
			// plain-text report instead of a container error page.
			reportTroubleInGet(e, request, response);
			return;
		}
		finally
		{
			if (curVWSession != null)
			{
				try
				{
					// Errors on logoff are ignored so they cannot replace the reply or stop the
					// subject pop below.
					curVWSession.logoff();
				}
				catch (Throwable t)
				{
				}
			}
			// Pops the subject pushed for this request only, leaving the thread's UserContext as
			// it was before.
			if (subjectPushed)
				UserContext.get().popSubject();
			logger.exiting(m_className, "doGet");
		}
	}

	/**
	 * Returns the parsed value, or the default when the parameter is absent or not an integer. For
	 * example, nitems=abc and nitems= both give the default, while nitems=-2 is returned as -2.
	 */
	private int getIntParameter(HttpServletRequest request, String paramName, int defaultValue)
	{
		int res = defaultValue;
		String s = request.getParameter(paramName);
		if (s != null)
		{
			try
			{
				res = Integer.parseInt(s);
			}
			catch (Throwable t)
			{

			}
		}
		return res;
	}

	/**
	 * A parameter present with an empty value returns the empty string, not the default.
	 */
	private String getStringParameter(HttpServletRequest request, String paramName,
			String defaultValue)
	{
		String s = request.getParameter(paramName);
		if (s == null)
		{
			return defaultValue;
		}
		return s;
	}

	/**
	 * Set in init from servlet init parameters and read by every request. Being static, these hold
	 * whatever the most recent init stored in this class loader.
	 */
	protected static String	g_CEURI	= null;

	protected static String	g_CP	= null;

	protected static String	g_USER	= null;

	/**
	 * Resolution order: the ceuri request parameter, then the CE URI read from
	 * /WEB-INF/WcmApiConfig.properties via Configuration.GetCEURI, then g_CEURI. If all three give
	 * null it throws, and doGet turns that into the error report.
	 */
	private String getCEURI(HttpServletRequest request) throws Exception
	{
		String s = null;

		String m_method = "getCEURI";

		s = request.getParameter(PARAM_CEURI);

		if (s == null)
		{
			ServletContext context = this.getServletContext();
			InputStream configStream = null;

			try
			{
				logger.entering(m_className, "getCEURI");

				configStream =
					context.getResourceAsStream("/WEB-INF/WcmApiConfig.properties");

				// A missing file is only logged. GetCEURI is still called with a null stream, and
				// any exception it raises is logged and swallowed so the g_CEURI fallback can
				// still apply.
				if (configStream == null)
					logger
							.severe(m_className, "getCEURI", "Cannot find WcmApiConfig.properties..");

				s = Configuration.GetCEURI(configStream, null);
			}
			catch (Exception e)
			{
				logger.throwing(m_className, "getCEURI", e);
			}
			finally
			{
				if (configStream != null)
				{
					try
					{
						configStream.close();
					}
					catch (Exception closeEx)
					{
					}
				}

				logger.exiting(m_className, "getCEURI");
			}
		}
		// Also reached when a ceuri parameter was given, but then s is already non-null and the
		// default is not used.
		if (s == null)
			s = g_CEURI;
		if (s == null)
			throw new Exception("No CEURI was defined..");

		return s;
	}

	/**
	 * This is a generic method to report the problems caught inside the doGet().
	 * 
	 * @param exception
	 *            -- the associated exception.
	 * @param request
	 *            -- the servlet request object.
	 * @param response
	 *            -- the servlet response object to write to.
	 */
	private void reportTroubleInGet(Throwable exception, HttpServletRequest request,
			HttpServletResponse response)
	{
		java.io.PrintWriter writer = null;
		try
		{
			// Describes the throwable together with its cause chain and stack frames, then adds
			// the full request dump and usage help.
			String s   = VWException.DescribeThrowableAndItsCauseWithStackFrames(exception, 100);
			writer =response.getWriter();
			response.setContentType("text/plain");
			writer.println("Exception - " + s);
			writer.println("---------------------------------");
			writer.println(getRequestInfoForTracing(request, null));
			return;
		}
		catch (Exception e)
		{
			return;
		}
		finally
		{
			// Closing the writer commits the report as the complete response body.
			if (writer != null)
				writer.close();
		}
	}

	/**
	 * This is a generic method to dump out a formatted string containing information about the
	 * servlet request, including: PathInfo, QueryString, parameters, attributes. etc.. It's usage
	 * is for debugging purposes thereby exposing useful information for troubleshooting a problem
	 * encountered by this servlet.
	 * 
	 * @param request
	 *            -- the servlet request objects.
	 * @param buf
	 *            -- StringBuffer to be appended to. if null, we create one internally.
	 * @return a string.
	 */
	private String getRequestInfoForTracing(HttpServletRequest request, StringBuffer buf)
	{
		// Appends to the given buffer, or to a new one when null; every caller here passes null.
		if (buf == null) buf = new StringBuffer();
		String newsep = "\r\n";
		// Version text comes from reflection over the build stamp class. It is null when that
		// class cannot be loaded or instantiated, and then appears as "null" in the dump.
		String version = getVersion("filenet.vw.toolkit.utils.VWBuildStamp");
		buf.append(newsep).append(newsep);
		buf.append("=== version: ").append(newsep).append(version);
		buf.append(newsep).append("Method: ").append(request.getMethod());
		buf.append(newsep).append("Request URI: ").append(request.getRequestURI());
		buf.append(newsep).append("Protocol: ").append(request.getProtocol());
		// Path info is decoded the same way doGet decodes it, so the dump shows the string the
		// router actually matched.
		if(request.getPathInfo()!= null)
			buf.append(newsep).append("PathInfo: ").append(WSConstants.UTF8Decode(request.getPathInfo()));
		buf.append(newsep).append("ContextPath: ").append(request.getContextPath());
		buf.append(newsep).append("PathTranslated: ").append(request.getPathTranslated());
		buf.append(newsep).append("ServletPath: ").append(request.getServletPath());
		buf.append(newsep).append("QueryString: ").append(request.getQueryString());
		buf.append(newsep).append("Remote Address: ").append(request.getRemoteAddr());
		buf.append(newsep).append(newsep).append("=== Headers Information: ");

		// Dumping header values
		Enumeration headerNamesEnum = request.getHeaderNames();
		if (headerNamesEnum != null)
		{
			while (headerNamesEnum.hasMoreElements())
			{
				String headerName = (String) headerNamesEnum.nextElement();
				buf.append(newsep).append(headerName).append("=");
				Enumeration headerValuesEnum = request.getHeaders(headerName);
				if (headerValuesEnum != null)
				{
					boolean moreToCome = false;
					// Repeated header values are joined with commas, so two Accept headers appear
					// as "Accept=a,b".
					do
					{
						buf.append(headerValuesEnum.nextElement());
						moreToCome = headerValuesEnum.hasMoreElements();
						if (moreToCome)
							buf.append(",");
					} while (moreToCome);
				}
			}
		}

		// Dumping Parameter values
		buf.append(newsep).append(newsep).append("=== Parameter Information: ");
		Enumeration paramNamesEnum = request.getParameterNames();
		if (paramNamesEnum != null)
		{
			while (paramNamesEnum.hasMoreElements())
			{
				String paramName = (String) paramNamesEnum.nextElement();
				buf.append(newsep).append(paramName).append("=").append(
						Logger.asString(request.getParameterValues(paramName)));
			}
		}

		// Dumping Attribute values
		buf.append(newsep).append(newsep).append("=== Request Attribute Information: ");
		Enumeration attributeNames = request.getAttributeNames();
		if (attributeNames != null)
		{
			while (attributeNames.hasMoreElements())
			{
				String attribName = (String) attributeNames.nextElement();
				buf.append(newsep).append(attribName).append("=").append(
						Logger.asString(request.getAttribute(attribName)));
			}
		}

		// Failures here are ignored because the dump is often produced while already handling an
		// error and must still complete.
		try{
			buf.append(newsep).append(Logger.traceProperties("=== PEAPIServletTest "));
		}catch(Throwable t){
			// don't report troubles encountered here
		}
		
		// usage of the list paths
		final int nLists = G_LIST_PATHS.length;
		buf.append(newsep).append(newsep).append(
				"================ USAGE of the servlet URLs should be UTF-8 encoded");
		// G_LIST_PATHS and G_LIST_PATHS_HELP are parallel arrays: entry i of one describes entry i
		// of the other, so both must change together.
		for (int i = 0; i < nLists; i++)
		{
			buf.append(newsep).append(G_LIST_PATHS[i]).append(G_LIST_PATHS_HELP[i]);
		}
		buf.append(newsep);
		buf.append(newsep).append(GENERIC_HELP_STRING);

		return buf.toString();
	}

	/** see method above */
	private void printRequestInfo(HttpServletRequest request, HttpServletResponse response,
			StringBuffer buf) throws IOException
	{
		// Writes the dump as plain text without closing the writer; each caller in doGet returns
		// right after.
		response.setContentType("text/plain");
		PrintWriter out = response.getWriter();
		out.println("---------------------------------");
		out.println(getRequestInfoForTracing(request, buf));
	}

	// ///////////////////////////////////////////////////////////////////////////
	//
	// Set the JVM System Property.
	//
	// ///////////////////////////////////////////////////////////////////////////
	private void processSetProperty(HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		// Turns every request parameter except the logon ones into a JVM system property. Each
		// name and value is echoed, escaped, as an attribute of one SetPropertyCall element. For
		// example, "?a=1&user=u" sets only a and replies '<SetPropertyCall  a="1"/>'. A repeated
		// parameter contributes only its first value.
		StringBuffer buf = new StringBuffer();
		buf.append("<SetPropertyCall ");
		Enumeration names = request.getParameterNames();
		while (names.hasMoreElements())
		{
			String propName = (String) names.nextElement();
			String propValue = request.getParameter(propName);
			// the logon parameters are not properties
			if (propName.equals(PARAM_USER) || propName.equals(PARAM_PW) || propName.equals(PARAM_CP)
					|| propName.equals(PARAM_CEURI) || propName.equals(PARAM_NOWSI))
				continue;
			// Goes through the privileged helper, so a value is set unconditionally, replacing any
			// existing property of that name.
			setPrivilegedSystemProperty(propName, propValue);
			buf.append(" ").append(propName).append("=\"").append(XMLHelper.toXMLString(propValue))
					.append("\"");
		}
		buf.append("/>");
		response.setContentType("text/xml");
		PrintWriter out = response.getWriter();
		out.println(buf.toString());
		out.close();
	}

	/**
	 * Shared by the finder form's input field and the handler that reads it back.
	 */
	private static final String	CLASS_NAME	= "classname";

	//
	// Locate a class loaded in the CLASSPATH of the servlet container.
	//
	private void processClassLoaderRequest(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException
	{
		// Loads the named class and reports its CodeSource location and class loader on an HTML
		// page, which also holds the form for another search. A missing or blank name shows only
		// the form.
		String error = null;
		String classLocation = null;
		String className = request.getParameter(CLASS_NAME);
		String classLoaderInfo = null;

		if (className != null && (className = className.trim()).length() != 0)
		{
			try
			{
				// Class.forName resolves through this servlet's class loader and runs the class's
				// static initializers. Any failure, such as ClassNotFoundException, becomes the
				// error row.
				ProtectionDomain pd = Class.forName(className).getProtectionDomain();

				if (pd != null)
				{
					CodeSource cs = pd.getCodeSource();
					if (cs != null)
						classLocation = cs.toString();
					else
						error = "No CodeSource found!";

					// A bootstrap class such as java.lang.String has a null class loader. toString
					// then throws, and the NullPointerException text replaces any earlier
					// CodeSource error.
					classLoaderInfo = Class.forName(className).getClassLoader().toString();
				}
				else
					error = "No ProtectionDomain found!";
			}
			catch (Throwable t)
			{
				error = t.toString();
				log("error=" + t, t);
			}
		}

		// Prepare to write back an HTML response
		response.setContentType("text/html");
		PrintWriter out = response.getWriter();

		// Begin HTML parse
		out.println("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
		out.println("<html>");
		out.println("<head>");
		out.println("<title>Servlet Container Class Finder</title>");
		out.println("</head>");
		out.println("<body bgcolor=\"#d1d7b3\">");

		out.println("<h2><font color=\"#0000a0\">Servlet Container Class Finder</font></h2>");

		out.println("<p><font color=\"#000000\">Enter the fully-qualified name of a Java class");
		out.println("(e.g. org.apache.oro.text.regex.Perl5Compiler) in the field below. The");
		out.println("servlet will attempt to load the class and, if successful, query the");
		out.println("classes' <em>java.security.CodeSource</em> for the location of the class");
		out.println("using the following methods: <pre>");
		out.println("Class.forName(className).getProtectionDomain().getCodeSource()");
		out.println("</pre> </font></p>");

		out.println("<form method=\"get\" action=\"" + request.getRequestURI() + "\">");
		out.println("<p>Class Name: <input type=\"text\" name=\"" + CLASS_NAME +"\"");
		out.println("\tvalue=\"" + (className != null ? XMLHelper.toXMLString(className) : "") + "\" size=\"40\" /> <input type=\"submit\"");
		out.println("\tvalue=\"Submit\" /></p>");
		out.println("</form>");

		// The results table appears only after a lookup was attempted. An error row takes the
		// place of the location and loader rows.
		if (classLocation != null || error != null)
		{
			out.println("<table border=\"1\" bgcolor=\"#8080c0\">");
			out
					.println("\t<caption align=\"top\"><font color=\"#000000\">Search Results</font></caption>");
			out.println("\t<tbody>");
			out.println("\t\t<tr>");
			out.println("\t\t\t<td align=\"right\"><font color=\"#000000\">Class Name:</font></td>");
			out.println("\t\t\t<td><font color=\"#000000\">" + XMLHelper.toXMLString(className) + "</font></td>");
			out.println("\t\t</tr>");
			out.println("\t\t<tr>");
			if (error != null)
			{
				out.println("\t\t\t<td align=\"right\"><font color=\"#a00000\">Error:</font></td>");
				out.println("\t\t\t<td><font color=\"#a00000\">" + XMLHelper.toXMLString(error)
						+ "</font></td>");
			}
			else
			{
				out
						.println("\t\t\t<td align=\"right\"><font color=\"#000000\">Class Location:</font></td>");
				out.println("\t\t\t<td><font color=\"#000000\">" + classLocation
						+ "</font></td>");
				out.println("\t\t</tr>");
				out.println("\t\t<tr>");
				out
						.println("\t\t\t<td align=\"right\"><font color=\"#000000\">Class Loader:</font></td>");
				out.println("\t\t\t<td><font color=\"#000000\">" + classLoaderInfo
						+ "</font></td>");
			}
			out.println("\t\t</tr>");
			out.println("\t</tbody>");
			out.println("</table>");
		}

		out.println("</body>");
		out.println("</html>");

		out.flush();
		out.close();
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////
	//
	// revision information.
	//
	// //////////////////////////////////////////////////////////////////////////////////////////////

	private static String	ORBClassName = null;
	/**
	 * Fixes the ORB implementation name shown in the version dump. If the ORB class named in the
	 * string loads, that name is used as is. Otherwise a default ORB is initialised with no
	 * arguments and its runtime class name is recorded.
	 */
	static
	{
		try
		{
			Class.forName("com.ibm.CORBA.iiop.ORB");
			ORBClassName = "com.ibm.CORBA.iiop.ORB";
		}
		catch (Throwable t)
		{
			ORB mOrb = ORB.init(new String[] {}, null);
			ORBClassName = mOrb.getClass().getName();
		}
	}

	//
	// $Date: 21 Apr 2008 14:17:50 $
	//
	public static String _get_FILE_DATE()
	{
		return "$Date:   21 Apr 2008 14:17:50  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   devuser  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.7  $";
	}

	/**
	 * Instantiates the class and lists each public field as name=value, skips buildDateMask, and
	 * appends ORBClassName. Any failure, including a missing class or no public no-argument
	 * constructor, returns null.
	 */
	private static String getVersion(String className)
	{
		if (className != null)
		{
			try
			{
				Class cls = Class.forName(className);
				Object obj = cls.newInstance();
				Field[] fields = cls.getFields();

				// gen output string
				StringBuffer buf = new StringBuffer(512);
				buf.append(className).append("\n");
				int nFields = (fields == null ? 0 : fields.length);
				// Walks fields from last to first, so the output order is the reverse of
				// getFields, an order the JDK does not specify.
				while (nFields-- > 0)
				{
					String fieldName = fields[nFields].getName();
					if (fieldName.equals("buildDateMask"))
						continue;
					buf.append(fields[nFields].getName()).append("=").append(
							fields[nFields].get(obj)).append("\n");
				}
				buf.append("ORBClassName=").append(ORBClassName);
				return buf.toString();
			}
			catch (Throwable e)
			{
				return null;
			}
		}
		return null;
	}

	//
	// workClassPath has the format "workclassname/workspaceid"
	//
	private void getWorkClassWSDLorWF(HttpServletRequest request, HttpServletResponse response,
			String workClassPath, boolean wantWF, VWSession curVWSession) throws Throwable
	{
		// The label only changes the log entries, marking which of the two outputs was requested.
		String m_method = "getWorkClass(WSDL)orWF";
		if (wantWF)
			m_method = "getWorkClassWSDLor(WF)";

		logger.entering(m_className, m_method);
		if (logger.isFinest())
			logger.finest(m_className, m_method, workClassPath);
		try
		{
			// Leading spaces and slashes are skipped, so "//PEAPITestWF/2" and "PEAPITestWF/2"
			// resolve alike. A path made only of those characters is malformed.
			int jj = 0;
			final int len = workClassPath.length();
			while ((jj < len)
					&& (workClassPath.charAt(jj) == ' ' || workClassPath.charAt(jj) == '/'))
			{
				jj++;
			}

			if (jj == len)
				throw new MalformedURLException();

			if (jj > 0)
				workClassPath = workClassPath.substring(jj);

			int workspaceId = -1;
			// A trailing "/id" becomes the workspace id: "PEAPITestWF/2" gives class PEAPITestWF
			// with id 2. "PEAPITestWF/" keeps id -1, and "PEAPITestWF/x" throws a VWException
			// naming "x".
			int ii = workClassPath.lastIndexOf("/"); // get the workspaceid at the end
			if (ii > 0)
			{
				String s = workClassPath.substring(ii + 1);
				workClassPath = workClassPath.substring(0, ii);
				if (s.length() > 0)
				{
					try
					{
						workspaceId = Integer.parseInt(s);
					}
					catch (Exception e)
					{
						throw new VWException(
								"filenet.ws.listener.http.PEAPIServletTest.invalidWorkSpaceId",
								"Invalid work space id specified {0}.", s);
					}
				}
			}
			// The reply is declared as UTF-8 XML before the writer is obtained, so the writer
			// encodes in UTF-8.
			response.setContentType("text/xml; charset=UTF-8");

			response.getWriter().println(
					WSDLManager.genWorkClassWSDLorWF(workClassPath, workspaceId, null, wantWF,
							getStringParameter(request, PARAM_CP, g_CP), curVWSession));
		}
		finally
		{
			logger.exiting(m_className, m_method);
		}
	}

	/**
	 * Streams filenet/vw/api/<dtdName> from this class's loader as plain text, one byte at a time.
	 * available() only decides whether anything is written and feeds the log, so a resource
	 * reporting 0 bytes gives an empty reply.
	 */
	private void genDTD(HttpServletResponse response, String dtdName) throws Throwable
	{
		String dtdString = "filenet/vw/api/" + dtdName;
		String m_method = "genDTD:" + dtdString;
		logger.entering(m_className, m_method);
		InputStream inStream = null;
		OutputStream outStream = null;
		try
		{
			inStream = this.getClass().getClassLoader().getResourceAsStream(dtdString);
			final int size = inStream.available();
			if (size > 0)
			{
				response.setContentType("text/plain");
				outStream = response.getOutputStream();

				for (int b = inStream.read(); b != -1; b = inStream.read())
					outStream.write(b);

				if (logger.isFinest())
				{
					logger.finest(m_className, m_method, "Finished writing "
							+ Integer.toString(size) + " bytes");
				}
			}
		}
		finally
		{
			if (inStream != null)
			{
				try
				{
					inStream.close();
				}
				catch (Exception closeEx)
				{
				}
			}
			if (outStream != null)
			{
				try
				{
					outStream.close();
				}
				catch (Exception closeEx)
				{
				}
			}
			logger.exiting(m_className, m_method);
		}
	}

	//
	// Handle the list requests; an unknown list path lists the work classes.
	//
	private void listFunctions(String pathInfo, HttpServletRequest request,
			HttpServletResponse response, VWSession curVWSession, String ceuri, String cpName)
			throws Throwable
	{
		// An exact match against G_LIST_PATHS picks the function by index, so "/listrosters" gives
		// 2. Any other path starting with /list, such as "/listfoo", keeps the LIST_WC default.
		int function = LIST_WC;
		final int nLists = G_LIST_PATHS.length;
		for (int i = 0; i < nLists; i++)
		{
			if (pathInfo.equals(G_LIST_PATHS[i]))
			{
				function = i;
				break;
			}
		}

		// Only /listcp works without a session, because it reaches the CE directly with the given
		// CE URI.
		if (function != LIST_CP && curVWSession == null)
			throw new Exception("No VWSession!! Potentially missing credential information!");

		switch (function)
		{
			case LIST_CP:
				// With noWSI, the user name and password both go to GetConnectionPoints. Without
				// it, the user is passed as null and the password is still passed.
				genCPInfo(response, ceuri, request.getParameter(PARAM_NOWSI) == null ? null
						: getStringParameter(request, PARAM_USER, g_USER), getStringParameter(
						request, PARAM_PW, null));
				break;
			case LIST_QUEUES:
				genQueuesInfo(response, curVWSession);
				break;
			case LIST_ROSTERS:
				genRostersInfo(response, cpName, curVWSession);
				break;
			case LIST_WC:
			case LIST_WC2:
				genWorkClassesInfo(response, curVWSession);
				break;
			default:
				break;
		}
	}

	/**
	 * Indexes into G_LIST_PATHS and G_LIST_PATHS_HELP; each value must equal the position of its
	 * path in those arrays.
	 */
	private static final int	LIST_CP			= 0;

	private static final int	LIST_QUEUES		= 1;

	private static final int	LIST_ROSTERS	= 2;

	private static final int	LIST_WC			= 3;

	private static final int	LIST_WC2		= 4;

	private static final String	PATH_LIST		= "/list";	// prefix of all the list paths

	/**
	 * Order matters: the positions equal the LIST_ constants. Because the scan uses equals, the
	 * bare "/list" maps to LIST_WC2, and both wc entries produce the same listing.
	 */
	private static final String	G_LIST_PATHS[]	= {
										"/listcp", "/listqueues", "/listrosters",
										PATH_LIST + "wc", PATH_LIST
			};

	/**
	 * One help line per entry of G_LIST_PATHS, appended directly after the path in the request
	 * dump.
	 */
	private static final String	G_LIST_PATHS_HELP[]	= {
										" == List Connection Points defined for Component Manager",
										" == List Queues", " == List Rosters",
										" == List Work classes transferred for the connection points",
										" == List Work classes -- same as listwc"
			};

	/**
	 * Field names the test workflow defines and that launch and dispatch set. The order string,
	 * date, integer matters, because the value arrays fill positions 0, 1 and 2 with matching
	 * types.
	 */
	private static final String	WFFIELD_PEAPI_FIELDS[]	= {
										"peapiString", "peapiDate", "peapiInteger"
			};

	/**
	 * Workflow definition read by transferTestWorkflowDefinition. It declares the three peapi
	 * fields and a map in which launch step 0 routes to step 3 and then to step 5. Steps 3 and 5
	 * are queued to Inbox with F_Originator as participant, and every step passes all three fields
	 * in and out.
	 */
	private final static String	TEST_WORKFLOW_STRING
														= "<?xml version='1.0' encoding='UTF-8'?>"
																+ LF
																+ "<!DOCTYPE WorkFlowDefinition SYSTEM \"wfdef4.dtd\">"
																+ LF
																+ "<WorkFlowDefinition ApiVersion=\"4.0\""
																+ LF
																+ "Origin=\"JavaAPI\""
																+ LF
																+ "\tSubject=\"&quot;"
																+ PEAPITEST_WF_NAME
																+ "&quot;\""
																+ LF
																+ "\tDescription=\"Go to originator inbox...\""
																+ LF
																+ "\tName=\"" + PEAPITEST_WF_NAME
																+ "\"" + LF
																+ "\tAuthorTool=\"Process Designer\""
																+ LF
																+ "\tversionAgnostic=\"false\""
																+ LF
																+ "\tvalidateUsingSchema=\"true\""
																+ LF
																+ "\tvalidateFlag=\"true\""
																+ LF
																+ "\ttransferFlag=\"true\">"
																+ LF
																+ "\t<Field"
																+ LF
																+ "\t\tName=\""
																+ WFFIELD_PEAPI_FIELDS[0]
																+ "\""
																+ LF
																+ "\t\tValueExpr=\"&quot;&quot;\""
																+ LF
																+ "\t\tType=\"string\""
																+ LF
																+ "\t\tIsArray=\"false\""
																+ LF
																+ "\t\tMergeType=\"override\"/>"
																+ LF
																+ "\t<Field"
																+ LF
																+ "\t\tName=\""
																+ WFFIELD_PEAPI_FIELDS[1]
																+ "\""
																+ LF
																+ "\t\tValueExpr=\"systemtime()\""
																+ LF
																+ "\t\tType=\"time\""
																+ LF
																+ "\t\tIsArray=\"false\""
																+ LF
																+ "\t\tMergeType=\"override\"/>"
																+ LF
																+ "\t<Field"
																+ LF
																+ "\t\tName=\""
																+ WFFIELD_PEAPI_FIELDS[2]
																+ "\""
																+ LF
																+ "\t\tValueExpr=\"0\""
																+ LF
																+ "\t\tType=\"int\""
																+ LF
																+ "\t\tIsArray=\"false\""
																+ LF
																+ "\t\tMergeType=\"override\"/>"
																+ LF
																+ "\t<Map"
																+ LF
																+ "\t\tName=\"Workflow\""
																+ LF
																+ "\t\tMaxStepId=\"5\" >"
																+ LF
																+ "\t\t<Step"
																+ LF
																+ "\t\t\tStepId=\"0\""
																+ LF
																+ "\t\t\tName=\"LaunchStep\""
																+ LF
																+ "\t\t\tXCoordinate=\"50\""
																+ LF
																+ "\t\t\tYCoordinate=\"50\""
																+ LF
																+ "\t\t\tRequestedInterface=\"Approval Launch HTML (FileNet)\""
																+ LF
																+ "\t\t\tJoinType=\"none\""
																+ LF
																+ "\t\t\tSplitType=\"or\""
																+ LF
																+ "\t\t\tCanReassign=\"true\""
																+ LF
																+ "\t\t\tCanViewStatus=\"true\""
																+ LF
																+ "\t\t\tCanViewHistory=\"false\""
																+ LF
																+ "\t\t\tIgnoreInvalidUsers=\"false\">"
																+ LF
																+ "<Parameter"
																+ LF
																+ "\tName=\""
																+ WFFIELD_PEAPI_FIELDS[0]
																+ "\""
																+ LF
																+ "\tValueExpr=\""
																+ WFFIELD_PEAPI_FIELDS[0]
																+ "\""
																+ LF
																+ "\tType=\"string\""
																+ LF
																+ "\tIsArray=\"false\""
																+ LF
																+ "\tMode=\"inout\"/>"
																+ LF
																+ "<Parameter"
																+ LF
																+ "\tName=\""
																+ WFFIELD_PEAPI_FIELDS[2]
																+ "\""
																+ LF
																+ "\tValueExpr=\""
																+ WFFIELD_PEAPI_FIELDS[2]
																+ "\""
																+ LF
																+ "\tType=\"int\""
																+ LF
																+ "\tIsArray=\"false\""
																+ LF
																+ "\tMode=\"inout\"/>"
																+ LF
																+ "<Parameter"
																+ LF
																+ "\tName=\""
																+ WFFIELD_PEAPI_FIELDS[1]
																+ "\""
																+ LF
																+ "\tValueExpr=\""
																+ WFFIELD_PEAPI_FIELDS[1]
																+ "\""
																+ LF
																+ "\tType=\"time\""
																+ LF
																+ "\tIsArray=\"false\""
																+ LF
																+ "\tMode=\"inout\"/>"
																+ LF
																+ "\t\t\t<Route"
																+ LF
																+ "\t\t\t\tSourceStepId=\"0\""
																+ LF
																+ "\t\t\t\tDestinationStepId=\"3\""
																+ LF
																+ "\t\t\t\tRouteId=\"0\"/>"
																+ LF
																+ "\t\t\t<ModelAttributes>"
																+ LF
																+ "\t\t\t\t<ModelAttribute"
																+ LF
																+ "\t\t\t\t\tName=\"UI_StepType\""
																+ LF
																+ "\t\t\t\t\tType=\"int\""
																+ LF
																+ "\t\t\t\t\tIsArray=\"false\">"
																+ LF
																+ "\t\t\t\t\t\t<Value Val=\"1\"/>"
																+ LF
																+ "\t\t\t\t</ModelAttribute>"
																+ LF
																+ "\t\t\t</ModelAttributes>"
																+ LF
																+ "\t\t</Step>"
																+ LF
																+ "\t\t<Step"
																+ LF
																+ "\t\t\tStepId=\"3\""
																+ LF
																+ "\t\t\tName=\"Step1\""
																+ LF
																+ "\t\t\tXCoordinate=\"196\""
																+ LF
																+ "\t\t\tYCoordinate=\"50\""
																+ LF
																+ "\t\t\tRequestedInterface=\"Approval HTML (FileNet)\""
																+ LF
																+ "\t\t\tQueueName=\"Inbox\""
																+ LF
																+ "\t\t\tJoinType=\"or\""
																+ LF
																+ "\t\t\tSplitType=\"or\""
																+ LF
																+ "\t\t\tCanReassign=\"true\""
																+ LF
																+ "\t\t\tCanViewStatus=\"true\""
																+ LF
																+ "\t\t\tCanViewHistory=\"false\""
																+ LF
																+ "\t\t\tIgnoreInvalidUsers=\"false\">"
																+ LF
																+ "\t\t\t<Participant Val=\"F_Originator\" />"
																+ LF
																+ "<Parameter"
																+ LF
																+ "\tName=\""
																+ WFFIELD_PEAPI_FIELDS[0]
																+ "\""
																+ LF
																+ "\tValueExpr=\""
																+ WFFIELD_PEAPI_FIELDS[0]
																+ "\""
																+ LF
																+ "\tType=\"string\""
																+ LF
																+ "\tIsArray=\"false\""
																+ LF
																+ "\tMode=\"inout\"/>"
																+ LF
																+ "<Parameter"
																+ LF
																+ "\tName=\""
																+ WFFIELD_PEAPI_FIELDS[2]
																+ "\""
																+ LF
																+ "\tValueExpr=\""
																+ WFFIELD_PEAPI_FIELDS[2]
																+ "\""
																+ LF
																+ "\tType=\"int\""
																+ LF
																+ "\tIsArray=\"false\""
																+ LF
																+ "\tMode=\"inout\"/>"
																+ LF
																+ "<Parameter"
																+ LF
																+ "\tName=\""
																+ WFFIELD_PEAPI_FIELDS[1]
																+ "\""
																+ LF
																+ "\tValueExpr=\""
																+ WFFIELD_PEAPI_FIELDS[1]
																+ "\""
																+ LF
																+ "\tType=\"time\""
																+ LF
																+ "\tIsArray=\"false\""
																+ LF
																+ "\tMode=\"inout\"/>"
																+ LF
																+ "\t\t\t<Route"
																+ LF
																+ "\t\t\t\tSourceStepId=\"3\""
																+ LF
																+ "\t\t\t\tDestinationStepId=\"5\""
																+ LF
																+ "\t\t\t\tRouteId=\"1\"/>"
																+ LF
																+ "\t\t\t<ModelAttributes>"
																+ LF
																+ "\t\t\t\t<ModelAttribute"
																+ LF
																+ "\t\t\t\t\tName=\"UI_StepType\""
																+ LF
																+ "\t\t\t\t\tType=\"int\""
																+ LF
																+ "\t\t\t\t\tIsArray=\"false\">"
																+ LF
																+ "\t\t\t\t\t\t<Value Val=\"2\"/>"
																+ LF
																+ "\t\t\t\t</ModelAttribute>"
																+ LF
																+ "\t\t\t</ModelAttributes>"
																+ LF
																+ "\t\t</Step>"
																+ LF
																+ "\t\t<Step"
																+ LF
																+ "\t\t\tStepId=\"5\""
																+ LF
																+ "\t\t\tName=\"Step2\""
																+ LF
																+ "\t\t\tXCoordinate=\"361\""
																+ LF
																+ "\t\t\tYCoordinate=\"49\""
																+ LF
																+ "\t\t\tRequestedInterface=\"Approval HTML (FileNet)\""
																+ LF
																+ "\t\t\tQueueName=\"Inbox\""
																+ LF
																+ "\t\t\tJoinType=\"or\""
																+ LF
																+ "\t\t\tSplitType=\"or\""
																+ LF
																+ "\t\t\tCanReassign=\"true\""
																+ LF
																+ "\t\t\tCanViewStatus=\"true\""
																+ LF
																+ "\t\t\tCanViewHistory=\"false\""
																+ LF
																+ "\t\t\tIgnoreInvalidUsers=\"false\">"
																+ LF
																+ "\t\t\t<Participant Val=\"F_Originator\" />"
																+ LF
																+ "<Parameter"
																+ LF
																+ "\tName=\""
																+ WFFIELD_PEAPI_FIELDS[0]
																+ "\""
																+ LF
																+ "\tValueExpr=\""
																+ WFFIELD_PEAPI_FIELDS[0]
																+ "\""
																+ LF
																+ "\tType=\"string\""
																+ LF
																+ "\tIsArray=\"false\""
																+ LF
																+ "\tMode=\"inout\"/>"
																+ LF
																+ "<Parameter"
																+ LF
																+ "\tName=\""
																+ WFFIELD_PEAPI_FIELDS[2]
																+ "\""
																+ LF
																+ "\tValueExpr=\""
																+ WFFIELD_PEAPI_FIELDS[2]
																+ "\""
																+ LF
																+ "\tType=\"int\""
																+ LF
																+ "\tIsArray=\"false\""
																+ LF
																+ "\tMode=\"inout\"/>"
																+ LF
																+ "<Parameter"
																+ LF
																+ "\tName=\""
																+ WFFIELD_PEAPI_FIELDS[1]
																+ "\""
																+ LF
																+ "\tValueExpr=\""
																+ WFFIELD_PEAPI_FIELDS[1]
																+ "\""
																+ LF
																+ "\tType=\"time\""
																+ LF
																+ "\tIsArray=\"false\""
																+ LF
																+ "\tMode=\"inout\"/>"
																+ LF
																+ "\t\t\t<ModelAttributes>"
																+ LF
																+ "\t\t\t\t<ModelAttribute"
																+ LF
																+ "\t\t\t\t\tName=\"UI_StepType\""
																+ LF
																+ "\t\t\t\t\tType=\"int\""
																+ LF
																+ "\t\t\t\t\tIsArray=\"false\">"
																+ LF
																+ "\t\t\t\t\t\t<Value Val=\"2\"/>"
																+ LF
																+ "\t\t\t\t</ModelAttribute>"
																+ LF
																+ "\t\t\t</ModelAttributes>"
																+ LF + "\t\t</Step>" + LF
																+ "\t</Map>" + LF
																+ "</WorkFlowDefinition>";

	/**
	 * Equals 3; sizes the value arrays so they line up with WFFIELD_PEAPI_FIELDS.
	 */
	private static int			WFFIELD_PEAPI_FIELDS_NUM
														= WFFIELD_PEAPI_FIELDS.length;

	// /////////////////////////////////////////////////////////////////////////////
	//
	// QUEUE OR ROSTER?
	//
	// /////////////////////////////////////////////////////////////////////////////
	private static final int	USE_ROSTER		= 0;

	/**
	 * Selector doGet passes to doFunctions, chosen from whether the path began with the roster or
	 * the queue prefix.
	 */
	private static final int	USE_QUEUE		= 1;

	// /////////////////////////////////////////////////////////////////////////////
	//
	// QUERY OR DISPATCH?
	//
	// /////////////////////////////////////////////////////////////////////////////
	private static final String	FUNCTIONS[]		= {
										"query", "dispatch"
			};

	/**
	 * The positions of "query" and "dispatch" in FUNCTIONS, as returned by getFunction;
	 * FUNCTION_INVALID means no match.
	 */
	private static final int	FUNCTION_QUERY	= 0;

	private static final int	FUNCTION_DISPATCH
												= 1;

	private static final int	FUNCTION_INVALID
												= -1;

	//
	// List the connection points defined for the given CEURI
	//
	private void genCPInfo(HttpServletResponse response, String ceuri, String name, String pw)
			throws Throwable
	{
		// Lists connection points from the last array entry down to the first, so three points
		// print entries 2, 1 and 0, each by its toString. Any failure is logged and rethrown so
		// doGet reports it.
		final String m_method = "genCPInfo";
		PrintWriter out = null;
		try
		{
			ConnectionPoint[] cps = ConnectionPoints.GetConnectionPoints(ceuri, name, pw);
			response.setContentType("text/html");
			out = response.getWriter();
			out.println("<html>");
			out.println("<head>");
			out.println("<title>Connection Point information</title>");
			out.println("</head>");
			int nCps = (cps == null ? 0 : cps.length);
			out.println("<body>");
			out.println("<p>Number of defined connection points = " + Integer.toString(nCps)
					+ "</p>");
			while (nCps > 0)
			{
				out.println("<br>" + cps[--nCps]);
			}
			out.println("</body></html>");
		}
		catch (Throwable t)
		{
			logger.severe(m_className, m_method, t.getMessage());
			throw t;
		}
		finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (Exception e)
				{

				}
			}
		}
	}

	/**
	 * WORKFLOW_INDENT is empty and FIELD_INDENT is one tab; VWWorkObjectToXML doubles FIELD_INDENT
	 * to indent attributes.
	 */
	private final static String	BASE_INDENT		= "";

	private final static String	BUMP_INDENT		= "\t";

	private final static String	WORKFLOW_INDENT	= BASE_INDENT;

	private final static String	FIELD_INDENT	= BUMP_INDENT;

	/**
	 * Opens an element with the session's router URL as cp, plus the server name and isolated
	 * region. The tag is left open for callers to add attributes and close it with '>' or '/>'.
	 * For example, "<ListRostersCall" becomes '<ListRostersCall cp="..." system="..." region="..."
	 * '.
	 */
	private static void GetGenericInfo(VWSession curVWSession, String startTag, StringBuffer buf)
			throws VWException
	{
		buf.append(startTag).append(" cp=\"").append(XMLHelper.toXMLString(
				curVWSession.getRouterURL())).append("\" system=\"").append(XMLHelper.toXMLString(curVWSession.getServerName())).append(
				"\" region=\"").append(curVWSession.getIsolatedRegion()).append("\" ");
	}

	//
	// List the work classes that transferred under the give cp and connect form the CEURI
	//
	private void genWorkClassesInfo(HttpServletResponse response, VWSession curVWSession)
			throws Throwable
	{
		// Lists work class names from fetchWorkClassNames(false) inside a ListWorkClassesCall
		// element with nitems and timing attributes. On failure the still-open start tag is closed
		// with '/>' carrying the exception text, so the reply stays a single element.
		final String m_method = "genWorkClassesInfo";

		final String CALL_START_TAG = "<ListWorkClassesCall";
		final String CALL_END_TAG = "\n</ListWorkClassesCall>";

		StringBuffer buf = new StringBuffer();

		GetGenericInfo(curVWSession, CALL_START_TAG, buf);
		try
		{
			// The timer brackets only fetchWorkClassNames, not the XML building.
			TimingInfo timer = new TimingInfo(null);
			String theList[] = curVWSession.fetchWorkClassNames(false);
			String sTiming = timer.elapsed();
			int nItems = (theList == null ? 0 : theList.length);
			buf.append("nitems=\"").append(nItems).append("\" ").append(sTiming).append(">");
			for (int i = 0; i < nItems; i++)
			{
				buf.append("\n").append("<WorkClass name=\"").append(
						XMLHelper.toXMLString(theList[i])).append("\"/>");
			}
			buf.append(CALL_END_TAG);
		}
		catch (Throwable t)
		{
			final String s = VWException.DescribeThrowableCompletely(t);
			buf.append(" Exception=\"").append(XMLHelper.toXMLString(s)).append("\"/>");
		}
		// The reply is written after the try, so both the listing and the exception form reach the
		// client as XML.
		response.setContentType("text/xml");
		PrintWriter out = response.getWriter();
		out.println(buf.toString());
		out.close();
	}

	//
	// List the Queues that avaible with the given VWSession.
	//
	private void genQueuesInfo(HttpServletResponse response, VWSession curVWSession)
			throws Throwable
	{
		final String m_method = "genQueuesInfo";

		final String CALL_START_TAG = "<ListWorkQueuesCall";
		final String CALL_END_TAG = "\n</ListWorkQueuesCall>";

		StringBuffer buf = new StringBuffer();

		GetGenericInfo(curVWSession, CALL_START_TAG, buf);

		// queue fetch flags passed to fetchQueueNames
		final int fetchFlag = 37;

		// The flag is echoed so the reply records exactly what was passed to fetchQueueNames.
		buf.append("fetchFlag=\"").append(fetchFlag).append("\" ");

		try
		{
			// The user is fetched before the timer starts, so the timing attribute covers only
			// fetchQueueNames.
			VWUserInfo user = curVWSession.fetchCurrentUserInfo();
			TimingInfo timer = new TimingInfo(null);
			String theList[] = curVWSession.fetchQueueNames(fetchFlag);
			String sTiming = timer.elapsed();
			int nItems = (theList == null ? 0 : theList.length);
			buf.append(" user = \"").append(user.getName()).append("\" nitems=\"").append(
					nItems).append("\" ").append(sTiming).append(">");
			for (int i = 0; i < nItems; i++)
			{
				buf.append("\n").append("<WorkQueue name=\"").append(
						XMLHelper.toXMLString(theList[i])).append("\"/>");
			}
			buf.append(CALL_END_TAG);
		}
		catch (Throwable t)
		{
			final String s = VWException.DescribeThrowableCompletely(t);
			logger.severe(m_className, "genQueuesInfo", s);
			buf.append(" Exception=\"").append(XMLHelper.toXMLString(s)).append("\"/>");
		}
		response.setContentType("text/xml");
		PrintWriter out = response.getWriter();
		out.println(buf.toString());
		out.close();
	}

	//
	// List the Rosters that avaible with the given VWSession.
	//
	private void genRostersInfo(HttpServletResponse response, String cpName, VWSession curVWSession)
			throws Throwable
	{
		// Same shape as genQueuesInfo, but lists names from fetchRosterNames(false) inside a
		// ListRostersCall element, with the current user, the count and the timing.
		final String m_method = "genRostersInfo";

		final String CALL_START_TAG = "<ListRostersCall";
		final String CALL_END_TAG = "\n</ListRostersCall>";

		StringBuffer buf = new StringBuffer();

		GetGenericInfo(curVWSession, CALL_START_TAG, buf);

		try
		{
			VWUserInfo user = curVWSession.fetchCurrentUserInfo();
			TimingInfo timer = new TimingInfo(null);
			String theList[] = curVWSession.fetchRosterNames(false);
			String sTiming = timer.elapsed();
			int nItems = (theList == null ? 0 : theList.length);
			buf.append(" user = \"").append(user.getName()).append("\" nitems=\"").append(
					nItems).append("\" ").append(sTiming).append(">");
			for (int i = 0; i < nItems; i++)
			{
				buf.append("\n").append("<Roster name=\"").append(
						XMLHelper.toXMLString(theList[i])).append("\"/>");
			}
			buf.append(CALL_END_TAG);
		}
		catch (Throwable t)
		{
			final String s    = VWException.DescribeThrowableCompletely(t);
			logger.severe(m_className, "genRostersInfo", s);
			buf.append(" Exception=\"").append(XMLHelper.toXMLString(s)).append("\"/>");
		}
		response.setContentType("text/xml");
		PrintWriter out = response.getWriter();
		out.println(buf.toString());
		out.close();
	}

	/**
	 * Transfers TEST_WORKFLOW_STRING only when fetchWorkClassNames(true) has no PEAPITestWF;
	 * otherwise it replies with noop="true". The reply is one TransferTestWorkflowDefinitionCall
	 * element. It carries the transfer errors, the new version string or an exception, plus the
	 * timing of the read and transfer.
	 */
	private void transferTestWorkflowDefinition(HttpServletRequest request,
			HttpServletResponse response, VWSession curVWSession) throws Exception
	{
		final String CALL_START_TAG = "<TransferTestWorkflowDefinitionCall";
		StringBuffer buf = new StringBuffer();
		GetGenericInfo(curVWSession, CALL_START_TAG, buf);
		try
		{
			String[] curWCs = curVWSession.fetchWorkClassNames(true);
			int nWC = (curWCs == null ? 0 : curWCs.length);
			boolean noop = false;
			// Stops at the first match; the noop attribute also closes the element, so nothing
			// further is appended.
			for (int i = 0; i < nWC && !noop; i++)
			{
				if (PEAPITEST_WF_NAME.equals(curWCs[i]))
				{
					buf.append(" noop=\"true\"/>");
					noop = true;
				}
			}
			// The definition is parsed from the string's bytes and transferred in one timed block.
			if (!noop)
			{
				TimingInfo timer = new TimingInfo(null);
				VWWorkflowDefinition theWorkflow =
						VWWorkflowDefinition.read(new ByteArrayInputStream(
								TEST_WORKFLOW_STRING.getBytes()));
				VWTransferResult tferErrors =
						curVWSession.transfer(theWorkflow, "\"QD\"", true, true);
				String sTiming = timer.elapsed();

				if (!tferErrors.success())
				{
					String[] errStrs = tferErrors.getErrors();
					int nErrors = (errStrs == null ? 0 : errStrs.length);
					buf.append(" TransferErrors=\"");
					// Blank error strings are dropped and the rest trimmed and joined with spaces.
					// For example, {" a ", "", "b"} gives TransferErrors="a b ".
					for (int j = 0; j < nErrors; j++)
					{
						String s = errStrs[j].trim();
						if (s.length() != 0)
							buf.append(s).append(" ");
					}
					buf.append("\" ");
				}
				else
				{
					// new string VW version
					String newVWVersion = tferErrors.getVersion();
					// The version string is read only when the transfer succeeded.
					buf.append(" VWVersion=\"");
					buf.append(XMLHelper.toXMLString(newVWVersion)).append("\" ");
				}
				buf.append(sTiming).append("/>");
			}
		}
		catch (Throwable t)
		{
			String s = VWException.DescribeThrowableCompletely(t);
			buf.append(" Exception=\"").append(XMLHelper.toXMLString(s)).append("\"/>");
		}
		response.setContentType("text/xml");
		PrintWriter out = response.getWriter();
		out.println(buf.toString());
		out.close();
	}

	/**
	 * Creates nItems live work objects of the named class in one createLiveWorkObject call, all
	 * sharing the same three field values. Each result becomes a VWCreateLiveWOResult element with
	 * its roster name and number, or with its error tuple. nitems defaults to 5 when absent or not
	 * an integer.
	 */
	private void launchFunction(String workclassName, HttpServletRequest request,
			HttpServletResponse response, VWSession curVWSession, String cpName) throws Throwable
	{
		StringBuffer buf = new StringBuffer();
		int nItems = getIntParameter(request, PARAM_NITEMS, 5);
		final Object fieldValues[] = new Object[WFFIELD_PEAPI_FIELDS_NUM];
		// set some default values for the input fields
		fieldValues[1] = new Date();
		// The string embeds the date's toString, so every item from one call carries the same
		// text; the integer is fixed at 100.
		fieldValues[0] = "PEAPIServetTest " + fieldValues[1].toString();
		fieldValues[2] = new Integer(100);

		final String startTag = "<LaunchWorkClassCall";
		buf.append(startTag).append(" wc=\"").append(workclassName).append("\" cp=\"").append(
				cpName).append("\" nitems=\"").append(nItems).append("\" ");

		TimingInfo timer = new TimingInfo(null);
		try
		{
			VWCreateLiveWOResult[] result =
					curVWSession.createLiveWorkObject(WFFIELD_PEAPI_FIELDS, fieldValues,
							workclassName, nItems);
			// elapsed stops the timer here, so the figure covers only the server call and not the
			// result loop.
			buf.append(" ").append(timer.elapsed()).append(">");
			int nResults = (result == null ? 0 : result.length);
			for (int i = 0; i < nResults; i++)
			{
				buf.append("\n").append("<VWCreateLiveWOResult ");
				if (result[i].success())
				{
					buf.append(" Status=\"ok\"");
					buf.append(" RosterName=\"").append(result[i].getRosterName()).append(
							"\" WOBNumber=\"").append(result[i].getWorkObjectNumber())
							.append("\"/>");
				}
				else
				{
					buf.append(" Status=\"failed\"");
					buf.append(" Error=\"").append(result[i].getErrorTuple()).append("\"/>");
				}
			}
			buf.append("\n</LaunchWorkClassCall>");
		}
		catch (Throwable t)
		{
			String s = VWException.DescribeThrowableCompletely(t);
			buf.append(" ").append(timer.elapsed()).append(" Exception=\"")
					.append(XMLHelper.toXMLString(s)).append("\"/>");
		}

		response.setContentType("text/xml");
		PrintWriter out = response.getWriter();
		out.println(buf.toString());
		out.close();
	}

	// fetch types: 1 = work object, 3 = queue element, 4 = roster element, 5 = step element
	private static int getFetchType(HttpServletRequest request, int defaultType)
	{
		// Only "stepelement" and "workobject" are recognised. Any other value, including
		// "rosterelement", falls back to the caller's default.
		String s = request.getParameter(PARAM_FETCHTYPE);
		if (s != null)
		{
			if (s.equals("stepelement"))
				return 5;
			if (s.equals("workobject"))
				return 1;
		}
		return defaultType;
	}

	/**
	 * Exact, case-sensitive match of the remaining path against FUNCTIONS, so "Query" or "query/"
	 * give FUNCTION_INVALID.
	 */
	private static int getFunction(String function)
	{
		if (function != null)
		{
			for (int i = 0; i < FUNCTIONS.length; i++)
			{
				if (function.equals(FUNCTIONS[i]))
					return i;
			}
		}
		return FUNCTION_INVALID;
	}

	private void doFunctions(int useType, String pathInfo, HttpServletRequest request,
			HttpServletResponse response, VWSession curVWSession, String user, String pw,
			String cpName, String ceuri) throws Throwable
	{
		// An invalid function throws, and doGet reports it together with the usage dump. Query
		// handlers use only the request's session; dispatch handlers also get the raw credentials
		// and CE URI because their workers log on separately.
		int function = getFunction(pathInfo);

		switch (function)
		{
			case FUNCTION_INVALID:
				throw new Exception("Invalid request: " + pathInfo);
			case FUNCTION_QUERY:
				if (useType == USE_ROSTER)
					rosterQuery(request, response, curVWSession, cpName);
				else if (useType == USE_QUEUE)
					queueQuery(request, response, curVWSession, cpName);
				break;
			case FUNCTION_DISPATCH:
				if (useType == USE_ROSTER)
					rosterDispatch(request, response, curVWSession, user, pw, cpName, ceuri);
				else if (useType == USE_QUEUE)
					queueDispatch(request, response, curVWSession, user, pw, cpName, ceuri);
				break;
			default:
				break;
		}
	}

	// date value meaning "no date" -- in ms.
	private static final Long		NO_DATE				= new Long("-2000000000000");

	// This is the XML UTC DateTime format: yyyyMMdd'T'HHmmss'Z'
	private static final String		UTC_ISO_DateMask	= "yyyyMMdd'T'HHmmss'Z'";
	/**
	 * A single formatter shared by all requests. convertDateToUTCString sets its zone before every
	 * format.
	 */
	private static final SimpleDateFormat	sdf	= new SimpleDateFormat(UTC_ISO_DateMask);

	private static SimpleTimeZone		pdt;
	static
	{
		// Zero offset, so formatted times are in UTC.
		pdt = new SimpleTimeZone(0, "UTC");
	}

	/**
	 * Returns "" for null or for the NO_DATE value. Otherwise it returns the UTC string, dropping
	 * milliseconds since the mask has no fraction field.
	 */
	private static String convertDateToUTCString(Date theDate)
	{
		if (theDate != null && theDate.getTime() != NO_DATE.longValue())
		{
			// Set on each call because the formatter is static and shared.
			sdf.setTimeZone(pdt);
			String strDate2 = sdf.format(theDate);

			return strDate2;
		}
		return "";
	}

	/**
	 * Builds a WorkObject element by hand. Optional attributes are written only when their getter
	 * returns non-null; the rest are always written, escaped through XMLHelper. Then come an
	 * Overdue label and a Fields child filled by each VWDataField's own toXML. A null buffer
	 * throws a VWException before the work object is read.
	 */
	private static void VWWorkObjectToXML(VWWorkObject wob, StringBuffer theBuffer) throws Exception
	{
		// we construct ourselves the code to build an XML element for the VWWorkObject

		final String ATTRIB_INDENT = FIELD_INDENT + FIELD_INDENT;
		if (theBuffer == null)
		{
			throw new VWException("vw.api.VWQueueElementNullBuffer",
					"buffer parameter cannot be null.");
		}
		theBuffer.append(WORKFLOW_INDENT).append("<WorkObject");

		// The originator's display name is preferred; the participant name is used when the
		// display name is null.
		VWParticipant tmpPar = wob.getOriginatorPx();
		if (tmpPar != null)
		{
			if (tmpPar.getDisplayName() != null)
				theBuffer.append(ATTRIB_INDENT + "LaunchedBy=\""
						+ XMLHelper.toXMLString(tmpPar.getDisplayName()) + "\"\n");
			else theBuffer.append(ATTRIB_INDENT + "LaunchedBy=\""
					+ XMLHelper.toXMLString(tmpPar.getParticipantName()) + "\"\n");
		}

		Date tmpD = wob.getLaunchDate();
		if (tmpD != null)
		{
			// Dates go through convertDateToUTCString, so a NO_DATE value renders as an empty
			// attribute such as LaunchedOn="".
			theBuffer.append(
					ATTRIB_INDENT + "LaunchedOn=\""
							+ XMLHelper.toXMLString(convertDateToUTCString(tmpD)) + "\"\n");
		}

		tmpD = wob.getDateReceived();
		if (tmpD != null)
		{
			theBuffer.append(
					ATTRIB_INDENT + "ReceivedOn=\""
							+ XMLHelper.toXMLString(convertDateToUTCString(tmpD)) + "\"\n");
		}

		tmpD = wob.getDeadline();
		if (tmpD != null)
		{
			theBuffer.append(ATTRIB_INDENT + "Deadline=\""
					+ XMLHelper.toXMLString(convertDateToUTCString(tmpD)) + "\"\n");
		}

		tmpD = wob.getReminder();
		if (tmpD != null)
		{
			theBuffer.append(ATTRIB_INDENT + "Reminder=\""
					+ XMLHelper.toXMLString(convertDateToUTCString(tmpD)) + "\"\n");
		}

		String tmpS = wob.getStepName();
		if (tmpS != null)
		{
			theBuffer.append(ATTRIB_INDENT + "StepName=\"" + XMLHelper.toXMLString(tmpS)
					+ "\"\n");
		}

		theBuffer.append(ATTRIB_INDENT + "WOBName=\""
				+ XMLHelper.toXMLString(wob.getWorkObjectName()) + "\"\n");
		theBuffer.append(ATTRIB_INDENT + "WOBNumber=\""
				+ XMLHelper.toXMLString(wob.getWorkObjectNumber()) + "\"\n");
		theBuffer.append(ATTRIB_INDENT + "WorkflowName=\""
				+ XMLHelper.toXMLString(wob.getWorkflowName()) + "\"\n");
		theBuffer.append(ATTRIB_INDENT + "WorkflowNumber=\""
				+ XMLHelper.toXMLString(wob.getWorkflowNumber()) + "\"\n");
		theBuffer.append(ATTRIB_INDENT + "WorkClassName=\""
				+ XMLHelper.toXMLString(wob.getWorkClassName()) + "\"\n");

		tmpS = wob.getTag();
		theBuffer.append(ATTRIB_INDENT + "Tag=\"" + XMLHelper.toXMLString(tmpS) + "\"\n");

		theBuffer.append(ATTRIB_INDENT + "RosterName=\""
				+ XMLHelper.toXMLString(wob.getRosterName()) + "\"\n");
		theBuffer.append(ATTRIB_INDENT + "ParticipantName=\""
				+ XMLHelper.toXMLString(wob.getParticipantName()) + "\"\n");
		theBuffer.append(ATTRIB_INDENT + "OperationName=\""
				+ XMLHelper.toXMLString(wob.getOperationName()) + "\"\n");

		tmpS = wob.getExceptionDescription();
		theBuffer.append(ATTRIB_INDENT + "ExceptionDescription=\""
				+ XMLHelper.toXMLString(tmpS) + "\"\n");

		theBuffer.append(ATTRIB_INDENT + "IsTracker=\"" + (wob.getIsTracker() ? "true" : "false")
				+ "\"\n");

		// Codes 0, 1 and 2 map to NotOverdue, ReminderPast and DeadlinePast. Any other value is
		// labelled InvalidOverdueValue instead of failing.
		final int overD = wob.getOverdue();
		theBuffer.append(ATTRIB_INDENT + "Overdue=");
		switch (overD)
		{
			case 0:
				theBuffer.append("\"NotOverdue\"\n");
				break;
			case 1:
				theBuffer.append("\"ReminderPast\"\n");
				break;
			case 2:
				theBuffer.append("\"DeadlinePast\"\n");
				break;
			default:
				theBuffer.append("\"InvalidOverdueValue\"\n");
		}
		// Each attribute ends with a newline, so the closing '>' of the start tag sits on its own
		// line.
		theBuffer.append(">\n");

		// add <Fields> ... </Fields> element
		theBuffer.append("<Fields");
		// A null field array gives the empty element <Fields/>. Otherwise each field writes its
		// own XML between <Fields> and </Fields>.
		VWDataField[] df =
				wob.getDataFields(767, 3);
		if (df != null)
		{
			theBuffer.append(">\n");
			final int arrayCount = df.length;
			for (int i = 0; i < arrayCount; i++)
			{
				df[i].toXML(theBuffer);
			}
			theBuffer.append("</Fields>\n");
		}
		else
		{
			theBuffer.append("/>\n");
		}

		theBuffer.append("</WorkObject>\n");
	}

	//
	//
	//
	private void rosterQuery(HttpServletRequest request, HttpServletResponse response,
			VWSession curVWSession, String cpName) throws Throwable
	{
		// Queries a roster, DefaultRoster by default, and lists up to nitems entries (default 100)
		// as WorkObject or RosterElement children. Each child is a short i/wob reference, or full
		// XML when wantXML is present.
		final boolean wantXML = request.getParameter(PARAM_WANTXML) != null;

		// Started before the roster lookup, so the reported time includes getRoster, fetchCount
		// and every next call.
		TimingInfo timer = new TimingInfo(null);
		final String name = getStringParameter(request, PARAM_NAME, PARAM_DEFAULT_ROSTER);
		final int nItems  = getIntParameter(request, PARAM_NITEMS, 100);

		VWRoster roster = curVWSession.getRoster(name);
		// The fetch buffer is capped at 100 even when nItems is larger; nitems=250 still uses a
		// buffer of 100.
		roster.setBufferSize(Math.min(nItems, 100));

		int queryFlags = 3;
		// The default 4 gives roster elements; with the step-element remap below, the switches
		// only ever see 1 or 4.
		int fetchType  = getFetchType(request, 4);

		// a roster has no step elements, fetch roster elements instead
		if (fetchType == 5)
			fetchType = 4;

		String wobNum = request.getParameter(PARAM_WOBNUM);

		Object[] minValues = null;
		Object[] maxValues = null;
		String indexName = null;

		if (wobNum != null)
		{
			minValues = maxValues = new Object[] {
					wobNum
				};
			// A wobnum narrows the query to one number on the F_WobNum index, with equal minimum
			// and maximum. Adding 96 to 3 gives 99, the same flags the dispatch workers use for
			// their lookup.
			queryFlags += 96;
			indexName = PARAM_DEFAULT_INDEXNAME; // could be a better index name to use!
		}

		VWRosterQuery query =
				roster.createQuery(indexName, minValues, maxValues, queryFlags, null, null,
						fetchType);

		// The count is taken up front and next is called exactly that many times. For example, a
		// fetch count of 7 with nitems=5 lists 5 entries.
		int nDisplayed = Math.min(query.fetchCount(), nItems);

		StringBuffer buf = new StringBuffer();
		buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");

		switch (fetchType)
		{
			case 1:
				buf.append("<WorkObjects");
				break;
			case 4:
				buf.append("<RosterElements");
				break;
		}

		buf.append(" name=\"").append(name).append("\" system=\"")
				.append(XMLHelper.toXMLString(curVWSession.getServerName())).append("\" region=\"")
				.append(curVWSession.getIsolatedRegion()).append("\" nCount=\"").append(
						nDisplayed).append("\" ");
		// Children go into a second buffer so that the timing, known only after the loop, can be
		// written into the start tag first.
		StringBuffer buf2 = new StringBuffer();

		for (int i = 0; i < nDisplayed; i++)
		{
			switch (fetchType)
			{
				case 1:
					VWWorkObject wob = (VWWorkObject) query.next();
					if (wantXML)
					{
						VWWorkObjectToXML(wob, buf2);
					}
					else
					{
						buf2.append("<WorkObject i=\"").append(i).append("\" wob=\"").append(
								wob.getWorkObjectNumber()).append("\"/>");
					}
					break;
				case 4:
					VWRosterElement wob2 = (VWRosterElement) query.next();
					if (wantXML)
					{
						wob2.toXML(buf2);
					}
					else
					{
						buf2.append("<RosterElement i=\"").append(i).append("\" wob=\"").append(
								wob2.getWorkObjectNumber()).append("\"/>");
					}
					break;
			}
		}
		buf.append(timer.elapsed()).append(">").append(buf2);
		switch (fetchType)
		{
			case 1:
				buf.append("</WorkObjects>");
				break;
			case 4:
				buf.append("</RosterElements>");
				break;
		}

		response.setContentType("text/xml");
		PrintWriter out = response.getWriter();
		out.println(buf.toString());
		out.close();
	}

	/**
	 * Queue counterpart of rosterQuery: default queue Inbox(0), default flags 1 overridable by
	 * queryflags, and fetch type 3 unless workobject or stepelement is requested. It stops when
	 * hasNext fails or nitems is reached instead of using a fetched count, so nCount reports how
	 * many items were actually read.
	 */
	private void queueQuery(HttpServletRequest request, HttpServletResponse response,
			VWSession curVWSession, String cpName) throws Throwable
	{
		final boolean wantXML = request.getParameter(PARAM_WANTXML) != null;
		final String m_method = "queueQuery";
		// The numbered finest messages mark how far the query got, which helps locate where a slow
		// or failing call stopped.
		logger.finest(m_className, m_method, "1");

		TimingInfo timer = new TimingInfo(null);
		final String name = getStringParameter(request, PARAM_NAME, PARAM_DEFAULT_QUEUE);
		final int nItems = getIntParameter(request, PARAM_NITEMS, 100);

		logger.finest(m_className, m_method, "2-getQueue");
		VWQueue queue = curVWSession.getQueue(name);
		queue.setBufferSize(Math.min(nItems, 100));

		int queryFlags = getIntParameter(request, PARAM_QUERYFLAGS, 1);
		final int fetchType = getFetchType(request, 3);

		String wobNum = request.getParameter(PARAM_WOBNUM);

		Object[] minValues = null;
		Object[] maxValues = null;
		String indexName = null;

		if (wobNum != null)
		{
			minValues = maxValues = new Object[] {
					wobNum
				};
			// With a wobnum, the given or default flags gain 96, so the default 1 becomes 97.
			queryFlags += 96;
			// could be a better index name to use!
			indexName = PARAM_DEFAULT_INDEXNAME;
		}

		logger.finest(m_className, m_method, "3-createQuery");
		VWQueueQuery query =
				queue.createQuery(indexName, minValues, maxValues, queryFlags, null, null,
						fetchType);
		int nDisplayed = 0;

		StringBuffer buf = new StringBuffer();
		buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");

		switch (fetchType)
		{
			case 1:
				buf.append("<WorkObjects");
				break;
			case 3:
				buf.append("<QueueElements");
				break;
			case 5:
				buf.append("<StepElements");
				break;
		}

		// The queryflags attribute value is left open here; the nCount append after the loop
		// starts with the closing quote.
		buf.append(" name=\"").append(name).append("\" system=\"")
				.append(XMLHelper.toXMLString(curVWSession.getServerName())).append("\" region=\"")
				.append(curVWSession.getIsolatedRegion()).append("\" queryflags=\"").append(
						queryFlags);

		StringBuffer buf2 = new StringBuffer();

		while (query.hasNext() && (nDisplayed < nItems))
		{
			// Incremented before output, so item numbers in the short form start at 1, while
			// rosterQuery's i starts at 0.
			nDisplayed++;
			switch (fetchType)
			{
				case 1:
					logger.finest(m_className, m_method, "4b-query.next");
					VWWorkObject wob = (VWWorkObject) query.next();
					if (wantXML)
					{
						VWWorkObjectToXML(wob, buf2);
					}
					else
					{
						buf2.append("<WorkObject item=\"").append(nDisplayed).append("\" wob=\"")
								.append(wob.getWorkObjectNumber()).append("\" />\n");
					}
					break;
				case 3:
					logger.finest(m_className, m_method, "4a-query.next");
					VWQueueElement wob2 = (VWQueueElement) query.next();
					if (wantXML)
					{
						wob2.toXML(buf2);
					}
					else
					{
						buf2.append("<QueueElement item=\"").append(nDisplayed).append(
								"\" wob=\"").append(wob2.getWorkObjectNumber()).append(
								"\" />\n");
					}
					break;
				case 5:
					logger.finest(m_className, m_method, "4c-query.next");
					VWStepElement wob3 = (VWStepElement) query.next();
					if (wantXML)
					{
						wob3.toXML(buf2);
					}
					else
					{
						buf2.append("<StepElement item=\"").append(nDisplayed).append("\" wob=\"")
								.append(wob3.getWorkObjectNumber()).append("\" />\n");
					}
					break;
			}
		}


		
		buf.append("\" nCount=\"").append(nDisplayed).append("\" ");
		buf.append(timer.elapsed()).append(">").append(buf2);
		logger.finest(m_className, m_method, "5-DONETIMING.");

		switch (fetchType)
		{
			case 1:
				buf.append("</WorkObjects>");
				break;
			case 3:
				buf.append("</QueueElements>");
				break;
			case 5:
				buf.append("</StepElements>");
				break;
		}

		response.setContentType("text/xml");
		PrintWriter out = response.getWriter();
		out.println(buf.toString());
		out.close();
	}

	/**
	 * This WS dispatch one work object at a time from the given roster name. The inner class is
	 * basically to support both regular work as well as multi-threading. id is a thread identiter,
	 * such that N work object would get dispatched into N distinct values.
	 */
	class WFRosterDispatchService implements Runnable
	{
		/**
		 * Everything a worker needs to log on by itself is copied in at construction. Each run
		 * opens and closes its own VWSession, so workers share no session with the request or with
		 * one another.
		 */
		private String	user;

		private String	pw;

		private String	cpName;

		private String	ceuri;

		private String	wobnum;

		private String	name;

		/**
		 * Position among the workers, or 1 for a single wobnum dispatch; it is written into the
		 * string and integer field values.
		 */
		private int		id;

		/**
		 * Result of run as one XML element. It stays null until run finishes, and toString returns
		 * it, so appending a worker that never ran prints "null".
		 */
		private String	m_desc			= null;

		private boolean	optimize		= false;

		/**
		 * Whether the work object had a locked user when it was listed; run only echoes it in the
		 * output element.
		 */
		private boolean	alreadyLocked	= false;

		protected WFRosterDispatchService(String user, String pw, String cpName, String ceuri,
				String wobnum, String name, int id, boolean optimize, boolean alreadyLocked)
		{
			this.user = user;
			this.pw = pw;
			this.cpName = cpName;
			this.ceuri = ceuri;
			this.wobnum = wobnum;
			this.name = name;
			this.id = id;
			this.optimize = optimize;
			this.alreadyLocked = alreadyLocked;
		}

		/**
		 * Looks the work object up by number on the F_WobNum index, with both bounds equal to the
		 * trimmed wobnum and fetch type 1, and takes the first hit. When nothing matches it
		 * appends getWorkObject="false" and returns null, and run then skips every later step.
		 */
		private VWWorkObject getWorkObject(VWSession vwses, StringBuffer buf) throws VWException
		{
			Object[] minValue = new Object[] {
					wobnum.trim()
				};
			Object[] maxValue = new Object[] {
					wobnum.trim()
				};
			VWWorkObject vwobj = null;
			VWRoster roster = vwses.getRoster(name);
			// The same flag value rosterQuery reaches for a wobnum lookup, 3 plus 96.
			int queryFlags = 99;
			VWRosterQuery query =
					roster.createQuery(PARAM_DEFAULT_INDEXNAME, minValue, maxValue, queryFlags,
							null, null, 1);
			if (query.hasNext())
			{
				vwobj = (VWWorkObject) query.next();
				buf.append(" getWorkObject=\"true\"");
			}
			else buf.append(" getWorkObject=\"false\"");
			return vwobj;
		}

		/**
		 * Sets the string, date and integer fields to values tagged with the worker id; id 2 gives
		 * peapiInteger 1002. Each field is set on its own, so a failure on one, such as a field
		 * the work class lacks, is skipped and left out of the echo.
		 */
		private void setDataFields(VWWorkObject vwobj, StringBuffer buf)
		{
			if (vwobj == null)
				return;
			Object fieldValues[] = new Object[WFFIELD_PEAPI_FIELDS_NUM];
			// set some default values for the input fields
			fieldValues[1] = new Date();
			fieldValues[0] =
					"PEAPIServetTest dispatched by roster/dispatch#" + id + ", "
							+ fieldValues[1].toString();
			fieldValues[2] = new Integer(1000 + id);

			for (int i = 0; i < WFFIELD_PEAPI_FIELDS_NUM; i++)
			{
				try
				{
					String fName = WFFIELD_PEAPI_FIELDS[i];
					Object fValue = fieldValues[i];
					vwobj.setFieldValue(fName, fValue, false);
					buf.append(" ").append(fName).append("=\"").append(
							XMLHelper.toXMLString(fValue.toString())).append("\"");
				}
				catch (Throwable t)
				{
					//
				}
			}
		}

		/**
		 * Logs on, finds the work object, locks it, sets fields, saves unless optimize is set,
		 * then dispatches. Each step appends an ok marker, so the output shows how far the run got
		 * before any runException. With optimize, doDispatch follows the field updates without a
		 * doSave in between.
		 */
		public void run()
		{
			String threadId = Thread.currentThread().getName();
			TimingInfo timer = new TimingInfo(null);

			StringBuffer buf = new StringBuffer();

			VWSession vwses = null;
			try
			{
				buf.append("<WFRosterDispatchService id=\"").append(id).append("\" tId=\"")
						.append(threadId).append("\" wobnum=\"").append(wobnum).append(
								"\" optimize=\"").append(optimize).append("\" alreadyLocked=\"")
						.append(alreadyLocked).append("\" ");

				vwses = new VWSession();
				vwses.setBootstrapCEURI(ceuri);
				vwses.logon(user, pw, cpName);

				VWWorkObject vwobj = getWorkObject(vwses, buf);

				if (vwobj != null)
				{
					// A lock failure jumps to the catch, so no fields are set and nothing is
					// dispatched for this item.
					vwobj.doLock(true);
					buf.append(" doLock=\"ok\"");
					// now set the field values
					setDataFields(vwobj, buf);
					if (!optimize)
					{
						vwobj.doSave(false);
						buf.append(" doSave=\"ok\"");
					}
					// now dispatch.
					vwobj.doDispatch();
					buf.append(" doDispatch=\"ok\"");
				}
			}
			catch (Throwable t)
			{
				buf.append(" runException=\"").append(XMLHelper.toXMLString(VWException
						.DescribeThrowableCompletely(t))).append("\"");
			}
			finally
			{
				// Logoff runs whether or not the steps succeeded, and its errors are ignored so
				// the result element still gets its timing.
				if (vwses != null)
				{
					try
					{
						vwses.logoff();
					}
					catch (Throwable t)
					{
					}
				}
			}
			// The elapsed time covers everything from logon through logoff.
			buf.append(" ").append(timer.elapsed()).append(" />");
			m_desc = buf.toString();
		}

		/**
		 * Lets callers append the worker directly to a StringBuffer to emit its result element.
		 */
		public String toString()
		{
			return m_desc;
		}
	}

	// Dispatch the first nItems work objects in the roster, or only the given work object
	// when a wobnum is specified.
	private void rosterDispatch(HttpServletRequest request, HttpServletResponse response,
			VWSession curVWSession, String user, String pw, String cpName, String ceuri)
			throws Throwable
	{
		// Two modes. With wobnum, one worker dispatches that item inline on this thread with id 1.
		// Without it, the first nitems items (default 5, capped at the roster count) are listed
		// from the request's session, and each goes to its own worker. Workers run one after
		// another, or with concurrent on threads all started before any is joined.
		StringBuffer buf = new StringBuffer();
		final String name    = getStringParameter(request, PARAM_NAME, PARAM_DEFAULT_ROSTER);
		final boolean optimize = request.getParameter(PARAM_OPTIMIZE) != null;
		
		final String wobNum = request.getParameter(PARAM_WOBNUM);
		
		buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		buf.append("<RosterDispatchCall name=\"").append(name).append("\" user=\"").append(user)
				.append("\" server=\"").append(curVWSession.getServerName()).append(
						"\" region=\"").append(curVWSession.getIsolatedRegion()).append("\" cp=\"")
				.append(cpName).append("\" ceuri=\"").append(ceuri).append("\" optimize=\"")
				.append(optimize).append("\"");

		// if the full workobject number is specified (so a format of /8A4DCC333DF54D4691783EC401F5CD52"
		// is the 'identifier') then we will fetch it from the roster and dispatch it only.
		if(wobNum!= null){

			buf.append(" wobnum=\"").append(wobNum).append("\"");
			
			// The timer wraps the worker's whole run, including its own logon and logoff.
			TimingInfo timer = new TimingInfo(null);
			
			WFRosterDispatchService worker = new WFRosterDispatchService(user, pw, cpName, ceuri, wobNum, name, 1, optimize, false);
			
			// Called directly rather than on a thread; the worker ignores curVWSession and opens
			// its own session.
			worker.run();
			
			buf.append(" ").append(timer.elapsed()).append(">");
			
			buf.append("\n").append(worker);
		}
		else
		{
			TimingInfo timer = new TimingInfo(null);

			VWRoster roster = curVWSession.getRoster(name);
			// The roster size bounds nitems; with a count of 0 the start tag is closed and no
			// workers are built.
			final int nCount = roster.fetchCount();

			buf.append(" count=\"").append(nCount).append("\"");

			if (nCount == 0)
			{
				buf.append(">");
			}
			else
			{
				// nitems=10 against a roster count of 3 gives 3.
				final int nItems = Math.min(getIntParameter(request, PARAM_NITEMS, 5), nCount);
				final boolean concurrent = request.getParameter(PARAM_CONCURRENT) != null;

				buf.append(" nitems=\"").append(nItems).append("\"").append(" concurrent=\"")
						.append(concurrent).append("\"");

				roster.setBufferSize(nItems);

				// Numbers and lock states are collected first through the request's session; each
				// worker later fetches its item again by number in its own session.
				String wobList[] = new String[nItems];
				boolean lockedFlags[] = new boolean[nItems];

				final int queryFlags = 3;
				final int fetchType = 1;

				// basically we need the number of the work object
				VWRosterQuery query =
						roster.createQuery(null, null, null, queryFlags, null, null, fetchType);

				int nRealItems = 0;
				// nRealItems can stay below nItems if the query yields fewer items than fetchCount
				// reported, and only that many workers are built.
				while (query.hasNext() && (nRealItems < nItems))
				{
					VWWorkObject vwobj = (VWWorkObject) query.next();
					wobList[nRealItems] = vwobj.getWorkObjectNumber();
					lockedFlags[nRealItems] = (vwobj.getLockedUser() != null);
					nRealItems++;
				}
				WFRosterDispatchService[] workers = new WFRosterDispatchService[nRealItems];
				Thread[] workerThreads = null;

				if (concurrent)
					workerThreads = new Thread[nRealItems];

				for (int j = 0; j < nRealItems; j++)
				{
					workers[j] =
							new WFRosterDispatchService(user, pw, cpName, ceuri, wobList[j], name,
									j, optimize, lockedFlags[j]);
					// In sequential mode each worker runs right after it is created; in concurrent
					// mode this loop only builds the threads.
					if (concurrent)
					{
						workerThreads[j] = new Thread(workers[j]);
						workerThreads[j].setName("WFROSTERDISPATCH[" + j + "]");
					}
					else
					{
						workers[j].run();
					}
				}

				if (concurrent)
				{
					// All threads start before any join, so the dispatches overlap. Joining every
					// thread ensures each worker's m_desc is set and visible before the results
					// are printed.
					for (int j = 0; j < nRealItems; j++)
					{
						workerThreads[j].start();
					}
					for (int j = 0; j < nRealItems; j++)
					{
						workerThreads[j].join();
					}
				}

				// Timing here covers listing plus all the dispatches.
				buf.append(" ").append(timer.elapsed()).append(">");
				for (int j = 0; j < nRealItems; j++)
				{
					// Results appear in list order, whatever order the threads finished in.
					buf.append("\n").append(workers[j]);
				}
			}
		}
		buf.append("\n</RosterDispatchCall>");
		response.setContentType("text/xml");
		PrintWriter out = response.getWriter();
		out.println(buf.toString());
		out.close();
	}

	/** see above comments */
	class WFQueueDispatchService implements Runnable
	{
		/**
		 * Queue counterpart of WFRosterDispatchService, with the same fields and step sequence; it
		 * looks the item up in the named queue instead of a roster.
		 */
		private String	user;

		private String	pw;

		private String	cpName;

		private String	ceuri;

		private String	wobnum;

		private String	name;

		private int		id;

		private String	m_desc			= null;

		private boolean	optimize		= false;

		private boolean	alreadyLocked	= false;

		protected WFQueueDispatchService(String user, String pw, String cpName, String ceuri,
				String wobnum, String name, int id, boolean optimize, boolean alreadyLocked)
		{
			this.user = user;
			this.pw = pw;
			this.cpName = cpName;
			this.ceuri = ceuri;
			this.wobnum = wobnum;
			this.name = name;
			this.id = id;
			this.optimize = optimize;
			this.alreadyLocked = alreadyLocked;
		}

		private VWWorkObject getWorkObject(VWSession vwses, StringBuffer buf) throws VWException
		{
			Object[] minValue = new Object[] {
					wobnum.trim()
			};
			Object[] maxValue = new Object[] {
					wobnum.trim()
			};
			VWWorkObject vwobj = null;
			VWQueue queue = vwses.getQueue(name);
			int queryFlags = 99;
			VWQueueQuery query = queue.createQuery(PARAM_DEFAULT_INDEXNAME, minValue, maxValue, queryFlags, null, null,
					1);
			if (query.hasNext())
			{
				vwobj = (VWWorkObject) query.next();
				buf.append(" getWorkObject=\"true\"");
			}
			else
				buf.append(" getWorkObject=\"false\"");
			return vwobj;
		}

		private void setDataFields(VWWorkObject vwobj, StringBuffer buf)
		{
			if (vwobj == null)
				return;
			Object fieldValues[] = new Object[WFFIELD_PEAPI_FIELDS_NUM];
			// set some default values for the input fields
			fieldValues[1] = new Date();
			// The string also embeds the running thread's name: WFQUEUEDISPATCH[j] in concurrent
			// mode, the request thread's name otherwise.
			fieldValues[0] = "PEAPIServetTest dispatched by queue/dispatch#" + id + ", "
					+ Thread.currentThread().getName() + fieldValues[1].toString();
			fieldValues[2] = new Integer(1000 + id);

			for (int i = 0; i < WFFIELD_PEAPI_FIELDS_NUM; i++)
			{
				try
				{
					String fName = WFFIELD_PEAPI_FIELDS[i];
					Object fValue = fieldValues[i];
					vwobj.setFieldValue(fName, fValue, false);
					buf.append(" ").append(fName).append("=\"").append(
							XMLHelper.toXMLString(fValue.toString())).append("\"");
				}
				catch (Throwable t)
				{
					//
				}
			}
		}

		/**
		 * Same sequence as the roster worker: its own logon, lookup, lock, field updates, a save
		 * unless optimize is set, dispatch, and logoff in finally.
		 */
		public void run()
		{
			String threadId = Thread.currentThread().getName();
			TimingInfo timer = new TimingInfo(null);

			StringBuffer buf = new StringBuffer();

			VWSession vwses = null;
			try
			{
				buf.append("<WFQueueDispatchService id=\"").append(id).append("\" tId=\"").append(
						threadId).append("\" wobnum=\"").append(wobnum).append("\" optimize=\"")
						.append(optimize).append("\" alreadyLocked=\"").append(alreadyLocked)
						.append("\" ");

				vwses = new VWSession();
				vwses.setBootstrapCEURI(ceuri);
				vwses.logon(user, pw, cpName);

				VWWorkObject vwobj = getWorkObject(vwses, buf);

				if (vwobj != null)
				{
					vwobj.doLock(true);
					buf.append(" doLock=\"ok\"");
					// now set the field values
					setDataFields(vwobj, buf);
					if (!optimize)
					{
						vwobj.doSave(false);
						buf.append(" doSave=\"ok\"");
					}
					// now dispatch.
					vwobj.doDispatch();
					buf.append(" doDispatch=\"ok\"");
				}
			}
			catch (Throwable t)
			{
				buf.append(" runException=\"").append(XMLHelper.toXMLString(VWException
						.DescribeThrowableCompletely(t))).append("\"");
			}
			finally
			{
				if (vwses != null)
				{
					try
					{
						vwses.logoff();
					}
					catch (Throwable t)
					{
					}
				}
			}
			buf.append(" ").append(timer.elapsed()).append(" />");
			m_desc = buf.toString();
		}

		public String toString()
		{
			return m_desc;
		}
	}

	// if the full workobject number and queue name is specifed then we will dispatch it only.
	private void queueDispatch(HttpServletRequest request, HttpServletResponse response,
			VWSession curVWSession, String user, String pw, String cpName, String ceuri)
			throws Throwable
	{
		// Mirrors rosterDispatch against a queue, default Inbox(0). A given wobnum gets one inline
		// worker; otherwise up to nitems items (default 5, capped at fetchCount) go to per-item
		// workers. Those run sequentially, or on threads named WFQUEUEDISPATCH[j] when concurrent
		// is present.
		StringBuffer buf = new StringBuffer();

		final String name = getStringParameter(request, PARAM_NAME, PARAM_DEFAULT_QUEUE);
		final boolean optimize = request.getParameter(PARAM_OPTIMIZE) != null;

		final String wobNum = request.getParameter(PARAM_WOBNUM);

		buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		buf.append("<QueueDispatchCall name=\"").append(name).append("\" user=\"").append(user)
				.append("\" server=\"").append(curVWSession.getServerName()).append(
						"\" region=\"").append(curVWSession.getIsolatedRegion()).append("\" cp=\"")
				.append(cpName).append("\" ceuri=\"").append(ceuri).append("\" optimize=\"")
				.append(optimize).append("\"");

		// if the full workobject number is specified (so a format of
		// /8A4DCC333DF54D4691783EC401F5CD52" is the 'identifier') then we will fetch it from the
		// queue and dispatch it only.
		if (wobNum != null)
		{
			// Single-item mode skips fetchCount entirely, so the reply carries no count or nitems
			// attributes.
			buf.append(" wobnum=\"").append(wobNum).append("\"");
			TimingInfo timer = new TimingInfo(null);
			WFQueueDispatchService worker =
					new WFQueueDispatchService(user, pw, cpName, ceuri, wobNum, name, 1, optimize,
							false);
			worker.run();
			buf.append(" ").append(timer.elapsed()).append(">");
			buf.append("\n").append(worker);
		}
		else
		{
			TimingInfo timer = new TimingInfo(null);
			VWQueue queue = curVWSession.getQueue(name);
			final int nCount = queue.fetchCount();

			buf.append(" count=\"").append(nCount).append("\"");

			if (nCount == 0)
			{
				buf.append(">");
			}
			else
			{
				// nitems=2 against a queue count of 8 gives 2; the buffer size below matches it.
				final int nItems = Math.min(getIntParameter(request, PARAM_NITEMS, 5), nCount);
				final boolean concurrent = request.getParameter(PARAM_CONCURRENT) != null;

				buf.append(" nitems=\"").append(nItems).append("\"").append(" concurrent=\"")
						.append(concurrent).append("\"");

				queue.setBufferSize(nItems);

				String wobList[] = new String[nItems];
				boolean lockedFlags[] = new boolean[nItems];

				final int queryFlags = 3;
				final int fetchType = 1;

				// basically we need the number of the work object
				VWQueueQuery query =
						queue.createQuery(null, null, null, queryFlags, null, null, fetchType);

				int nRealItems = 0;
				// Each entry records the work object number and whether a locked user was present
				// when listed.
				while (query.hasNext() && (nRealItems < nItems))
				{
					VWWorkObject vwobj = (VWWorkObject) query.next();
					wobList[nRealItems] = vwobj.getWorkObjectNumber();
					lockedFlags[nRealItems] = (vwobj.getLockedUser() != null);
					nRealItems++;
				}
				WFQueueDispatchService[] workers = new WFQueueDispatchService[nRealItems];
				Thread[] workerThreads = null;

				if (concurrent)
					workerThreads = new Thread[nRealItems];

				for (int j = 0; j < nRealItems; j++)
				{
					workers[j] =
							new WFQueueDispatchService(user, pw, cpName, ceuri, wobList[j], name,
									j, optimize, lockedFlags[j]);
					if (concurrent)
					{
						workerThreads[j] = new Thread(workers[j]);
						workerThreads[j].setName("WFQUEUEDISPATCH[" + j + "]");
					}
					else
					{
						workers[j].run();
					}
				}

				if (concurrent)
				{
					// Starting all threads before joining any lets the dispatches run at the same
					// time; the joins make the results complete before printing.
					for (int j = 0; j < nRealItems; j++)
					{
						workerThreads[j].start();
					}
					for (int j = 0; j < nRealItems; j++)
					{
						workerThreads[j].join();
					}
				}

				buf.append(" ").append(timer.elapsed()).append(">");
				for (int j = 0; j < nRealItems; j++)
				{
					buf.append("\n").append(workers[j]);
				}
			}
		}
		buf.append("\n</QueueDispatchCall>");
		response.setContentType("text/xml");
		PrintWriter out = response.getWriter();
		out.println(buf.toString());
		out.close();
	}

	// /////////////////////////////////////////////////////////////////////////////////////////
	//
	// TIMING inner class -- bad style...
	//
	// /////////////////////////////////////////////////////////////////////////////////////////
	class TimingInfo
	{
		/**
		 * Wall-clock milliseconds from System.currentTimeMillis, so the measurement has that
		 * clock's resolution and follows changes to it.
		 */
		private long	startTime;

		private long	endTime;

		private boolean	stopped	= false;

		/**
		 * Attribute name in the rendered text. Every caller passes null, so replies show
		 * timingInfo.
		 */
		private String	desc	= "timingInfo";

		/**
		 * A null or blank description keeps the default, and the timer starts at once.
		 */
		protected TimingInfo(String desc)
		{
			if (desc != null && desc.trim().length() != 0)
				this.desc = desc;

			start();
		}

		protected void start()
		{
			startTime = System.currentTimeMillis();
			stopped = false;
		}

		protected void stop()
		{
			endTime = System.currentTimeMillis();
			stopped = true;
		}

		/**
		 * Stops the timer on the first call only; later calls return the same figure. A start at
		 * 1000 ms and a first call at 1250 ms give timingInfo="250ms" on every call after.
		 */
		protected String elapsed()
		{
			if (!stopped)
			{
				stop();
			}
			final long elapsed = endTime - startTime;

			return desc + "=\"" + elapsed + "ms\"";
		}
	}
}
