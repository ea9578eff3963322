/*
 * Keeps a participant for a label and mirrors its name into the tool tip; setting null clears both
 * the participant and the tip, while releaseReferences drops only the participant and leaves the
 * tip as set.
 */
package filenet.vw.toolkit.utils.uicontrols.security;

import filenet.vw.api.VWParticipant;

import javax.swing.JLabel;

/**
 * Label of a participant; its tool tip is the participant's name.
 */
public class VWParticipantLabel extends JLabel
{
	private VWParticipant m_participant = null;

	public VWParticipantLabel()
	{
		super();
	}

	public void setVWParticipant(VWParticipant participant)
	{
		m_participant = participant;
		setToolTipText(participant == null ? null : participant.getParticipantName());
	}

	public VWParticipant getVWParticipant()
	{
		return m_participant;
	}

	public void releaseReferences()
	{
		m_participant = null;
	}
}
