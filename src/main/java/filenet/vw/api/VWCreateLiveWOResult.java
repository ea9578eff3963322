package filenet.vw.api;

import java.io.Serializable;

/**
 * The result of creating one live work object: its number and roster, or the error tuple and text.
 */
public class VWCreateLiveWOResult implements Serializable
{
	private static final long serialVersionUID = 464L;

	private String m_workObjectNumber;
	private String m_rosterName;
	private long m_errorTuple;
	private String m_errorText;

	public VWCreateLiveWOResult(String workObjectNumber, String rosterName, long errorTuple, String errorText)
	{
		m_workObjectNumber = workObjectNumber;
		m_rosterName = rosterName;
		m_errorTuple = errorTuple;
		m_errorText = errorText;
	}

	/** @return true when the error tuple is 0 */
	public boolean success()
	{
		// Only the tuple decides success; the number and roster may be set or not.
		return m_errorTuple == 0;
	}

	public String getWorkObjectNumber()
	{
		return m_workObjectNumber;
	}

	public String getRosterName()
	{
		return m_rosterName;
	}

	public long getErrorTuple()
	{
		return m_errorTuple;
	}

	public String toString()
	{
		// A failure prints the tuple in hex. For example, tuple 255 with text "x" gives "error ff:
		// x". A success gives number@roster.
		return success() ? m_workObjectNumber + "@" + m_rosterName : "error " + Long.toHexString(m_errorTuple) + ": " + m_errorText;
	}
}
