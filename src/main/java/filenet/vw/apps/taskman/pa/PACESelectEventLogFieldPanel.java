package filenet.vw.apps.taskman.pa;

import com.filenet.api.collection.PropertyDescriptionList;
import com.filenet.api.constants.Cardinality;
import com.filenet.api.constants.TypeID;
import com.filenet.api.core.Connection;
import com.filenet.api.core.Domain;
import com.filenet.api.core.Factory;
import com.filenet.api.core.ObjectStore;
import com.filenet.api.meta.ClassDescription;
import com.filenet.api.meta.PropertyDescription;
import com.filenet.api.util.UserContext;

import filenet.pa.sql.ExposedField;
import filenet.pa.util.PAException;
import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.apps.taskman.toolkit.VWTaskJComboBox;
import filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardControl;
import filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.security.auth.Subject;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for selecting a Content Engine Log field name and data type to be used in the 
 * creation of a new PA Data Field node.
 */
public class PACESelectEventLogFieldPanel extends JPanel implements IVWTaskWizardPanel, IVWTaskWizardControl, KeyListener
{
	PADataFieldWizard		m_wizard = null;
	PADataFieldsNode		m_node = null;
	
	JComboBox				m_fieldCombo = null;
	JTextField				m_uniqueName = null;
	JTextField				m_fieldType = null;
	JTextField				m_region = null;
	JCheckBox 				m_showSystemFields = null;
	
	String					m_fieldName = null;
	int						m_nFieldType = -1;
	HashMap<String, CEExposedLogField> m_fields = null;
	HashMap<String, Boolean> m_installedByAddon = null;
	Boolean 				m_bfirstTimeSetUinqueName = true;
	
	//Maximum length of the Unique Name and Field Name
	private static final int MAX_FIELD_NAME_LENGTH = 128;
	
	/**
	 * One selectable Content Engine event property offered in the field combo, keyed in m_fields
	 * by SymbolicName. For the case identifier property, SymbolicName holds the display label
	 * VWResource.CaseIdentifier instead of the property name.
	 */
	private class CEExposedLogField 
	{
		String SymbolicName;
		String DisplayName;
		String Type;
		
		public String getName() 
		{
			return SymbolicName;
		}
		
		/**
		 * Maps the type label set by getCustomFields to the numeric field type shown and returned
		 * by getFieldType of the panel. An empty label counts as String, and a null or unknown
		 * label gives -1.
		 */
		public int getFieldType()
		{
			if (Type == null)
			{
				return -1;
			}
			else if (Type.equals("Int"))
			{
				return 1;
			}
			else if (Type.equals("String") || Type.equals("")) 
			{
				return 2;
			}
			else if (Type.equals("Boolean"))
			{
				return 4;
			}
			else if (Type.equals("Float"))
			{
				return 8;
			}
			else if (Type.equals("Time"))
			{
				return 16;
			}
			else if (Type.equals("Guid"))
			{
				return 512;
			}
			
			return -1;
		}
	}
	/**
	 * Constructs the panel.
	 *  
	 * @param wizard
	 * @throws Exception
	 */
	public PACESelectEventLogFieldPanel(PADataFieldWizard wizard) throws Exception
	{
		m_wizard = wizard;
		
		// Properties in this set are never listed, even when system fields are shown, because
		// getCustomFields skips any symbolic name found here.
		m_installedByAddon = new HashMap<String, Boolean>();
		m_installedByAddon.put("CmAcmCommentText",   true);
		m_installedByAddon.put("CmAcmObjectName",  true);
		m_installedByAddon.put("CmAcmObjectState",  true);
		m_installedByAddon.put("CmAcmStepName",  true);
		m_installedByAddon.put("CmAcmCaseFolder",  true);
		m_installedByAddon.put("CmAcmDisabledState",  true);
		// Save data field node
		m_node = wizard.getDataFieldsNode();
		
		// Initialize the GUI panel
		initLayout();
		
		// Update the controls
		updateControlsWithSelectedField();
	}
	
	/**
	 * Turns on the show-system-fields box when the edited node is the case identifier or when no
	 * custom field exists. Because && binds tighter than ||, updateFieldCombo only runs when the
	 * first test is false.
	 */
	public void initializeFields() throws Exception
	{
		// Update combo boxes with values
		if ((m_wizard.getDataFieldNode() != null) &&
				("CmAcmCaseIdentifier".compareToIgnoreCase(m_wizard.getDataFieldNode().getFieldName()) == 0) ||
				 (! updateFieldCombo(false)))
		{
			// No field exposed yet show Case Identifier
			m_showSystemFields.setSelected(true);
		}
	}
	
