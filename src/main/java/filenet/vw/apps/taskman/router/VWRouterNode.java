/*
 * Represents one configured router as a node in the task manager tree. It holds the router's
 * connection and port settings with defaults, writes them as a Router XML element with toXML, and
 * reads them back through fromXML in the XML constructor. Unless the task core runs in auto mode,
 * it gives a VWRouterPropertyPanel to the content pane; the panel reads values through the getters
 * and writes them through the setters. Renames and deletion go through the parent
 * VWRouterAdminNode, which is looked up from the tree parent when setParent was not called. The
 * node always reports itself stopped, so it offers only delete, help and properties.
 */
package filenet.vw.apps.taskman.router;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskXMLHandler;
import filenet.vw.apps.taskman.images.VWImageLoader;
import filenet.vw.apps.taskman.router.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.server.IVWRouter;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class VWRouterNode extends VWTaskBaseNode
{
	/**
	 * Null when the node was built in auto mode, because both constructors skip creating the panel
	 * then.
	 */
	private VWRouterPropertyPanel m_propertyPanel = null;
	/**
	 * Looked up from getParent on first use if setParent has not been called; used for the name
	 * uniqueness check and for removal.
	 */
	private VWRouterAdminNode m_routerAdminNode = null;
	private IVWRouter m_router = null;

	// meta data
	private String m_authToken = "";
	private String m_workflowServer = null;
	/**
	 * Null means no local host is set; getLocalHost turns that into an empty string.
	 */
	private String m_localHost = null;

	// user settable properties
	private String m_debugLevel = VWResource.Off;
	/**
	 * These defaults stay in place for any attribute that fromXML finds missing or not a valid
	 * integer.
	 */
	private Integer m_region = new Integer(1);
	/**
	 * toXML does not write this value; each constructor overwrites it with its routerPort
	 * argument.
	 */
	private Integer m_routerPort = new Integer(32771);
	private Integer m_ppmPort = new Integer(32771);
	private Integer m_rmiBacklog = new Integer(100);
	private boolean m_saveXML = true;
	private Integer m_brokerPort = new Integer(32780);

	private static final String ROUTER_PREFIX = "FileNET.VW.VWRouter.";
	protected static final ImageIcon nodeIcon32 = VWImageLoader.createImageIcon("router_32.gif");
	protected static final ImageIcon nodeIcon16 = VWImageLoader.createImageIcon("router_16.gif");
	protected static final ImageIcon nodeIconS32 = VWImageLoader.createImageIcon("router_stop_32.gif");
	protected static final ImageIcon nodeIconS16 = VWImageLoader.createImageIcon("router_stop_16.gif");

	/**
	 * Creates a node with default settings and the given router port; the XML constructor differs
	 * only in loading attributes first.
	 */
	public VWRouterNode(int routerPort, boolean autostartEnabled)
			throws Exception
	{
		super(5);
		setIcon32(nodeIcon32);
		setIcon16(nodeIcon16);
		m_routerPort = new Integer(routerPort);
		setAutoStartEnabled(false);
		if (!VWTaskCore.getInstance().isAutoMode())
		{
			m_propertyPanel = new VWRouterPropertyPanel(this);
			getContentPane().setPropertyPanel(m_propertyPanel, false, false);
		}
	}

	public VWRouterNode(Node routerXMLNode, int routerPort)
			throws Exception
	{
		super(5);
		setIcon32(nodeIcon32);
		setIcon16(nodeIcon16);
		m_routerPort = new Integer(routerPort);
		// Attributes are loaded before the panel exists, so the panel's first refresh shows the
		// loaded values.
		fromXML(routerXMLNode);
		setAutoStartEnabled(false);
		if (!VWTaskCore.getInstance().isAutoMode())
		{
			m_propertyPanel = new VWRouterPropertyPanel(this);
			getContentPane().setPropertyPanel(m_propertyPanel, false, false);
		}
	}

	public void refresh()
	{
	}

	public void setPropertyPanel(VWRouterPropertyPanel panel)
	{
		m_propertyPanel = panel;
		getContentPane().setPropertyPanel(m_propertyPanel, true, true);
	}

	public VWRouterPropertyPanel getPropertyPanel()
	{
		return m_propertyPanel;
	}

	public void setParent(VWRouterAdminNode parent)
	{
		m_routerAdminNode = parent;
	}

	/**
	 * Acts only when the name differs from the current one, so reapplying an unchanged name never
	 * reaches the uniqueness check. Without an admin node the check is skipped and any name is
	 * accepted; with one, a name already in use throws VWException and the old name stays.
	 */
	public void setRouterName(String name)
			throws VWException
	{
		if (0 != VWStringUtils.compare(getName(), name))
		{
			if (null == m_routerAdminNode)
			{
				m_routerAdminNode = (VWRouterAdminNode) getParent();
			}
			if (null != m_routerAdminNode && m_routerAdminNode.isRouterNameInUse(name)) // not unique.
			{
				throw new VWException(
						"vw.apps.taskman.router.RouterAlreadyExists",
						"A router with the name ''{0}'' already exists.  Please choose another name.",
						name);
			}
			super.setName(name);
		}
	}

	public String getRouterName()
	{
		return super.getName();
	}

	public boolean saveXML()
	{
		return m_saveXML;
	}

	public IVWRouter getRouter()
	{
		return m_router;
	}

	public Integer getIsolatedRegion()
	{
		return m_region;
	}

	public Integer getRouterPort()
	{
		return m_routerPort;
	}

	public Integer getPPMPort()
	{
		return m_ppmPort;
	}

	public Integer getBrokerPort()
	{
		return m_brokerPort;
	}

	public String getLocalHost()
	{
		if (m_localHost == null)
		{
			return "";
		}
		return m_localHost;
	}

	public Integer getRMIBacklog()
	{
		return m_rmiBacklog;
	}

	public String getWorkflowServer()
	{
		return m_workflowServer;
	}

	public String getDebugLevel()
	{
		return m_debugLevel;
	}

	public void setIsolatedRegion(Integer isolatedRegion)
	{
		m_region = isolatedRegion;
	}

	public void setPPMPort(Integer ppmPort)
	{
		m_ppmPort = ppmPort;
	}

	public void setBrokerPort(Integer brokerPort)
	{
		m_brokerPort = brokerPort;
	}

	/**
	 * A null host leaves the current value. A blank or whitespace-only host clears it to null.
	 * Anything else is stored as given, untrimmed: "  " clears it, while " hostA" keeps its
	 * leading space.
	 */
	public void setLocalHost(String hostName)
	{
		if (hostName != null)
		{
			if (hostName.trim().equals(""))
			{
				m_localHost = null;
			}
			else
			{
				m_localHost = hostName;
			}
		}
	}

	/**
	 * Stores the level, then pushes it to the remote router only when one is attached. The Off
	 * value maps to 0 and any other string is parsed as an integer, so "3" sends 3. A non-numeric
	 * string throws NumberFormatException after the field has already been updated.
	 */
	public void setDebugLevel(String debugLevel)
			throws RemoteException
	{
		m_debugLevel = debugLevel;

		if (m_router != null && m_debugLevel != null)
		{
			int intDebugLevel = 0;
			if (0 != VWStringUtils.compare(m_debugLevel, VWResource.Off))
			{
				intDebugLevel = Integer.parseInt(m_debugLevel);
			}
			m_router.setDebugLevel(intDebugLevel);
		}
	}

	public void setWorkflowServer(String serverName)
	{
		m_workflowServer = serverName;
	}

	/**
	 * Returns the encoded credential token that the panel builds with VWRouterNodeConvertTwo;
	 * toXML saves it as the Options attribute.
	 */
	public String getOptions()
	{
		return m_authToken;
	}

	public void setOptions(String options)
	{
		m_authToken = options;
	}

	public void setRMIBackLog(Integer rmiBacklog)
	{
		m_rmiBacklog = rmiBacklog;
	}

	/**
	 * Removes this router from the admin node's saved list before the base deletion, then drops
	 * the panel reference.
	 */
	public void delete()
	{
		if (null == m_routerAdminNode)
		{
			m_routerAdminNode = (VWRouterAdminNode) getParent();
		}
		m_routerAdminNode.removeSavedRouter(this);
		super.delete();
		m_propertyPanel = null;
	}

	/**
	 * The state is fixed: this node never reports running, so status and icons always show it as
	 * stopped.
	 */
	public boolean isStopped()
	{
		return true;
	}

	public boolean isStarted()
	{
		return false;
	}

	public String getStatus()
	{
		return VWResource.Stopped;
	}

	/**
	 * Keeps the text after the last dot, so "FileNET.VW.VWRouter.R1" gives "R1". A name with no
	 * dot comes back whole, and a trailing dot gives an empty string.
	 */
	public static String parseRouterName(String registryName)
	{
		int index = registryName.lastIndexOf(".");

		if (index != -1)
		{
			return registryName.substring(index + 1);
		}
		else
		{
			return registryName;
		}
	}

	/**
	 * Because isStarted is always false, this returns the stopped icon on every call, overriding
	 * the icons set in the constructors.
	 */
	public Icon getIcon16()
	{
		if (isStarted())
		{
			return nodeIcon16;
		}
		return nodeIconS16;
	}

	public Icon getIcon32()
	{
		if (isStarted())
		{
			return nodeIcon32;
		}
		return nodeIconS32;
	}

	public void displayHelp()
	{
		VWHelp.displayPage(VWHelp.Help_Process_TaskManager + "router.htm");
	}

	/**
	 * Handles only DELETE and HELP and ignores any other command; any exception is shown through
	 * displayError.
	 */
	public void actionPerformed(ActionEvent event)
	{
		String actionCMD = event.getActionCommand();

		try
		{
			if (0 == VWStringUtils.compare(actionCMD, VWTaskActionCommand.DELETE))
			{
				delete();
			}
			else if (0 == VWStringUtils.compare(actionCMD,
					VWTaskActionCommand.HELP))
			{
				displayHelp();
			}

		}
		catch (Exception ex)
		{
			displayError(ex);
		}
	}

	/**
	 * The middle entry is not a command handled here; only DELETE and HELP reach actionPerformed.
	 */
	public String[] getActions()
	{
		String[] actions = { VWTaskActionCommand.DELETE, "Add Separator", VWTaskActionCommand.HELP };

		return actions;
	}

	public boolean isActionEnabled(String actionCMD)
	{
		return true;
	}

	public boolean showStartIcon()
	{
		return false;
	}

	public boolean showStopIcon()
	{
		return false;
	}

	public boolean showDeleteIcon()
	{
		return true;
	}

	public boolean showPropertyIcon()
	{
		return true;
	}

	/**
	 * Appends one self-closing Router element three tabs deep, with each attribute on its own
	 * tab-indented line. String values pass through toXMLString, and the Integer fields are
	 * written with toString. The router port is not written; the constructors supply it instead.
	 */
	public void toXML(StringBuffer theBuffer)
			throws VWException
	{
		String ROUTER_INDENT = "\t\t\t";
		String ATTRIB_INDENT = ROUTER_INDENT + "\t";

		theBuffer.append(ROUTER_INDENT + "<Router" + "\n");

		theBuffer.append(ATTRIB_INDENT + getAutoStartAttributeString()
				+ "\n");

		theBuffer.append(ATTRIB_INDENT + "Name=\""
				+ VWTaskXMLHandler.toXMLString(getName()) + "\""
				+ "\n");

		theBuffer.append(ATTRIB_INDENT + "ServerURL=\""
				+ VWTaskXMLHandler.toXMLString(m_workflowServer) + "\""
				+ "\n");

		theBuffer.append(ATTRIB_INDENT + "Region=\""
				+ m_region.toString() + "\""
				+ "\n");

		theBuffer.append(ATTRIB_INDENT + "PPMPort=\""
				+ m_ppmPort.toString() + "\""
				+ "\n");

		theBuffer.append(ATTRIB_INDENT + "BrokerPort=\""
				+ m_brokerPort.toString() + "\""
				+ "\n");

		theBuffer.append(ATTRIB_INDENT + "RMIBacklog=\""
				+ m_rmiBacklog.toString() + "\""
				+ "\n");

		theBuffer.append(ATTRIB_INDENT + "Options=\""
				+ VWTaskXMLHandler.toXMLString(m_authToken) + "\""
				+ "\n");

		theBuffer.append(ATTRIB_INDENT + "LocalHost=\""
				+ VWTaskXMLHandler.toXMLString(m_localHost) + "\""
				+ "\n");

		// The closing "/>" is appended after this attribute, so any new attribute must be added
		// above this one.
		theBuffer.append(ATTRIB_INDENT + "DebugLevel=\""
				+ VWTaskXMLHandler.toXMLString(m_debugLevel) + "\"/>"
				+ "\n");
	}

	/**
	 * Ignores anything other than an element node. Each attribute is applied only when present, so
	 * missing ones keep their defaults.
	 */
	private void fromXML(Node aNode)
	{
		if (aNode.getNodeType() == Node.ELEMENT_NODE)
		{
			try
			{
				Element ele = (Element) aNode;
				setAutoStartEnabled(ele);

				if (ele.getAttributeNode("Name") != null)
				{
					// A duplicate name throws here; the outer catch logs it, and the attributes
					// after this one are then skipped and keep their defaults.
					setRouterName(ele.getAttribute("Name"));
				}
				if (ele.getAttributeNode("ServerURL") != null)
				{
					setWorkflowServer(ele.getAttribute("ServerURL"));
				}
				if (ele.getAttributeNode("LocalHost") != null)
				{
					setLocalHost(ele.getAttribute("LocalHost"));
				}
				if (ele.getAttributeNode("Options") != null)
				{
					setOptions(ele.getAttribute("Options"));
				}
				if (ele.getAttributeNode("DebugLevel") != null)
				{
					// Debug level failures are swallowed so that a bad value does not stop the
					// numeric attributes below.
					try
					{
						setDebugLevel(ele.getAttribute("DebugLevel"));
					}
					catch (Exception e)
					{
					}
				}
				// Each numeric attribute has its own try. A bad value such as Region="abc" leaves
				// only that field at its previous value (region 1), while the others still load.
				try
				{
					if (ele.getAttributeNode("Region") != null)
					{
						setIsolatedRegion(new Integer(ele.getAttribute("Region")));
					}
				}
				catch (NumberFormatException ex)
				{ // invalid int in XML.
				}
				try
				{
					if (ele.getAttributeNode("RMIBacklog") != null)
					{
						setRMIBackLog(new Integer(ele.getAttribute("RMIBacklog")));
					}
				}
				catch (NumberFormatException ex)
				{ // invalid int in XML.
				}
				try
				{
					if (ele.getAttributeNode("PPMPort") != null)
					{
						setPPMPort(new Integer(ele.getAttribute("PPMPort")));
					}
				}
				catch (NumberFormatException ex)
				{ // invalid int in XML.
				}
				try
				{
					if (ele.getAttributeNode("BrokerPort") != null)
					{
						setBrokerPort(new Integer(ele.getAttribute("BrokerPort")));
					}
				}
				catch (NumberFormatException ex)
				{ // invalid int in XML.
				}
			}
			catch (Exception ex)
			{
				VWDebug.logError("Error parsing router xml: "
						+ ex.getLocalizedMessage());
			}
		}
	}
}
