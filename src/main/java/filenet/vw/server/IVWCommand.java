/*
 * Remote interface for one destination. It sends a numbered RPC as a byte payload and reports the
 * session's run state, service URL and region.
 */
package filenet.vw.server;

import filenet.vw.api.VWException;
import filenet.vw.rmi.VWRemote;

import java.rmi.RemoteException;

/**
 * The command session of one router destination.
 */
public interface IVWCommand extends VWRemote
{
	/**
	 * PECommandsFactory's router transport passes RPC number 0, view 0, null handles and null
	 * server ids, with the serialized command in cmd.
	 */
	public byte[] sendCommand(int RPCnumber, byte[] cmd, int viewId, byte[][] logonHandles, int[] serverIds) throws RemoteException, VWException;
	public int getRunState() throws RemoteException;
	public String getServiceURL() throws RemoteException;
	public int getIsolatedRegion() throws RemoteException;
}
