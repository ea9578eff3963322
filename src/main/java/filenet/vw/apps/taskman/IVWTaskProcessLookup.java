package filenet.vw.apps.taskman;

import java.rmi.Remote;

/**
 * Lets the process launcher find the remote object of the server a node starts.
 */
public interface IVWTaskProcessLookup extends Remote
{
	/**
	 * Declared to throw Exception, which covers the RemoteException that a remote interface method
	 * needs.
	 */
	public Object lookupTaskProcess() throws Exception;
}
