/*
 * Shows a step's parameter definitions in a three-column table inside a modal dialog and writes
 * prompt edits straight into those definitions, marking the shared property data dirty. The
 * constructor only stores its arguments; init must be called before the dialog is shown to build
 * the table and the OK button. OK only hides and disposes, so edits already made stay in the step.
 */
package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.api.VWModeType;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Modal dialog listing a step's parameters with their access mode and prompt; the prompts can
 * be edited in place.
 */
public class VWParametersDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;

	private VWAuthPropertyData m_authPropertyData = null;
	private VWStepDefinition m_stepDefinition = null;
	private JButton m_okButton = null;

	public VWParametersDialog(Frame parent, VWAuthPropertyData authPropertyData, VWStepDefinition stepDefinition)
	{
		super(parent, VWResource.s_parametersDialogTitle, true);
		m_authPropertyData = authPropertyData;
		m_stepDefinition = stepDefinition;
	}

	public void init()
	{
		try
		{
			// With no step the table has no rows; params is final so the anonymous table model can
			// read it.
			final VWParameterDefinition[] params = (m_stepDefinition == null) ? new VWParameterDefinition[0] : m_stepDefinition.getParameterDefinitions();
			JTable table = new JTable(new AbstractTableModel()
			{
				private static final long serialVersionUID = 1L;

				public int getRowCount()
				{
					// Also covers a null array returned by the step.
					return params == null ? 0 : params.length;
				}

				public int getColumnCount()
				{
					return 3;
				}

				public String getColumnName(int col)
				{
					return col == 0 ? "Name" : (col == 1 ? VWResource.s_accessRightStr : VWResource.s_prompt);
				}

				public Object getValueAt(int row, int col)
				{
					// A parameter whose name, mode or description cannot be read shows an empty
					// cell instead of breaking painting.
					try
					{
						if (col == 0)
							return params[row].getName();
						if (col == 1)
							return VWModeType.getLocalizedString(params[row].getMode());
						return params[row].getDescription();
					}
					catch (Exception e)
					{
						return null;
					}
				}

				public boolean isCellEditable(int row, int col)
				{
					// Only the prompt column can be edited, so setValueAt is reached only for
					// column 2.
					return col == 2;
				}

				public void setValueAt(Object value, int row, int col)
				{
					// The edit changes the parameter at once; closing the dialog does not undo it.
					params[row].setDescription((String)value);
					m_authPropertyData.setDirty();
				}
			});
			getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
			JPanel buttons = new JPanel();
			m_okButton = new JButton(VWResource.s_ok);
			m_okButton.addActionListener(this);
			buttons.add(m_okButton);
			getContentPane().add(buttons, BorderLayout.PAGE_END);
			// Fixed size of 450 by 300, centered on the owner frame.
			setSize(450, 300);
			setLocationRelativeTo(getOwner());
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}

	public void actionPerformed(ActionEvent event)
	{
		setVisible(false);
		dispose();
	}
}
