// Stand-in for Apache Sandesha 1.x: what the RM layer tells a Callback about one message.
package org.apache.sandesha.storage;

public class CallbackData
{
	private String sequenceId;

	public String getSequenceId() { return sequenceId; }
	public void setSequenceId(String sequenceId) { this.sequenceId = sequenceId; }
}
