package filenet.vw.toolkit.design.canvas.simulation;

import filenet.sim.toolkit.designer.properties.IVWSIMPropertyChangeListener;
import filenet.sim.toolkit.designer.properties.VWSIMPropertyChangeEvent;
import filenet.sim.toolkit.designer.properties.VWSIMPropertyData;
import filenet.sim.toolkit.designer.properties.generaltab.VWSIMGeneralTab;
import filenet.sim.toolkit.designer.properties.images.VWSIMImageLoader;
import filenet.sim.toolkit.designer.properties.resources.VWSIMResource;
import filenet.sim.toolkit.designer.properties.resourcestab.VWSIMResourcesPropertiesTab;
import filenet.sim.toolkit.designer.properties.resourcestab.VWSIMRolesPropertiesTab;
import filenet.sim.toolkit.designer.properties.resourcestab.VWSIMShiftsPropertiesTab;
import filenet.sim.toolkit.designer.properties.workflowstab.VWSIMEmbeddedWorkflowsTab;
import filenet.sim.toolkit.utils.VWSIMHelp;
import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.canvas.IVWDesignerCanvasPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Editor panel for one scenario: a toolbar above a tabbed pane of property tabs, all sharing one
 * property data object. It listens to tab switches and to property change events.
 */
public class VWScenarioCanvasPanel extends JPanel implements IVWDesignerCanvasPanel, ChangeListener, IVWSIMPropertyChangeListener
{
	/** General tab**/
	private static final int TAB_GENERAL = 0;	/**  Workflows tab**/
	/**
	 * Tab indices follow the order the tabs are added in createControls; reordering the addTab
	 * calls requires renumbering these constants.
	 */
	private static final int TAB_WORKFLOWS = 1;	/**  Resources tab**/
	private static final int TAB_RESOURCES = 2;	/**  Shifts tab**/
	private static final int TAB_SHIFTS = 3;	/**  Jobs tab**/
	private static final int TAB_ROLES = 4;
	
	/** Main Toolbar**/
	private VWScenarioMainToolBar m_mainToolBar = null;	/**  Tabbed pane**/
	private JTabbedPane m_tabbedPane = null;	/**  General Properties**/
	private VWSIMGeneralTab m_generalTab = null;	/**  Workflows Properties**/
	private VWSIMEmbeddedWorkflowsTab m_workflowsTab = null;	/**  Shifts properties**/
	private VWSIMShiftsPropertiesTab m_shiftsTab = null;	/**  Jobs properties**/
	private VWSIMRolesPropertiesTab m_rolesTab = null;
	
	/** Resource properties**/
	private VWSIMResourcesPropertiesTab m_resourcesTab = null;	/**  The scenario data**/
	private VWSIMPropertyData m_propertyData = null;	/**  Designer core data**/
	private VWDesignerCoreData m_designerCoreData = null;	/**  The Action menu**/
	private VWScenarioActionMenu m_scenarioActionMenu = null;

	/**
	 *	Constructor. 
	 *	@param propertyData The simulation data
	 *  @param designerCoreData The designer core data
	 */ 
	public VWScenarioCanvasPanel(VWSIMPropertyData propertyData, VWDesignerCoreData designerCoreData)
	{
		m_propertyData = propertyData;
		m_designerCoreData = designerCoreData;
		// The property data must receive the system configuration before the tabs are created,
		// since each tab's init reads this same object.
		m_propertyData.setSystemConfiguration(m_designerCoreData.getDataDictionary().getSystemConfiguration());
																													// Set the SDF file contents
		String sdfFileContents = null;
		
		// With no solution helper the SDF contents stay null, and null is what gets stored.
		if ((m_designerCoreData.getSolutionHelper() != null))
			sdfFileContents = m_designerCoreData.getSolutionHelper().getSdfFileContents();
		
		m_propertyData.setSdfFileContents(sdfFileContents);
	
		// Controls must exist before the listeners below are added, because m_tabbedPane is
		// dereferenced right after this call.
		createControls();
		
		// Notify listeners that the properties have been initialized
		m_propertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, 101);		// Listen for tab changes.
		
