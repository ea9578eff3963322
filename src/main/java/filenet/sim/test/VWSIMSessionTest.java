/*
 * Drives the simulation client API from the command line in two independent optional parts. With a
 * scenario document ID it prints the scenario and can create a simulation. It then optionally runs
 * it, drains its event data, prints status and statistics, and publishes. With a user it pages
 * through that user's published simulations and optionally deletes all of them.
 */
package filenet.sim.test;

import filenet.sim.api.IVWSIMScenario;
import filenet.sim.api.IVWSIMSimulation;
import filenet.sim.api.VWSIMSession;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.util.ArrayList;

import simulator.publisher.VWSIMPAQueryResult;
import simulator.publisher.VWSIMPublishedSimulation;

/**
 * Command-line start of the simulation client API (VWSIMSession) over the web client's
 * repository factory. Arguments: the factory settings (/webApp WORKPLACE /baseURL /token
 * /sessionId /ceURI /name /pw), /libId, and
 *   /scenarioDocId id [/simDocId id /simName n /system s /region r [/run [/stop] [/publish]]]
 *                                           create (run, stop, publish) a simulation,
 *   /user u [/max n] [/delete]              page through (and delete) published data.
 */
public class VWSIMSessionTest
{
	public static void main(String[] args)
	{
		try {
			VWCommandLineArgs c = new VWCommandLineArgs(args);
			// The factory is set up from the arguments before the session is created.
			VWIDMBaseFactory.instance(c);
			VWSIMSession session = new VWSIMSession();
			String lib = c.getParameter("libId");
			String scenarioDocId = c.getParameter("scenarioDocId");
			if (scenarioDocId != null) {
				IVWSIMScenario scenario = session.getScenario(lib, scenarioDocId);
				System.out.println("Scenario " + scenario.getName() + ": " + scenario.getScenarioDefinition().getName());
				String simDocId = c.getParameter("simDocId");
				if (simDocId != null) {
					// When arguments are left out, the name defaults to "simulation", the region
					// to 1 and the description to an empty string.
					IVWSIMSimulation sim = session.createSimulation(c.getParameter("simName", "simulation"), "", c.getParameter("system"),
						c.getIntParameter("region", 1), scenarioDocId, lib, simDocId);
					System.out.println("Simulation " + sim.getName() + " created in " + simDocId);
					System.out.println("Simulation document: " + session.getSimulation(lib, simDocId).getName());
					if (c.isPresent("run")) {
						System.out.println("Started " + sim.start());
						if (c.isPresent("stop"))
							sim.stop();
						// Each read asks for up to 500 events under this reader name. An empty
						// batch waits 200 ms before retrying, and null ends the loop. For example,
						// batches of 500, 0 and 120 followed by null give n = 620.
						int n = 0;
						for (byte[][] data; (data = sim.readData("VWSIMSessionTest", 500)) != null; n += data.length)
							Thread.sleep(data.length == 0 ? 200 : 0);
						System.out.println("Status " + sim.getStatus() + ", " + n + " events: " + sim.getStatistics());
						if (c.isPresent("publish"))
							sim.startPublish();
					}
				}
			}
			String user = c.getParameter("user");
			if (user != null) {
				// The page size defaults to 2.
				int max = c.getIntParameter("max", 2);
				ArrayList all = new ArrayList();
				VWSIMPAQueryResult page = session.getPAQueryResult(user, max);
				while (page != null) {
					VWSIMPublishedSimulation[] sims = page.getPublishedSimulations();
					System.out.println("Page of " + sims.length + ":");
					for (int i = 0; i < sims.length; i++) {
						System.out.println("  " + sims[i] + " " + sims[i].getStatistics());
						all.add(sims[i]);
					}
					// A page with a null token is the last one; otherwise the token fetches the
					// next page.
					page = (page.getToken() == null) ? null : session.getNextPAQueryResult(page.getToken(), max);
				}
				if (c.isPresent("delete")) {
					// Deletion happens once, after every page has been listed, and covers all of
					// the simulations collected.
					session.deletePublishedData((VWSIMPublishedSimulation[])all.toArray(new VWSIMPublishedSimulation[all.size()]));
					System.out.println("Deleted " + all.size());
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			// Any exception ends the run with exit code 1, and a normal finish ends it with 0.
			// System.exit also stops any threads still running.
			System.exit(1);
		}
		System.exit(0);
	}
}
