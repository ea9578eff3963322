// Stand-in for Apache Sandesha 1.x: the client's reliable-messaging context; here calls are plain sends (no RM headers), the addresses are kept.
package org.apache.sandesha;

import org.apache.axis.client.Call;

public class SandeshaContext
{
	private boolean sync;
	private String sourceURL, replyToURL, fromURL, acksToURL;
	private boolean ended = false;

	public SandeshaContext(boolean sync)
	{
		this.sync = sync;
	}

	public static void init(boolean sync)
	{
	}

	public void setSourceURL(String url) { sourceURL = url; }
	public void setReplyToURL(String url) { replyToURL = url; }
	public void setFromURL(String url) { fromURL = url; }
	public void setAcksToURL(String url) { acksToURL = url; }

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
		ended = true;
	}

	public void endSequence()
	{
		ended = true;
	}
}
