package filenet.sim.test;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public class TVWScenarioXMLTestTest
{
	/** The scenario XML test (TVWScenarioXMLTest), offline, with the properties file shipped beside it. */
	@Test
	public void scenarioXMLTestPasses()
	{
		Result r = JUnitCore.runClasses(TVWScenarioXMLTest.class);
		// Exactly two tests must run and all must pass. The failure list is the message.
		assertTrue(r.getFailures().toString(), r.wasSuccessful() && r.getRunCount() == 2);
	}
}
