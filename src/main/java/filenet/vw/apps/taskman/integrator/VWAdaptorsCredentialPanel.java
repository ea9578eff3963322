/*
 * Edits a VWManagerNode's adaptor credentials as text. On load the node's sealed string is
 * unsealed with VWManagerUtil.getDString; on apply the checked lines are sealed with getEString
 * and handed back to the node. Editing is allowed only while the node is not started.
 */
package filenet.vw.apps.taskman.integrator;

import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.integrator.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The accounts the adaptors log on with, one "adaptor=user:password" a line.
 */
public class VWAdaptorsCredentialPanel extends VWTaskTabPanel
{
	private static final long serialVersionUID = 1L;

	private VWManagerNode m_node;
	private JTextArea m_list = new JTextArea(8, 40);

	public VWAdaptorsCredentialPanel(VWManagerNode node)
	{
		super(new BorderLayout());
		m_node = node;
		setHelpPage(VWHelp.Help_Process_TaskManager + "cm_config_adaptors.htm");
		m_list.setName(VWResource.Adaptors);
		add(new JLabel(VWResource.AdaptorCredentials), BorderLayout.PAGE_START);
		add(new JScrollPane(m_list), BorderLayout.CENTER);
		getListFromFile();
	}

	public void updateState()
	{
		m_list.setEditable(!m_node.isStarted());
	}

	/**
	 * Each line must name an adaptor and an account.
	 */
	public void applyProperties() throws Exception
	{
		String[] lines = m_list.getText().split("\n");
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < lines.length; i++)
		{
			String line = lines[i].trim();
			if (line.length() == 0)
				continue;
			int eq = line.indexOf('=');
			// The '=' must follow at least one character and a ':' must come after it: "ad=u:p"
			// passes, while "=u:p" and "ad=u" throw.
			if (eq <= 0 || line.indexOf(':', eq) < 0)
				throw new filenet.vw.api.VWException("vw.apps.taskman.integrator.VWAdaptorsCredentialPanel.BadLine",
					"\"{0}\" is not of the form adaptor=user:password.", line);
			// Blank lines are dropped and the rest are joined again with newlines; trim also
			// strips the carriage return of a Windows line end.
			b.append(b.length() == 0 ? "" : "\n").append(line);
		}
		m_node.setAdaptorCredentials(new VWManagerUtil(0).getEString(b.toString(), ""));
	}

	/**
	 * Shows the credentials as the node keeps them (sealed).
	 */
	public void getListFromFile()
	{
		try
		{
			filenet.vw.base.VWAuthItem item = new VWManagerUtil(0).getDString(m_node.getAdaptorCredentials());
			// An empty stored token gives null, which shows as an empty list.
			m_list.setText(item == null ? "" : item.getName());
		}
		catch (Exception e)
		{
			m_node.displayError(e);
		}
	}
}
