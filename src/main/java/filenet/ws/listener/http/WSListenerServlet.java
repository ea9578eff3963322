/*
 * Serves the web services listener over HTTP: GET requests are answered here with WSDL, DTD, XSD,
 * UDDI, listing, admin or diagnostic pages, while POST requests are forwarded to an Axis path
 * looked up in the WSMappings table. Each request first resolves a connection point name from the
 * path, the local properties file or the request base URL, and stores it as the request attribute
 * P8BPM.wsCurrentCPName. The shared m_wsListenerProperties is then reloaded or switched to that
 * stanza, and setCEURI, setBaseURL and setListenerLocalHost fill in computed values guarded by
 * flags that a newer properties file resets. init must run before requests because it fixes the
 * properties file names, the path mappings and the content engine URI that the request path reads.
 */
package filenet.ws.listener.http;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.pe.ceutils.ConnectionPoints;
import filenet.pe.peorb.client.ClientInfoUtilities;
import filenet.sim.appserver.VWSIMDocHelper;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWUserInfo;
import filenet.vw.base.XMLHelper;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.Configuration;
import filenet.vw.soap.server.VWSOAPSessionInfo;
import filenet.ws.listener.axis.rm.WSRMCallback;
import filenet.ws.listener.axis.rm.WSRMProvider;
import filenet.ws.listener.axis.rm.WSUUIDGenFactory;
import filenet.ws.listener.uddi.inquiry_v2.uddi_org.WSUddiManager;
import filenet.ws.listener.utils.Constants;
import filenet.ws.listener.utils.VWSessionManager;
import filenet.ws.listener.utils.WSDLManager;
import filenet.ws.listener.utils.WSListenerProperties;
import filenet.ws.utils.WSConstants;
import filenet.ws.utils.schema.PESchemaHelper;
import filenet.ws.utils.schema.WSSchemaUtilsEx;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.security.AccessController;
import java.security.CodeSource;
import java.security.PrivilegedAction;
import java.security.ProtectionDomain;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.sandesha.server.Sender;
import org.apache.sandesha.server.SenderWorker;

public class WSListenerServlet extends HttpServlet
{
	//=========================================================================
	private static final long serialVersionUID = 7465L;
	//=========================================================================

	private static final Object g_syncObject = new Object();       // Synchronization object

	/**
	 * Becomes true once a WSDL response is generated or loadWSDLClasses finds the WSDL definition
	 * class; while false, doGet's fallback branch retries loadWSDLClasses on every such request.
	 * Each update assigns a new Boolean rather than changing the existing object.
	 */
	protected Boolean m_WSDLInit = new Boolean(false);

	/**
	 * Runs once when the class loads, before any request is served: a single callback object is
	 * handed to the Axis reliable-messaging provider and to both Sandesha sender classes, so all
	 * three report through the same instance, and the UUID generator is created ahead of its first
	 * use.
	 */
	static
	{
		// Perform some initialization
		WSRMCallback cb = WSRMCallback.getCallbackInstance();

		{
			// Set our callback into Axis WS-RM function.
			//
			WSRMProvider.setCallback(cb);

            //Set our Callback Into Sandesha
            //
            Sender.setCallback(cb);
            SenderWorker.setCallback(cb);

			// Init. our UUID generator.
			WSUUIDGenFactory.getUUIDGen();
		}
	}

	/**
	 * Needed for other classes.
	 *
	 */
	protected  static Logger  logger =  Logger.getLogger("filenet.ws.listener.http");
	private static final String m_className = "WSListenerServlet";

	/**
	 * Lock for the static timestamp below, so that a given newer file timestamp is acted on by one
	 * request thread only.
	 */
	private static Object syncObj = new Object();
	/**
	 * Last-modified time of the shared properties file already loaded; starting at 0 means the
	 * first check of an existing file with a nonzero timestamp counts as a change.
	 */
	private static long P8BPMWSBROKER_PROPERTIES_LAST_MODIFIED = 0;

	/**
	 * Reads listener.connectionpoint from the properties file inside WEB-INF with no stanza
	 * selected; any failure, including a file name init has not set, gives null so the caller
	 * moves on to matching the base URL.
	 */
	private String getMyConnectionPointAsSetByApplet ()
	{
		String res = null;
		String m_method = "getMyConnectionPointAsSetByApplet";
		try
		{
			// read the connection point from the local WEB-INF properties file
			WSListenerProperties props = WSListenerProperties.instanceFromFileName(
					LOCAL_P8BPMWSBROKER_PROPERTIES_FILENAME, null);
			if(props != null )
			{
				res = props.getProperty( "listener.connectionpoint");
				props = null;
			}
		}
		catch (Exception e)
		{
		}

		if(logger.isFinest())
					logger.finest(m_className,m_method, res);

		return res;

	}//getMyConnectionPointAsSetByApplet

	// reload m_wsListenerProperties when the properties file has changed,
	// otherwise switch it to the stanza of cpName
	private void getWSListenerProperties (String cpName)
	{
		String m_method = "getWSListenerProperties";
		try {
			// A newer file timestamp drops the cached object and clears m_baseURLSet and
			// m_CEURISet, so the next setBaseURL and setCEURI calls recompute their values against
			// the reloaded file instead of keeping values from the old one.
			File f = new File(P8BPMWSBROKER_PROPERTIES_FILENAME);
			if ( f.exists() )
			{
				boolean getIt = false;
				long lastModified = f.lastModified();
				// The compare and the update happen under one lock, so two threads that notice the
				// same change reset the cache only once.
				synchronized(syncObj)
				{
					getIt = P8BPMWSBROKER_PROPERTIES_LAST_MODIFIED < lastModified;
					if(getIt)
					{
						P8BPMWSBROKER_PROPERTIES_LAST_MODIFIED = lastModified;
						m_wsListenerProperties = null;
						m_baseURLSet = false;
						m_CEURISet = false;
						if(logger.isFinest())
							logger.finest(m_className,m_method, "REFRESH the PROPERTIES FILE!!!");
					}
				}
			}

			// With no cached object (first request, a reload or an earlier failed load) a new one
			// is read for cpName; otherwise the existing object is switched to cpName's stanza,
			// and every later reader of this instance field sees that stanza.
			if(m_wsListenerProperties == null)
				m_wsListenerProperties = WSListenerProperties.instanceFromFileName(
						P8BPMWSBROKER_PROPERTIES_FILENAME, cpName);
			else
				m_wsListenerProperties.setStanza(cpName);
		}
		catch (Exception e)
		{
			logger.throwing (m_className, m_method, e);
		}

	}//getWSListenerProperties
	/**
	 * Properties shared by all requests on this servlet instance; getWSListenerProperties changes
	 * its stanza per request. While it is null the document update branch, the sso output and the
	 * admin functions behind the access check are skipped.
	 */
	private WSListenerProperties m_wsListenerProperties = null;

	/**
	 * Maps a request path key to the Axis path doPost forwards to; filled from the WSMappings init
	 * parameter and static, so every instance of the servlet reads the same table.
	 */
	private static Properties wsMappings = new Properties();
	/**
	 * Resolved in init from the WEB-INF properties resource, with the local file path as the
	 * default; null until init gets that far, which makes getPOTracking return false.
	 */
	private static String P8BPMWSBROKER_PROPERTIES_FILENAME = null;
	/**
	 * File system path of WEB-INF/P8BPMWSBroker.properties inside the deployed application;
	 * getRealPath gives null when the container cannot map the resource to a file.
	 */
	private static String LOCAL_P8BPMWSBROKER_PROPERTIES_FILENAME = null;

	/**
	 * Reads filenet.pe.po.tracking across all stanzas; a missing property returns defaultValue,
	 * while an unset file name or any exception returns false whatever defaultValue is. The text
	 * is parsed by Boolean, so only "true" in any letter case yields true.
	 */
	protected static boolean getPOTracking (boolean defaultValue)
	{
		String s = null;
		try
		{
			// difficult to get the right stanza to look in so just use the list
			// of properties
			if(P8BPMWSBROKER_PROPERTIES_FILENAME == null)
			{
				return false;
			}
			WSListenerProperties props = WSListenerProperties.instanceFromFileName(
					P8BPMWSBROKER_PROPERTIES_FILENAME, null);
			s= props.getPropertyNoStanza
			( "filenet.pe.po.tracking", null);
			props = null;
			if(s == null) return defaultValue;

			return new Boolean(s).booleanValue();
		}
		catch (Exception e)
		{
			return false;
		}

	}//getPOTracking


	/**
	 * Returns the base URL of the current stanza, which setBaseURL may already have replaced with
	 * one computed from a request; null when no properties are loaded.
	 */
	private String getBaseURLFromWSListenerProperties()
	{
		if(m_wsListenerProperties == null)
			return null;

		return
		m_wsListenerProperties.getProperty( "listener.base.url");

	}


	private String getMyRequestBaseURL (HttpServletRequest request)
	{
		String res = (String)request.getAttribute("P8BPM.wsBaseUrl");
		if(res != null) return res;

		String urlHost = request.getServerName();
		if (WSConstants.isLoopbackAddress(urlHost))
		{
			// A loopback server name is replaced by this machine's host name so the URL can be
			// used from other hosts; if that lookup fails the loopback name is kept.
			try
			{
				urlHost = InetAddress.getLocalHost().getHostName();
			}
			catch (Exception ignore)
			{}
		}

		StringBuffer url = new StringBuffer();
		String scheme = request.getScheme();
		String sPort = "";
		String sContextPath = request.getContextPath();

		int port = request.getServerPort();
		url.append (scheme).append("://").append (urlHost);
		if ( (scheme.equals ("http") && port != 80)
				|| (scheme.equals ("https") && port != 443) )
		{
			sPort = String.valueOf(port);
			url.append(':').append(sPort);
		}

		// sContextPath already contains a leading slash
		url.append (sContextPath).append("/").append( "P8BPMWSBroker");

		res = url.toString();
		request.setAttribute("P8BPM.wsBaseUrl", res);

		return res;
	}//getMyRequestBaseURL


