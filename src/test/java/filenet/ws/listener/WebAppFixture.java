package filenet.ws.listener;

import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowDefinition;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The web application (Jetty, src/main/webapp) with the process-engine stand-in in this JVM:
 * web on -Dtest.webapp.port (18520), engine on the next port (region 1 of connection point
 * CP1), RMI on the one after. OrderWF
 * (examples/ws/OrderWF.xml) is transferred once.
 */
public class WebAppFixture
{
	public static final int PORT = Integer.getInteger("test.webapp.port", 18520).intValue();
	public static final String BASE = "http://localhost:" + PORT + "/web";
	public static final String CEURI = "iiop://localhost:18523/FileNet/Engine";
	private static VWSession g_session;

	public static synchronized VWSession start() throws Exception
	{
		if (g_session != null)
			return g_session;
		System.setProperty("peserver.http.ports", Integer.toString(PORT + 1));
		System.setProperty("peserver.rmi.port", Integer.toString(PORT + 2));
		System.setProperty("ceseed.region.1.port", Integer.toString(PORT + 1));
		System.setProperty("java.security.auth.login.config", "stubs/jaas.conf");
		peserver.PEServer.main(new String[0]);
		appserver.WebAppServer.start(PORT, "/web", "src/main/webapp");
		g_session = new VWSession();
		g_session.setBootstrapCEURI(CEURI);
		g_session.logon("PEAdmin", "PEAdminPW", "CP1");
		g_session.transfer(VWWorkflowDefinition.readFromFile("examples/ws/OrderWF.xml"), "OrderWF", false, true);
		return g_session;
	}

	/**
	 * {status, body} of a request; with a body it is a POST of text/xml with the SOAPAction (if any).
	 */
	public static String[] http(String url, String soapAction, String body, String basicAuth) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (basicAuth != null)
			c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString(basicAuth.getBytes()));
		if (body != null)
		{
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			if (soapAction != null)
				c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			OutputStream out = c.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		int status = c.getResponseCode();
		InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		for (int b; in != null && (b = in.read()) != -1;)
			buf.write(b);
		String cookie = c.getHeaderField("Set-Cookie");
		return new String[] { Integer.toString(status), buf.toString("UTF-8"), cookie };
	}

	public static String envelope(String header, String body)
	{
		return "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">" + (header == null ? "" : "<s:Header>" + header + "</s:Header>")
			+ "<s:Body>" + body + "</s:Body></s:Envelope>";
	}

	/** A web server that answers every request with its sign-on page, a form that submits itself. */
	public static com.sun.net.httpserver.HttpServer signOnPageServer() throws Exception
	{
		com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("localhost", 0), 0);
		server.createContext("/", x -> {
			x.getRequestBody().readAllBytes();
			byte[] page = "<html><body><form name=\"AUTOSUBMIT\"></form></body></html>".getBytes("UTF-8");
			x.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
			x.sendResponseHeaders(200, page.length);
			x.getResponseBody().write(page);
			x.close();
		});
		server.start();
		return server;
	}
}
