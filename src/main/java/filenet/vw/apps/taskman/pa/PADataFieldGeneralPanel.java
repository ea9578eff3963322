package filenet.vw.apps.taskman.pa;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

class PADataFieldGeneralPanel extends VWTaskTabPanel {
    /**
     * The data field node that owns this panel.
     */
    private PADataFieldNode m_node = null;

    /**
     * This is the panel that holds the list of dimensional ranges associated
     * with the data field. This list is only visible if the data field has
     * ranges.
     */
    private DimensionalRangesPanel m_rangesPanel = null;

    /**
     * The field type of the data field as reported by the node.
     */
    private int m_intFieldType = -1;

    private JTextField m_fieldName = null;
    private JTextField m_uniqueName = null;
    private JTextField m_fieldType = null;
    private JTextField m_reportingType = null;

    /**
     * Constructs the general panel which is displayed on the data field
     * properties dialog.
     * 
     * @param node
     *            the data field node that is being displayed on the dialog.
     */
    public PADataFieldGeneralPanel(PADataFieldNode node) {
        // Save the data field node to an attribute so that we can get the
        // information we need from it.
        m_node = node;

        // Initialize the layout.
        initLayout();

        VWTaskUtil.updateComponentOrientation(this);
    }

    /**
     * Reset the properties panel.
     */
    public void resetProperties() throws Exception {
        // The case identifier field is stored under an internal name, so the comparison ignores
        // case and a localized label is shown instead of the raw name.
        if (m_node.getFieldName().compareToIgnoreCase("CmAcmCaseIdentifier") == 0) {
            m_fieldName.setText(VWResource.CaseIdentifier);
        }
        else {
            m_fieldName.setText(m_node.getFieldName());
        }
        m_fieldType.setText(VWFieldType.getLocalizedString(m_node.getFieldType()));
        // The numeric field type is cached here; addBoundary does not use this copy and reads the
        // type from the node each time.
        m_intFieldType = m_node.getFieldType();
        m_uniqueName.setText(m_node.getName());
        m_reportingType.setText(m_node.isExposedToFactTablesOnly() ? VWResource.FactTablesOnlyReporting
                : VWResource.CubesAndFactTablesReporting);

        // Set the properties of the dimensional ranges panel.
        m_rangesPanel.resetProperties();

        // Only shown this panel if the data field has ranges.
        m_rangesPanel.setVisible(m_node.getRanges() != null);
    }

    /**
     * Initializes the layout of components on the panel.
     */
    private void initLayout() {
        setLayout(new GridBagLayout());
        GridBagConstraints gbConst = new GridBagConstraints();
        gbConst.fill = GridBagConstraints.NONE;
        gbConst.anchor = GridBagConstraints.FIRST_LINE_START;
        gbConst.gridwidth = 1;
        gbConst.gridheight = 1;
        gbConst.weightx = 0;
        gbConst.weighty = 0;
        gbConst.insets = new Insets(4, 10, 0, 0);
        gbConst.gridx = 0;
        gbConst.gridy++;

        // Add a large icon which will indicate the type of data
        // field we are editing properties for.
        JLabel iconLabel = new JLabel(m_node.getIcon32(), SwingConstants.LEFT);
        add(iconLabel, gbConst);

        gbConst.fill = GridBagConstraints.HORIZONTAL;
        gbConst.weightx = 1;
        // The name label is placed on row 0 beside the icon. The icon's gridy++ also turned
        // RELATIVE (-1) into 0, so the next gridy++ moves on to row 1.
        gbConst.gridy = 0;
        gbConst.gridx = 1;
        gbConst.insets = new Insets(15, 10, 0, 0);
        gbConst.gridwidth = GridBagConstraints.REMAINDER;
        add(new JLabel(m_node.getName()), gbConst);

        // Add the basic properties panel which contains the
        // property fields of most data fields.
        gbConst.gridy++;
        gbConst.gridx = 0;
        gbConst.fill = GridBagConstraints.BOTH;
        gbConst.gridwidth = GridBagConstraints.REMAINDER;
        gbConst.weightx = 1;
        gbConst.weighty = 0;
        gbConst.insets = new Insets(10, 0, 0, 0);
        add(getFieldPropertiesPanel(), gbConst);

        // Add the dimension ranges panel. This will only be visible
        // if the data field has ranges associated with it.
        gbConst.gridy++;
        gbConst.gridx = 0;
        gbConst.fill = GridBagConstraints.BOTH;
        gbConst.gridwidth = GridBagConstraints.REMAINDER;
        gbConst.weightx = 1;
        // The large weight makes the ranges panel take almost all the extra vertical space,
        // compared with the filler strut below it, which has weight 1.
        gbConst.weighty = 1000;
        gbConst.insets = new Insets(10, 10, 0, 5);
        m_rangesPanel = new DimensionalRangesPanel();
        add(m_rangesPanel, gbConst);

        // Add a horizontal strut component which will take up all the left
        // over
        // space on the panel.
        gbConst.gridy++;
        gbConst.gridx = 0;
        gbConst.fill = GridBagConstraints.BOTH;
        gbConst.gridwidth = GridBagConstraints.REMAINDER;
        gbConst.weightx = 1;
        gbConst.weighty = 1;
        add(Box.createHorizontalStrut(1), gbConst);
    }