	/**
	 * Set once the shared properties hold a usable listener.base.url; cleared by
	 * getWSListenerProperties when the file is reloaded.
	 */
	private boolean m_baseURLSet = false;
	/**
	 * Keeps a configured listener.base.url unless it still contains the host:### placeholder; in
	 * that case the URL computed from this request is written into the shared properties. The
	 * first request after a load decides, so later requests arriving under another host name keep
	 * that value.
	 */
	private void setBaseURL(HttpServletRequest request)
	{
		if(m_wsListenerProperties != null && !m_baseURLSet)
		{
			// Locks the properties object so the check and the write are not interleaved with
			// admin updates, which lock the same object.
			synchronized(m_wsListenerProperties)
			{
				String baseURL = getBaseURLFromWSListenerProperties();
				//use the baseURL as indicated in the properties file
				//if its not the generic value
				if(baseURL != null && baseURL.indexOf("host:###") == -1)
				{
					if(logger.isFinest())
						logger.finest(m_className,"setBaseURL", baseURL);

					m_baseURLSet = true;
					return;
				}
				baseURL = getMyRequestBaseURL(request);
				if(logger.isFinest())
					logger.finest(m_className,"setBaseURL", baseURL);

				m_wsListenerProperties.setProperty( "listener.base.url", baseURL);
				m_baseURLSet = true;
			}
		}

	}//setBaseURL



	//expected format is pairs of <path> and <axisPath>, separated by ',' or ';'
	private void getMappings (String s)
	{
		// Tokens alternate key and value, so "*,/axis/services/P8BPMWSProcessor" maps * to that
		// path; a trailing key without a value is dropped and a repeated key keeps its last value.
		String m_method = "getMappings:" + s;
		logger.entering(m_className,m_method);
		StringTokenizer st = new StringTokenizer (s, ",;");
		while (st.hasMoreTokens ())
		{
			String key = st.nextToken ();
			if (st.hasMoreTokens ())
				wsMappings.setProperty (key, st.nextToken ());
		}
		logger.exiting(m_className, m_method);
	}

	/**
	 * The init() method is called when the web server first loads
	 * the servlet. See the Servlet definition to obtain more detail
	 * about the Servlet interface.
	 */
	public void init()
	{
		String	m_method	= "init";

		try
		{

			logger.entering (m_className,"init");
			//======since m_wsListenerProperties is created on a per request basis, all the stuff
			//that only need to be done once would need to be here====

			ServletConfig  cfg            = getServletConfig();
			ServletContext servletContext = cfg.getServletContext();

			InputStream inStream = null;
			try
			{
				// The WEB-INF resource stream is passed to getRealPathWithDefault with the local
				// file path as fallback, and the stream is closed in the finally block whether or
				// not that call succeeds.
				inStream = servletContext.getResourceAsStream(
						"/WEB-INF/P8BPMWSBroker.properties");

				LOCAL_P8BPMWSBROKER_PROPERTIES_FILENAME =
						servletContext.getRealPath("WEB-INF/P8BPMWSBroker.properties");

				P8BPMWSBROKER_PROPERTIES_FILENAME =
						WSListenerProperties.getRealPathWithDefault(inStream,
								true,
								LOCAL_P8BPMWSBROKER_PROPERTIES_FILENAME);
			} catch (Throwable tx)
			{
				logger.throwing (m_className, m_method, tx);
			}
			finally
			{
				if(inStream != null)
				{
					try
					{
						inStream.close();
					}
					catch (Exception ingore)
					{
					}
				}
			}

			if(logger.isFinest())
				logger.finest(m_className,"init", P8BPMWSBROKER_PROPERTIES_FILENAME);

			// get logging preferences set by an init parameter
			//initialize tracing
			String traceOption = cfg.getInitParameter (
					"filenet.ws.listener.tracing");
			// Tracing init parameters are stored as JVM system properties, which every application
			// running in the same JVM can read.
			if (traceOption != null)
				WSListenerServlet.setPrivilegedSystemProperty(
						"filenet.ws.listener.tracing", traceOption);

			String traceFile = cfg.getInitParameter
			("filenet.ws.listener.tracefile");

			if (traceFile != null )
				WSListenerServlet.setPrivilegedSystemProperty
				("filenet.ws.listener.tracefile", traceFile);

			// get the timeout (in minutes) for our P8BPMWS sessions
			String timeOutValue = cfg.getInitParameter("VWSessionTimeout");
			// The timeout is given in minutes: the default "20" becomes 20 * 60 * 1000 = 1,200,000
			// ms; a value that does not parse is ignored and VWSessionManager keeps whatever
			// timeout it already had.
			if (timeOutValue == null)
			{
				timeOutValue = "20";
			}
			try
			{
				long l = Long.parseLong(timeOutValue) * 60 * 1000;
				VWSessionManager.setTimeOut (l);
			}
			catch (Exception exVW) {}

			// determine which listener to dispatch requests to
			String mappings = cfg.getInitParameter ("WSMappings");
			// default to axis mapping if no wsmappings is specified in the
			// web.xml
			if (mappings == null)
				mappings = "*,/axis/services/P8BPMWSProcessor";
			getMappings (mappings);

			// get the CE URI from WcmApiConfig.properties
			getCEURI (servletContext);
		}
		catch (Exception e)
		{
			// Failures are logged and swallowed, so the servlet still loads with whatever fields
			// were set before the failing step.
			logger.throwing (m_className,"init", e);

			logger.severe (m_className, "init", e.getMessage());
		}

		finally
		{
			logger.exiting (m_className,"init");
		}

	}//init




	/**
	 * The destroy() method is called by the web server before this
	 * servlet is unloaded. See the Servlet definition for more
	 *  information.
	 */
	public void destroy()
	{

		// Clear all the cached VWSessions.
		VWSessionManager.releaseResources();

		// Clear the cache of schemas the PE Schema helper has created
		PESchemaHelper.ClearCache ();
	}//destroy


	/**
	 * Removes one leading slash when the path starts with two, so "//wscpA/list" becomes
	 * "/wscpA/list"; "///x" still keeps two. The argument must not be null.
	 */
	private String checkSlashes (String pathInfo)
	{
		if (pathInfo.length () > 1 && pathInfo.charAt (0) == '/'
				&& pathInfo.charAt (1) == '/')
			pathInfo = pathInfo.substring (1);

		return pathInfo;


	}//checkSlashes

	//return remaining path
	// finds the connection point name from "/wscp<name>", from the local
	// properties file or from the request base URL


	private String getMyConnectionPoint4Request	(String pathInfo,
			HttpServletRequest request)	throws VWException
	{
		// Returns the path left after any /wscp<name> prefix: "/wscpCP1/wc/Order" yields cpName
		// CP1 and returns "/wc/Order", because the slash search starts after the 5 characters of
		// "/wscp" and finds index 8.
		String m_method	 = "getMyConnectionPointEx:" +  pathInfo;

		String cpName    = null;

		pathInfo = checkSlashes (pathInfo);
		// a leading "/wscp<name>/" selects the connection point
		if(pathInfo.startsWith("/wscp"))
		{
			//parse out any trailing characters on end (i.e. /wsdl)
			//until the next '/' or to the end of the string
			int nextSlash =
				pathInfo.indexOf ('/', "/wscp".length ());
			// No further slash means the whole rest names the connection point, so "/wscpCP1"
			// leaves an empty path.
			if (nextSlash == -1)
				nextSlash = pathInfo.length ();
			// A bare "/wscp" yields null here, so the next two sources decide the connection
			// point.
			cpName = getCPFromPath (
					pathInfo.substring (0, nextSlash),
					"/wscp");
			//path info is past "/wscp<name>"
			pathInfo = checkSlashes (pathInfo.substring (nextSlash)); //either "/wsdl" or "/foo/wsdl" or ""
		}

		// otherwise use the connection point of the local properties file
		if (cpName == null)
		{
			cpName = getMyConnectionPointAsSetByApplet ();

		}

		// finally match the request base URL against the properties file
		if (cpName == null)
		{
			cpName = getCPMatchingLocalBaseURL (
					getMyRequestBaseURL(request));
		}

		// The name is put on the request first so that doGet and doPost can read it back when they
		// load the shared properties for the same stanza.
		if (cpName != null)
		{
			request.setAttribute("P8BPM.wsCurrentCPName",cpName);

			// properties are not cached
			WSListenerProperties thisProperties = null;
			try
			{
				// A separate stanza-specific object is read for this request; if reading fails the
				// shared object is used instead, and whichever is chosen gets its WS-RM settings
				// applied before being stored as P8BPM.wsListenerProperties.
				thisProperties = WSListenerProperties.instanceFromFileName (
						P8BPMWSBROKER_PROPERTIES_FILENAME, cpName);
			}
			catch (Exception ex)
			{
				thisProperties = m_wsListenerProperties;
			}
			if (thisProperties != null)
			{
				thisProperties.WSRMSandeshaSettings();
				request.setAttribute("P8BPM.wsListenerProperties", thisProperties);
			}
			if (logger.isFinest()) logger.finest (
					m_className, m_method, "Using ConnectionPoint = " + cpName);
			return pathInfo;
		}
		// no connection point defined...
		VWException vwex = new VWException(
				"filenet.ws.listener.http.WSListenerServlet.noConnectionPointDefined",
		"No connection point was defined for Process Orchestration application.  "
		+ "Please use the Component Manager to configure a connection point.");
		// Reached only when all three sources give null; doGet turns this exception into an error
		// page, while doPost wraps it in a ServletException.
		logger.throwing (m_className, m_method, vwex);
		throw vwex;
	}

	/**
	 * Takes the stanza names returned for this base URL and uses the text after
	 * "listener.base.url." in the first name long enough: for listener.base.url.CP1, j is 17 + 1 =
	 * 18 and the result is CP1, while a name of exactly 18 characters yields the empty string.
	 * With no match it falls back to cm.router, and any exception gives null.
	 */
	private String getCPMatchingLocalBaseURL (String baseURL)
	{
		String res = null;

		String m_method = "getCPMatchingLocalBaseURL:" + baseURL;

		try
		{
			WSListenerProperties props = WSListenerProperties.instanceFromFileName(
					P8BPMWSBROKER_PROPERTIES_FILENAME, null);
			if (props == null)
				return res;
			String[] stanzas = props.getStanzasForListenerBaseURL (baseURL);

			int nStanzas = (stanzas == null) ? 0 : stanzas.length;
			//+1 to skip the '.'
			int j = ("listener.base.url".length() + 1);
			for(int i = 0; i < nStanzas; i++)
			{
				int stanzaLength = stanzas[i] == null ? 0 : stanzas[i].length();
				if(j <=  stanzaLength)
				{
					res = stanzas[i].substring(j);
					break;
				}
			}
			// could just be default...
			if (res == null)
			{
				res = props.getProperty ("cm.router");
			}
			props = null;
		}
		catch (Exception e)
		{
		}

		if(logger.isFinest())
			logger.finest(m_className,m_method, res);

		return res;
	}


