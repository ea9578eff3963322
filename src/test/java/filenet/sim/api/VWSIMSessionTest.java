/*
 * Runs the simulation client API end to end. It puts an RMI-registered simulator and a Jetty
 * server hosting VWSIMServlet in place, logs on by basic auth to get a session cookie, and hands
 * that cookie to the IDM factory. It then creates and runs a simulation, reads its events, and
 * pages through and deletes the published results.
 */
package filenet.sim.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.filenet.apiimpl.core.CEDomain;

import filenet.sim.appserver.VWSIMServlet;
import filenet.vw.api.VWException;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.util.Base64;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.Test;

import simulator.WorkflowSimulator;
import simulator.publisher.VWSIMPAQueryResult;
import simulator.publisher.VWSIMPublishedSimulation;

public class VWSIMSessionTest
{
	private static final String SCENARIO = "{D0C00000-0000-4000-8000-000000005001}";
	private static final String SIMULATION = "{D0C00000-0000-4000-8000-000000005003}";

	/**
	 * The client API over VWSIMServlet: create a simulation from the library documents, run it,
	 * page through and delete its published data. The simulator runs where the site preferences
	 * point.
	 */
	@Test
	public void simulationFromLibraryDocuments() throws Exception
	{
		// The seeded site preference holds host:port; the registry is created on that port and the
		// simulator is bound there under the name WorkflowSimulator.
		String host = CEDomain.get().seed("siteprefs.OS1.Workplace.simulatorEngineHost");
		LocateRegistry.createRegistry(Integer.parseInt(host.substring(host.indexOf(':') + 1))).rebind("WorkflowSimulator", new WorkflowSimulator(host));
		// Port 0 lets Jetty pick a free port, read back from the first connector once the server
		// is started.
		Server server = new Server(0);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/Workplace");
		context.setResourceBase(Files.createTempDirectory("vwsim").toString());
		context.addServlet(VWSIMServlet.class, "/vwsimsoapservlet");
		server.setHandler(context);
		server.start();
		try {
			String base = "http://localhost:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort() + "/Workplace/";
			HttpURLConnection logon = (HttpURLConnection)new URL(base + "vwsimsoapservlet").openConnection();
			logon.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("jdoe:jdoePW".getBytes()));
			logon.setDoOutput(true);
			// Closing the empty output stream sends a POST with no body; reading the response code
			// makes Set-Cookie available.
			logon.getOutputStream().close();
			logon.getResponseCode();
			// Only the name=value part of the cookie is kept and passed on as the session id.
			String cookie = logon.getHeaderField("Set-Cookie").split(";")[0];
			VWIDMBaseFactory.instance(new VWCommandLineArgs(new String[] {"/webApp", "WORKPLACE", "/baseURL", base, "/sessionId", cookie,
				"/ceURI", "http://localhost:18300/wsi", "/name", "jdoe", "/pw", "jdoePW"}));
			VWSIMSession session = new VWSIMSession();

			IVWSIMSimulation sim = session.createSimulation("BusyRun", "", "PEServer", 1, SCENARIO, "OS1", SIMULATION);
			assertEquals("ClaimsBusyDay", session.getScenario("OS1", SCENARIO).getScenarioDefinition().getName());
			String id = sim.start();
			// The run id is expected to start with the simulator host followed by [__].
			assertTrue(id, id.startsWith(host + "[__]"));
			int events = 0;
			// readData gives null once the run is over; an empty batch means nothing new yet, so
			// the loop waits 100 ms before polling again, and events counts every row read.
			for (byte[][] data; (data = sim.readData("test", 100)) != null; events += data.length)
				Thread.sleep(data.length == 0 ? 100 : 0);
			assertEquals(2, sim.getStatus());
			assertTrue(events > 40);

			// the simulation document enables publishing, so a second run gives two pages of one
			session.createSimulation("BusyRun2", "", "PEServer", 1, SCENARIO, "OS1", SIMULATION).start();
			// Polls at most 100 times, 100 ms apart, until the query reports both published runs.
			for (int i = 0; i < 100 && session.getPAQueryResult("jdoe", 5).getPublishedSimulations().length < 2; i++)
				Thread.sleep(100);
			VWSIMPAQueryResult page = session.getPAQueryResult("jdoe", 1);
			// With page size 1 and two runs, the first page's token leads to the second, whose
			// null token ends paging.
			VWSIMPAQueryResult next = session.getNextPAQueryResult(page.getToken(), 1);
			assertNull(next.getToken());
			session.deletePublishedData(new VWSIMPublishedSimulation[] {page.getPublishedSimulations()[0], next.getPublishedSimulations()[0]});
			assertEquals(0, session.getPAQueryResult("jdoe", 5).getPublishedSimulations().length);

			try {
				// An unknown document id must raise VWException.
				session.getSimulation("OS1", "{D0C00000-0000-4000-8000-000000009999}");
				fail();
			}
			catch (VWException e) {
			}
		}
		finally {
			// Runs even when an assertion fails, so the factory is released and the server stopped
			// either way.
			VWIDMBaseFactory.release();
			server.stop();
		}
	}
}
