/*
 * Base for tabs whose text fields map one to one onto keys of the VWManagerNode's listener
 * properties. Keys, fields and required flags are parallel arrays, so keys[i] is edited by
 * fields[i]. resetProperties copies values into the fields, applyProperties writes all trimmed
 * values back at once, and updateState lets the fields be edited only while the node is stopped.
 */
package filenet.vw.apps.taskman.integrator;

import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.ws.listener.utils.WSListenerProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

/**
 * A tab of web services listener settings: each field edits one key of the listener properties of
 * the component manager's connection point.
 */
class VWListenerTabPanel extends VWTaskTabPanel
{
	private static final long serialVersionUID = 1L;

	protected VWManagerNode m_node;
	private String[] m_keys;
	private JTextComponent[] m_fields;

	VWListenerTabPanel(VWManagerNode node, String helpPage, String[] keys, JTextComponent[] fields, boolean[] required)
	{
		super(new GridBagLayout());
		m_node = node;
		m_keys = keys;
		m_fields = fields;
		setHelpPage(helpPage);
		for (int i = 0; i < fields.length; i++)
		{
			add(new JLabel(fields[i].getName() + ":"), constraints(false));
			// required must be at least as long as fields, or this throws
			// ArrayIndexOutOfBoundsException. Each field's name becomes its label text.
			add(fields[i], constraints(true), required[i]);
		}
	}

	protected String getField(int i)
	{
		return m_fields[i].getText().trim();
	}

	public void updateState(boolean stopped)
	{
		for (int i = 0; i < m_fields.length; i++)
			m_fields[i].setEditable(stopped);
	}

	public void updateState()
	{
		updateState(!m_node.isStarted());
	}

	public void applyProperties() throws Exception
	{
		String[] values = new String[m_fields.length];
		for (int i = 0; i < values.length; i++)
			values[i] = m_fields[i].getText().trim();
		m_node.getWSListenerProperties().setProperties(m_keys, values, true);
	}

	public void resetProperties()
	{
		WSListenerProperties p = m_node.getWSListenerProperties();
		for (int i = 0; i < m_fields.length; i++)
		{
			// With no listener properties, or a missing key, the field is cleared.
			String v = p == null ? null : p.getProperty(m_keys[i]);
			m_fields[i].setText(v == null ? "" : v);
		}
	}

	static GridBagConstraints constraints(boolean field)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.insets = new Insets(5, 10, 5, 5);
		c.fill = field ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
		// A label takes one cell and does not stretch; its field ends the row and takes all extra
		// width, so each pair forms one row.
		c.gridwidth = field ? GridBagConstraints.REMAINDER : 1;
		c.weightx = field ? 1 : 0;
		return c;
	}
}
