package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWModeType;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.dialog.VWParametersDialog;
import filenet.vw.toolkit.design.property.images.VWImageLoader;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeListener;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;
import filenet.vw.toolkit.utils.event.VWPropertyChangeEvent;
import filenet.vw.toolkit.utils.table.VWLabelListCellRenderer;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The VWSelectParametersPanel allows you to set the parameter names and access rights
 * of a step.
 */

class VWSelectParametersPanel extends JPanel implements ActionListener, DocumentListener, IVWPropertyChangeListener, IVWSelectParametersParentFrame, IVWToolbarBorderActionListener
{
	private VWAuthPropertyData	m_authPropertyData			= null;
	private VWStepDefinition	m_stepDefinition			= null;
	private VWToolbarBorder 	m_parametersBorder			= null;
	private JCheckBox			m_fieldsCheckBox			= null;
	private JCheckBox			m_attachmentsCheckBox		= null;
	private JCheckBox			m_wflGroupsCheckBox			= null;
	private JCheckBox			m_xmlFieldsCheckBox			= null;
	private VWParametersAddRemovePanel	m_parametersAddRemovePanel	= null;
	private JComboBox<String>           		m_modeComboBox				= null;
	private JTextArea			m_descriptionTextArea				= null;
	private VWLabelListCellRenderer m_customComboBoxRenderer 		= new VWLabelListCellRenderer();

/**
 * VWSelectParametersPanel constructor
 *
 * @param authPropertyData VWAuthPropertyData object.
 */
public VWSelectParametersPanel(VWAuthPropertyData authPropertyData)
{
	super();

	m_authPropertyData = authPropertyData;

	//Create controls.
	createControls();

	//Add a property change listener.
	m_authPropertyData.getPropertyChangeEventNotifier().addPropertyChangeListener(this);
}

/**
 * Handles action events.
 *
 * @param event ActionEvent object.
 */
public void actionPerformed(ActionEvent event)
{
	try
	{
		//Get the event source.
		Object source = event.getSource();

		// Each filter box toggles only its own category. The other categories keep their current
		// visibility.
		if(source == m_fieldsCheckBox)
		{
			//Display fields.
			m_parametersAddRemovePanel.displayFields(m_fieldsCheckBox.isSelected());
		}
		else if(source == m_attachmentsCheckBox)
		{
			//Display attachments.
			m_parametersAddRemovePanel.displayAttachments(m_attachmentsCheckBox.isSelected());
		}
		else if(source == m_wflGroupsCheckBox)
		{
			//Display workflow groups.
			m_parametersAddRemovePanel.displayWorkflowGroups(m_wflGroupsCheckBox.isSelected());
		}
		else if(source == m_xmlFieldsCheckBox)
		{
			//Display XML fields.
			m_parametersAddRemovePanel.displayXMLFields(m_xmlFieldsCheckBox.isSelected());
		}
		else if(source == m_modeComboBox)
		{
			//Handle the access mode combo box being edited.
			onMode();
		}
	}
	catch(Exception e)
	{
		//Log exception.
		VWDebug.logException(e);
	}
}

/**
 * Handles changed update event.
 *
 * @param event DocumentEvent object.
 */
public void changedUpdate(DocumentEvent event)
{
}

/**
 * Handles insert update event.
 *
 * @param event DocumentEvent object.
 */
public void insertUpdate(DocumentEvent event)
{
	handleDocumentEvent(event);
}

/**
 * Handles remove update event.
 *
 * @param event DocumentEvent object.
 */
public void removeUpdate(DocumentEvent event)
{
	handleDocumentEvent(event);
}

/**
 * Handles property change events.
 *
 * @param event VWPropertyChangeEvent object.
 */
public void propertyChange(VWPropertyChangeEvent event)
{
	try
	{
		//Filter property change events.
		switch(event.getID())
		{
			// Only these event IDs cause a refresh. All other IDs are ignored.
			case 506:
			case 508:
			case 509:
			case 511:
			case 513:
			case 514:
			case 553:
			case 558:
			case 560:
			case 561:
			case 563:
			case 564:
			case 565:
			{
				//Get the items changed.
				IVWPropertyChangeSource source = (IVWPropertyChangeSource)event.getSource();
				// The display is rebuilt only when the source reports at least one changed item. A
				// null or empty list leaves the current state untouched.
				Vector itemsChangedList = source.getItemsChanged();

				//Refresh the display.
				if(itemsChangedList != null && !itemsChangedList.isEmpty())
				{
					//Set the selected step.
					setSelectedStep(m_stepDefinition);
				}
				break;
			}
		}
	}
	catch(Exception e)
	{
		//Log exception.
		VWDebug.logException(e);
	}
}

/**
 * Updates the ui with newly selected available parameter item.
 *
 * @param paramItem VWParameterItem object.
 */
public void updateAvailableParameterProperties(VWParameterItem paramItem)
{
	VWFieldDefinition fieldDef = null;

	try
	{
		//Get the field definition.
		if(paramItem != null)
		{
			fieldDef = paramItem.getFieldDefinition();
		}

		//Display the parameter description.
		if(paramItem != null)
		{
			//Set the parameter description.
			m_descriptionTextArea.getDocument().removeDocumentListener(this);
			// fieldDef is read only when paramItem is non-null, and this branch runs only then. A
			// null field definition throws here, and the exception is logged by the catch below.
			m_descriptionTextArea.setText(fieldDef.getDescription());
			m_descriptionTextArea.getDocument().addDocumentListener(this);
		}
		else
		{
			//Clear the parameter description.
			m_descriptionTextArea.getDocument().removeDocumentListener(this);
			m_descriptionTextArea.setText("");
			m_descriptionTextArea.getDocument().addDocumentListener(this);
		}

		//Sets the access rights UI state.
		m_modeComboBox.setEnabled(false);

		//Sets the description UI state.
		m_descriptionTextArea.setEditable(false);
	}
	catch(Exception e)
	{
		//Log exception.
		VWDebug.logException(e);
	}
}

/**
 * Updates the ui with newly selected parameter item.
 *
 * @param paramItem VWParameterItem object.
 */
public void updateSelectedParameterProperties(VWParameterItem paramItem)
{
	VWParameterDefinition paramDef = null;

	try
	{
		//Get the parameter definition.
		if(paramItem != null)
		{
			paramDef = paramItem.getParameterDefinition();
		}

		//Display the parameter access right and description.
		updateParameterProperties(paramDef);

		//Sets the access rights UI state.
		m_modeComboBox.setEnabled(paramDef != null && m_authPropertyData.isFieldName(paramDef.getName()));

		//Sets the description UI state.
		m_descriptionTextArea.setEditable(paramDef != null);
	}
	catch(Exception e)
	{
		//Log exception.
		VWDebug.logException(e);
	}
}

/**
 * Updates the ui with newly selected parameter definition.
 *
 * @param paramDef VWParameterDefinition object.
 */
public void updateParameterProperties(VWParameterDefinition paramDef)
{
	try
	{
		//Display the parameter access right and description.
		if(paramDef != null)
		{
			//Set the parameter access right.
			m_modeComboBox.removeActionListener(this);
			switch(paramDef.getMode())
	        {
		        // Combo box indexes 0, 1 and 2 hold modes 1, 2 and 3 in the order they are added
		        // in getAccessRightsPanel. For example, mode 2 selects index 1. Any other mode
		        // value leaves the current selection unchanged.
		        case 1:
		        	m_modeComboBox.setSelectedIndex(0);
		        	break;
		        case 2:
		        	m_modeComboBox.setSelectedIndex(1);
		        	break;
		        case 3:
		        	m_modeComboBox.setSelectedIndex(2);
		        	break;
	        }
			m_modeComboBox.addActionListener(this);

			//Set the parameter description.
			m_descriptionTextArea.getDocument().removeDocumentListener(this);
			m_descriptionTextArea.setText(paramDef.getDescription());
			m_descriptionTextArea.getDocument().addDocumentListener(this);
		}
		else
		{
			//Clear the parameter description.
			m_descriptionTextArea.getDocument().removeDocumentListener(this);
			m_descriptionTextArea.setText("");
			m_descriptionTextArea.getDocument().addDocumentListener(this);
		}

		//Sets the access rights UI state.
		m_modeComboBox.setEnabled(false);

		//Sets the description UI state.
		m_descriptionTextArea.setEditable(false);
	}
	catch(Exception e)
	{
		//Log exception.
		VWDebug.logException(e);
	}
}

/**
 * Handles toolbar border actions.
 *
 * @param event VWToolbarBorderActionEvent object.
 */
public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event)
{
	//Filter events based on the event source.
	if(event.getSource().equals(m_parametersBorder))
	{
		switch(event.getID())
		{
			// ID 32 is the ID given to m_parametersBorder in createControls.
			case 32:
				//Edit parameters action performed.
				performEditParametersAction();
				break;
		}
	}
}

