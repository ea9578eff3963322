/*
 * Defines the two spacing kinds and turns a kind into display text.
 */
package filenet.sim.api;

import filenet.vw.base.VWString;

/**
 * How the arrivals of an occurrence are spaced.
 */
public class VWScenarioOccurrenceType
{
	public static final int FIXED_INTERVAL = 1;
	public static final int RANDOM_INTERVAL = 2;

	private static final VWString[] s_names = {
		new VWString("sim.api.VWScenarioOccurrenceType.Fixedinterval", "Fixed interval"),
		new VWString("sim.api.VWScenarioOccurrenceType.Randominterval", "Random interval"),
	};

	public static String getLocalizedString(int type)
	{
		// Types are 1-based: 2 maps to index 1, Random interval. A type of 0 or 3 falls outside
		// the table and gives the Unknown text with the number filled in.
		if (type < 1 || type - 1 >= s_names.length)
			return new VWString("sim.api.VWScenarioOccurrenceType.unknown", "Unknown ({0})", Integer.valueOf(type)).toString();
		return s_names[type - 1].toString();
	}
}
