// Stand-in for Apache Sandesha 1.x: the client's reliable-messaging context; here calls are plain sends (no RM headers, no sequence).
package org.apache.sandesha;

import org.apache.axis.client.Call;

public class SandeshaContext
{
	public SandeshaContext(boolean sync)
	{
	}

	public static void init(boolean sync)
	{
	}

	public void setSourceURL(String url) { }
	public void setReplyToURL(String url) { }
	public void setFromURL(String url) { }
	public void setAcksToURL(String url) { }

	/**
	 * Prepares the call of one message of the sequence: endpoint and action.
	 */
	public void initCall(Call call, String endpoint, String action, short operationType)
	{
		call.setTargetEndpointAddress(endpoint);
		call.setSOAPActionURI(action);
		call.setUseSOAPAction(true);
	}

	public void setLastMessage(Call call)
	{
	}

	public void endSequence()
	{
	}
}
