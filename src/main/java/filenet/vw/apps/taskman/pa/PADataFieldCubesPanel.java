package filenet.vw.apps.taskman.pa;

import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardControl;
import filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel;
import filenet.vw.toolkit.utils.IVWListUpdateListener;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * This wizard panel is responsible for displaying cubes to the user so that
 * they may add them to the selected list or remove them from the selected list.
 * It is displayed on the Add Data Field Wizard and on the Data Field Properties
 * Dialog.
 * 
 */
class PADataFieldCubesPanel extends VWTaskTabPanel implements IVWTaskWizardPanel,
        IVWTaskWizardControl, IVWListUpdateListener {
    /**
     * Wizard for add data field.
     */
    PADataFieldWizard m_wizard = null;

    /**
     * Node for existing data field.
     */
    PADataFieldNode m_dataFieldNode = null;

    /**
     * The panel which does the work of managing the cubes lists.
     */
    PAAddRemoveCubesPanel m_addRemoveCubesPanel = null;

    /**
     * This is the panel that holds the options for the cube.
     */
    VWToolbarBorder m_cubeOptionsPanel = null;

    /**
     * This is the panel that has the "Expose In..." border around the add
     * remove panel.
     */
    VWToolbarBorder m_exposedInCubesBorderPanel = null;

    /**
     * This is a spacer pane which is displayed when no cube options panel is
     * showing.
     */
    JPanel m_spacerPanel = null;

    /**
     * This is used to determine if the user navigates the wizard back from the
     * dimension setup panel after switching from a dimension to a measure or
     * from a measure to a dimension. If they do, then the Cube Options panel
     * should reflect the vm default values for the cube options.
     */
    boolean m_bIsMeasure = false;

    /**
     * This is used to determine if the data field is exposed only in fact
     * tables.
     */
    boolean m_bExposedToFactTablesOnly = false;

    /**
     * Constructs the panel and is used when the panel is part of the add data
     * field wizard.
     * 
     * @param wizard
     *            the wizard object of the wizard which owns this panel.
     */
    public PADataFieldCubesPanel(PADataFieldWizard wizard) {
        m_wizard = wizard;
        // The flag is copied before initLayout and resetProperties run, so the first refresh can
        // compare the wizard's current choice against this snapshot and tell whether the user
        // changed it.
        m_bExposedToFactTablesOnly = m_wizard.isExposedToFactTablesOnly();
        initLayout();
        resetProperties();
    }

    /**
     * Constructs the panel and is used when the panel is part of the data field
     * properties dialog.
     * 
     * @param node
     *            the data field node object associated with the data field for
     *            which the dialog is being displayed.
     */
    public PADataFieldCubesPanel(PADataFieldNode node) {
        m_dataFieldNode = node;
        // In the properties dialog this flag is read once from the node and never updated
        // afterwards, because refresh only re-reads it when a wizard is present.
        m_bExposedToFactTablesOnly = m_dataFieldNode.isExposedToFactTablesOnly();
        initLayout();
        resetProperties();
        // Only the properties-dialog path applies component orientation here; the wizard
        // constructor leaves that step out.
        VWTaskUtil.updateComponentOrientation(this);
    }

    /**
     * Returns the value of the cubes option which determines which cubes the
     * associated data field will be exposed in.
     * 
     * @return the cubes value.
     */
    public int getCubes() {
        return m_addRemoveCubesPanel.getCubes();
    }

    /**
     * Gets options flags which should be set for the data field being added.
     * These are cube flags.
     * 
     * @return the options as encoded into an integer.
     */
    public int getCubeOptions() {
        // The options come from the add/remove panel, and the fact-tables-only bit is merged in on
        // top, so the list panel never has to track that choice itself.
        int cubeOptions = m_addRemoveCubesPanel.getCubeOptions();

        // If the data field is only exposed in fact tables, then we must
        // turn on the flag for this data field option.
        if (isExposedToFactTablesOnly()) {
            // The bit is OR-ed in and never cleared, so a value already carrying 0x40 keeps it
            // even when this panel reports cubes and fact tables.
            cubeOptions |= 0x40;
        }

        return cubeOptions;
    }

    /**
     * Refreshes the display of the panel with the property values for what ever
     * data field is associated with the panel. This method is called after
     * data retrieval has completed or after the add operation has completed.
     */
    public void resetProperties() {
        int cubes = 0;
        int cubeOptions = 0;
        boolean listEditable = true;

        // A non-null node means the properties dialog, where the lists are shown read-only with
        // the stored values; the node is checked before the wizard, so it wins if both are set.
        if (m_dataFieldNode != null) {
            cubes = m_dataFieldNode.getCubes();
            cubeOptions = m_dataFieldNode.getCubeOptions();
            listEditable = false;
            m_bIsMeasure = m_dataFieldNode.isMeasure();
        }
        else if (m_wizard != null) {
            // A new data field starts with zero cubes and zero options, so the lists open empty
            // and editable; only an existing field loaded into the wizard pre-fills them.
            if (!m_wizard.isNewDataField()) {
                PADataFieldNode dataField = m_wizard.getDataFieldNode();
                cubes = dataField.getCubes();
                cubeOptions = dataField.getCubeOptions();
            }
            m_bIsMeasure = m_wizard.isMeasure();
        }

        // m_bIsMeasure has to be set before refreshOptionPanel runs, because that method hides the
        // options panel for anything that is not a measure.
        m_addRemoveCubesPanel.initializeLists(cubes, cubeOptions, listEditable);
        refreshOptionPanel();
    }

    /**
     * Determines if the user wishes to have the data field reported only in
     * fact tables or in fact tables and dimensions.
     * 
     * @return true if the data field is to be only exposed in fact tables and
     *         false oherwise.
     */
    public boolean isExposedToFactTablesOnly() {
        return m_bExposedToFactTablesOnly;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel#performValidation
     * ()
     */
    public void performValidation() throws Exception {
        m_addRemoveCubesPanel.performValidation();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel#getInstructions
     * ()
     */
    public String getInstructions() {
        if (isExposedToFactTablesOnly()) {
            return VWResource.SelectFactTablesToExposeDataField;
        }

        return VWResource.SelectCubesToExposeDataField;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel#getHelpPath()
     */
    public String getHelpPath() {
        return VWHelp.Help_Process_TaskManager + "pa_data_fields.htm";
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel#refresh()
     */
    public void refresh() {
        // If we're in the add wizard, then we need to determine if we
        // need to reset the panel after the previous panel's set properties
        // method was called when we navigate to this panel.
        // If the user changed from Dimension to Measure, then we want to
        // display the cube options with vm default values for the options.
        if (m_wizard != null) {
            boolean needsReset = false;
            
            // A change of either measure/dimension or reporting type makes the stored cube options
            // stale, so the lists are rebuilt from the defaults in resetProperties.
            if (m_wizard.isMeasure() != m_bIsMeasure) {
                needsReset = true;
            }
            else if (m_wizard.isExposedToFactTablesOnly() != m_bExposedToFactTablesOnly) {
                needsReset = true;
            }
            
            // The snapshot is updated even when no reset is needed, so the next refresh compares
            // against the latest wizard state.
            m_bIsMeasure = m_wizard.isMeasure();
            m_bExposedToFactTablesOnly = m_wizard.isExposedToFactTablesOnly();
            
            if (needsReset) {
                resetProperties();
            }
        }

        // This runs on every refresh, not only after a reset, so the options panel follows the
        // current selection whenever the panel is shown again.
        refreshOptionPanel();

        String title = "";
        
        if (isExposedToFactTablesOnly() == true) {
            title = VWResource.ExposeInFactTables;
        }
        else {
            title = VWResource.ExposeInCubes;
        }
        
        m_exposedInCubesBorderPanel.setTitle(title);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardControl#allowButtonToBeEnabled
     * (int)
     */
    public boolean allowButtonToBeEnabled(int button) {
        // If they are trying to finish this wizard, then we must make sure
        // that the selected list is not empty.
        if (button == 2) {
            Object[] items = m_addRemoveCubesPanel.getSelectedItems();

            // A null or empty selected list keeps the button disabled, so a data field is never
            // saved without at least one cube or fact table.
            return items != null && items.length > 0;
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * filenet.vw.toolkit.utils.IVWListUpdateListener#listUpdated(java.lang.Object
     * , int, java.lang.Object[])
     */
    public void listUpdated(Object source, int nEventType, Object[] items) {
        // Event type 6 passes the selected items so the options of the first one can be shown;
        // type 5 clears the options panel. Other event types only update the buttons.
        if (nEventType == 6) {
            refreshOptionPanel(items);
        }
        else if (nEventType == 5) {
            refreshOptionPanel(null);
        }

        // Make sure the ok button is enabled or disabled appropriately.
        if (m_wizard != null) {
            m_wizard.updateButtonState();
        }
    }

    /**
     * Called from the constructor to initialize the layout of the panel.
     */
    private void initLayout() {
        // m_wizard is null when this panel sits in the properties dialog, so the add/remove panel
        // is built with a null wizard there.
        m_addRemoveCubesPanel = new PAAddRemoveCubesPanel(m_wizard, this);
        m_addRemoveCubesPanel.addListUpdateListener(this);

        // Layout the panel by adding the Expose in cubes panel, the options
        // panel and a spacer panel that we can display in the options panel's
        // space if the options panel is not showing.
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        // A fresh GridBagConstraints has gridy RELATIVE (-1), so incrementing it gives row 0 here
        // and row 1 below.
        c.gridy++;
        c.weightx = 1;
        c.weighty = 0;
        c.insets = new Insets(0, 0, 0, 0);
        add(getExposeInCubesPanel(), c);

        c.gridx = 0;
        c.gridy++;
        c.weightx = 1;
        c.weighty = 1;
        c.insets = new Insets(10, 0, 0, 0);
        m_spacerPanel = new JPanel();
        add(m_spacerPanel, c);

        // gridy is not incremented, so the options panel shares row 1 with the spacer;
        // refreshOptionPanel keeps exactly one of the two visible.
        c.gridx = 0;
        c.weightx = 1;
        c.weighty = 1;
        c.insets = new Insets(10, 0, 0, 0);
        m_cubeOptionsPanel = getCubeOptionsPanel();
        add(m_cubeOptionsPanel, c);
        m_cubeOptionsPanel.setVisible(false);
    }

    /**
     * Creates the panel which encloses teh panel which determines which cubes
     * to add the data field the user is adding.
     * 
     * @return a framed panel which encloses the add cubes panel.
     */
    private JPanel getExposeInCubesPanel() {
        m_exposedInCubesBorderPanel = new VWToolbarBorder("", 0);
        JPanel panel = m_exposedInCubesBorderPanel.getClientPanel();
        panel.setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy++;
        c.gridwidth = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.insets = new Insets(10, 10, 0, 10);
        panel.add(m_addRemoveCubesPanel, c);

        return m_exposedInCubesBorderPanel;
    }

    /**
     * Creates a framed panel which will be used to display the cube options
     * value panels once they are known. If the data field is a dimension, then
     * this panel will be empty.
     * 
     * @return a framed panel which is empty by default. Components may be added
     *         to the framed panel as necessary when we know what components
     *         should be displayed.
     */
    private VWToolbarBorder getCubeOptionsPanel() {
        VWToolbarBorder borderPanel = new VWToolbarBorder(VWResource.CubeOptions, 0);
        JPanel panel = borderPanel.getClientPanel();
        panel.setLayout(new GridBagLayout());

        return borderPanel;
    }

    /**
     * This is used to determine if a cube is in the selected cubes list and it
     * updates the options panel appropriately.
     */
    private void refreshOptionPanel() {
        refreshOptionPanel(m_addRemoveCubesPanel.getSelectedItemsInSelectedList());
    }

    /**
     * This method adds/removes the options panel to the options panel so that
     * users can set the option settings for the cube that is currently selected
     * in the selected list. If multiple cubes are selected, then the options
     * panel for the first cube that is selected will be displayed.
     * 
     * @param selectedItems
     *            the list of items which the user has selected in the selected
     *            cubes list. We are most interested in the first item in this
     *            list.
     */
    private void refreshOptionPanel(Object[] selectedItems) {
        PACubeListItem selectedCube = null;

        // Only the first selected item is used; any further selections are ignored for the options
        // display.
        if (selectedItems != null && selectedItems.length > 0) {
            selectedCube = (PACubeListItem) selectedItems[0];
        }

        // Some cubes may not have an options panel associated with them, so we
        // need to handle this situation.
        if (!m_bIsMeasure || selectedCube == null || selectedCube.getOptionsPanel() == null) {
            m_spacerPanel.setVisible(true);
            m_cubeOptionsPanel.setVisible(false);
        }
        else {
            GridBagConstraints c = new GridBagConstraints();
            c.anchor = GridBagConstraints.FIRST_LINE_START;
            c.fill = GridBagConstraints.BOTH;
            c.gridx = 0;
            c.gridy++;
            c.gridwidth = 1;
            c.weightx = 1;
            c.weighty = 1;
            c.insets = new Insets(10, 10, 10, 10);

            // The client panel holds at most one cube's options at a time, so the previous panel
            // is removed before the new one is added.
            m_cubeOptionsPanel.getClientPanel().removeAll();
            m_cubeOptionsPanel.getClientPanel().add(selectedCube.getOptionsPanel(), c);

            m_cubeOptionsPanel.setVisible(true);
            m_spacerPanel.setVisible(false);
            // A new child was added while the panel may already be showing, so the layout is
            // forced to recompute and the panel is redrawn straight away.
            m_cubeOptionsPanel.invalidate();
            m_cubeOptionsPanel.validate();
            m_cubeOptionsPanel.repaint();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel#skipThisPanel()
     */
    public boolean skipThisPanel() {
        return false;
    }
}