/**
 * Sets the selected step.
 */
protected void setSelectedStep(VWStepDefinition stepDefinition)
{
	try
	{
		//Set the selected step.
		m_stepDefinition = stepDefinition;

		//Set the selected step.
		m_parametersAddRemovePanel.setSelectedStep(stepDefinition);

		//Refresh the data fields panel.
		if(m_stepDefinition != null)
		{
			// The current filter check box states are pushed into the new step's lists so that the
			// filters survive a step change.
			m_parametersAddRemovePanel.displayFields(m_fieldsCheckBox.isSelected());
			m_parametersAddRemovePanel.displayAttachments(m_attachmentsCheckBox.isSelected());
			m_parametersAddRemovePanel.displayWorkflowGroups(m_wflGroupsCheckBox.isSelected());
			m_parametersAddRemovePanel.displayXMLFields(m_xmlFieldsCheckBox.isSelected());
		}

		//Reinitialize the panel.
		reinitialize();
	}
	catch(Exception e)
	{
		//Log exception.
		VWDebug.logException(e);
	}
}

/**
 * Reinitialize the panel
 */
protected void reinitialize()
{
	try
	{
		//Empty the lists.
		m_parametersAddRemovePanel.emptyLists();

		//Reinitialize the description.
		m_descriptionTextArea.getDocument().removeDocumentListener(this);
		m_descriptionTextArea.setText("");
		m_descriptionTextArea.getDocument().addDocumentListener(this);

		//Reinitialize the access rights.
		m_modeComboBox.removeActionListener(this);
		// Index 2 is the default selection, matching the choice made in getAccessRightsPanel.
		m_modeComboBox.setSelectedIndex(2);
		m_modeComboBox.addActionListener(this);

		//Sets the access rights UI state.
		m_modeComboBox.setEnabled(false);

		//Sets the description UI state.
		m_descriptionTextArea.setEditable(false);
	}
	catch(Exception e)
	{
		//Log exception.
		VWDebug.logException(e);
	}
}

