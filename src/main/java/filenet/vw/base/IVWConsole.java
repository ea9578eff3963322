package filenet.vw.base;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Level;
import filenet.vw.rmi.VWRemote;

import java.rmi.RemoteException;

/**
 * A console that the engines' console handlers write their messages to.
 */
public interface IVWConsole extends VWRemote
{
	/**
	 * As a remote interface, every call may fail with RemoteException when the console cannot be
	 * reached.
	 */
	public String getConsoleName() throws VWException, RemoteException;

	public void writeException(Exception exception, String message) throws VWException, RemoteException;

	public void writeMessage(Level level, String message) throws VWException, RemoteException;
}
