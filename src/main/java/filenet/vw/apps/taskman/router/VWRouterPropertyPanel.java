/*
 * Swing property editor for one VWRouterNode, laid out as a General tab (name, server, user,
 * password, isolated region) and an Advanced tab (PPM port, RMI backlog, local host, debug level).
 * resetProperties copies the node's values into the fields and decodes the stored credential
 * token. applyProperties writes the fields back into the node and encodes the user name and
 * password into a token; both methods then fire a property-changed event. actionPerformed sends
 * Apply and OK through validateProperties first, and sends Reset and Cancel to resetProperties.
 * refresh makes every input non-editable.
 */
package filenet.vw.apps.taskman.router;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskNumericProperty;
import filenet.vw.apps.taskman.VWTaskPropertyChangedEvent;
import filenet.vw.apps.taskman.VWTaskPropertyPanel;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.VWTaskTabbedPane;
import filenet.vw.apps.taskman.router.resources.VWResource;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class VWRouterPropertyPanel extends VWTaskPropertyPanel
{
	private VWRouterNode m_routerNode = null;
	private VWTaskTabbedPane m_tabbedPane = null;
	/**
	 * Encodes the credentials into the node's Options string and decodes them back.
	 */
	private VWRouterNodeConvertTwo m_tokenConverter = new VWRouterNodeConvertTwo(KEY_MASK_VWROUTER);

	// general settings
	VWTaskNumericProperty m_isolatedRegion = null;
	VWTaskNumericProperty m_ppmPort = null;
	VWTaskNumericProperty m_rmiBacklog = null;

	// user can change
	JLabel m_iconLabel = null;
	JTextField m_vwServer = null;
	JTextField m_routerName = null;
	JTextField m_userName = null;
	JLabel m_userNameLabel = null;
	JLabel m_passwordLabel = null;
	JPasswordField m_password = null;

	// advanced settings
	JTextField m_localHost = null;
	JComboBox m_debugLevel = null;

	private static final boolean REQUIRED = true;
	private static final boolean NOT_REQUIRED = false;
	private static final int KEY_MASK_VWROUTER = 0;

	/**
	 * The tabs are built first because refresh needs the fields to exist; refresh(true) then loads
	 * the node's current values.
	 */
	public VWRouterPropertyPanel(VWRouterNode routerNode)
	{
		super();

		setDoubleBuffered(true);
		setLayout(new BorderLayout());
		m_routerNode = routerNode;

		addTabbedPane();

		refresh(true);
	}

	/**
	 * A full refresh reloads the values from the node. Either way, the icon is redrawn and every
	 * input is locked.
	 */
	public void refresh(boolean fullRefresh)
	{
		if (fullRefresh)
		{
			resetProperties();
		}

		m_iconLabel.setIcon(m_routerNode.getIcon32());

		m_isolatedRegion.setEditable(false);
		m_ppmPort.setEditable(false);
		m_rmiBacklog.setEditable(false);
		m_vwServer.setEditable(false);
		m_routerName.setEditable(false);
		m_localHost.setEditable(false);
		m_userName.setEditable(false);
		m_password.setEditable(false);
		m_debugLevel.setEnabled(false);
	}

	private void addTabbedPane()
	{
		m_tabbedPane = new VWTaskTabbedPane();

		addGeneralTab();
		addAdvancedTab();

		m_tabbedPane.addVWTaskPropertyChangedListener(this);
		add(m_tabbedPane, BorderLayout.CENTER);
	}

	private void addGeneralTab()
	{
		VWTaskTabPanel mainPanel = new VWTaskTabPanel();
		mainPanel.setLayout(new GridBagLayout());

		GridBagConstraints gbConst = new GridBagConstraints();
		gbConst.fill = GridBagConstraints.HORIZONTAL;
		gbConst.anchor = GridBagConstraints.FIRST_LINE_START;
		gbConst.gridwidth = 1;
		gbConst.gridheight = 1;
		gbConst.weightx = 0;
		gbConst.weighty = 0;
		gbConst.insets = new Insets(4, 10, 0, 0);
		gbConst.gridx = 0;
		gbConst.gridy = 0;
		// Row 0 holds the router icon; refresh replaces it with the node's current icon.
		m_iconLabel = new JLabel(m_routerNode.getIcon32(), SwingConstants.LEFT);
		mainPanel.add(m_iconLabel, gbConst);

		// containing panel
		VWTaskTabPanel panel = new VWTaskTabPanel();
		panel.setLayout(new GridBagLayout());

		m_routerName = new JTextField("");
		m_routerName.setName(VWResource.RouterName);
		panel.add(new JLabel(m_routerName.getName() + ":"), LABEL_CONSTRAINTS);
		panel.add(m_routerName, FIELD_CONSTRAINTS, REQUIRED);

		m_vwServer = new JTextField("");
		m_vwServer.setName(VWResource.ProcessEngine);
		panel.add(new JLabel(m_vwServer.getName() + ":"), LABEL_CONSTRAINTS);
		panel.add(m_vwServer, FIELD_CONSTRAINTS, REQUIRED);

		m_userName = new JTextField("");
		m_userName.setName(VWResource.UserName);
		m_userNameLabel = new JLabel(m_userName.getName() + ":");
		panel.add(m_userNameLabel, LABEL_CONSTRAINTS);
		panel.add(m_userName, FIELD_CONSTRAINTS, REQUIRED);

		m_password = new JPasswordField("");
		m_password.setName(VWResource.Password);
		m_passwordLabel = new JLabel(m_password.getName() + ":");
		panel.add(m_passwordLabel, LABEL_CONSTRAINTS);
		panel.add(m_password, FIELD_CONSTRAINTS, NOT_REQUIRED);

		m_isolatedRegion = new VWTaskNumericProperty("");
		m_isolatedRegion.setName(VWResource.IsolatedRegion);
		panel.add(new JLabel(m_isolatedRegion.getName() + ":"), LABEL_CONSTRAINTS);
		panel.add(m_isolatedRegion, FIELD_CONSTRAINTS, REQUIRED);

		// Row 1 spans the remaining columns with full weight, so the field panel takes all the
		// extra space below the icon.
		gbConst.gridy = 1;
		gbConst.fill = GridBagConstraints.BOTH;
		gbConst.gridwidth = GridBagConstraints.REMAINDER;
		gbConst.weightx = 1;
		gbConst.weighty = 1;
		mainPanel.add(panel, gbConst);

		m_tabbedPane.addTab(VWResource.General, mainPanel);
	}

	private void addAdvancedTab()
	{
		VWTaskTabPanel panel = new VWTaskTabPanel();
		panel.setLayout(new GridBagLayout());

		// These choices match setDebugLevel: Off maps to 0 and the digits are parsed as integers.
		String[] m_debugOptions = { VWResource.Off, "1", "2", "3", "4" };

		m_ppmPort = new VWTaskNumericProperty("");
		m_ppmPort.setName(VWResource.PPMPort);

		m_rmiBacklog = new VWTaskNumericProperty("");
		m_rmiBacklog.setName(VWResource.RMIBacklog);

		m_localHost = new JTextField("");
		m_localHost.setName(VWResource.LocalHost);

		m_debugLevel = new JComboBox(m_debugOptions);
		m_debugLevel.setName(VWResource.DebugLevel);

		panel.add(new JLabel(m_ppmPort.getName() + ":"), LABEL_CONSTRAINTS);
		panel.add(m_ppmPort, FIELD_CONSTRAINTS, REQUIRED);

		panel.add(new JLabel(m_rmiBacklog.getName() + ":"), LABEL_CONSTRAINTS);
		panel.add(m_rmiBacklog, FIELD_CONSTRAINTS, NOT_REQUIRED);

		panel.add(new JLabel(m_localHost.getName() + ":"), LABEL_CONSTRAINTS);
		panel.add(m_localHost, FIELD_CONSTRAINTS, NOT_REQUIRED);

		panel.add(new JLabel(m_debugLevel.getName() + ":"), LABEL_CONSTRAINTS);
		panel.add(m_debugLevel, FIELD_CONSTRAINTS);

		m_tabbedPane.addTab(VWResource.Advanced, panel);
	}

	/**
	 * Apply and OK write to the node only when validation passes. Reset and Cancel discard edits
	 * by reloading from the node. Any exception is shown through the node's displayError.
	 */
	public void actionPerformed(ActionEvent event)
	{
		String actionCMD = event.getActionCommand();
		event.getSource();
		boolean forwardEvent = true;

		try
		{
			if (0 == VWStringUtils.compare(actionCMD, VWTaskActionCommand.APPLY)
					|| 0 == VWStringUtils.compare(actionCMD,
							VWTaskActionCommand.OK))
			{
				if (forwardEvent = validateProperties())
				{// if validation succeeds do operation
					applyProperties();
				}
			}
			else if (0 == VWStringUtils.compare(actionCMD,
					VWTaskActionCommand.RESET)
					|| 0 == VWStringUtils.compare(actionCMD,
							VWTaskActionCommand.CANCEL))
			{
				resetProperties();
			}
			else if (0 == VWStringUtils.compare(actionCMD,
					VWTaskActionCommand.HELP))
			{
				m_routerNode.displayHelp();
			}
		}
		catch (Exception ex)
		{
			m_routerNode.displayError(ex);
		}
	}

	/**
	 * Writes the fields to the node in order, and a NumberFormatException from a numeric field
	 * ends it silently. For example, region "x" leaves name, server and local host already
	 * applied, leaves region and the later fields unchanged, and fires no change event. A rename
	 * clash throws VWException out to the caller.
	 */
	public void applyProperties()
			throws Exception
	{
		try
		{
			m_routerNode.setRouterName(m_routerName.getText().trim());
			m_routerNode.setWorkflowServer(m_vwServer.getText().trim());
			m_routerNode.setLocalHost(m_localHost.getText().trim());
			m_routerNode.setIsolatedRegion(new Integer(m_isolatedRegion.getText()));
			m_routerNode.setPPMPort(new Integer(m_ppmPort.getText()));
			m_routerNode.setRMIBackLog(new Integer(m_rmiBacklog.getText()));
			m_routerNode.setLocalHost(m_localHost.getText().trim());
			m_routerNode.setDebugLevel((String) m_debugLevel.getSelectedItem());
			// Credential failures are only logged, so the other settings still apply and the
			// change event still fires.
			try
			{
				// encrypt user name and password
				m_tokenConverter.getDString(m_tokenConverter.getEString(m_userName.getText().trim(), new String(m_password.getPassword())));
				// The trimmed user name and the raw password are encoded together into one token,
				// stored as the node's options.
				m_routerNode.setOptions(m_tokenConverter.getEString(m_userName.getText().trim(), new String(m_password.getPassword())));
			}
			catch (Exception e)
			{
				VWDebug.logError("Error applying user name password: " + e.getLocalizedMessage());
			}
			taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 1));
		}
		catch (NumberFormatException nfe)
		{
		}
	}

	/**
	 * Loads every field from the node. A token that is missing, fails to decode or yields nulls
	 * shows empty credentials.
	 */
	public void resetProperties()
	{
		m_routerName.setText(m_routerNode.getRouterName());
		m_vwServer.setText(m_routerNode.getWorkflowServer());
		m_isolatedRegion.setText(m_routerNode.getIsolatedRegion().toString());
		m_ppmPort.setText(m_routerNode.getPPMPort().toString());
		m_rmiBacklog.setText(m_routerNode.getRMIBacklog().toString());
		m_localHost.setText(m_routerNode.getLocalHost());
		m_debugLevel.setSelectedItem(m_routerNode.getDebugLevel());
		String userName = null;
		String password = null;
		try
		{
			VWAuthItem item = m_tokenConverter.getDString(m_routerNode.getOptions());
			if (item != null)
			{
				userName = item.getName();
				password = item.getPassword();
			}
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
		// A value made of exactly two double-quote characters is also shown as empty.
		if (userName == null)
		{
			userName = "";
		}
		else if (userName.compareTo("\"\"") == 0)
		{
			userName = "";
		}
		if (password == null)
		{
			password = "";
		}
		else if (password.compareTo("\"\"") == 0)
		{
			password = "";
		}
		m_userName.setText(userName);
		m_password.setText(password);
		// Event code 2 follows a reset, whereas applyProperties sends 1.
		taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 2));
	}

	/**
	 * Check that contents of all components in this panel are valid.
	 * 
	 * @return true if all properties are valid, false otherwise
	 */
	private boolean validateProperties()
	{
		boolean isValid = true;
		try
		{
			// A name with an inner space, such as "my router", fails here. Leading and trailing
			// spaces are trimmed first and pass, matching the trim in applyProperties.
			if (m_routerName.getText().trim().indexOf(" ") != -1)
			{
				throw new VWException("vw.apps.taskman.router",
						"Invalid router name: Router names may not contain spaces.");
			}
			// Next the tab pane validates its own fields. A VWException from either check is shown
			// to the user and makes the result false.
			m_tabbedPane.validateProperties();
		}
		catch (VWException ex)
		{
			m_routerNode.displayError(ex);
			isValid = false;
		}

		return isValid;
	}
}
