/*
 * Wizard page that asks whether a data field's values go to fact tables only or to both cubes and
 * fact tables, using two radio buttons in one ButtonGroup. The starting choice comes from the
 * wizard: a new field starts on cubes and fact tables, while an existing field is decided by bit
 * 0x40 of its node's cube options. Callers read the result through isMeasure or
 * isExposedToFactTablesOnly, which report the two buttons of the same group.
 */
package filenet.vw.apps.taskman.pa;

import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel;
import filenet.vw.base.VWString;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PAReportingConfigurationPanel extends JPanel implements IVWTaskWizardPanel
{
	/**
	 * Supplies isNewDataField and the existing data field node; getTypePanel reads it during
	 * layout.
	 */
	PADataFieldWizard m_wizard = null;
	JRadioButton m_factTablesOnlyRadio = null;
	JRadioButton m_cubesAndFactTablesRadio = null;
	int m_fieldType = -1;

	/**
	 * Constructor
	 */

	public PAReportingConfigurationPanel(PADataFieldWizard wizard)
	{
		m_wizard = wizard;
		// initLayout reads m_wizard, so the assignment above must come first.
		initLayout();
	}

	/**
	 * Gets the radio button selection
	 * @return A boolean indicating whether the cubes and fact tables button was selected
	 */

	public boolean isMeasure()
	{
		// True for the cubes-and-fact-tables choice; selecting fact tables only makes it false.
		return m_cubesAndFactTablesRadio.isSelected();
	}

	public void performValidation() throws Exception
	{
	}

	public String getInstructions()
	{
		// Built from a resource key with default English text.
		return (new VWString(
			"vw.apps.taskman.pa.PAReportingConfigurationPanel.VWResource.SelectWhereDataFieldShouldBeExposed",
			"Select the data structure where you want the data field values exposed." +
			" The structure that you choose determines whether the data values are available" +
			" for OLAP cube reports.")).toString();
	}

	public String getHelpPath()
	{
		return VWHelp.Help_Process_TaskManager + "pa_data_fields.htm";
	}

    public boolean skipThisPanel() {
        return false;
    }

	public void refresh()
	{
	}

	private void initLayout()
	{
		setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.fill = GridBagConstraints.BOTH;

		c.gridx = 0;
		c.gridy++;
		c.weightx = 1; c.weighty = 1;
		c.insets = new Insets(0,0,0,0);
		add(getTypePanel(), c);
	}

	private JPanel getTypePanel()
	{
		VWToolbarBorder borderPanel = new VWToolbarBorder(VWResource.ReportingType, 0);
		JPanel panel = borderPanel.getClientPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.fill = GridBagConstraints.BOTH;

		m_cubesAndFactTablesRadio = new JRadioButton(VWResource.CubesAndFactTablesReporting, false);
		m_cubesAndFactTablesRadio.setBorder(null);
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 1;
		c.weightx = 1; c.weighty = 0;
		c.insets = new Insets(20,20,0,10);
		panel.add(m_cubesAndFactTablesRadio, c);

		// Created selected, but the selection is set again below once both buttons are in the
		// group.
		m_factTablesOnlyRadio = new JRadioButton(VWResource.FactTablesOnlyReporting, true);
		m_factTablesOnlyRadio.setBorder(null);
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 1;
		c.weightx = 1; c.weighty = 0;
		c.insets = new Insets(10,20,0,10);
		panel.add(m_factTablesOnlyRadio, c);

		c.gridy++;
		c.gridx = 0;
		c.insets = new Insets(0,0,0,0);
		c.weightx = 1; c.weighty = 1;
		panel.add(Box.createHorizontalStrut(0), c);

		// Grouping makes the two buttons mutually exclusive before the selections below are
		// applied.
		ButtonGroup grp = new ButtonGroup();
		grp.add(m_factTablesOnlyRadio);
		grp.add(m_cubesAndFactTablesRadio);

		if (!m_wizard.isNewDataField())
		{
			// Bit 0x40 of the cube options selects fact tables only: for example, options 0x41
			// selects fact tables only and 0x01 selects cubes and fact tables.
			boolean exposeToFactTablesOnly = (m_wizard.getDataFieldNode().getCubeOptions() & 0x40) != 0;
			m_factTablesOnlyRadio.setSelected(exposeToFactTablesOnly);
			m_cubesAndFactTablesRadio.setSelected(!exposeToFactTablesOnly);
		}
		else
			m_cubesAndFactTablesRadio.setSelected(true);

		// Returns the bordered wrapper, not the client panel the buttons were added to.
		return borderPanel;
	}

	/**
	 * Gets the radio button selection
	 * @return A boolean indicating whether the fact tables only button was selected
	 */

	public boolean isExposedToFactTablesOnly()
	{
		return m_factTablesOnlyRadio.isSelected();
	}
}
