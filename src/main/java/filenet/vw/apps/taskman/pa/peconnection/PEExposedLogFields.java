package filenet.vw.apps.taskman.pa.peconnection;

import filenet.vw.toolkit.utils.VWStringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Returns all log fields exposed on a specified isolated region
 * for all event logs on that region. 
 */

public class PEExposedLogFields {
	/**
	 * Both lists are kept sorted by name with no duplicates, through add.
	 */
	private ArrayList m_systemFields = new ArrayList();
	private ArrayList m_userFields = new ArrayList();

	public PEExposedLogField[] getFields(boolean bIncludeSystemFields) {
		ArrayList fields = getLogFields(bIncludeSystemFields);
		return (PEExposedLogField[])fields.toArray(new PEExposedLogField[]{});
	}

	/**
	 * Filtering is by exact type value, not by bit mask.
	 */
	public PEExposedLogField[] getFields(boolean bIncludeSystemFields, int fieldType) {
		ArrayList fields = getLogFields(bIncludeSystemFields);
		for (Iterator i=fields.iterator(); i.hasNext(); ) {
			PEExposedLogField field = (PEExposedLogField)i.next();
			if (field.getFieldType() != fieldType)
				i.remove();
		}
		return (PEExposedLogField[])fields.toArray(new PEExposedLogField[]{});
	}

	public PEExposedLogFields() throws Exception {
	}

	/**
	 * Returns a new list each time, so callers can change it without touching the stored lists.
	 */
	private ArrayList getLogFields(boolean bIncludeSystemFields) {
		ArrayList fields = new ArrayList();
		if (bIncludeSystemFields)
			fields.addAll(m_systemFields);
		fields.addAll(m_userFields);
	    
	    //Sort the combined system and user fields by name
		Comparator fieldComparator = new Comparator() {
			public int compare(Object obj1, Object obj2)
			{
				// A null name would throw NullPointerException here.
				return ((PEExposedLogField)obj1).getName().compareTo(((PEExposedLogField)obj2).getName());
			}
			public boolean equals(Object obj1)
			{
				return obj1 == this;
			}
		};
	    
		Collections.sort(fields, fieldComparator);
	    return fields; 
	}

	/**
	 * Insert PEExposedLogField into the correct arraylist (system field vs. user field).
	 * Maintain sort order. 
	 */
	protected void add(PEExposedLogField fieldDef) {
            // System fields and user fields are kept apart, so the same name may appear once in
            // each list.
            ArrayList list = fieldDef.isSystemField() ? m_systemFields : m_userFields;

		String fieldName = fieldDef.getName();
        //Exclude all system fields except the ones listed here.
        if (fieldDef.isSystemField()) {
           // Only these six system fields are kept; any other system field is dropped.
           if ((VWStringUtils.compare(fieldName, "F_WobNum") != 0) &&
	   	   (VWStringUtils.compare(fieldName, "F_WorkFlowNumber") != 0) &&
           	   (VWStringUtils.compare(fieldName, "F_Subject") != 0) &&
           	   (VWStringUtils.compare(fieldName, "F_Comment") != 0) &&
           	   (VWStringUtils.compare(fieldName, "F_Response") != 0) &&
  		   (VWStringUtils.compare(fieldName, "F_Text") != 0))
           		return;
        }
           	   
	    // A field that sorts after every existing entry is appended at the end.
	    int insertAt = list.size();
	    for (int i=0; i<list.size(); i++) {
		PEExposedLogField def = (PEExposedLogField)list.get(i);
		String name = def.getName();
		// Uses the same VWStringUtils.compare as the duplicate check, which may order names
		// differently from the String.compareTo sort in getLogFields.
		int result = VWStringUtils.compare(fieldName, name);
		if (result == 0) {
		    // duplicate. don't insert. 
		    insertAt = -1;                
		    break;
		}
		else if (result < 0) {
		    // first field sorting after the new one, insert before it
		    insertAt = i;
		    break;
		}
	    }

	    if (insertAt != -1) {
	      list.add(insertAt, fieldDef);
		}
	}
}