	public void performValidation() throws Exception
	{
		// A null m_fieldName, left when the combo is empty, counts as a field name of
		// length 0.
		String uniqueName = m_uniqueName.getText();
		int unlen =  uniqueName.length();
		int fnlen = (m_fieldName == null) ? 0 : m_fieldName.length();
		if ((unlen == 0) 
				|| (unlen > MAX_FIELD_NAME_LENGTH)
				|| (fnlen == 0) 
				|| (fnlen > MAX_FIELD_NAME_LENGTH))
	    {
	    	throw new PAException("pa.publisher.udf.UDFAdmin.ValidateUDFException",
								  "The length of Unique Name and Field Name should not exceed 128 characters.");
	    }
		else
		// If editing an existing data field linked to an existing unique name we allow the node 
		// to get validated as the name is unique, but not in relation to other data fields 
		if (((m_wizard.isNewDataField() == false) 
			&& uniqueName.equals(m_wizard.getDataFieldNode().getName())) 
			|| m_node.isNameUnique(uniqueName)) 
		{
			// Make sure the name only contains valid characters (alphabets, digits, or underscore)
			// and it needs to begin with an alphabet
			boolean bValidName = true;
			// unlen is at least 1 here, so charAt(0) cannot go out of range.
			if (Character.isLetter(uniqueName.charAt(0)) == false)
			{
				bValidName = false;
			}
			else
			{
				for (int i = 0; i < uniqueName.length(); i++)
				{
					if ((Character.isLetterOrDigit(uniqueName.charAt(i)) == false) 
						&& (uniqueName.charAt(i) != '_'))
					{
						bValidName = false;
					}
				}
			}
			if (bValidName == false)
			{
				throw new VWException("vw.apps.taskman.pa.PASelectEventLogFieldPanel.InvalidUniqueNameSyntax",
						  "The unique name must begin with a letter and contain only letters, numbers, or underscores.");
			}
			if (isReservedWord(uniqueName))
			{
				throw new VWException("vw.apps.taskman.pa.PASelectEventLogFieldPanel.CannotUseReservedWord", 
						  "The term ''{0}'' is reserved for Case Analyzer internal use and cannot be used as the unique name of a data field.", uniqueName);
			}
		}
		else
		{
			throw new VWException("vw.apps.taskman.pa.PASelectEventLogFieldPanel.NameIsNotUnique", 
								  "The name \"{0}\" has already been used.  Enter a unique name.", uniqueName);
		}
	}

	public void refresh()
	{
	}
	
	public String getHelpPath()
	{
		return VWHelp.Help_Process_TaskManager + "pa_data_fields.htm";
	}
	
	public String getInstructions()
	{
		return VWResource.SelectManualField;
	}

	public boolean skipThisPanel()
	{
		return ! m_wizard.IsSourceCESelected();
	}
	
	public boolean allowButtonToBeEnabled(int button)
	{
		// Button 1 stays disabled until the trimmed unique name is non-empty; keyReleased asks the
		// wizard to re-check this on each key.
		if (button == 1)
		{
			return getUniqueName().length() > 0;
		}
		
		return true;
	}
	
	public String getFieldName()
	{
		// Case Identifier string needs to be stored in Exposed Field List as 
		// the property symbolic name rather than display name (Case Identifier and Status)
		if (m_fieldName == VWResource.CaseIdentifier)
		{
			return "CmAcmCaseIdentifier";
		}
		
		return m_fieldName;
	}
	
	public int getFieldType()
	{
		return m_nFieldType;
	}
	