	/**
	 * Opens a session from user and pw query parameters; it returns null unless the query has at
	 * least two &-separated parts and both user and pw are present. user and pw match in any
	 * letter case, ceuri only in lower case, and a part without a value is skipped. Only the text
	 * up to a second '=' is kept, so pw=a=b yields a.
	 */
	private VWSession getVWSessionFromPathQueryString(String cpName, String queryString)
	throws  Throwable
	{
		//place to override to use passed in credentials
		if (queryString == null)
			return null;

		queryString = queryString.trim();

		if(queryString.length() == 0)
			return null;

		String m_method	 = "getVWSessionFromPathQueryString:" + cpName;

		String user  = null;
		String pw    = null;
		String ceURI = null;

		// ceuri defaults to the URI read in init; a ceuri parameter overrides it for this session
		// only.
		ceURI = m_CEURI;
		String[] props    = queryString.split("&");
		int      nProps   = props == null ?  0 : props.length;
		// A single parameter cannot carry both user and pw, so it is rejected before parsing.
		if(nProps == 1)
			return null;


		for(int i = 0; i < nProps; i++)
		{
			String[] aProp = props[i].split("=");
			if(aProp.length == 1)
				continue;

			String name  = aProp[0];
			String value = aProp[1];

			if(name.equalsIgnoreCase("user"))
				user = value;
			else if(name.equalsIgnoreCase("pw"))
				pw = value;
            else if(name.equals("ceuri"))
				ceURI = value;
		}

		if(user == null || pw == null)
			return null;

		VWSession ses = VWSessionManager.getVWSession(
							user, pw, cpName, ceURI);
			logger.finest(m_className,m_method, "GOTIT");

		return ses;
	}//getVWSessionFromPathQueryString

