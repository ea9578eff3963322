/*
 * Tree node that keeps one component manager's settings in fields. They are loaded from its
 * ComponentManager element in the constructor and written back in toXML as attributes with the
 * same names. Its web services listener settings live in a separate WSListenerProperties object
 * tied to the connection point, which the listener tabs read and write. The node's name is the
 * connection point and the queues joined by a dot, and the two setters that change them update it.
 * Outside auto mode it owns a VWManagerPropertyPanel, which refresh reloads unless the user has
 * unsaved edits.
 */
package filenet.vw.apps.taskman.integrator;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskXMLHandler;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.ws.listener.utils.WSListenerProperties;

import java.awt.event.ActionEvent;
import java.io.File;

import org.w3c.dom.Element;

/**
 * One component manager: the connection point and queues it serves, its service account, class
 * path and Java settings. The settings are kept in the task manager's auto start XML; the web
 * services listener settings of its connection point in the listener properties file that
 * TaskManager.ComponentManager.WSListenerProperties names.
 */
public class VWManagerNode extends VWTaskBaseNode
{
	private static final long serialVersionUID = 1L;

	public static final String XML_NODE_NAME = "ComponentManager";

	/**
	 * Defaults such as CP1, * and the two port numbers apply only to a new node; an existing
	 * element overwrites each of these fields.
	 */
	private String m_ceURI = "";
	private String m_connectionPoint = "CP1";
	private String m_queues = "*";
	private String m_options = "";
	private String m_libraries = "";
	private String m_jndiContext = "";
	private int m_registryPort = 32773;
	private int m_eventPort = 32774;
	private String m_preferredJREBinPath = "";
	private String m_jreParameters = "";
	private String m_securityPolicy = "";
	private String m_adaptorCredentials = "";
	/**
	 * Null when the listener properties file is not configured or does not exist; the listener
	 * tabs then show blank fields.
	 */
	private WSListenerProperties m_listenerProperties = null;
	private VWManagerPropertyPanel m_propertyPanel = null;

	/**
	 * @param element the node's element of the auto start XML, or null for a new one
	 */
	public VWManagerNode(VWCMAdminNode parent, Element element) throws Exception
	{
		super(7);
		if (element != null)
		{
			setAutoStartEnabled(element);
			m_ceURI = element.getAttribute("CEURI");
			m_connectionPoint = element.getAttribute("ConnectionPoint");
			m_queues = element.getAttribute("Queues");
			m_options = element.getAttribute("Options");
			m_libraries = element.getAttribute("Libraries");
			m_jndiContext = element.getAttribute("JNDIContext");
			// getAttribute returns an empty string for a missing attribute, so a missing or
			// non-numeric port makes the constructor throw NumberFormatException. Missing string
			// attributes simply become empty.
			m_registryPort = Integer.parseInt(element.getAttribute("RegistryPort"));
			m_eventPort = Integer.parseInt(element.getAttribute("EventPort"));
			m_preferredJREBinPath = element.getAttribute("PreferredJRE");
			m_jreParameters = element.getAttribute("JREParameters");
			m_securityPolicy = element.getAttribute("SecurityPolicy");
			m_adaptorCredentials = element.getAttribute("AdaptorCredentials");
		}
		else
			m_ceURI = parent.getProperty("TaskManager.ComponentManager.CEURI", "");
		setName(FormNodeName(m_connectionPoint, m_queues));
		String listenerFile = parent.getProperty("TaskManager.ComponentManager.WSListenerProperties", null);
		if (listenerFile != null && new File(listenerFile).exists())
			m_listenerProperties = WSListenerProperties.instanceFromFileName(listenerFile, m_connectionPoint);
		if (!VWTaskCore.getInstance().isAutoMode())
		{
			m_propertyPanel = new VWManagerPropertyPanel(this);
			// The property panel is built only outside auto mode, so in auto mode m_propertyPanel
			// stays null and refresh does nothing.
			getContentPane().setPropertyPanel(m_propertyPanel, true, true);
		}
	}

	public static String FormNodeName(String connectionPoint, String queues)
	{
		// For example, CP1 and * give "CP1.*"; VWCMAdminNode compares this name to find
		// duplicates.
		return connectionPoint + "." + queues;
	}

	public void refresh()
	{
		// A dirty node is not refreshed, so reloading never overwrites edits the user has not
		// applied.
		if (m_propertyPanel != null && !isDirty())
			m_propertyPanel.refresh(true);
	}

	public void displayHelp()
	{
		VWHelp.displayPage(VWHelp.Help_Process_TaskManager + "cm_config_general.htm");
	}

