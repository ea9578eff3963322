/*
 * Drives the simulation SOAP service directly against a WorkflowSimulator exported through an RMI
 * registry on a free port. request() builds proxy servlet objects that carry HTTP Basic
 * credentials, which the session info checks before it is attached to the service. The scenario
 * test starts a run, polls its status until it leaves state 1, and drains its data. It then checks
 * the run published for the user, deletes it, and confirms that bad ids and a second delete arrive
 * as SOAP faults. Faults carry a base64-serialized exception, which fault() turns back into an
 * object.
 */
package filenet.sim.appserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.vw.api.VWException;
import filenet.vw.soap.util.VWSOAPUtils;
import filenet.ws.listener.WebAppFixture;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.registry.LocateRegistry;
import java.util.Base64;
import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.soap.SOAPException;
import org.junit.Test;

import simulator.WorkflowSimulator;
import simulator.publisher.VWSIMPAQueryResult;
import simulator.util.VWSIMException;

public class VWSIMSOAPServiceTest
{
	/** A request of a session signed on with HTTP Basic, as the web client's data store takes it. */
	private static HttpServletRequest request(final String user, final String pw)
	{
		// This map backs the session proxy: getAttribute reads it and setAttribute writes it, and
		// every other session method returns null.
		final HashMap attrs = new HashMap();
		final HttpSession session = (HttpSession)Proxy.newProxyInstance(HttpSession.class.getClassLoader(), new Class[] {HttpSession.class},
			(p, m, a) -> m.getName().equals("getAttribute") ? attrs.get(a[0]) : m.getName().equals("setAttribute") ? attrs.put(a[0], a[1]) : null);
		// The request proxy answers getSession with that session, and getHeader("Authorization")
		// with "Basic " plus the base64 of "user:pw"; every other call returns null.
		return (HttpServletRequest)Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class[] {HttpServletRequest.class},
			(p, m, a) -> m.getName().equals("getSession") ? session
				: m.getName().equals("getHeader") && "Authorization".equals(a[0]) ? "Basic " + Base64.getEncoder().encodeToString((user + ":" + pw).getBytes()) : null);
	}

	private static Object fault(SOAPException e)
	{
		// The fault message is a base64 string of a serialized object, which this decodes back
		// into the thrown exception.
		return VWSOAPUtils.base64ObjectDeserializer(e.getMessage());
	}

	/**
	 * The 10-second timeout turns a client that keeps retrying against the sign-on page into a
	 * test failure rather than a hang.
	 */
	@Test(timeout = 10000)
	public void callFailsWhenTheServerKeepsAnsweringWithItsSignOnPage() throws Exception
	{
		com.sun.net.httpserver.HttpServer server = WebAppFixture.signOnPageServer();
		try
		{
			VWSIMSOAPUtils.invoke("http://localhost:" + server.getAddress().getPort() + "/web/vwsimsoapservlet", "getStatus",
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
	public void simulationServiceRunsAScenario() throws Exception
	{
		int port;
		// Binding to port 0 picks a free port, and closing the socket releases it for the registry
		// created just after.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// The simulator is named after host:port, and the service reaches it through the matching
		// rmi URL.
		LocateRegistry.createRegistry(port).rebind("WorkflowSimulator", new WorkflowSimulator("localhost:" + port));
		VWSIMSOAPService svc = new VWSIMSOAPService("rmi://localhost:" + port + "/WorkflowSimulator");
		VWSIMSOAPSessionInfo ses = new VWSIMSOAPSessionInfo();
		// The servlet context is passed as null; the credentials come only from the Basic header
		// of the proxy request.
		ses.verifyCredentials((ServletContext)null, request("jdoe", "jdoePW"), null);
		svc.setContext(VWSIMSOAPService.PEREGRINE_SESSION, ses);

		String xml = new String(Files.readAllBytes(Paths.get("examples/sim/scenarios/ClaimsBusyDay.xml")), "UTF-8");
		String id = svc.startSimulation(xml, "<SimulationOptions System=\"localhost\" Region=\"1\" Name=\"busy\"/>");
		// Simulation ids are expected to begin with the simulator's host:port followed by "[__]".
		assertTrue(id, id.startsWith("localhost:" + port + "[__]"));
		// Status 1 is treated as still running, and the run is expected to end in status 2.
		while (svc.getStatus(id) == 1)
			Thread.sleep(50);
		assertEquals(2, svc.getStatus(id));
		int n = 0;
		// Batches of up to 100 rows are read until the service returns null, and the row counts
		// are summed.
		for (byte[][] d; (d = svc.readSimulationData(id, "test", 100)) != null; )
			n += d.length;
		assertTrue(n > 40);
		assertTrue(svc.getStatistics(id).indexOf("Arrived=\"40\"") > 0);

		// the scenario collects analysis data, so the run is published for its user
		Thread.sleep(300);
		// With a page size of 1, the single published run is returned with a null continuation
		// token.
		byte[] page = svc.getPublishedSimulations("jdoe", null, 1);
		VWSIMPAQueryResult result = (VWSIMPAQueryResult)new ObjectInputStream(new ByteArrayInputStream(page)).readObject();
		assertEquals(id, result.getPublishedSimulations()[0].getId());
		assertNull(result.getToken());
		// The service takes the published entries as a Java-serialized array, built by bytes().
		svc.deletePublishedData(bytes(result.getPublishedSimulations()));
		// After the delete, even a page of 5 must come back empty.
		assertEquals(0, ((VWSIMPAQueryResult)new ObjectInputStream(new ByteArrayInputStream(svc.getPublishedSimulations("jdoe", null, 5))).readObject()).getPublishedSimulations().length);

		try {
			// An unknown id comes back as a VWException with key sim.appserver.InvalidId.
			svc.getStatus("no-such-simulation");
			fail();
		}
		catch (SOAPException e) {
			assertEquals("sim.appserver.InvalidId", ((VWException)fault(e)).getKey());
		}
		try {
			// An id with this simulator's prefix but an unknown run number gets past the id check
			// and faults with the simulator's own VWSIMException.
			svc.stopSimulation("localhost:" + port + "[__]99");
			fail();
		}
		catch (SOAPException e) {
			assertTrue(fault(e) instanceof VWSIMException);
		}
		try {
			// Deleting the same entries a second time must fault.
			svc.deletePublishedData(bytes(result.getPublishedSimulations()));
			fail();
		}
		catch (SOAPException e) {
			assertNotNull(e.getMessage());
		}
	}

	private static byte[] bytes(Object o) throws Exception
	{
		// Plain Java serialization, the format the service expects for deletePublishedData.
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		java.io.ObjectOutputStream os = new java.io.ObjectOutputStream(b);
		os.writeObject(o);
		os.close();
		return b.toByteArray();
	}
}
