package filenet.vw.ntutil.security.base;

import java.rmi.Remote;

/**
 * The server end of one SSPI handshake, exported by the NT utility server.
 */
public interface IVWNTSSPIServer extends Remote
{
	/**
	 * Takes the client's next handshake token and returns the server's answer, or null once the
	 * server has accepted the client.
	 */
	public byte[] accept(byte[] clientToken) throws Exception;

	/** The handle of the accepted security context. */
	public SSPISecHandle getContext() throws Exception;

	/** Ends the handshake and drops its context. */
	public void terminate() throws Exception;
}
