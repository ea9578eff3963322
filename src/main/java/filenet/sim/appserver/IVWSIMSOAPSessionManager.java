package filenet.sim.appserver;

/**
 * A simulation SOAP provider that takes the caller's session info before it locates the service.
 */
public interface IVWSIMSOAPSessionManager
{
	/**
	 * Call this before locate(), which reads it there. Null is accepted.
	 */
	public void setSession(VWSIMSOAPSessionInfo session);
}
