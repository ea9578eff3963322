package filenet.vw.apps.taskman.pa;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.apps.taskman.toolkit.dialog.VWTaskWizardDialog;
import filenet.vw.toolkit.utils.VWStringUtils;

/**
 * Wizard that exposes a new data field or edits an existing one; a null data field node means the
 * wizard is adding a new field.
 */
public class PADataFieldWizard extends VWTaskWizardDialog
{
    PADataFieldsNode         m_node = null;                  // Associated data fields node
    PADataFieldNode          m_dataFieldNode = null;         // Associated data field node (used only for edit)


    /**
     * Each source has its own selection panel: PE, CE, or manual entry.
     */
    PASelectEventLogFieldPanel   m_eventLogFieldPanel = null;    // select event log field panel (PE)
    PACESelectEventLogFieldPanel   m_ceEventLogFieldPanel = null;    // select CE event log field panel (CE)
    PAConfigureDataFieldPanel    m_configDataFieldPanel = null;  // configure data field panel
    PADataFieldCubesPanel        m_cubesPanel = null;            // cubes panel
    PAReportingConfigurationPanel    m_reportingPanel = null;        // reporting configuration panel
    PAManualSelectEventLogFieldPanel m_manuallyGiveEventLogField = null; // select manual mode event log field panel
    PADataFieldSelectCEorPEPanel m_paDataFieldSelectCEorPE = null;  // select panel to choose the source is PE or CE
    PAPEConnectionPointPanel m_paPeConnPointPanel = null;       // select the Connection Point for the PE


    /**
     * Constructor.
     * @param node parent data fields node.
     */
    public PADataFieldWizard(PADataFieldsNode node, PADataFieldNode dataFieldNode) throws Exception
    {
        // The dialog is owned by the task manager main frame and sized from resources.
        super(VWTaskCore.getInstance().getMainFrame(), VWResource.DataFieldWizard, VWStringUtils.stringToDimension(VWResource.NewDataFieldWizardDialogDim));
        m_node = node;
        m_dataFieldNode = dataFieldNode;

        //Order the panels to be added in this particular way
        
        m_paDataFieldSelectCEorPE = new PADataFieldSelectCEorPEPanel(this);
        // Panels are shown in the order they are added here, starting with the panel that chooses
        // the field source.
        addWizardPanel(m_paDataFieldSelectCEorPE);
        
        m_manuallyGiveEventLogField = new PAManualSelectEventLogFieldPanel(this);
        addWizardPanel(m_manuallyGiveEventLogField);
        
        m_paPeConnPointPanel = new PAPEConnectionPointPanel(this);
        addWizardPanel(m_paPeConnPointPanel);
        
        m_eventLogFieldPanel = new PASelectEventLogFieldPanel(this);
        addWizardPanel(m_eventLogFieldPanel);

        m_ceEventLogFieldPanel = new PACESelectEventLogFieldPanel(this);
        addWizardPanel(m_ceEventLogFieldPanel);

        m_configDataFieldPanel = new PAConfigureDataFieldPanel(this);
        addWizardPanel(m_configDataFieldPanel);
        
        m_reportingPanel = new PAReportingConfigurationPanel(this);
        addWizardPanel(m_reportingPanel);

        
        m_cubesPanel = new PADataFieldCubesPanel(this);
        addWizardPanel(m_cubesPanel);
    }

    /**
     * Constructor.
     * @param node parent data fields node.
     */
    public PADataFieldWizard(PADataFieldsNode node) throws Exception
    {
        this(node, null);
    }


    /**
     * Returns boolean indicating if this wizard is being used to add
     * a new data field.  Otherwise this wizard is being used to edit
     * an existing data field.
     */
    public boolean isNewDataField()
    {
        return m_dataFieldNode == null;
    }


    /**
     * Returns the parent data fields node.
     */
    public PADataFieldsNode getDataFieldsNode()
    {
        return m_node;
    }


    /**
     * Returns the data field node.
     */
    public PADataFieldNode getDataFieldNode()
    {
        return m_dataFieldNode;
    }


    /**
     * Indicates whether or not the user's entry is to be declared as a measure.
     */
    public boolean isMeasure()
    {
        return m_configDataFieldPanel.isMeasure();
    }


    /**
     * Returns the type of field being defined by the user, using the public
     * VW_PA_ID constants.
     */
    public int getFieldType()
    {
        // Returns -1 when no source is selected. Name, type and unique name all come from the same
        // source panel, so they stay consistent with each other.
        int intFieldType = -1;
        
        //See if the source was Workflow
        if(m_paDataFieldSelectCEorPE.IsSourcePESelected())
        {
            intFieldType = m_eventLogFieldPanel.getFieldType();
        }
        //Source was manual
        else if(m_paDataFieldSelectCEorPE.IsSourceManualSelected())
        {
            intFieldType = m_manuallyGiveEventLogField.getFieldTypeAsInt();
        }
        //The source was CE
        else if(m_paDataFieldSelectCEorPE.IsSourceCESelected())
        {
            intFieldType = m_ceEventLogFieldPanel.getFieldType();
        }
        return intFieldType;
    }


