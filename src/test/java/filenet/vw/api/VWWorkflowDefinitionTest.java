/*
 * Checks that an additional author tool added to a workflow is not reported by getOtherAuthorTools
 * in memory, yet appears once after the collection is written out and read back.
 */
package filenet.vw.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class VWWorkflowDefinitionTest
{
	@Test
	public void addedAuthorToolIsSavedNotListed() throws Exception
	{
		VWWorkflowCollectionDefinition coll = VWWorkflowCollectionDefinition.readFromFile("stubs/src/main/resources/peserver/sample-collection.xml");
		VWWorkflowDefinition wf = coll.getWorkflows()[0];
		wf.addAdditionalAuthorTool("Tester");
		// Adding the same tool twice must still save a single entry, as the list comparison at the
		// end shows.
		wf.addAdditionalAuthorTool("Tester");
		assertFalse(wf.getOtherAuthorTools().contains("Tester"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		coll.write(out);
		VWWorkflowDefinition saved = VWWorkflowCollectionDefinition.read(new ByteArrayInputStream(out.toByteArray())).getWorkflows()[0];
		assertEquals(Arrays.asList("Tester"), saved.getOtherAuthorTools());
	}
}
