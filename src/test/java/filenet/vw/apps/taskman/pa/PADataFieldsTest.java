/*
 * Sets up a task manager from a fresh upgraded configuration, then uses its analyzer node to
 * expose, change, export and import data fields. The same node's non-RMI administration adds and
 * removes event-log partitions. A second JVM then runs a PEServer, and the data-fields child node
 * connects to it, first with a wrong password and then a right one. The test reads the event-log
 * fields, which change once the partition set changes. The server process is destroyed in a
 * finally block so it never outlives the test.
 */
package filenet.vw.apps.taskman.pa;

import static org.junit.Assert.*;

import filenet.pa.publisher.udf.UDFXMLHandler;
import filenet.pa.sql.ExposedField;
import filenet.pa.sql.PAPEPartition;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.apps.taskman.TaskmanFixture;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.pa.panonrmi.IPANonRMI;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Data fields and event log partitions, kept by the analyzer node in the analyzer database
 * through the non-RMI administration.
 */
public class PADataFieldsTest
{
	@Test
	public void dataFieldsAndPartitions() throws Exception
	{
		// The fixture listens on port 18882 with an empty TaskManager configuration, and the
		// upgrade run must exit with 0.
		TaskmanFixture f = new TaskmanFixture(18882, "<TaskManager/>");
		assertEquals(0, f.runEngine("-tm", "-upgrade"));
		VWTaskCore core = VWTaskCore.getInstance();
		// Auto mode is turned off before init, and the analyzer node is taken as the root node's
		// first child.
		core.setAutoMode(false);
		core.init(f.m_propertiesPath);
		PANode node = (PANode) core.getRootNode().getChildAt(0);

		node.exposeDataField("Amount", "F_Amount", 8, true, 8, 0, null);
		// The last argument gives the field two ranges, 10 and 20, which are read back below.
		node.exposeDataField("Priority", "F_Priority", 1, false, 1, 0, new Object[] { Integer.valueOf(10), Integer.valueOf(20) });
		try
		{
			// Exposing a second field named Amount fails with the SQLException key.
			node.exposeDataField("Amount", "F_Other", 2, false, 1, 0, null);
			fail();
		}
		catch (VWException e)
		{
			assertEquals("filenet.vw.apps.taskman.pa.PANonRMIImpl.SQLException", e.getKey());
		}
		ExposedField[] fields = node.getExposedDataFields();
		assertEquals(2, fields.length);
		assertTrue(fields[0].isMeasure());
		// The field exposed with type 8 reads back as Float.
		assertEquals("Float", fields[0].getType().getName());
		assertEquals(2, fields[1].getRanges().size());
		assertEquals(Integer.valueOf(20), fields[1].getRanges().get(1));

		File xml = new File(f.m_dir, "fields.xml");
		node.exportDataFields(xml.getPath());
		// The exported file records isolated region 0.
		assertEquals(0, UDFXMLHandler.parseIsolatedRegion(xml.getPath()));
		node.disposeDataField("Amount");
		// Renaming Priority to Urgency keeps its two ranges.
		node.updateDataField("Priority", "Urgency", "F_Urgency", 3, 0);
		fields = node.getExposedDataFields();
		assertEquals(1, fields.length);
		assertEquals("Urgency", fields[0].getUniqueName());
		assertEquals(2, fields[0].getRanges().size());
		node.importDataFields(xml.getPath());
		// The import brings back the two exported fields beside the renamed one, giving three.
		assertEquals(3, node.getExposedDataFields().length);

		IPANonRMI admin = node.getPANonRMI();
		assertFalse(admin.isPAPEPartitionEnabled());
		// Adds partitions 1 and 3 with no removals, then removes 3, leaving only partition 1,
		// "Claims", and partitioning enabled.
		admin.updatePAPEPartitions(new PAPEPartition[] { new PAPEPartition(1, "Claims"), new PAPEPartition(3, null) },
			new PAPEPartition[0]);
		admin.updatePAPEPartitions(new PAPEPartition[0], new PAPEPartition[] { new PAPEPartition(3, null) });
		assertTrue(admin.isPAPEPartitionEnabled());
		assertArrayEquals(new PAPEPartition[] { new PAPEPartition(1, "Claims") }, admin.getPAPEPartitions());

		// process-engine source: the fields of the partition's event log in the connected region
		String url = "http://localhost:18886/peapi";
		// A separate JVM with the same classpath runs the server on ports 18886 (HTTP) and 18887
		// (RMI).
		Process pe = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			"-Dpeserver.http.ports=18886", "-Dpeserver.rmi.port=18887", "peserver.PEServer").inheritIO().start();
		try
		{
			VWSession s = new VWSession();
			// Sign-on is retried every 200 ms until the session has a router URL, giving up after
			// 100 tries, about 20 seconds.
			for (int i = 0; s.getRouterURL() == null; i++)
				try
				{
					s.logon("PEAdmin", "PEAdminPW", url);
				}
				catch (VWException notYet)
				{
					assertTrue(i < 100);
					Thread.sleep(200);
				}
			VWWorkflowCollectionDefinition coll = VWWorkflowCollectionDefinition.readFromFile("stubs/src/main/resources/peserver/sample-collection.xml");
			assertTrue(s.transfer(coll.getWorkflow("OrderWF"), "doc", false, true).success());
			PADataFieldsNode dataFields = (PADataFieldsNode) node.getChildAt(0);
			try
			{
				dataFields.m_peConnection.connect("http://localhost/wsi", "PEAdmin", "wrong", url);
				fail();
			}
			catch (Exception e)
			{
				// the client API comes from the task manager's own class loader
				assertTrue(e.getMessage(), e.getMessage().startsWith("Logon failed for PEAdmin"));
				assertFalse(dataFields.isConnected());
			}
			dataFields.m_peConnection.connect("http://localhost/wsi", "PEAdmin", "PEAdminPW", url);
			assertEquals("PEServer", dataFields.getConnectedServiceName());
			// With true, every field of the event log is listed; the (false, 1) form lists only
			// orderId.
			assertEquals("[F_Comment, F_Response, F_Subject, F_Text, F_WobNum, F_WorkFlowNumber, customer, orderId]",
				Arrays.toString(dataFields.getEventLogFields().getFields(true)));
			assertEquals("[orderId]", Arrays.toString(dataFields.getEventLogFields().getFields(false, 1)));
			// After partition 1 is renamed to Archive, the event log is expected to list no
			// fields.
			admin.updatePAPEPartitions(new PAPEPartition[] { new PAPEPartition(1, "Archive") }, new PAPEPartition[] { new PAPEPartition(1, "Claims") });
			assertEquals(0, dataFields.getEventLogFields().getFields(true).length);
			dataFields.disconnect();
		}
		finally
		{
			pe.destroy();
			// Waits up to 10 seconds for the server process to exit after destroy.
			pe.waitFor(10, TimeUnit.SECONDS);
		}
	}
}
