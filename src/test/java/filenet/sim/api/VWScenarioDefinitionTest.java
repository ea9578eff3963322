/*
 * Tests the scenario definition model. A scenario built in code, with resource, role, shift, step
 * and arrival settings, is written out and read back, and the test checks that each value
 * survives. Validation is run on deliberately broken references and weights, and the time-of-day
 * helpers are checked in both directions.
 */
package filenet.sim.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWWorkflowDefinition;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Date;

import org.junit.Test;

public class VWScenarioDefinitionTest
{
	/**
	 * Builds one valid scenario whose step 1 of map Workflow routes by weights 50, 25 and 25,
	 * which add up to 100.
	 */
	private static VWScenarioDefinition build() throws Exception
	{
		VWScenarioDefinition s = new VWScenarioDefinition();
		s.setName("RoundTrip");
		s.setStartTime(new Date(1234567890000L));
		// 61200 seconds after midnight is 17 hours, which reads back as 05:00:00 PM in the round
		// trip.
		s.setEndTime(new VWScenarioTimeOffset("2", 4, 61200));
		s.createResource("clerk", 1, 2, 10d, 1f);
		s.createRole("reviewer").createQueueAssignment("ReviewQ", 1).createPriorityField("Amount", 8, 2);
		VWScenarioShiftDefinition shift = s.createShift("day");
		shift.setDuration(new VWScenarioTimeDuration("8", 3));
		shift.createRoleAssignment("reviewer").createResourceAssignment("clerk", 0.5f);
		VWScenarioWorkflowDefinition wf = s.importWorkflow(VWWorkflowDefinition.readFromFile("src/main/resources/filenet/sim/test/TVWScenarioWorkflow.xml"));
		VWScenarioStepSettings step = wf.getStepSettings("Workflow", 1);
		step.setRoutingType(2);
		step.setDuration(new VWScenarioTimeDuration("30", 2));
		step.setRouteWeight(2, 50);
		step.setRouteWeight(3, 25);
		step.setRouteWeight(4, 25);
		wf.createArrival("a", new VWScenarioTimeDuration("0", 1), new VWScenarioArrivalOccurrence(1, "3", "10", new VWScenarioTimeDuration("1", 3), null),
			new VWScenarioArrivalRecurrence("5", new VWScenarioTimeOffset("1", 4, 28800), null), new String[][] {{"IntegerField", "7"}});
		return s;
	}

	@Test
	public void roundTripKeepsTheScenario() throws Exception
	{
		VWScenarioDefinition s = build();
		// Renaming after the shift and queue assignments exist checks that those references carry
		// the new names through write and read.
		s.getResource("clerk").setName("senior");
		s.getRole("reviewer").setName("lead");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		s.write(out);
		VWScenarioDefinition r = VWScenarioDefinition.read(new ByteArrayInputStream(out.toByteArray()));

		// validate gives null when it finds nothing wrong.
		assertNull(r.validate(null, true, true));
		assertEquals(new Date(1234567890000L), r.getStartTime());
		VWScenarioTimeOffset end = (VWScenarioTimeOffset)r.getEndTime();
		// Offset, units and the clock form of the time are joined so one assertion covers all
		// three.
		assertEquals("2 4 05:00:00 PM", end.getOffset() + " " + end.getUnits() + " " + VWScenarioXMLHandler.convertTimeValue(end.getTime()));
		VWScenarioRoleAssignment ra = r.getShift("day").getRoleAssignments()[0];
		assertEquals("lead", ra.getRoleName());
		assertEquals("senior", ra.getResourceAssignments()[0].getResourceName());
		assertEquals(0.5f, ra.getResourceAssignments()[0].getPerformance(), 0f);
		assertEquals("Amount", r.getRole("lead").getQueueAssignments()[0].getPriorityFields()[0].getName());
		VWScenarioWorkflowDefinition wf = r.getWorkflows()[0];
		VWScenarioStepSettings step = wf.getStepSettings("Workflow", 1);
		assertEquals(25, step.getRouteWeight(4));
		assertEquals("30", ((VWScenarioTimeDuration)step.getDuration()).getDuration());
		VWScenarioArrivalDefinition a = (VWScenarioArrivalDefinition)wf.getArrivals(1)[0];
		assertEquals("10", a.getOccurrence().getMaxCount());
		// 28800 seconds is the 8 hour time of day set in build.
		assertEquals(28800, ((VWScenarioTimeOffset)a.getRecurrence().getTimeInterval()).getTime());
		assertEquals("7", a.getFieldAssignments()[0][1]);
		// For 2, getArrivals gives null rather than an empty array.
		assertNull(wf.getArrivals(2));
	}

	@Test
	public void validateFindsBrokenReferencesAndWeights() throws Exception
	{
		VWScenarioDefinition s = build();
		// A role assignment and a resource assignment that name nothing defined are added, along
		// with a second clerk resource and a lowered weight.
		s.getShift("day").createRoleAssignment("nobody").createResourceAssignment("ghost", 1f);
		s.getWorkflows()[0].getStepSettings("Workflow", 1).setRouteWeight(4, 20);
		s.createResource("clerk", 1, 0, 1d, 1f);
		VWScenarioValidationError[] errors = s.validate(null, true, true);
		// Five errors are expected, all of ERROR type.
		assertEquals(5, errors.length);
		for (int i = 0; i < errors.length; i++)
			assertEquals(VWScenarioValidationError.ERROR, errors[i].getErrorType());
		// The last error reports the weights 50 + 25 + 20 = 95.
		assertTrue(errors[4].toString().indexOf("add up to 95") > 0);
	}

	@Test
	public void timeOfDayConversion()
	{
		// Time values are seconds since midnight: 1 is 12:00:01 AM, and 46799 = 12*3600 + 59*60 +
		// 59 is 12:59:59 PM.
		assertEquals("12:00:01 AM", VWScenarioXMLHandler.convertTimeValue(1));
		assertEquals("12:59:59 PM", VWScenarioXMLHandler.convertTimeValue(46799));
		// Parsing accepts a lower-case pm and gives back the same number of seconds.
		assertEquals(46799, VWScenarioXMLHandler.convertTimeValue("12:59:59 pm"));
		// A duration phrase is not a recognized time form.
		assertEquals(VWScenarioTimeType.TIME_TYPE_INVALID, VWScenarioTimeType.getTimeType("5 hours"));
	}
}
