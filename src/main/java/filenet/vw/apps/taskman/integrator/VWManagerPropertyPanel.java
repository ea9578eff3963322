package filenet.vw.apps.taskman.integrator;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWException;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskNumericProperty;
import filenet.vw.apps.taskman.VWTaskPropertyChangedEvent;
import filenet.vw.apps.taskman.VWTaskPropertyPanel;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.VWTaskTabbedPane;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.integrator.resources.VWResource;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWDebug;
import filenet.vw.sysutils.OperatingSystem;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.ws.listener.utils.WSListenerProperties;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

/**
 * VWManagerPropertyPanel
 * 
 * class for the component manager information panel.
 * 
 */
public class VWManagerPropertyPanel extends VWTaskPropertyPanel
{
	/** marks a field as required**/
	private static final boolean REQUIRED = true;
	/** marks a field as not required**/
	private static final boolean NOT_REQUIRED = false;

	/** manager node**/
	VWManagerNode m_node = null;
	/** tabbed pane**/
	VWTaskTabbedPane m_tabbedPane = null;
	/** manager util**/
	VWManagerUtil m_util = new VWManagerUtil(0);
	/** library panel*/
	VWRequiredLibraryPanel m_libraryPanel = null;
	/** wsjsse properties panel*/
	VWWSJSSEPanel m_WSJSSEPanel = null;
	/** wsrmproperties panel*/
	VWWSRMPanel m_WSRMPanel = null;
	/** ws properties panel **/
	VWWSPanel m_WSPanel = null;
	/** java security panel **/
	VWJavaSecurityPanel m_javaSecurityPanel = null;
	/** wps panel (advanced tab)**/
	VWWSWPSAdvancedPanel m_wpsPanel = null;
	/** adaptor credential panel (adaptor tab)**/
	VWAdaptorsCredentialPanel m_adaptorsPanel = null;
	/** icon**/
	JLabel m_iconLabel = null;	
	/** registry port number**/
	VWTaskNumericProperty m_registryPort = null;
	/** event port number**/
	VWTaskNumericProperty m_eventPort = null;
	/** content engine URI**/
	JTextField m_ceURI = null;
	/** conn point**/
	JTextField m_connectionPoint = null;
	/**username**/
	JTextField m_userName = null;
	/**password**/
	JPasswordField m_password = null;
	/**jndi**/
	JTextField m_JNDIContext = null;	
	/**preferred java path**/
	JTextField m_prefJREBinPath = null;
	/**jvm params**/
	JTextArea m_JREParameters = null;
	/** queue list info**/
	JTextField m_Queues = null;
	
	/**show queue**/
	JButton m_showQueueNames = new JButton(VWResource.ShowQueueNames);
	/** browse java**/
	JButton m_browseJREPath = new JButton(VWResource.Browse);
	
	/** chooser (for handling dirs)**/
	private JFileChooser m_chooser = null;
	
	/**set to true of VM defined to use advanced*/
	protected static boolean AdvancedMode = false;
	
	/**
	 * Keys written by updateWSListenerProperties, in the same order as its values array; the two
	 * arrays must stay aligned index by index.
	 */
	private static String[] wslistenerPropertyNames = {
			"cm.CEURI","cm.router","cm.name","cm.uid"
	};
	
	/**
	 * Set once when the class loads, from a system property; it is false unless that property is
	 * the string "true".
	 */
	static
	{
		// Check to see if we need advanced mode to be set on.
		AdvancedMode = Boolean.getBoolean("filenet.ae.taskman.cm.advanced");
	}
	
	/**
	constructor
	@param managerNode  
	*/
	public VWManagerPropertyPanel(VWManagerNode managerNode)
	{
		// Double buffer to avoid flicker
		setDoubleBuffered(true);

		// Set the layout of this panel
		setLayout(new BorderLayout());

		// set my task manager node
		m_node = managerNode;
		
		// Add the tabbed pane for the component manager properties
		addTabbedPane();

		// Update the settings to be consistant with the current state.
		refresh(true);

		// ok - need to update the ws listener info.
		updateWSListenerProperties();
		
		// Add changed listener for the tabbed pane
		m_tabbedPane.addVWTaskPropertyChangedListener(this);
	}

