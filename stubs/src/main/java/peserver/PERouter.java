// Stand-in for the process engine's RMI router: each destination is a command of PEServer.
package peserver;

import filenet.pe.soap.SOAPUtility;
import filenet.vw.api.VWException;
import filenet.vw.base.IVWConsole;
import filenet.vw.base.logging.IVWConsoleHandler;
import filenet.vw.rmi.VWUnicastRemoteObject;
import filenet.vw.server.IVWCommand;
import filenet.vw.server.IVWRouter;
import filenet.vw.server.VWLogonCredentials;

import java.rmi.RemoteException;

/**
 * The router: getSession(command) gives the remote command object that runs it.
 */
public class PERouter extends VWUnicastRemoteObject implements IVWRouter
{
	private PEServer m_server;
	private String m_name;
	private int m_port;
	private int m_debugLevel = 0;
	private long m_retryTime = 0;

	PERouter(PEServer server, String name, int port) throws RemoteException
	{
		m_server = server;
		m_name = name;
		m_port = port;
	}

	/** The command object of one destination: its bytes are the serialized argument array. */
	static class Command extends VWUnicastRemoteObject implements IVWCommand
	{
		private PEServer m_server;
		private String m_destination;

		Command(PEServer server, String destination) throws RemoteException
		{
			m_server = server;
			m_destination = destination;
		}

		public byte[] sendCommand(int rpc, byte[] cmd, int viewId, byte[][] logonHandles, int[] serverIds) throws RemoteException, VWException
		{
			try
			{
				return SOAPUtility.ObjectToBytes(m_destination, m_server.invoke(m_destination, (Object[]) SOAPUtility.BytesToObject(m_destination, cmd)));
			}
			catch (VWException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new VWException(e);
			}
		}

		public int getRunState() throws RemoteException
		{
			return 1;
		}

		public String getServiceURL() throws RemoteException
		{
			return null;
		}

		public int getIsolatedRegion() throws RemoteException
		{
			return -1;
		}
	}

	private java.util.Hashtable<String, Command> m_commands = new java.util.Hashtable<String, Command>();

	public synchronized IVWCommand getSession(String destination) throws RemoteException, VWException
	{
		Command c = m_commands.get(destination);
		if (c == null)
			m_commands.put(destination, c = new Command(m_server, destination));
		return c;
	}

	public IVWCommand[] getAllServers(String serviceName) throws RemoteException, VWException
	{
		return new IVWCommand[] { getSession(serviceName) };
	}

	public String getRouterName() { return m_name; }
	public int getRouterPort() { return m_port; }
	public int getPPMPort() { return 0; }
	public int getBrokerPort() { return 0; }
	public int getRMIBacklog() { return 0; }
	public void registerConsole(IVWConsole console) { }
	public void unRegisterConsole(IVWConsole console) { }
	public long getConnectRetryTime() { return m_retryTime; }
	public void setConnectRetryTime(long t) { m_retryTime = t; }
	public void setDebugLevel(int level) { m_debugLevel = level; }
	public int getDebugLevel() { return m_debugLevel; }
	public IVWConsoleHandler getConsoleHandler() { return null; }

	public void stop() throws RemoteException, VWException
	{
		throw new VWException("peserver.NoStop", "The router is stopped with the server.");
	}

	public String getToken(String token, String challenge) throws RemoteException, VWException
	{
		throw new VWException("peserver.NoTokens", "The router issues no tokens.");
	}

	public VWLogonCredentials getAuthorization(String token) throws RemoteException, VWException
	{
		throw new VWException("peserver.NoTokens", "The router issues no tokens.");
	}
}
