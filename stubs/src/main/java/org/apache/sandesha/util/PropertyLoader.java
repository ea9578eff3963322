// Stand-in for Apache Sandesha 1.x: its settings; the client listener port is -Dsandesha.client.listener.port (default 9090).
package org.apache.sandesha.util;

public class PropertyLoader
{
	public static int getClientSideListenerPort()
	{
		return Integer.getInteger("sandesha.client.listener.port", 9090).intValue();
	}
}
