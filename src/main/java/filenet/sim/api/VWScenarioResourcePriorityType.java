/*
 * Names the three rules for choosing among free resources as int codes 0 to 2, and maps each code
 * to its localized display name.
 */
package filenet.sim.api;

import filenet.vw.base.VWString;

/**
 * How the simulator picks among free resources.
 */
public class VWScenarioResourcePriorityType
{
	public static final int NONE = 0;
	public static final int LOWEST_COST = 1;
	public static final int HIGHEST_PERFORMANCE = 2;

	private static final VWString[] s_names = {
		new VWString("sim.api.VWScenarioResourcePriorityType.None", "None"),
		new VWString("sim.api.VWScenarioResourcePriorityType.Lowestcost", "Lowest cost"),
		new VWString("sim.api.VWScenarioResourcePriorityType.Highestperformance", "Highest performance"),
	};

	public static String getLocalizedString(int type)
	{
		// Codes start at 0, so the code is the table index. Anything below 0 or past the table
		// returns a localized "Unknown (n)" text instead of throwing; for example, 5 gives
		// "Unknown (5)".
		if (type < 0 || type - 0 >= s_names.length)
			return new VWString("sim.api.VWScenarioResourcePriorityType.unknown", "Unknown ({0})", Integer.valueOf(type)).toString();
		return s_names[type - 0].toString();
	}
}
