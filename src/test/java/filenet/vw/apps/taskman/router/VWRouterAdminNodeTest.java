/*
 * Loads a router admin node from an auto start XML that defines routers for two registry ports,
 * 32771 and 18872, and checks that the node shows only its own port's routers. The first test
 * deletes one router and checks that the saved XML still holds the other port's definition. The
 * second points the admin node at 18872 and deletes that port's only router. It then checks that
 * the node leaves the tree while the 32771 routers survive in the file.
 */
package filenet.vw.apps.taskman.router;

import static org.junit.Assert.*;

import filenet.vw.apps.taskman.TaskmanFixture;
import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.VWTaskCore;

import org.junit.Test;

/**
 * The legacy router definitions are read from the auto start XML, shown per registry port and
 * written back.
 */
public class VWRouterAdminNodeTest
{
	/**
	 * Port 32771 has two routers and 18872 has one, so the admin node's port decides which set
	 * becomes its children.
	 */
	private static final String XML = "<TaskManager><RouterAdminNode Port=\"32771\">"
		+ "<RouterDefinition Port=\"32771\"><Router Name=\"vwrouter\" ServerURL=\"pe:32776\" Region=\"1\" PPMPort=\"32776\" "
		+ "BrokerPort=\"32777\" RMIBacklog=\"50\" Options=\"\" LocalHost=\"localhost\" DebugLevel=\"0\"/>"
		+ "<Router Name=\"second\" ServerURL=\"pe:32778\" Region=\"2\" PPMPort=\"32778\" BrokerPort=\"32779\" RMIBacklog=\"50\" "
		+ "Options=\"\" LocalHost=\"localhost\" DebugLevel=\"0\"/></RouterDefinition>"
		+ "<RouterDefinition Port=\"18872\"><Router Name=\"other\" ServerURL=\"pe:1\" Region=\"3\" PPMPort=\"1\" BrokerPort=\"2\" "
		+ "RMIBacklog=\"5\" Options=\"\" LocalHost=\"localhost\" DebugLevel=\"1\"/></RouterDefinition>"
		+ "</RouterAdminNode></TaskManager>";

	@Test
	public void routersAreShownDeletedAndWrittenBack() throws Exception
	{
		TaskmanFixture f = new TaskmanFixture(18883, XML);
		VWTaskCore core = VWTaskCore.getInstance();
		core.setAutoMode(false);
		core.init(f.m_propertiesPath);
		VWTaskBaseNode[] admins = (VWTaskBaseNode[]) core.getRootNode().findChildNodes(4, null, false);
		VWRouterAdminNode admin = (VWRouterAdminNode) admins[0];
		assertEquals(Integer.valueOf(32771), admin.getRegistryPort());
		assertEquals(2, admin.getChildCount());
		VWRouterNode router = (VWRouterNode) admin.findChildNode("second");
		assertEquals(Integer.valueOf(2), router.getIsolatedRegion());

		router.delete();
		assertEquals(1, admin.getChildCount());
		core.saveXML();
		String xml = f.read("taskman.xml");
		assertTrue(xml.contains("Name=\"vwrouter\""));
		assertFalse(xml.contains("Name=\"second\""));
		assertTrue(xml.contains("<RouterDefinition Port=\"18872\">"));
		assertTrue(xml.contains("Name=\"other\""));
	}

	@Test
	public void otherPortsKeepTheirRoutersWhenThePortsLastRouterIsDeleted() throws Exception
	{
		TaskmanFixture f = new TaskmanFixture(18883, XML.replace("<RouterAdminNode Port=\"32771\">", "<RouterAdminNode Port=\"18872\">"));
		VWTaskCore core = VWTaskCore.getInstance();
		core.setAutoMode(false);
		core.init(f.m_propertiesPath);
		VWRouterAdminNode admin = (VWRouterAdminNode) ((VWTaskBaseNode[]) core.getRootNode().findChildNodes(4, null, false))[0];
		admin.findChildNode("other").delete();
		// Unlike the first test, no saveXML call precedes the read, so the file must already hold
		// the deletion.
		admin.refresh();
		assertNull(admin.getParent());
		String xml = f.read("taskman.xml");
		assertFalse(xml.contains("Name=\"other\""));
		assertTrue(xml.contains("Name=\"vwrouter\""));
		assertTrue(xml.contains("Name=\"second\""));
	}
}
