/*
 * Defines the integrator's messages as constant VWString values. Each one pairs a key under
 * vw.integrator.base with a default pattern. Callers pass arguments by position to fill {0}, {1}
 * and so on. _get_FILE_DATE only returns a fixed stamp string and is not tied to any message.
 */
package filenet.vw.integrator.base;

import filenet.vw.base.VWString;

/**
 * Status and log texts of the component integrator's adaptors. Each is a lookup key and the
 * default text; the adaptors fill the {n} arguments when they format it.
 */
public class VWResources
{
	/**
	 * Returns a constant marker string; nothing in this class reads it.
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date:   12 Dec 2026 13:30:00  $";
	}

	/**
	 * The starting, started and stopped texts take the adaptor name as {0} and a time as {1}.
	 */
	public static final VWString VWS_ADAPTOR_RUN_STARTING = new VWString("vw.integrator.base.AdaptorRunStarting", "Adaptor {0} starting at {1}");
	public static final VWString VWS_ADAPTOR_RUN_STARTED = new VWString("vw.integrator.base.AdaptorRunStarted", "Adaptor {0} polling its queue since {1}");
	public static final VWString VWS_ADAPTOR_RUN_STOPPED = new VWString("vw.integrator.base.AdaptorRunStopped", "Adaptor {0} stopped at {1}");
	/**
	 * Takes only the adaptor name, with no time argument.
	 */
	public static final VWString VWS_ADAPTOR_RUN_NEEDTORECOVERSESSION = new VWString("vw.integrator.base.AdaptorRunNeedToRecoverSession", "Adaptor {0} is recovering its session");
	/**
	 * Takes four arguments: adaptor, login context name, user and time.
	 */
	public static final VWString VWS_ADAPTOR_RUN_PERFORMJAASLOGIN = new VWString("vw.integrator.base.AdaptorRunPerformJAASLogin", "Adaptor {0} performing JAAS login with context {1} for user {2} at {3}");
	public static final VWString VWS_ADAPTOR_RUN_GETTING_JAAS_CONTEXT = new VWString("vw.integrator.base.AdaptorRunGettingJAASContext", "Adaptor {0} getting JAAS login context {1} at {2}");
	/**
	 * These three step texts share {0} through {3} (adaptor, work object, workflow, operation);
	 * the exception-map text then adds the map and the cause before the time, seven arguments in
	 * all.
	 */
	public static final VWString VWS_ADAPTOR_RUN_PROCESSINGSTEPELEMENT = new VWString("vw.integrator.base.AdaptorRunProcessingStepElement", "Adaptor {0} processing work object {1} of workflow {2}, operation {3}, at {4}");
	public static final VWString VWS_ADAPTOR_RUN_DISPATCHEDSTEPELEMENTOK = new VWString("vw.integrator.base.AdaptorRunDispatchedStepElementOK", "Adaptor {0} dispatched work object {1} of workflow {2}, operation {3}, at {4}");
	public static final VWString VWS_ADAPTOR_RUN_DISPATCHSETOEXCEPTIONMAP = new VWString("vw.integrator.base.AdaptorRunDispatchSEToExceptionMap", "Adaptor {0} sent work object {1} of workflow {2}, operation {3}, to the exception map {4} because of {5} at {6}");
	/**
	 * {1} is a wait length in milliseconds, and {2} is when the wait began.
	 */
	public static final VWString VWS_ADAPTOR_RUN_WAITING = new VWString("vw.integrator.base.AdaptorRunWaiting", "Adaptor {0} waiting {1} ms since {2}");
	/**
	 * {2} carries the last status text the adaptor reported before it stopped.
	 */
	public static final VWString VWS_ADAPTOR_RUN_STOPPED_WITH_EX = new VWString("vw.integrator.base.AdaptorRunStoppedWithEx", "Adaptor {0} stopped because of {1}; last status: {2}");
	public static final VWString VWS_ADAPTOR_RUN_WAITING_FOR_WORK = new VWString("vw.integrator.base.AdaptorRunWaitingForWork", "Adaptor {0} waiting for work since {1}");
	public static final VWString VWS_ADAPTOR_RUN_WAITING_FOR_WORK_GOT_EX = new VWString("vw.integrator.base.AdaptorRunWaitingForWorkGotEx", "Adaptor {0} stopped waiting for work because of {1} at {2}");
	/**
	 * Has no adaptor argument: {0} is the text placed before the failure marker, and {1} is the
	 * cause.
	 */
	public static final VWString VWS_ADAPTOR_STATUS_FAILED_DISPATCHING_TO_EXCEPTIONMAP = new VWString("vw.integrator.base.AdaptorStatusFailedDispatchingToExceptionMap", "{0} !!! FAILED in dispatching !!! due to {1}");
	/**
	 * Takes a single argument describing the step that is left unchanged.
	 */
	public static final VWString VWS_WFDISPATCHER_STOP_ADAPTOR = new VWString("vw.integrator.base.WFDispatcherStopAdaptor", "Stopping a busy adaptor; its step is left as it is: {0}");
	public static final VWString VWS_WSADAPTOR_RUN_PROCESSINGSE = new VWString("vw.integrator.base.WSAdaptorRunProcessingSE", "Adaptor {0} processing {1} of work object {2}, workflow {3}, at {4}");
	/**
	 * Shares its default pattern with the next constant; only the keys differ, so each can get its
	 * own localized text.
	 */
	public static final VWString VWS_WSADAPTOR_RUN_PROCESSINGSEOK = new VWString("vw.integrator.base.WSAdaptorRunProcessingSEOK", "Adaptor {0} processed {1} of work object {2}, workflow {3}: {4} at {5}");
	public static final VWString VWS_WSADAPTOR_RUN_PROCESSED_SE_STATUS = new VWString("vw.integrator.base.WSAdaptorRunProcessedSEStatus", "Adaptor {0} processed {1} of work object {2}, workflow {3}: {4} at {5}");
	/**
	 * Six arguments, with the failure placed last as {5}, after the time.
	 */
	public static final VWString VWS_WSADAPTOR_RUN_PROCESSINGSE_EX = new VWString("vw.integrator.base.WSAdaptorRunProcessingSEEx", "Adaptor {0} failed to process {1} of work object {2}, workflow {3}, at {4}: {5}");
}
