// Stand-in for Apache Sandesha 1.x: the Axis RPC provider of RM services; here a plain RPC provider that reports to no callback.
package org.apache.sandesha.ws.rm.providers;

import org.apache.axis.providers.java.RPCProvider;
import org.apache.sandesha.storage.Callback;

public class RMProvider extends RPCProvider
{
	private static final long serialVersionUID = 1L;

	public static void setCallback(Callback cb) { }
}
