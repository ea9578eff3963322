/*
 * Sets up a task manager with two component managers, on connection points CP1 and CP2. It drives
 * the first one's property panel through Apply and checks the node's registry port, its stored
 * user, the CP1 listener credentials and the saved XML. It then checks two refusals that leave the
 * node unchanged: moving the second manager onto CP1 with the same queues, and an empty registry
 * port.
 */
package filenet.vw.apps.taskman.integrator;

import static org.junit.Assert.*;

import filenet.vw.apps.taskman.TaskmanFixture;
import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.ws.listener.utils.WSListenerProperties;

import java.awt.event.ActionEvent;
import java.io.File;

import org.junit.Test;

/**
 * The component manager's property panel applies its settings to the node (saved in the auto start
 * XML) and to the web services listener settings of its connection point.
 */
public class VWManagerPropertyPanelTest
{
	/**
	 * {0} is replaced by the connection point name, so one template yields both manager elements.
	 */
	private static final String CM = "<ComponentManager CEURI=\"http://ce/wsi\" ConnectionPoint=\"{0}\" Queues=\"*\" Options=\"\" "
		+ "Libraries=\"\" JNDIContext=\"\" RegistryPort=\"32773\" EventPort=\"32774\" PreferredJRE=\"\" JREParameters=\"\" "
		+ "SecurityPolicy=\"\" AdaptorCredentials=\"\"/>";

	@Test
	public void applySavesTheNodeAndTheListenerSettings() throws Exception
	{
		TaskmanFixture f = new TaskmanFixture(18884, "<TaskManager><ComponentManagers>" + CM.replace("{0}", "CP1")
			+ CM.replace("{0}", "CP2") + "</ComponentManagers></TaskManager>");
		VWTaskCore core = VWTaskCore.getInstance();
		core.setAutoMode(false);
		core.init(f.m_propertiesPath);
		VWCMAdminNode admin = (VWCMAdminNode) ((VWTaskBaseNode[]) core.getRootNode().findChildNodes(6, null, false))[0];
		VWManagerNode cm = admin.getCM("CP1.*");
		VWManagerPropertyPanel panel = (VWManagerPropertyPanel) cm.getContentPane().getPropertyPanel();

		panel.m_userName.setText("PEAdmin");
		panel.m_password.setText("PEAdminPW");
		panel.m_registryPort.setText("18885");
		panel.actionPerformed(new ActionEvent(panel, 0, VWTaskActionCommand.APPLY));
		assertEquals(18885, cm.getRegistryPort());
		// The options string holds the user in a form that VWManagerUtil.getDString turns back
		// into a name.
		assertEquals("PEAdmin", new VWManagerUtil(0).getDString(cm.getOptions()).getName());
		WSListenerProperties listener = WSListenerProperties.instanceFromFileName(
			new File(f.m_dir, "wslistener.properties").getPath(), "CP1");
		assertEquals("PEAdmin", listener.getUserName());
		assertEquals("PEAdminPW", listener.getPassword());
		// saveXML writes the auto start file, which is then read directly from the fixture folder.
		core.saveXML();
		assertTrue(f.read("taskman.xml").contains("RegistryPort=\"18885\""));

		// a second manager of the same connection point and queues is refused
		VWManagerNode cm2 = admin.getCM("CP2.*");
		VWManagerPropertyPanel panel2 = (VWManagerPropertyPanel) cm2.getContentPane().getPropertyPanel();
		panel2.m_userName.setText("PEAdmin");
		panel2.m_connectionPoint.setText("CP1");
		panel2.actionPerformed(new ActionEvent(panel2, 0, VWTaskActionCommand.APPLY));
		assertEquals("CP2", cm2.getConnectionPoint());

		// an empty registry port is refused
		panel.m_registryPort.setText("");
		panel.actionPerformed(new ActionEvent(panel, 0, VWTaskActionCommand.APPLY));
		assertEquals(18885, cm.getRegistryPort());
	}
}