	public String[] getActions()
	{
		return new String[] { VWTaskActionCommand.DELETE, "Add Separator", VWTaskActionCommand.HELP };
	}

	public boolean showDeleteIcon()
	{
		return true;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (VWStringUtils.compare(e.getActionCommand(), VWTaskActionCommand.DELETE) == 0)
			delete();
		else
			super.actionPerformed(e);
	}

	public void toXML(StringBuffer b) throws VWException
	{
		// The attribute names match the constructor's reads, so a saved node loads back through
		// the constructor. String values go through toXMLString, and the ports are written as
		// plain integers.
		b.append("\t\t<" + XML_NODE_NAME + " " + getAutoStartAttributeString() + " CEURI=\"" + VWTaskXMLHandler.toXMLString(m_ceURI)
			+ "\" ConnectionPoint=\"" + VWTaskXMLHandler.toXMLString(m_connectionPoint) + "\" Queues=\""
			+ VWTaskXMLHandler.toXMLString(m_queues) + "\" Options=\"" + VWTaskXMLHandler.toXMLString(m_options)
			+ "\" Libraries=\"" + VWTaskXMLHandler.toXMLString(m_libraries) + "\" JNDIContext=\""
			+ VWTaskXMLHandler.toXMLString(m_jndiContext) + "\" RegistryPort=\"" + m_registryPort + "\" EventPort=\""
			+ m_eventPort + "\" PreferredJRE=\"" + VWTaskXMLHandler.toXMLString(m_preferredJREBinPath)
			+ "\" JREParameters=\"" + VWTaskXMLHandler.toXMLString(m_jreParameters) + "\" SecurityPolicy=\""
			+ VWTaskXMLHandler.toXMLString(m_securityPolicy) + "\" AdaptorCredentials=\""
			+ VWTaskXMLHandler.toXMLString(m_adaptorCredentials) + "\"/>\n");
	}

	public VWTaskCore getTaskCore()
	{
		return VWTaskCore.getInstance();
	}

	/**
	 * @return the listener settings of the connection point, or null when there is no listener
	 */
	public WSListenerProperties getWSListenerProperties()
	{
		return m_listenerProperties;
	}

	/**
	 * @return the bin directory of the Java the task manager runs on
	 */
	public String getJREBinPath()
	{
		// This is the bin directory of the Java running the task manager, taken from the java.home
		// system property, not the preferred JRE path field.
		return System.getProperty("java.home") + File.separator + "bin";
	}

	public String getCEURI()
	{
		return m_ceURI;
	}

	public void setCEURI(String s)
	{
		m_ceURI = s;
	}

	public String getConnectionPoint()
	{
		return m_connectionPoint;
	}

	public void setConnectionPoint(String s)
	{
		m_connectionPoint = s;
		// The listener properties are moved to the new connection point with setStanza before the
		// node is renamed.
		if (m_listenerProperties != null)
			m_listenerProperties.setStanza(s);
		rename();
	}

	public String getQueues()
	{
		return m_queues;
	}

	public void setQueues(String s)
	{
		m_queues = s;
		rename();
	}

	private void rename()
	{
		// Both setConnectionPoint and setQueues end here, so the name follows a change to either
		// one.
		setName(FormNodeName(m_connectionPoint, m_queues));
		nodeChanged();
	}

	public String getOptions()
	{
		return m_options;
	}

	public void setOptions(String s)
	{
		m_options = s;
	}

	public String getLibraries()
	{
		return m_libraries;
	}

	public void setLibraries(String s)
	{
		m_libraries = s;
	}

	public String getJNDIContext()
	{
		return m_jndiContext;
	}

	public void setJNDIContext(String s)
	{
		m_jndiContext = s;
	}

	public int getRegistryPort()
	{
		return m_registryPort;
	}

	public void setRegistryPort(int port)
	{
		m_registryPort = port;
	}

	public int getEventPort()
	{
		return m_eventPort;
	}

	public void setEventPort(int port)
	{
		m_eventPort = port;
	}

	public String getPreferredJREBinPath()
	{
		return m_preferredJREBinPath;
	}

	public void setPreferredJREBinPath(String s)
	{
		m_preferredJREBinPath = s;
	}

	public String getJREParameters()
	{
		return m_jreParameters;
	}

	public void setJREParameters(String s)
	{
		m_jreParameters = s;
	}

	public String getSecurityPolicy()
	{
		return m_securityPolicy;
	}

	public void setSecurityPolicy(String s)
	{
		m_securityPolicy = s;
	}

	public String getAdaptorCredentials()
	{
		return m_adaptorCredentials;
	}

	public void setAdaptorCredentials(String s)
	{
		m_adaptorCredentials = s;
	}
}
