// Stand-in for Apache Sandesha 1.x (WS-ReliableMessaging for Axis 1.x, not on Maven Central): the message callback.
package org.apache.sandesha.storage;

public abstract class Callback
{
	public abstract void onIncomingMessage(CallbackData data);

	public abstract void onOutgoingMessage(CallbackData data);
}
