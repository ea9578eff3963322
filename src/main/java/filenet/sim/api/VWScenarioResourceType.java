/*
 * Numbers the two resource kinds from 1 and turns a kind code into its localized display name.
 */
package filenet.sim.api;

import filenet.vw.base.VWString;

/**
 * Kinds of scenario resources.
 */
public class VWScenarioResourceType
{
	public static final int HUMAN = 1;
	public static final int SYSTEM = 2;

	private static final VWString[] s_names = {
		new VWString("sim.api.VWScenarioResourceType.Human", "Human"),
		new VWString("sim.api.VWScenarioResourceType.System", "System"),
	};

	public static String getLocalizedString(int type)
	{
		// Codes start at 1, so the table index is type - 1; 0, negatives and values above 2 give
		// "Unknown (n)".
		if (type < 1 || type - 1 >= s_names.length)
			return new VWString("sim.api.VWScenarioResourceType.unknown", "Unknown ({0})", Integer.valueOf(type)).toString();
		return s_names[type - 1].toString();
	}
}
