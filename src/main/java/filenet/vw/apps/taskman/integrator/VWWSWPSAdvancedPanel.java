/*
 * Listener tab for the tracing setting, the trace file, the trace file size and the cache timeout.
 * The last two use numeric fields, and none of the four is required. The fields are filled from
 * the connection point's listener properties once the base constructor has built them.
 */
package filenet.vw.apps.taskman.integrator;

import filenet.vw.apps.taskman.VWTaskNumericProperty;
import filenet.vw.apps.taskman.integrator.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * The listener's tracing and cache settings.
 */
public class VWWSWPSAdvancedPanel extends VWListenerTabPanel
{
	private static final long serialVersionUID = 1L;

	public VWWSWPSAdvancedPanel(VWManagerNode node)
	{
		super(node, VWHelp.Help_Process_TaskManager + "cm_config_ws.htm",
			new String[] { "filenet.ws.listener.tracing", "filenet.ws.listener.tracefile", "filenet.ws.listener.tracefilesize", "filenet.ws.listener.cache.timeout" },
			new JTextComponent[] { VWWSPanel.named(new JTextField(), VWResource.Tracing), VWWSPanel.named(new JTextField(), VWResource.TraceFile),
				VWWSPanel.named(new VWTaskNumericProperty(""), VWResource.TraceFileSize), VWWSPanel.named(new VWTaskNumericProperty(""), VWResource.CacheTimeout) },
			new boolean[] { false, false, false, false });
		resetProperties();
	}
}
