/*
 * Wraps a VWParticipant with a kind code for display and name sorting; its name, display name and
 * toString all give the participant's name, or null when there is no participant.
 */
package filenet.vw.toolkit.utils.table;

import filenet.vw.api.VWParticipant;

/**
 * A participant shown in a list, with its kind: 0 user, 1 group, 2 workflow group, 4 unknown.
 */
public class VWParticipantItem implements IVWSortItem
{
	/**
	 * The codes skip 3; UNKNOWN, 4, is the kind given when the one-argument constructor is used.
	 */
	public static final int USER = 0;
	public static final int GROUP = 1;
	public static final int WORKFLOW_GROUP = 2;
	public static final int UNKNOWN = 4;

	private VWParticipant m_participant = null;
	private int m_nType = UNKNOWN;

	public VWParticipantItem(VWParticipant participant)
	{
		this(participant, UNKNOWN);
	}

	public VWParticipantItem(VWParticipant participant, int nType)
	{
		m_participant = participant;
		m_nType = nType;
	}

	public VWParticipant getVWParticipant()
	{
		return m_participant;
	}

	public int getType()
	{
		return m_nType;
	}

	public String getDisplayName()
	{
		// A null name makes VWQubbleSort sort this item by the text "null", since it passes the
		// name through String.valueOf.
		return (m_participant == null) ? null : m_participant.getParticipantName();
	}

	public String getName()
	{
		return getDisplayName();
	}

	public String toString()
	{
		return getDisplayName();
	}
}
