// Stand-in for Apache Sandesha 1.x: the sender's worker thread; here it only keeps the callback.
package org.apache.sandesha.server;

import org.apache.sandesha.storage.Callback;

public class SenderWorker
{
	private static Callback callback;

	public static void setCallback(Callback cb) { callback = cb; }

	public static Callback getCallback() { return callback; }
}
