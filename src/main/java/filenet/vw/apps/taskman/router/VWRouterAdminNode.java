package filenet.vw.apps.taskman.router;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskTablePanel;
import filenet.vw.apps.taskman.VWTaskXMLHandler;
import filenet.vw.apps.taskman.images.VWImageLoader;
import filenet.vw.apps.taskman.router.resources.VWResource;
import filenet.vw.base.VWString;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * VWRouterAdminNode is the class that is used as the container for
 * the router node objects.
 */
public class VWRouterAdminNode extends VWTaskBaseNode
{
	// Message displayed indicating router migration should occur.
	private static boolean m_bRouterMigrateMsgDisplayed = false;
	// Property panel associated with node
	private VWRouterAdminPropertyPanel m_propertyPanel = null;
	// Table model associated with node
	private VWRouterTableModel m_tableModel = null;
	// Table panel associated with node
	private VWTaskTablePanel m_tablePanel = null;
	// Saved routers, keyed by registry port, each a table of routers keyed by name
	private Hashtable m_savedRouters = new Hashtable();
	// RMI Port for connecting to other routers
	private Integer m_rmiPort = new Integer(32771);

	// Icons for the node tree
	protected static final ImageIcon nodeIcon32 = VWImageLoader.createImageIcon("routeradmin_32.gif");
	protected static final ImageIcon nodeIcon16 = VWImageLoader.createImageIcon("routeradmin_16.gif");

	// XML node name
	public static final String XML_NODE_NAME = "RouterAdminNode";

	/**
	 * Constructor
	 * Creates the node which has the functionality specific to the routers folder.
	 * 
	 *  @param p_propertiesPath name of the properties path
	 * 
	 *  @throws Exception
	 */
	public VWRouterAdminNode(String p_propertiesPath) throws Exception
	{
		// The title and properties path are passed to the base node. The role of the trailing 4 is
		// not shown here, so it is left as it stands.
		super( VWResource.ProcessRouters, p_propertiesPath, "TaskManager.Router", 4 );

		setIcon32( nodeIcon32 );
		setIcon16( nodeIcon16 );
		setExpandAtStartup( true );
		// This must run before the panels and addSavedRouters(). It loads m_rmiPort from the saved
		// XML, and both the port field and the saved-router lookup read that value.
		fromXML( getXMLHandler() );	

		// Instantiate the property panel, table model and table panel that
		// this class will display.
		if (!VWTaskCore.getInstance().isAutoMode())
		{
			// Create the node property panel. The property panel is a view into the
			// node properties that can be modified.
			m_propertyPanel = new VWRouterAdminPropertyPanel(this);
		
			// Create a table model for the node. The table model is the data that
			// feeds the table on the right side of the display.
			m_tableModel = new VWRouterTableModel(this);
		
			// Create a table panel based on the table model
			m_tablePanel = new VWTaskTablePanel(m_tableModel);
			getContentPane().setPropertyPanel(m_propertyPanel);
			getContentPane().setTablePanel(m_tablePanel);
		}			
		// Add any routers previously saved for the current registry port.
		addSavedRouters();	
	}

	/**
	 * Refreshes the panels of this node and shows the router migration notice
	 * once; removes this node when it has no routers.
	 */
	public void refresh()
	{
		// In auto mode no panels are built, so the fields stay null and must not be touched.
		if (!VWTaskCore.getInstance().isAutoMode())
		{		
			m_propertyPanel.refresh();
			m_tableModel.refresh();
		}
		// The notice flag is static and shared by every instance, so the class is locked to show
		// the dialog at most once per run.
		synchronized(VWRouterAdminNode.class)
		{
			// Verify whether or not we have displayed the migration notice to
			// this node yet - iff not, display it
			if(getChildCount() > 0  && !m_bRouterMigrateMsgDisplayed)
			{
				VWString msg 	= new VWString("filenet.vw.apps.taskman.router.VWRouterAdminNode.MigrateRoutersMsg",
				    				"Process Routers should be migrated to the Content Engine as Process Engine Connection points.  " + 
									"After they have been migrated the Process Routers should be deleted.");
				VWString title = new VWString("filenet.vw.apps.taskman.router.VWRouterAdminNode.RouterMigrationTitle", "Process Routers Detected");
				VWMessageDialog.showOptionDialog(VWTaskCore.getInstance().getMainFrame(), msg.toString(), title.toString(), JOptionPane.OK_CANCEL_OPTION, 
					40, "taskmanager/router_migration.htm", UIManager.getIcon("OptionPane.informationIcon"), 500, 140);
				// The flag is set whatever button the user picked, so the notice never repeats in
				// this run.
				m_bRouterMigrateMsgDisplayed = true;
			}
			else if(getChildCount() == 0)
			    delete();
		}
	}

