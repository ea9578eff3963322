package filenet.vw.api;

import java.io.Serializable;

/**
 * A user or group as a work item names it.
 */
public class VWParticipant implements Serializable
{
	private static final long serialVersionUID = 464L;

	private String m_participantName;

	public VWParticipant(String participantName)
	{
		m_participantName = participantName;
	}

	public String getParticipantName()
	{
		return m_participantName;
	}

	public String getDisplayName()
	{
		// The display name is the participant name itself; no lookup is made.
		return m_participantName;
	}

	public String toString()
	{
		return m_participantName;
	}
}