		// The change listener is attached after the 101 notification, so building the tabs and
		// sending that event never triggers a tab-entered event.
		m_tabbedPane.addChangeListener(this);		// Add the property listener. This listener is used to notify
		// interested parties of changes to the scenario properties.
		
		m_propertyData.getPropertyChangeEventNotifier().addPropertyChangeListener(this);
	}	/**
	 *	Returns the property data.
	 *	 @return VWSIMPropertyData
	 */	
	public VWSIMPropertyData getPropertyData ()
	{
		return m_propertyData;
	}
	

	/**
	 *	Initialize the action menu.
	 *	@param actionMenu The action menu
	 */ 
	public void initializeActionMenu(JMenu actionMenu)
	{
		// The action menu is created once and reused; later calls only refill the given menu.
		if (m_scenarioActionMenu == null)
		{
			m_scenarioActionMenu = new VWScenarioActionMenu(this);
		}
		
		m_scenarioActionMenu.initializeMenu(actionMenu);
	}	
	
	/**
	 *	Initialize the edit menu.
	 *	@param editMenu The edit menu
	 */
	public void initializeEditMenu(JMenu editMenu)
	{
		// This canvas offers no edit actions, so any existing items are cleared from the edit
		// menu.
		if (editMenu != null)
		{
			editMenu.removeAll();
		}
	}	/**
	 *  Clean up references
	 */
	public void releaseReferences()
	{
		if (m_generalTab != null)
		{
			m_generalTab.releaseReferences();
			m_generalTab = null;
		}
		
		if (m_workflowsTab != null)
		{
			m_workflowsTab.releaseReferences();
			m_workflowsTab = null;
		}
		
		if (m_resourcesTab != null)
		{
			m_resourcesTab.releaseReferences();
			m_resourcesTab = null;
		}
		
		if (m_shiftsTab != null)
		{
			m_shiftsTab.releaseReferences();
			m_shiftsTab = null;
		}
		
		if (m_rolesTab != null)
		{
			m_rolesTab.releaseReferences();
			m_rolesTab = null;
		}
		
		// The tabbed pane is not null-checked here, so this method assumes createControls
		// succeeded; without removing these listeners, the notifier would keep a reference to this
		// panel.
		m_tabbedPane.removeChangeListener(this);
		
		m_propertyData.getPropertyChangeEventNotifier().removePropertyChangeListener(this);
	}	/**
	 *  Handle events from the tabbed pane
	 *	@param event The change event
	 */
	public void stateChanged(ChangeEvent event)
	{
		// Only the tabbed pane is registered, but the source check keeps other change sources from
		// being reported as a tab entry.
		if (event.getSource() instanceof JTabbedPane)
		{ 			    // Indicate that a new tab has been entered.
			m_propertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, 103);
		}
	}

	/**
	 *  Handle property changes
	 *	@param event The property change event
	 */
	public void propertyDataChanged(VWSIMPropertyChangeEvent event)
	{
		switch (event.getID())
		{			  
			// Only event 102 for this panel's own property data is forwarded as coordination event
			// 726; events for other data objects are ignored.
			case 102:
										
				// Check if the property has changed.
				if ((event.getParam() != null) && event.getParam().equals(m_propertyData))
				{					// Propagate event to any interested parties
					m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(
							this, 726, m_propertyData.getScenarioDefinition());
				}
				
				break;
		}
	}	/**
	 *  Returns the designer core data
	 *	@return The designer core data
	 */
	protected VWDesignerCoreData getDesignerCoreData()
	{
		return m_designerCoreData;
	}	/**
	 *	Show the specified tab
	 *	@param nTabIndex The tab index
	 */
	protected void showTab(int nTabIndex)
	{
		if (m_tabbedPane != null)
		{
			m_tabbedPane.setSelectedIndex(nTabIndex);
		}
	}	/**
	 *  Perform Help action
	 */
	protected void performHelpAction()
	{
		// The help page name is the base prefix plus a per-tab suffix plus ".htm", for example the
		// resources tab gives "scenariopropertiesdialog_resources.htm" after the prefix.
		if (m_tabbedPane == null)
			return;		StringBuffer helpString = new StringBuffer(VWSIMHelp.Help_Simulation_Designer + "scenariopropertiesdialog_");
		
		switch(m_tabbedPane.getSelectedIndex())
		{			
			case TAB_GENERAL:
				helpString.append("general");
				break;
								
			// The workflows tab replaces the buffer, so its page lacks the
			// "scenariopropertiesdialog_" prefix.
			case TAB_WORKFLOWS:

				helpString = new StringBuffer(VWSIMHelp.Help_Simulation_Designer + "workflows");
				break;
									
			case TAB_RESOURCES:
				helpString.append("resources");
				break;
									
			case TAB_SHIFTS:
				helpString.append("shifts");
				break;
				
			case TAB_ROLES:
				helpString.append("jobs");
				break;
			// With no selected tab (index -1) or an unknown one, no help page is shown.
			default:
				return;
				
		}
		
		helpString.append(".htm");
		VWSIMHelp.displayPage(helpString.toString());
	}	
	 
	/**
	 *	Show the wait cursor
	 */
	public void displayWaitCursor()
	{
		// Change the cursor
		JRootPane rootPane = this.getRootPane();
		// The root pane is null until the panel is added to a window, so the cursor change is
		// skipped then.
		if (rootPane != null)
		{
			rootPane.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		}
	}	/**
	 *	Restore the default cursor
	 */	
	public void restoreDefaultCursor()
	{			
		// Restore the cursor
		JRootPane rootPane = this.getRootPane();
		if (rootPane != null)
		{
			rootPane.setCursor(java.awt.Cursor.getDefaultCursor());
		}
	}	/**
	 *	Create the controls.
	 */
	private void createControls()
	{
		// Any exception is only logged, which can leave m_tabbedPane null; the constructor then
		// fails when it adds its change listener.
		try
		{
			// Layout the controls
			setLayout(new BorderLayout(6,6));
			
			// Add the toolbar
			m_mainToolBar = new VWScenarioMainToolBar(this);
			add(m_mainToolBar, BorderLayout.PAGE_START);			// Create the tabbed pane
			m_tabbedPane = new JTabbedPane(JTabbedPane.TOP);	
			
			// Add the props panel
			m_generalTab = new VWSIMGeneralTab();		
			m_generalTab.init(m_propertyData);			// Wrap the general tab in a scroll pane
			JScrollPane scrollPane = new JScrollPane(m_generalTab);
			scrollPane.setBorder(BorderFactory.createEmptyBorder());
			
			m_tabbedPane.addTab(VWSIMResource.s_generalTab, VWSIMImageLoader.createImageIcon("scenario.gif"), scrollPane);
			
			m_workflowsTab =  new VWSIMEmbeddedWorkflowsTab(m_designerCoreData.getProcessMenuHelper().getWorkflowCollectionDefinition());
			m_workflowsTab.init(m_propertyData);
			
			m_tabbedPane.addTab(VWSIMResource.s_workflowsTab, VWSIMImageLoader.createImageIcon("workflow.gif"), m_workflowsTab);
			
			m_resourcesTab = new VWSIMResourcesPropertiesTab();
			m_resourcesTab.init(m_propertyData);
			m_tabbedPane.addTab(VWSIMResource.s_resourcesPropertiesTab, VWSIMImageLoader.createImageIcon("resource16.gif"), m_resourcesTab);

			m_shiftsTab = new VWSIMShiftsPropertiesTab();
			m_shiftsTab.init(m_propertyData);
			m_tabbedPane.addTab(VWSIMResource.s_shiftsPropertiesTab, VWSIMImageLoader.createImageIcon("shift16.gif"), m_shiftsTab);

			m_rolesTab = new VWSIMRolesPropertiesTab();
			m_rolesTab.init(m_propertyData);
			
			m_tabbedPane.addTab(VWSIMResource.s_jobsPropertiesTab, VWSIMImageLoader.createImageIcon("role16.gif"), m_rolesTab);

			add(m_tabbedPane, BorderLayout.CENTER);
		}
		catch (Exception e)
		{
			VWDebug.logException (e);
		}
	}
}
