package filenet.sim.api;

/**
 * The kinds of arrivals of a scenario workflow: 1 user defined (VWScenarioArrivalDefinition),
 * 2 taken from production data (VWScenarioArrivalPattern). getArrivals takes them as a mask.
 */
public class VWScenarioArrivalType
{
	public static final int ARRIVAL_TYPE_DEFINITION = 1;
	public static final int ARRIVAL_TYPE_PATTERN = 2;

	/**
	 * Anything that is not a VWScenarioArrivalDefinition, null included, counts as a pattern.
	 */
	public static int getArrivalType(Object arrival)
	{
		return (arrival instanceof VWScenarioArrivalDefinition) ? ARRIVAL_TYPE_DEFINITION : ARRIVAL_TYPE_PATTERN;
	}
}