/**
 * Releases references held by this object.
 */
protected void releaseReferences()
{
	//Remove property change listener.
	m_authPropertyData.getPropertyChangeEventNotifier().removePropertyChangeListener(this);

	//Release toolbar border.
	if(m_parametersBorder != null)
	{
		// The listener is unregistered before the border releases its own references, so no
		// toolbar action reaches this panel during teardown.
		m_parametersBorder.removeToolbarBorderActionNotifier(this);
		m_parametersBorder.releaseReferences();
		m_parametersBorder = null;
	}

	//Release check boxes.
	if(m_attachmentsCheckBox != null)
	{
		m_attachmentsCheckBox.removeActionListener(this);
		m_attachmentsCheckBox.removeAll();
		m_attachmentsCheckBox = null;
	}
	if(m_fieldsCheckBox != null)
	{
		m_fieldsCheckBox.removeActionListener(this);
		m_fieldsCheckBox.removeAll();
		m_fieldsCheckBox = null;
	}
	if(m_xmlFieldsCheckBox != null)
	{
		m_xmlFieldsCheckBox.removeActionListener(this);
		m_xmlFieldsCheckBox.removeAll();
		m_xmlFieldsCheckBox = null;
	}

	//Release the add remove panel.
	if(m_parametersAddRemovePanel != null)
	{
		m_parametersAddRemovePanel.releaseReferences();
		m_parametersAddRemovePanel = null;
	}

	//Release the combo box.
	if(m_modeComboBox != null)
	{
		m_modeComboBox.removeActionListener(this);
		m_modeComboBox.removeAllItems();
		m_modeComboBox = null;
	}

	//Release the text area.
	if(m_descriptionTextArea != null)
	{
		m_descriptionTextArea.getDocument().removeDocumentListener(this);
		m_descriptionTextArea = null;
	}

	// The step is cleared last, so any document or action event raised while the controls are
	// being released still finds a consistent state.
	m_stepDefinition = null;
}

/**
 * Creates the controls.
 */
