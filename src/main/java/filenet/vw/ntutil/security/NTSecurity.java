package filenet.vw.ntutil.security;

import filenet.vw.ntutil.security.base.IVWNTUtil;
import filenet.vw.ntutil.security.base.NTNative;
import filenet.vw.ntutil.security.base.NTSecurityToken;
import filenet.vw.ntutil.security.base.SSPIClient;
import filenet.vw.ntutil.security.base.SSPISecHandle;

import java.rmi.Naming;
import java.util.Hashtable;

/**
 * Client wrapper of the NT security services of a server: the current thread's token, SSPI
 * clients for a handshake with the server, and the server's impersonation test.
 */
public class NTSecurity
{
	/** The NT utility servers looked up so far, by server name. */
	private static Hashtable s_servers = new Hashtable();

	private IVWNTUtil m_ntUtil;

	/**
	 * @param server "host[:port]" of the RMI registry that holds the NT utility server.
	 */
	public NTSecurity(String server) throws Exception
	{
		// Locking the shared table means two constructors for the same server do one lookup and
		// share one stub. Keys are the strings as given, so "h" and "h:1099" are separate entries.
		synchronized (s_servers)
		{
			m_ntUtil = (IVWNTUtil)s_servers.get(server);
			if (m_ntUtil == null)
			{
				// A failed lookup throws, and nothing is cached for that server.
				m_ntUtil = (IVWNTUtil)Naming.lookup("rmi://" + server + "/VWNTUtil");
				s_servers.put(server, m_ntUtil);
			}
		}
	}

	public NTSecurityToken getCurrentThreadToken()
	{
		// The token is read in this process, not from the server.
		return NTNative.getCurrentThreadToken();
	}

	public SSPIClient getSSPIClient() throws Exception
	{
		return new SSPIClient(m_ntUtil.getSSPIServer());
	}

	public NTSecurityToken impersonateTest(SSPISecHandle handle) throws Exception
	{
		return m_ntUtil.impersonateTest(handle);
	}

	/** Drops the servers looked up so far. */
	public static void release()
	{
		// Instances already made keep their stub; only later constructors look up again.
		s_servers.clear();
	}
}
