/*
 * Remote router interface. Callers get an IVWCommand per destination, read the router's ports and
 * settings, register consoles for output, and exchange tokens for logon credentials.
 */
package filenet.vw.server;

import filenet.vw.api.VWException;
import filenet.vw.base.IVWConsole;
import filenet.vw.base.logging.IVWConsoleHandler;
import filenet.vw.rmi.VWRemote;

import java.rmi.RemoteException;

/**
 * A process engine router: hands out the command session of a destination and describes itself.
 */
public interface IVWRouter extends VWRemote
{
	/**
	 * PECommandsFactory's RouterTransport passes the command name as the destination, so each
	 * command goes to its own session.
	 */
	public IVWCommand getSession(String destination) throws RemoteException, VWException;
	/**
	 * Returns every server that offers the named service, not a single session.
	 */
	public IVWCommand[] getAllServers(String aServiceName) throws RemoteException, VWException;
	public String getRouterName() throws RemoteException;
	public int getRouterPort() throws RemoteException;
	public int getPPMPort() throws RemoteException;
	public int getBrokerPort() throws RemoteException;
	public int getRMIBacklog() throws RemoteException;
	public void registerConsole(IVWConsole avwConsole) throws RemoteException;
	public void unRegisterConsole(IVWConsole avwConsole) throws RemoteException;
	/**
	 * Stops the router itself; callers holding sessions from it should expect them to fail
	 * afterwards.
	 */
	public void stop() throws RemoteException, VWException;
	/**
	 * The retry time can be read and changed while the router is running; its unit is not stated
	 * here.
	 */
	public long getConnectRetryTime() throws RemoteException;
	public void setConnectRetryTime(long aTime) throws RemoteException;
	public void setDebugLevel(int debugLevel) throws RemoteException;
	public int getDebugLevel() throws RemoteException;
	public String getToken(String aToken, String aChallenge) throws RemoteException, VWException;
	public IVWConsoleHandler getConsoleHandler() throws RemoteException;
	/**
	 * Maps a token, presumably one obtained from getToken, to the credentials it stands for.
	 */
	public VWLogonCredentials getAuthorization(String aToken) throws RemoteException, VWException;
}
