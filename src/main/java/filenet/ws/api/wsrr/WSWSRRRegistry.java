package filenet.ws.api.wsrr;

/**
 * Client of a service registry. The registry's security providers are platform-specific; this
 * platform's JSSE needs none added.
 */
public class WSWSRRRegistry
{
	/**
	 * Does nothing, so repeated calls are harmless.
	 */
	public static void addIBMSecurityProviders()
	{
	}
}
