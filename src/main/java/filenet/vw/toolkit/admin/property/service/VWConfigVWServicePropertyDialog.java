/*
 * A modal dialog that shows and edits the properties of one service node, in four tabs: General,
 * Runtime Options, Web Applications and DB Execute Connections. The tabs are built from the system
 * administration object taken from the node, and the web tab edits an attribute-info object
 * fetched from it. OK asks the runtime, web and DB execute panes to update, in that order. Only
 * when all three succeed does it write the attribute info back, commit and close. Cancel has the
 * DB execute pane re-fetch its connections, and getStatus reports which button closed the dialog.
 */
package filenet.vw.toolkit.admin.property.service;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWSystemAdministration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.VWConfigVWServiceNode;
import filenet.vw.toolkit.admin.images.VWImageLoader;
import filenet.vw.toolkit.admin.property.base.VWConfigWebApplicationPanel;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * Configuration VWService Property dialog class.
 *
 */
public class VWConfigVWServicePropertyDialog
				extends VWModalDialog
				implements ActionListener
{
    /**
     * These tab panes are created only when a service node was supplied; otherwise they stay null.
     */
    protected JTabbedPane m_tabbedPane = null;
    protected VWConfigStatisticsPane m_statisticsPane = null;
    protected VWConfigRuntimeOptionsPane m_runtimeOptionsPane = null;
    protected VWConfigWebApplicationPanel m_webApplicationPanel = null;
    protected VWDBExecutePanel m_dbExecutePanel = null;

    protected JLabel m_serviceLabel = null;
    protected JLabel m_service = null;

    protected JButton	m_OKButton = null;
    protected JButton	m_cancelButton = null;
    protected JButton	m_helpButton = null;
    protected VWConfigVWServiceNode m_sNode = null;
    /**
     * Fetched once in createTabPanel and handed to the web application panel, which edits this
     * same object; OK writes it back to the system administration object.
     */
    protected VWAttributeInfo m_vwAttributeInfo = null;
    /**
     * Stays -1 until a button closes the dialog: 0 after a successful OK, 1 after Cancel.
     */
    protected int m_nRetStatus = -1;
    protected Font m_boldFont = null;
    /**
     * Taken from the node, so it stays null when no node is given.
     */
    protected VWSystemAdministration m_sysAdmin = null;
    /**
     * Class constructor.
     * @param parent Frame reference
     * @param sNode VWService node
     */
    public VWConfigVWServicePropertyDialog( Frame parent, VWConfigVWServiceNode sNode )
    {
	super(parent);
	applyComponentOrientation(parent.getComponentOrientation());
	try
	{
	    m_sNode = sNode;
	    if(m_sNode!=null)
	    	m_sysAdmin = m_sNode.getSysAdmin();
	    setTitle(VWResource.VWServiceProperties);

	    // If the string does not parse to a Dimension, the same 775 by 445 size is built directly.
	    Dimension dim = VWStringUtils.stringToDimension("775,445");
            if (dim == null)
                dim = new Dimension( 775, 445 );
	    setSize(dim.width, dim.height);

	    setVisible(false);

	    Font aFont = getFont();
	    // Built before the tabs, because createGeneralTab applies this bold font to the service
	    // label.
	    m_boldFont = new Font(aFont.getName(), Font.BOLD, aFont.getSize());

	    Container mainContainer = getContentPane();

	    mainContainer.setLayout(new GridBagLayout());

	    GridBagConstraints gbConst = new GridBagConstraints();

	    // The tab row is at gridy 0 with weight 1 in both directions, so it absorbs all extra
	    // space when the dialog is resized.
	    gbConst.fill = GridBagConstraints.BOTH;
	    gbConst.anchor = GridBagConstraints.FIRST_LINE_START;
	    gbConst.gridwidth = 1;
	    gbConst.gridheight = 1;
	    gbConst.weightx = 1;
	    gbConst.weighty = 1;
	    gbConst.insets = new Insets(4, 4, 4, 4);
	    gbConst.gridx = 0;
	    gbConst.gridy = 0;

	    mainContainer.add( createTabPanel(parent), gbConst );

	    // The button row goes at gridy 1 with zero weights, so it keeps its preferred height.
	    gbConst.fill = GridBagConstraints.HORIZONTAL;
	    gbConst.weighty = 0;
	    gbConst.weightx = 0;
	    gbConst.gridy++;

	    mainContainer.add( createButtonPanel(), gbConst );

	    setLocationRelativeTo(parent);
	}
	catch (Exception ex)
	{
	    // Failures are only logged, so the dialog may appear partly built.
	    VWDebug.logException(ex);
	}
    }

    /**
     * Get completion status.
     * @return The completion status
     */
    public int getStatus()
    {
	return m_nRetStatus;
    }

    /**
     * Action event handler.
     * @param event Reference to the action event
     */
    public void actionPerformed( ActionEvent event )
    {
	Object obj = event.getSource();

	if ( obj == m_cancelButton )
	{
	    m_nRetStatus = 1;
	    // Re-fetching the connections from the system administration object discards any
	    // uncommitted DB execute edits before the dialog hides.
	    m_dbExecutePanel.cancelModification();
	    setVisible(false);
	}
	else if ( obj == m_OKButton )
	{
	    try
	    {
		// The && chain stops at the first pane whose update returns false; the dialog then stays
		// open, nothing is committed and the status is unchanged.
		if(m_runtimeOptionsPane.update() && m_webApplicationPanel.update() && m_dbExecutePanel.update())
		{
		    // The attribute info must be set before commit so the web application edits go out in
		    // the same commit.
		    m_sysAdmin.setAttributeInfo(m_vwAttributeInfo);
	        m_sysAdmin.commit();
		    m_nRetStatus = 0;
		    setVisible(false);
		}

	    }
	    catch (Exception ex)
	    {
		// A failed set or commit is only logged; the dialog stays visible and the status is not
		// set to 0.
		VWDebug.logException(ex);
	    }
	}
	else if ( obj == m_helpButton )
	{
	    VWHelp.displayPage(VWHelp.Help_Process_Config + "bpfc076.htm");
	}
    }

    /**
     * Release all references for garbage cleanup.
     */
    public void releaseResources()
    {
	// Each child is released, then its field is set to null.
	if (m_tabbedPane != null)
	{
	    m_tabbedPane.removeAll();
	    m_tabbedPane = null;
	}

	if (m_statisticsPane != null)
	{
	    m_statisticsPane.releaseResources();
	    m_statisticsPane = null;
	}

	if (m_runtimeOptionsPane != null)
	{
	    m_runtimeOptionsPane.releaseResources();
	    m_runtimeOptionsPane = null;
	}

	 if (m_webApplicationPanel != null)
	 {
		m_webApplicationPanel.releaseResources();
		m_webApplicationPanel = null;
	 }

	if (m_dbExecutePanel != null)
	{
	     m_dbExecutePanel.releaseResources();
	     m_dbExecutePanel = null;
	 }

	if (m_serviceLabel != null)
	{
	    m_serviceLabel.removeAll();
	    m_serviceLabel = null;
	}

	if (m_service != null)
	{
	    m_service.removeAll();
	    m_service = null;
	}

	if (m_OKButton != null)
	{
	    // Removing this dialog as listener drops the button's reference back to the dialog.
	    m_OKButton.removeActionListener(this);
	    m_OKButton.removeAll();
	    m_OKButton = null;
	}

	if (m_cancelButton != null)
	{
	    m_cancelButton.removeActionListener(this);
	    m_cancelButton.removeAll();
	    m_cancelButton = null;
	}

	if (m_helpButton != null)
	{
	    m_helpButton.removeActionListener(this);
	    m_helpButton.removeAll();
	    m_helpButton = null;
	}

	m_sNode = null;
	m_vwAttributeInfo = null;
	m_boldFont = null;

	this.removeAll();
    }

    /**
     * Create the tab panel.
     * @param parent Reference to the parent frame
     * @return The tab panel
     */
    protected JTabbedPane createTabPanel( Frame parent )
    {
	try
	{
	    m_tabbedPane = new JTabbedPane();
	    // Without a node the tabbed pane is returned empty.
	    if(m_sNode!=null){	    
	    	m_tabbedPane.add(VWResource.General, createGeneralTab());
	    	m_runtimeOptionsPane = new VWConfigRuntimeOptionsPane(parent, m_sysAdmin,m_sNode.getSessionInfo());
	    	m_tabbedPane.add(VWResource.RuntimeOptions, m_runtimeOptionsPane);
	    	// This single fetched object is the one later written back by actionPerformed.
	    	m_vwAttributeInfo = m_sysAdmin.getAttributeInfo();
	    	m_webApplicationPanel = new VWConfigWebApplicationPanel(this, m_vwAttributeInfo, m_sNode.getSessionInfo(),true);
	    	m_tabbedPane.add(VWResource.WebApplications, m_webApplicationPanel);
		    // The DB execute panel uses this dialog as the parent for the messages it shows.
		    m_dbExecutePanel = new VWDBExecutePanel(this, m_sysAdmin);
	    	m_tabbedPane.add(VWResource.DBExecuteConnections, m_dbExecutePanel);
	    }	    
	}
	catch (Exception ex)
	{
	    VWDebug.logException(ex);
	}

	// Returned even after a logged exception, possibly with only some tabs added.
	return m_tabbedPane;
    }

    /**
     * Create the general tab.
     * @return The general tab panel
     */
    protected JPanel createGeneralTab()
    {
	JPanel panel = null;

	try
	{
	    panel = new JPanel();
	    panel.setLayout(new GridBagLayout());

	    GridBagConstraints gbConst = new GridBagConstraints();

	    gbConst.fill = GridBagConstraints.HORIZONTAL;
	    gbConst.anchor = GridBagConstraints.FIRST_LINE_START;
	    gbConst.gridwidth = 1;
	    gbConst.gridheight = 1;
	    gbConst.weightx = 0;
	    gbConst.weighty = 0;
	    gbConst.insets = new Insets(4, 10, 10, 0);
	    gbConst.gridx = 0;
	    gbConst.gridy = 0;

	    ImageIcon serviceIcon = VWImageLoader.createImageIcon("wf_service_32.gif");
	    JLabel iconLabel = new JLabel(serviceIcon, SwingConstants.LEFT);
	    panel.add(iconLabel, gbConst);

	    // A 20-pixel vertical strut is placed below the icon, spanning the rest of the row; the
	    // label set next reuses gridy 1.
	    gbConst.gridy = 1;
	    gbConst.gridwidth = GridBagConstraints.REMAINDER;
	    gbConst.weightx = 1;
	    panel.add(Box.createVerticalStrut(20), gbConst);

	    gbConst.insets = new Insets(4, 10, 4, 4);
	    gbConst.gridx = 0;
	    gbConst.gridy = 1;
	    gbConst.weightx = 0;
            gbConst.weighty = 0;
	    gbConst.gridwidth = 1;

	    m_serviceLabel = new JLabel(VWResource.s_label.toString(VWResource.VWService));
	    m_serviceLabel.setFont(m_boldFont);
	    panel.add(m_serviceLabel, gbConst);

	    gbConst.insets = new Insets(4, 4, 4, 4);
	    gbConst.gridx = 1;
	    gbConst.gridwidth = GridBagConstraints.REMAINDER;
	    // Safe to dereference here, because createGeneralTab is called only inside
	    // createTabPanel's non-null node check.
	    m_service = new JLabel(m_sNode.getServiceName());
	    panel.add(m_service, gbConst);

	    // The last cell has weight 1 in both directions, so it takes up the spare space and keeps
	    // the icon and labels pinned to the top-left.
	    gbConst.gridx = 0;
	    gbConst.gridy = 2;
	    gbConst.weightx = 1;
            gbConst.weighty = 1;
	    panel.add(Box.createHorizontalStrut(100), gbConst);

	}
	catch (Exception ex)
	{
	    VWDebug.logException(ex);
	}

	return panel;
    }

    /**
     * Create the button panel.
     * @return The button panel
     */
    protected JPanel createButtonPanel()
    {
	JPanel panel = null;

	try
	{
	    panel = new JPanel();
	    panel.setLayout(new GridBagLayout());

	    GridBagConstraints gbConst = new GridBagConstraints();

	    // No gridx is set, so each button is added at the next relative position; they sit in one
	    // row in the order OK, Cancel, Help, all sharing these constraints.
	    gbConst.fill = GridBagConstraints.HORIZONTAL;
	    gbConst.gridwidth = 2;
	    gbConst.gridheight = 1;
	    gbConst.insets = new Insets(10, 10, 10, 10);

	    m_OKButton = new JButton(VWResource.OK);
	    // actionPerformed tells the buttons apart by comparing the event source against these
	    // fields.
	    m_OKButton.addActionListener(this);
	    panel.add(m_OKButton, gbConst);

	    m_cancelButton = new JButton(VWResource.Cancel);
	    m_cancelButton.addActionListener(this);
	    panel.add(m_cancelButton, gbConst);

	    m_helpButton = new JButton(VWResource.Help);
	    m_helpButton.addActionListener(this);
	    panel.add(m_helpButton, gbConst);
	}
	catch (Exception ex)
	{
	    VWDebug.logException(ex);
	}

	return panel;
    }
}
