/*
 * Shows three mutually exclusive radio buttons, with manual entry preselected, and reports the
 * choice through the IsSource methods. performValidation calls initializeFields on the wizard's
 * process engine page or content engine page, reached through the wizard's fields, so the chosen
 * page's field list is filled. When manual entry is chosen, nothing is loaded.
 */
package filenet.vw.apps.taskman.pa;

import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel;
import filenet.vw.base.VWString;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * First page of the data field wizard: the field is taken from a process engine event log, from a
 * content engine event class, or entered by hand. Leaving the page loads the lists of the page
 * chosen.
 */
public class PADataFieldSelectCEorPEPanel extends JPanel implements IVWTaskWizardPanel
{
	private static final long serialVersionUID = 1L;

	private PADataFieldWizard m_wizard;
	private JRadioButton m_pe = new JRadioButton(VWResource.UsePEFieldAsTemplate);
	private JRadioButton m_ce = new JRadioButton(VWResource.UseCEFieldAsTemplate);
	/**
	 * Only this label is built here, with its own key; the other two come from the shared resource
	 * class.
	 */
	private JRadioButton m_manual = new JRadioButton(new VWString(
		"vw.apps.taskman.pa.PADataFieldSelectCEorPEPanel.EnterFieldManually", "Enter the field manually").toString());

	public PADataFieldSelectCEorPEPanel(PADataFieldWizard wizard)
	{
		super(new BorderLayout());
		m_wizard = wizard;
		ButtonGroup group = new ButtonGroup();
		group.add(m_pe);
		group.add(m_ce);
		group.add(m_manual);
		// Manual is the default, so a user who changes nothing triggers neither list load.
		m_manual.setSelected(true);
		VWToolbarBorder border = new VWToolbarBorder(VWResource.SelectSourceForUDF, 0);
		JPanel panel = border.getClientPanel();
		panel.setLayout(new GridLayout(0, 1));
		panel.add(m_pe);
		panel.add(m_ce);
		panel.add(m_manual);
		add(border, BorderLayout.PAGE_START);
	}

	public boolean IsSourceCESelected()
	{
		return m_ce.isSelected();
	}

	public boolean IsSourcePESelected()
	{
		return m_pe.isSelected();
	}

	public boolean IsSourceManualSelected()
	{
		return m_manual.isSelected();
	}

	public void performValidation() throws Exception
	{
		// The process engine choice is tested first; the button group lets only one choice be on.
		// Any exception from initializeFields passes out of performValidation.
		if (IsSourcePESelected())
			m_wizard.m_paPeConnPointPanel.initializeFields();
		else if (IsSourceCESelected())
			m_wizard.m_ceEventLogFieldPanel.initializeFields();
	}

	public String getInstructions()
	{
		return VWResource.SelMethodDataField;
	}

	public String getHelpPath()
	{
		return VWHelp.Help_Process_TaskManager + "pa_data_fields.htm";
	}

	public void refresh()
	{
	}

	public boolean skipThisPanel()
	{
		// Unlike the configure page, this page is never skipped, whether the field is new or not.
		return false;
	}
}
