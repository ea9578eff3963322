/*
 * Check box panel that maps two activity options to and from an integer flag word, using bit 0x100
 * for activity created and 0x200 for activity terminated. The constructor turns the set bits into
 * preselected labels before handing both arrays to init, and getOptionsValue adds the bits back
 * from the current selection.
 */
package filenet.vw.apps.taskman.pa;

import filenet.vw.apps.taskman.pa.resources.VWResource;

import java.util.ArrayList;

public class PAActivityLoadOptionsPanel extends PACubeOptionsPanel
{
   public PAActivityLoadOptionsPanel(int options, boolean editable)
   {
      String[] optionArray = new String[] { VWResource.ActivityIsCreated,
                                            VWResource.ActivityIsTerminated };

      ArrayList selectedOptions = new ArrayList();
      if ((options & 0x100) == 256)
      { 
         selectedOptions.add(optionArray[0]); 
      }
      if ((options & 0x200) == 512)
      { 
         selectedOptions.add(optionArray[1]); 
      }
      // An editable panel never starts empty: options of 0 preselect created, so getOptionsValue
      // returns 256. Other bits are dropped, so 0x301 comes back as 768.
      if ((selectedOptions.size() == 0) && editable)
      {
         selectedOptions.add(optionArray[0]); 
      }
      
      init(optionArray, (String[])selectedOptions.toArray(new String[] {}), editable);
   }
   
   /**
    * Returns the option flags this panel represents.  Calculated using the 
    * selected check box items on the panel.
    * 
    * @return int option flags integer
    */
   public int getOptionsValue()
   {
      int options = 0;
      if (super.isOptionSelected(VWResource.ActivityIsCreated))
      {
         options += 256;
      }
      if (super.isOptionSelected(VWResource.ActivityIsTerminated))
      {
         options += 512;
      }
      return options;
   }
}
