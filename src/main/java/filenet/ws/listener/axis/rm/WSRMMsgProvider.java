package filenet.ws.listener.axis.rm;

import java.util.Hashtable;

import org.apache.axis.MessageContext;
import org.w3c.dom.Element;

/**
 * Finds the message context of a body that an RM invoker thread (no current Axis context) hands
 * to the listener's processor.
 */
public class WSRMMsgProvider extends WSRMProvider
{
	private static final long serialVersionUID = 1L;
	private static Hashtable m_contexts = new Hashtable();

	public static void putMessageContext(Element[] body, MessageContext msgContext)
	{
		if (body != null && body.length > 0)
			m_contexts.put(body[0], msgContext);
	}

	public static MessageContext getMessageContext(Element[] body)
	{
		if (body == null || body.length == 0)
			return null;
		return (MessageContext) m_contexts.remove(body[0]);
	}
}
