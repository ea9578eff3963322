package filenet.vw.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import filenet.vw.api.VWException;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * The solution definition file the designer's solution helper opens: its case types (named in the
 * designer's title) and global process collection, each with its XPDL document, and a file that
 * is not one.
 */
public class SdfFileInfoTest
{
	@Test
	public void caseTypesAndCollections() throws Exception
	{
		String text = new String(Files.readAllBytes(Paths.get("examples/designer/solution/Claims.sdf")), "UTF-8");
		SdfFileInfo sdf = new SdfFileInfo(text);
		assertEquals("Claims", sdf.getSolutionName());
		assertEquals("CLM", sdf.getSolutionPrefix());
		assertEquals("{D0C00000-0000-4000-8000-000000006001}", sdf.getProcessConfigGuid());
		assertEquals(1, sdf.getCaseObjects().length);
		assertEquals("{D0C00000-0000-4000-8000-000000006002}", sdf.getCaseObjects()[0].getXpdlGuid());
		assertEquals("Auto claim", sdf.getCaseObjects()[0].toString());
		assertEquals("Shared processes", sdf.getGlobalProcessCollectionObjectInfo().getPropertyValue("Name"));
		// toString must give back the text exactly as it was read.
		assertEquals(text, sdf.toString());
		// The cache is built from the same text and found by name. An unknown name gives null.
		CEObjectInfoCache cache = new CEObjectInfoCache(null, null, text);
		assertEquals("{D0C00000-0000-4000-8000-000000006003}", cache.getCEObjectInfo("Shared processes").getXpdlGuid());
		assertNull(cache.getCEObjectInfo("Home claim"));
	}

	@Test
	public void notASolution()
	{
		try
		{
			// Text that is not a solution definition must throw VWException.
			new SdfFileInfo("Invoice 1001: 3 lines, 250.50");
			fail();
		}
		catch (VWException expected)
		{
		}
	}
}
