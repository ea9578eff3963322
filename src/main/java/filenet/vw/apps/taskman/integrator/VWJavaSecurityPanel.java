/*
 * A VWListenerTabPanel built with empty key and field arrays, so the base class manages no fields.
 * It adds its own policy field and stores the policy on the VWManagerNode, not in the listener
 * properties.
 */
package filenet.vw.apps.taskman.integrator;

import filenet.vw.apps.taskman.integrator.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * The security policy file the component manager runs under (none: no security manager).
 */
public class VWJavaSecurityPanel extends VWListenerTabPanel
{
	private static final long serialVersionUID = 1L;

	private JTextField m_policy;

	public VWJavaSecurityPanel(VWManagerNode node)
	{
		super(node, VWHelp.Help_Process_TaskManager + "cm_config_security.htm", new String[0], new JTextComponent[0], new boolean[0]);
		m_policy = new JTextField();
		m_policy.setName(VWResource.SecurityPolicy);
		add(new javax.swing.JLabel(m_policy.getName() + ":"), constraints(false));
		// The false sits where the base class passes a field's required flag.
		add(m_policy, constraints(true), false);
	}

	public void updateState(boolean stopped)
	{
		m_policy.setEditable(stopped);
	}

	/**
	 * The policy file has to exist.
	 */
	public void applyProperties() throws Exception
	{
		String policy = m_policy.getText().trim();
		// An empty policy is accepted; any other value must name an existing regular file, so a
		// directory is rejected.
		if (policy.length() > 0 && !new java.io.File(policy).isFile())
			throw new filenet.vw.api.VWException("vw.apps.taskman.integrator.VWJavaSecurityPanel.NoPolicyFile",
				"The security policy file {0} does not exist.", policy);
		m_node.setSecurityPolicy(policy);
	}

	public void resetProperties()
	{
		m_policy.setText(m_node.getSecurityPolicy());
	}
}