	/**
	 * Start this node running; this is just a place-holder.
	 * 
	 * @throws Exception
	 */
	public void start() throws Exception
	{
	}

	/**
	 * Stops the node from running; this is just a place-holder.
	 * 
	 * @throws Exception
	 */
	public void stop() throws Exception
	{
	}

	/**
	 * Nodes of this class are not started on app start
	 * 
	 * @return false 
	 */
	public boolean getAutoStartEnabled()
	{
		return false;
	}

	/**
	 * Set the port used to start a registry locally or connect to a registry
	 * running (possibly locally or remotely), or the port to connect to 
	 * a remote router on.
	 * 
	 *  @param p_port port number
	 */
	public void setRegistryPort(Integer p_port)
	{
		// The order matters. The port is stored first because addSavedRouters() looks routers up
		// by the current port. The tree is then cleared and refilled with only that port's
		// routers, and refresh() may delete this node if that port has none.
		m_rmiPort = p_port;

		removeAllChildren();
		addSavedRouters();
		refresh();
		reload();
	}

	/**
	 * Get the port used to start a registry locally or connect to a registry.
	 * running (possibly locally or remotely), or the port to connect to 
	 * a remote router on.
	 * 
	 *  @return the port number
	 */
	public Integer getRegistryPort()
	{
		return (m_rmiPort);
	}

	/**
	 * Convert this node to a string.
	 * 
	 *  @return the string representation of the node.
	 */
	public String toString()
	{
		// This returns a fixed text and does not show the port or any router name.
		return "RouterAdmin Node toString() result";
	}

	/** 
	 * Method called to display help page.
	 */
	public void displayHelp()
	{
		VWHelp.displayPage(VWHelp.Help_Process_TaskManager + "router.htm");
	}

