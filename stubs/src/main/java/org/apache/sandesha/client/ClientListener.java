// Stand-in for Apache Sandesha 1.x: the client's listener for asynchronous RM replies; it only holds its port on 127.0.0.1.
package org.apache.sandesha.client;

import java.net.InetAddress;
import java.net.ServerSocket;

public class ClientListener
{
	private int port;
	private ServerSocket socket;

	public ClientListener(int port)
	{
		this.port = port;
	}

	/**
	 * Binds the port (java.net.BindException when it is taken).
	 */
	public void start() throws Exception
	{
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	public void stop() throws Exception
	{
		if (socket != null)
			socket.close();
		socket = null;
	}
}