    /**
     * Creates the panel that holds the read-only properties of the data field.
     * 
     * @return the general properties panel.
     */
    private VWTaskTabPanel getFieldPropertiesPanel() {
        // Construct the panel.
        VWTaskTabPanel panel = new VWTaskTabPanel();
        
        // Layout the panel using the grid bag layout.
        panel.setLayout(new GridBagLayout());

        final GridBagConstraints LABEL_CONSTRAINTS = new GridBagConstraints();
        LABEL_CONSTRAINTS.anchor = GridBagConstraints.FIRST_LINE_START;
        LABEL_CONSTRAINTS.insets = new Insets(3, 10, 0, 5);
        LABEL_CONSTRAINTS.fill = GridBagConstraints.NONE;
        LABEL_CONSTRAINTS.gridwidth = 1;
        LABEL_CONSTRAINTS.weightx = 0;

        final GridBagConstraints FIELD_CONSTRAINTS = new GridBagConstraints();
        FIELD_CONSTRAINTS.anchor = GridBagConstraints.FIRST_LINE_START;
        FIELD_CONSTRAINTS.insets = new Insets(3, 10, 0, 5);
        FIELD_CONSTRAINTS.fill = GridBagConstraints.HORIZONTAL;
        FIELD_CONSTRAINTS.gridwidth = GridBagConstraints.REMAINDER;
        FIELD_CONSTRAINTS.weightx = 1;

        // Add the unique name field.
        panel.add(new JLabel(VWResource.Label.toString(VWResource.UniqueName)), LABEL_CONSTRAINTS);
        m_uniqueName = new JTextField();
        m_uniqueName.setName(VWResource.UniqueName);
        m_uniqueName.setEditable(false);
        m_uniqueName.setBorder(null);
        // Only the unique name and field name are added with the extra true argument, which is
        // handled by VWTaskTabPanel.add; the other fields use the plain add.
        panel.add(m_uniqueName, FIELD_CONSTRAINTS, true);

        // Add the field name field.
        panel.add(new JLabel(VWResource.Label.toString(VWResource.Field)), LABEL_CONSTRAINTS);
        m_fieldName = new JTextField();
        m_fieldName.setEditable(false);
        m_fieldName.setBorder(null);
        panel.add(m_fieldName, FIELD_CONSTRAINTS, true);

        // Add the field type field.
        panel.add(new JLabel(VWResource.Label.toString(VWResource.FieldType)), LABEL_CONSTRAINTS);
        m_fieldType = new JTextField();
        m_fieldType.setEditable(false);
        m_fieldType.setBorder(null);
        panel.add(m_fieldType, FIELD_CONSTRAINTS);

        // Add the data field type (dimension of measure) field.
        JTextField type = new JTextField(m_node.isMeasure() ? VWResource.Measure
                : VWResource.Dimension);
        type.setBorder(null);
        type.setEditable(false);
        panel.add(new JLabel(VWResource.Label.toString(VWResource.Type)), LABEL_CONSTRAINTS);
        panel.add(type, FIELD_CONSTRAINTS);

        // Add the reporting type field (cubes and fact tables reporting or
        // fact tables only reporting).
        panel.add(new JLabel(VWResource.Label.toString(VWResource.ReportingType)), LABEL_CONSTRAINTS);
        m_reportingType = new JTextField();
        m_reportingType.setEditable(false);
        m_reportingType.setBorder(null);
        panel.add(m_reportingType, FIELD_CONSTRAINTS);

        // Return the properties panel.
        return panel;
    }

