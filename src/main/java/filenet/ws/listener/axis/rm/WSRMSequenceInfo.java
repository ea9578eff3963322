package filenet.ws.listener.axis.rm;

import java.util.Hashtable;

/**
 * State of one WS-RM sequence: the work object it created, whether its service has run and
 * whether the sender waits for a response.
 */
public class WSRMSequenceInfo
{
	private static Hashtable m_sequences = new Hashtable();

	private String m_seqId = null;
	private String m_wobNum = null;
	private boolean m_servicePerformed = false;
	private boolean m_waitForResponse = false;

	protected WSRMSequenceInfo(String seqId)
	{
		m_seqId = seqId;
	}

	public static WSRMSequenceInfo getSequenceInfoBySeqId(String seqId)
	{
		// Hashtable rejects null keys, so a null id is answered before the lookup.
		if (seqId == null)
			return null;
		// Get and create happen under one lock, so two threads with the same id share one
		// instance.
		synchronized (m_sequences)
		{
			WSRMSequenceInfo info = (WSRMSequenceInfo) m_sequences.get(seqId);
			if (info == null)
			{
				info = new WSRMSequenceInfo(seqId);
				m_sequences.put(seqId, info);
			}
			return info;
		}
	}

	public static WSRMSequenceInfo getSequenceInfoByWobnum(String wobNum)
	{
		synchronized (m_sequences)
		{
			// A null wob number matches nothing. Among duplicates, Hashtable order picks one.
			for (java.util.Iterator it = m_sequences.values().iterator(); wobNum != null && it.hasNext();)
			{
				WSRMSequenceInfo info = (WSRMSequenceInfo) it.next();
				if (wobNum.equals(info.m_wobNum))
					return info;
			}
		}
		return null;
	}

	/**
	 * The state of the sequence, for a work object's status text.
	 */
	public String getSeqStatusMsg()
	{
		return "WS-RM sequence " + m_seqId + ": service performed=" + m_servicePerformed + ", waiting for response="
			+ m_waitForResponse;
	}

	public void setWobNum(String wobNum)
	{
		m_wobNum = wobNum;
	}

	/**
	 * Marks the service as performed; returns true when it had already been performed (a resent message).
	 */
	public synchronized boolean setServicePerformed()
	{
		boolean done = m_servicePerformed;
		m_servicePerformed = true;
		return done;
	}

	public void setWaitForResponse(boolean wait)
	{
		m_waitForResponse = wait;
	}
}
