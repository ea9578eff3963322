package filenet.vw.apps.taskman.pa;

import filenet.pa.sql.ExposedField;
import filenet.pa.sql.UDFMetaData;
import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.pa.images.VWImageLoader;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.ImageIcon;

/**
 * Tree node for one exposed data field; it holds the field's name, type, measure flag, cube mask,
 * cube option flags and dimension ranges, and shows them in a property panel.
 */
public class PADataFieldNode extends VWTaskBaseNode
{
    private PADataFieldsNode       m_parent = null;            // Parent data fields node
    private PADataFieldPropertyPanel   m_propertyPanel = null;     // Property panel for this node

    private String          m_fieldName = "";           // short field name associated with data field
    /**
     * -1 means no type has been set yet.
     */
    private int             m_fieldType = -1;           // data type - string, integer, etc. (see ProcessAnalyzer parameter ID's)
    private boolean         m_bIsMeasure = false;       // set if data field is a measure
    private Object[]        m_ranges = null;            // Dimension ranges
    /**
     * Bit mask built by OR-ing the cube type ordinals; see setCubes(Collection).
     */
    private int             m_cubes = 0;                // set of cube types in which this data field participates
    private int             m_cubeOptions = 0;          // cube options flags, one of VW_PA_UDField_Cube_XXX

    /**
     * Measures and dimensions use different icons; setIcons picks the pair.
     */
    protected static final ImageIcon iconMeasure32 = VWImageLoader.createImageIcon("pameasure_32.gif");
    protected static final ImageIcon iconMeasure16 = VWImageLoader.createImageIcon("pameasure_16.gif");
    protected static final ImageIcon iconDimension32 = VWImageLoader.createImageIcon("padimension_32.gif");
    protected static final ImageIcon iconDimension16 = VWImageLoader.createImageIcon("padimension_16.gif");



    /**
     * Constructor.
     * @param parent parent data fields node.
     * @param uniqueName unique name associated with data field.
     * @param fieldName field name associated with data field.
     * @param bMeasure flag indicating if data field is a measure.
     */
    public PADataFieldNode(PADataFieldsNode parent, String uniqueName, String fieldName, int fieldType, boolean bMeasure, int cubes, int cubeOptions, Object[] ranges) throws Exception
    {
        // call super constructor to establish id and name.
        super(uniqueName);


        // set icons
        setIcons(bMeasure);


        // store reference to parent
        m_parent = parent;


        // store field name
        m_fieldName = fieldName;


        // store field type
        m_fieldType = fieldType;


        // store measure flag
        m_bIsMeasure = bMeasure;


        // store cubes
        m_cubes = cubes;


        // store cube options
        m_cubeOptions = cubeOptions;


        // store ranges
        m_ranges = ranges;


        // construct property panel
        m_propertyPanel = new PADataFieldPropertyPanel(this);


        // set property panel
        getContentPane().setPropertyPanel(m_propertyPanel, false, false);
    }


    /**
     * Constructor.
     * @param parent parent data fields node.
     * @param field exposed field data.
     */
    public PADataFieldNode(PADataFieldsNode parent, ExposedField field) throws Exception
    {
        // call super constructor to establish id and name.
        super(field.getUniqueName());


        // store reference to parent
        m_parent = parent;


        // set fields associated with exposed field
        setExposedField(field);


        // construct property panel
        m_propertyPanel = new PADataFieldPropertyPanel(this);


        // set property panel
        getContentPane().setPropertyPanel(m_propertyPanel, false, false);
    }


    /**
     * Refreshes the contents of the data field.
     */
    public void refresh()
    {
        try
        {
            // refresh property panel
            m_propertyPanel.refresh();
        }
        catch (Exception e)
        {
            displayError(e);
        }
    }


    /**
     * Indicates that the last action was performed on this node.
     * The selected tab is updated.
     */
    public void inFocus()
    {
        // update selected tab
        m_propertyPanel.updateSelectedTab();
    }


    /**
     * Displays help associated with this node.
     */
    public void displayHelp()
    {
        VWHelp.displayPage(VWHelp.Help_Process_TaskManager + "pa_data_fields.htm");
    }


    /**
     * Returns the field name associated with the node.
     */
    public String getFieldName()
    {
        return m_fieldName;
    }


    /**
     * Sets the field name associated with the node.
     * @param name field name to set.
     */
    public void setFieldName(String name)
    {
        m_fieldName = name;
    }


    /**
     * Returns the field type associated with the node.
     */
    public int getFieldType()
    {
        return m_fieldType;
    }


    /**
     * Indicates whether the data field associated with the node
     * is a measure.
     */
    public boolean isMeasure()
    {
        return m_bIsMeasure;
    }


    /**
     * Returns the ranges for a dimension of type range.
     */
    public Object[] getRanges()
    {
        return m_ranges;
    }


    /**
     * Sets the ranges for a dimension of type range.
     */
    private void setRanges(Object[] ranges)
    {
        // An empty array is stored as null, so callers only need a null check to tell that no
        // ranges exist.
        if ((ranges != null) && (ranges.length == 0))
        {
            // range is empty, set to null
            ranges = null;
        }

        // set ranges
        m_ranges = ranges;
    }


    /**
     * Returns the cubes currently associated with the field.
     */
    public int getCubes()
    {
        return m_cubes;
    }


    /**
     * Sets the cubes currently associated with the field
     */
    public void setCubes(int cubes)
    {
        m_cubes = cubes;
    }