	/**
	 * Define this method to make this node a "listener" for an event that it
	 * generates.
	 * @param p_ae event generated
	 */
	public void actionPerformed(ActionEvent p_ae)
	{
		String actionCMD = p_ae.getActionCommand();
	
		try
		{
			// Commands other than delete and help are ignored here.
			if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.DELETE) == 0)
				delete();
			else if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.HELP) == 0)
				displayHelp();
		}
		catch(Exception ex)
		{
			displayError(ex);
		}
	}

	/**
	 * Get the menu actions to put on the menu activated by a right mouse click
	 * when this node is selected in the tree.
	 */
	public String[] getActions()
	{
		String[] actions = { VWTaskActionCommand.DELETE, "Add Separator", VWTaskActionCommand.HELP};
		return actions;
	}

	/**
	 * Check the enabled state of the menu actions to determine which items are 
	 * enabled and which are grayed out. This method is called after a user right
	 * clicks on the tree to select a node, and is called prior to bringing up the
	 * menu.
	 */
	public boolean isActionEnabled(String p_actionCMD)
	{
		return true;
	}

	/**
	 * Indicates whether this node has a property icon.
	 */
	public boolean showPropertyIcon()
	{
		return true;
	}

	/**
	 * Gets named node of type VWRouterNode.
	 * <br>
	 * 
	 * @param p_nodeName name of node to be returned
	 * @return VWRouterNode node, null if not found
	 */
	protected VWRouterNode getRouterNode(String p_nodeName)
	{
		VWRouterNode routerNode = null;
		VWRouterNode tmp = null;

		Enumeration e = children();

		while (e.hasMoreElements())
		{
			// Every child is assumed to be a VWRouterNode; any other child type would fail this
			// cast.
			tmp = (VWRouterNode) e.nextElement();

			// The first child whose name matches wins. If none matches, the method returns null.
			if (VWStringUtils.compare(tmp.getName(), p_nodeName) == 0)
			{
				routerNode = tmp;
				break;
			}
		}

		return routerNode;
	}

	/**
	 * Add a router node to the tree.
	 * 
	 * @param p_routerNode the router node
	 */
	public void addRouterNode(VWRouterNode p_routerNode)
	{
		// The router is inserted at child index 1 rather than appended. Only the table is
		// refreshed, and not in auto mode, where it does not exist.
		add(p_routerNode, 1);
		if (!VWTaskCore.getInstance().isAutoMode())
			m_tableModel.refresh();
	}

	/**
	 * Get the router nodes in this container node
	 * 
	 *  @return the array of nodes under this one (may be null)
	 */
	protected VWRouterNode[] getRouterNodes()
	{
		VWRouterNode[] routers = null;
		Enumeration e;

		// The method returns null rather than an empty array when there are no children, so
		// callers must check for null.
		int childCount = getChildCount();

		if (childCount > 0)
		{
			routers = new VWRouterNode[childCount];
			// childCount is reused here as the write index, starting again from 0.
			for (e = children(), childCount = 0; e.hasMoreElements(); childCount += 1)
				routers[childCount] = (VWRouterNode) e.nextElement();
		}

		return routers;
	}

	/**
	 * Save a reference to the new router node under the current registry port
	 * so that if a node is deleted and then re-added it will be put back in the tree.
	 * 
	 * @param p_routerNode the router node to add to the config file element for this router node's definition
	 */
	private void newSavedRouter(VWRouterNode p_routerNode)
	{
		// Saved routers are keyed by the port's decimal text, for example "32771", so the key must
		// come from toString() the same way in every method.
		Hashtable routerDef = (Hashtable) m_savedRouters.get(m_rmiPort.toString());

		// Create the hashtable mapping this registry port to a hashtable
		// of routers keyed by name.
		if (routerDef == null)
		{
			routerDef = new Hashtable();
			// The inner table is created on first use for each port.
			m_savedRouters.put(m_rmiPort.toString(), routerDef);
		}

		// Add router node to the new Definition element 
		routerDef.put(p_routerNode.getName(), p_routerNode);
	}

	/**
	 * Remove the router node saved under the current registry port if it exists.
	 * 
	 * @param p_routerNode the router node to remove from the saved routers.
	 */
	public void removeSavedRouter(VWRouterNode p_routerNode)
	{
		// Only the current port's table is searched. A router saved under another port is left as
		// it is.
		Hashtable routerDef = (Hashtable) m_savedRouters.get(m_rmiPort.toString());

		// Remove this router node if it is present in the definition
		if ((routerDef != null) && (routerDef.containsKey( p_routerNode.getName() ) ) )
		{
			routerDef.remove( p_routerNode.getName() );
		}
	}

	/**
	 * Get the router node previously added under the current registry port if it exists.
	 * 
	 * @param p_routerDefName
	 */
	public VWRouterNode getSavedRouter(String p_routerDefName)
	{
		VWRouterNode savedRouter = null;
		Hashtable routerDef = (Hashtable) m_savedRouters.get(m_rmiPort.toString());

		if ((routerDef != null) && (routerDef.containsKey( p_routerDefName ) ) )
			savedRouter = (VWRouterNode)routerDef.get(p_routerDefName);
		return ( savedRouter );
	}

	/**
	 * Add the saved routers for the current registry port.
	 */
	private void addSavedRouters()
	{
		// Hashtable enumeration order is unspecified, so routers may be added to the tree in any
		// order.
		Hashtable routers = (Hashtable) m_savedRouters.get(m_rmiPort.toString());
		VWRouterNode router = null;

		if (routers != null)
		{
			for ( Enumeration e = routers.elements(); e.hasMoreElements(); )
			{
				router = (VWRouterNode)e.nextElement();
				// Each router goes through addRouterNode(), so the table is refreshed once per
				// router when not in auto mode.
				if ( router != null )
					addRouterNode( router );
			}
		}
	}

	/**
	 * Return the XML that represents this router administration node.
	 * 
	 * @param p_out - the buffer of XML to which this node will append its data.  Each line should start off with a tab to
	 * help with readability.  Therefore, all the data involved in the configuration of the node and it's children appears in the first column and
	 * each hierarchical level of data is denoted by another tab. 
	 * @exception VWException
	 */
	public void toXML(StringBuffer p_out) throws VWException
	{
		String ROUTERDEF_INDENT = "\t\t";

		// With port 32771, the output has the form "\t<RouterAdminNode Port=\"32771\">", then one
		// RouterDefinition block per saved port, then the closing tag.
		p_out.append("\t<RouterAdminNode Port=\"" + m_rmiPort.toString() + "\">\n");

		// Walk all the saved routers and generate a router definition
		// per definition that includes a node for each router in that
		// definition
		Enumeration e = m_savedRouters.keys();
		// Every saved port is written, not just the current one, so routers for other ports
		// survive a save and reload.
		while(e.hasMoreElements())
		{
			// Get the registry port which saved routers were saved under
			String port = (String)e.nextElement();

			// Grab the router definition
			Hashtable routers = (Hashtable)m_savedRouters.get(port);
			// A definition element is written even when all of its routers are skipped, which
			// leaves an empty RouterDefinition.
			p_out.append(ROUTERDEF_INDENT + "<RouterDefinition Port=\"" + port + "\">\n");

			if (routers != null)
			{
				// Build a node for each router in this definition
				for ( Enumeration e2 = routers.elements(); e2.hasMoreElements(); )
				{
					// Skip routers that are not to be persisted
					VWRouterNode routerNode = (VWRouterNode)e2.nextElement();
					// Routers whose saveXML() returns false are kept in memory but left out of the
					// output.
					if(!routerNode.saveXML())
						continue;
					// Have the router persist itself
					routerNode.toXML(p_out);
				}
			}
			p_out.append(ROUTERDEF_INDENT + "</RouterDefinition>\n");
		}
		p_out.append("\t</RouterAdminNode>\n");
	}

	/**
	 * Restore the Router admin node from an XML handler.  We walk the DOM tree looking for routers and their information.
	 */
	private void fromXML(VWTaskXMLHandler p_xmlHandler)
	{
		// With no handler or no RouterAdminNode element, the default port 32771 and an empty
		// saved-router table remain.
		if (p_xmlHandler == null)
			return;

		// Get the router admin node
		Node routerAdminNode = VWTaskXMLHandler.getNodeNamed(p_xmlHandler.getRootNode(), XML_NODE_NAME);

		// Ensure the router admin node exists
		if (( routerAdminNode == null) || (routerAdminNode.getNodeType() != Node.ELEMENT_NODE))
			return;

		Element ele = (Element) routerAdminNode;

		if (ele.getAttributeNode("Port") != null)
		{
			try
			{
				// A Port attribute that is not a number is ignored, and the current port value is
				// kept.
				m_rmiPort = new Integer(ele.getAttribute("Port"));
			}
			catch (NumberFormatException nfe)
			{
			}
		}

		Node[] definitionNodes = VWTaskXMLHandler.getNodesNamed(routerAdminNode, "RouterDefinition");
		if (definitionNodes != null)
		{
			for (int i = 0; i < definitionNodes.length; i++)
			{
				Element definitionElement = (Element) definitionNodes[i];
                // DOM returns an empty string for a missing attribute. parseInt then throws, and
                // the whole definition is skipped.
                String sRouterDefPort = definitionElement.getAttribute("Port");
                if(sRouterDefPort != null)
                {
                	try
					{
                		// Grab the registry port that saved routers were defined with
                		int iRouterDefPort =  Integer.parseInt(sRouterDefPort);
                		// A definition with no readable routers returns null and is not stored, so
                		// its port gets no entry.
                		Hashtable routerDef = parseXMLRouterDefinition(definitionNodes[i], iRouterDefPort);
                	    if (routerDef != null)
                	        m_savedRouters.put(sRouterDefPort, routerDef);
					}
                	catch (NumberFormatException nfe)
					{
                	}
                }
			}
		}
	}

	/**
	 * Parse a saved router definition from its XML.
	 * 
	 * @param p_node the node to parse
	 * @param p_port the registry port the router definition was saved for
	 */
	private Hashtable parseXMLRouterDefinition(Node p_node, int p_port)
	{
		Hashtable routers = new Hashtable();
		NodeList childNodes = p_node.getChildNodes();

		// Go through each node and create a router node for each "Router" element
		if (childNodes != null)
		{
			for (int i = 0; i < childNodes.getLength(); i++)
			{
				Node aNode = childNodes.item(i);
				// Only direct children named "Router" are read; text and other nodes are passed
				// over.
				if (aNode.getNodeName().equals("Router"))
				{
					VWRouterNode routerNode = null;
					try
					{
						// A router that fails to build is dropped without notice, and the rest of
						// the definition is still loaded.
						routerNode = new VWRouterNode(aNode, p_port);
					}
					catch (Exception e)
					{
					}

					if (routerNode != null)
						routers.put(routerNode.getName(), routerNode);
				}
			}
		}

		// Return the router nodes if we have any; if we don't have any, don't return anything.
		if (routers.size() > 0)
			return routers;
		else
			return null;
	}

	/**
	 * This method figures out if some other router in the tree is using this name.
	 */
	protected boolean isRouterNameInUse(String p_name)
	{
		// The whole tree is searched from the root, not only this node's children. A non-null
		// result means at least one node already has the name.
		VWTaskBaseNode[] nodes = (VWTaskBaseNode[]) getRootNode().findChildNodes(5, p_name, true);

		return (nodes != null);
	}

	public static String _get_FILE_DATE()
	{
		return "$Date:   17 May 2006 08:21:10  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   jsmith  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.28  $";
	}
}
