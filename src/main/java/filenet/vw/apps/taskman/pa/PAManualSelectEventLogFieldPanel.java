/*
 * Wizard page where the user types an event log field name, picks its data type from a fixed list
 * and gives the data field a unique name. initLayout builds two bordered sections. Key releases in
 * either text field ask the wizard to refresh its buttons, and allowButtonToBeEnabled requires all
 * three values for button 1. performValidation checks the unique name against the data fields node
 * and the naming rules, throwing a VWException at the first failure. The page is skipped unless
 * the wizard reports a manual source.
 */
package filenet.vw.apps.taskman.pa;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardControl;
import filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

//----------------------------------------------------------------------------------
public class PAManualSelectEventLogFieldPanel extends JPanel implements IVWTaskWizardPanel, IVWTaskWizardControl, KeyListener
{
	/**
	 * Owning wizard; it supplies the data fields node, the new-or-edit mode and the node being
	 * edited, and it receives the button refresh requests.
	 */
	PADataFieldWizard m_wizard = null;
	/**
	 * Node holding the existing data fields; performValidation uses it for the uniqueness check.
	 */
	PADataFieldsNode  m_node = null;
	JTextField        m_fieldEdit = null;
	JComboBox         m_fieldType = null;
	JTextField        m_uniqueName = null;

	/**
	 * Longest unique name that performValidation accepts, so a 129-character name is rejected.
	 */
	private final static int MAX_FIELD_NAME_LENGTH = 128;

	//----------------------------------------------------------------------------------
	public PAManualSelectEventLogFieldPanel (PADataFieldWizard dataFieldWizard) throws Exception
	{
		m_wizard = dataFieldWizard;
		m_node = dataFieldWizard.getDataFieldsNode();
		initLayout();
	}

	//----------------------------------------------------------------------------------
	private void initLayout()
	{
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		// gridy starts at GridBagConstraints.RELATIVE (-1), so this increment puts the field
		// section in row 0 and the next increment puts the name section in row 1.
		c.gridy++;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.insets = new Insets(0, 0, 0, 0);
        add(getPEFieldPanel(), c);
		c.gridx = 0;
		c.gridy++;
		c.weightx = 1.0;
		// Only the name section takes vertical weight, so extra height goes to it and the field
		// section keeps its preferred height at the top.
		c.weighty = 1.0;
		c.insets = new Insets(20, 0, 0, 0);
        add(getUniqueNamePanel(), c);
	}

	//----------------------------------------------------------------------
	private Component getPEFieldPanel()
	{
		VWToolbarBorder borderPanel = new VWToolbarBorder(VWResource.CEPEEventLogField, 0);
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
		c.insets = new Insets(10, 10, 0, 10);
		panel.add(new JLabel(VWResource.Label.toString(VWResource.Field)), c);
		m_fieldEdit = new JTextField();
		m_fieldEdit.addKeyListener(this);
		c.gridx = 1;
		c.gridwidth = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.insets = new Insets(10, 0, 0, 20);
		panel.add(m_fieldEdit, c);
		
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets = new Insets(10, 10, 0, 10);
		panel.add(new JLabel(VWResource.Label.toString(VWResource.FieldType)), c);
		m_fieldType = new JComboBox();
		c.gridx = 1;
		c.gridwidth = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.insets = new Insets(10, 0, 0, 20);
		panel.add(m_fieldType, c);
		// A combo's first added item becomes its selection, so String is preselected; these labels
		// must match the strings that getFieldTypeAsInt tests.
		m_fieldType.addItem("String");
		m_fieldType.addItem("Integer");
		m_fieldType.addItem("Boolean");
		m_fieldType.addItem("Time");
		m_fieldType.addItem("Float");
		m_fieldType.addItem("Guid");

		return borderPanel;
	}

	//----------------------------------------------------------------------------------
	// maps the selected type name to its field type code
	protected int getFieldTypeAsInt()
	{
		String fieldType = m_fieldType.getSelectedItem().toString();
        if (fieldType == null)
            return -1;
        // Each name maps to a distinct power of two, for example Float gives 8 and Guid gives 512;
        // an empty name counts as String (2), and any unknown name gives -1.
        if (fieldType.equals("Integer"))
            return 1;
        else if (fieldType.equals("String") || fieldType.equals(""))
            return 2;
        else if (fieldType.equals("Boolean"))
            return 4;
        else if (fieldType.equals("Float"))
            return 8;
        else if (fieldType.equals("Time"))
            return 16;
        else if (fieldType.equals("Guid"))
            return 512;
        return -1;
	}
	
	//----------------------------------------------------------------------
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
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets = new Insets(10, 10, 0, 10);
		panel.add(new JLabel(VWResource.Label.toString(VWResource.UniqueName)), c);
		m_uniqueName = new JTextField();
		// This field and m_fieldEdit refresh the wizard buttons as keys are released; see keyReleased.
		m_uniqueName.addKeyListener(this);
		c.gridx = 1;
		c.gridwidth = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.insets = new Insets(10, 0, 0, 20);
		panel.add(m_uniqueName, c);

		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 3;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(0, 0, 0, 0);
		// A zero-width strut spans the row with full weight and takes the spare space, so the
		// label and field stay at the top left.
		panel.add(Box.createHorizontalStrut(0), c);

