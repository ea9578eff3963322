/*
 * Builds a two-choice options panel for queue load events from a bit mask, and turns the
 * selections back into the same mask, with bit 1 for queued and bit 2 for completed.
 */
package filenet.vw.apps.taskman.pa;

import filenet.vw.apps.taskman.pa.resources.VWResource;

import java.util.ArrayList;

/**
 * Class: PAQueueLoadOptionsPanel
 */

public class PAQueueLoadOptionsPanel extends PACubeOptionsPanel
{
	public PAQueueLoadOptionsPanel(int options, boolean editable)
	{
		String[] optionArray =
		{
			VWResource.WorkItemIsQueued,
			VWResource.WorkItemIsCompleted
		};

		ArrayList selectedOptions = new ArrayList();

		if ((1 & options) == 1)
			selectedOptions.add(optionArray[0]);
		if ((2 & options) == 2)
			selectedOptions.add(optionArray[1]);

		// An editable panel does not start with nothing checked: mask 0 preselects the queued
		// option, while a read-only panel shows mask 0 with no selection.
		if (selectedOptions.size() == 0 && editable)
			selectedOptions.add(optionArray[0]);

		init(optionArray, (String[]) selectedOptions.toArray(new String[0]), editable);
	}

	/**
	 * Gets the options value
	 * @return The options value
	 */

	public int getOptionsValue()
	{
		int options = 0;

		if (super.isOptionSelected(VWResource.WorkItemIsQueued))
			options++;
		if (super.isOptionSelected(VWResource.WorkItemIsCompleted))
			options += 2;

		return options;
	}
}
