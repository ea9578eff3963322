/*
 * Declares the calls a client makes to the simulation service. A client starts a run from scenario
 * and options XML, which returns a string id. It then passes that id to stop the run, poll its
 * status, read result data in batches, publish it and fetch statistics. Published results can also
 * be listed and deleted. Every call may throw RemoteException or any other Exception.
 */
package filenet.sim.appserver;

/**
 * Client contract of the simulation service (VWSIMSOAPService): VWSIMCommand sends each call to
 * VWSIMServlet over SOAP.
 */
public interface IVWSIMCommand
{
	public String getUrl();
	public String startSimulation(String scenarioXML, String optionsXML) throws java.rmi.RemoteException, Exception;
	public void stopSimulation(String simGuid) throws java.rmi.RemoteException, Exception;
	public int getStatus(String simGuid) throws java.rmi.RemoteException, Exception;
	public byte[][] readSimulationData(String simGuid, String clientIDContext, int maxRecords) throws java.rmi.RemoteException, Exception;
	public void startPublish(String simGuid) throws java.rmi.RemoteException, Exception;
	public void stopPublish(String simGuid) throws java.rmi.RemoteException, Exception;
	public byte[] getPublishedSimulations(String user, byte[] token, int maxRecords) throws java.rmi.RemoteException, Exception;
	public void deletePublishedData(byte[] publishedSimulations) throws java.rmi.RemoteException, Exception;
	public String getStatistics(String simGuid) throws java.rmi.RemoteException, Exception;
}
