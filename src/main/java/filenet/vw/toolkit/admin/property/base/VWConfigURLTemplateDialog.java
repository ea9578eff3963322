/*
 * Modal editor for one text field of an attribute info: it loads the current value into a text
 * field and, on OK, writes the trimmed text back only when it differs from what was loaded. The
 * caller shows the dialog, then reads getStatus and isModified, and finally calls
 * releaseResources, which also disposes the dialog.
 */
package filenet.vw.toolkit.admin.property.base;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWSessionInfo;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog for the URL template (F_URLTemplate) that the web application pages are built from.
 * Status 0 after OK, 1 after Cancel.
 */
public class VWConfigURLTemplateDialog extends JDialog implements ActionListener
{
	private static final String FIELD = "F_URLTemplate";

	private VWAttributeInfo m_attributeInfo = null;
	private JTextField m_templateField = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	/**
	 * The text the field started with; a missing or unreadable value counts as empty.
	 */
	private String m_original = null;
	/**
	 * Starts at 1, so closing the window without using a button reads as Cancel.
	 */
	private int m_nStatus = 1;
	private boolean m_bModified = false;

	public VWConfigURLTemplateDialog(Dialog parent, VWAttributeInfo attributeInfo, VWSessionInfo sessionInfo)
	{
		super(parent, VWResource.URLTemplate, true);
		m_attributeInfo = attributeInfo;
		try
		{
			Object value = (attributeInfo != null) ? attributeInfo.getFieldValue(FIELD) : null;
			m_original = (value == null) ? "" : value.toString();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			m_original = "";
		}

		JPanel panel = new JPanel(new BorderLayout(4, 4));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JLabel(VWResource.URLTemplatePattern), BorderLayout.PAGE_START);
		m_templateField = new JTextField(m_original, 40);
		panel.add(m_templateField, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		m_okButton = new JButton(VWResource.OK);
		m_cancelButton = new JButton(VWResource.Cancel);
		m_okButton.addActionListener(this);
		m_cancelButton.addActionListener(this);
		buttons.add(m_okButton);
		buttons.add(m_cancelButton);
		panel.add(buttons, BorderLayout.PAGE_END);
		getContentPane().add(panel);
		getRootPane().setDefaultButton(m_okButton);
		pack();
		setLocationRelativeTo(parent);
	}

	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == m_okButton)
		{
			try
			{
				// Trimmed before the comparison, so adding only spaces around the original text is
				// not a change.
				String text = m_templateField.getText().trim();
				if (!text.equals(m_original))
				{
					m_attributeInfo.setFieldValue(FIELD, text);
					m_bModified = true;
				}
				m_nStatus = 0;
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
				// A failed write leaves the dialog open with its status unchanged.
				return;
			}
		}
		else
			m_nStatus = 1;
		setVisible(false);
	}

	public int getStatus()
	{
		return m_nStatus;
	}

	public boolean isModified()
	{
		return m_bModified;
	}

	public void releaseResources()
	{
		m_okButton.removeActionListener(this);
		m_cancelButton.removeActionListener(this);
		m_attributeInfo = null;
		dispose();
	}
}
