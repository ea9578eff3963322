/*
 * Swing combo boxes filled from an array or a vector, each set to the user's component orientation
 * as soon as it is built.
 */
package filenet.vw.apps.taskman.toolkit;

import filenet.vw.apps.taskman.VWTaskUtil;

import java.util.Vector;

import javax.swing.JComboBox;

/**
 * A combo box laid out in the user's orientation.
 */
public class VWTaskJComboBox extends JComboBox
{
	private static final long serialVersionUID = 1L;

	public VWTaskJComboBox(Object[] items)
	{
		super(items);
		VWTaskUtil.updateComponentOrientation(this);
	}

	public VWTaskJComboBox(Vector items)
	{
		super(items);
		VWTaskUtil.updateComponentOrientation(this);
	}
}
