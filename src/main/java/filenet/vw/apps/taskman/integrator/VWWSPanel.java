/*
 * Listener tab for the base URL, which is required, and the synchronous timeout, which uses a
 * numeric field. It adds a check that the URL is http or https.
 */
package filenet.vw.apps.taskman.integrator;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskNumericProperty;
import filenet.vw.apps.taskman.integrator.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * The listener's base URL and synchronous call timeout.
 */
public class VWWSPanel extends VWListenerTabPanel
{
	private static final long serialVersionUID = 1L;

	public VWWSPanel(VWManagerNode node)
	{
		super(node, VWHelp.Help_Process_TaskManager + "cm_config_ws.htm", new String[] { "listener.base.url", "synchronous.timeout" },
			new JTextComponent[] { named(new JTextField(), VWResource.ListenerBaseURL), named(new VWTaskNumericProperty(""), VWResource.SynchronousTimeout) },
			new boolean[] { true, false });
		resetProperties();
	}

	/**
	 * The base URL must be an http or https URL.
	 */
	public void validateTextFields() throws VWException
	{
		super.validateTextFields();
		String url = m_node.getWSListenerProperties() == null ? null : getField(0);
		if (url != null && !url.startsWith("http://") && !url.startsWith("https://"))
			throw new VWException("vw.apps.taskman.integrator.VWWSPanel.BadBaseURL", "The listener base URL {0} is not an http URL.", url);
	}

	static JTextComponent named(JTextComponent c, String name)
	{
		// The name set here becomes the field's label text in VWListenerTabPanel, which is why the
		// sibling panels use this helper too.
		c.setName(name);
		return c;
	}
}
