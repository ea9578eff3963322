package filenet.vw.apps.taskman.pa;

import static org.junit.Assert.*;

import filenet.pa.publisher.udf.UDFXMLHandler;
import filenet.pa.sql.ExposedField;
import filenet.pa.sql.PAPEPartition;
import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.TaskmanFixture;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.pa.panonrmi.IPANonRMI;

import java.io.File;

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
		TaskmanFixture f = new TaskmanFixture(18882, "<TaskManager/>");
		assertEquals(0, f.runEngine("-tm", "-upgrade"));
		VWTaskCore core = VWTaskCore.getInstance();
		core.setAutoMode(false);
		core.init(f.m_propertiesPath);
		PANode node = (PANode) core.getRootNode().getChildAt(0);

		node.exposeDataField("Amount", "F_Amount", 8, true, 8, 0, null);
		node.exposeDataField("Priority", "F_Priority", 1, false, 1, 0, new Object[] { Integer.valueOf(10), Integer.valueOf(20) });
		try
		{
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
		assertEquals("Float", fields[0].getType().getName());
		assertEquals(2, fields[1].getRanges().size());
		assertEquals(Integer.valueOf(20), fields[1].getRanges().get(1));

		File xml = new File(f.m_dir, "fields.xml");
		node.exportDataFields(xml.getPath());
		assertEquals(0, UDFXMLHandler.parseIsolatedRegion(xml.getPath()));
		node.disposeDataField("Amount");
		node.updateDataField("Priority", "Urgency", "F_Urgency", 3, 0);
		fields = node.getExposedDataFields();
		assertEquals(1, fields.length);
		assertEquals("Urgency", fields[0].getUniqueName());
		assertEquals(2, fields[0].getRanges().size());
		node.importDataFields(xml.getPath());
		assertEquals(3, node.getExposedDataFields().length);

		IPANonRMI admin = node.getPANonRMI();
		assertFalse(admin.isPAPEPartitionEnabled());
		admin.updatePAPEPartitions(new PAPEPartition[] { new PAPEPartition(1, "Claims"), new PAPEPartition(3, null) },
			new PAPEPartition[0]);
		admin.updatePAPEPartitions(new PAPEPartition[0], new PAPEPartition[] { new PAPEPartition(3, null) });
		assertTrue(admin.isPAPEPartitionEnabled());
		assertArrayEquals(new PAPEPartition[] { new PAPEPartition(1, "Claims") }, admin.getPAPEPartitions());
	}
}