	/**
	refresh
	@param fullRefresh
	 */
	public void refresh(boolean fullRefresh)
	{
		// A full refresh reloads every field from the node first, which throws away unsaved edits;
		// a partial refresh only updates the icon and which fields can be edited.
		if (fullRefresh)
			resetProperties();
		
		// Determine if editable
		boolean stopped = m_node.isStarted() ? false : true;

		// Set the icon label
		m_iconLabel.setIcon(m_node.getIcon32());

		// Update the field values
		m_ceURI.setEditable(stopped);
		// The connection fields can only be edited while the manager is stopped.
		m_connectionPoint.setEditable(stopped);
		m_userName.setEditable(stopped);
		m_password.setEditable(stopped);
		m_libraryPanel.updateState();
			
		// ok - at this point - if no PO mode we 
		// have to get R/O
		if ( m_WSPanel != null )
		{
			// The web-service sub-panels exist only when the node has listener properties, so each
			// one is checked for null.
			m_WSPanel.updateState(stopped);
		}
		
		if ( m_WSJSSEPanel != null )
		{
			m_WSJSSEPanel.updateState(stopped);
		}

		if ( m_WSRMPanel != null )
		{
			m_WSRMPanel.updateState(stopped);			
		}
		
		if ( m_wpsPanel != null )
		{
			// The WPS and adaptor panels take no stopped flag; they decide their state themselves.
			m_wpsPanel.updateState();
		}

		if ( m_adaptorsPanel != null )
		{
			m_adaptorsPanel.updateState();
		}
		
		m_JNDIContext.setEditable(stopped);
		m_registryPort.setEditable(stopped);
		m_eventPort.setEditable(stopped);
		m_prefJREBinPath.setEditable(stopped);
		m_JREParameters.setEditable(stopped);
		m_browseJREPath.setEnabled(stopped);
		m_Queues.setEditable(stopped);
		m_javaSecurityPanel.updateState(stopped);
	}

