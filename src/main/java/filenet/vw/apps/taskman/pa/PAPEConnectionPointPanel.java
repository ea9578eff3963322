/*
 * Wizard page that lists the connection points reported by the Content Engine and shows the
 * Process Engine host and isolated region of the selected one. When the page is validated, it
 * connects to that point and loads the exposed event log fields. initializeFields creates the
 * connection and fills the combo box; it must run before performValidation, which uses that
 * connection. The m_bCPChanged flag limits reconnection to the first validation after a load or a
 * new selection. On success the fields go to the wizard's event log field panel and the wizard
 * buttons are refreshed.
 */
package filenet.vw.apps.taskman.pa;

import filenet.pa.sql.PAPEPartition;
import filenet.pe.ceutils.ConnectionPoint;
import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.pa.panonrmi.IPANonRMI;
import filenet.vw.apps.taskman.pa.peconnection.IPEConnection;
import filenet.vw.apps.taskman.pa.peconnection.PEConnectionFactory;
import filenet.vw.apps.taskman.pa.peconnection.PEExposedLogField;
import filenet.vw.apps.taskman.pa.peconnection.PEExposedLogFields;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardControl;
import filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWHelp;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;

//----------------------------------------------------------------------------------
public class PAPEConnectionPointPanel extends JPanel implements 
    IVWTaskWizardPanel, IVWTaskWizardControl, ActionListener, FocusListener
{
    PADataFieldWizard m_dataFieldWizard = null;
    JComboBox m_connectionPoints = null;
    JTextField m_peNameField = null;        // shows the PE name
    JTextField m_regionField = null;		// shows the PE region
    /**
     * Border saved when a read-only field gains focus and restored when it loses focus; one slot
     * is enough because only one field holds focus at a time.
     */
    Border m_textBorder = null;
    IPEConnection m_peConnection = null;
    /**
     * True while the shown connection point has not yet been connected and had its fields loaded;
     * initializeFields and any combo selection change set it, and only a successful load in
     * performValidation clears it.
     */
    private boolean m_bCPChanged = true;

    //----------------------------------------------------------------------------------
    public PAPEConnectionPointPanel (PADataFieldWizard dataFieldWizard )
    {
        m_dataFieldWizard = dataFieldWizard;
        initLayout();
    }

    //----------------------------------------------------------------------------------
    private void initLayout()
    {
        m_connectionPoints = new JComboBox();
        
        // add control listener
        m_connectionPoints.addActionListener(this);

        m_connectionPoints.setRenderer(new DefaultListCellRenderer()
        {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                // Each ConnectionPoint is shown by its Name, and a null value, such as an empty
                // selection, renders as an empty string.
                return super.getListCellRendererComponent(list, (value != null) ? ((ConnectionPoint) value).Name : "", index, isSelected, cellHasFocus);
            }
        });	
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 1;
        c.insets = new Insets(10, 10, 0, 10);

        c.weighty = 0.0;
        c.weightx = 0.0;
        c.gridx = 0;
        // gridy starts at RELATIVE (-1), so this increment puts the connection point row at 0; the
        // later increments give rows 1 and 2 and the filler row 3.
        c.gridy++;
        add (new JLabel(VWResource.Label.toString(VWResource.ConnectionPoint)), c);

        c.weighty = 0.0;
        c.weightx = 1.0;
        c.gridx = 1;
        c.insets = new Insets(10, 0, 0, 10);
        add(m_connectionPoints, c);

		// PE name of the selected connection point
		c.insets = new Insets(10, 10, 0, 10);
        c.weighty = 0.0;
        c.weightx = 0.0;
        c.gridx = 0;
        c.gridy++;
        add (new JLabel(VWResource.Label.toString(VWResource.ProcessEngine)), c);

        c.weighty = 0.0;
        c.weightx = 1.0;
        c.gridx = 1;
        c.insets = new Insets(10, 0, 0, 10);
		m_peNameField = new JTextField();
		m_peNameField.setEditable(false);
        // A read-only field without a border looks like a label; focusGained adds an etched border
        // while the field holds focus.
        m_peNameField.setBorder(null);
		m_peNameField.addFocusListener(this);
        add(m_peNameField, c);

		// isolated region of the selected connection point
		c.insets = new Insets(10, 10, 0, 10);
        c.weighty = 0.0;
        c.weightx = 0.0;
        c.gridx = 0;
        c.gridy++;
        add (new JLabel(VWResource.Label.toString(VWResource.IsolatedRegion)), c);

        c.weighty = 0.0;
        c.weightx = 1.0;
        c.gridx = 1;
        c.insets = new Insets(10, 0, 0, 10);
		m_regionField = new JTextField();
		m_regionField.setEditable(false);
        m_regionField.setBorder(null);
		m_regionField.addFocusListener(this);
        add(m_regionField, c);

        c.gridx = 0;
        c.gridy++;
        // Filler row that spans the grid with full weight and takes the spare space, so the rows
        // above stay at the top.
        c.gridwidth = 3;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(0, 0, 0, 0);
		add(Box.createHorizontalStrut(0), c);
    }

    //----------------------------------------------------------------------------------
    public void initializeFields() throws Exception
    {
        // The connection is kept in m_peConnection for performValidation and getEventLogFields;
        // the connection points are fetched with the PA node's Content Engine URL and service
        // credentials.
        m_peConnection = PEConnectionFactory.getPEConnection( m_dataFieldWizard.getDataFieldsNode().getPANode());

        ConnectionPoint[] cps = m_peConnection.getConnectionPoints(
			m_dataFieldWizard.getDataFieldsNode().getPANode().getContentEngineURL(),
			m_dataFieldWizard.getDataFieldsNode().getPANode().getServiceUsername(),
			m_dataFieldWizard.getDataFieldsNode().getPANode().getServicePassword());

        // A null result leaves the previous model and its items in place.
        if (cps != null)
            m_connectionPoints.setModel(new DefaultComboBoxModel(cps));

		// A DefaultComboBoxModel built from a non-empty array selects its first element, so the
		// labels show cps[0]; with no points the labels keep their old text.
		if (cps != null && cps.length > 0)
		{
			m_peNameField.setText( ((ConnectionPoint) m_connectionPoints.getSelectedItem()).DNSName);
	        m_regionField.setText(	"" + ((ConnectionPoint) m_connectionPoints.getSelectedItem()).IsolatedRegionNumber);
		}
        // Forces the next validation to reconnect even when the selection matches the one loaded
        // earlier.
        m_bCPChanged = true;
    }

    //----------------------------------------------------------------------------------
    public String getHelpPath()
    {
        return VWHelp.Help_Process_TaskManager + "pa_data_fields.htm";
    }

    //----------------------------------------------------------------------------------
    public String getInstructions()
    {
        return VWResource.SelectCPtoGetDataFields;
    }

    //----------------------------------------------------------------------------------
    public void performValidation() throws Exception
    {
        try
        {
            // When the loaded connection point is unchanged, nothing happens here, so moving back
            // and forward through the wizard does not reconnect.
            if (m_bCPChanged)
            {
                // Any earlier connection is dropped before connecting to the newly selected point.
                if (m_peConnection.isConnected())
                    m_peConnection.disconnect();
                // connect through the CE URL to the selected connection point
                m_peConnection.connect(
                	m_dataFieldWizard.getDataFieldsNode().getPANode().getContentEngineURL(),
                    m_dataFieldWizard.getDataFieldsNode().getPANode().getServiceUsername(),
                    m_dataFieldWizard.getDataFieldsNode().getPANode().getServicePassword(),
                    getSelectedConnectionPoint().Name);

				PEExposedLogFields fields = getEventLogFields();
				// Send the new fields to the field sub-panel of the wizard and update the field selection
				m_dataFieldWizard.m_eventLogFieldPanel.m_logFields = fields;
                // The field list is replaced before the combo and controls are rebuilt, and the
                // button state is refreshed last so that it sees the new selection.
                m_dataFieldWizard.m_eventLogFieldPanel.updateFieldCombo(true);
                m_dataFieldWizard.m_eventLogFieldPanel.updateControlsWithSelectedField();
                m_dataFieldWizard.updateButtonState();
				// Cleared only after every step has succeeded; if any step throws, the flag stays
				// true and the next validation retries the whole load.
				m_bCPChanged = false;
			}
        }
        catch(Exception e)
        {
          // error
          VWException vwEx = new VWException("filenet.vw.apps.taskman.pa.PAConnectDialogConnectEx", "A Process Engine connection could not be established.");
          // Any failure, whether in connecting or in loading fields, reaches the wizard as one
          // connection error that carries the original exception as its cause.
          vwEx.setCause(e);
          throw vwEx;
        }
    }

    private ConnectionPoint getSelectedConnectionPoint()
    {
        return (ConnectionPoint) m_connectionPoints.getSelectedItem();
    }

    //----------------------------------------------------------------------------------
    public void refresh()
    {
    }
    

    //----------------------------------------------------------------------------------
    public boolean skipThisPanel()
    {
        // The page is shown only when the wizard reports a Process Engine source.
        return (!m_dataFieldWizard.IsSourcePESelected());
    }

    //----------------------------------------------------------------------------------
    public boolean allowButtonToBeEnabled(int button)
    {
        // This page never disables a wizard button; a selection that cannot be used is reported by
        // performValidation instead.
        return true;
    }

	//----------------------------------------------------------------------------------
	// control listeners methods
    public void actionPerformed(ActionEvent event) 
    {
    	Object object = event.getSource();

		if ( object == m_connectionPoints )
		{ 
            m_bCPChanged = true;

            // The labels follow each change of selection right away, before any connection is
            // made.
            m_peNameField.setText( ((ConnectionPoint) m_connectionPoints.getSelectedItem()).DNSName);
            m_regionField.setText(	"" + ((ConnectionPoint) m_connectionPoints.getSelectedItem()).IsolatedRegionNumber);
		}
    }

	//----------------------------------------------------------------------------------
	// focus listeners methods
	public void focusGained(FocusEvent e) 
	{
		Object source = e.getSource();

		// added this section to produce a field border effect for non-editable fields
		// when they gain focus.
		//
		if (source instanceof JTextField && !((JTextField) source).isEditable() || source instanceof JTextArea && !((JTextArea) source).isEditable() )
		{
			 m_textBorder = ((JComponent) source).getBorder();
			((JComponent) source).setBorder(BorderFactory.createEtchedBorder());
		}
	}

	public void focusLost(FocusEvent e) 
	{
		Object source = e.getSource();
		// restore the original border of non-editable fields
		// when they lose focus.
		//
		if (source instanceof JTextField && !((JTextField) source).isEditable() || source instanceof JTextArea && !((JTextArea) source).isEditable() )
		{
			((JComponent) source).setBorder(m_textBorder);
		}
	}


    public PEExposedLogFields getEventLogFields() throws Exception
    {
        VWDebug.logInfo("Entering getEventLogFields()");
		
        VWDebug.logInfo("PE Connection region: " + m_peConnection.getIsolatedRegion());
        IPANonRMI paNonRMI = m_dataFieldWizard.getDataFieldsNode().getPANode().getPANonRMI();
        // Event log names are gathered as map keys; every value put here is null.
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (paNonRMI.isPAPEPartitionEnabled()) 
        {
            PAPEPartition[] partitions = paNonRMI.getPAPEPartitions();
            for (int i=0; i<partitions.length; i++)
            {
                PAPEPartition p = partitions[i];
                // Partitions from any region other than the connected one are skipped, so only
                // logs of the current isolated region are requested.
                if (p.getRegionId() != m_peConnection.getIsolatedRegion())
                {
                    VWDebug.logInfo("Ignoring partition from region: " + p.getRegionId());
                    continue;
                }

                String logName = null;
                // the event log name follows the first underscore of the view name
                if (p.getEventLog() != null)
                {
                    String viewName = p.getEventLog();
                    // Keeps the text after the first underscore, so 'VWVL1_Orders' gives 'Orders';
                    // a name without an underscore makes indexOf return -1, and the whole name is
                    // kept.
                    logName = viewName.substring(viewName.indexOf("_") + 1);
                }
                else // default event log?
                {
                    VWDebug.logInfo("Found null event log partition.");
                    // A partition without an event log ends the scan; names already collected are
                    // still used, and later partitions are not examined.
                    break;
                }
                map.put(logName, null);
                VWDebug.logInfo("Adding partition event log: " + logName);
            }
        }

        PEExposedLogFields fields = null;
        // With no collected names, getLogFields receives null rather than an empty map.
        if (map.size() > 0)
            fields = m_peConnection.getLogFields(map);
        else
            fields = m_peConnection.getLogFields(null);
        
		VWDebug.logInfo("Here are the PE fields found for the event log: ");
		// The full field list is logged for diagnosis and then returned unchanged.
		PEExposedLogField[] peFields = fields.getFields(true);
		for (int i=0; i<peFields.length; i++)
		{
			VWDebug.logInfo(peFields[i].getName());
		}
        
        return fields;
    }
}
