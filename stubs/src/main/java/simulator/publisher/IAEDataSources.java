// Stand-in for the simulator's published-analysis data store interface (part of the simulator engine stand-in).
package simulator.publisher;

import java.rmi.Remote;
import java.rmi.RemoteException;

import simulator.util.VWSIMException;

public interface IAEDataSources extends Remote
{
	byte[] queryDataSources(String user, int maxRecords) throws RemoteException, VWSIMException;
	byte[] queryNext(byte[] token, int maxRecords) throws RemoteException, VWSIMException;
	void deletePublishedData(byte[] publishedSimulations) throws RemoteException, VWSIMException;
}
