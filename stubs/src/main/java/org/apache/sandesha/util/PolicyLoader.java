// Stand-in for Apache Sandesha 1.x: the RM policy (timeouts in ms) from -Dsandesha.inactivity.timeout and -Dsandesha.retransmission.interval.
package org.apache.sandesha.util;

public class PolicyLoader
{
	private static PolicyLoader instance = new PolicyLoader();

	public static PolicyLoader getInstance()
	{
		return instance;
	}

	public long getInactivityTimeout()
	{
		return Long.getLong("sandesha.inactivity.timeout", 60000L).longValue();
	}

	public long getBaseRetransmissionInterval()
	{
		return Long.getLong("sandesha.retransmission.interval", 3000L).longValue();
	}
}