	/**
	apply properties to manager node
	 */
	public void applyProperties() throws Exception 
	{
		// Apply the settings to the component manager node
		// CEURI
		m_node.setCEURI(m_ceURI.getText().trim());
		// Reloads the field from the node so it shows whatever the setter kept, which may differ
		// from the trimmed input.
		m_ceURI.setText(m_node.getCEURI());

		
		// Connection point
		m_node.setConnectionPoint(m_connectionPoint.getText().trim());
		
		// Encrypt and set user name password
		try
		{
			// The user name and password are stored together as one encoded string in the node
			// options; resetProperties reverses this with getDString. A failure here is only
			// logged, so the rest of the apply still runs and the old options stay in place.
			m_node.setOptions(m_util.getEString(m_userName.getText().trim(), new String(m_password.getPassword())));
		}
		catch (Exception e)
		{
			VWDebug.logException(e, "Error applying user name password.");
		}
		
		// Update the libraries
		m_node.setLibraries(m_libraryPanel.getLibraries());

		// my ws listener props
		// no longer need test - if cm registered as being able
		// to handle WS its props are NOT null
		if ( m_node.getWSListenerProperties() != null )
		{
			// These four panels are only built when the node has listener properties, which is the
			// same check as here, so none of them is null inside this block.
			m_WSPanel.applyProperties();
			m_WSJSSEPanel.applyProperties();
			m_WSRMPanel.applyProperties();
			m_wpsPanel.applyProperties();
			// Pushes the values just applied into the listener properties so they match the
			// General tab.
			updateWSListenerProperties();
		}
		
		// credential panel data
		if(m_adaptorsPanel != null)
		{
			m_adaptorsPanel.applyProperties();
		}
		
		// JNDIContext
		m_node.setJNDIContext(m_JNDIContext.getText().trim());

		// registry port
		m_node.setRegistryPort(Integer.parseInt(m_registryPort.getText().trim()));

		// event port
		m_node.setEventPort(Integer.parseInt(m_eventPort.getText().trim()));

		// preferred bin path
		m_node.setPreferredJREBinPath(m_prefJREBinPath.getText().trim());

		// jvm parameters
		m_node.setJREParameters(m_JREParameters.getText().trim());
		// Same reload as for the CE URI, so the area shows the value the node holds.
		m_JREParameters.setText(m_node.getJREParameters());
		
		// queues
		m_node.setQueues(m_Queues.getText().trim());
		
		// get it from file
		if (m_adaptorsPanel != null)
			m_adaptorsPanel.getListFromFile();
		
		//java security
		m_javaSecurityPanel.applyProperties();
		
		// Fire changed event
		taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 1));
	}

	/**
	resetProperties
	 */
	public void resetProperties()
	{
		// ce uri
		m_ceURI.setText(m_node.getCEURI());

		// fp conn pt
		m_connectionPoint.setText(m_node.getConnectionPoint());

		// Decrypt the user name password
		String userName = null;
		String password = null;
		try
		{
			// A null item leaves both values null; they are then set to empty below.
			VWAuthItem item = m_util.getDString(m_node.getOptions());
			if (item != null)
			{
				userName = item.getName();
				password = item.getPassword();
			}
		}
		catch (Exception e)
		{
			// A decode failure is only logged, and the fields are then shown empty.
			VWDebug.logException(e);
		}

		// Default the empty string if null
		if (userName == null)
			userName = "";
		else if (userName.compareTo("\"\"") == 0)
			userName = "";
		// A stored value of two double-quote characters is treated the same as an empty value.
		if (password == null)
			password = "";
		else if (password.compareTo("\"\"") == 0)
			password = "";

		// Set the user name/password fields
		m_userName.setText(userName);
		m_password.setText(password);

		// required libraries info
		m_libraryPanel.setLibraries(m_node.getLibraries());

		// update the ws listener config info for this connection point
		// no longer need test - if cm registered as being able
		// to handle WS its props are NOT null
		if ( m_WSPanel != null )
		{
			m_WSPanel.resetProperties();
		}

		if ( m_WSJSSEPanel != null )
		{
			m_WSJSSEPanel.resetProperties();
		}

		if ( m_WSRMPanel != null )
		{
			m_WSRMPanel.resetProperties();
		}
		
		m_JNDIContext.setText(m_node.getJNDIContext());
		m_registryPort.setText(Integer.toString(m_node.getRegistryPort()));
		m_eventPort.setText(Integer.toString(m_node.getEventPort()));

		// preferred java path
		m_prefJREBinPath.setText(m_node.getPreferredJREBinPath());

		// java params
		m_JREParameters.setText(m_node.getJREParameters());
		
		// queues
		m_Queues.setText(m_node.getQueues());
		
		// java security panel
		m_javaSecurityPanel.resetProperties();
		
		// Fire changed event
		taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 2));
	}
	
	/**
	ActionListener method
	@param evt
	 */
	public void actionPerformed(ActionEvent evt)
	{
		// quick exuse to handle show queue values
		if (evt.getSource() == m_showQueueNames)
		{
			// Uses what is typed in the fields now, not the applied values, so the list can be
			// checked before applying.
			m_node.getTaskCore().displayInformation(getQueueNames());
			return;
		}
		
		if (evt.getSource() == m_browseJREPath)
		{
			getJREPathFromDialog();
			return;
		}
		
		String actionCMD = evt.getActionCommand();
		try
		{
			if ((VWStringUtils.compare(actionCMD, VWTaskActionCommand.APPLY) == 0)
					|| (VWStringUtils.compare(actionCMD, VWTaskActionCommand.OK) == 0))
			{
				// Nothing is written to the node unless every check passes; a failed check has
				// already shown its error.
				if (validateProperties())
					applyProperties();
			}
			else if ((VWStringUtils.compare(actionCMD, VWTaskActionCommand.RESET) == 0)
					|| (VWStringUtils.compare(actionCMD, VWTaskActionCommand.CANCEL) == 0))
			{
				// Cancel and Reset both reload the fields from the node.
				resetProperties();
			}
			else if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.HELP) == 0)
			{
				m_tabbedPane.displayHelp();
			}
		}
		catch (Exception ex)
		{
			// Any exception from apply, such as a port that is not a number and so fails parseInt,
			// is shown to the user rather than thrown.
			m_node.displayError(ex);
		}
	}
	
	/**
	 * get queue names
	 * @return String
	 */
	private String getQueueNames()
	{
		try
		{
			StringBuffer buf = new StringBuffer();
			// the web service request queue is always listed first
			buf.append("WSRequest");
			
			// Opens a new session on each request and logs off before returning. If an exception
			// is thrown before logoff, the session is not logged off.
			VWSession session = new VWSession();
			session.setBootstrapCEURI(m_ceURI.getText());
			
			session.logon(m_userName.getText(), new String(m_password.getPassword()), 
						  m_connectionPoint.getText());
			// Only queues whose definition has a non-null F_ComponentDescriptor value are listed
			// after WSRequest. For example, with queues A and B where only B has a descriptor, the
			// result is "WSRequest ,B".
			String[] qnames = session.fetchQueueNames(1);
			VWQueue queue = null;
			VWQueueDefinition qdef = null;
			VWAttributeInfo attributes = null;
			
			// The three references are cleared at the end of each pass so a null at one step
			// cannot carry over a value from the previous queue.
			for (int i=0;i<qnames.length;i++)
			{
				queue = session.getQueue(qnames[i]);
				if (queue != null)
					qdef = queue.fetchQueueDefinition();
				if (qdef != null)
					attributes = qdef.getAttributeInfo();
				if (attributes != null)
				{
					String component_descriptor = (String)attributes.getFieldValue("F_ComponentDescriptor");
					if (component_descriptor != null)
						buf.append(" ,").append(qnames[i]);
				}
				queue = null;
				qdef = null;
				attributes = null;
			}
			session.logoff();
			session = null;
			return buf.toString();
		}
		catch (Throwable e) 
		{
			// Any failure, including a missing client class, is shown as text in the same box in
			// place of the queue list.
			return VWException.DescribeThrowableAndItsCause(e);
		}
	}
	
	/**
	 * method to select a path to a preferred java exe
	 */
	private void getJREPathFromDialog()
	{
		// The chooser is built on first use and then kept, so it remembers its state between
		// openings.
		if (m_chooser == null)
		{
			m_chooser = new JFileChooser();
			m_chooser.setFileFilter(new FileFilter()
			{
				/**
				accepts directories only
				@param file
				@return true if the file is a directory
				 */
				public boolean accept(File file)
				{
					return file.isDirectory();
				}
				
				/**
				return description
				@return description
				 */
				public String getDescription()
				{
					return VWResource.DirectoryForJavaExe;
				}
			});
			m_chooser.setDialogTitle(VWResource.SelectJREBinDir);
			m_chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			m_chooser.setAcceptAllFileFilterUsed(false);
		}

		// If we have a path in preferred path, use that as the current dir
		String startingPoint = m_prefJREBinPath.getText();
		// With no preferred path entered, the dialog starts at the node's own JRE bin path.
		if (startingPoint == null || startingPoint.length() == 0)
		{
			startingPoint = m_node.getJREBinPath();
		}
		m_chooser.setSelectedFile(new File(startingPoint));
		int returnVal = m_chooser.showOpenDialog(m_node.getTaskCore().getMainFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			File file = m_chooser.getSelectedFile();
			if (file.exists() && file.isDirectory())
			{
				// The directory is accepted only if it directly contains the java launcher, named
				// java.exe on Windows and java elsewhere.
				String javaFileName = "java";
				if (OperatingSystem.isWindows())
					javaFileName = "java.exe";
				File javaFile = new File(file, javaFileName);
				if (javaFile.exists())
				{
					m_prefJREBinPath.setText(file.getPath());
					// A null event value marks the panel as changed without saying how.
					taskPropertyChanged(new VWTaskPropertyChangedEvent(this, null));
				}
				else
				{
					// Doesn't have a java file
					m_node.getTaskCore().displayError(VWResource.SelectingBinHasJavaOnly);
				}
			}
		}
	}

	/**
	 * method to add tab to tabbedPane
	 */
	private void addTabbedPane()
	{
		// Add the tabbed pane to the main panel
		m_tabbedPane = new VWTaskTabbedPane();
		VWTaskUtil.updateComponentOrientation(m_tabbedPane);
		m_tabbedPane.addTab(filenet.vw.apps.taskman.resources.VWResource.General, getGeneralPanel());
		// The library tab is added with the extra false argument; the other tabs use the
		// two-argument form.
		m_tabbedPane.addTab(VWResource.RequiredLibraries  , getLibraryPanel() , false);

		// ok - add ws listener tab conditionally
		if ( m_node.getWSListenerProperties() != null )
		{
			m_tabbedPane.addTab(VWResource.WebServices, getWebServicesPanel());
		}
		//Advanced
		m_tabbedPane.addTab(VWResource.Advanced, getAdvancedPanel());
		
		//Java Security
		m_tabbedPane.addTab(VWResource.JavaSecurity, getJavaSecurityPanel());
		
		//Adaptors credentials
		m_tabbedPane.addTab(VWResource.Adaptors, getAdaptorsCredentialsPanel());
		
		// Finally add it to the frame
		add(m_tabbedPane, BorderLayout.CENTER);
	}

	
	/**
	 * Layout visual representations for form data 
	 * @param panel
	 * @param text
	 * @param button
	 */
	private void layoutLabelTextButton(VWTaskTabPanel panel, JTextComponent text, 
									   JButton button)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		gbc.insets = new Insets(5,10,5,5);
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		panel.add(new JLabel(text.getName() + ":"), gbc);

		gbc.gridx += 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		panel.add(text, gbc);

		gbc.gridx += 1;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		panel.add(button, gbc);
	}
	 
	/**
	 * returns the first 'page'. 
	 * @return panel returned 
	 */
	private VWTaskTabPanel getGeneralPanel()
	{
		VWTaskTabPanel mainPanel = new VWTaskTabPanel();
		mainPanel.setHelpPage(VWHelp.Help_Process_TaskManager + "cm_config_general.htm");

		// The main panel for this tab
		mainPanel.setLayout(new GridBagLayout());

		// Use GridBagConstraints to position the components on the main
		// dialog
		GridBagConstraints gbConst = new GridBagConstraints();
		gbConst.fill = GridBagConstraints.NONE;
		gbConst.anchor = GridBagConstraints.FIRST_LINE_START;
		gbConst.gridwidth = 1;
		gbConst.gridheight = 1;
		gbConst.weightx = 0;
		gbConst.weighty = 0;
		gbConst.insets = new Insets(4, 10, 0, 0);
		gbConst.gridx = 0;
		gbConst.gridy = 0;

		// The icon/label at the top of the panel
		m_iconLabel = new JLabel(m_node.getIcon32(), JLabel.LEFT);
		mainPanel.add(m_iconLabel, gbConst);
		gbConst.fill = GridBagConstraints.HORIZONTAL;
		gbConst.weightx = 1.0;
		gbConst.gridy = 0;
		gbConst.gridx = 1;
		gbConst.insets = new Insets(15, 10, 0, 0);
		gbConst.gridwidth = GridBagConstraints.REMAINDER;
		mainPanel.add(new JLabel(VWResource.ComponentManager), gbConst);

		// The panel for holding the fields
		VWTaskTabPanel panel = new VWTaskTabPanel();
		panel.setLayout(new GridBagLayout());

		// Content Engine URI
		m_ceURI = new JTextField("");
		m_ceURI.setName(VWResource.ContentEngineURI);
		m_ceURI.addFocusListener(this);
		panel.add(new JLabel(m_ceURI.getName() + ":"), VWTaskPropertyPanel.LABEL_CONSTRAINTS);
		panel.add(m_ceURI, VWTaskPropertyPanel.FIELD_CONSTRAINTS, REQUIRED);

		// Connection Point.  
		m_connectionPoint = new JTextField("");
		m_connectionPoint.setName(VWResource.ConnectionPoint);
		m_connectionPoint.addFocusListener(this);
		panel.add(new JLabel(m_connectionPoint.getName() + ":"), LABEL_CONSTRAINTS);
		panel.add(m_connectionPoint, FIELD_CONSTRAINTS, REQUIRED);
		
		// User Name
		m_userName = new JTextField("");
		m_userName.setName(VWResource.ServiceUserName);
		m_userName.addFocusListener(this);
		panel.add(new JLabel(m_userName.getName() + ":"), LABEL_CONSTRAINTS);
		panel.add(m_userName, FIELD_CONSTRAINTS, REQUIRED);

		// Password
		m_password = new JPasswordField("");
		m_password.setName(VWResource.ServicePassword);
		m_password.addFocusListener(this);
		panel.add(new JLabel(m_password.getName() + ":"), LABEL_CONSTRAINTS);
		panel.add(m_password, FIELD_CONSTRAINTS, NOT_REQUIRED);

		// Defaults to "*"; noPO treats "*" as meaning the WSRequest queue is included.
		m_Queues = new JTextField("*");
		m_Queues.setName(VWResource.Queues);
		m_Queues.addFocusListener(this);

		// check to see if the session class is available - if the user
		// doesnt have a client-jar on their cp - this class will be unavailable
		try
		{
			// The Show Queue Names button is only added when the client session class can be
			// loaded; without it the field is laid out alone.
			Class.forName("filenet.vw.api.VWSession");		
			m_showQueueNames.addActionListener(this);
			layoutLabelTextButton(panel, m_Queues, m_showQueueNames);
		}
		catch (Throwable e)
		{
			panel.add(new JLabel(m_Queues.getName() + ":"), LABEL_CONSTRAINTS);
			panel.add(m_Queues, FIELD_CONSTRAINTS, NOT_REQUIRED);
		}

		// Add the panel to the dialog
		gbConst.gridx = 0;
		gbConst.gridy = 1;
		gbConst.fill = GridBagConstraints.BOTH;
		gbConst.gridwidth = GridBagConstraints.REMAINDER;
		gbConst.weightx = 1.0;
		gbConst.weighty = 1.0;
		mainPanel.add(panel, gbConst);

		VWTaskUtil.updateComponentOrientation(mainPanel);
		return mainPanel;
	}

	/**
	getLibraryPanel*
	@return panel
	 */
	private VWTaskTabPanel getLibraryPanel()
	{
		m_libraryPanel = new VWRequiredLibraryPanel(m_node.getLibraries(),m_node);
		VWTaskUtil.updateComponentOrientation(m_libraryPanel);
		return m_libraryPanel;
	}
	
	/**
	 * getWSPanel
	 * @return  WSPanel
	 */
	private VWTaskTabPanel getWSPanel()
	{
		m_WSPanel = new VWWSPanel(m_node);
		VWTaskUtil.updateComponentOrientation(m_WSPanel);
		return m_WSPanel;
	}

	/**
	 * getWSJSSEPanel
	 * @return WSJSSE
	 */
	private VWTaskTabPanel getWSJSSEPanel()
	{
		m_WSJSSEPanel = new VWWSJSSEPanel(m_node);
		VWTaskUtil.updateComponentOrientation(m_WSJSSEPanel);
		return m_WSJSSEPanel;
	}
	
	/**
	getAdaptorsCredentialsPanel-
	*@return adapters
	 */
	private VWTaskTabPanel getAdaptorsCredentialsPanel()
	{
		m_adaptorsPanel = new VWAdaptorsCredentialPanel(m_node);
		VWTaskUtil.updateComponentOrientation(m_adaptorsPanel);
		return m_adaptorsPanel;
	}
	
	/**
	 * getWPSPanel
	 * @return WPSPanel
	 */
	private VWTaskTabPanel getWPSPanel()
	{
		m_wpsPanel = new VWWSWPSAdvancedPanel(m_node);
		VWTaskUtil.updateComponentOrientation(m_wpsPanel);
		return m_wpsPanel;
	}

	/**
	 * getWSRMPanel
	 * @return VWTaskTabPanel
	 */
	private VWTaskTabPanel getWSRMPanel()
	{
		m_WSRMPanel = new VWWSRMPanel(m_node);
		VWTaskUtil.updateComponentOrientation(m_WSRMPanel);
		return m_WSRMPanel;
	}

	/**
	 * get the WS panel as a tabbedPane
	 * @return web service panel
	 */
	private VWTaskTabPanel getWebServicesPanel()
	{
		VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
		panel.setHelpPage(VWHelp.Help_Process_TaskManager + "cm_config_ws.htm");
		
		// Add the tabbed pane to the main panel
		VWTaskTabbedPane pane = new VWTaskTabbedPane();
		VWTaskUtil.updateComponentOrientation(pane);
		pane.addTab(VWResource.WSSettings, getWSPanel());
		pane.addTab(VWResource.WSJSSESettings, getWSJSSEPanel());
		pane.addTab(VWResource.WSRMSettings, getWSRMPanel());
		pane.addTab(VWResource.Advanced, getWPSPanel());

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = 1;
		c.insets = new Insets(10, 0, 0, 0);
		c.weightx = 1.0f;
		c.weighty = 1.0f;
		panel.add(pane, c);
		
		return panel;
	}

	/**
	getAdvancedPanel-
	@return panel
	 */
	private VWTaskTabPanel getAdvancedPanel()
	{
		VWTaskTabPanel panel = new VWTaskTabPanel();
		panel.setHelpPage(VWHelp.Help_Process_TaskManager + "cm_config_advanced.htm");
		panel.setLayout(new GridBagLayout());
		VWTaskUtil.updateComponentOrientation(panel);

		// Registry Port Number
		m_registryPort = new VWTaskNumericProperty("");
		m_registryPort.setName(VWResource.RegistryPort);
		m_registryPort.addFocusListener(this);
		panel.add(new JLabel(m_registryPort.getName() + ":"), LABEL_CONSTRAINTS);
		panel.add(m_registryPort, FIELD_CONSTRAINTS, REQUIRED);

		// Event Port Number
		m_eventPort = new VWTaskNumericProperty("");
		m_eventPort.setName(filenet.vw.apps.taskman.resources.VWResource.EventPort);
		m_eventPort.addFocusListener(this);
		panel.add(new JLabel(m_eventPort.getName() + ":"), LABEL_CONSTRAINTS);
		panel.add(m_eventPort, FIELD_CONSTRAINTS, REQUIRED);

		// JNDI Context 
		m_JNDIContext = new JTextField("");
		m_JNDIContext.addFocusListener(this);
		// With JMS disabled the JNDI field is still created, so refresh and apply keep working,
		// but it is never added to the panel and gets no name.
		if (!m_node.getBooleanProperty("TaskManager.ComponentManager.DisableJMS"))
		{
			m_JNDIContext.setName(VWResource.JNDIInitialContextFactory);
			panel.add(new JLabel(m_JNDIContext.getName() + ":"), LABEL_CONSTRAINTS);
			panel.add(m_JNDIContext, FIELD_CONSTRAINTS, NOT_REQUIRED);
		}
		
		// JVM arguments
		m_JREParameters = new JTextArea();
		m_JREParameters.setRows(5);
		m_JREParameters.setLineWrap(true);
		m_JREParameters.setWrapStyleWord(true);
		m_JREParameters.setName(VWResource.JREParameters);
		m_JREParameters.addFocusListener(this);
		panel.add(new JLabel(m_JREParameters.getName() + ":"), LABEL_CONSTRAINTS);
		// The JVM parameters area is added without a required flag, unlike the other fields.
		panel.add(new JScrollPane(m_JREParameters), FIELD_CONSTRAINTS);

		// JRE path 
		m_prefJREBinPath = new JTextField("");
		m_prefJREBinPath.setName(VWResource.PreferredJRE);
		m_prefJREBinPath.addFocusListener(this);
		m_browseJREPath.addActionListener(this);
		layoutLabelTextButton(panel, m_prefJREBinPath, m_browseJREPath);
		
		VWTaskUtil.updateComponentOrientation(panel);
		return panel;
	}

	 /**
	 * get java security panel 
	 * @return the java sec panel
	 */
	private VWTaskTabPanel getJavaSecurityPanel()
	{
		m_javaSecurityPanel = new VWJavaSecurityPanel(m_node);
		VWTaskUtil.updateComponentOrientation(m_javaSecurityPanel);
		return m_javaSecurityPanel;
	}
	
	/**
	updateWSListenerProperties
	method updates the WSListenerProperties to reflect the values on
	this panel.
	 */
	private void updateWSListenerProperties()
	{
		try 
		{
			// get the props
			WSListenerProperties m_listenerProps = m_node.getWSListenerProperties();
			// A node without web-service listener properties has nothing to update, so this is a
			// no-op for it.
			if(m_listenerProps == null)
				return;
			
			// Locks the shared listener properties object so the four keys are set together with
			// respect to other code that also synchronizes on it.
			synchronized(m_listenerProps)
			{
				// Order matches wslistenerPropertyNames one-to-one: CE URI, connection point, the
				// fixed "-1" for cm.name, then the encoded user/password pair for cm.uid. Adding
				// or moving a name there means changing this array in the same way.
				String []values = new String[] {
							m_ceURI.getText().trim(),
							m_connectionPoint.getText().trim(),
							"-1",
							m_util.getEString(m_userName.getText().trim(), new String(m_password.getPassword()))
							};
				m_listenerProps.setProperties(wslistenerPropertyNames,
										  values,
										  true);
			}
		} 
		catch (Exception e)
		{
			VWDebug.logException(e, "Exception while updating WSListenerProperties.");
		}
	}
	
	/**
	validateProperties
	@return validated
	 */
	private boolean validateProperties()
	{
		try
		{
			// text boxes, etc.
			m_tabbedPane.validateProperties();			
			if ( m_WSRMPanel != null )
			    m_WSRMPanel.validateTextFields();	
			
			if ( m_WSPanel != null )
			{
				m_WSPanel.validateTextFields();
			}


			// Check duplicates of connection point and queue name combination
			String connectionPoint = m_connectionPoint.getText().trim();
			// Managers are keyed by connection point and queue together, so two managers may share
			// a connection point as long as their queues differ.
			String nodeName = VWManagerNode.FormNodeName(m_connectionPoint.getText().trim(), m_Queues.getText().trim());
			VWManagerNode n = ((VWCMAdminNode)m_node.getParent()).getCM(nodeName);
			// A match is only a duplicate when it is a different node; finding this node itself is
			// fine when editing it.
			if (n != null && m_node != n)
				throw new VWException("filenet.vw.apps.taskman.cm.VWCMAdminNode.DuplicateNames",
												"{0}.{1} has been defined.  Please choose a different connection point or define a different queue.",
												connectionPoint, m_Queues.getText().trim());

			return true;
		}
		catch (VWException e)
		{
			m_node.displayError(e);
			return false;
		}
	}
	
    /**
    method returns t/f to indicate whether to show po/ws controls
    of the connection point for this cm does NOT have PO enabled.
    @return no PO enabled
     */
    private boolean noPO()
    {
    	// ok - if it's null ret true
		if ( m_node.getWSListenerProperties() == null)
		{
			// A node without listener properties never offers PO or web-service controls.
			return true;
		}
		
		// ok - let's see...
		String queues = m_Queues.getText().trim();
		// specified *?
		if (queues.equals("*"))
			return false;
		
		// specified poengine queue?
		if (queues.indexOf("WSRequest") < 0)
			return true;
		else
			return false;
    }
}
