package filenet.ws.listener.axis.rm;

import filenet.ws.listener.utils.WSListenerProperties;

import java.util.Iterator;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPHeader;

import org.apache.axis.MessageContext;

/**
 * WS-ReliableMessaging helpers of the listener: they look at the WS-RM headers of a request.
 */
public class WSRMUtils
{
	public static final String NS_WSRM = "http://schemas.xmlsoap.org/ws/2005/02/rm";

	public static final int RM_NONE = 0;
	public static final int RM_SEQUENCE = 1;
	public static final int RM_PROTOCOL = 2;

	/**
	 * Returns the local names of the WS-RM header elements of the request, or "" when none.
	 */
	private static String getRMHeaderNames(MessageContext msgContext)
	{
		StringBuffer buf = new StringBuffer();
		try
		{
			SOAPHeader header = msgContext.getRequestMessage().getSOAPHeader();
			Iterator iter = header == null ? null : header.getChildElements();
			while (iter != null && iter.hasNext())
			{
				Object o = iter.next();
				// Each name gets a trailing space, so "Sequence " matches the Sequence header but
				// not SequenceAcknowledgement.
				if (o instanceof SOAPElement && NS_WSRM.equals(((SOAPElement) o).getNamespaceURI()))
					buf.append(((SOAPElement) o).getLocalName()).append(' ');
			}
		}
		catch (Exception e)
		{
		}
		// Names gathered before a read failure are still returned.
		return buf.toString();
	}

	/**
	 * True when the message carries any WS-RM header.
	 */
	public static boolean hasRMHeaders(MessageContext msgContext)
	{
		return getRMHeaderNames(msgContext).length() > 0;
	}

	/**
	 * RM_SEQUENCE for an application message sent in a sequence, RM_PROTOCOL for a message of the
	 * RM protocol itself (CreateSequence, acknowledgements, TerminateSequence), else RM_NONE.
	 */
	public static int getRMMessageType(MessageContext msgContext)
	{
		String action = msgContext.getSOAPActionURI();
		// The action is checked first, so a protocol action wins over a Sequence header.
		if (action != null && action.startsWith(NS_WSRM))
			return RM_PROTOCOL;
		String names = getRMHeaderNames(msgContext);
		if (names.indexOf("Sequence ") != -1)
			return RM_SEQUENCE;
		// For example, "SequenceAcknowledgement " alone gives RM_PROTOCOL; adding Sequence makes
		// it RM_SEQUENCE.
		return names.length() > 0 ? RM_PROTOCOL : RM_NONE;
	}

	/**
	 * True for the RM protocol's own messages, which the listener's handlers pass by.
	 */
	public static boolean isRMSequenceMessage(MessageContext msgContext)
	{
		// Application messages in a sequence (RM_SEQUENCE) give false.
		return getRMMessageType(msgContext) == RM_PROTOCOL;
	}

	private static WSListenerProperties m_props = null;

	public static void setWSListenerProperties(WSListenerProperties props)
	{
		m_props = props;
	}

	/**
	 * How long (ms) a reliable request waits for its reply: "filenet.ws.rm.timeout" of the
	 * listener settings or the system, default 10 minutes.
	 */
	public static long getRMTimeout()
	{
		String s = m_props == null ? null : m_props.getProperty("filenet.ws.rm.timeout");
		// The listener setting wins and must be a number. A bad system value falls back to 600000
		// ms (10 × 60 × 1000).
		return s != null ? Long.parseLong(s.trim()) : Long.getLong("filenet.ws.rm.timeout", 600000L).longValue();
	}
}
