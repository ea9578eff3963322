/*
 * Runs the Case Analyzer node end to end with auto start on. The first start is refused until the
 * engine has been run once with -upgrade; auto start then launches it as a child process. The test
 * works that process over RMI, checking statistics, one job at a time, region pruning and console
 * messages, then stops the node. A second test round-trips PANodeUtil tokens.
 */
package filenet.vw.apps.taskman.pa;

import static org.junit.Assert.*;

import filenet.pa.admin.IPAAdministration;
import filenet.pa.admin.PAAdministration;
import filenet.pa.admin.PAStatisticsSnapShot;
import filenet.pa.publisher.PublisherStatisticsSnapShot;
import filenet.pa.util.PAException;
import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.TaskmanFixture;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.message.VWConsoleMsgTableModel;

import java.util.HashMap;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The analyzer node starts the analyzer engine stand-in as a child process and works it over RMI.
 */
public class PANodeTest
{
	@Test
	public void autoStartUpgradeOperateAndStop() throws Exception
	{
		TaskmanFixture f = new TaskmanFixture(18881, "<TaskManager><CaseAnalyzer AutoStart=\"true\"/></TaskManager>");
		VWTaskCore core = VWTaskCore.getInstance();
		core.setAutoMode(true);
		core.init(f.m_propertiesPath);
		PANode node = (PANode) core.getRootNode().getChildAt(0);
		assertTrue(node.getAutoStartEnabled());

		// a database older than the engine is refused in auto mode (engine exit code 2)
		try
		{
			node.start();
			fail();
		}
		catch (VWException e)
		{
			assertEquals("filenet.vw.apps.taskman.pa.PANode.PADBNeedsToBeUpgraded", e.getKey());
		}
		assertFalse(node.isStarted());
		// The upgrade run in a child JVM must exit with 0 before auto start can succeed.
		assertEquals(0, f.runEngine("-tm", "-upgrade"));

		assertTrue(core.autoStart());
		assertTrue(node.isStarted());
		IPAAdministration pa = node.getPAAdministration();
		PAStatisticsSnapShot stats = pa.getStatistics();
		assertEquals(5, stats.getCurrentJob());
		// Regions 1 and 3 are the ones listed in the fixture's peeventlogs.csv.
		assertArrayEquals(new Integer[] { 1, 3 }, stats.getConnectedRegions());
		// the events of the connected regions are published, an unreadable one quarantined
		PublisherStatisticsSnapShot published = stats.getPublisherStats();
		assertEquals(2, published.getPEEventsPublishedSinceStart());
		assertEquals(1, published.getNumberOfPEQuarantinedEvents());
		assertEquals(2f, published.getAvgDatabaseUpdatesPerInterval(), 0f);
		assertEquals(Long.valueOf(2), pa.getTableSizes().get("PA_EVENTS"));

		// the engine's messages come back to the node's console
		pa.processCubes();
		waitForMessage(core, "Cube processing completed");

		// one job at a time; pruning can be stopped
		pa.pruneEvents();
		try
		{
			pa.processCubes();
			fail();
		}
		catch (PAException e)
		{
			assertEquals("pa.admin.PAAdministration.Busy", e.getKey());
		}
		pa.stopPruneEvents();
		waitForMessage(core, "Event pruning stopped");

		try
		{
			pa.pruneIsolatedRegion(9);
			fail();
		}
		catch (PAException e)
		{
			assertEquals("pa.admin.PAAdministration.UnknownRegion", e.getKey());
		}
		// Waits for the engine to go idle before starting the next job, since a second job is
		// refused with Busy while one runs.
		waitForIdle(pa);
		pa.pruneIsolatedRegion(3);
		waitForMessage(core, PAAdministration.STR_PRUNE_REGION_COMPLETED);
		waitForIdle(pa);
		assertArrayEquals(new Integer[] { 1 }, pa.getStatistics().getConnectedRegions());
		HashMap sizes = pa.getTableSizes();
		assertEquals(Long.valueOf(2), sizes.get("PA_EVENTLOGS"));

		node.stop();
		assertFalse(node.isStarted());
		// The child process may outlive stop, so the loop polls lookupProcess up to 50 times, 200
		// ms apart.
		for (int i = 0; i < 50 && node.lookupProcess() != null; i++)
			Thread.sleep(200);
		assertNull(node.lookupProcess());
		core.setAutoMode(false);
	}

	@Test
	public void tokensRoundTripAndForeignTokensAreRefused() throws Exception
	{
		PANodeUtil util = new PANodeUtil();
		String token = util.getEString("sa", "pw");
		assertEquals("sa", util.getDString(token).getName());
		assertEquals("pw", util.getDString(token).getPassword());
		assertNull(util.getDString(""));
		// An empty string, and a string that getEString did not produce, both come back null
		// rather than throwing.
		assertNull(util.getDString("bm90IGEgdG9rZW4gYXQgYWxsIG5vdCBhIHRva2Vu"));
	}

	static void waitForIdle(IPAAdministration pa) throws Exception
	{
		// Polls every 200 ms, at most 50 times, until the current job reads 5; on timeout it
		// returns silently.
		for (int i = 0; i < 50 && pa.getStatistics().getCurrentJob() != 5; i++)
			Thread.sleep(200);
	}

	static void waitForMessage(VWTaskCore core, String text) throws Exception
	{
		VWConsoleMsgTableModel model = core.getConsoleModel();
		for (int i = 0; i < 50; i++)
		{
			// Running an empty task on the event thread and waiting for it lets console messages
			// already queued there reach the model before its rows are read.
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
				}
			});
			for (int r = 0; r < model.getRowCount(); r++)
				if (model.getMessageAt(r).getMessage().startsWith(text))
					return;
			Thread.sleep(200);
		}
		fail("no console message " + text);
	}
}