	/**
	 * Prepares the request in a fixed order: connection point, properties for that stanza, CE URI,
	 * base URL and local host, since setCEURI and setBaseURL act only on properties loaded just
	 * before them. The path left after the connection point prefix then selects the handler, and
	 * any Throwable, including the missing connection point error, ends in reportTroubleInGet.
	 */
	public void doGet (HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
	{
		String m_method = "doGet";
		logger.entering (m_className,"doGet");

		try
		{
			String s        = request.getPathInfo ();
			String pathInfo = "";
			if (s != null)
				pathInfo = WSConstants.UTF8Decode (s);
			pathInfo =
				getMyConnectionPoint4Request (pathInfo,
						request);
			// make it easier to see what we should be supporting
			if (pathInfo != null)
				pathInfo = pathInfo.trim ();
			getWSListenerProperties((String) request.getAttribute(
					"P8BPM.wsCurrentCPName") );
			setCEURI();
			setBaseURL(request);
			setListenerLocalHost (request);

			String queryString = request.getQueryString ();
			if(logger.isFinest())
				logger.finest(m_className,"doGet","pathInfo=" +
						pathInfo + ", queryString=" + queryString);

			// Credentials in the query string yield a session that the list, WSDL, XSD and UDDI
			// handlers use instead of one obtained from the shared properties.
			VWSession curVWSession = getVWSessionFromPathQueryString(
					(String)request.getAttribute(
					"P8BPM.wsCurrentCPName")    ,queryString);

			boolean hasVWSession = (curVWSession != null);
			boolean hasWSListener = (m_wsListenerProperties != null);

			// Handle the PS doc update first
			if (queryString != null && queryString.startsWith("op=updateDocStatus") && hasWSListener)
			{
				if (logger.isFinest())
					logger.finest(m_className,"doGet","Handling PS Doc Update!");

				// process the doc update if the action is op=updateDocStatus
				synchronized (this)
				{
					VWSIMDocHelper helper = new VWSIMDocHelper (request, response,
							m_wsListenerProperties.getUserName (),
							m_wsListenerProperties.getPassword ());
					helper.process ();
				}
			}
			else
			{
				// The sso line does not end the request: "/sso" matches none of the path checks
				// below, so the info page is written after it on the same response.
				if(hasWSListener && pathInfo.startsWith ("/sso"))
				{
					PrintWriter out = response.getWriter();
					out.println ("listener.base.url=[" +
							m_wsListenerProperties.getProperty(
									"listener.base.url") + "]");
				}
				// if its a dtd request then return
				// use a folder rather than the filename so that it will look like
				// a url used in an axis client
				if (pathInfo.startsWith ("/wc/"))
				{
					//strip the /wc/ piece at the front leaving <workclassname>/<id>?wsdl
					pathInfo = pathInfo.substring ("/wc/".length ());
					// at this point 'pathInfo' is <workClassName> or
					// <workClassName>/<ID> (optionally with '?wsdl').
					if (pathInfo.length () == 0)
						throw new MalformedURLException (pathInfo);
					// Example: "/wc/x/vw.dtd" leaves "x/vw.dtd"; ".dtd" is found at 4 and the last
					// slash before it at 1, so vw.dtd is served. A path beginning with ".dtd" has
					// index 0 and is treated as a work class name instead.
					int dtdIndex = pathInfo.lastIndexOf (".dtd");
					if (dtdIndex > 0)
					{
						int jj = pathInfo.lastIndexOf ('/', dtdIndex);
						String dtdName = pathInfo.substring (jj + 1);
						genDTD (response, dtdName);
						return;
					}
					// must be query string wsdl or wf
					else if (queryString != null && !queryString.startsWith ("wsdl")
							&& !queryString.startsWith ("wf"))
					{
						// Only no query, or one starting with wsdl or wf, is accepted; anything
						// else raises an error that doGet's handler reports as a 500 page.
						throw new VWException (
								"filenet.ws.listener.http.WSListenerServlet.unsupportedQueryString",
								"Query String {0} is not supported.",
								queryString);
					}
					// A query starting with wf asks for the runtime workflow XML; no query or a
					// wsdl query asks for the WSDL.
					getWorkClassWSDLorWF (
							request, response, pathInfo,
							queryString == null ? (false) : queryString
									.startsWith ("wf"),
							curVWSession);
				}
				else if (pathInfo.startsWith (Constants._XSD_))
				{
					fetchXSD (pathInfo, queryString, request, response,
							curVWSession);
				}
				else if(pathInfo.startsWith("/admin"))
				{
					adminFunctions(pathInfo, queryString, request, response);
				}
				else if (pathInfo.startsWith ("/uddiv2/") &&
						(hasVWSession || hasWSListener))
				{
					UDDIFunctions(pathInfo, queryString, request,
							response, curVWSession);
				}
				else if (pathInfo.startsWith ("/list") &&
						(hasVWSession || hasWSListener))
				{
					listFunctions(pathInfo, queryString, request,
							response, curVWSession);
				}
				else
				{
					// The default info page first tries to load the WSDL classes, so m_WSDLInit
					// can become true before any WSDL has been requested.
					if (!m_WSDLInit && hasWSListener)
					{
						// try to load the classes needed to generate WSDL
						loadWSDLClasses ();
					}
					// dump information on the listener, includes help
					printRequestInfo (request, response, false, true, null);
				}
			}
		}
		catch (Throwable e)
		{
			reportTroubleInGet (e, response);
		}

		finally
		{
			logger.exiting (m_className,"doGet");
		}
	}

	/**
	 * Allows admin functions only for members of SysAdminG: credentials come from the Workplace
	 * session info, the router is the current connection point or else cm.router, and a session is
	 * opened with the CE URI read in init. Any Throwable, such as missing session info or
	 * properties, is logged and yields false.
	 */
	private boolean checkAccess(HttpServletRequest request)
	{
		try
		{
			String m_method = "checkAccess";
			ServletConfig  cfg            = getServletConfig();
			ServletContext servletContext = cfg.getServletContext();

			VWSOAPSessionInfo ses = VWSOAPSessionInfo.getSessionInfoFromWorkplace(
					servletContext, request);
			String user = ses.getUser ();
			String pw = ses.getPassword ();

			String router = (String)request.getAttribute("P8BPM.wsCurrentCPName");
			if (router == null)
			{
				router = m_wsListenerProperties.getProperty(
						"cm.router");
			}
			if(logger.isFinest())
				logger.finest(m_className,"checkAccess",m_CEURI + "," + router);

			VWSession vwses = VWSessionManager.getVWSession(user, pw, router, m_CEURI);
			if (!vwses.isMemberOfGroup("SysAdminG"))
				return false;
			return true;
		}
		catch (Throwable t)
		{
			logger.throwing(m_className,"checkAccess", t);
		}
		return false;
	}


	/**
	 * Finds the path's index in G_ADMIN_PATHS by exact match, so the ADMIN_ constants must equal
	 * their array positions; an unknown path stays UNSUPPORTED and, once the access check passes,
	 * falls through to the help page. Cache clearing, the class loader page and help run before
	 * the check; the rest return without writing anything when properties are missing or
	 * checkAccess fails.
	 */
	private void adminFunctions(String pathInfo, String queryString,
			HttpServletRequest request,  HttpServletResponse response)
	throws Throwable
	{
		String m_method = "adminFunctions";

		int function = UNSUPPORTED;
		int nAdmins  = G_ADMIN_PATHS.length;
		for(int i = 0; i < nAdmins; i++)
		{
			if(pathInfo.equals(G_ADMIN_PATHS[i]))
			{
				function = i;
				break;
			}
		}
		if(function == ADMIN_CLEAR_CACHES)
		{
			WSDLManager.ClearCaches();
			return;
		}
		// no check access on this one function
		if(function == ADMIN_CLASS_LOADER)
		{
			processClassLoaderRequest (request, response);
			return;
		}
		if(function == ADMIN_HELP)
		{
			// dump information on the listener, includes help
			printRequestInfo (request, response, false, true, null);
			return;
		}
		// proceed only with admin functions and ensure the user has
		// access to perform this action
		if(m_wsListenerProperties == null || !checkAccess(request))
			return;

		switch(function)
		{
			// intentional fall through
			case ADMIN_SET_DBG:
			case ADMIN_SET_REQ_DBG:
			case ADMIN_UNSET_DBG:
			case ADMIN_UNSET_REQ_DBG:
			{
				// Example: /admin/req/dbgoff has index 3, so propName is
				// filenet.ws.request.tracing and propValue is false. Only the shared properties
				// change; doPost copies both tracing flags into each request's own properties
				// object.
				String propName = (function == ADMIN_SET_DBG ||
						function == ADMIN_UNSET_DBG) ?
								"filenet.ws.listener.tracing" :
									"filenet.ws.request.tracing";
				String propValue = (function == ADMIN_SET_DBG ||
						function == ADMIN_SET_REQ_DBG) ?
								"true" : "false";

				if(logger.isFinest())
					logger.finest(m_className,m_method, propName + "=" + propValue);

				synchronized(m_wsListenerProperties)
				{
					m_wsListenerProperties.setProperty(propName, propValue);
				}
				break;
			}
			case ADMIN_CLEAR_DBG:
			case ADMIN_CLEAR_REQ_DBG:
			{
				// Deletes the trace file named in the shared properties; a missing file or a
				// failed delete is ignored and the help page follows.
				String fileName = m_wsListenerProperties.getProperty((function ==
					ADMIN_CLEAR_DBG) ? "filenet.ws.listener.tracefile"
							:"filenet.ws.request.tracefile");
				if(fileName != null)
				{
					try
					{
						File f = new File(fileName);
						if(f.exists())
							f.delete();
					}
					catch (Throwable t)
					{
					}
				}
				break;
			}
			case ADMIN_SHOW_DBG:
			case ADMIN_SHOW_REQ_DBG:
			{
				// Streams the trace file as plain text, preceded by its name, and returns without
				// the help page; a read error ends the output without any message.
				BufferedReader reader = null;
				PrintWriter out  = null;
				out = response.getWriter ();
				response.setContentType("text/plain");
				String fileName = m_wsListenerProperties.getProperty((function ==
					ADMIN_SHOW_DBG) ? "filenet.ws.listener.tracefile"
							:"filenet.ws.request.tracefile");
				if(fileName != null)
				{
					try
					{
						File f = new File(fileName);
						if(f.exists())
						{
							out.println(fileName);
							reader = new BufferedReader(new FileReader (f));
							String s = null;
							do
							{
								s = reader.readLine ();
								if (s == null)
									break;
								out.println(s);
							}
							while (s != null);
						}
						else
							out.println("No debug information.");
					}
					catch (Throwable t)
					{
					}
					finally
					{
						if(reader != null)
						{
							try
							{
								reader.close ();
							}
							catch (Exception ignore)
							{
							}
						}
					}
				}
				out.flush();
				out.close();
				return;
			}
			case ADMIN_TRACKING_ON:
			case ADMIN_TRACKING_OFF:
			{
				// Stored in the shared properties under the same lock the tracing flags use, then
				// the help page is shown.
				String propName  = "filenet.pe.po.tracking";
				String propValue = (function == ADMIN_TRACKING_ON) ? "true" : "false";
				if(logger.isFinest())
					logger.finest(m_className,m_method, propName + "=" + propValue);
				synchronized(m_wsListenerProperties)
				{
					m_wsListenerProperties.setProperty(propName, propValue);
				}
				break;
			}

			case ADMIN_SET_PROPERTY:
				// Writes its own XML response, so it returns before the help page would be
				// appended.
				processSetProperty(request, response);
				return;
			case ADMIN_VIEW_RPC_TIMING:
			{
				response.setContentType("text/html");
				PrintWriter out = response.getWriter ();
				out.println ("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
				out.println ("<html>");
				out.println ("<head>");
				out.println ("<title>SOAP Method statistics</title>");
				out.println ("</head>");
				out.println ("<body bgcolor=\"#d1d7b3\">");
			    out.println ("<h2><font color=\"#0000a0\">SOAP Method Statistics</font></h2>");
				// Writes the collected timing data as HTML and returns without the help page.
				ClientInfoUtilities.PrintRPCTimingInfoAsHTML(out);
				out.println ("</body>");
				out.println ("</html>");
				out.flush();
				out.close();
				return;
			}
			case ADMIN_RESET_RPC_TIMING:
			{
				// Clears the collected timing data, then the help page is shown.
				ClientInfoUtilities.ResetRPCTimingInfo ();
				break;
			}
			default:
				break;
		}
		// dump information on the listener, includes help
		printRequestInfo (request, response, false, true, null);
	}


	/**
	 * Logs the full exception description and sends it as a 500 page; the text passes through
	 * XMLHelper.toXMLString so markup in a message is escaped. A failure to obtain the writer is
	 * ignored.
	 */
	private void reportTroubleInGet (Throwable exception,
			HttpServletResponse response)
	{
		PrintWriter writer = null;

		try
		{
			// Describe the catched exception.
			String s = VWException.DescribeThrowableCompletely (exception);
			logger.severe (m_className, "reportTroubleInGet", s);

			// Generate HTML doc to the client.
			writer = response.getWriter ();
			response.setContentType ("text/html");
			response.setStatus (HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			writer.println ("<pre>Exception - " + XMLHelper.toXMLString (s) + "<br></pre>");
		}
		catch (Exception tw)
		{
		}

		finally
		{
			if (writer != null)
				writer.close ();
		}

	}

	/**
	 * Prepares the request like doGet but writes no body itself: after the shared values are
	 * computed it forwards to an Axis path. A missing connection point becomes a ServletException
	 * instead of an error page.
	 */
	public void doPost (HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
	{

		String m_method = "doPost";
		logger.entering (m_className,"doPost");
		try
		{
			String s        = request.getPathInfo ();
			String pathInfo = "";
			if (s != null)
				pathInfo = WSConstants.UTF8Decode (s);
			try
			{
				pathInfo =
					getMyConnectionPoint4Request (pathInfo,
							request);
			}
			catch (VWException ex)
			{
				throw new ServletException(ex);
			}
			// make it easier to see what we should be supporting
			if (pathInfo != null)
				pathInfo = pathInfo.trim ();
			getWSListenerProperties((String) request.getAttribute(
					"P8BPM.wsCurrentCPName") );
			setCEURI();
			setBaseURL(request);
			setListenerLocalHost (request);
			// the handlers read the request's own properties: hand on what was computed here
			WSListenerProperties reqProps = (WSListenerProperties) request.getAttribute("P8BPM.wsListenerProperties");
			// Only these four values are copied, and only when both objects exist and the shared
			// value is not null; otherwise the per-request object keeps what it read from its own
			// stanza.
			String[] computed = { "listener.base.url", "filenet.pe.bootstrap.ceuri", "filenet.ws.listener.tracing", "filenet.ws.request.tracing" };
			for (int i = 0; reqProps != null && m_wsListenerProperties != null && i < computed.length; i++)
			{
				String value = m_wsListenerProperties.getProperty(computed[i]);
				if (value != null)
					reqProps.setProperty(computed[i], value);
			}
			String queryString = request.getQueryString ();
			if(logger.isFinest())
				logger.finest(m_className,"doPost","pathInfo=" +
						pathInfo + ", queryString=" + queryString);

			String axisPath = null;
			// Example: "/uddiv2/inquire" is looked up as "/uddiv2/" and "/RMService/x" as
			// "/RMService"; an empty path uses the "*" key, and a key with no mapping forwards to
			// /axis/services/P8BPMWSProcessor.
			if (pathInfo != null && pathInfo.length () > 0)
			{

				request.setAttribute ("P8BPM.wsListenerCurrentPath",pathInfo);

				if(logger.isFinest())
					logger.finest(m_className,"doPost","P8BPM.wsListenerCurrentPath=" + pathInfo);

				// keep the original path in the request attribute above
				if (pathInfo.startsWith ("/uddiv2/"))
				{
					// for now just follow the default axis mapping
					pathInfo =    "/uddiv2/";

					if(logger.isFinest())
						logger.finest(m_className,"doPost","uddi pathInfo=" + pathInfo);
				}
				else if (pathInfo.startsWith ("/RMService"))
				{
					// for now just follow the default axis mapping
					pathInfo =    "/RMService";
					if(logger.isFinest())
						logger.finest(m_className,"doPost","RMService pathInfo= " + pathInfo);
				}
			}
			else
				pathInfo = "*";
			axisPath = wsMappings.getProperty (pathInfo);
			if (axisPath == null)
			{
				axisPath = "/axis/services/P8BPMWSProcessor";
			}

			if(logger.isFinest())
				logger.finest(m_className,"doPost", "forwarding to axisPath=" + axisPath);

			// The forward passes this same request object, so the attributes set above travel with
			// it to the target path.
			request.getRequestDispatcher (axisPath).forward (
					request, response);
		}
		finally
		{
			logger.exiting (m_className,"doPost");
		}
	}

	/**
	 * Print the request information and retrun to client.
	 * @param   request  Request object.
	 * @param   response Response object.
	 * @throws  IOException when there is IO problem.
	 */
	private void printRequestInfo (HttpServletRequest request,
			HttpServletResponse response,
			boolean logOnly,
			boolean  moreDetail,
			StringBuffer buf) throws IOException
	{
		// Builds the diagnostic text: version fields, request line, path parts, headers,
		// parameters, attributes, trace settings and every shared property, then the help and
		// WcmApiConfig sections. With moreDetail set, logOnly switches the separator to ", " and
		// returns after logging, before the response is touched; when moreDetail is false only the
		// short header and client info are sent.
		String m_method = "printRequestInfo";

		if (buf == null)
			buf = new StringBuffer();

		buf.append ("FILENET P8 BPM RESPONDED OK");

		String newsep = logOnly ? ", " : LF;

		buf.append (newsep).append (m_listenerLocalHost);

		// until the compile .class version stamp file can be dumped
		String version = getVersion("filenet.vw.toolkit.utils.VWBuildStamp");
		buf.append (newsep).append (newsep).append ("=== version: ").append (
				newsep).append (version);

		buf.append (newsep).append ("Method: ").append (request.getMethod ());
		buf.append (newsep).append ("Request URI: ").append (request.getRequestURI ());

		if (moreDetail)
		{
			buf.append (newsep).append ("Protocol: ").append (request.getProtocol ());
			if (request.getPathInfo () != null)
				buf.append (newsep).append ("PathInfo: ").append (WSConstants.UTF8Decode (request.getPathInfo ()));
			buf.append (newsep).append ("ContextPath: ").append (request.getContextPath ());
			buf.append (newsep).append ("PathTranslated: ").append (request.getPathTranslated ());
			buf.append (newsep).append ("ServletPath: ").append (request.getServletPath ());
			buf.append (newsep).append ("QueryString: ").append (request.getQueryString ());

			buf.append (newsep).append ("Remote Address: ").append (request.getRemoteAddr ());

			String headerName = null;
			buf.append (newsep).append (newsep).append ("=== Headers Information: ");
			Enumeration headerNamesEnum = request.getHeaderNames ();
			if (headerNamesEnum != null)
			{
				while (headerNamesEnum.hasMoreElements ())
				{
					headerName = (String) headerNamesEnum.nextElement ();
					buf.append (newsep).append (headerName).append ("=");

					Enumeration headerValuesEnum = request.getHeaders (headerName);
					if (headerValuesEnum != null)
					{
						boolean moreToCome = false;
						// A do-while appends the first value before testing for more, then joins
						// the rest with commas: two Accept values a and b print as Accept=a,b.
						do
						{
							buf.append (headerValuesEnum.nextElement ());
							moreToCome = (headerValuesEnum != null && headerValuesEnum.hasMoreElements ());
							if (moreToCome)
								buf.append (",");
						} while (moreToCome);
					}
				}
			}

			// dump out the request parameter names and values
			{
				String paramName = null;
				String[] paramValues = null;

				buf.append (newsep).append (newsep).append ("=== Parameter Information: ");
				Enumeration paramNamesEnum = request.getParameterNames ();
				if (paramNamesEnum != null)
				{
					while (paramNamesEnum.hasMoreElements ())
					{
						paramName = (String) paramNamesEnum.nextElement ();
						paramValues = request.getParameterValues (paramName);

						buf.append (newsep).append (paramName).append ("=").append (Logger.asString (paramValues));
					}
				}
			}

			// dump out the request attribute names and values
			{
				String attribName = null;
				Object attribValues = null;

				buf.append (newsep).append (newsep).append ("=== Request Attribute Information: ");
				Enumeration attributeNames = request.getAttributeNames ();
				if (attributeNames != null)
				{
					while (attributeNames.hasMoreElements ())
					{
						attribName = (String) attributeNames.nextElement ();
						attribValues = request.getAttribute (attribName);

						buf.append (newsep).append (attribName).append ("=").append (Logger.asString (attribValues));
					}
				}
			}

			// dump out any tracing information
			buf.append(newsep).append(Logger.traceProperties("=== WSListenerServlet "));

			buf.append (newsep).append (newsep).append ("=== My Config File=").append (
					P8BPMWSBROKER_PROPERTIES_FILENAME);
			buf.append (newsep).append (newsep).append ("=== My Connection Point=").append (
					(String)request.getAttribute("P8BPM.wsCurrentCPName"));

			if(m_wsListenerProperties != null)
			{
				buf.append (newsep).append (newsep).append ("=== P8BPMWSBroker:");
				Enumeration propNames = m_wsListenerProperties.propertyNames ();
				if (propNames != null)
				{
					while (propNames.hasMoreElements ())
					{
						String propName = (String)propNames.nextElement();
						String value    = m_wsListenerProperties.getProperty(propName);
						buf.append (newsep).append (propName).append ("=").append (value);
					}
				}
			}
			else
			{
				buf.append (newsep).append (
				"No P8BPMWSBroker.properties is found!");
			}

			if(logger.isFinest())
				logger.finest(m_className,m_method,buf.toString());

			if (logOnly)
				return;

			// Help lines are read from the parallel path and help arrays by the same index, so
			// each pair must keep equal length.
			buf.append (newsep).append (	GENERIC_HELP_STRING);

			int nLists = G_LIST_PATHS.length;
			buf.append (newsep).append (newsep).append ( "========= LIST FUNCTIONS ");
			for(int i = 0; i < nLists; i++)
			{
				buf.append (newsep).append (G_LIST_PATHS[i]).append
				(G_LIST_PATHS_HELP[i]);
			}
			buf.append (newsep);
			int nAdmins  = G_ADMIN_PATHS.length;

			buf.append (newsep).append (newsep).append ( "========= ADMIN FUNCTIONS ");
			for(int i = 0; i < nAdmins; i++)
			{
				buf.append (newsep).append (G_ADMIN_PATHS[i]).append
				(G_ADMIN_PATHS_HELP[i]);
			}
			buf.append (newsep);


			buf.append(newsep).append("======== WcmApiConfig.properties ").
				append(newsep).append(traceWcmApiConfigProperties ()).append(newsep);
		}

        // Client info is optional; any failure is ignored and the page is sent without it.
        try
        {
            buf.append ("-------------------------\n");
            buf.append (ClientInfoUtilities.GetClientInfo ());
        }
        catch (Exception ex) {}

		// The body is plain text and the writer is closed afterwards, so callers cannot add output
		// once this returns.
		response.setContentType ("text/plain");
		PrintWriter out = response.getWriter ();
		out.println ("---------------------------------");
		out.println (buf.toString ());
		out.flush();
		out.close();
	}

	/**
	 * Generate the workclass wsdl and return to client.
	 * @param   request        Request object to obtain user authentication.
	 * @param   response       Response Stream to client.
	 * @param   workClassPath  <workClass> or <workClass>/<workspaceId>
	 * @throws  Throwable      for all sorts of condition.
	 */
	private void getWorkClassWSDLorWF (HttpServletRequest request,
			HttpServletResponse response,
			String workClassPath, boolean wantWF,
			VWSession curVWSession)
	throws Throwable
	{
		String m_method = "getWorkClass(WSDL)orWF";
		if(wantWF)
			m_method = "getWorkClassWSDLor(WF)";


		logger.entering (m_className, m_method);

		if (logger.isFinest())
			logger.finest (m_className, m_method, workClassPath);

		try
		{
			// Example: " /Order/3" strips to "Order/3"; the last slash, at 5, splits off workspace
			// id 3. "Order/" gives id -1, meaning no workspace was named, "a/b/3" keeps "a/b" as
			// the name, and "Order/x" raises invalidWorkSpaceId.
			int jj = 0;
			int len = workClassPath.length();

			// Strip leading spaces and slashes...
			//
			for ( ;
	          ((jj < len) && (workClassPath.charAt(jj) == ' ' || workClassPath.charAt(jj) == '/'));
	          jj++) { }

			// Error, we got only slash sign as the request.
			//
			if (jj == len)
				throw new MalformedURLException();

			if (jj > 0)
            	workClassPath = workClassPath.substring(jj);

			// we may have a trailing workspace id; if so format is <wc>/<id>
			int workspaceId = -1;
			int ii = workClassPath.lastIndexOf ("/");
			if (ii > 0)
			{
				// Strip the trailing slash...
				String s = workClassPath.substring (ii + 1);
				workClassPath = workClassPath.substring (0, ii);

				if (s.length() > 0)
					try
					{
						workspaceId = Integer.parseInt(s);
					}
					catch (Exception ignoreException)
					{
						throw new VWException ("filenet.ws.listener.http.WSListenerServlet.invalidWorkSpaceId",
						"Invalid work space id specified {0}.", s);
					}
			}

			// Generate the WSDL for this work class and stream out to client...
			//
			 response.setContentType ("text/xml; charset=UTF-8");

			 PrintWriter out = response.getWriter();
			 out.println(WSDLManager.genWorkClassWSDLorWF(workClassPath, workspaceId,
					 m_wsListenerProperties, wantWF, 
		                 (String) request.getAttribute("P8BPM.wsCurrentCPName"), curVWSession));

			 // Only a WSDL response marks the WSDL classes as loaded; a workflow XML response
			 // leaves the flag alone.
			 if (!wantWF && !m_WSDLInit)
			 {
				 synchronized (g_syncObject)
				 {
					 m_WSDLInit = new Boolean(true);
				 }
			 }
		}
		finally
		{
			logger.exiting (m_className, m_method);
		}
	}

	/**
	 * Generate PE DTD
	 * @param   response       Response Stream to client.
	 * @param   dtdName        name of the DTD resource
	 * @throws  Throwable      for all sorts of condition.
	 */
	private void genDTD (HttpServletResponse response, String dtdName)
	throws Throwable
	{
		// Looks up the DTD under filenet/vw/api/ with this class's loader and copies it byte by
		// byte; when available() reports zero bytes nothing is written and no content type is set.
		String dtdString = "filenet/vw/api/" + dtdName;
		String m_method = "genDTD:" + dtdString;
		 logger.entering (m_className, m_method);

		 InputStream inStream = null;
		 OutputStream outStream = null;
		 try
		 {

			 inStream =
				 this.getClass ().getClassLoader ().getResourceAsStream (dtdString);

			 int size = inStream.available();
			 if(size > 0)
			 {
				 response.setContentType ("text/plain");
				 outStream = response.getOutputStream ();

				 // copy the DTD resource to the client
				 for(int b = inStream.read(); b != -1; b = inStream.read())
				 {
						 outStream.write(b);
				 }
				 if (logger.isFinest ())
				 {
					 logger.finest(m_className,m_method,"Finished writing " + Integer.toString (size) + " bytes" );
				 }
			 }

		 }
		 finally
		 {

			 if (inStream != null)
				 try {inStream.close ();} catch(Exception e){}
			 if (outStream != null)
				 try {outStream.close ();} catch(Exception e){}
			 logger.exiting (m_className, m_method);
		 }
	}


	private void genWorkClassesInfo (HttpServletResponse response,String cpName,
			VWSession curVWSession)
	throws Throwable
	{
		// Writes an HTML page of the work classes the session user can launch, from the last array
		// element to the first. Without a query string session one is taken from the shared
		// properties for cpName; any failure is logged, its description goes into the page, and
		// the page is still closed normally.
		String m_method = "genWorkClassesInfo";

		PrintWriter out  = null;

		response.setContentType("text/html");
		out =  response.getWriter();
		out.println ("<html>");
		out.println ("<head>");
		out.println ("<title>WorkClasses Info for connection point: " +
				XMLHelper.toXMLString (cpName)  + "</title></head><body>");

		try
		{
			if(curVWSession == null)
				curVWSession =  m_wsListenerProperties.getVWSession (cpName);
			VWUserInfo user = curVWSession.fetchCurrentUserInfo();
			out.println ("<p>Current User = " + user.getName() + "</p>");
			String[]  theList =  curVWSession.fetchLaunchableWorkClassNames();
			int nItems =  theList == null ? 0 : theList.length;
			out.println ("<p>" + "Number of work classes that user can launch = " +
					Integer.toString(nItems) + "</p>");
			while(nItems > 0)
			{
				nItems--;
				out.println ("<br>" + theList[nItems]);
			}
		}
		catch (Throwable t)
		{
			// Describe the catched exception.
			String s = VWException.DescribeThrowableCompletely (t);

			logger.severe (m_className, m_method, s);

			out.println ("<b>");
			out.println (s);
			out.println ("</b>");

		}
		out.println ("</body></html>");

		if (out != null)
			try {out.close ();} catch(Exception e){}
	}


	private void genQueuesInfo (HttpServletResponse response,String cpName,
			VWSession curVWSession)
	throws Throwable
	{

		// Same page layout as the work class list, for queue names; the fetch flag is passed to
		// fetchQueueNames unchanged and shown in the title, and names are listed last first.
		String m_method = "genQueuesInfo";

		PrintWriter out  = null;
		int fetchFlag = 37;

		response.setContentType("text/html");
		out =  response.getWriter();
		out.println ("<html>");
		out.println ("<head>");
		out.println ("<title>Queues Info with fetchFlag = " + fetchFlag +
				" for connection point: " + XMLHelper.toXMLString (cpName)  + "</title></head><body>");

		try
		{
			if(curVWSession == null)
				curVWSession =  m_wsListenerProperties.getVWSession (cpName);
			out.println ("<p>Use connection point = " + XMLHelper.toXMLString (cpName)  + "</p>");
			VWUserInfo user = curVWSession.fetchCurrentUserInfo();
			out.println ("<p>Current User = " + user.getName() + "</p>");
			String[]  theList =  curVWSession.fetchQueueNames(fetchFlag);
			int nItems =  theList == null ? 0 : theList.length;
			out.println ("<p>" + "Number of queues = " +
					Integer.toString(nItems) + "</p>");
			while(nItems > 0)
			{
				nItems--;
				out.println ("<br>" + theList[nItems] );
			}
		}
		catch (Throwable t)
		{
			// Describe the catched exception.
			String s = VWException.DescribeThrowableCompletely (t);

			logger.severe (m_className, m_method, s);

			out.println ("<b>");
			out.println (s);
			out.println ("</b>");

		}
		out.println ("</body></html>");

		if (out != null)
			try {out.close ();} catch(Exception e){}
	}

	private void genRostersInfo (HttpServletResponse response,String cpName,
			VWSession curVWSession)
	throws Throwable
	{

		// Same page layout as the work class list, for roster names fetched with
		// fetchRosterNames(false), listed last first.
		String m_method = "genRostersInfo";

		PrintWriter out  = null;

		response.setContentType("text/html");
		out =  response.getWriter();
		out.println ("<html>");
		out.println ("<head>");
		out.println ("<title>Rosters Info for connection point: " +
				XMLHelper.toXMLString (cpName)  + "</title></head><body>");

		try
		{
			if(curVWSession == null)
				curVWSession =  m_wsListenerProperties.getVWSession (cpName);
			VWUserInfo user = curVWSession.fetchCurrentUserInfo();
			out.println ("<p>Current User = " + user.getName() + "</p>");
			String[]  theList =  curVWSession.fetchRosterNames(false);
			int nItems =  theList == null ? 0 : theList.length;
			out.println ("<p>" + "Number of rosters = " +
					Integer.toString(nItems) + "</p>");
			while(nItems > 0)
			{
				nItems--;
				out.println ("<br>" + theList[nItems]);
			}
		}
		catch (Throwable t)
		{
			// Describe the catched exception.
			String s = VWException.DescribeThrowableCompletely (t);

			logger.severe (m_className, m_method, s);

			out.println ("<b>");
			out.println (s);
			out.println ("</b>");

		}
		out.println ("</body></html>");

		if (out != null)
			try {out.close ();} catch(Exception e){}
	}

	/**
	 * Generate the UDDI V2 WSDL.
	 * @param   request        Request object.
	 * @param   response       Response Stream to client.
	 * @param   pathInfo  ...pathinfo base of the url
	 * @throws  Throwable      for all sorts of condition.
	 */
	private void getUddiV2WSDL (HttpServletRequest request,
			HttpServletResponse response,
			String pathInfo)
	throws Throwable
	{
		// The WSDL is generated for an endpoint formed from the configured base URL plus the raw
		// request path info, so "/wscpCP1/uddiv2/inquire" under base B yields
		// B/wscpCP1/uddiv2/inquire, prefix included.
		String m_method = "getUddiV2WSDL:" + pathInfo;
		logger.entering (m_className, m_method);

		InputStream inStream = null;
		try
		{

			inStream =
				this.getClass ().getClassLoader ().getResourceAsStream
				("filenet/ws/listener/utils/inquire_v2.wsdl");

			// Generate the UDDI V2 inquiry WSDL and stream out to client...
			//
			response.setContentType ("text/xml; charset=UTF-8");

			PrintWriter out = response.getWriter();
			out.println(WSDLManager.genUddiV2WSDL(
					getBaseURLFromWSListenerProperties() + request.getPathInfo()));


		}
		finally
		{
			if (inStream != null)
				try {inStream.close ();} catch(Exception e){}
			logger.exiting (m_className, m_method);
		}
	}


	/**
	 * Returns as a UDDI V2 service endpoint, an endpoint that can
	 * process requests for the work class.
	 * @param   response          Response Stream to client.
	 * @param queryString            implemented query parameters
	 * @throws  Throwable                for all sorts of condition.
	 */
	private void uddiv2Discovery (HttpServletResponse response,
			String queryString, String cpName, VWSession curVWSession)
	throws Throwable
	{
		// Passes the session, the configured base URL and the raw query string to WSUddiManager
		// and returns its text as UTF-8 XML.
		String m_method = "uddiv2Discovery:" + cpName;
		if(logger.isFinest())
			logger.finest(m_className,m_method,queryString);
		try
		{
			if(curVWSession == null)
				curVWSession = m_wsListenerProperties.getVWSession (cpName);
			String discoveryResult = WSUddiManager.uddiDiscovery (curVWSession,
					getBaseURLFromWSListenerProperties(), queryString );
			response.setContentType ("text/xml; charset=UTF-8");

			PrintWriter out = response.getWriter();
			out.println(discoveryResult);
		}
		finally
		{
			logger.exiting (m_className, m_method);
		}
	}


//============The following functions are used to make sure AXIS can get the WSDL.
	private void loadWSDLClasses ()
	{
		// Only tests whether the class can be loaded; any Throwable, including a linkage error,
		// leaves m_WSDLInit unchanged so a later request tries again.
		try
		{
			Class.forName ("filenet.ws.api.WSDefinition");
			m_WSDLInit = new Boolean(true);
		}
		catch (Throwable t)
		{
			// ignore
		}
	}




    /**
     * Tries to find a class and return the location of the code being executed.
     *
     * This method expects a fully qualified class name (e.g. com.filenet.common.Constants) as a query
     * string parameter with a key of <code>classname</code>, for example:
     * <ul>
     *  <li><code>/admin/classloader?classname=com.filenet.common.Constants</code></li>
     * </ul>
     *
     * We call a couple of methods on the class to get the location of the class's code,
     * something like this:
     * <code>Class.forName(className).getProtectionDomain().getCodeSource()</code>
     *
     *
     * @param  request  - client request
     * @param  response - server response
     */
	protected void processClassLoaderRequest(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
    {
        // A non-blank classname parameter triggers a lookup through Class.forName, which resolves
        // with this servlet's own class loader. A class without a protection domain reports an
        // error; one without a code source also reports an error, and only that error row is
        // shown. A bootstrap class, whose loader is null, ends in the catch and shows that
        // exception.
        String error = null;
        String classLoaderInfo = null;
        String classLocation = null;
        String className = request.getParameter(CLASS_NAME);
        if (className != null)
        {
        	className = className.trim();
        	if(className.length() != 0)
        	{
		        try
		        {
		            ProtectionDomain pd = Class.forName(className).getProtectionDomain();
		            if (pd != null)
		            {
		                CodeSource cs = pd.getCodeSource();
		                if (cs != null)
		                {
		                    classLocation = cs.toString();
		                }
		                else
		                {
		                	error = "No CodeSource found!";
		                }
		                classLoaderInfo = Class.forName(className).getClassLoader().toString();
		            }
		            else
		            {
		            	error = "No ProtectionDomain found!";
		            }
		        }
		        catch (Throwable t)
		        {
		            error = t.toString();
		            log("error=" + t, t);
		        }
        	}
        }
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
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
        out.println("<p>Class Name: <input type=\"text\" name=\"classname\"");
        out.println("\tvalue=\"" + (className != null ? XMLHelper.toXMLString(className) : "") + "\" size=\"40\" /> <input type=\"submit\"");
        out.println("\tvalue=\"Submit\" /></p>");
        out.println("</form>");
        // The result table appears only after a lookup was attempted; the class name and error are
        // escaped, while the location and loader strings are written as returned.
        if (classLocation != null || error != null)
        {
            out.println("<table border=\"1\" bgcolor=\"#8080c0\">");
            out.println("\t<caption align=\"top\"><font color=\"#000000\">Search Results</font></caption>");
            out.println("\t<tbody>");
            out.println("\t\t<tr>");
            out.println("\t\t\t<td align=\"right\"><font color=\"#000000\">Class Name:</font></td>");
            out.println("\t\t\t<td><font color=\"#000000\">" + XMLHelper.toXMLString(className) + "</font></td>");
            out.println("\t\t</tr>");
            out.println("\t\t<tr>");
            if (error != null)
            {
                out.println("\t\t\t<td align=\"right\"><font color=\"#a00000\">Error:</font></td>");
                out.println("\t\t\t<td><font color=\"#a00000\">" + XMLHelper.toXMLString(error) + "</font></td>");
            }
            else
            {
	            out.println("\t\t\t<td align=\"right\"><font color=\"#000000\">Class Location:</font></td>");
	            out.println("\t\t\t<td><font color=\"#000000\">" + classLocation + "</font></td>");
	            out.println("\t\t</tr>");
	            out.println("\t\t<tr>");
	            out.println("\t\t\t<td align=\"right\"><font color=\"#000000\">Class Loader:</font></td>");
	            out.println("\t\t\t<td><font color=\"#000000\">" + classLoaderInfo + "</font></td>");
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

	/**
	 * Returns a fixed literal; this and the next two accessors take no input and read no state.
	 */
	public static String _get_FILE_DATE ()
	{
		return "2011/3/1";
	}

	public static String _get_FILE_AUTHOR ()
	{
		return "$Author:   jsample  $";
	}

	public static String _get_FILE_REVISION ()
	{
		return "dts 948629";
	}

	private void setListenerLocalHost (HttpServletRequest request)
	{
		// Keeps the host:port string in a static field and stores it on every request as
		// P8BPM.listener.local.host. getLocalName and getLocalPort are called by reflection so the
		// code still runs where the request class lacks them; a missing or loopback name becomes
		// this machine's host name and a missing port becomes the server port, e.g. hostA:9080.
		String m_method = "setListenerLocalHost";

		// computed once and shared by every connection point
		synchronized (this)
		{
			if (m_listenerLocalHost == null)
			{
				// get these via reflection
				String localHost             = null;
				Integer localPort            = null;
				Class cls = request.getClass ();
				try
				{
					Method getLocalNameMethod = cls.getMethod ("getLocalName",null);
					Method getLocalPortMethod = cls.getMethod ("getLocalPort",null);
					localHost = (String)getLocalNameMethod.invoke(request,null);
					localPort = (Integer)getLocalPortMethod.invoke(request,null);
				}
				catch (Throwable ex)
				{
					if(logger.isFinest())
						logger.throwing (m_className, m_method, ex);
				}

				boolean resetHostName = localHost == null;
				if (!resetHostName)
				{
					resetHostName = WSConstants.isLoopbackAddress (localHost);
				}
				if (resetHostName)
				{
					try
					{
						localHost = InetAddress.getLocalHost ().getHostName ();
					}
					catch (Exception ignore)
					{}
				}
				if (localPort == null)
					localPort = new Integer(request.getServerPort ());

				if(localHost != null)
				{
					m_listenerLocalHost = localHost + ((localPort != null) ? ":" + localPort : "");

				}

				// Only when no host name was found is listener.local.host read from the
				// properties, and a value still holding the host:### placeholder is discarded,
				// leaving the field null so a later request tries again.
				if ((m_listenerLocalHost == null || m_listenerLocalHost.trim().length() == 0) &&
					m_wsListenerProperties != null)
				{
					logger.finest(m_className,m_method,"Read from P8BPMWSBroker.properties");
					m_listenerLocalHost = m_wsListenerProperties.getProperty(
					 "listener.local.host");
					if ((m_listenerLocalHost != null && m_listenerLocalHost.trim().length() > 0) &&
						(m_listenerLocalHost.indexOf("host:###") != -1))
						m_listenerLocalHost = null;
				}
			}
		}

		if (logger.isFinest ())
			logger.finest (m_className, m_method, m_listenerLocalHost);
		if (m_listenerLocalHost != null)
			request.setAttribute ("P8BPM.listener.local.host", m_listenerLocalHost);

	}

	/**
	 * Creates an instance and lists name=value for each public field, last field first, leaving
	 * out buildDateMask; a class that cannot be found or instantiated yields null.
	 */
	private static String getVersion (String className)
	{
		if (className != null)
		{
			try
			{
				Class  cls    = Class.forName(className);
				Object obj	  = cls.newInstance ();
				Field fields[] = cls.getFields ();
				StringBuffer buf = new StringBuffer (512);

				buf.append(className).append("\n");
				int nFields = fields == null ? 0 : fields.length;
				while (--nFields >= 0)
				{
					String fieldName = fields[nFields].getName();
					// don't output the buildDateMask
					if(fieldName.equals("buildDateMask"))
						continue;
					buf.append (fields[nFields].getName ())
						.append ("=")
						.append (fields[nFields].get (obj))
						.append ("\n");
				}
				return buf.toString ();
			}
			catch (Throwable mx)
			{
			}
		}
		return null;
	}

	/**
	 * Content engine URI read from WEB-INF/WcmApiConfig.properties in init; also the default ceuri
	 * for query string sessions and for checkAccess.
	 */
	private String m_CEURI       = null;
	/**
	 * Set once setCEURI has run against the loaded properties; cleared when the properties file is
	 * reloaded.
	 */
	private boolean m_CEURISet   = false;

	private void getCEURI(ServletContext context)
	{
		// A missing config resource is logged as severe, and the null stream is still passed to
		// GetCEURI, so m_CEURI depends on what that call returns or throws.
		String m_method = "getCEURI";
		InputStream configStream = null;
		try
		{
		logger.entering(m_className,"getCEURI");
		configStream = context.getResourceAsStream(
				"/WEB-INF/WcmApiConfig.properties");
		if(configStream == null)
		{

		    logger.severe(m_className,"getCEURI","Cannot find WcmApiConfig.properties..");
		}
		 m_CEURI = Configuration.GetCEURI(
				 configStream, null);

		 logger.info(m_className,"getCEURI",m_CEURI);
		}
		catch (Exception e)
		{
			logger.throwing(m_className,"getCEURI", e);
		}
		finally
		{
			if(configStream != null)
			{
				try
				{
					configStream.close();
				}
				catch (Exception ignore){}
			}
		    logger.exiting(m_className,"getCEURI");
		}
	}

	private void setCEURI()
	{
		// The URI overwrites filenet.pe.bootstrap.ceuri unless the stanza has both a DEBUG
		// property and its own ceuri, so setting DEBUG keeps a hand-written ceuri. The flag is set
		// in either case, so the check runs once per load of the file.
		if(m_CEURI != null && !m_CEURISet && m_wsListenerProperties != null)
		{
			if( m_wsListenerProperties.getProperty
					("DEBUG") == null ||
				m_wsListenerProperties.getProperty
				("filenet.pe.bootstrap.ceuri") == null)
			m_wsListenerProperties.setProperty(
					"filenet.pe.bootstrap.ceuri", m_CEURI);
			m_CEURISet = true;
		}


	}


	private String traceWcmApiConfigProperties ()
	{
		// Re-reads WcmApiConfig.properties from WEB-INF on each call and returns the global
		// configuration's text, or the FAILED message when it yields null or throws.
		ServletConfig  cfg            = getServletConfig();
		ServletContext context = cfg.getServletContext();;

		String m_method = "getWcmApiConfigProperties";
		InputStream configStream = null;
		try
		{
		configStream = context.getResourceAsStream(
				"/WEB-INF/WcmApiConfig.properties");
		if(configStream == null)
		{

		    logger.severe(m_className,"getWcmApiConfigProperties","Cannot find WcmApiConfig.properties..");
		}
		 Configuration g = Configuration.GetGLOBALConfiguration(
				 configStream, null);
		 if(g != null)
		return g.toString();
		}
		catch (Exception e)
		{
			logger.throwing(m_className,"getWcmApiConfigProperties", e);
		}
		if(configStream != null)
		{
			try
			{
				configStream.close();
			}
			catch (Exception e){}
		}
		return "FAILED to get WcmApiConfig.properties!!";

	}

	private void genCPInfo (HttpServletResponse response)
	throws Throwable
	{
		// Lists the connection points known to the content engine named by
		// filenet.pe.bootstrap.ceuri, using the user name and password from the shared properties,
		// last entry first. Errors are logged and rethrown, so doGet's handler reports them as an
		// error page.
		String m_method = "genCPInfo";

		if (m_wsListenerProperties == null)
			return;

		PrintWriter out  = null;

		try
		{
			String ceURI = m_wsListenerProperties.getProperty(
			"filenet.pe.bootstrap.ceuri");
			String name = m_wsListenerProperties.getUserName();
			String pw   = m_wsListenerProperties.getPassword();
			ConnectionPoint[] cps = ConnectionPoints.GetConnectionPoints(ceURI, name, pw);
			response.setContentType("text/html");
			out =  response.getWriter();
			out.println ("<html>");
			out.println ("<head>");
			out.println ("<title>Connection Point information</title>");
			out.println ("</head>");
			int nCps =  cps == null ? 0 : cps.length;
			out.println ("<body>");

			out.println ("<p>" + "Number of defined connection points = " +
					Integer.toString(nCps) + "</p>");
			while(nCps > 0)
			{
				nCps--;
				out.println ("<br>" + cps[nCps]);
			}
			out.println ("</body></html>");
		}
		catch (Throwable t)
		{
			logger.severe(m_className,"genCPInfo", t.getMessage());
			throw t;
		}
		finally
		{
		if(out != null)
			try {out.close();} catch(Exception e){}
		}
	}

	private void listFunctions(String pathInfo, String queryString,
			HttpServletRequest request, HttpServletResponse response,
			VWSession curVWSession)
	throws Throwable
	{
		// Exact match against G_LIST_PATHS, so "/listqueues/" with a trailing slash also lands on
		// the work class page; "/list" and "/listwc" reach the same case.
		String m_method = "listFunctions";

		// unknown list paths list the work classes
		int function = LIST_WC;
		int nLists   = G_LIST_PATHS.length;
		for(int i = 0; i < nLists; i++)
		{
			if(pathInfo.equals(G_LIST_PATHS[i]))
			{
				function = i;
				break;
			}
		}
		String cpName = (String)request.getAttribute("P8BPM.wsCurrentCPName");
		switch(function)
		{
			case LIST_CP:
				// With no shared properties this writes nothing and the response stays empty.
				if(m_wsListenerProperties != null)
					genCPInfo (response);
				return;
			case LIST_QUEUES:
				genQueuesInfo (response, cpName, curVWSession);
				return;
			case LIST_ROSTERS:
				genRostersInfo (response, cpName, curVWSession);
				return;
			case LIST_WC:
			case LIST_WC2:
				genWorkClassesInfo (response, cpName, curVWSession);
				return;
			default:
				return;
		}
	}

	private void fetchXSD (String pathInfo, String queryString,
			HttpServletRequest request, HttpServletResponse response,
			VWSession curVWSession)
	throws Throwable
	{
		// The schema name is the text after the first occurrence of the _XSD_ marker. Without a
		// query string session one is taken from the shared properties for the current connection
		// point, and the main schema, built with this request's base URL, is written as XML.
		String m_method = "fetchXSD:" + pathInfo;
		logger.entering (m_className, m_method);

		if(curVWSession == null)
		{
			String cpName = (String)request.getAttribute("P8BPM.wsCurrentCPName");
			curVWSession = m_wsListenerProperties.getVWSession (cpName);
		}
		int _xsd_Index = pathInfo.indexOf (Constants._XSD_);
		if(_xsd_Index == -1)
			return;

		// the schema name follows the _xsd_ marker
		String schemaFileName = pathInfo.substring (_xsd_Index + Constants._XSD_.length ());
		WSSchemaUtilsEx ws = PESchemaHelper.GetSchemaFromServer (curVWSession,
				schemaFileName, getMyRequestBaseURL (request));
		String mainSchema = ws.getMainSchema ();
		response.setContentType ("text/xml");
		response.getWriter ().write (mainSchema);

		if(logger.isFinest())
			logger.finest (m_className, m_method, mainSchema);

		logger.exiting (m_className, m_method);
	}

	// returns the connection point name following prefix, or null if there is none
	private String getCPFromPath (String pathInfo, String prefix)
	{
		// Example: ("/wscpCP1", "/wscp") yields CP1, while the prefix alone yields null; the
		// caller guarantees pathInfo starts with prefix.
		String m_method = "getCPFromPath:" + pathInfo + "," + prefix;

		if(pathInfo.equals(prefix))
			return null;

		String s = pathInfo.substring (prefix.length ());
		if(s.length() == 0)
			return null;

		if(logger.isFinest())
			logger.finest (m_className, m_method, s);

		return s;
	}

	private void UDDIFunctions(String pathInfo, String queryString,
			HttpServletRequest request, HttpServletResponse response,
			VWSession curVWSession)
	throws Throwable
	{
		// Discovery needs a query string and otherwise writes nothing; inquire serves the WSDL
		// only with no query or one starting with wsdl. Any other /uddiv2/ path returns with an
		// empty response.
		if(pathInfo.startsWith("/uddiv2/discovery"))
		{
			if(queryString != null)
				uddiv2Discovery (response, queryString,
						(String)request.getAttribute("P8BPM.wsCurrentCPName"),
						curVWSession);
			return;
		}
		if(pathInfo.startsWith("/uddiv2/inquire") &&
				(queryString == null || queryString.startsWith("wsdl")))
		{
			getUddiV2WSDL (request, response, pathInfo);
			return;
		}
	}

	// sets (or removes, when propValue is null) a system property
	private static final void setPrivilegedSystemProperty (String propName, String propValue)
	{
		// Copies the arguments into final locals so the anonymous action can read them;
		// doPrivileged lets the change run with this code's own permissions when a security
		// manager checks the calling stack.
		final String fpropName = propName;
		final String fValue    = propValue;
		AccessController.doPrivileged (new PrivilegedAction()
		{
			public Object run()
			{
				if(fValue != null)
					System.setProperty (fpropName, fValue);
				else
					System.getProperties ().remove (fpropName);
				return null;
			}
		});
	}

	private void processSetProperty (HttpServletRequest request, HttpServletResponse response)
	throws Exception
	{
		// Each request parameter becomes a system property using its first value, and the call is
		// echoed as one XML element with escaped values: ?a=1 yields <SetPropertyCall  a="1"/>.
		StringBuffer buf = new StringBuffer();
		buf.append ("<SetPropertyCall ");
		Enumeration names = request.getParameterNames ();
		while (names.hasMoreElements ())
		{
			String propName  = (String)names.nextElement ();
			String propValue = request.getParameter (propName);
			setPrivilegedSystemProperty (propName, propValue);
			buf.append (" ").append (propName).append ("=\"").append (XMLHelper.toXMLString (propValue)).append ("\"");
		}
		buf.append ("/>");
		response.setContentType ("text/xml");
		PrintWriter out = response.getWriter ();
		out.println (buf.toString ());
		out.close ();
	}

//========================LIST FUNCTIONS
	private static final int UNSUPPORTED = -1;
	/**
	 * LIST_ values are indexes into G_LIST_PATHS and G_LIST_PATHS_HELP; reordering any of the
	 * three changes which handler a path reaches and misaligns the help page.
	 */
	private static final int LIST_CP     = 0;
	private static final int LIST_QUEUES = 1;
	private static final int LIST_ROSTERS = 2;
	// either one lists the work classes
	private static final int LIST_WC = 3;
	private static final int LIST_WC2 = 4;

	private static final String[] G_LIST_PATHS =
	{
		"/listcp", "/listqueues", "/listrosters", "/listwc", "/list"
	};
	private static final String[] G_LIST_PATHS_HELP =
	{
		" == List Connection Points defined for Component Manager",
		" == List Queues",
		" == List Rosters",
		" == List Work classes transferred for the connection points",
		" == List Work classes -- same as listwc"
	};
//========================ADMIN FUNCTIONS
	private static final int ADMIN_SET_DBG  = 0;
	/**
	 * ADMIN_ values are indexes into G_ADMIN_PATHS; adminFunctions uses the matching array
	 * position directly as the function code.
	 */
	private static final int ADMIN_SET_REQ_DBG	   = 1;
	private static final int ADMIN_UNSET_DBG	   = 2;
	private static final int ADMIN_UNSET_REQ_DBG	   = 3;
	private static final int ADMIN_CLEAR_DBG	   = 4;
	private static final int ADMIN_CLEAR_REQ_DBG	   = 5;
	private static final int ADMIN_SHOW_DBG	   = 6;
	private static final int ADMIN_SHOW_REQ_DBG	   = 7;
	private static final int ADMIN_CLEAR_CACHES    = 8;
	private static final int ADMIN_CLASS_LOADER    = 9;
	private static final int ADMIN_TRACKING_ON     = 10;
	private static final int ADMIN_TRACKING_OFF    = 11;
	private static final int ADMIN_SET_PROPERTY		= 12;
	private static final int ADMIN_VIEW_RPC_TIMING  = 13;
	private static final int ADMIN_RESET_RPC_TIMING = 14;
	private static final int ADMIN_HELP            = 15;

	/**
	 * Paths are compared exactly, so a trailing slash selects no function; each entry's help text
	 * sits at the same index of G_ADMIN_PATHS_HELP.
	 */
	private static final String[] G_ADMIN_PATHS =
	{
		"/admin/dbgon",
		"/admin/req/dbgon",
		"/admin/dbgoff",
		"/admin/req/dbgoff",
		"/admin/dbgclear",
		"/admin/req/dbgclear",
		"/admin/dbgshow",
		"/admin/req/dbgshow",
		"/admin/clearcaches",
		"/admin/classloader",
		"/admin/trackingon",
		"/admin/trackingoff",
		"/admin/setproperty",
		"/admin/stats",
		"/admin/resetStats",
		"/admin/help"
	};
	private static final String[] G_ADMIN_PATHS_HELP =
	{
		" == Enable filenet.ws.listener.tracing",
		" == Enable filenet.ws.request.tracing",
		" == Disable filenet.ws.listener.tracing",
		" == Disable filenet.ws.request.tracing",
		" == Removing the file indicated by property filenet.ws.listener.tracefile",
		" == Removing the file indicated by property filenet.ws.request.tracefile",
		" == Showing the contents of the file indicated by property filenet.ws.listener.tracefile",
		" == Showing the contents of the file indicated by property filenet.ws.request.tracefile",
		" == Clearing WSDL caches",
		" == Class loader helper",
		" == enable POTrackingFilter",
		" == disable POTrackingFilter",
		" == setting system property",
	     " == viewing PE API RPC timing info",
	     " == reset PE API RPC timing info",
		" == help & misc. items"
	};

	/**
	 * Query parameter read by processClassLoaderRequest, also used as the form field name so a
	 * submitted form posts back the same key.
	 */
	private static final String CLASS_NAME = "classname";

	/**
	 * Static, so the first request to compute it fixes the host:port string for every instance and
	 * connection point.
	 */
	private static String m_listenerLocalHost = null;

	/**
	 * Line separator for the info page and the help text.
	 */
	private static String LF = "\r\n";

	/**
	 * Built when the class loads from LF, which must therefore be initialized before this field,
	 * as it is by its position.
	 */
	private static String GENERIC_HELP_STRING =
		LF + "================ HELP FUNCTIONS === " +
		LF	+ "{URLs should be UTF-8 encoded"  +
		LF + "/wc/<WorkflowDefinition>?wf" +
		" == list the XML of the runtime workflow in the current workspace for the default connection point"  +
		LF + "/wc/<WorkflowDefinition>?wsdl" +
		" == list the WSDL of the workflow in the current workspace for the default connection point"  +
		LF + "/wc/<WorkflowDefinition>/<workspaceID>?wf" +
		" == list the XML of the runtime workflow in the indicated workspace for the default connection point"  +
		LF + "/wc/<WorkflowDefinition>/<workspaceID>?wsdl" +
		" == list the WSDL of the workflow in the indicated workspace for the default connection point"  +
		LF + "/wscp<ConnectionPointName>/list" +
		" == list the runtime workflows available for the indicated connection point."  +
		LF + "/wscp<ConnectionPointName>/wc/<WorkflowDefinition>?wf" +
		" == list the XML of the runtime workflow in the current workspace for the indicated connection point"  +
		LF + "/wscp<ConnectionPointName>/wc/<WorkflowDefinition>?wsdl" +
		" == list the WSDL of the workflow in the current workspace for the indicated connection point"  +
		LF + "/wscp<ConnectionPointName>/wc/<WorkflowDefinition>/<workspaceID>?wf" +
		" == list the XML of the runtime workflow in the indicated workspace for the indicated connection point"  +
		LF + "/wscp<ConnectionPointName>/wc/<WorkflowDefinition>/<workspaceID>?wsdl" +
		" == list the WSDL of the workflow in the indicated workspace for the indicated connection point"  +
		LF + "/uddiv2/inquire" +
		LF + "/uddiv2/discovery"  +
		LF + "/_xsd_/<PEServerSchemaname>"  +
		LF + LF +
	  "username and pw can be passed as query string user=<username>&pw=<pw> to the list, wf, or wsdl functions" +
	  " in addition to the /wscp<ConnectionPoint> pathInfo -- this is helpful when CM is not yet configured." +
	  "  For example: http://pehost.example:9080/Workplace/P8BPMWSBroker/wscpSampleCP/listqueues?user=sampleuser&pw=<pw>";


}//WSListenerServlet
