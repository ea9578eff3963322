// Stand-in for the simulator engine's remote interface (part of the simulator engine stand-in).
package simulator;

import java.rmi.Remote;
import java.rmi.RemoteException;

import simulator.publisher.IAEDataSources;
import simulator.scenario.BasicScenario;
import simulator.util.VWSIMException;

public interface ISimulator extends Remote
{
	BasicScenario newScenario(String system, int region, String name, String user, String scenarioXML, String optionsXML) throws RemoteException, VWSIMException;
	void stopScenario(String id) throws RemoteException, VWSIMException;
	void removeScenario(String id) throws RemoteException, VWSIMException;
	int getScenarioSchedulerStatus(String id) throws RemoteException, VWSIMException;
	BasicScenario[] listScenarios() throws RemoteException;
	byte[][] readStatsData(String id, String clientContext, int maxRecords) throws RemoteException, VWSIMException;
	String getSimStatisticsInfo(String id) throws RemoteException, VWSIMException;
	void startPublishScenario(String id) throws RemoteException, VWSIMException;
	void stopPublishScenario(String id) throws RemoteException, VWSIMException;
	int getScenarioPublisherStatus(String id) throws RemoteException, VWSIMException;
	String getSimAnalyzerInfo(String id) throws RemoteException, VWSIMException;
	IAEDataSources getAEDataSources() throws RemoteException;
}
