// Stand-in for Apache Sandesha 1.x: what the RM layer tells a Callback about one message; plain sends have no sequence.
package org.apache.sandesha.storage;

public class CallbackData
{
	public String getSequenceId() { return null; }
}
