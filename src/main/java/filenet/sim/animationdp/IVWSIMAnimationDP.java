package filenet.sim.animationdp;

/**
 * Data provider of a simulation animation: hands out the events of a run one by one, from the
 * simulator, from saved files or from a simulation document.
 */
public interface IVWSIMAnimationDP
{
	/**
	 * True once the source will send no more events.
	 */
	public boolean retrievalFinished() throws Exception;
	public IVWSIMEvent getEvent() throws Exception;
	/** Writes the scenario (if scenarioFile is not null) and the event buffer. */
	public void writeToFiles(String scenarioFile, String eventBufferFile) throws Exception;
	/**
	 * Starts handing out the events from the first one again.
	 */
	public void restart() throws Exception;
	public void releaseResources();
}