    /**
     * Sets the cubes currently associated with the field
     */
    private void setCubes(Collection cubeTypeCollection)
    {
        // Ordinals are OR-ed together, so they act as bit flags; for example ordinals 1 and 4 give
        // a mask of 5. Duplicates in the collection do not change the result.
        int cubes = 0;

        // iterate through all cubes and convert the set of CubeTypeS to an
        // integer bit mask
        for (Iterator i=cubeTypeCollection.iterator(); i.hasNext();)
        {
            // get next cube type in collection
            UDFMetaData.CubeType cubeType = (UDFMetaData.CubeType)i.next();

            // set bit in cube mask
            cubes |= cubeType.getOrdinal();
        }

        // store cubes
        setCubes(cubes);
    }


    /**
     * Returns the set of cube options associated with the field.  One
     * or more of the VW_PA_UDField_Cube_XXX flags.
     */
    public int getCubeOptions()
    {
        return m_cubeOptions;
    }


    /**
     * Sets the set of cube options associated with the field.  One
     * or more of the VW_PA_UDField_Cube_XXX flags.
     */
    public void setCubeOptions(int cubeOptions)
    {
        // The panel layout is rebuilt only when the value actually changes, because the cubes tab
        // title depends on the fact-tables-only flag.
        if (cubeOptions != m_cubeOptions)
        {
            // set options
            m_cubeOptions = cubeOptions;


            // rebuild layout to reflect changes
            m_propertyPanel.rebuildLayout();
        }
    }


    /**
     * Indicates if the selected data field should be exposed to fact tables only, and not
     * dimensions and measures.
     */
    public boolean isExposedToFactTablesOnly()
    {
        // 0x40: no auto-generated dimensions flag
        return (getCubeOptions() & 0x40) != 0;
    }








    /**
     * Performs the specified action upon the node.  This implementation
     * only performs actions that may be specific to this type of node.
     */
    public void actionPerformed(ActionEvent evt)
    {
        // determine the action being performed
        String actionCMD = evt.getActionCommand();

        try
        {
            // Commands that match none of these branches are ignored; any failure is shown to the
            // user and not propagated.
            if (VWStringUtils.compare(actionCMD, PAActionCommand.DELETE) == 0)
            {
                // delete data field
                deleteDataField();
            }
            else if (VWStringUtils.compare(actionCMD, PAActionCommand.EDIT) == 0)
            {
                // edit data field
                editDataField();
            }
            else if (VWStringUtils.compare(actionCMD, PAActionCommand.HELP) == 0)
            {
                // display help
                displayHelp();
            }
        }
        catch (Exception e)
        {
            displayError(e);
        }
    }


    /**
     * Returns the actions to be displayed within the popup menu.
     */
    public String[] getActions()
    {
        // create list of actions
        String[] actions = {
                               PAActionCommand.EDIT,
                               PAActionCommand.DELETE,
                               "Add Separator",
                               PAActionCommand.HELP
                           };

        return actions;
    }


    /**
     * Indicates if the associated action is enabled.
     */
    public boolean isActionEnabled(String actionCMD)
    {
        // Edit and delete are disabled while the engine node reports that it is started; every
        // other action is always enabled.
        if (VWStringUtils.compare(actionCMD, PAActionCommand.EDIT) == 0)
        {
            return !m_parent.getPANode().isStarted();
        }
        else if (VWStringUtils.compare(actionCMD, PAActionCommand.DELETE) == 0)
        {
            return !m_parent.getPANode().isStarted();
        }

        return true;
    }


    /**
     * @return boolean flag indicating whether to show the delete icon.
     */
    public boolean showDeleteIcon()
    {
        return !m_parent.getPANode().isStarted();
    }


    /**
     * Deletes the selected data field from the ProcessAnalyzer engine.
     */
    public void deleteDataField()
    {
        try
        {
            // Returns without changing anything if the user declines the confirmation.
            if (!displayConfirmation(VWResource.DeleteDataFieldConfirmation))
                return;

            // dispose of the selected data field from the process analyzer engine
            m_parent.disposeDataField(getName());


            // call super class to delete this node
            super.delete();
        }
        catch (Exception e)
        {
            displayError(e);
        }
    }


    /**
     * Edit an existing data field.
     */
    public void editDataField() throws Exception
    {
        // The refresh runs only after setVisible returns, which assumes the wizard dialog is
        // modal.
        try
        {
            // create data field wizard
            PADataFieldWizard wizard = new PADataFieldWizard(m_parent, this);


            // display wizard
            wizard.setVisible(true);


            // refresh node
            refresh();
        }
        catch (Exception e)
        {
            throw e;
        }
    }


    /**
     * Sets the ExposedField's properties into member variables
     */
    protected void setExposedField(ExposedField field) throws Exception
    {
        // Called from the constructor before the property panel exists, so it must not touch
        // m_propertyPanel.
        setIcons(field.isMeasure());
        m_fieldName = field.get_FieldName();
        m_fieldType = field.getType().getOrdinal();
        m_bIsMeasure = field.isMeasure();
        setCubes(field.getCubes());
        m_cubeOptions = field.getCubeOptions();

        // set ranges (convert to an array)
        if (field.hasRanges())
        {
            // If the field has no ranges, m_ranges keeps its previous value; it is not cleared.
            setRanges(field.getRanges().toArray());
        }
    }


    /**
     * Sets the icons associated with the node.
     */
    private void setIcons(boolean bMeasure)
    {
        if (bMeasure)
        {
            setIcon16(iconMeasure16);
            setIcon32(iconMeasure32);
        }
        else
        {
            setIcon16(iconDimension16);
            setIcon32(iconDimension32);
        }
    }
}
