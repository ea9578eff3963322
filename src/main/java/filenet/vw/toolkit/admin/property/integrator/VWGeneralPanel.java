/*
 * Builds a form with a queue-name field, a fixed queue-type label and a wrapping description area,
 * filled from the adaptor's queue definition when it has one. The constructor reads the definition
 * and lays out the controls in one pass. getName and getDescription then read the live text of the
 * two fields, and checkForErrors rejects an empty name. After releaseResources both fields are
 * null, so the getters return null and checkForErrors throws.
 */
package filenet.vw.toolkit.admin.property.integrator;

import filenet.vw.api.VWException;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Panel showing the general queue settings (name, type and description) of a component.
 *  
 */
public class VWGeneralPanel extends javax.swing.JPanel implements IVWPanelInterface {
	/**
	 * Set in createControls. It stays null if the queue definition could not be read or the layout
	 * failed, and is null again after releaseResources.
	 */
	private JTextField m_nameTextField = null;
	private JTextArea m_descriptionTextArea = null;

	/**
	 * Creates the panel for the given adaptor info.
	 */
	public VWGeneralPanel(VWAdaptorInfo adaptorInfo) {
		super();
		initialize(adaptorInfo);
	}

	/**
	 * Returns the area's current text, including user edits, rather than the value first loaded
	 * from the queue definition.
	 */
	public String getDescription() {
		if (m_descriptionTextArea != null) {
			return m_descriptionTextArea.getText();
		}

		return null;
	}

	/**
	 * Overrides the component name with the name field's text, so any caller asking this panel for
	 * its name gets the queue name. It returns null before the controls exist or after release.
	 */
	@Override
	public String getName() {
		if (m_nameTextField != null) {
			return m_nameTextField.getText();
		}

		return null;
	}

	/**
	 * Release any resources held by the UI components.
	 */
	public void releaseResources() {
		if (m_nameTextField != null) {
			m_nameTextField.removeAll();
			m_nameTextField = null;
		}

		if (m_descriptionTextArea != null) {
			m_descriptionTextArea.removeAll();
			m_descriptionTextArea = null;
		}
	}

	public void checkForErrors() throws Exception {
		// Invalid Name
		String name = getName();

		// Only emptiness is checked, so a name made of spaces passes. A null name (no field) or an
		// empty field fails with the resource key and its default message.
		if (name == null || name.length() < 1) {
			throw new VWException("vw.toolkit.admin.property.integrator.VWGeneralPanel.invalidName", "You must specify a valid name.");
		}
	}

	public String getInstructions() {
		return VWResource.DefineANewComponent;
	}

	public JComponent getInitialFocusComponent() {
		return m_nameTextField;
	}

	/**
	 * Any exception, whether from reading the queue definition or from building the controls, is
	 * logged and swallowed. The panel is then left partly or wholly empty instead of failing
	 * construction.
	 */
	private void initialize(VWAdaptorInfo adaptorInfo) {
		String name = null;
		String description = null;

		try {
			// Does the adaptor info have a queue definition?
			if (adaptorInfo != null) {
				VWQueueDefinition vwQueueDef = adaptorInfo.getQueueDefinition();

				// YES - It does
				if (vwQueueDef != null) {
					// A definition with a name marks an existing queue. Its name is later made
					// read-only in createControls.
					name = vwQueueDef.getName();
					description = vwQueueDef.getDescription();
				}
			}

			// Create the panel layout.
			createControls(name, description);
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Create the panel layout.
	 * 
	 * @param name
	 *            The queue name.
	 * @param description
	 *            The queue description.
	 */
	private void createControls(String name, String description) {
		try {
			setLayout(new GridBagLayout());
			GridBagConstraints gbCons = new GridBagConstraints();

			// Name label.
			gbCons.gridwidth = GridBagConstraints.RELATIVE;
			// Labels use RELATIVE width (next-to-last in the row) and value controls use
			// REMAINDER, so each label and value pair fills exactly one grid row.
			gbCons.anchor = GridBagConstraints.FIRST_LINE_START;
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0;
			gbCons.weighty = 0;
			gbCons.insets = new Insets(6, 6, 6, 6);
			JLabel label = new JLabel(VWResource.Colon.toString(VWResource.QueueName));
			VWAccessibilityHelper.setAccessibility(label, this, VWResource.QueueName,
					VWResource.QueueName);
			add(label, gbCons);

			// Name text field control.
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0;
			m_nameTextField = new JTextField();

			// Set the name in the text box.
			if (name != null) {
				m_nameTextField.setText(name);
				m_nameTextField.setEditable(false);
			}

			VWAccessibilityHelper.setAccessibility(m_nameTextField, this, VWResource.QueueNameTextField,
					VWResource.QueueNameTextField);
			VWAccessibilityHelper.setLabelFor(label, m_nameTextField);
			add(m_nameTextField, gbCons);

			// Queue type label.
			gbCons.gridwidth = GridBagConstraints.RELATIVE;
			gbCons.gridx = 0;
			gbCons.gridy++;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0;
			label = new JLabel(VWResource.Colon.toString(VWResource.QueueType));
			VWAccessibilityHelper.setAccessibility(label, this, VWResource.QueueType,
					VWResource.QueueType);
			add(label, gbCons);

			// Queue type label control.
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0;
			// The type is always shown as the fixed Component text and is not read from the queue
			// definition.
			JLabel component = new JLabel(VWResource.Component);
			add(component, gbCons);
			VWAccessibilityHelper.setAccessibility(component, this, VWResource.Component, VWResource.Component);

			// Description label.
			gbCons.gridwidth = GridBagConstraints.RELATIVE;
			gbCons.gridx = 0;
			gbCons.gridy++;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0;
			label = new JLabel(VWResource.Colon.toString(VWResource.Description));
			add(label, gbCons);
			VWAccessibilityHelper.setAccessibility(label, this, VWResource.Description,
					VWResource.Description);

			// Description text area control.
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			// The description area starts again at column 0, on a row of its own under its label,
			// and spans the full width. weighty 1.0 gives it all spare vertical space, while the
			// rows above keep weighty 0.
			gbCons.gridx = 0;
			gbCons.gridy++;
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.weightx = 1.0;
			gbCons.weighty = 1.0;
			m_descriptionTextArea = new JTextArea();
			m_descriptionTextArea.setLineWrap(true);
			m_descriptionTextArea.setWrapStyleWord(true);

			// Set the description in the text area.
			if (description != null) {
				m_descriptionTextArea.setText(description);
			}

			VWAccessibilityHelper.setAccessibility(m_descriptionTextArea, this, VWResource.DescriptionTextArea,
					VWResource.DescriptionTextArea);
			VWAccessibilityHelper.setLabelFor(label, m_descriptionTextArea);
			add(new JScrollPane(m_descriptionTextArea), gbCons);

			// Set the initial focus component.
			m_nameTextField.requestFocus();
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
}
