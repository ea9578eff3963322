/*
 * Form panel bound to one VWDBExecuteInfo row at a time. setDBExecute loads the row's URL, user
 * and password into the fields, and document listeners pass each keystroke back through the row's
 * setters, which mark the row modified. The template combo replaces the URL with a pattern whose
 * host, port and database placeholders the user must edit. m_bLoading blocks listener writes while
 * the panel fills its own fields, and m_bModified tells the owning dialog that something changed,
 * until resetModifiedFlag is called.
 */
package filenet.vw.toolkit.admin.property.service;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.table.VWTable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Edits the selected DBExecute connection: JDBC URL (started from a template), user and
 * password. Edits go into the row's VWDBExecuteInfo as they are typed.
 */
public class VWDBExecutePropertyPanel extends JPanel implements ActionListener, DocumentListener
{
	/** URL templates; the placeholders must be replaced before the connection is saved. */
	private static final String[] TEMPLATES = {
		"jdbc:db2://" + VWResource.TemplateHost + ":" + VWResource.TemplatePort + "/" + VWResource.TemplateDatabase,
		"jdbc:oracle:thin:@" + VWResource.TemplateHost + ":" + VWResource.TemplatePort + ":" + VWResource.TemplateDatabase,
		"jdbc:sqlserver://" + VWResource.TemplateHost + ":" + VWResource.TemplatePort + ";databaseName=" + VWResource.TemplateDatabase,
		"jdbc:h2:tcp://" + VWResource.TemplateHost + ":" + VWResource.TemplatePort + "/" + VWResource.TemplateDatabase };

	/**
	 * Repainted after each write so the table shows the row's new values.
	 */
	private VWTable m_table = null;
	private VWDBExecuteInfo m_dbExInfo = null;
	private JComboBox m_templateCombo = null;
	private JTextField m_urlField = null;
	private JTextField m_userField = null;
	private JPasswordField m_passwordField = null;
	private boolean m_bModified = false;
	/**
	 * True only inside setDBExecute; while it is set, the listeners do not write to the row.
	 */
	private boolean m_bLoading = false;

	VWDBExecutePropertyPanel(JDialog parentDialog, VWTable table, VWDBExecuteTableModel tableModel)
	{
		super(new GridBagLayout());
		m_table = table;
		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		m_templateCombo = new JComboBox(TEMPLATES);
		// -1 leaves the combo with no template chosen.
		m_templateCombo.setSelectedIndex(-1);
		m_urlField = new JTextField(30);
		m_userField = new JTextField(20);
		m_passwordField = new JPasswordField(20);
		addRow(0, VWResource.URLTemplates, m_templateCombo);
		addRow(1, VWResource.JDBCURL, m_urlField);
		addRow(2, VWResource.DBUser, m_userField);
		addRow(3, VWResource.DBPassword, m_passwordField);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 4;
		gbc.weighty = 1.0;
		add(new JPanel(), gbc);

		m_templateCombo.addActionListener(this);
		m_urlField.getDocument().addDocumentListener(this);
		m_userField.getDocument().addDocumentListener(this);
		m_passwordField.getDocument().addDocumentListener(this);
		// Starts empty and disabled until a row is chosen.
		setDBExecute(null);
	}

	private void addRow(int nRow, String text, java.awt.Component field)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = nRow;
		gbc.anchor = GridBagConstraints.LINE_START;
		gbc.insets = new Insets(4, 4, 4, 4);
		JLabel label = new JLabel(text);
		add(label, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(field, gbc);
		VWAccessibilityHelper.setAccessibility(field, this, text, text);
		VWAccessibilityHelper.setLabelFor(label, field);
	}

	/**
	 * Shows the given row (null clears the panel).
	 */
	public void setDBExecute(VWDBExecuteInfo dbExInfo)
	{
		m_bLoading = true;
		try
		{
			m_dbExInfo = dbExInfo;
			// A row whose m_selOption is -1 shows no template.
			m_templateCombo.setSelectedIndex(dbExInfo == null ? -1 : dbExInfo.m_selOption);
			m_urlField.setText(dbExInfo == null ? "" : nonNull(dbExInfo.getURL()));
			m_userField.setText(dbExInfo == null ? "" : nonNull(dbExInfo.getDBUser()));
			m_passwordField.setText(dbExInfo == null ? "" : nonNull(dbExInfo.getDBPWD()));
			// m_dbExInfo is assigned before this call because setEnabled uses it to decide whether
			// the fields are enabled.
			setEnabled(dbExInfo != null);
		}
		finally
		{
			m_bLoading = false;
		}
	}