private void createControls()
{
	try
	{
		//Set the layout of this panel.
		setLayout(new BorderLayout());

		//Create the parameters border panel.
		m_parametersBorder = new VWToolbarBorder(VWResource.s_parametersTabStr, 32);
		m_parametersBorder.addToolbarBorderActionNotifier(this);

		//Add the parameters border to this panel.
		add(m_parametersBorder, BorderLayout.CENTER);

		//Get the parameters border client panel.
		JPanel childPanel = m_parametersBorder.getClientPanel();
		childPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbCons = new GridBagConstraints();

		// Set the grid x and y offsets.
		gbCons.gridx = 0;
		gbCons.gridy = 0;

		//Set the layout fill to none.
		gbCons.fill = GridBagConstraints.NONE;

		// Set the horizontal and vertical weights to 0.
		gbCons.weightx = 0;
		gbCons.weighty = 0;

		//Set the anchor position.
		gbCons.anchor = GridBagConstraints.FIRST_LINE_START;

		//Set the grid height.
		gbCons.gridheight = 1;
		gbCons.gridheight = 2;

		//Set the inset values.
		gbCons.insets = new Insets(2, 10, 2, 10);

		//Create the filter panel.
		childPanel.add(createFilterPanel(), gbCons);

		//Add the data fields and attachment lists.
		gbCons.gridx++;

		//Set the layout fill to both and the weights.
		gbCons.fill = GridBagConstraints.BOTH;
		// The lists column takes the spare width and height. The filter column stays at its
		// natural size because its weights are 0.
		gbCons.weightx = 0.25;
		gbCons.weighty = 1.0;

		//Create the parameters add remove panel.
		m_parametersAddRemovePanel = new VWParametersAddRemovePanel(this, m_authPropertyData);
		// The sorting argument is passed through to the add/remove panel unchanged.
		m_parametersAddRemovePanel.enableSorting(768);
		// All four categories start visible, matching the check boxes that createFilterPanel has
		// already clicked on.
		m_parametersAddRemovePanel.displayFields(true);
		m_parametersAddRemovePanel.displayAttachments(true);
		m_parametersAddRemovePanel.displayWorkflowGroups(true);
		m_parametersAddRemovePanel.displayXMLFields(true);

		//Add it to the client panel.
		childPanel.add(m_parametersAddRemovePanel, gbCons);

		//Add the description and rights panel.
		gbCons.gridx++;

		//Set the layout fill to horizontal and the weights.
		gbCons.fill = GridBagConstraints.HORIZONTAL;
		gbCons.weighty = 0;
		// The rights and description panels each occupy one row in the third column, beside the
		// two-row filter and list cells.
		gbCons.gridheight = 1;
		gbCons.insets = new Insets(0, 0, 10, 0);

		//Create the rights panel.
		JPanel rightsPanel = getAccessRightsPanel();
		childPanel.add(rightsPanel, gbCons);

		//Add the description and rights panel.
		gbCons.gridy++;

		//Set the layout fill to both and the weights.
		gbCons.fill = GridBagConstraints.BOTH;
		gbCons.weighty = 1.0;
		gbCons.insets = new Insets(0, 0, 2, 0);

		//Create the description panel.
		JPanel descriptionPanel = getDescriptionPanel();
		childPanel.add(descriptionPanel, gbCons);
	}
	catch(Exception e)
	{
		//Log exception.
		VWDebug.logException(e);
	}
}

/**
 * Creates the filter panel.
 */
