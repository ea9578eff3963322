/*
 * Lets the user mark a new data field as a dimension or a measure and, for a dimension, build a
 * list of range boundaries entered one at a time. Every radio or button action goes through
 * actionPerformed, which adds or removes a boundary and then calls updateState. updateState
 * enables the controls and clears boundaries that no longer apply. The field type and whether the
 * field is new both come from the wizard. For an existing field the page is skipped, and isMeasure
 * reads the stored node instead of the radio buttons.
 */
package filenet.vw.apps.taskman.pa;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Data field wizard page: a dimension or a measure, and the range boundaries of a dimension.
 * Only Integer (1) and Float (8) fields can be measures; boundaries are taken for Integer, Float
 * and Time (16) dimensions.
 */
public class PAConfigureDataFieldPanel extends JPanel implements IVWTaskWizardPanel, ActionListener
{
	private static final long serialVersionUID = 1L;

	private PADataFieldWizard m_wizard;
	private JRadioButton m_dimension = new JRadioButton(VWResource.Dimension, true);
	private JRadioButton m_measure = new JRadioButton(VWResource.Measure);
	/**
	 * Holds the parsed boundaries (Integer, Double or Date objects) that the list shows and
	 * getRanges returns.
	 */
	private PADimensionRangesListModel m_ranges = new PADimensionRangesListModel();
	private JTextField m_boundary = new JTextField(15);
	private JButton m_add = new JButton(VWResource.Add);
	private JButton m_remove = new JButton(VWResource.Remove);
	private JList m_rangeList = new JList(m_ranges);
	private VWToolbarBorder m_rangesPanel;

	public PAConfigureDataFieldPanel(PADataFieldWizard wizard)
	{
		super(new BorderLayout());
		m_wizard = wizard;
		ButtonGroup g = new ButtonGroup();
		g.add(m_dimension);
		g.add(m_measure);
		m_dimension.addActionListener(this);
		m_measure.addActionListener(this);
		m_add.addActionListener(this);
		m_remove.addActionListener(this);

		VWToolbarBorder type = new VWToolbarBorder(VWResource.Type, 0);
		type.getClientPanel().setLayout(new GridLayout(0, 1));
		type.getClientPanel().add(m_dimension);
		type.getClientPanel().add(m_measure);
		add(type, BorderLayout.PAGE_START);

		m_rangesPanel = new VWToolbarBorder(VWResource.DimensionRanges, 0);
		JPanel client = m_rangesPanel.getClientPanel();
		client.setLayout(new BorderLayout());
		JPanel entry = new JPanel(new FlowLayout(FlowLayout.LEADING));
		entry.add(new javax.swing.JLabel(VWResource.Label.toString(VWResource.Boundary)));
		entry.add(m_boundary);
		entry.add(m_add);
		entry.add(m_remove);
		client.add(entry, BorderLayout.PAGE_START);
		client.add(new JScrollPane(m_rangeList), BorderLayout.CENTER);
		add(m_rangesPanel, BorderLayout.CENTER);
	}

	/**
	 * For an existing field the radio buttons were never set, because the page is skipped, so the
	 * node's stored kind is used instead.
	 */
	public boolean isMeasure()
	{
		if (!m_wizard.isNewDataField())
			return m_wizard.getDataFieldNode().isMeasure();
		return m_measure.isSelected();
	}

	/**
	 * @return the sorted boundaries, or null for a measure or a dimension without ranges
	 */
	public Object[] getRanges()
	{
		// This returns null rather than an empty array, both for a measure and for a dimension
		// with no boundaries, so callers must check for null.
		if (isMeasure() || m_ranges.getSize() == 0)
			return null;
		return m_ranges.toArray();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_add)
		{
			try
			{
				// The text is trimmed before parsing, so " 12 " is added as Integer 12.
				addBoundary(m_boundary.getText().trim());
				// This runs only when the add succeeded, so after an error the user's text stays
				// in the box to be corrected.
				m_boundary.setText("");
			}
			catch (Exception ex)
			{
				// Both the empty-text error and the bad-format error arrive here as a VWException
				// and are shown through the data fields node instead of escaping the listener.
				m_wizard.getDataFieldsNode().displayError(ex);
			}
		}
		else if (e.getSource() == m_remove)
		{
			// With no selection the index is -1, and nothing is removed.
			if (m_rangeList.getSelectedIndex() >= 0)
				m_ranges.remove(m_rangeList.getSelectedIndex());
		}
		// This runs after every action, including radio clicks, so choosing Measure disables the
		// boundary controls and empties the list at once.
		updateState();
	}

	private void addBoundary(String text) throws Exception
	{
		if (text.length() == 0)
			throw new VWException("vw.apps.taskman.pa.PAConfigureDataFieldPanel.EnterValueForBoundary",
				VWResource.EnterValueForBoundary);
		int type = m_wizard.getFieldType();
		try
		{
			// Type 1 parses as Integer and type 8 as Double. Any other type is parsed as a date;
			// updateState enables the Add button only for types 1, 8 and 16.
			if (type == 1)
				m_ranges.add(Integer.valueOf(text));
			else if (type == 8)
				m_ranges.add(Double.valueOf(text));
			else
				m_ranges.add(new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US).parse(text));
		}
		catch (Exception ex)
		{
			// Any parse failure, such as 12.5 entered for an Integer field, becomes one
			// InvalidFormat error that names the localized field type.
			throw new VWException("vw.apps.taskman.pa.PAConfigureDataFieldPanel.InvalidFormat",
				VWResource.InvalidFormat.toString(VWFieldType.getLocalizedString(type)));
		}
	}

	private void updateState()
	{
		int type = m_wizard.getFieldType();
		// For example, type 8 makes numeric true, so Measure is enabled. Type 16 makes numeric
		// false, so Measure is disabled and Dimension is forced on.
		boolean numeric = type == 1 || type == 8;
		m_measure.setEnabled(numeric);
		if (!numeric)
			m_dimension.setSelected(true);
		// Boundaries apply only to a dimension of type 1, 8 or 16. A measure, or a dimension of
		// any other type, turns ranges off.
		boolean ranges = m_dimension.isSelected() && (numeric || type == 16);
		m_boundary.setEnabled(ranges);
		m_add.setEnabled(ranges);
		m_remove.setEnabled(ranges);
		m_rangeList.setEnabled(ranges);
		// Turning ranges off discards every boundary entered so far, so switching to Measure and
		// back starts with an empty list.
		if (!ranges)
			m_ranges.clear();
	}

	public void performValidation() throws Exception
	{
	}

	public String getInstructions()
	{
		return VWResource.ConfigureDataField;
	}

	public String getHelpPath()
	{
		return VWHelp.Help_Process_TaskManager + "pa_data_fields.htm";
	}

	public void refresh()
	{
		updateState();
	}

	/**
	 * The kind and ranges of a field are fixed once it is exposed.
	 */
	public boolean skipThisPanel()
	{
		return !m_wizard.isNewDataField();
	}
}
