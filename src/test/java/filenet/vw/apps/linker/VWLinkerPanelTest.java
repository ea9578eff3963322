/*
 * Starts a local engine and transfers the Claims workflow as SysAdmin. It then checks that the
 * linker panel selects the Claims work class and describes its linked workflow in the text area.
 */
package filenet.vw.apps.linker;

import static filenet.vw.toolkit.VWToolkitTestSupport.findAll;
import static filenet.vw.toolkit.VWToolkitTestSupport.startEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.toolkit.utils.VWCommandLineArgs;
import filenet.vw.toolkit.utils.VWSessionInfo;


import javax.swing.JList;
import javax.swing.JTextArea;

import org.junit.Test;

/**
 * The linker panel lists the engine's work classes and shows the workflow each is linked to.
 */
public class VWLinkerPanelTest
{

	@Test
	public void showsLinkedWorkflow() throws Exception
	{
		String router = startEngine();
		new VWSession("SysAdmin", "password", router).transfer(VWWorkflowDefinition.readFromFile("examples/designer/ClaimsWorkflow.xml"), "claims", false, true);

		VWSessionInfo sessionInfo = new VWSessionInfo(null, null, new VWCommandLineArgs(new String[] {"/name=SysAdmin", "/pw=password", "/cp=" + router}));
		// The session is logged on before the panel is built; a failed logon stops the test here.
		assertTrue(sessionInfo.verifyLogon(null));
		VWLinkerPanel panel = new VWLinkerPanel();
		panel.init(sessionInfo);
		JList list = findAll(panel, JList.class).get(0);
		// init selects a work class by itself; Claims is the one transferred above.
		assertEquals("Claims", list.getSelectedValue());
		String text = (findAll(panel, JTextArea.class).get(0)).getText();
		assertTrue(text, text.contains("Workflow:\tClaims") && text.contains("Review and pay a claim"));
		panel.destroy();
	}
}
