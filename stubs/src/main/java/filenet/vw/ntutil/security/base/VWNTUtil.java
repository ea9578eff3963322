// Stand-in for the Windows NT utility server (SSPI and impersonation); its RMI stub is VWNTUtil_Stub.
package filenet.vw.ntutil.security.base;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

/**
 * Bound as "VWNTUtil" in an RMI registry it creates: java filenet.vw.ntutil.security.base.VWNTUtil [port]
 * (port from the argument, else the property filenet.vw.ntutil.port, else 1099).
 */
public class VWNTUtil extends UnicastRemoteObject implements IVWNTUtil
{
	private static final long serialVersionUID = 1L;

	private int m_port;
	private long m_nextHandle = 1;
	private Hashtable m_contexts = new Hashtable();

	public VWNTUtil(int port) throws Exception
	{
		super(port);
		m_port = port;
	}

	int getPort()
	{
		return m_port;
	}

	synchronized SSPISecHandle register(Object context)
	{
		SSPISecHandle handle = new SSPISecHandle(m_nextHandle++, System.identityHashCode(context));
		m_contexts.put(handle, context);
		return handle;
	}

	synchronized void unregister(SSPISecHandle handle)
	{
		m_contexts.remove(handle);
	}

	public IVWNTSSPIServer getSSPIServer() throws Exception
	{
		return new SSPIServer(this);
	}

	public synchronized NTSecurityToken impersonateTest(SSPISecHandle handle) throws Exception
	{
		Object context = handle == null ? null : m_contexts.get(handle);
		return context == null ? null : NTNative.impersonate(context);
	}

	public static void main(String[] args) throws Exception
	{
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("filenet.vw.ntutil.port", "1099"));
		Registry registry = LocateRegistry.createRegistry(port);
		registry.rebind("VWNTUtil", new VWNTUtil(port));
		System.out.println("VWNTUtil bound on rmi://localhost:" + port + "/VWNTUtil");
	}
}
