/*
 * Listener tab with one required numeric field for the filenet.ws.rm.timeout key, filled from the
 * listener properties when the tab is built.
 */
package filenet.vw.apps.taskman.integrator;

import filenet.vw.apps.taskman.VWTaskNumericProperty;
import filenet.vw.apps.taskman.integrator.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;

import javax.swing.text.JTextComponent;

/**
 * The reliable messaging timeout of the listener.
 */
public class VWWSRMPanel extends VWListenerTabPanel
{
	private static final long serialVersionUID = 1L;

	public VWWSRMPanel(VWManagerNode node)
	{
		super(node, VWHelp.Help_Process_TaskManager + "cm_config_ws.htm", new String[] { "filenet.ws.rm.timeout" },
			new JTextComponent[] { VWWSPanel.named(new VWTaskNumericProperty(""), VWResource.RMTimeout) }, new boolean[] { true });
		resetProperties();
	}
}