		return borderPanel;
	}
	
	//----------------------------------------------------------------------------------
	public String getHelpPath()
	{
		return VWHelp.Help_Process_TaskManager + "pa_data_fields.htm";
	}

	//----------------------------------------------------------------------------------
	public String getInstructions()
	{
		return VWResource.SelectManualField;
	}

	//----------------------------------------------------------------------------------
	public void performValidation() throws Exception
	{
		// The name is trimmed, so leading and trailing spaces count neither toward the length
		// limit nor against the syntax check.
		String uniqueName = getUniqueName();
		// check that the name is not blank
		if (uniqueName.equals("")){
			throw new VWException("vw.apps.taskman.pa.PASelectEventLogFieldPanel.UniqueNameMustBeSpecified",
                "A unique name must be specified.");
		}
		// check that the name is unique
		if (!(!m_wizard.isNewDataField() && uniqueName.equals(m_wizard.getDataFieldNode().getName())) &&
			!m_node.isNameUnique(uniqueName))
		{
			// Reached only for a new field, or for an edited field whose name was changed, when
			// isNameUnique rejects the name; an existing field that keeps its own name skips the
			// uniqueness test.
			throw new VWException("vw.apps.taskman.pa.PASelectEventLogFieldPanel.NameIsNotUnique",
				"The name \"{0}\" has already been used.  Enter a unique name.", uniqueName);
		}
		// check that the name is not too long
		else if (uniqueName.length() > MAX_FIELD_NAME_LENGTH)
		{
			throw new VWException("vw.apps.taskman.pa.PASelectEventLogFieldPanel.UniqueNameToLong",
				"The maximun length for a unique name is {0} characters.", new Integer(MAX_FIELD_NAME_LENGTH));
		}
		// check that the name begins with a letter and contains only letters, digits, and underscore characters
		boolean bValidName = true;
		// charAt(0) cannot fail here because the blank check has already rejected an empty name;
		// for example 'Cost_2' passes, while '2Cost' and 'Cost-2' fail.
		if (!Character.isLetter(uniqueName.charAt(0))) 
		{
			bValidName = false;
		}
		else 
		{
			// The loop does not stop at the first bad character; it only clears the flag and
			// finishes the scan.
			for (int i=0; i<uniqueName.length(); i++) 
			{
				if (!(Character.isLetterOrDigit(uniqueName.charAt(i)) || uniqueName.charAt(i) == '_'))
					bValidName = false;
			}
		}
		if (!bValidName) 
		{
		    throw new VWException("vw.apps.taskman.pa.PASelectEventLogFieldPanel.InvalidUniqueNameSyntax",
                "The unique name must begin with a letter and contain only letters, numbers, or underscores.");
		}

		// check that name is not a reserved word
		if (isReservedWord(uniqueName))
		{
			// The reserved-word test runs last, so the name has already passed the syntax rules;
			// the match ignores case, so 'status' is rejected just like 'Status'.
			throw new VWException("vw.apps.taskman.pa.PASelectEventLogFieldPanel.CannotUseReservedWord",
				"The term ''{0}'' is reserved for Case Analyzer internal use and cannot be used as the unique name of a data field.", uniqueName );
		}
	}

	//  ----------------------------------------------------------------------------------
	public void refresh()
	{
	}

	//----------------------------------------------------------------------------------
	public boolean allowButtonToBeEnabled(int button)
	{
		// button 1 requires a unique name, field name and field type
		if (button == 1) {
			// The two text values are trimmed, so whitespace-only input keeps button 1 disabled;
			// the type is the raw combo text.
			return getUniqueName().length() > 0 &&
				getFieldName().length() > 0 && getFieldType().length() > 0;
		}
		else {
			return true;
		}
	}

	public String getFieldName()
	{
		return m_fieldEdit.getText().trim();
	}

	public String getFieldType()
	{
		return m_fieldType.getSelectedItem().toString();
	}

	public String getUniqueName()
	{
		return m_uniqueName.getText().trim();
	}

  //----------------------------------------------------------------------------------
	// KeyListener methods

	public void keyPressed(KeyEvent e) {
	}

	/**
	 * Runs for every released key, including non-editing keys such as the arrows, so the button
	 * state follows the current text after each keystroke.
	 */
	public void keyReleased(KeyEvent e) {

		// make sure name field updates the Finish/Next buttons when user enters character in unique name field
		if (m_wizard != null)
			m_wizard.updateButtonState();
	}

	public void keyTyped(KeyEvent e) {
	}

	public boolean skipThisPanel()
	{
		// The page is shown only when the wizard reports that the manual source was chosen.
		return !m_wizard.IsSourceManualSelected();
	}

	// ----------------------------------------------------------------------------------
	// words reserved for Case Analyzer internal use
	private boolean isReservedWord(String word)
	{
		// There are eight fixed names, compared as whole words, so a string that only contains one
		// of them, such as 'UserName', is not reserved.
		if (word.equalsIgnoreCase("Queue"))
			return true;
		if (word.equalsIgnoreCase("Status"))
			return true;
		if (word.equalsIgnoreCase("User"))
			return true;
		if (word.equalsIgnoreCase("Workflow"))
			return true;
		if (word.equalsIgnoreCase("Time"))
			return true;
		if (word.equalsIgnoreCase("Incoming"))
			return true;
		if (word.equalsIgnoreCase("Outgoing"))
			return true;
		if (word.equalsIgnoreCase("Workload"))
			return true;
		return false;
	}
}