    /**
     * For dimensions with ranges, the panel may display a list of boundaries.
     * This is the internal panel class that displays the list of boundaires.
     * 
     * 
     */
    class DimensionalRangesPanel extends VWTaskTabPanel {
        /**
         * The list which displays the boundary values and boudnary operators
         * defined for the data field.
         */
        private JList m_boundaryList = null;

        /**
         * The model which is associated with the list.
         */
        private PADimensionRangesListModel m_boundaryModel = null;

        /**
         * Constructs the panel.
         */
        public DimensionalRangesPanel() {
            initLayout();
        }

        /**
         * Resets the properties displayed on the panel according to how they
         * are set on the associated data field.
         */
        public void resetProperties() throws Exception {
            // The model is cleared before reloading, so calling reset again does not duplicate the
            // ranges.
            m_boundaryModel.clear();
            Object[] ranges = m_node.getRanges();

            if (ranges != null) {
                for (int i = 0; i < ranges.length; i++) {
                    m_boundaryModel.add(ranges[i]);
                }
            }
        }

        /**
         * Initializes the layout of the panel.
         */
        private void initLayout() {
            // Create the border for the panel.
            VWToolbarBorder borderPanel = new VWToolbarBorder(VWResource.DimensionRanges, 0);

            // Layout the panel.
            JPanel clientPanel = borderPanel.getClientPanel();
            clientPanel.setLayout(new GridBagLayout());

            GridBagConstraints c = new GridBagConstraints();
            c.anchor = GridBagConstraints.FIRST_LINE_START;
            c.fill = GridBagConstraints.BOTH;
            c.gridy = 0;
            c.gridx++;
            c.insets = new Insets(0, 0, 0, 0);
            c.weightx = 1;
            c.weighty = 1;

            // Construct the list for the boundaries. Use the defailt list
            // renderer as well as the default selection
            // model.
            m_boundaryModel = new PADimensionRangesListModel();
            m_boundaryList = new JList<>(m_boundaryModel);
            m_boundaryList.setVisibleRowCount(6);
            clientPanel.add(new JScrollPane(m_boundaryList), c);

            setLayout(new BorderLayout());
            add(borderPanel, BorderLayout.CENTER);
            // The 200-pixel strut at the line end stops the list from spreading across the full
            // width of the dialog.
            add(Box.createHorizontalStrut(200), BorderLayout.LINE_END);
        }

        /**
         * Adds a boundary to the appropriate list. Takes the next boundary
         * value specified by user and adds it to a list suitable for the data
         * field's field type. One had better know the field type before
         * calling.
         * 
         * @param value
         *            The boundary value.
         * @exception RuntimeException
         *                if invalid field type
         */
        private void addBoundary(Object value) throws VWException {
            // If no boundary was passed in simply return.
            if (value == null) {
                return;
            }

            try {
                Object obj = value;

                // Field types 1, 8 and 16 are handled here: 1 converts string input to Integer, 8
                // converts it to Double, and 16 stores the value as given. Any other type is
                // rejected.
                switch (m_node.getFieldType()) {
                    case 1: {
                        if (value instanceof String) {
                            // A non-numeric string throws NumberFormatException. It is caught
                            // below, where an error is shown and nothing is added.
                            obj = Integer.valueOf((String) value);
                        }
                    }
                        break;

                    case 8: {
                        if (value instanceof String) {
                            obj = Double.valueOf((String) value);
                        }
                    }
                        break;

                    case 16: {
                        obj = value;
                    }
                        break;

                    default: {
                        // An unsupported field type is deliberately not caught here, so it reaches
                        // the caller as a RuntimeException rather than a format error.
                        throw new RuntimeException(
                                "Unable to add boundary - current field type is invalid: "
                                        + m_node.getFieldType());
                    }
                }

                // If we get this far, then we can add the new bounary.
                m_boundaryModel.add(obj);
            }
            catch (NumberFormatException ex) {
                VWTaskCore.getInstance().displayError(
                        VWResource.InvalidFormat.toString(VWFieldType
                                .getLocalizedString(m_node.getFieldType())));
            }
        }
    }
}