private JPanel createFilterPanel()
{
	try
	{
		//Create a filter panel.
		JPanel filterPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbCons = new GridBagConstraints();

		// Set the grid x and y offsets.
		gbCons.gridx = 0;
		gbCons.gridy = 0;

		//Set the layout fill to horizontal.
		gbCons.fill = GridBagConstraints.HORIZONTAL;

		//Set the horizontal weight to 1 and the vertical weight to 0.
		gbCons.weightx = 1.0;
		gbCons.weighty = 0.0;

		//Set the anchor position.
		gbCons.anchor = GridBagConstraints.LINE_START;

		//Set the grid width and height to 1.
		gbCons.gridheight = 1;
		gbCons.gridwidth = 1;

		//Set the inset values.
		gbCons.insets = new Insets(0, 0, 5, 0);

		//Create the show list label.
		JLabel showLabel = new JLabel(VWResource.s_show);
		filterPanel.add(showLabel, gbCons);

		//Create the show fields check box.
		gbCons.gridy++;
		gbCons.insets = new Insets(0, 0, 3, 0);
		Icon showFieldsOffIcon = VWImageLoader.createImageIcon("checkbox_fields_off.gif");
		m_fieldsCheckBox = new JCheckBox(showFieldsOffIcon);
		Icon showFieldsOnIcon = VWImageLoader.createImageIcon("checkbox_fields_on.gif");
		m_fieldsCheckBox.setSelectedIcon(showFieldsOnIcon);
		m_fieldsCheckBox.setToolTipText(VWResource.s_showHideDataFieldsStr);
		// doClick selects the box before the action listener is attached, so the box starts
		// checked without triggering actionPerformed. The add/remove panel is told to display
		// every category separately in createControls.
		m_fieldsCheckBox.doClick();
		// The listener is attached only after the initial doClick for the same reason on each of
		// the filter check boxes below.
		m_fieldsCheckBox.addActionListener(this);
		filterPanel.add(m_fieldsCheckBox, gbCons);

		//Create the show attachments check box.
		gbCons.gridy++;
		Icon showAttachmentsOffIcon = VWImageLoader.createImageIcon("checkbox_attachments_off.gif");
		m_attachmentsCheckBox = new JCheckBox(showAttachmentsOffIcon);
		Icon showAttachmentsOnIcon = VWImageLoader.createImageIcon("checkbox_attachments_on.gif");
		m_attachmentsCheckBox.setSelectedIcon(showAttachmentsOnIcon);
		m_attachmentsCheckBox.setToolTipText(VWResource.s_showHideAttachmentsStr);
		m_attachmentsCheckBox.doClick();
		m_attachmentsCheckBox.addActionListener(this);
		filterPanel.add(m_attachmentsCheckBox, gbCons);

		//Create the show workflow groups check box.
		gbCons.gridy++;
		Icon showWflGroupsOffIcon = VWImageLoader.createImageIcon("checkbox_wfgroups_off.gif");
		m_wflGroupsCheckBox = new JCheckBox(showWflGroupsOffIcon);
		Icon wflGroupsOnIcon = VWImageLoader.createImageIcon("checkbox_wfgroups_on.gif");
		m_wflGroupsCheckBox.setSelectedIcon(wflGroupsOnIcon);
		m_wflGroupsCheckBox.setToolTipText(VWResource.s_showHideWorkflowGroupsStr);
		m_wflGroupsCheckBox.doClick();
		m_wflGroupsCheckBox.addActionListener(this);
		filterPanel.add(m_wflGroupsCheckBox, gbCons);

		//Create the show XML fields check box.
		gbCons.gridy++;
		Icon showXMLFieldsOffIcon = VWImageLoader.createImageIcon("checkbox_xml_fields_off.gif");
		m_xmlFieldsCheckBox = new JCheckBox(showXMLFieldsOffIcon);
		Icon showXMLFieldsOnIcon = VWImageLoader.createImageIcon("checkbox_xml_fields_on.gif");
		m_xmlFieldsCheckBox.setSelectedIcon(showXMLFieldsOnIcon);
		m_xmlFieldsCheckBox.setToolTipText(VWResource.s_showHideXMLFieldsStr);
		m_xmlFieldsCheckBox.doClick();
		m_xmlFieldsCheckBox.addActionListener(this);
		filterPanel.add(m_xmlFieldsCheckBox, gbCons);

		//Return the filter panel.
		return filterPanel;
	}
	catch(Exception e)
	{
		//Log exception.
		VWDebug.logException(e);
	}
	// Each panel factory returns null when creation fails. Adding a null component to childPanel
	// then throws, and the exception is logged by createControls.
	return null;
}


/**
 * Gets the access rights panel.
 */
private JPanel getAccessRightsPanel()
{
	try
	{
		//Create the rights panel.
		JPanel rightsPanel = new JPanel(new BorderLayout(6, 6));

		//Add the access rights label.
		JLabel rightsLabel = new JLabel(VWResource.s_accessRightStr);
		rightsPanel.add(rightsLabel, BorderLayout.PAGE_START);

		m_modeComboBox = new JComboBox<String>();
		m_modeComboBox.addItem(VWModeType.getLocalizedString(1));
		m_modeComboBox.addItem(VWModeType.getLocalizedString(2));
		m_modeComboBox.addItem(VWModeType.getLocalizedString(3));

		//Select the third mode by default.
		m_modeComboBox.setSelectedIndex(2);
		m_modeComboBox.setRenderer(m_customComboBoxRenderer);
		// The listener is added after the default selection is set, so the initial
		// setSelectedIndex does not call onMode.
		m_modeComboBox.addActionListener(this);
		m_modeComboBox.setEnabled(false);
		rightsPanel.add(m_modeComboBox, BorderLayout.CENTER);

		//Return the rights panel.
		return rightsPanel;
	}
	catch(Exception e)
	{
		//Log exception.
		VWDebug.logException(e);
	}
	return null;
}

