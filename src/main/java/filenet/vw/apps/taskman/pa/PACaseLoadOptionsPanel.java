package filenet.vw.apps.taskman.pa;

import filenet.vw.apps.taskman.pa.resources.VWResource;

import java.util.ArrayList;

/**
 * Panel used to define Case Load options for a data cube
 *
 */
public class PACaseLoadOptionsPanel extends PACubeOptionsPanel
{
    /**
     * Bit 0x400 stands for CaseIsCreated and bit 0x800 for CaseIsTerminated. Any other bits in
     * options are ignored.
     */
    public PACaseLoadOptionsPanel(int options, boolean editable)
    {
        String[] optionArray = new String[] 
		{
			VWResource.CaseIsCreated,
	        VWResource.CaseIsTerminated,
		};
	
		// Create selected options arraylist
		ArrayList selectedOptions = new ArrayList();
		
		// Check for CaseIsCreated option
		if ((options & 0x400) == 1024)
		{
			selectedOptions.add(optionArray[0]);
		}
		
		// Check for CaseIsTerminated option
		if ((options & 0x800) == 2048)
		{
			selectedOptions.add(optionArray[1]);
		}
		
		// If none are selected and the panel is editable, the CaseIsCreated option
		// gets selected by default
		if (selectedOptions.size() == 0)
		{
			if (editable)
			{
				selectedOptions.add(optionArray[0]);
			}
		}
		
        init(optionArray, 
        	 (String[]) selectedOptions.toArray(new String[0]),
 			editable);
    }

    /**
     * Gets the current option setting
     *
     * @return The current option setting
     */
    @Override
    public int getOptionsValue()
    {
        // This is the reverse of the constructor's decoding: both options selected gives 1024 +
        // 2048 = 3072.
        int options = 0;
        
		// Determine the case load options
		if (super.isOptionSelected(VWResource.CaseIsCreated)) options += 1024;
		if (super.isOptionSelected(VWResource.CaseIsTerminated)) options += 2048;
		
		return options;
    }
}
