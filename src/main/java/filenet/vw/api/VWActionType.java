/*
 * Maps action type codes to localized names through a sparse table of 43 slots. isValid accepts
 * only codes whose slot is filled, and getLocalizedString throws a VWException for any other code.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;

/**
 * The system actions a workflow step can run.
 */
public final class VWActionType
{
	/**
	 * 43 slots make 42 the highest code. Unfilled slots, such as 2 to 5, count as invalid.
	 */
	private static final VWString[] NAMES = new VWString[43];
	static
	{
		NAMES[0] = new VWString("vw.api.VWActionTypeAssign", "Assign");
		NAMES[1] = new VWString("vw.api.VWActionTypeBeginTimer", "BeginTimer");
		NAMES[6] = new VWString("vw.api.VWActionTypeCreate", "Create");
		NAMES[7] = new VWString("vw.api.VWActionTypeDelay", "Delay");
		NAMES[8] = new VWString("vw.api.VWActionTypeEndAllTimers", "EndAllTimers");
		NAMES[9] = new VWString("vw.api.VWActionTypeEndTimer", "EndTimer");
		NAMES[13] = new VWString("vw.api.VWActionTypeResumeTimer", "ResumeTimer");
		NAMES[14] = new VWString("vw.api.VWActionTypeReturn", "Return");
		NAMES[16] = new VWString("vw.api.VWActionTypeSuspendTimer", "SuspendTimer");
		NAMES[17] = new VWString("vw.api.VWActionTypeTerminateBranch", "TerminateBranch");
		NAMES[19] = new VWString("vw.api.VWActionTypeWaitForCondition", "WaitForCondition");
		NAMES[27] = new VWString("vw.api.VWActionTypeBeginCheckpoint", "BeginCheckpoint");
		NAMES[28] = new VWString("vw.api.VWActionTypeEndCheckpoint", "EndCheckpoint");
		NAMES[29] = new VWString("vw.api.VWActionTypeRollbackCheckpoint", "RollbackCheckpoint");
		NAMES[37] = new VWString("vw.api.VWActionTypeDbExecute", "DbExecute");
		NAMES[38] = new VWString("vw.api.VWActionTypeLog", "Log");
		NAMES[39] = new VWString("vw.api.VWActionTypeInvoke", "Invoke");
		NAMES[40] = new VWString("vw.api.VWActionTypeReceive", "Receive");
		NAMES[41] = new VWString("vw.api.VWActionTypeReply", "Reply");
		NAMES[42] = new VWString("vw.api.VWActionTypeTerminateProcess", "TerminateProcess");
	}

	public static boolean isValid(int type)
	{
		// For example, 42 is valid, while 2, 43 and -1 are not.
		return type >= 0 && type < NAMES.length && NAMES[type] != null;
	}

	public static String getLocalizedString(int type) throws VWException
	{
		if (!isValid(type))
			throw new VWException("vw.api.VWActionTypeInvalid", "Invalid action type {0}.", Integer.valueOf(type));
		return NAMES[type].toString();
	}
}
