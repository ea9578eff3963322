package filenet.ws.listener.axis.rm;

import org.apache.axis.MessageContext;
import org.w3c.dom.Element;

/**
 * Finds the message context of a body that an RM invoker thread (no current Axis context) hands
 * to the listener's processor. The stand-in's RM provider invokes within the Axis call itself, so
 * no such thread hands a body over and there is no context to find.
 */
public class WSRMMsgProvider extends WSRMProvider
{
	private static final long serialVersionUID = 1L;

	/**
	 * Always null; callers must handle a body whose context is not found.
	 */
	public static MessageContext getMessageContext(Element[] body)
	{
		return null;
	}
}
