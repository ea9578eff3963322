/*
 * A two-row form that edits a log file path and picks one of six log levels. Callers fill it
 * through the setters, read it back through the getters, and turn editing on or off for the whole
 * form with setEnabled.
 */
package filenet.vw.apps.taskman.toolkit;

import filenet.vw.apps.taskman.resources.VWResource;
import filenet.vw.base.logging.Level;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The log file and log level of a server.
 */
public class VWTaskLoggingPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private static final Level[] LEVELS = { Level.SEVERE, Level.WARNING, Level.INFO, Level.FINE, Level.FINER, Level.FINEST };

	private JTextField m_logPath = new JTextField();
	private JComboBox m_logLevel = new VWTaskJComboBox(LEVELS);

	public VWTaskLoggingPanel()
	{
		super(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.insets = new Insets(5, 10, 5, 5);
		c.gridy = 0;
		add(new JLabel(VWResource.LogFile + ":"), c);
		// Only the path field stretches. Fill and weight are set after the first label and reset
		// before row two, so the level box keeps its preferred width.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		add(m_logPath, c);
		c.gridy = 1;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		add(new JLabel(VWResource.LogLevel + ":"), c);
		add(m_logLevel, c);
	}

	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		m_logPath.setEditable(b);
		m_logLevel.setEnabled(b);
	}

	public String getLogPath()
	{
		return m_logPath.getText().trim();
	}

	public void setLogPath(String path)
	{
		m_logPath.setText(path);
	}

	public Level getLogLevel()
	{
		return (Level) m_logLevel.getSelectedItem();
	}

	public void setLogLevel(Level level)
	{
		// An index into LEVELS is also an index into the combo, because the combo was built from
		// that array. A level not in the list, or null, leaves the selection as it was.
		for (int i = 0; i < LEVELS.length; i++)
			if (LEVELS[i].equals(level))
				m_logLevel.setSelectedIndex(i);
	}
}
