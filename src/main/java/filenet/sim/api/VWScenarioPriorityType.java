/*
 * Defines four ways to pick work from a queue and turns each one into display text.
 */
package filenet.sim.api;

import filenet.vw.base.VWString;

/**
 * How a role takes work from a queue; 1 orders it by priority fields.
 */
public class VWScenarioPriorityType
{
	public static final int DEFAULT = 0;
	public static final int PRIORITY_FIELDS = 1;
	public static final int FIRST_IN_FIRST_OUT = 2;
	public static final int LAST_IN_FIRST_OUT = 3;

	private static final VWString[] s_names = {
		new VWString("sim.api.VWScenarioPriorityType.Default", "Default"),
		new VWString("sim.api.VWScenarioPriorityType.Priorityfields", "Priority fields"),
		new VWString("sim.api.VWScenarioPriorityType.Firstinfirstout", "First in first out"),
		new VWString("sim.api.VWScenarioPriorityType.Lastinfirstout", "Last in first out"),
	};

	public static String getLocalizedString(int type)
	{
		// Unlike the other type tables, this one is 0-based, so 0 gives Default and 3 gives Last
		// in first out; 4 or any negative value gives the Unknown text.
		if (type < 0 || type - 0 >= s_names.length)
			return new VWString("sim.api.VWScenarioPriorityType.unknown", "Unknown ({0})", Integer.valueOf(type)).toString();
		return s_names[type - 0].toString();
	}
}
