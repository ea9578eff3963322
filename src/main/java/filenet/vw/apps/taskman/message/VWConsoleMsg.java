/*
 * Carries one console message with its level, text and source, stamped with its creation time. It
 * maps its level to one of three icons held by VWConsoleMsgTableModel.
 */
package filenet.vw.apps.taskman.message;

import filenet.vw.base.logging.Level;

import java.util.Date;

import javax.swing.Icon;

/**
 * One console message: its level, time, text and the console (node) it came from.
 */
public class VWConsoleMsg
{
	private Level m_level;
	private Date m_time;
	private String m_message;
	private String m_source;

	public VWConsoleMsg(Level level, String message, String source)
	{
		m_level = level;
		m_time = new Date();
		m_message = message;
		m_source = source;
	}

	public Icon getTypeIcon()
	{
		// Levels are checked from the highest down: SEVERE or above gives the error icon, WARNING
		// up to SEVERE the warning icon, and anything lower the info icon.
		if (m_level.isGreaterOrEqual(Level.SEVERE))
			return VWConsoleMsgTableModel.ERROR_ICON;
		if (m_level.isGreaterOrEqual(Level.WARNING))
			return VWConsoleMsgTableModel.WARNING_ICON;
		return VWConsoleMsgTableModel.INFO_ICON;
	}

	public Level getLevel()
	{
		return m_level;
	}

	public Date getTime()
	{
		return m_time;
	}

	public String getMessage()
	{
		return m_message;
	}

	/**
	 * This returns the source, not the message text, so anything that shows the object through
	 * toString shows its origin.
	 */
	public String toString()
	{
		return m_source;
	}
}
