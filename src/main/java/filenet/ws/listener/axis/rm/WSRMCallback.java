/*
 * Single callback object for the Sandesha storage layer: each incoming reliable message makes sure
 * its sequence has a WSRMSequenceInfo, while outgoing ones are only traced.
 */
package filenet.ws.listener.axis.rm;

import filenet.vw.base.logging.Logger;

import org.apache.sandesha.storage.Callback;
import org.apache.sandesha.storage.CallbackData;

/**
 * The listener's callback from the RM layer: it records the sequences of incoming and outgoing
 * reliable messages.
 */
public class WSRMCallback extends Callback
{
	private static Logger logger = Logger.getLogger("filenet.ws.listener.axis");
	private static final String m_className = "WSRMCallback";
	/**
	 * Built when the class loads; getCallbackInstance always returns this same object.
	 */
	private static WSRMCallback m_instance = new WSRMCallback();

	public static WSRMCallback getCallbackInstance()
	{
		return m_instance;
	}

	public void onIncomingMessage(CallbackData data)
	{
		if (logger.isFinest())
			logger.finest(m_className, "onIncomingMessage", "seqId=" + data.getSequenceId());
		// The result is dropped: the call is made to register the sequence id, and a null id
		// registers nothing.
		WSRMSequenceInfo.getSequenceInfoBySeqId(data.getSequenceId());
	}

	public void onOutgoingMessage(CallbackData data)
	{
		if (logger.isFinest())
			logger.finest(m_className, "onOutgoingMessage", "seqId=" + data.getSequenceId());
	}
}
