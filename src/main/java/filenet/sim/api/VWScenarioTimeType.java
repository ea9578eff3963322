package filenet.sim.api;

import java.util.Date;

/**
 * The kinds of time values a scenario holds: 1 a Date, 2 a VWScenarioTimeDuration, 3 a
 * VWScenarioTimeOffset.
 */
public class VWScenarioTimeType
{
	public static final int TIME_TYPE_INVALID = 0;
	public static final int TIME_TYPE_DATE = 1;
	public static final int TIME_TYPE_DURATION = 2;
	public static final int TIME_TYPE_OFFSET = 3;

	/**
	 * A null or any other object gives TIME_TYPE_INVALID. writeTime then writes Type 0, and
	 * readTime turns that back into null.
	 */
	public static int getTimeType(Object timeObj)
	{
		if (timeObj instanceof Date)
			return TIME_TYPE_DATE;
		if (timeObj instanceof VWScenarioTimeDuration)
			return TIME_TYPE_DURATION;
		if (timeObj instanceof VWScenarioTimeOffset)
			return TIME_TYPE_OFFSET;
		return TIME_TYPE_INVALID;
	}
}
