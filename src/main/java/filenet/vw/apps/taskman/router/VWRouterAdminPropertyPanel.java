package filenet.vw.apps.taskman.router;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskNumericProperty;
import filenet.vw.apps.taskman.VWTaskPropertyChangedEvent;
import filenet.vw.apps.taskman.VWTaskPropertyPanel;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.VWTaskTabbedPane;
import filenet.vw.apps.taskman.router.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.JLabel;

/**
 * VWRouterAdminPropertyPanel is the class that is used to display admin node properties.
 */

public class VWRouterAdminPropertyPanel extends VWTaskPropertyPanel 
{
    // Node associated with the panel
    VWRouterAdminNode m_routerAdminNode = null;
    // Tabbed pane attached to panel
    VWTaskTabbedPane m_tabbedPane = null;    
    // The RMI port as a VWTaskProperty.
    VWTaskNumericProperty m_rmiPort = null;

    // Constants used to indicate whether a field is required to contain a
    // value on this panel
    private final static boolean REQUIRED = true;
    private final static boolean NOT_REQUIRED = false;
    
	/**
	 * Constructor
	 */
	public VWRouterAdminPropertyPanel(VWRouterAdminNode p_routerAdminNode)
	{
		// The constructor order matters. addTabbedPane() creates m_rmiPort, which refresh() then
		// fills from the node's port.
		super();
		// Turn on double buffering.
		setDoubleBuffered(true);
		setLayout(new BorderLayout());
		
		m_routerAdminNode = p_routerAdminNode;
		
		addTabbedPane();
		refresh();
	}
	
	/**
	 * Refresh the class now that a node is (re)selected.
	 */
	public void refresh()
	{
		resetProperties();
	}
	
	/**
	 * Create the tabbed pane. The pane contains all the property tabs for node.
	 */
	private void addTabbedPane()
	{	
		m_tabbedPane = new VWTaskTabbedPane();
		m_tabbedPane.addTab(VWResource.General, getGeneralPanel());	
		m_tabbedPane.addVWTaskPropertyChangedListener(this);
		add(m_tabbedPane, BorderLayout.CENTER);
	}
	
	/**
	 * Create the general panel. The contains the property fields which display the
	 * property settings for the node.
	 */
	private VWTaskTabPanel getGeneralPanel()
	{
		VWTaskTabPanel panel = new VWTaskTabPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		
 		// create node icon label
		c.fill		= GridBagConstraints.NONE;
		// Row 0 holds the 32-pixel node icon in column 0 and the title in the rest of the row.
		c.anchor	= GridBagConstraints.FIRST_LINE_START;
		c.gridwidth = 1;
		c.gridheight= 1;
		c.weightx	= 0;
		c.weighty	= 0;		
		c.insets	= new Insets(4, 10, 0, 0);				
		c.gridx		= 0;
		c.gridy		= 0;		
		JLabel iconLabel = new JLabel(m_routerAdminNode.getIcon32(), JLabel.LEFT);		
		panel.add(iconLabel, c);
		
		// create node icon name label
		c.fill      = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.gridy = 0;
		c.gridx		= 1;
		c.insets	= new Insets(15, 10, 0, 0);
		c.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(new JLabel(VWResource.ProcessRouters), c);
		
		c.gridy = 1;
		c.gridx		= 0;
		
		// Row 1 holds the properties panel, which spans the full width and takes all extra space.
		c.fill		= GridBagConstraints.BOTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.weighty = 1.0;
		
		c.insets	= new Insets(0, 5, 0, 0);

		// get and add general property panel
		panel.add(getGeneralPropertiesPanel(), c);
		
		return panel;
	}	
	/**
	 * Get a property panel that contains the general properties. The general
	 * property only contain the one port related property.
	 */
	private VWTaskTabPanel getGeneralPropertiesPanel()
	{		
		VWTaskTabPanel panel = new VWTaskTabPanel();
		panel.setLayout(new GridBagLayout());
		panel.addVWTaskPropertyChangedListener(this);
		GridBagConstraints c = new GridBagConstraints();		
		
		c.anchor	= GridBagConstraints.FIRST_LINE_START;		
		c.fill 		= GridBagConstraints.HORIZONTAL;		
		c.gridwidth = 1;
		
		c.insets	= new Insets(10, 10, 0, 5);
      	c.weighty   = 0.0;
      	c.weightx   = 0.0;
		
		c.gridx = 0;
		// gridy starts as GridBagConstraints.RELATIVE (-1), so this increment puts the port row at
		// 0.
		c.gridy ++;
		
		// create port property field
		m_rmiPort = new VWTaskNumericProperty("");
		m_rmiPort.setName(VWResource.AdministerRoutersOnPort);
		// Only the width is fixed, at 60 pixels; the field keeps its natural height.
		m_rmiPort.setPreferredSize(new Dimension(60, (int) m_rmiPort.getPreferredSize().getHeight()));
		panel.add(new JLabel(m_rmiPort.getName()), c);
		
      	c.weighty = 0.0;
      	c.weightx = 0.0;
		c.gridx = 1;
		panel.add(m_rmiPort, c, true);
		
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx   = 2;
		// The zero-width strut in column 2 takes all extra width, which keeps the label and field
		// pinned to the left.
		panel.add(Box.createHorizontalStrut(0), c);
		
		return panel;
	}
	
	/**
	 * Handle an action event generated by the apply/reset buttons being clicked.
	 */
	public void actionPerformed(ActionEvent p_ae)
	{
		String actionCMD = p_ae.getActionCommand();
		// The return value is not used.
		p_ae.getSource();
		
		// if the apply button was clicked then turn on the flag that
		// allows the event to propgate; note that if the form does not
		// validate then we turn OFF the event propagation.
		boolean forwardEvent = true;
		
		try
		{
			if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.APPLY) == 0 || VWStringUtils.compare(actionCMD, VWTaskActionCommand.OK) == 0)
			{
				// The assignment is intended. A failed validation skips applying the change.
				if (forwardEvent = validateProperties())
					applyProperties();		
			}
			else if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.RESET) == 0 || VWStringUtils.compare(actionCMD, VWTaskActionCommand.CANCEL) == 0)
			{
				resetProperties();			
			}
			else if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.HELP) == 0)
			{
				m_routerAdminNode.displayHelp();
			}
		}
		catch (Exception ex)
		{		
			m_routerAdminNode.displayError(ex);		
		}
	}	
	
	/**
	 * Apply the property setting that have been assigned in this panel.
	 */
	public void applyProperties()
	{
		// The trimmed text is parsed into an Integer. Text that is not a number throws
		// NumberFormatException, which actionPerformed catches and reports through displayError.
		// The node then reloads its routers for the new port.
		m_routerAdminNode.setRegistryPort(new Integer(m_rmiPort.getText().trim()));		
		// The event code 1 is sent after applying and code 2 after a reset; their meanings belong
		// to the listener.
		taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 1));
	}
	
	/**
	 * Reset the state of the form to reflect the properties of the node.
	 */
	public void resetProperties()
	{
		// The field is reloaded from the node, which discards any unapplied edit.
		m_rmiPort.setText(m_routerAdminNode.getRegistryPort().toString());
		taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 2));
	}

	/**
	 * Verify that the fields of this form have valid contents.
	 */
	private boolean validateProperties()
	{
		try
		{
			// Validation is left to the tabbed pane, which signals a failure by throwing
			// VWException.
			m_tabbedPane.validateProperties();
		}
		catch (VWException ex)
		{
			m_routerAdminNode.displayError(ex);	
			return false;
		}
		
		return true;
	}

}
