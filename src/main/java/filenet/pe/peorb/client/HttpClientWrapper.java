/*
 * Creates Apache HttpClient instances from one shared connection setup. When the class loads, it
 * reads socket and connection-pool settings from system properties. It then builds shared
 * HttpParams and a scheme registry for http on port 80 and https on port 443. If that setup
 * throws, the failure is recorded, and every later constructor call rethrows it. Each instance
 * owns its own pooled thread-safe connection manager and client, sets GHTTPCLIENT_STATUS to "OK"
 * when built, and releases its pool through cleanup.
 */
package filenet.pe.peorb.client;

import filenet.vw.api.VWException;
import filenet.vw.base.JVMSystemConstants;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class HttpClientWrapper {
	/////////////////////////////////////////////////////////////////////////////////
	static private boolean useTcpNoDelay = true;

	static private boolean staleConnectionCheck = false;

	static private int socketTimeout = 0; // in millisecs; 0 =>no timeout else
										  // timeout in millisecs

	static private int socketBufferSize = 8192; // in bytes

	static private int maxTotalConnections = 300; // maximum connections for all hosts

	static private int maxConnectionsPerRoute = 100; // maximum connections per host

	static {
		// Overrides the defaults above with system properties named by the HttpClient parameter
		// keys. This block must run before the context block further down, which copies these
		// values into the shared params.
		staleConnectionCheck = Boolean.parseBoolean(JVMSystemConstants.GetPrivilegedSystemPropertyWithDefault(org.apache.http.params.CoreConnectionPNames.STALE_CONNECTION_CHECK,
						"false"));

		useTcpNoDelay = Boolean.parseBoolean(JVMSystemConstants.GetPrivilegedSystemPropertyWithDefault(org.apache.http.params.CoreConnectionPNames.TCP_NODELAY,
						"true"));

		socketTimeout = (int) JVMSystemConstants.GetLongPrivilegedSystemPropertyWithDefault(org.apache.http.params.CoreConnectionPNames.SO_TIMEOUT,
						0);

		// With the property unset this gives 0, which replaces the 8192 initializer.
		socketBufferSize = (int) JVMSystemConstants.GetLongPrivilegedSystemPropertyWithDefault(org.apache.http.params.CoreConnectionPNames.SOCKET_BUFFER_SIZE,
						0);

		// Both pool limits are cast from long to int, so a property value outside the int range
		// wraps around.
		maxTotalConnections = (int) JVMSystemConstants.GetLongPrivilegedSystemPropertyWithDefault(org.apache.http.conn.params.ConnManagerPNames.MAX_TOTAL_CONNECTIONS,
						300);

		maxConnectionsPerRoute = (int) JVMSystemConstants.GetLongPrivilegedSystemPropertyWithDefault(org.apache.http.conn.params.ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE,
						100);

	}

	/////////////////////////////////////////////////////////////////////////////////
	static class FnHostnameVerifier implements HostnameVerifier {
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	}

	/**
	 * A single shared exception. The static block sets its cause once, and every constructor
	 * throws this same object after a failed setup.
	 */
	private static Exception FAILED_HTTPCLIENT_INIT = new Exception(
			"Failed to initialized HTTP Client");

	/**
	 * These must be declared above the static block that fills them. Their "= null" initializers
	 * run in source order and would otherwise erase the built values.
	 */
	private static HttpParams GHTTPPARAMS = null;

	private static SchemeRegistry GSCHEMEREGISTRY = null;

	private static void EstablishHTTPClientContext() throws Exception {
		// default trust managers validate the server certificate chain
		javax.net.ssl.SSLContext sslcontext = javax.net.ssl.SSLContext.getInstance("TLS");

		sslcontext.init(null, null, null);

		// Every https connection uses this TLS context together with the browser-compatible
		// hostname check.
		SSLSocketFactory sf = new SSLSocketFactory(sslcontext);
		sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

		GHTTPPARAMS = new BasicHttpParams();

		GHTTPPARAMS.setBooleanParameter(
				org.apache.http.params.CoreConnectionPNames.STALE_CONNECTION_CHECK,
				staleConnectionCheck);

		// true => Disables Nagle's algorithm
		GHTTPPARAMS.setBooleanParameter(
				org.apache.http.params.CoreConnectionPNames.TCP_NODELAY, useTcpNoDelay);

		// value in millisecs
		GHTTPPARAMS.setIntParameter(org.apache.http.params.CoreConnectionPNames.SO_TIMEOUT,
				socketTimeout);

		// values in bytes
		GHTTPPARAMS.setIntParameter(org.apache.http.params.CoreConnectionPNames.SOCKET_BUFFER_SIZE,
				socketBufferSize);

		// Pool limits for total connections across all hosts and for each route, taken from the
		// values read at class load.
		ConnManagerParams.setMaxTotalConnections(GHTTPPARAMS, maxTotalConnections);

		ConnManagerParams.setMaxConnectionsPerRoute(GHTTPPARAMS, new ConnPerRouteBean(
				maxConnectionsPerRoute));

		GSCHEMEREGISTRY = new SchemeRegistry();
		GSCHEMEREGISTRY.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		GSCHEMEREGISTRY.register(new Scheme("https", sf, 443));
	}

	/**
	 * Set to false by the block below when EstablishHTTPClientContext throws anything, for example
	 * when TLS is not available.
	 */
	private static boolean GINIT_OK = true;
	static {
		try {
			EstablishHTTPClientContext();
		} catch (java.lang.Throwable t) {
			FAILED_HTTPCLIENT_INIT.initCause(t);
			GINIT_OK = false;
		}
	}

	public void cleanup() {
		// Shuts down only this instance's connection manager; the shared params and scheme
		// registry stay usable by new instances.
		if (GHTTPCLIENT != null)
			if (GHTTPCLIENT.getConnectionManager() != null)
				GHTTPCLIENT.getConnectionManager().shutdown();
	}
	/////////////////////////////////////////////////////////////////////////////////
	private DefaultHttpClient GHTTPCLIENT = null;

	public String GHTTPCLIENT_STATUS = null;

	protected HttpClientWrapper() throws Throwable {
		try {
			if (!GINIT_OK) {
				throw FAILED_HTTPCLIENT_INIT;
			}

			// Each wrapper gets its own pool, so the connection limits apply per instance, while
			// params and registry are shared.
			ClientConnectionManager cm = new ThreadSafeClientConnManager(GHTTPPARAMS,
					GSCHEMEREGISTRY);

			GHTTPCLIENT = new DefaultHttpClient(cm, GHTTPPARAMS);

			// After every response the connection goes back to the pool as reusable, whatever the
			// response headers say.
			GHTTPCLIENT.setReuseStrategy(new ConnectionReuseStrategy() {
				@Override
				public boolean keepAlive(HttpResponse response, HttpContext context) {
					return true;
				}
			});

			GHTTPCLIENT.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler());

			GHTTPCLIENT_STATUS = "OK";
		} catch (Throwable t) {
			// Prints the stack trace, records the full description, then rethrows the original
			// Throwable unchanged to the caller.
			t.printStackTrace();
			GHTTPCLIENT_STATUS = "EXCEPTION:" + VWException.DescribeThrowableCompletely(t);
			throw t;
		}
	}

	/**
	 * Returns the client built by the constructor. After cleanup it is still returned, but its
	 * pool has been shut down.
	 */
	protected HttpClient getHttpClient() {
		return GHTTPCLIENT;
	}
	/////////////////////////////////////////////////////////////////////////////////
}
