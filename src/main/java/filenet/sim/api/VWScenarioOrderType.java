/*
 * Defines ascending and descending order and turns either one into display text.
 */
package filenet.sim.api;

import filenet.vw.base.VWString;

/**
 * Sort order of a queue priority field.
 */
public class VWScenarioOrderType
{
	public static final int ASCENDING = 1;
	public static final int DESCENDING = 2;

	private static final VWString[] s_names = {
		new VWString("sim.api.VWScenarioOrderType.Ascending", "Ascending"),
		new VWString("sim.api.VWScenarioOrderType.Descending", "Descending"),
	};

	public static String getLocalizedString(int type)
	{
		// Types are 1-based, so 1 gives index 0, Ascending; 0 or 3 give the Unknown text with the
		// number filled in.
		if (type < 1 || type - 1 >= s_names.length)
			return new VWString("sim.api.VWScenarioOrderType.unknown", "Unknown ({0})", Integer.valueOf(type)).toString();
		return s_names[type - 1].toString();
	}
}
