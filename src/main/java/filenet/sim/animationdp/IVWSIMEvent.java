package filenet.sim.animationdp;

/**
 * One event of a simulation run; the last one is finished() and carries the run's statistics.
 */
public interface IVWSIMEvent
{
	public boolean finished();
	/**
	 * Null on every event but the finished one.
	 */
	public Object getStatistics();
	/**
	 * Seconds of simulation time.
	 */
	public long getTimeStamp();
	public String toString();
}
