/*
 * Lists the launchable work classes in a combo box, builds a launch step for the selected one, and
 * shows its parameters in tabbed tables whose models write typed values back into the step's
 * parameter objects. Selecting another work class, or completing a launch, rebuilds the step
 * through createLaunchStep, which discards the previous step and its tables. init must run before
 * any event, because it sets the session and only then registers the panel as a listener; destroy
 * removes those listeners. Errors are logged and shown in the status label instead of being
 * thrown.
 */
package filenet.vw.apps.launchers.tabbed;

import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWModeType;
import filenet.vw.api.VWParameter;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWSessionInfo;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The launch step of a workflow in tabs: pick a launchable work class, fill in the launch step's
 * parameters (one tab per access mode: in, in/out, out; values of numbers, text and booleans can be
 * typed) and launch the workflow.
 */
public class VWTabbedLaunchStepPanel extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Set by init and cleared by destroy; createLaunchStep needs it, so it is only valid between
	 * those calls.
	 */
	private VWSession m_session = null;
	/**
	 * The step being filled in. It is null when no work class is selected or after a failed
	 * rebuild, and then the Launch button does nothing.
	 */
	private VWStepElement m_stepElement = null;
	/**
	 * Shared by the table models of the current step; each model picks the entries of its own mode
	 * when it is built.
	 */
	private VWParameter[] m_parameters = null;
	private JComboBox m_workClassCombo = new JComboBox();
	private JTabbedPane m_tabbedPane = new JTabbedPane();
	private JButton m_launchButton = new JButton("Launch");
	/**
	 * Starts with a single space so the label keeps its height while it is empty.
	 */
	private JLabel m_statusLabel = new JLabel(" ");

	public VWTabbedLaunchStepPanel()
	{
		super(new BorderLayout(4, 4));
		JPanel top = new JPanel(new BorderLayout(4, 4));
		top.add(new JLabel("Workflow:"), BorderLayout.LINE_START);
		top.add(m_workClassCombo, BorderLayout.CENTER);
		top.add(m_launchButton, BorderLayout.LINE_END);
		add(top, BorderLayout.PAGE_START);
		add(m_tabbedPane, BorderLayout.CENTER);
		add(m_statusLabel, BorderLayout.PAGE_END);
	}

	public void init(VWSessionInfo sessionInfo)
	{
		try
		{
			m_session = sessionInfo.getSession();
			String[] workClasses = m_session.fetchLaunchableWorkClassNames();
			// A null list leaves the combo box empty. JComboBox selects the first item added, so
			// createLaunchStep below finds a selection whenever there is one.
			for (int i = 0; workClasses != null && i < workClasses.length; i++)
				m_workClassCombo.addItem(workClasses[i]);
			// Listeners are added only after the items, so filling the list fires no rebuilds.
			m_workClassCombo.addActionListener(this);
			m_launchButton.addActionListener(this);
			createLaunchStep();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			m_statusLabel.setText(ex.getLocalizedMessage());
		}
	}

	public void actionPerformed(ActionEvent event)
	{
		try
		{
			if (event.getSource() == m_workClassCombo)
				createLaunchStep();
			else if (event.getSource() == m_launchButton && m_stepElement != null)
			{
				// Any table still holding an open cell editor is committed first; otherwise the
				// value being typed would not reach its parameter before dispatch.
				for (int i = 0; i < m_tabbedPane.getTabCount(); i++)
				{
					// Relies on each tab being a JScrollPane around a JTable, as createLaunchStep
					// builds them.
					JTable table = (JTable)((JScrollPane)m_tabbedPane.getComponentAt(i)).getViewport().getView();
					if (table.isEditing())
						table.getCellEditor().stopCellEditing();
				}
				// Dispatch launches the workflow. The status then reports the workflow name and
				// work object number, and a fresh step replaces the used one, so the next launch
				// starts blank.
				m_stepElement.doDispatch();
				m_statusLabel.setText("Launched " + m_stepElement.getWorkflowName() + " (" + m_stepElement.getWorkObjectNumber() + ")");
				createLaunchStep();
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			m_statusLabel.setText(ex.getLocalizedMessage());
		}
	}

	/**
	 * Creates the launch step of the selected work class and shows its parameters.
	 */
	private void createLaunchStep() throws Exception
	{
		// The old tabs and step are cleared before anything can fail, so an exception below leaves
		// an empty panel and a null step rather than a stale one.
		m_tabbedPane.removeAll();
		m_stepElement = null;
		m_parameters = null;
		String workClass = (String)m_workClassCombo.getSelectedItem();
		if (workClass == null)
			return;
		m_stepElement = m_session.createWorkflow(workClass);
		// All parameters are fetched once with these fixed arguments. The tab models split them by
		// getMode, so a parameter whose mode matches none of the three tabs is shown in no table.
		m_parameters = m_stepElement.getParameters(767, VWModeType.MODE_TYPE_IN_OUT);
		// Tab order is in, in/out, out, and the tab titles come from the localized mode names.
		int[] modes = {VWModeType.MODE_TYPE_IN, VWModeType.MODE_TYPE_IN_OUT, VWModeType.MODE_TYPE_OUT};
		for (int m = 0; m < modes.length; m++)
			m_tabbedPane.addTab(VWModeType.getLocalizedString(modes[m]), new JScrollPane(new JTable(new ParameterTableModel(modes[m]))));
	}

	public void destroy()
	{
		// After this, events are no longer handled, and init must run again before
		// createLaunchStep can use a session.
		m_workClassCombo.removeActionListener(this);
		m_launchButton.removeActionListener(this);
		m_stepElement = null;
		m_session = null;
	}

	/**
	 * The launch step's parameters of one mode; values of in and in/out parameters can be edited.
	 */
	private class ParameterTableModel extends AbstractTableModel
	{
		private static final long serialVersionUID = 1L;

		/**
		 * The rows are the parameter objects themselves, so edits write directly into the step
		 * that will be dispatched.
		 */
		private java.util.Vector m_rows = new java.util.Vector();
		private int m_nMode;

		ParameterTableModel(int nMode)
		{
			m_nMode = nMode;
			// Filters the outer panel's current parameters by mode once, when the model is
			// constructed.
			for (int i = 0; m_parameters != null && i < m_parameters.length; i++)
				if (m_parameters[i].getMode() == nMode)
					m_rows.addElement(m_parameters[i]);
		}

		public int getRowCount()
		{
			return m_rows.size();
		}

		public int getColumnCount()
		{
			return 2;
		}

		public String getColumnName(int col)
		{
			return col == 0 ? "Name" : "Value";
		}

		public Object getValueAt(int row, int col)
		{
			VWParameter param = (VWParameter)m_rows.elementAt(row);
			try
			{
				// A failing getter yields an empty cell instead of breaking the table.
				return col == 0 ? param.getName() : param.getValue();
			}
			catch (Exception ex)
			{
				return null;
			}
		}

		public boolean isCellEditable(int row, int col)
		{
			// Only the value column is editable, only for modes other than out, and only for int,
			// string, float or boolean fields; any other field type stays read-only.
			int nType = ((VWParameter)m_rows.elementAt(row)).getFieldType();
			return col == 1 && m_nMode != VWModeType.MODE_TYPE_OUT
				&& (nType == VWFieldType.FIELD_TYPE_INT || nType == VWFieldType.FIELD_TYPE_STRING || nType == VWFieldType.FIELD_TYPE_FLOAT || nType == VWFieldType.FIELD_TYPE_BOOLEAN);
		}

		public void setValueAt(Object value, int row, int col)
		{
			try
			{
				VWParameter param = (VWParameter)m_rows.elementAt(row);
				// The cell editor hands over text, which is converted according to the field type
				// below.
				String text = (String)value;
				switch (param.getFieldType())
				{
					case VWFieldType.FIELD_TYPE_INT:
						// The text is trimmed first, so " 42 " becomes Integer 42. Text such as
						// "abc" throws NumberFormatException, which is caught below and shown in
						// the status label, and the parameter keeps its old value.
						param.setValue(Integer.valueOf(text.trim()));
						break;
					case VWFieldType.FIELD_TYPE_FLOAT:
						// Float fields are stored as Double.
						param.setValue(Double.valueOf(text.trim()));
						break;
					case VWFieldType.FIELD_TYPE_BOOLEAN:
						// Boolean.valueOf gives true only for "true", ignoring case; any other
						// text, such as "yes", stores false.
						param.setValue(Boolean.valueOf(text.trim()));
						break;
					default:
						// Strings keep their surrounding spaces, unlike the converted cases.
						param.setValue(text);
						break;
				}
				// A successful edit clears any earlier error text.
				m_statusLabel.setText(" ");
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
				m_statusLabel.setText(ex.getLocalizedMessage());
			}
		}
	}
}
