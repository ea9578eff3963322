/*
 * Numbers five time units, from seconds to weeks, starting at 1, and returns a localized name for
 * a code; VWScenarioTimeDuration.toString uses it.
 */
package filenet.sim.api;

import filenet.vw.base.VWString;

/**
 * Time units of scenario durations and offsets.
 */
public class VWScenarioTimeUnitType
{
	public static final int SECONDS = 1;
	public static final int MINUTES = 2;
	public static final int HOURS = 3;
	public static final int DAYS = 4;
	public static final int WEEKS = 5;

	private static final VWString[] s_names = {
		new VWString("sim.api.VWScenarioTimeUnitType.Seconds", "Seconds"),
		new VWString("sim.api.VWScenarioTimeUnitType.Minutes", "Minutes"),
		new VWString("sim.api.VWScenarioTimeUnitType.Hours", "Hours"),
		new VWString("sim.api.VWScenarioTimeUnitType.Days", "Days"),
		new VWString("sim.api.VWScenarioTimeUnitType.Weeks", "Weeks"),
	};

	public static String getLocalizedString(int type)
	{
		// The index is units - 1, so 1 gives Seconds and 5 gives Weeks. 0, which readTime uses
		// when Units is missing, gives "Unknown (0)".
		if (type < 1 || type - 1 >= s_names.length)
			return new VWString("sim.api.VWScenarioTimeUnitType.unknown", "Unknown ({0})", Integer.valueOf(type)).toString();
		return s_names[type - 1].toString();
	}
}
