/*
 * Tab panel that edits two schedules held as properties. Cube processing runs never, daily at a
 * time, or every N hours, and event pruning runs never or daily at a time. resetProperties loads
 * the property values into the radio buttons and fields, applyProperties writes the selections
 * back, and validateTextFields checks the hour interval. The schedule kind is encoded by which
 * property is non-empty. Each radio button's item listener calls refreshControlState, so only the
 * input beside the selected option can be used.
 */
package filenet.vw.apps.taskman.pa;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskNumericProperty;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.VWTaskTimePanel;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Class: PASchedulerPanel
 */

public class PASchedulerPanel extends VWTaskTabPanel implements ItemListener
{
	/**
	 * Cube processing choices; grouped so that only one of never, daily and interval can be
	 * selected.
	 */
	JRadioButton rbCubeNever = null;
	JRadioButton rbCubeDailyTime = null;
	VWTaskTimePanel cubeDailyTime = null;
	JRadioButton rbCubeInterval = null;
	VWTaskNumericProperty cubeIntervalValue = null;

	/**
	 * Event pruning choices: only never and daily exist, so pruning has no interval setting.
	 */
	JRadioButton rbPruneNever = null;
	JRadioButton rbPruneDailyTime = null;
	VWTaskTimePanel pruneDailyTime = null;

	/**
	 * Constructor
	 */

	public PASchedulerPanel()
	{
		// Rows: cube schedule box at 0, prune box at 1, and a strut at row 2 with weighty 1 that
		// takes the spare height so both boxes stay at the top.
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.weightx = 1;
		c.weighty = 0;
		c.gridx = 0;

		c.insets = new Insets(0,0,0,0);
		c.gridy = 0;
		add(getCubeProcessingPanel(), c);

		c.insets = new Insets(10,0,0,0);
		c.gridy = 1;
		add(getPruneEventsPanel(), c);

		c.gridy = 2;
		c.weighty = 1;
		add(Box.createHorizontalStrut(0), c);
	}

	/**
	 * Validates the text fields in the panel
	 * Throws VWException if there is an invalid entry
	 */

	public void validateTextFields() throws VWException
	{
		// Base checks run first; the interval checks below apply only when validation is enabled
		// and the interval option is chosen.
		super.validateTextFields();

		if (super.getValidationEnabled())
			if (rbCubeInterval.isSelected())
			{
				// Example: blank text fails with the must-be-entered message, "0" or "00" parses
				// to 0 and fails the greater-than-zero check, and "12" passes.
				if (cubeIntervalValue.getText().trim().equals(""))
				{
					// A value must be entered for the cube processing interval.

					throw new VWException("vw.apps.taskman.pa.PAPropertyPanel.CubeProcIntervalMustBeSpecified",
						"A value must be entered for the cube processing interval.");
				}
				else if (Integer.parseInt(cubeIntervalValue.getText().trim()) == 0)
				{
					// The cube processing interval value must be greater than zero.

					throw new VWException("vw.apps.taskman.pa.PAPropertyPanel.CubeProcIntervalMustBeGreaterThanZero",
						"The cube processing interval value must be greater than zero.");
				}
			}
	}

	/**
	 * Override to set the property values
	 * @param props The properties
	 * @throw Exception
	 */

	protected void applyProperties(Properties props) throws Exception
	{
		// All three cube keys are blanked first, so switching schedule kinds leaves no value from
		// the previous kind; byminutes is blanked but this panel never sets it.
		props.setProperty("analyzer.cubeprocessing.schedule.dailytime", "");
		props.setProperty("analyzer.cubeprocessing.schedule.byhours", "");
		props.setProperty("analyzer.cubeprocessing.schedule.byminutes", "");
		// Choosing never writes nothing further, so all three cube keys stay empty.
		if (rbCubeDailyTime.isSelected())
			props.setProperty("analyzer.cubeprocessing.schedule.dailytime", cubeDailyTime.toString(1));
		else if (rbCubeInterval.isSelected())
			props.setProperty("analyzer.cubeprocessing.schedule.byhours", cubeIntervalValue.getText().trim());

		// The prune key is written in every case, as the daily time or as an empty string for
		// never.
		if (rbPruneDailyTime.isSelected())
			props.setProperty("analyzer.eventspruning.schedule.dailytime", pruneDailyTime.toString(1));
		else
			props.setProperty("analyzer.eventspruning.schedule.dailytime", "");
	}

    protected void resetProperties( Properties props ) throws Exception
    {
		// Daily time wins over the hour interval if both keys hold values; with neither, never is
		// selected. A missing key reads as empty through the default argument.
		if (!(props.getProperty("analyzer.cubeprocessing.schedule.dailytime", "").equals("")))
		{
			rbCubeDailyTime.setSelected(true);
			// Uses the same format argument 1 that applyProperties passes to toString when saving
			// the time.
			cubeDailyTime.setTime(props.getProperty("analyzer.cubeprocessing.schedule.dailytime", "").trim(), 1);
		}
		else if (!(props.getProperty("analyzer.cubeprocessing.schedule.byhours", "").equals("")))
		{
			rbCubeInterval.setSelected(true);
			cubeIntervalValue.setText(props.getProperty("analyzer.cubeprocessing.schedule.byhours", "").trim());
		}
		else
			rbCubeNever.setSelected(true);

		if (!(props.getProperty("analyzer.eventspruning.schedule.dailytime", "").equals("")))
		{
			rbPruneDailyTime.setSelected(true);
			pruneDailyTime.setTime(props.getProperty("analyzer.eventspruning.schedule.dailytime", "").trim(), 1);
		}
		else
			rbPruneNever.setSelected(true);
		
		// Called directly because setSelected on a button that is already selected fires no item
		// event, which would leave the inputs' state unchanged.
		refreshControlState();
    }

