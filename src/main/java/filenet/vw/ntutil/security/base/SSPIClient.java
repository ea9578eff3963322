package filenet.vw.ntutil.security.base;

/**
 * The client end of an SSPI handshake: passes the security package's tokens to the remote
 * SSPI server until the server has accepted the client.
 */
public class SSPIClient
{
	private IVWNTSSPIServer m_server;
	private Object m_context = null;
	private boolean m_authenticated = false;

	public SSPIClient(IVWNTSSPIServer server)
	{
		m_server = server;
	}

	/**
	 * Runs the handshake.
	 * @return true when the server accepted the client.
	 */
	public boolean authenticate() throws Exception
	{
		// Each call starts a new client context and drops the previous one.
		m_context = NTNative.newClientContext();
		byte[] token = NTNative.initializeSecurityContext(m_context, null);
		// Only a null answer from the server counts as accepted. If the local package returns null
		// while the server still answers, the loop ends and false is returned.
		while (token != null)
		{
			byte[] answer = m_server.accept(token);
			if (answer == null)
			{
				m_authenticated = true;
				break;
			}
			token = NTNative.initializeSecurityContext(m_context, answer);
		}
		return m_authenticated;
	}

	public SSPISecHandle getServerContext() throws Exception
	{
		// The result is null unless the handshake was accepted.
		return m_authenticated ? m_server.getContext() : null;
	}

	public void terminate() throws Exception
	{
		// Local state is cleared before the remote call, so even if that throws, the client is no
		// longer authenticated.
		m_authenticated = false;
		m_context = null;
		m_server.terminate();
	}
}
