package filenet.sim.api;

import filenet.vw.api.VWException;

/**
 * A simulation kept in a library document: runs its scenario on the simulator through the
 * simulation service and follows the run.
 */
public interface IVWSIMSimulation
{
	public String getName();
	public String getSimulationId();
	/**
	 * Returns the id of the run; the other calls refer to that run.
	 */
	public String start() throws VWException;
	public void stop() throws VWException;
	public int getStatus() throws VWException;
	/**
	 * maxRecords caps the records one call returns.
	 */
	public byte[][] readData(String clientIDContext, int maxRecords) throws VWException;
	public void startPublish() throws VWException;
	public void stopPublish() throws VWException;
	public String getStatistics() throws VWException;
}
