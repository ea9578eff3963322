/*
 * Listener tab for the four javax.net.ssl key store and trust store settings. None of them is
 * required, and the two passwords are typed into password fields.
 */
package filenet.vw.apps.taskman.integrator;

import filenet.vw.apps.taskman.integrator.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;

import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * The JSSE key and trust stores the listener uses for https.
 */
public class VWWSJSSEPanel extends VWListenerTabPanel
{
	private static final long serialVersionUID = 1L;

	public VWWSJSSEPanel(VWManagerNode node)
	{
		super(node, VWHelp.Help_Process_TaskManager + "cm_config_ws.htm",
			new String[] { "javax.net.ssl.keyStore", "javax.net.ssl.keyStorePassword", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword" },
			new JTextComponent[] { VWWSPanel.named(new JTextField(), VWResource.KeyStore), VWWSPanel.named(new JPasswordField(), VWResource.KeyStorePassword),
				VWWSPanel.named(new JTextField(), VWResource.TrustStore), VWWSPanel.named(new JPasswordField(), VWResource.TrustStorePassword) },
			new boolean[] { false, false, false, false });
		// Loading runs after the base constructor has laid out the fields, and fills them from the
		// connection point's listener properties.
		resetProperties();
	}
}
