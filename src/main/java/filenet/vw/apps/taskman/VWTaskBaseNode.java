/*
 * Supplies the behaviour shared by task manager tree nodes: name, type and icons, a lazily created
 * content pane, overridable lifecycle and menu hooks, tree helpers, and the console bridge. Most
 * tree changes and messages are forwarded to the VWTaskCore singleton. Properties resolve upward:
 * a node without its own properties file asks its parent, and a node with no such parent asks
 * VWTaskCore. setConsoleHandler exports the node once and registers it with a handler;
 * writeMessage then forwards each message to the core console, tagged with the node's name.
 */
package filenet.vw.apps.taskman;

import filenet.vw.api.VWException;
import filenet.vw.base.IVWConsole;
import filenet.vw.base.VWDebug;
import filenet.vw.base.logging.IVWConsoleHandler;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.VWHelp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import filenet.vw.apps.taskman.toolkit.dialog.VWTaskModalDialog;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Element;

/**
 * Base of every node of the task manager tree. A node is exported over RMI when it is handed to
 * an engine's console handler, so the engine writes to the task manager console through
 * VWTaskBaseNode_Stub.
 */
public class VWTaskBaseNode extends DefaultMutableTreeNode implements IVWConsole, IVWTaskProcessLookup, ActionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Static and shared by all nodes; m_className is the class name passed to the logger.
	 */
	protected static String m_className = "VWTaskBaseNode";
	protected static Logger m_logger = Logger.getLogger("filenet.vw.apps.taskman");

	private String m_name = null;
	/**
	 * Zero unless a constructor sets it; findChildNodes matches on this value.
	 */
	private int m_nodeType = 0;
	private Icon m_icon16 = null;
	private Icon m_icon32 = null;
	private boolean m_expandAtStartup = false;
	/**
	 * Null when the node was built without a properties path; getProperty then defers to the
	 * parent or to the core.
	 */
	private Properties m_properties = null;
	private boolean m_autoStartEnabled = false;
	private VWTaskContentPane m_contentPane = null;
	private IVWConsoleHandler m_consoleHandler = null;
	/**
	 * Guards the one-time RMI export; exporting the same object twice would throw, so later
	 * handlers reuse the existing export.
	 */
	private boolean m_exported = false;
	private boolean m_loggingState = false;
	private boolean m_tracingState = false;

	public VWTaskBaseNode(String name) throws Exception
	{
		m_name = name;
	}

	public VWTaskBaseNode(int nodeType) throws Exception
	{
		m_nodeType = nodeType;
	}

	/**
	 * @param propertiesPath the task manager properties file
	 * @param propertyPrefix the prefix of this node's keys in that file
	 */
	public VWTaskBaseNode(String name, String propertiesPath, String propertyPrefix, int nodeType) throws Exception
	{
		m_name = name;
		m_nodeType = nodeType;
		// A null path means the node inherits its properties; a path that cannot be read makes the
		// constructor throw.
		if (propertiesPath != null)
		{
			m_properties = new Properties();
			FileInputStream in = new FileInputStream(propertiesPath);
			try
			{
				m_properties.load(in);
			}
			finally
			{
				// Closed in finally, so a malformed file does not leave the stream open.
				in.close();
			}
		}
	}

	// --- name, type and icons

	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		m_name = name;
	}

	public int getNodeType()
	{
		return m_nodeType;
	}

	public String toString()
	{
		// The tree shows this text; a node built by the int constructor has a null name until
		// setName is called.
		return getName();
	}

	public Icon getIcon16()
	{
		return m_icon16;
	}

	public Icon getIcon32()
	{
		return m_icon32;
	}

	public void setIcon16(ImageIcon icon)
	{
		m_icon16 = icon;
	}

	public void setIcon32(ImageIcon icon)
	{
		m_icon32 = icon;
	}

	public boolean getExpandAtStartup()
	{
		return m_expandAtStartup;
	}

	public void setExpandAtStartup(boolean b)
	{
		m_expandAtStartup = b;
	}

	// --- the content pane and its state

	public VWTaskContentPane getContentPane()
	{
		// Created on first request and then kept; isDirty does not create it, so a node whose pane
		// was never requested is never dirty.
		if (m_contentPane == null)
			m_contentPane = new VWTaskContentPane(this);
		return m_contentPane;
	}

	public boolean isDirty()
	{
		return m_contentPane != null && m_contentPane.isDirty();
	}

	// --- lifecycle hooks, overridden by the nodes

	public void refresh()
	{
	}

	public void inFocus()
	{
	}

	public void start() throws Exception
	{
	}

	public void stop() throws Exception
	{
	}

	public boolean isStarted()
	{
		return false;
	}

	public void displayHelp()
	{
		VWHelp.displayPage(getHelpPath("taskman.htm"));
	}

	public String getHelpPath(String page)
	{
		return VWHelp.Help_Process_TaskManager + page;
	}

	public void toXML(StringBuffer buffer) throws VWException
	{
	}

	// --- menus and tool bar

	public String[] getActions()
	{
		// Only Help is offered by default, and actionPerformed below handles only that command.
		return new String[] { VWTaskActionCommand.HELP };
	}

	public boolean isActionEnabled(String action)
	{
		return true;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (VWTaskActionCommand.HELP.equals(e.getActionCommand()))
			displayHelp();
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
		return false;
	}

	public boolean showPropertyIcon()
	{
		return false;
	}

	public boolean showCommitIcon()
	{
		return false;
	}

	public boolean showDiscardIcon()
	{
		return false;
	}

	// --- tree helpers

	/**
	 * Adds a child; sortMode 1 keeps the children sorted by name.
	 */
	public void add(VWTaskBaseNode node, int sortMode)
	{
		// The default position is the end of the child list.
		int index = getChildCount();
		if (sortMode == 1)
		{
			// Scans for the first child whose name sorts after the new one, ignoring case; for
			// example, adding "beta" under "Alpha" and "Gamma" stops at index 1. A null name on
			// either side skips the comparison, so a node with a null name goes to the end.
			for (int i = 0; i < getChildCount(); i++)
			{
				String other = ((VWTaskBaseNode) getChildAt(i)).getName();
				if (other != null && node.getName() != null && other.compareToIgnoreCase(node.getName()) > 0)
				{
					index = i;
					break;
				}
			}
		}
		// The node is inserted first, and then VWTaskCore is told which index was filled.
		insert(node, index);
		VWTaskCore.getInstance().nodesInserted(this, index);
	}

	public VWTaskBaseNode[] getChildNodes()
	{
		VWTaskBaseNode[] nodes = new VWTaskBaseNode[getChildCount()];
		for (int i = 0; i < nodes.length; i++)
			nodes[i] = (VWTaskBaseNode) getChildAt(i);
		return nodes;
	}

	public VWTaskBaseNode findChildNode(String name)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			VWTaskBaseNode node = (VWTaskBaseNode) getChildAt(i);
			if (name != null && name.equals(node.getName()))
				return node;
		}
		return null;
	}

	/**
	 * @return the nodes of the type with the name (any name when null), or null when there are none
	 */
	public Object findChildNodes(int nodeType, String name, boolean recurse)
	{
		// The result is returned as Object, so callers must check for null before casting it to
		// VWTaskBaseNode[].
		ArrayList found = new ArrayList();
		// breadthFirstEnumeration starts with this node itself, which the loop skips; children()
		// gives only the direct children.
		Enumeration e = recurse ? breadthFirstEnumeration() : children();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (o == this || !(o instanceof VWTaskBaseNode))
				continue;
			VWTaskBaseNode node = (VWTaskBaseNode) o;
			if (node.getNodeType() == nodeType && (name == null || name.equals(node.getName())))
				found.add(node);
		}
		// An empty result becomes null, not an empty array.
		return found.size() == 0 ? null : (VWTaskBaseNode[]) found.toArray(new VWTaskBaseNode[0]);
	}

	public VWTaskBaseNode getRootNode()
	{
		return (VWTaskBaseNode) getRoot();
	}

	public void refreshChildren()
	{
		for (int i = 0; i < getChildCount(); i++)
			((VWTaskBaseNode) getChildAt(i)).refresh();
	}

	public void nodeChanged()
	{
		VWTaskCore.getInstance().nodeChanged(this);
	}

	public void reload()
	{
		VWTaskCore.getInstance().reload(this);
	}

	/**
	 * Removes this node from the tree.
	 */
	public void delete()
	{
		VWTaskCore.getInstance().removeNode(this);
	}

	// --- messages

	public void displayError(Exception e)
	{
		VWTaskCore.getInstance().displayError(e);
	}

	public void displayWarning(Exception e)
	{
		VWTaskCore.getInstance().displayWarning(e.getLocalizedMessage());
	}

	public boolean displayConfirmation(String message)
	{
		// Asks a yes/no question; the remaining arguments are passed as null and zeros.
		return VWTaskCore.getInstance().displayConfirmation(message, VWTaskModalDialog.YES_NO_OPTION, null, 0, 0);
	}

	// --- the console (IVWConsole)

	public String getConsoleName()
	{
		return getName();
	}

	public void writeMessage(Level level, String message)
	{
		VWTaskCore.getInstance().writeConsoleMessage(level, message, getConsoleName());
	}

	public void writeException(Exception e, String message)
	{
		VWDebug.logException(e, message);
		// The message goes to the debug log and to the console at SEVERE, with the exception and
		// its causes described; a null exception sends only the message.
		writeMessage(Level.SEVERE, message + (e == null ? "" : " " + VWException.DescribeThrowableAndItsCause(e)));
	}

	/**
	 * Hands this node to an engine's console handler (null detaches it from the last one).
	 */
	public void setConsoleHandler(IVWConsoleHandler handler)
	{
		String m_method = "setConsoleHandler";
		try
		{
			// The previous handler is detached only when it differs from the new one. A failure
			// here is logged at fine level and does not stop the new registration.
			if (m_consoleHandler != null && m_consoleHandler != handler)
				m_consoleHandler.removeConsole(this);
		}
		catch (Exception e)
		{
			m_logger.fine(m_className, m_method, "removeConsole: " + e.getLocalizedMessage());
		}
		try
		{
			// Passing the current handler again skips registration, so addConsole is not called
			// twice for it.
			if (handler != null && handler != m_consoleHandler)
			{
				if (!m_exported)
				{
					// Port 0 lets RMI choose an anonymous port; the export comes before addConsole
					// so that the handler receives a remote reference.
					UnicastRemoteObject.exportObject(this, 0);
					m_exported = true;
				}
				handler.addConsole(this, VWTaskCore.getInstance().getConsoleLevel());
			}
		}
		catch (Exception e)
		{
			VWDebug.logException(e, "addConsole");
		}
		// Recorded after both steps, whether or not they succeeded, so the next call compares
		// against this handler.
		m_consoleHandler = handler;
	}

	/**
	 * Passes a new console level to the engine's console handler.
	 */
	public void setConsoleLevel(Level level)
	{
		try
		{
			// Without a handler the level change is dropped; the node keeps no level of its own.
			if (m_consoleHandler != null)
				m_consoleHandler.setConsoleLevel(this, level);
		}
		catch (Exception e)
		{
			VWDebug.logException(e, "setConsoleLevel");
		}
	}

	// --- IVWTaskProcessLookup

	public Object lookupTaskProcess() throws Exception
	{
		// Delegates to lookupProcess, which returns null in this class.
		return lookupProcess();
	}

	/**
	 * @return the remote object of the server this node launches, or null while it does not run
	 */
	public Object lookupProcess()
	{
		return null;
	}

	// --- VWRemote

	public boolean getLoggingState()
	{
		return m_loggingState;
	}

	public void setLoggingState(boolean b)
	{
		m_loggingState = b;
	}

	public boolean getTracingState()
	{
		return m_tracingState;
	}

	public void setTracingState(boolean b)
	{
		m_tracingState = b;
	}

	public Vector getProperties()
	{
		// A fresh vector of name and type entries in key=value form, for example "nodeType=3".
		Vector v = new Vector();
		v.add("name=" + getName());
		v.add("nodeType=" + m_nodeType);
		return v;
	}

	// --- task manager properties

	public String getProperty(String key)
	{
		return getProperty(key, null);
	}

	public String getProperty(String key, String defaultValue)
	{
		// The lookup order is the node's own file, then the parent chain, then VWTaskCore. A node
		// with its own file returns that file's value or the default, and never the parent's
		// value.
		if (m_properties == null && getParent() instanceof VWTaskBaseNode)
			return ((VWTaskBaseNode) getParent()).getProperty(key, defaultValue);
		if (m_properties == null)
			return VWTaskCore.getInstance().getProperty(key, defaultValue);
		return m_properties.getProperty(key, defaultValue);
	}

	public boolean getBooleanProperty(String key)
	{
		// A missing key reads as false. The value is trimmed and compared ignoring case, so " TRUE
		// " gives true and "yes" gives false.
		return Boolean.valueOf(getProperty(key, "false").trim()).booleanValue();
	}

	// --- auto start XML

	public VWTaskXMLHandler getXMLHandler()
	{
		return VWTaskCore.getInstance().getXMLHandler();
	}

	public boolean getAutoStartEnabled()
	{
		return m_autoStartEnabled;
	}

	public void setAutoStartEnabled(boolean b)
	{
		m_autoStartEnabled = b;
	}

	/**
	 * Reads the AutoStart attribute of the node's element.
	 */
	public void setAutoStartEnabled(Element element)
	{
		// An absent attribute leaves the current flag unchanged, while a present one with any
		// value other than "true" (in any case) turns it off.
		if (element != null && element.getAttributeNode("AutoStart") != null)
			m_autoStartEnabled = Boolean.valueOf(element.getAttribute("AutoStart")).booleanValue();
	}

	public String getAutoStartAttributeString()
	{
		// Produces an XML attribute fragment such as AutoStart="true".
		return "AutoStart=\"" + getAutoStartEnabled() + "\"";
	}

	public static String _get_FILE_DATE()
	{
		return "$Date:   12 Dec 2026 13:20:00  $";
	}
}