/**
 * Gets the description panel.
 */
private JPanel getDescriptionPanel()
{
	try
	{
		//Create the description panel.
		JPanel descriptionPanel = new JPanel(new BorderLayout(6, 6));

		//Add the prompt label.
		JLabel descriptionLabel = new JLabel(VWResource.s_prompt);
		descriptionPanel.add(descriptionLabel, BorderLayout.PAGE_START);

		//Create a parameter description text area.
		m_descriptionTextArea = new JTextArea();
		m_descriptionTextArea.setLineWrap(true);
		m_descriptionTextArea.setWrapStyleWord(true);
		m_descriptionTextArea.setRows(3);
		// The listener is added while the text area is still empty, so no document event is raised
		// during construction.
		m_descriptionTextArea.getDocument().addDocumentListener(this);
		m_descriptionTextArea.setEditable(false);
		descriptionPanel.add(new JScrollPane(m_descriptionTextArea), BorderLayout.CENTER);

		//Return the description panel.
		return descriptionPanel;
	}
	catch(Exception e)
	{
		//Log exception.
		VWDebug.logException(e);
	}
	return null;
}

/**
 * Performs edit parameters action.
 */
private void performEditParametersAction()
{
	//Create the parameters dialog.
	VWParametersDialog parametersDlg = new VWParametersDialog(m_authPropertyData.getMainContainer(), m_authPropertyData, m_stepDefinition);
	parametersDlg.init();
	// The dialog is shown before the refresh. If it is modal, setVisible blocks until it closes,
	// so the refresh sees the edited parameters.
	parametersDlg.setVisible(true);
	//Refresh the display.
	setSelectedStep(m_stepDefinition);
}

/**
 * Handles the access mode combo box being edited.
 */
private void onMode()
{
	try
	{
		// Get the selected access mode index.
		int nSelectedIndex = m_modeComboBox.getSelectedIndex();

		// Set the access rights for the selected parameters.
		if(m_stepDefinition != null && m_parametersAddRemovePanel != null)
		{
			// Create a selected parameter names list.
			String[] paramNames = m_parametersAddRemovePanel.getSelectedParameterNames();

			// Set the access rights for each of the selected parameters.
			if(paramNames != null)
			{
				//Set the access rights for each selected parameter.
				for(int i = 0; i < paramNames.length; i++)
				{
					//Get the parameter definition.
					VWParameterDefinition paramDef = m_stepDefinition.getParameterDefinition(paramNames[i]);

					// Set the selected parameter access mode.
					if(paramDef != null)
					{
						switch(nSelectedIndex)
					    {
					        // This mapping is the inverse of the one in updateParameterProperties:
					        // index 0 stores mode 1, index 1 stores mode 2 and index 2 stores mode
					        // 3. Both must change together if items are added to or reordered in
					        // the combo box.
					        case 0:
					        	paramDef.setMode(1);
					        	break;
					        case 1:
					        	paramDef.setMode(2);
					        	break;
					        case 2:
					        	paramDef.setMode(3);
					        	break;
					    }
					}
				}

				//Update the user interface.
				m_parametersAddRemovePanel.updateUI();
			}
		}

		//Set the design object dirty.
		m_authPropertyData.setDirty();
	}
	catch(Exception e)
	{
		//Log exception.
		VWDebug.logException(e);
	}
}

/**
 * Handles document events.
 *
 * @param event DocumentEvent object.
 */
private void handleDocumentEvent(DocumentEvent event)
{
	try
	{
		// Do nothing if a parent step has not been set.
		if(m_stepDefinition == null || m_parametersAddRemovePanel == null)
		{
			return;
		}

		// Process text area document events.
		if(event.getDocument() == m_descriptionTextArea.getDocument())
		{
			//Get the selected parameter.
			String paramName = m_parametersAddRemovePanel.getSelectedParameterName();
			// Only a single selected parameter name is used here, so a description edit changes
			// one definition, unlike a mode change, which applies to every selected name.
			if(paramName != null)
			{
				//Set the selected parameter description.
				VWParameterDefinition paramDef = m_stepDefinition.getParameterDefinition(paramName);
				if(paramDef != null)
				{
					// Set the parameter description.
					paramDef.setDescription(m_descriptionTextArea.getText());

					//Set the design object dirty.
					m_authPropertyData.setDirty();
				}
			}
		}
	}
	catch(Exception e)
	{
		//Log exception.
		VWDebug.logException(e);
	}
}
}