	private VWToolbarBorder getCubeProcessingPanel()
	{
		VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
		VWToolbarBorder borderPanel = new VWToolbarBorder(VWResource.CubeProcessing, 0, panel);

		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.insets = new Insets(10,10,0,5);
		c.weighty = 0;
		c.weightx = 0;
		c.gridwidth = 1;
		c.insets.right = 5;
		rbCubeNever = new JRadioButton(VWResource.Never);
		rbCubeNever.setBorder(null);
		rbCubeNever.addItemListener(this);
		panel.add(rbCubeNever, c);
		c.weightx = 1;
		// REMAINDER ends the row after this strut, so the next radio button starts a new row.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets.right = 5;
		panel.add(Box.createHorizontalStrut(1), c);

		c.weightx = 0;
		c.gridwidth = 1;
		c.insets.right = 5;
		rbCubeDailyTime = new JRadioButton(VWResource.Daily);
		rbCubeDailyTime.setBorder(null);
		rbCubeDailyTime.addItemListener(this);
		panel.add(rbCubeDailyTime, c);
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets.right = 5;
		// Time panel fills the rest of the daily row.
		cubeDailyTime = new VWTaskTimePanel(2);
		panel.add(cubeDailyTime, c);

		c.weightx = 0;
		c.gridwidth = 1;
		c.insets.right = 5;
		rbCubeInterval = new JRadioButton(VWResource.Interval + ":");
		rbCubeInterval.setBorder(null);
		rbCubeInterval.addItemListener(this);
		panel.add(rbCubeInterval, c);

		c.weightx = 0;
		c.insets.right = 5;
		// Hours field for the interval option, laid out with its units label by getIntervalPanel.
		cubeIntervalValue = new VWTaskNumericProperty("", "#####");
		panel.add(getIntervalPanel(cubeIntervalValue, new JLabel(VWResource.Hours)), c);

		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(Box.createHorizontalStrut(1), c);

 		// Grouping makes the three cube choices exclusive; none is selected until resetProperties
 		// runs.
 		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(rbCubeDailyTime);
		buttonGroup.add(rbCubeInterval);
		buttonGroup.add(rbCubeNever);

		return borderPanel;
	}

	private VWToolbarBorder getPruneEventsPanel()
	{
		VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
		VWToolbarBorder borderPanel = new VWToolbarBorder(VWResource.PruneEvents, 0, panel);

		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.insets = new Insets(10,10,0,5);
		c.weighty = 0;
		c.weightx = 0;
		c.gridwidth = 1;
		c.insets.right = 5;
		rbPruneNever = new JRadioButton(VWResource.Never);
		rbPruneNever.setBorder(null);
		rbPruneNever.addItemListener(this);
		panel.add(rbPruneNever, c);
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets.right = 5;
		panel.add(Box.createHorizontalStrut(1), c);

		c.weightx = 0;
		c.gridwidth = 1;
		c.insets.right = 5;
		rbPruneDailyTime = new JRadioButton(VWResource.Daily);
		rbPruneDailyTime.setBorder(null);
		rbPruneDailyTime.addItemListener(this);
		panel.add(rbPruneDailyTime, c);
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets.right = 5;
		pruneDailyTime = new VWTaskTimePanel(2);
		panel.add(pruneDailyTime, c);

		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(rbPruneDailyTime);
		buttonGroup.add(rbPruneNever);

		return borderPanel;
	}

	/**
	 * Places the value field and its units label side by side; the label takes the spare width so
	 * the field keeps its four-column size.
	 */
	private VWTaskTabPanel getIntervalPanel(VWTaskNumericProperty value, JLabel units)
	{
		VWTaskTabPanel panel = new VWTaskTabPanel();
		panel.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.insets = new Insets(0,0,0,10);
		c.weighty = 0;
		c.gridwidth = 1;
		c.weightx = 0;
		value.setColumns(4);
		panel.add(value, c, false);

		c.weightx = 1;
		c.insets.right = 0;
		panel.add(units, c);

		return panel;
	}

	private void refreshControlState()
	{
		// The interval field is made non-editable rather than disabled, while each time panel is
		// disabled unless its daily option is selected.
		cubeIntervalValue.setEditable(rbCubeInterval.isSelected());
		pruneDailyTime.setEnabled(rbPruneDailyTime.isSelected());
		cubeDailyTime.setEnabled(rbCubeDailyTime.isSelected());
	}

	public void itemStateChanged(ItemEvent e)
	{
		// A switch between options fires events for both the deselected and the selected button,
		// and each call recomputes every input's state from the current selections.
		refreshControlState();
	}

	public static String _get_FILE_DATE() { return "$Date:   13 Feb 2009 17:39:26  $"; }
	public static String _get_FILE_AUTHOR() { return "$Author:   jsmith  $"; }
	public static String _get_FILE_REVISION() { return "$Revision:   1.3  $"; }
}
