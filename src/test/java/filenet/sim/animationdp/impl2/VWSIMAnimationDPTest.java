/*
 * Builds an IDM factory from command-line style arguments, loads an animation data provider from a
 * simulation document, reads its events to the end and checks the statistics, then checks that
 * another document is refused.
 */
package filenet.sim.animationdp.impl2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.sim.animationdp.IVWSIMAnimationDP;
import filenet.sim.animationdp.IVWSIMEvent;
import filenet.vw.api.VWException;
import filenet.vw.idm.toolkit.IVWIDMFactory;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import org.junit.Test;

/**
 * TestAll's "Load Animation DP Via SimDoc": the events of the seeded simulation document with no
 * simulator, and a scenario document, which has no event buffer, picked instead.
 */
public class VWSIMAnimationDPTest
{
	@Test
	public void animationFromSimulationDocument() throws Exception
	{
		// The factory takes its web app, content engine URI, user, password and library from these
		// switch and value pairs.
		IVWIDMFactory factory = VWIDMBaseFactory.instance(new VWCommandLineArgs(new String[] {"/webApp", "WORKPLACE",
			"/ceURI", "http://localhost:18300/wsi", "/name", "jdoe", "/pw", "jdoePW", "/libId", "OS1"}));
		IVWSIMAnimationDP dp = new VWSIMAnimationDP(null, factory.getIDMDocument("OS1", "{D0C00000-0000-4000-8000-000000005003}", null));
		// The first event is expected to be the arrival of item 1 at the launch step at time zero.
		assertEquals("time=0s event=arrive item=1 step=ScenarioTestWorkflow/LaunchStep", dp.getEvent().toString());
		IVWSIMEvent event;
		// Reads until an event reports finished; that last event carries the run statistics, which
		// must include 32 completions.
		while (!(event = dp.getEvent()).finished())
			;
		assertTrue(event.getStatistics().toString(), event.getStatistics().toString().indexOf("complete=32") > 0);
		try {
			// Building a data provider from this document must throw VWException.
			new VWSIMAnimationDP(null, factory.getIDMDocument("OS1", "{D0C00000-0000-4000-8000-000000005001}", null));
			fail();
		}
		catch (VWException expected) {
		}
	}
}
