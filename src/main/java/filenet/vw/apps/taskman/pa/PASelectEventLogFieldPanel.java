package filenet.vw.apps.taskman.pa;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.apps.taskman.pa.peconnection.PEExposedLogField;
import filenet.vw.apps.taskman.pa.peconnection.PEExposedLogFields;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardControl;
import filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

// <summary>
/// Panel for selecting a Process Engine event log field.
// </summary>
public class PASelectEventLogFieldPanel  extends JPanel
									implements IVWTaskWizardPanel,
											   IVWTaskWizardControl,
											   KeyListener
{
	//*************************************************************************
	//* Member variables
	//*************************************************************************

	PADataFieldWizard m_wizard = null;
    PADataFieldsNode  m_node = null;
	
	JComboBox   m_fieldCombo = null;
	JTextField  m_uniqueName = null;
	JTextField  m_fieldType = null;
	JCheckBox   m_showSystemFields = null;
	
	/**
	 * This is null, and m_nFieldType is -1, whenever the combo has no selection.
	 */
	String		m_fieldName = null;
	int			m_nFieldType = -1;
	
	PEExposedLogFields m_logFields = null;

	/**
	 * Names longer than this are rejected by performValidation, and default names are truncated to
	 * this length.
	 */
	private static final int MAX_FIELD_NAME_LENGTH = 128;
	
	//*************************************************************************
	//* Constructors
	//*************************************************************************
	
	/***
	// Constructor
	//
	// @param wizard The data field wizard dialog.
	***/
	public PASelectEventLogFieldPanel(PADataFieldWizard wizard) throws Exception
	{
		// The log fields and the wizard must be set before initLayout, because building the combo
		// calls updateFieldCombo, which reads both.
		m_logFields = wizard.getDataFieldsNode().getEventLogFields();

		m_wizard = wizard;
        m_node = wizard.getDataFieldsNode();
        
		initLayout();
	
		// The field-type text and the default unique name are filled only after every control
		// exists.
		updateControlsWithSelectedField();
	}
	
	/***
	// Get Field Name
	//
	// @return The name of the selected field.
	***/
	public String getFieldName()
	{
		return m_fieldName;
	}
	
	/***
	// Get Field Type
	//
	// @return The type of the selected field.
	***/
	public int getFieldType()
	{
		return m_nFieldType;	
	}
	
	/***
	// Get Unique Name
	//
	// @return The unique name given to the field being added.
	***/
	public String getUniqueName()
	{
		// Callers always get the name with surrounding whitespace removed, so a name of only
		// spaces counts as empty.
		return m_uniqueName.getText().trim();
	}
	
	//***************************************************************************
	//* IVWTaskWizardPanel Interface
	//***************************************************************************
	/***
	// Perform Validation
	//
	// @throws Exception
	***/
	public void performValidation() throws Exception 
	{
		String uniqueName = getUniqueName();
		
		// Checks run in a fixed order and stop at the first failure: a field is selected, the name
		// is not empty, the name is unique, it has at most 128 characters, its syntax is valid,
		// and it is not reserved. The uniqueness check is skipped when an existing field keeps its
		// current name, so editing never clashes with the field itself.
		if(m_fieldCombo.getSelectedIndex() == -1) {
			throw new VWException("vw.apps.taskman.pa.PASelectEventLogFieldPanel.PEEventLogFieldNotSelected",
					"A Process Engine event log field must be selected.");
		}
		else if (uniqueName.equals("")) {
			throw new VWException("vw.apps.taskman.pa.PASelectEventLogFieldPanel.UniqueNameMustBeSpecified",
					"A unique name must be specified.");
		}
		else if ((m_wizard.isNewDataField() || !uniqueName.equals(m_wizard.getDataFieldNode().getName())) && 
		         m_node.isNameUnique(uniqueName) == false) {
			throw new VWException("vw.apps.taskman.pa.PASelectEventLogFieldPanel.NameIsNotUnique",
								  "The name \"{0}\" has already been used.  Enter a unique name.",
								  uniqueName);
		}
		else if (uniqueName.length() > MAX_FIELD_NAME_LENGTH) {
			throw new VWException("vw.apps.taskman.pa.PASelectEventLogFieldPanel.UniqueNameToLong",
                                 "The maximun length for a unique name is {0} characters.",
					             new Integer(MAX_FIELD_NAME_LENGTH));
		}
		else {
			boolean bValidName = true;

            // charAt(0) cannot fail here because an empty name was already rejected above.
            // Character.isLetter accepts any Unicode letter, not just ASCII.
            if (!Character.isLetter(uniqueName.charAt(0)))
				bValidName = false;
            else {
    			// Every character must be a letter, a digit or '_'. For example "Cost_2" passes,
    			// while "2Cost" and "Cost-2" fail.
    			for (int nCharIdx = 0; nCharIdx < uniqueName.length(); nCharIdx++) {
    				if (!Character.isLetterOrDigit(uniqueName.charAt(nCharIdx)) && (uniqueName.charAt(nCharIdx) != '_')) {
    					bValidName = false;
    				}
    			}	
            }
            
            // The reserved-word check runs only after the syntax check passes, and it ignores
            // case, so "queue" is rejected just like "Queue".
            if (!bValidName)
                throw new VWException("vw.apps.taskman.pa.PASelectEventLogFieldPanel.InvalidUniqueNameSyntax",
                        "The unique name must begin with a letter and contain only letters, numbers, or underscores.");
	        else if (isReservedWord(uniqueName))
    	            throw new VWException("vw.apps.taskman.pa.PASelectEventLogFieldPanel.CannotUseReservedWord",
                                          "The term ''{0}'' is reserved for Case Analyzer internal use and cannot be used as the unique name of a data field.",
                                          uniqueName);
		}
	}
    
    /***
    // Get Instructions
    //
    // @return The instructions for this panel.
    ***/
    public String getInstructions()
    {
    	return VWResource.SelectProcessEngineField;
    }
    
    /***
    // Get Help Path
    //
    // @return The path to this panel's context-sensitive help.
    ***/
    public String getHelpPath()
    {
    	return VWHelp.Help_Process_TaskManager + "pa_data_fields.htm";
    }

	/***
	// Refresh the panel.
	***/
	public void refresh()
	{}

	/***
	// Allow button to be enabled.
	//
	// @param The button for which the state is checked.
	//
	// @return true/false.
	***/
	public boolean allowButtonToBeEnabled(int button) 
	{
		boolean bIsEnabled = true;

		// Only button index 1 depends on this panel. It stays disabled while the trimmed unique
		// name is empty, and every other button is always allowed.
		if (button == 1)
			if (getUniqueName().length() <= 0)
				bIsEnabled = false;

		return bIsEnabled;
	}

	/***
	// Key released
	//
	// @param e The event.
	***/
	@Override
	public void keyReleased(KeyEvent e) {
		// The button state is re-evaluated after each keystroke so that allowButtonToBeEnabled
		// tracks the text as it is typed.
		if(m_wizard != null) { 
			m_wizard.updateButtonState();
		}
	}
	
	/***
	// Key pressed
	//
	// @param e The event.
	***/
	@Override
	public void keyPressed(KeyEvent e) {
		// Ignore event...
	}

	/***
	// Key typed
	//
	// @param e The event.
	***/
	@Override
	public void keyTyped(KeyEvent e) {
		// Ignore event...
	}
	
	//*************************************************************************
	//* Private Methods
	//*************************************************************************
	
	/***
	// Initialize Layout
	***/
	private void initLayout()
	{
		setLayout(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		// gridy starts at RELATIVE (-1), so this increment places the first row at 0.
		c.gridy++;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.insets = new Insets(0,0,0,0);
		// The field panel must be built before the unique-name panel, because the latter sizes a
		// strut from m_showSystemFields.
		add(getPEFieldPanel(), c);
		
		c.gridx = 0;
		c.gridy++;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(20,0,0,0);
		add(getUniqueNamePanel(), c);
	}
	
	/***
	// Get Process Engine Field Panel
	//
	// @return The PE field panel.
	***/
	private JPanel getPEFieldPanel()
	{
		VWToolbarBorder borderPanel = new VWToolbarBorder(VWResource.ProcessEngineEventLogField, 0);
		JPanel panel = borderPanel.getClientPanel();
		panel.setLayout(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.fill = GridBagConstraints.BOTH;
		
	   // Determine include system fields from
	   // 1. the setting on the dialog for previous new fields and 
	   // 2. if editing a field there can be only one choice.
	   boolean defaultIncludeSystemFields =
	                     m_wizard.getDataFieldsNode().getShowSystemFields();
	  
		// When an existing field is being edited and its name begins with "F_", system fields are
		// forced on, whatever the stored preference says.
		if( !m_wizard.isNewDataField() &&
			m_wizard.getDataFieldNode().getFieldName().startsWith("F_") )
	      defaultIncludeSystemFields = true;

      c.gridx = 0;
		c.gridy++;
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets = new Insets(10,10,0,10);
		panel.add(new JLabel(VWResource.Label.toString(VWResource.Field)), c);
		
		m_fieldCombo = new JComboBox();
		m_fieldCombo.setRenderer(new PADataFieldListCellRenderer());
		// The combo is filled before its listener is attached and before m_fieldType and
		// m_uniqueName exist. The constructor syncs those controls afterwards.
		updateFieldCombo(defaultIncludeSystemFields);
		m_fieldCombo.addItemListener(new ItemListener() {		
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED) {
				}
				updateControlsWithSelectedField();
			}
		});
		c.gridx = 1;
		c.gridwidth = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.insets = new Insets(10,0,0,20);
		panel.add(m_fieldCombo, c);
		
		m_showSystemFields = new JCheckBox(VWResource.ShowSystemFields, true);
		m_showSystemFields.setSelected(defaultIncludeSystemFields);
		m_showSystemFields.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// Refilling the combo replaces its selection, so the dependent controls are
				// updated again from the new selection.
				updateFieldCombo(m_showSystemFields.isSelected());
				updateControlsWithSelectedField();
				// Update the state of the preference on the node; new fields reset the dialog to it.
				m_wizard.getDataFieldsNode().setShowSystemFields(m_showSystemFields.isSelected());
			}
		});
		c.gridx = 2;
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets = new Insets(10,0,0,20);
		panel.add(m_showSystemFields, c);
		
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets = new Insets(10,10,0,10);
		panel.add(new JLabel(VWResource.Label.toString(VWResource.FieldType)), c);
		
		m_fieldType = new JTextField();
		m_fieldType.setEditable(false);
		m_fieldType.setBorder(null);
		c.gridx = 1;
		c.gridwidth = 2;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.insets = new Insets(10,0,0,5);
		panel.add(m_fieldType, c);
		
		return borderPanel;
	}
	
	/***
	// Get Unique Name Panel
	//
	// @return The unique name panel.
	***/
	private JPanel getUniqueNamePanel()
	{
		VWToolbarBorder borderPanel = new VWToolbarBorder(VWResource.ProcessAnalyzerUniqueName, 0);
		JPanel panel = borderPanel.getClientPanel();
		panel.setLayout(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.fill = GridBagConstraints.BOTH;
		
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets = new Insets(10,10,0,10);
		panel.add(new JLabel(VWResource.Label.toString(VWResource.UniqueName)), c);
		
		m_uniqueName = new JTextField();
		m_uniqueName.addKeyListener(this);
		if (!m_wizard.isNewDataField())
			m_uniqueName.setText(m_wizard.getDataFieldNode().getName());
		c.gridx = 1;
		c.gridwidth = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.insets = new Insets(10,0,0,20);
		panel.add(m_uniqueName, c);
		
		c.gridx = 2;
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets = new Insets(10,0,0,20);
		// This strut matches the checkbox width, so the name field's right edge lines up with the
		// combo in the panel above.
		panel.add
		   (javax.swing.Box.createHorizontalStrut((int)m_showSystemFields.getPreferredSize().getWidth()), c);

		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 3;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(0,0,0,0);
		// This filler row takes all the extra vertical space, which keeps the real rows pinned to
		// the top.
		panel.add(javax.swing.Box.createHorizontalStrut(0), c);

		return borderPanel;
	}
	
	/***
	// Update Controls With Selected Field
	***/
	void updateControlsWithSelectedField()
	{
		Object item = m_fieldCombo.getSelectedItem();
		
		if (item != null)
		{
			PEExposedLogField field = (PEExposedLogField)item;
			
			try
			{
				m_fieldName = field.getName();
				m_nFieldType = field.getFieldType();
				m_fieldType.setText(VWFieldType.getLocalizedString(m_nFieldType));
				// The unique name is defaulted from the field only for new data fields. An
				// existing field keeps its saved name.
				if (m_wizard.isNewDataField()) {
					StringBuffer nameBuffer = new StringBuffer(field.getName());
					// A 140-character field name becomes a 128-character default, so it passes the
					// length check.
					if (nameBuffer.length() > MAX_FIELD_NAME_LENGTH) {
						nameBuffer.setLength(MAX_FIELD_NAME_LENGTH);
					}
					m_uniqueName.setText(nameBuffer.toString());
				}
			}
			catch (VWException e) {}
		}
		else
		{
			// With no selection the type is cleared. The unique name is cleared only for new
			// fields.
			m_fieldType.setText("");
			if (m_wizard.isNewDataField())
				m_uniqueName.setText("");
			
			m_fieldName = null;
			m_nFieldType = -1;
		}
		
	}
	
	/***
	// Update Field Combo
	//
	// @param includeSystemFields If true, system fields are included
	//        in the combo list, otherwise they are excluded.
	***/
	void updateFieldCombo(boolean includeSystemFields)
	{
		m_fieldCombo.removeAllItems();
		
		// DefaultComboBoxModel selects the first element of a non-empty array, so a new field
		// starts with the first log field selected. An empty array leaves no selection.
		if (m_wizard.isNewDataField())
			m_fieldCombo.setModel(new DefaultComboBoxModel(m_logFields.getFields(includeSystemFields)));
		else {
			// When editing, only fields of the edited field's type are listed. The edited field is
			// then reselected by name. If it is absent, the model's first element stays selected.
			PEExposedLogField fields[] = m_logFields.getFields(includeSystemFields, m_wizard.getDataFieldNode().getFieldType());
			m_fieldCombo.setModel(new DefaultComboBoxModel(fields));			
			PEExposedLogField field = getField(m_wizard.getDataFieldNode().getFieldName(), fields);
			if(field != null) m_fieldCombo.setSelectedItem(field);
		}
	}
	
	/***
	// Checks whether the word is reserved for internal use.
	// 
	// @param The word to check against.
	//
	// @return True if the word is reserved, otherwise false.
	***/
	private boolean isReservedWord(String word) {
		
		// The comparison ignores case, and it applies to the whole name only. "QueueCount" is
		// allowed.
		if(word.equalsIgnoreCase("Queue")) return true;
		if(word.equalsIgnoreCase("Status")) return true;
		if(word.equalsIgnoreCase("User")) return true;
		if(word.equalsIgnoreCase("Workflow")) return true;
		if(word.equalsIgnoreCase("Time")) return true;
		if(word.equalsIgnoreCase("Incoming")) return true;
		if(word.equalsIgnoreCase("Outgoing")) return true;
		if(word.equalsIgnoreCase("Workload")) return true;
		
		return false;
	}

	/***
	// Helper.
	// 
	// @param String name.
	// @param PEExposedLogField[] The array to search.
	// @return The matching field or null if none found.
	***/
	private PEExposedLogField getField( String name, PEExposedLogField[] fields )
	{
		if(fields == null)
			return null;
		
		for( int i = 0; i < fields.length; i++ ) {
			// The match is exact and case-sensitive, and the first match wins. A null name never
			// matches.
			if( fields[i].getName().equals(name) )
				return fields[i];			
		}

		return null;
	}

	/*************************************************************************
	// Skip This Panel
	//
	// @return True if this panel should be skipped when the next or previous
	//         buttons are pushed, otherwise false.
	*************************************************************************/
	public boolean skipThisPanel() {
		// Skip means will not be added to the Next/Previous stack.
        return !m_wizard.IsSourcePESelected();
	}  
}
