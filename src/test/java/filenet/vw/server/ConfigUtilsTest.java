/*
 * Serves HTTP from the JDK's HttpServer on a free loopback port. "/IOR/ping" gets 200 with "pong";
 * any other path gets 404 with "no page <path>". One test runs ConfigUtils.main with three
 * parallel threads and counts "pong" lines in the captured standard output. The other provokes a
 * 404 and checks that getHttpServerError carries the server's body text.
 */
package filenet.vw.server;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import filenet.vw.api.VWException;

public class ConfigUtilsTest
{
	private static HttpServer serve() throws Exception
	{
		// Port 0 lets the system pick a free port; the tests read it back through
		// getAddress().getPort().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			boolean ping = ex.getRequestURI().getPath().equals("/IOR/ping");
			byte[] body = (ping ? "pong" : "no page " + ex.getRequestURI().getPath()).getBytes("UTF-8");
			// The length is sent up front, and try-with-resources closes the body, which ends the
			// exchange.
			ex.sendResponseHeaders(ping ? 200 : 404, body.length);
			try (OutputStream os = ex.getResponseBody())
			{
				os.write(body);
			}
		});
		server.start();
		return server;
	}

	@Test
	public void fetchesTheURLOncePerThread() throws Exception
	{
		HttpServer server = serve();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// Output is captured; the finally block restores System.out and stops the server even if
		// main throws.
		System.setOut(new PrintStream(out, true));
		try
		{
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/IOR/ping";
			ConfigUtils.main(new String[] { "/url", url, "/nthreads=3", "/parallel" });
		}
		finally
		{
			System.setOut(old);
			server.stop(0);
		}
		String s = out.toString();
		// With limit -1, split keeps trailing empty pieces, so n occurrences give n+1 pieces.
		// Three pongs give 4 pieces, and 4 - 1 = 3. Only pongs at the start of a line are counted.
		assertEquals(s, 3, s.split("\npong", -1).length - 1);
		assertTrue(s, s.contains("GetURL[2]"));
	}

	@Test
	public void reportsTheServersErrorText() throws Exception
	{
		HttpServer server = serve();
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/IOR/x").openConnection();
		try
		{
			// The 404 makes getInputStream throw, so the catch block receives both the exception
			// and the open connection.
			conn.getInputStream();
			fail();
		}
		catch (Exception e)
		{
			VWException ex = ConfigUtils.getHttpServerError(e, conn);
			assertTrue(ex.getMessage(), ex.getMessage().contains("no page /IOR/x"));
		}
		finally
		{
			server.stop(0);
		}
	}
}
