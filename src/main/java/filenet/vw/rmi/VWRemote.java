package filenet.vw.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The members every remote object of the process engine answers (VWUnicastRemoteObject has them).
 */
public interface VWRemote extends Remote
{
	/**
	 * Every member is a remote call and can throw RemoteException, however simple it looks.
	 */
	public Vector getProperties() throws RemoteException;

	public boolean getLoggingState() throws RemoteException;

	/**
	 * Logging and tracing are switched per remote object.
	 */
	public void setLoggingState(boolean state) throws RemoteException;

	public boolean getTracingState() throws RemoteException;

	public void setTracingState(boolean state) throws RemoteException;
}
