package filenet.ws.listener.axis.rm;

import org.apache.sandesha.ws.rm.providers.RMProvider;

/**
 * The listener's RM provider; setCallback (inherited) hooks the listener's callback into it.
 */
public class WSRMProvider extends RMProvider
{
	/**
	 * Fixed so serialized forms stay compatible across builds of the class.
	 */
	private static final long serialVersionUID = 1L;
}
