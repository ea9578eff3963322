// Stand-in for Apache Sandesha 1.x: the Axis RPC provider of RM services; here it only keeps the callback.
package org.apache.sandesha.ws.rm.providers;

import org.apache.axis.providers.java.RPCProvider;
import org.apache.sandesha.storage.Callback;

public class RMProvider extends RPCProvider
{
	private static final long serialVersionUID = 1L;
	private static Callback callback;

	public static void setCallback(Callback cb) { callback = cb; }

	public static Callback getCallback() { return callback; }
}
