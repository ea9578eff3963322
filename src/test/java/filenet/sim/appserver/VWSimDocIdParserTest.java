/*
 * Checks that VWSimDocIdParser splits a colon-separated document id into type, library type,
 * library, id and optional version, and that it throws VWException for each malformed id in a
 * list.
 */
package filenet.sim.appserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import filenet.vw.api.VWException;

import org.junit.Test;

public class VWSimDocIdParserTest
{
	@Test
	public void parsesAllParts() throws Exception
	{
		VWSimDocIdParser p = new VWSimDocIdParser("1:3:OS1:{A1}:-1");
		assertEquals(1, p.getType());
		assertEquals(3, p.getLibraryType());
		assertEquals("OS1", p.getLibrary());
		assertEquals("{A1}", p.getId());
		assertEquals("-1", p.getVersion());
		// With only four parts, the version comes back null.
		assertNull(new VWSimDocIdParser("6:0:lib:9").getVersion());
	}

	@Test
	public void rejectsBadIds()
	{
		String[] bad = {"7:3:OS1:x", "x:3:OS1:x", "1:4:OS1:x", "1:3:OS1", "1::OS1:x", ""};
		for (int i = 0; i < bad.length; i++) {
			try {
				new VWSimDocIdParser(bad[i]);
				fail(bad[i]);
			}
			catch (VWException e) {
			}
		}
	}
}
