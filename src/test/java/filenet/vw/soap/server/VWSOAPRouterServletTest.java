/*
 * Checks the SOAP router servlet that lets a VWSession act as the web user whose session cookie it
 * carries. A Basic-authenticated request to the web application yields a cookie, which goes into
 * the sessionId system property before the logon. The session then works as jdoe in region 1, and
 * a cookie without a signed-on session is refused. Two further tests check that a server answering
 * only with its sign-on page ends in a VWException, and that the base64 fault encoding reads back
 * exceptions and nothing else.
 */
package filenet.vw.soap.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.soap.util.VWSOAPUtils;
import filenet.ws.listener.WebAppFixture;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * VWSOAPTest's job through the SOAP router: a VWSession on http...vwsoaprouter?CP1 works as the
 * signed-on workplace user of the web session whose cookie it carries.
 */
public class VWSOAPRouterServletTest
{
	/**
	 * The query string names connection point CP1.
	 */
	static final String ROUTER = WebAppFixture.BASE + "/vwsoaprouter?CP1";

	@BeforeClass
	public static void start() throws Exception
	{
		WebAppFixture.start();
	}

	@Test(timeout = 10000)
	public void callFailsWhenTheServerKeepsAnsweringWithItsSignOnPage() throws Exception
	{
		com.sun.net.httpserver.HttpServer server = WebAppFixture.signOnPageServer();
		try
		{
			// Expects a VWException rather than an endless retry, with the 10-second timeout as
			// the backstop.
			filenet.vw.soap.util.VWSOAPUtils.invoke("http://localhost:" + server.getAddress().getPort() + "/web/vwsoaprouter", "logon",
				null, null, null, null, "JSESSIONID=1");
			fail();
		}
		catch (VWException e)
		{
		}
		finally
		{
			server.stop(0);
		}
	}

	@Test
	public void clientApiThroughTheSoapRouter() throws Exception
	{
		// the workplace sign-on (Basic authentication) starts the web session
		String cookie = WebAppFixture.http(WebAppFixture.BASE + "/P8BPMWSBroker/admin/stats", null, null, "jdoe:jdoePW")[2];
		System.setProperty("sessionId", cookie.split(";")[0]);
		VWSession ses = new VWSession();
		// The name and password given here do not decide the user; the web session does, so the
		// user reads back as jdoe.
		ses.logon("name", "password", ROUTER);
		assertEquals(1, ses.getIsolatedRegion());
		assertEquals("jdoe", ses.fetchCurrentUserInfo().getName());
		assertTrue(Arrays.asList(ses.fetchQueueNames(23)).contains("Inbox"));
		assertTrue(ses.fetchUsers(100, true).toString().contains("asmith"));
		ses.logoff();

		// without a signed-on web session the router refuses
		System.setProperty("sessionId", "JSESSIONID=none");
		try
		{
			new VWSession().logon("name", "password", ROUTER);
			fail();
		}
		catch (VWException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("Credentials are not available"));
		}
		finally
		{
			// Cleared in finally so later tests do not send this cookie.
			System.clearProperty("sessionId");
		}
	}

	@Test
	public void faultStringReadsBackOnlyAnException() throws Exception
	{
		VWException e = new VWException("k", "No simulator");
		e.setCause(new java.rmi.ConnectException("refused", new java.net.ConnectException("c")));
		// A serialize and deserialize round trip keeps the message and the two-level cause chain.
		VWException back = (VWException) VWSOAPUtils.base64ObjectDeserializer(VWSOAPUtils.base64ObjectSerializer(e));
		assertEquals("No simulator", back.getMessage());
		assertTrue(back.getCause().getCause() instanceof java.net.ConnectException);
		// A serialized object that is not an exception reads back as null.
		assertNull(VWSOAPUtils.base64ObjectDeserializer(VWSOAPUtils.base64ObjectSerializer(new java.util.Date(0))));
	}
}
