package filenet.vw.ntutil.security.base;

import java.rmi.Remote;

/**
 * The remote NT utility server: hands out SSPI handshake servers and impersonates the client of
 * an accepted context.
 */
public interface IVWNTUtil extends Remote
{
	public IVWNTSSPIServer getSSPIServer() throws Exception;

	/**
	 * The handle is the one from an accepted handshake (SSPIClient.getServerContext).
	 */
	public NTSecurityToken impersonateTest(SSPISecHandle handle) throws Exception;
}
