package filenet.sim.api;

import filenet.vw.base.VWString;

/**
 * Shift schedules: 1 starts once at a date (start time in epoch milliseconds), the others at a time of day (seconds since midnight).
 */
public class VWScenarioScheduleType
{
	public static final int ONCE = 1;
	public static final int DAILY = 2;
	public static final int WEEKLY = 3;

	/**
	 * Indexed by type - 1, because ONCE is 1. The order must match ONCE, DAILY and WEEKLY.
	 */
	private static final VWString[] s_names = {
		new VWString("sim.api.VWScenarioScheduleType.Once", "Once"),
		new VWString("sim.api.VWScenarioScheduleType.Daily", "Daily"),
		new VWString("sim.api.VWScenarioScheduleType.Weekly", "Weekly"),
	};

	public static String getLocalizedString(int type)
	{
		// Out-of-range values, including the default 0 of a new shift, give "Unknown (n)".
		if (type < 1 || type - 1 >= s_names.length)
			return new VWString("sim.api.VWScenarioScheduleType.unknown", "Unknown ({0})", Integer.valueOf(type)).toString();
		return s_names[type - 1].toString();
	}
}
