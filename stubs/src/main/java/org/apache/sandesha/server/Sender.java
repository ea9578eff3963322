// Stand-in for Apache Sandesha 1.x: the sender of outgoing RM messages; here there is none, so the callback goes unused.
package org.apache.sandesha.server;

import org.apache.sandesha.storage.Callback;

public class Sender
{
	public static void setCallback(Callback cb) { }
}
