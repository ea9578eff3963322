/*
 * Maps workflow action type numbers to display strings and back. getLocalizedStrings builds a
 * shared table on first use, keyed by each display string with the action type as the value.
 * getActionType builds the table too if needed, then looks a string up in it. getLocalizedString
 * chooses the display text and wraps some types in timer or checkpoint templates.
 */
package filenet.vw.toolkit.utils;

import filenet.vw.api.VWActionType;
import filenet.vw.api.VWException;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * utility class used to localize a function for display.
 *	
 */

public class VWFunctionStrings
{
	/**
	 * Built lazily and never rebuilt, so strings localized when it is first filled stay in use for
	 * all later calls.
	 */
	private static Hashtable m_validFunctionTable = null;

	/**
	 * return the localized strings of the supported functions.
	 * 
	 */
	public static String[] getLocalizedStrings()
	{
		if (m_validFunctionTable == null)
		{
			m_validFunctionTable = new Hashtable();
			
			// Only these action types can appear in the table, and addString skips any that are
			// invalid. If two types localize to the same string, the later put replaces the
			// earlier entry, so the table can end up with fewer entries than calls.
			addString(m_validFunctionTable, 0);
			addString(m_validFunctionTable, 27);
			addString(m_validFunctionTable, 1);
			addString(m_validFunctionTable, 5);
			addString(m_validFunctionTable, 6);
			addString(m_validFunctionTable, 37);
			addString(m_validFunctionTable, 7);
			addString(m_validFunctionTable, 8);
			addString(m_validFunctionTable, 28);
			addString(m_validFunctionTable, 9);
			addString(m_validFunctionTable, 39);
			addString(m_validFunctionTable, 38);
			addString(m_validFunctionTable, 40);
			addString(m_validFunctionTable, 41);
			addString(m_validFunctionTable, 13);
			addString(m_validFunctionTable, 14);
			addString(m_validFunctionTable, 29);
			addString(m_validFunctionTable, 16);
			addString(m_validFunctionTable, 17);
			addString(m_validFunctionTable, 42);
			addString(m_validFunctionTable, 19);
		}
		
		// The array follows Hashtable key order, not the order in which the types were added
		// above.
		String[] functionNames = new String[m_validFunctionTable.size()];
		
		int nIndex = 0;
		Enumeration myEnum = m_validFunctionTable.keys();
		while (myEnum.hasMoreElements() == true)
			functionNames[nIndex++] = (String)myEnum.nextElement();
		
		return functionNames;
	}
	
	public static String getLocalizedString(int nActionType)
	{
		String functionString = null;
		
		try
		{
			// An invalid action type, or a VWException from the lookup, yields null.
			if (VWActionType.isValid(nActionType) == true)
			{
				switch (nActionType)
				{
					// These types are shown inside the timer template. The next group uses the
					// checkpoint template, and one type uses a fixed string.
					case 1:
					case 9:
					case 8:
					case 13:
					case 16:
						functionString = VWResource.s_timerFunction.toString(VWActionType.getLocalizedString(nActionType));
						break;
										
					case 28:
					case 29:
					case 27:
						functionString = VWResource.s_checkpointFunction.toString(VWActionType.getLocalizedString(nActionType));
						break;
						
					case 19:
						functionString = VWResource.s_waitForCondition;
						break;
						
					default:
						functionString = VWActionType.getLocalizedString(nActionType);
						break;
				}
			}
		}
		catch (VWException ex)
		{
			VWDebug.logException(ex);
		}
		return functionString;
	}
	
	public static int getActionType(String localizedString)
	{
		if (localizedString != null)
		{
			if (m_validFunctionTable == null)
				getLocalizedStrings();
			
			if (m_validFunctionTable != null && m_validFunctionTable.containsKey(localizedString))
			{
				// get the function type
				Integer actionType = (Integer)m_validFunctionTable.get(localizedString);
				if (actionType != null)
					return actionType.intValue();
			}
		}
		// -1 signals a null string or one not in the table.
		return -1;
	}
	
	/**
	 * The key is the same display text that getLocalizedString produces, which is what lets
	 * getActionType invert the mapping.
	 */
	private static void addString(Hashtable functionTable, int nActionType)
	{
		if (functionTable != null && VWActionType.isValid(nActionType) == true)
		{	
			// get the localized string
			String key = getLocalizedString(nActionType);
			
			// add the item to the table
			m_validFunctionTable.put(key, new Integer(nActionType));
		}
	}
}
