package filenet.ws.listener.axis.rm;

import org.apache.axis.MessageContext;
import org.w3c.dom.Element;

/**
 * Finds the message context of a body that an RM invoker thread (no current Axis context) hands
 * to the listener's processor. The stand-in's RM invoker runs in the Axis call itself, so there is
 * no such thread and no context to find.
 */
public class WSRMMsgProvider extends WSRMProvider
{
	private static final long serialVersionUID = 1L;

	public static MessageContext getMessageContext(Element[] body)
	{
		return null;
	}
}
