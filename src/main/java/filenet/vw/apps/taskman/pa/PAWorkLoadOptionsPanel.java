package filenet.vw.apps.taskman.pa;

import filenet.vw.apps.taskman.pa.resources.VWResource;

import java.util.ArrayList;

/**
 * Maps two option bits onto checkboxes: 0x10 (16) for WorkflowIsCreated and 0x20 (32) for
 * WorkflowIsTerminated. All other bits are ignored.
 */
public class PAWorkLoadOptionsPanel extends PACubeOptionsPanel
{
	//***********************************************************************************
	//* Constructors
	//***********************************************************************************
	
	/***
	// Constructor
	//
	// @param options The option flags for this panel.
	// @param editable True if the panel is editable, otherwise false.
	***/
	public PAWorkLoadOptionsPanel(int options, boolean editable)
	{
		String[] optionArray = new String[] {
			VWResource.WorkflowIsCreated,
			VWResource.WorkflowIsTerminated,
		};
		
		ArrayList selectedOptions = new ArrayList();
		
		// For example, options 0x30 (48) selects both entries, while 0x31 selects the same two and
		// drops bit 0x01.
		if ((options & 0x10) == 16)
		{
			selectedOptions.add(optionArray[0]);
		}
		
		if ((options & 0x20) == 32)
		{
			selectedOptions.add(optionArray[1]);
		}
		
		// Default to the first option when editable and nothing is selected
		if(selectedOptions.size() == 0 && editable) {
			// An editable panel given no known bits starts with the first option, so
			// getOptionsValue then returns 16 rather than 0.
			selectedOptions.add(optionArray[0]);
		}
		
		init(optionArray, (String[])selectedOptions.toArray(new String[0]), editable);
	}

	//***********************************************************************************
	//* Overridden Methods
	//***********************************************************************************
	
	/***
	// Get the options value of the panel, or 0 if none.
	//
	// @return The value of the panel.
	***/
	@Override
	public int getOptionsValue()
	{
		int options = 0;
		// These values must mirror the bits read in the constructor. For example, both options
		// selected gives 16 + 32 = 48.
		if (super.isOptionSelected(VWResource.WorkflowIsCreated))
			options += 16;
		
		if (super.isOptionSelected(VWResource.WorkflowIsTerminated))
			options += 32;
		
		return options;
	}
}
