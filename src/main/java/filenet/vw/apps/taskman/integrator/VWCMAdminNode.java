/*
 * Tree node that holds one VWManagerNode for each ComponentManager element under the
 * ComponentManagers element of the auto start XML. toXML writes the children back in the same
 * nesting, and the NEW action creates new managers. Outside auto mode the children are shown in a
 * titled table.
 */
package filenet.vw.apps.taskman.integrator;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskDefaultTableModel;
import filenet.vw.apps.taskman.VWTaskTablePanel;
import filenet.vw.apps.taskman.VWTaskXMLHandler;
import filenet.vw.apps.taskman.integrator.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.event.ActionEvent;

import org.w3c.dom.Node;

/**
 * The folder of the component managers, read from and written to the auto start XML.
 */
public class VWCMAdminNode extends VWTaskBaseNode
{
	private static final long serialVersionUID = 1L;

	public static final String XML_NODE_NAME = "ComponentManagers";

	public VWCMAdminNode(String propertiesPath) throws Exception
	{
		super(VWResource.ComponentManagers, propertiesPath, "TaskManager.ComponentManager", 6);
		setExpandAtStartup(true);
		VWTaskXMLHandler xml = getXMLHandler();
		// With no XML handler or no ComponentManagers element, cms is null and getNodesNamed
		// returns an empty array, so the folder starts empty.
		Node cms = xml == null ? null : VWTaskXMLHandler.getNodeNamed(xml.getRootNode(), XML_NODE_NAME);
		Node[] managers = VWTaskXMLHandler.getNodesNamed(cms, VWManagerNode.XML_NODE_NAME);
		for (int i = 0; i < managers.length; i++)
			add(new VWManagerNode(this, (org.w3c.dom.Element) managers[i]), 1);
		if (!VWTaskCore.getInstance().isAutoMode())
			getContentPane().setTablePanel(new VWTaskTablePanel(new VWTaskDefaultTableModel(this), VWResource.ComponentManagers));
	}

	/**
	 * @return the component manager of that name, or null
	 */
	public VWManagerNode getCM(String nodeName)
	{
		return (VWManagerNode) findChildNode(nodeName);
	}

	public String[] getActions()
	{
		return new String[] { VWTaskActionCommand.NEW, "Add Separator", VWTaskActionCommand.HELP };
	}

	public void actionPerformed(ActionEvent e)
	{
		try
		{
			if (VWStringUtils.compare(e.getActionCommand(), VWTaskActionCommand.NEW) == 0)
			{
				// A new manager starts with the defaults CP1 and *, so its name is "CP1.*". If a
				// child of that name already exists, the action fails and nothing is added.
				VWManagerNode node = new VWManagerNode(this, null);
				if (getCM(node.getName()) != null)
					throw new VWException("filenet.vw.apps.taskman.cm.VWCMAdminNode.DuplicateNames",
						"{0}.{1} has been defined.  Please choose a different connection point or define a different queue.",
						node.getConnectionPoint(), node.getQueues());
				add(node, 1);
				// The XML is saved as soon as the node is added.
				VWTaskCore.getInstance().saveXML();
			}
			else
				super.actionPerformed(e);
		}
		catch (Exception ex)
		{
			// Errors from creating the node, the duplicate check or saving are shown to the user
			// and not rethrown.
			displayError(ex);
		}
	}

	public void toXML(StringBuffer b) throws VWException
	{
		b.append("\t<" + XML_NODE_NAME + ">\n");
		VWTaskBaseNode[] nodes = getChildNodes();
		for (int i = 0; i < nodes.length; i++)
			nodes[i].toXML(b);
		b.append("\t</" + XML_NODE_NAME + ">\n");
	}

	public void refresh()
	{
		refreshChildren();
	}
}
