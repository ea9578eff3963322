/*
 * Base panel for a cube's option check boxes. A subclass calls init with the option labels and the
 * labels to pre-tick, then reads ticks by label through isOptionSelected to build the value of
 * getOptionsValue.
 */
package filenet.vw.apps.taskman.pa;

import java.awt.GridLayout;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The options of a cube, one check box each; the subclasses turn them into option bits.
 */
public abstract class PACubeOptionsPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * The array starts empty, so isOptionSelected returns false if it is called before init.
	 */
	private JCheckBox[] m_checkBoxes = new JCheckBox[0];

	protected void init(String[] options, String[] selected, boolean editable)
	{
		// Clearing first lets init run again without stacking the old boxes.
		removeAll();
		setLayout(new GridLayout(0, 1));
		m_checkBoxes = new JCheckBox[options.length];
		for (int i = 0; i < options.length; i++)
		{
			m_checkBoxes[i] = new JCheckBox(options[i], Arrays.asList(selected).contains(options[i]));
			m_checkBoxes[i].setEnabled(editable);
			add(m_checkBoxes[i]);
		}
	}

	protected boolean isOptionSelected(String option)
	{
		// Matching is on the exact box text; with duplicate labels the first box wins.
		for (int i = 0; i < m_checkBoxes.length; i++)
			if (m_checkBoxes[i].getText().equals(option))
				return m_checkBoxes[i].isSelected();
		return false;
	}

	public abstract int getOptionsValue();
}