	public String getUniqueName()
	{
		return m_uniqueName.getText().trim();
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent e) 
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent e) 
	{
		if (m_wizard != null) m_wizard.updateButtonState();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent e) 
	{
	}

	/**
	 * Rebuilds the combo from the custom properties of four event classes, connecting with the PA
	 * node's service credentials. It returns true if at least one field was listed. When editing,
	 * only fields whose type matches the node's type are kept.
	 */
	protected boolean updateFieldCombo(boolean showSystemFields) throws Exception 
	{
		boolean fieldsPresent = false;
		
		// Remove previous items in the combo box
		m_fieldCombo.removeAllItems();
		
		String origFieldType = null;
		if (m_wizard.isNewDataField() == false)
		{
			origFieldType = ExposedField.Type.valueOf(m_wizard.getDataFieldNode().getFieldType()).getName();
		}
	   
	    String ceURL = m_node.getPANode().getContentEngineURL();
	    String user = m_node.getPANode().getServiceUsername();
	    String password =  m_node.getPANode().getServicePassword();
	    String OsName = m_node.getPANode().getObjectStore();
	    Connection con = Factory.Connection.getConnection(ceURL);
	    Subject subject = UserContext.createSubject(con, user, password, "FileNetP8WSI");
	    UserContext uc = UserContext.get();
	    // The subject is pushed onto the thread's UserContext and never popped in this method, so
	    // each call leaves another subject on the stack.
	    uc.pushSubject(subject);
	    Domain dom = Factory.Domain.fetchInstance(con, null, null);        
	    ObjectStore os = Factory.ObjectStore.fetchInstance(dom,OsName, null);
	    ClassDescription cd;
	    
	    // One map is shared across all four classes, so a symbolic name found in several classes
	    // is listed once and the later class's entry wins.
	    m_fields = new HashMap<String, CEExposedLogField>();
	    cd = Factory.ClassDescription.fetchInstance(os, "UpdateEvent", null);
	    getCustomFields(cd, m_fields, showSystemFields, origFieldType);
	    
	    cd = Factory.ClassDescription.fetchInstance(os, "DeletionEvent", null);
	    getCustomFields(cd, m_fields, showSystemFields, origFieldType);
	    
	    cd = Factory.ClassDescription.fetchInstance(os, "CreationEvent", null);
	    getCustomFields(cd, m_fields, showSystemFields, origFieldType);
	    
	    cd = Factory.ClassDescription.fetchInstance(os, "ObjectChangeEvent", null);
	    getCustomFields(cd, m_fields, showSystemFields, origFieldType);
	    
	    // Walk through the list and populate the combo box
		if (m_fields.isEmpty() != true)
		{
			Set<String> keySet = m_fields.keySet();
			Iterator<String> it = keySet.iterator();
			
			while (it.hasNext())
			{
				String name = it.next();
				
				// Add item to the combo box
				m_fieldCombo.addItem(name);
				
				// At least one user-defined field is available
				fieldsPresent = true;
			}
		}
		
		// Select the field to reflect the data field node
		if (m_wizard.isNewDataField() == false)
		{
			// The case identifier is stored under its display label, so a node saved as
			// CmAcmCaseIdentifier is found through the second branch.
			if (m_fields.containsKey(m_wizard.getDataFieldNode().getFieldName()))
			{
				m_fieldCombo.setSelectedItem(m_wizard.getDataFieldNode().getFieldName());
			}
			else if ("CmAcmCaseIdentifier".compareToIgnoreCase(m_wizard.getDataFieldNode().getFieldName()) == 0)
			{
				m_fieldCombo.setSelectedItem(VWResource.CaseIdentifier);
			}
			// The unique name is loaded from the node only once, so toggling system fields does
			// not overwrite what the user typed.
			if (m_bfirstTimeSetUinqueName)
			{
				m_uniqueName.setText(m_wizard.getDataFieldNode().getName());
				m_bfirstTimeSetUinqueName = false;
			}
		}
		
		return fieldsPresent;
	}
	
	/**
	 * Adds to props each single-valued, selectable, non-object property of cd that is neither
	 * system-generated nor system-owned and has one of the supported data types. It then removes
	 * names also defined on the superclass, which can drop entries added by earlier classes.
	 */
	private void getCustomFields(ClassDescription cd, 
			                     HashMap<String, CEExposedLogField> props, 
			                     boolean showSystemFields, 
			                     String origFieldType)
	{
		PropertyDescriptionList pdlist = cd.get_PropertyDescriptions();
		Iterator it = pdlist.iterator();
		while (it.hasNext())
		{
			PropertyDescription pd = (PropertyDescription) it.next();
			
			if (pd.get_IsSelectable() && (pd.get_Cardinality() == Cardinality.SINGLE) &&
					pd.get_DataType() != TypeID.OBJECT)
			{
				if (pd.get_IsSystemGenerated() || pd.get_IsSystemOwned()) continue;
				if (m_installedByAddon.containsKey(pd.get_SymbolicName())) continue;
				CEExposedLogField el = new CEExposedLogField();
				
				el.SymbolicName = pd.get_SymbolicName();
				el.DisplayName = pd.get_DisplayName();
				
				// These TypeID values are mapped to the labels that CEExposedLogField.getFieldType
				// understands; any other type is skipped by the continue.
				switch (pd.get_DataType().getValue()) 
				{
				case 2:
					el.Type = "Boolean";
					break;

				case 3:
					el.Type = "Time";
					break;

				case 4:
					el.Type = "Float";
					break;

				case 5:
					el.Type = "Guid";
					break;

				case 6:
					el.Type = "Int";
					break;

				case 8:
					el.Type = "String";
					break;

				default:
					continue;
				}
				
				// Case Identifier label needs to be set to Case Identifier and Status 
				// rather than CmAcmCaseIdentifier
				if (el.SymbolicName.compareToIgnoreCase("CmAcmCaseIdentifier") == 0)
				{
					// The case identifier is only offered when system fields are shown.
					if (!showSystemFields) continue;
					el.SymbolicName = VWResource.CaseIdentifier;
				}
				
				// When editing, a field may only be swapped for one of the same type, because
				// origFieldType comes from the node's existing type.
				if ((origFieldType != null) && 
					(el.Type.compareToIgnoreCase(origFieldType) != 0) ) continue;
				props.put(el.SymbolicName, el); 
			}
		}
		//remove duplicate or the property in parent event class.
		pdlist = cd.get_SuperclassDescription().get_PropertyDescriptions();
		it = pdlist.iterator();
		while (it.hasNext())
		{
			PropertyDescription pd = (PropertyDescription) it.next();
			if (props.containsKey(pd.get_SymbolicName()))
			{
				props.remove(pd.get_SymbolicName());
			}
		}
	}
	
	/**
	 * Initialize the layout for this panel.
	 */
	private void initLayout()
	{
		setLayout(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		// A new GridBagConstraints starts with gridy RELATIVE, which is -1, so ++ makes the first
		// row 0.
		c.gridy++;
		c.weightx = 1d;
		c.weighty = 0d;
		c.insets = new Insets(0, 0, 0, 0);
		
		add(getPEFieldPanel(), c);
		
		c.gridx = 0;
		c.gridy++;
		c.weightx = 1d;
		c.weighty = 1d;
		c.insets = new Insets(20, 0, 0, 0);
		
		add(getUniqueNamePanel(), c);
	}
	
	/**
	 * Constructs the client panel for the Selection of Exposed Field Panel
	 *
	 * @return The client panel for the Selection of Exposed Field Panel
	 */
	private Component getPEFieldPanel()
	{
		VWToolbarBorder borderPanel = new VWToolbarBorder(VWResource.ContentEngineEventLogField, 0);
		
		JPanel panel = borderPanel.getClientPanel();
		
		panel.setLayout(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 1;
		c.weightx = 0d;
		c.weighty = 0d;
		c.insets = new Insets(10, 10, 0, 10);
		
		panel.add(new JLabel(VWResource.Label.toString(VWResource.Field)), c);
		
		m_fieldCombo = new VWTaskJComboBox(new Vector());
		VWTaskUtil.updateComponentOrientation(m_fieldCombo);

		m_fieldCombo.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// The handler runs for both SELECTED and DESELECTED events, so the controls are
				// refreshed twice for each change of selection.
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
				}
				updateControlsWithSelectedField();
			}
		});
		
		c.gridx = 1;
		c.gridwidth = 1;
		c.weightx = 1d;
		c.weighty = 0d;
		c.insets = new Insets(10, 0, 0, 20);
		
		panel.add(m_fieldCombo, c);
		
		m_showSystemFields = new JCheckBox(VWResource.ShowSystemFields, true);
		// It starts unchecked; initializeFields may check it, and that triggers the listener below
		// and reloads the combo.
		m_showSystemFields.setSelected(false);
		m_showSystemFields.addItemListener(new ItemListener()
			   {
				   public void itemStateChanged(ItemEvent e)
					{
						try 
						{
							// Update the field combo boxes with field info according to the show system field flag
							updateFieldCombo(m_showSystemFields.isSelected());
							updateControlsWithSelectedField();

							// Display the show system field option in the node tree
							m_wizard.getDataFieldsNode().setShowSystemFields(m_showSystemFields.isSelected());
				        } 
						catch (Exception ex) 
						{
							VWTaskCore.getInstance().displayError(ex, false);  
						}
					}
			   }
		);
		
		c.gridx = 2;
		c.gridwidth = 1;
		c.weightx = 0d;
		c.weighty = 0d;
		c.insets = new Insets(10, 0, 0, 20);
		
		panel.add(m_showSystemFields, c);
		
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 1;
		c.weightx = 0d;
		c.weighty = 0d;
		c.insets = new Insets(10, 10, 0, 10);
		
		panel.add(new JLabel(VWResource.Label.toString(VWResource.FieldType)), c);
		
		m_fieldType = new JTextField();
		m_fieldType.setEditable(false);
		m_fieldType.setBorder(null);
		
		c.gridx = 1;
		c.gridwidth = 2;
		c.weightx = 1d;
		c.weighty = 0d;
		c.insets = new Insets(10, 0, 0, 5);
		
		panel.add(m_fieldType, c);
		
		return borderPanel;
	}
	
	/**
	 * Constructs the client panel for the Unique Name Panel
	 *
	 * @return The client panel for the Unique Name Panel
	 */
	private Component getUniqueNamePanel()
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
		c.weightx = 0d;
		c.weighty = 0d;
		c.insets = new Insets(10, 10, 0, 10);
		
		panel.add(new JLabel(VWResource.Label.toString(VWResource.UniqueName)), c);
		
		m_uniqueName = new JTextField();
		m_uniqueName.addKeyListener(this);
		
		if (m_wizard.isNewDataField() == false)
		{
			m_uniqueName.setText(m_wizard.getDataFieldNode().getName());
		}
		
		c.gridx = 1;
		c.gridwidth = 1;
		c.weightx = 1d;
		c.weighty = 0d;
		c.insets = new Insets(10, 0, 0, 20);
		
		panel.add(m_uniqueName, c);
		
	    c.gridx = 2;
	    c.gridwidth = 1;
	    c.weightx = 0d;
	    c.weighty = 0d;
	    c.insets = new Insets(10, 0, 0, 20);
	    
	    // A blank strut as wide as the checkbox keeps the unique name field the same width as the
	    // combo above it.
	    panel.add(Box.createHorizontalStrut((int) m_showSystemFields.getPreferredSize().getWidth()), c);
		
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 3;
		c.weightx = 1d;
		c.weighty = 1d;
		c.insets = new Insets(0, 0, 0, 0);
		
		panel.add(Box.createHorizontalStrut(0), c);
		
		return borderPanel;
	}
	/**
	 * Copies the selected field's name and type into the panel state. For a new field it also
	 * fills the unique name, turning the display label back into CmAcmCaseIdentifier and cutting
	 * it to 128 characters; for example, a 130-character name keeps its first 128.
	 */
	private void updateControlsWithSelectedField()
	{
		Object item = m_fieldCombo.getSelectedItem();
		
		if (item != null)
		{
			String name = (String) item;
			// field can be null if the combo holds an item missing from m_fields, and the
			// NullPointerException would not be caught by the VWException handler.
			CEExposedLogField field = (CEExposedLogField) m_fields.get(name);
			
			try
			{
				m_fieldName = field.getName();
				m_nFieldType= field.getFieldType();

				// Get field type string and update the controls	
				m_fieldType.setText(VWFieldType.getLocalizedString(m_nFieldType));
				if (m_wizard.isNewDataField())
				{
					StringBuffer nameBuffer;	
					
					// Case "Identifier" label needs to be set to Case Identifier and Status 
					// rather than CmAcmCaseIdentifier
					if (field.getName().compareToIgnoreCase(VWResource.CaseIdentifier) == 0)
					{
						nameBuffer = new StringBuffer("CmAcmCaseIdentifier");
					}	
					else
					{
						nameBuffer = new StringBuffer(field.getName());
					}

					//Set Field Name string to a maximum of 128 characters before it is loaded to Unique Name
					//Unique Name is set here for the very first time
					if (nameBuffer.length() > MAX_FIELD_NAME_LENGTH)
					{
						nameBuffer.setLength(MAX_FIELD_NAME_LENGTH);
					}
					m_uniqueName.setText(nameBuffer.toString());
				}
			}
			catch (VWException e)
			{
				// Do nothing
			}
		}
		else
		{
			m_fieldType.setText("");
			if (m_wizard.isNewDataField())
			{
				m_uniqueName.setText("");
			}
			m_fieldName = null;
			m_nFieldType= -1;	
		}
	}
	
	/**
	 * These names, compared case-insensitively, are refused as unique names.
	 */
	private boolean isReservedWord(String word)
	{
		if (word.equalsIgnoreCase("Queue"))
		{
			return true;
		}
		else if (word.equalsIgnoreCase("Status"))
		{
			return true;
		}
		else if (word.equalsIgnoreCase("User"))
		{
			return true;
		}
		else if (word.equalsIgnoreCase("Workflow"))
		{
			return true;
		}
		else if (word.equalsIgnoreCase("Time"))
		{
			return true;
		}
		else if (word.equalsIgnoreCase("Incoming"))
		{
			return true;
		}
		else if (word.equalsIgnoreCase("Outgoing"))
		{
			return true;
		}
		else if (word.equalsIgnoreCase("Workload"))
		{
			return true;
		}
		
		return false;
	}
}
