/*
 * Maps the step parameter direction codes 1 to 3 to their workflow-definition names and localized
 * labels; both arrays are indexed by code minus one.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;

/**
 * The directions of a step parameter.
 */
public final class VWModeType
{
	public static final int MODE_TYPE_IN = 1;
	public static final int MODE_TYPE_OUT = 2;
	public static final int MODE_TYPE_IN_OUT = 3;

	private static final String[] NAMES = { "in", "out", "inout" };
	private static final VWString[] LOCALIZED = {
		new VWString("vw.api.VWModeTypeIn", "In"),
		new VWString("vw.api.VWModeTypeOut", "Out"),
		new VWString("vw.api.VWModeTypeInOut", "In/Out") };

	private static void check(int mode) throws VWException
	{
		// Rejects codes outside 1..3 before the arrays are indexed with mode - 1, so a bad code
		// throws VWException instead of an index error.
		if (mode < MODE_TYPE_IN || mode > MODE_TYPE_IN_OUT)
			throw new VWException("vw.api.VWModeTypeInvalid", "Invalid mode type {0}.", Integer.valueOf(mode));
	}

	public static String getLocalizedString(int mode) throws VWException
	{
		check(mode);
		return LOCALIZED[mode - 1].toString();
	}

	public static String getModeName(int mode) throws VWException
	{
		check(mode);
		return NAMES[mode - 1];
	}

	/** @return the mode of a workflow definition mode name, 0 if unknown */
	public static int getModeType(String name)
	{
		// Case-insensitive, so "INOUT" gives 3; null or an unknown name gives 0.
		for (int i = 0; i < NAMES.length; i++)
			if (NAMES[i].equalsIgnoreCase(name))
				return i + 1;
		return 0;
	}
}
