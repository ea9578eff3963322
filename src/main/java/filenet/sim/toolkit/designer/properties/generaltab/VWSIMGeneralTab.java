/*
 * Shows the scenario's name and description once init has run. Pressing Enter in either field, or
 * leaving a field with edited text, writes both fields back and announces the change.
 * releaseReferences detaches the listeners and the data again.
 */
package filenet.sim.toolkit.designer.properties.generaltab;

import filenet.sim.toolkit.designer.properties.VWSIMPropertyData;
import filenet.sim.toolkit.designer.properties.resources.VWSIMResource;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Objects;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * General tab of a scenario: its name and description.
 */
public class VWSIMGeneralTab extends JPanel implements ActionListener
{
	private VWSIMPropertyData m_propertyData = null;
	private JTextField m_name = new JTextField(30);
	private JTextField m_description = new JTextField(30);
	/**
	 * Focus loss fires only when a field differs from the scenario. A null value counts as "", so
	 * a null description with an empty field counts as unchanged.
	 */
	private FocusAdapter m_focusListener = new FocusAdapter()
	{
		public void focusLost(FocusEvent e)
		{
			if (m_propertyData != null
				&& (!m_name.getText().equals(Objects.toString(m_propertyData.getScenarioDefinition().getName(), ""))
					|| !m_description.getText().equals(Objects.toString(m_propertyData.getScenarioDefinition().getDescription(), ""))))
				actionPerformed(null);
		}
	};

	public VWSIMGeneralTab()
	{
		// The grid is two rows of label and field, with 6-pixel gaps.
		super(new GridLayout(2, 2, 6, 6));
		add(new JLabel(VWSIMResource.s_name));
		add(m_name);
		add(new JLabel(VWSIMResource.s_description));
		add(m_description);
	}

	public void init(VWSIMPropertyData propertyData)
	{
		m_propertyData = propertyData;
		m_name.setText(propertyData.getScenarioDefinition().getName());
		m_description.setText(propertyData.getScenarioDefinition().getDescription());
		// Listeners are attached only here, because actionPerformed needs m_propertyData.
		m_name.addActionListener(this);
		m_description.addActionListener(this);
		m_name.addFocusListener(m_focusListener);
		m_description.addFocusListener(m_focusListener);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Both fields are written on every action, even when only one was edited.
		m_propertyData.getScenarioDefinition().setName(m_name.getText());
		m_propertyData.getScenarioDefinition().setDescription(m_description.getText());
		// Passing this as the source keeps this tab from receiving its own event.
		m_propertyData.setChanged(this);
	}

	public void releaseReferences()
	{
		m_name.removeActionListener(this);
		m_description.removeActionListener(this);
		m_name.removeFocusListener(m_focusListener);
		m_description.removeFocusListener(m_focusListener);
		m_propertyData = null;
	}
}
