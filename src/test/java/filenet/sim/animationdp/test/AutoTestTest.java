package filenet.sim.animationdp.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.registry.LocateRegistry;
import java.util.List;

import org.junit.Test;

import simulator.WorkflowSimulator;

public class AutoTestTest
{
	/**
	 * One AutoTest worker per scenario file: start it on the simulator, read all events, save them.
	 * The designer marks the first step of every map a start step; work enters at the main map's.
	 */
	@Test
	public void workersRunScenarioFiles() throws Exception
	{
		// Each call makes its own simulator, free port and empty temp folder, so the .dat files
		// checked below come only from this run.
		File out = startSimulator();
		File bad = new File(out, "bad.xml");
		Files.write(bad.toPath(), "no scenario".getBytes());

		Thread good = new AutoTest(0, new File("examples/sim/scenarios/ClaimsSubmap.xml").getCanonicalPath(), out.getPath(), true, true, true, false);
		// Runs alongside the good worker. A file that is not a scenario must leave no .dat file
		// behind, and must not stop the other worker.
		Thread broken = new AutoTest(1, bad.getPath(), out.getPath(), true, true, true, false);
		good.start();
		broken.start();
		// Both joins come before any read, because the .dat files are written by the worker
		// threads.
		good.join();
		broken.join();

		// The output file is the scenario's file name plus .dat. Each line holds time, event, id
		// and step, separated by tabs and ending with a tab.
		List<String> events = Files.readAllLines(new File(out, "ClaimsSubmap.xml.dat").toPath());
		assertEquals("0\tarrive\t1\tClaims/LaunchStep\t", events.get(0));
		assertTrue(events.contains("2400\tcomplete\t2\tClaims/Pay\t"));
		assertTrue(events.get(events.size() - 1).indexOf("\tend\t") > 0);
		assertFalse(new File(out, "bad.xml.dat").exists());
	}

	/** A scenario file whose start tag is split across lines runs like the one-line form. */
	@Test
	public void workerRunsScenarioWithSplitTag() throws Exception
	{
		File out = startSimulator();
		String xml = new String(Files.readAllBytes(Paths.get("examples/sim/scenarios/ClaimsSubmap.xml")), "UTF-8");
		File split = new File(out, "split.xml");
		Files.write(split.toPath(), xml.replace("<SimulationScenario ", "<SimulationScenario\n").getBytes("UTF-8"));

		Thread worker = new AutoTest(0, split.getPath(), out.getPath(), true, false, true, false);
		worker.start();
		worker.join();
		assertTrue(new File(out, "split.xml.dat").exists());
	}

	/** Starts a simulator on a free port, points AutoTest at it and gives an empty output folder. */
	private static File startSimulator() throws Exception
	{
		int port;
		// A free port is found by binding port 0 and closing the socket. The RMI registry then
		// takes that port and binds the simulator under the name it is looked up by.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		LocateRegistry.createRegistry(port).rebind("WorkflowSimulator", new WorkflowSimulator("localhost:" + port));
		AutoTest.getSimEngine("localhost", Integer.toString(port));
		return Files.createTempDirectory("autotest").toFile();
	}
}
