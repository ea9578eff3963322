// Stand-in for the Windows SSPI server end of the NT utility server (its RMI stub is SSPIServer_Stub).
package filenet.vw.ntutil.security.base;

import java.rmi.server.UnicastRemoteObject;

/**
 * One server-side handshake; accepted contexts are registered with the VWNTUtil that made it.
 */
public class SSPIServer extends UnicastRemoteObject implements IVWNTSSPIServer
{
	private static final long serialVersionUID = 1L;

	private VWNTUtil m_ntUtil;
	private Object m_context;
	private SSPISecHandle m_handle = null;

	public SSPIServer(VWNTUtil ntUtil) throws Exception
	{
		super(ntUtil.getPort());
		m_ntUtil = ntUtil;
		m_context = NTNative.newServerContext();
	}

	public synchronized byte[] accept(byte[] clientToken) throws Exception
	{
		byte[] answer = NTNative.acceptSecurityContext(m_context, clientToken);
		if (answer == null)
			m_handle = m_ntUtil.register(m_context);
		return answer;
	}

	public synchronized SSPISecHandle getContext() throws Exception
	{
		if (m_handle == null)
			throw new Exception("SEC_E_INVALID_HANDLE: no context has been accepted");
		return m_handle;
	}

	public synchronized void terminate() throws Exception
	{
		if (m_handle != null)
			m_ntUtil.unregister(m_handle);
		m_handle = null;
		UnicastRemoteObject.unexportObject(this, true);
	}
}