	public void setEnabled(boolean bEnabled)
	{
		super.setEnabled(bEnabled);
		// The fields are editable only when the panel is enabled and a row is shown.
		boolean bFields = bEnabled && m_dbExInfo != null;
		m_templateCombo.setEnabled(bFields);
		m_urlField.setEnabled(bFields);
		m_userField.setEnabled(bFields);
		m_passwordField.setEnabled(bFields);
	}

	public boolean isModified()
	{
		return m_bModified;
	}

	public void resetModifiedFlag()
	{
		m_bModified = false;
	}

	public void stopEditing()
	{
		// store writes only text that differs from the row, so calling this when nothing has
		// changed writes nothing.
		store(m_urlField);
		store(m_userField);
		store(m_passwordField);
	}

	public void releaseResources()
	{
		// Listeners are removed before removeAll, so no event can reach the cleared row.
		m_templateCombo.removeActionListener(this);
		m_urlField.getDocument().removeDocumentListener(this);
		m_userField.getDocument().removeDocumentListener(this);
		m_passwordField.getDocument().removeDocumentListener(this);
		m_dbExInfo = null;
		m_table = null;
		removeAll();
	}

	public void actionPerformed(ActionEvent event)
	{
		if (m_bLoading || m_dbExInfo == null)
			return;
		int nIndex = m_templateCombo.getSelectedIndex();
		// Choosing the template the row already has does nothing. Choosing a different one
		// overwrites the typed URL, and the setText fires document events that store the template
		// through setURL, which also sets the row's re-enter password flag.
		if (nIndex >= 0 && nIndex != m_dbExInfo.m_selOption)
		{
			m_dbExInfo.m_selOption = nIndex;
			m_urlField.setText(TEMPLATES[nIndex]);
		}
	}

	public void insertUpdate(DocumentEvent event)
	{
		changed(event);
	}

	public void removeUpdate(DocumentEvent event)
	{
		changed(event);
	}

	/**
	 * Attribute changes do not alter the text, so there is nothing to store.
	 */
	public void changedUpdate(DocumentEvent event)
	{
	}

	private void changed(DocumentEvent event)
	{
		if (m_bLoading || m_dbExInfo == null)
			return;
		// Any document that is neither the URL nor the user field is taken to be the password
		// field.
		if (event.getDocument() == m_urlField.getDocument())
			store(m_urlField);
		else if (event.getDocument() == m_userField.getDocument())
			store(m_userField);
		else
			store(m_passwordField);
	}

	private void store(JTextField field)
	{
		if (m_bLoading || m_dbExInfo == null)
			return;
		try
		{
			// URL and user are trimmed but the password is not, so "  scott " is stored as "scott"
			// while a password keeps its spaces.
			String text = (field == m_passwordField) ? new String(m_passwordField.getPassword()) : field.getText().trim();
			// Stored nulls are compared as "", so an empty field against a null value is no
			// change.
			if (field == m_urlField && !text.equals(nonNull(m_dbExInfo.getURL())))
				m_dbExInfo.setURL(text);
			else if (field == m_userField && !text.equals(nonNull(m_dbExInfo.getDBUser())))
				m_dbExInfo.setDBUser(text);
			else if (field == m_passwordField && !text.equals(nonNull(m_dbExInfo.getDBPWD())))
				m_dbExInfo.setDBPWD(text);
			else
				return;
			// This is set even for an empty password, which setDBPWD itself does not count as a
			// change to the row.
			m_bModified = true;
			if (m_table != null)
				m_table.repaint();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Maps null to "" so that null stored values can be put into text fields and compared with
	 * them.
	 */
	private static String nonNull(String s)
	{
		return (s == null) ? "" : s;
	}
}
