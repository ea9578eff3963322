package filenet.sim.appserver;

/**
 * A simulation SOAP provider that takes the simulator engine URL before it locates the service.
 */
public interface IVWSIMSimServerUrlManager
{
	/**
	 * This is the fallback engine URL that locate() uses when the session info gives none.
	 */
	public void setUrl(String url);
}