    /**
     * Returns the field name associated with the event.
     */
    private String getFieldName()
    {
        String strFieldName = "";
        
        //See if the source was Workflow
        if(m_paDataFieldSelectCEorPE.IsSourcePESelected())
        {
            strFieldName = m_eventLogFieldPanel.getFieldName();
        }
        //Source was manual
        else if(m_paDataFieldSelectCEorPE.IsSourceManualSelected())
        {
            strFieldName = m_manuallyGiveEventLogField.getFieldName();
        }
        //The source was CE
        else if(m_paDataFieldSelectCEorPE.IsSourceCESelected())
        {
            strFieldName = m_ceEventLogFieldPanel.getFieldName();
        }
        return strFieldName;
    }


    /**
     * Returns the unique identifier associated with the data field.
     */
    private String getUniqueName()
    {
        String strUniqueName = "";
        
        //See if the source was Workflow
        if(m_paDataFieldSelectCEorPE.IsSourcePESelected())
        {
            strUniqueName = m_eventLogFieldPanel.getUniqueName();
        }
        //Source was manual
        else if(m_paDataFieldSelectCEorPE.IsSourceManualSelected())
        {
            strUniqueName = m_manuallyGiveEventLogField.getUniqueName();
        }
        //The source was CE
        else if(m_paDataFieldSelectCEorPE.IsSourceCESelected())
        {
            strUniqueName = m_ceEventLogFieldPanel.getUniqueName();
        }
        return strUniqueName;
    }


    /**
     * Indicates if the selected field is to be exposed to fact tables only, and not
     * dimensions and measures.
     */
    public boolean isExposedToFactTablesOnly()
    {
        return m_reportingPanel.isExposedToFactTablesOnly();
    }


    /**
     * Processes the action the user requested.  This implementation
     * exposes/updates a data field into the process analyzer engine.
     */
    public void finish() throws Exception
    {
        // An OLAP failure is held in this variable so that the local node is still created or
        // updated before the warning is shown.
        Exception  olapException = null;


        // get cube options
        int updatedCubeOptions = m_cubesPanel.getCubeOptions();

        try
        {
            // A new field is exposed with its type, measure flag and ranges; an existing one is
            // updated with its name and cube settings only.
            if (isNewDataField())
            {
                // expose the selected data field into the process analyzer engine
                m_node.getPANode().exposeDataField(getUniqueName(), getFieldName(), getFieldType(), isMeasure(),
                                                   m_cubesPanel.getCubes(), updatedCubeOptions, m_configDataFieldPanel.getRanges());
            }
            else
           {
                // update data field
                m_node.getPANode().updateDataField(m_dataFieldNode.getName(), getUniqueName(), getFieldName(),
                                                   m_cubesPanel.getCubes(), updatedCubeOptions);
            }
        }
        catch (VWException e)
        {
            // keep olap errors to display them as a warning later
            if ((e.getKey() != null) && (e.getKey().startsWith("pa.publisher.udf.UDFAdmin.OLAPException")))
            {
                // Any VWException with a different key, or with no key, is rethrown, so the node
                // stays unchanged in that case.
                olapException = e;
            }
            else
            {
                // rethrow exception
                throw e;
            }
        }


        // This runs after a successful engine call or an OLAP warning, and mirrors the same values
        // into the tree.
        if (isNewDataField())
        {
            // create new data field node passing in state of wizard panels
            PADataFieldNode dataFieldNode = new PADataFieldNode(m_node, getUniqueName(), getFieldName(),
                                                            getFieldType(), isMeasure(), m_cubesPanel.getCubes(), updatedCubeOptions, m_configDataFieldPanel.getRanges());

            // add data field node to parent node
            m_node.add(dataFieldNode, 1);
        }
        else
        {
            // update data field's unique name and field name
            m_dataFieldNode.setName(getUniqueName());
            // Field type, measure flag and ranges are not updated during an edit, matching what
            // updateDataField receives.
            m_dataFieldNode.setFieldName(getFieldName());


            // update data field's cube mask
            m_dataFieldNode.setCubes(m_cubesPanel.getCubes());


            // set cube options
            m_dataFieldNode.setCubeOptions(updatedCubeOptions);
        }


        // finally display olap exception (if one exists) since it is only a warning
        if (olapException != null)
        {
            // The warning is shown only after the tree has been updated.
            m_node.getPANode().displayWarning(olapException);
        }

    }


    /**
     * Indicates whether the user selected the CE source or not
     */
    public boolean IsSourceCESelected()
    {
        return m_paDataFieldSelectCEorPE.IsSourceCESelected();
    }


    /**
     * Indicates whether the user selected the PE source or not
     */
    public boolean IsSourcePESelected()
    {
        return m_paDataFieldSelectCEorPE.IsSourcePESelected();
    }


    /**
     * Indicates whether the user selected the Manual mode source or not
     */
    public boolean IsSourceManualSelected()
    {
        return m_paDataFieldSelectCEorPE.IsSourceManualSelected();
    }
}
