package filenet.vw.apps.taskman.pa;

import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskPropertyChangedEvent;
import filenet.vw.apps.taskman.VWTaskPropertyPanel;
import filenet.vw.apps.taskman.VWTaskTabbedPane;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Property panel for a data field node, with a General tab and a Cubes or Fact Tables tab.
 */
public class PADataFieldPropertyPanel extends VWTaskPropertyPanel
{
    PADataFieldNode     m_node = null;                  // associated data field node
    VWTaskTabbedPane    m_tabbedPane = null;            // Tabbed pane
    PADataFieldGeneralPanel     m_generalPanel = null;          // General properties panel
    PADataFieldCubesPanel   m_cubesPanel = null;            // data field cubes panel


    // Allows selected tab to remain persistent across different data field instances
    private static int  m_selectedTab = 0;


    /**
     * Constructor.
     */
    public PADataFieldPropertyPanel(PADataFieldNode node) throws Exception
    {
        // call super constructor
        super();


        // set double buffering to reduce flicker
        setDoubleBuffered(true);


        // set layout within panel to fill all space
        setLayout(new BorderLayout());


        // store reference to parent node
        m_node = node;


        // initializes the panel
        rebuildLayout();
    }


    /**
     * Rebuilds the property panel based on changed peripheral properties.
     */
    protected void rebuildLayout()
    {
        // remove all components currently contained in panel
        removeAll();


        // init layout of panel
        initLayout();


        // refresh contents of panel
        refresh();
    }


    /**
     * Refresh data.
     */
    public void refresh()
    {
        // A dirty node keeps its pending edits; only a clean node is reloaded from the tabs.
        try
        {
            if (!m_node.isDirty())
                resetProperties();
        }
        catch (Exception e)
        {
            VWTaskCore.getInstance().displayError(e);
        }
    }


    /**
     * Sets the last selected tab that was displayed to the user.  This is
     * accomplished with a static variable, that is global to all property panels.
     * This allows the cursor to stay on the same tab even when switching between
     * different data field instances.
     */
    protected void updateSelectedTab()
    {
        // This assumes the saved index is still valid for this pane; both tabs are always added,
        // so indexes 0 and 1 exist.
        m_tabbedPane.setSelectedIndex(m_selectedTab);
    }


    /**
     * Initialize the layout of the panel.
     */
    private void initLayout()
    {
        // create tabbed pane
        m_tabbedPane = new VWTaskTabbedPane();


        // set orientation
        VWTaskUtil.updateComponentOrientation(m_tabbedPane);


        // create general tab
        m_generalPanel = new PADataFieldGeneralPanel(m_node);


        // add general tab
        m_tabbedPane.addTab(VWResource.General, m_generalPanel);


        // create cubes tab
        m_cubesPanel = new PADataFieldCubesPanel(m_node);


        // add cubes tab
        m_tabbedPane.addTab(m_node.isExposedToFactTablesOnly() ? VWResource.FactTables : VWResource.Cubes, m_cubesPanel);


        // listener responsible for maintaining the last selected tab
        m_tabbedPane.addChangeListener(
            new ChangeListener()
        {
            // Updates the shared static index that updateSelectedTab later restores.
            public void stateChanged(ChangeEvent e)
            {
                m_selectedTab = m_tabbedPane.getSelectedIndex();
            }
        }
        );


        // add tabbed pane to panel
        add(m_tabbedPane, BorderLayout.CENTER);
    }


    /**
     * Performs the specified action upon the node.  This implementation
     * only performs actions that may be specific to this type of node.
     */
    public void actionPerformed(ActionEvent event)
    {
        // determine the action being performed
        String actionCMD = event.getActionCommand();
        // This value is never read.
        Object source = event.getSource();

        try
        {
            // check the action to be performed
            if ((VWStringUtils.compare(actionCMD, VWTaskActionCommand.APPLY) == 0)
                    || (VWStringUtils.compare(actionCMD, VWTaskActionCommand.OK) == 0))
                {
                    // validate properties, before applying them
                    validateProperties();


                    // apply properties
                    applyProperties();


                    // inform the property panel that the property has changed (1 = apply)
                    taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 1));
                }
            else if ((VWStringUtils.compare(actionCMD, VWTaskActionCommand.RESET) == 0)
                     || (VWStringUtils.compare(actionCMD, VWTaskActionCommand.CANCEL) == 0))
                {
                    // reset the properties
                    resetProperties();


                    // inform the property panel to update (2 = reset)
                    taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 2));
                }
            else if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.HELP) == 0)
            {
                m_node.displayHelp();
            }
        } // try
        catch (Exception e)
        {
            VWTaskCore.getInstance().displayError(e);
        } // catch
    }


    /**
     * Save the contents of the panel to the process.
     */
    public void applyProperties() throws Exception
    {
        // nothing to do here
    }


    /**
     * Reset the contents of the panel.  Retrieves fresh data
     * along with descriptive information about the data.
     */
    public void resetProperties() throws Exception
    {
        // reset the individual tabs
        m_generalPanel.resetProperties();
        // Both tabs are reset; General is reset first, followed by Cubes.
        m_cubesPanel.resetProperties();
    }


    /**
     * Validates the contents of the panel.
     */
    private void validateProperties() throws Exception
    {
        // validate tabbed pane
        m_tabbedPane.validateProperties();
    }
}
