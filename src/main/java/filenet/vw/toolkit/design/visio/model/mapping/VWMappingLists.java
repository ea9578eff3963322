/*
 * Builds two lookup tables once, in the constructor, and serves them afterwards. One maps a
 * localized item name to a small icon. The other maps a fixed English unique name to that same
 * localized name. The usual path is lookupItem, which turns a unique name into a localized one,
 * then lookupIcon with that result to get its icon. Any exception while building is logged rather
 * than thrown, so a table can be left partly filled and lookups then return null for the missing
 * entries.
 */
package filenet.vw.toolkit.design.visio.model.mapping;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.visio.images.VWImageLoader;
import filenet.vw.toolkit.design.visio.resources.VWResource;
import filenet.vw.toolkit.utils.VWFunctionStrings;
import filenet.vw.toolkit.utils.table.VWQubbleSort;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * Holds the item names the mapping model can offer, together with their icons, and keeps both
 * tables in step through shared localized keys.
 */
public class VWMappingLists
{
    /**
     * Keys are localized item names and values are ImageIcon objects; it stays null only if
     * building failed before the table was created.
     */
    private Hashtable m_iconLookupTable = null;
    /**
     * Sorted names of the mappable items, taken from the icon table's keys; it stays null if
     * building failed before the array was created.
     */
    private String[] m_itemNames = null;
    /**
     * Keys are fixed English names such as "Timer - EndTimer"; values are localized strings that
     * also serve as keys of the icon table.
     */
    private Hashtable m_itemLookupTable = null;
    
    /////////////////////////////////////////////////////////////////////
    //  Constructor
    /////////////////////////////////////////////////////////////////////

    protected VWMappingLists()
    {
        // Both builders read the same VWResource fields and getLocalizedString indices, so a new
        // item kind needs matching entries in both, or its unique name resolves to a name with no
        // icon.
        buildIconLookupLists();
        buildItemLookupList();
    }

    /////////////////////////////////////////////////////////////////////
    //  get Lists
    /////////////////////////////////////////////////////////////////////
    
    public String[] getItemNames()
    {
        // Returns the field itself rather than a copy, so a caller that changes or re-sorts the
        // array changes what every later caller sees.
        return m_itemNames;
    }
    
    /////////////////////////////////////////////////////////////////////
    //  Lookup Methods
    /////////////////////////////////////////////////////////////////////

    public ImageIcon lookupIcon(String localizedName)
    {
        // Yields null both for an unknown name and when the table was never built; a null name
        // would make Hashtable.get throw NullPointerException.
        ImageIcon img = null;
        if (m_iconLookupTable != null)
        {
            Object obj = m_iconLookupTable.get(localizedName);
            if (obj != null)
            {
                img = (ImageIcon) obj;
            }
        }
        return img;
    }
    
    public String lookupItem(String uniqueName)
    {
        // Yields null for an unknown unique name or an unbuilt table; callers can pass the result
        // straight to lookupIcon.
        String localizedName = null;
        if (m_itemLookupTable != null)
        {
            // For example, "Timer - EndTimer" yields getLocalizedString(9), and lookupIcon with
            // that string returns the endTimerStep16.gif icon.
            Object obj = m_itemLookupTable.get(uniqueName);
            if (obj != null)
            {
                localizedName = (String) obj;
            }
        }
        return localizedName;
    }

    /////////////////////////////////////////////////////////////////////
    //  Build Items Lists
    /////////////////////////////////////////////////////////////////////
    
    private void buildIconLookupLists()
    {
        try
        {
            m_iconLookupTable = new Hashtable();
            
            // Hashtable rejects null keys and values, so if any resource string or icon here is
            // null, put throws, the catch below logs it, and every later entry, including the name
            // array, is skipped.
            m_iconLookupTable.put(VWResource.s_start, VWImageLoader.createImageIcon("startStep16.gif"));
            m_iconLookupTable.put(VWResource.s_component, VWImageLoader.createImageIcon("componentStep16.gif"));
            m_iconLookupTable.put(VWResource.s_general, VWImageLoader.createImageIcon("generalStep16.gif"));
            m_iconLookupTable.put(VWResource.s_system, VWImageLoader.createImageIcon("systemStep16.gif"));
            m_iconLookupTable.put(VWResource.s_submap, VWImageLoader.createImageIcon("submapStep16.gif"));
            
            // If two localized strings happen to be equal, the later put replaces the earlier one,
            // and the table and the name array then hold a single entry for both.
            m_iconLookupTable.put(VWFunctionStrings.getLocalizedString(27), VWImageLoader.createImageIcon("beginCheckpointStep16.gif"));
            m_iconLookupTable.put(VWFunctionStrings.getLocalizedString(28), VWImageLoader.createImageIcon("endCheckpointStep16.gif"));
            m_iconLookupTable.put(VWFunctionStrings.getLocalizedString(29), VWImageLoader.createImageIcon("rollbackCheckpointStep16.gif"));

            m_iconLookupTable.put(VWFunctionStrings.getLocalizedString(0), VWImageLoader.createImageIcon("assignStep16.gif"));
            m_iconLookupTable.put(VWFunctionStrings.getLocalizedString(6), VWImageLoader.createImageIcon("createWorkflowStep16.gif"));
            m_iconLookupTable.put(VWFunctionStrings.getLocalizedString(37), VWImageLoader.createImageIcon("dbExecuteStep16.gif"));
            m_iconLookupTable.put(VWFunctionStrings.getLocalizedString(7), VWImageLoader.createImageIcon("delayStep16.gif"));
            m_iconLookupTable.put(VWFunctionStrings.getLocalizedString(38), VWImageLoader.createImageIcon("logStep16.gif"));
            m_iconLookupTable.put(VWFunctionStrings.getLocalizedString(14), VWImageLoader.createImageIcon("returnStep16.gif"));
            m_iconLookupTable.put(VWFunctionStrings.getLocalizedString(17), VWImageLoader.createImageIcon("terminateBranchStep16.gif"));
            m_iconLookupTable.put(VWFunctionStrings.getLocalizedString(42), VWImageLoader.createImageIcon("terminateProcessStep16.gif"));
            m_iconLookupTable.put(VWFunctionStrings.getLocalizedString(19), VWImageLoader.createImageIcon("waitForConditionStep16.gif"));
            
            m_iconLookupTable.put(VWFunctionStrings.getLocalizedString(1), VWImageLoader.createImageIcon("beginTimerStep16.gif"));
            m_iconLookupTable.put(VWFunctionStrings.getLocalizedString(8), VWImageLoader.createImageIcon("endAllTimersStep16.gif"));
            m_iconLookupTable.put(VWFunctionStrings.getLocalizedString(9), VWImageLoader.createImageIcon("endTimerStep16.gif"));
            m_iconLookupTable.put(VWFunctionStrings.getLocalizedString(13), VWImageLoader.createImageIcon("resumeTimerStep16.gif"));
            m_iconLookupTable.put(VWFunctionStrings.getLocalizedString(16), VWImageLoader.createImageIcon("suspendTimerStep16.gif"));
            
            m_iconLookupTable.put(VWFunctionStrings.getLocalizedString(39), VWImageLoader.createImageIcon("invokeStep16.gif"));
            m_iconLookupTable.put(VWFunctionStrings.getLocalizedString(40), VWImageLoader.createImageIcon("receiveStep16.gif"));
            m_iconLookupTable.put(VWFunctionStrings.getLocalizedString(41), VWImageLoader.createImageIcon("replyStep16.gif"));

            m_iconLookupTable.put(VWResource.s_route, VWImageLoader.createImageIcon("route16.gif"));
            m_iconLookupTable.put(VWResource.s_association, VWImageLoader.createImageIcon("association16.gif"));
            m_iconLookupTable.put(VWResource.s_textAnnotation, VWImageLoader.createImageIcon("textAnnotation16.gif"));
            m_iconLookupTable.put(VWResource.s_workflowProcess, VWImageLoader.createImageIcon("workflow16.gif"));
            m_iconLookupTable.put(VWResource.s_attachment, VWImageLoader.createImageIcon("attachment16.gif"));
            m_iconLookupTable.put(VWResource.s_dataField, VWImageLoader.createImageIcon("dataField16.gif"));
            m_iconLookupTable.put(VWResource.s_workflowGroup, VWImageLoader.createImageIcon("workflowGroup16.gif"));
            m_iconLookupTable.put(VWResource.s_xmlDataField, VWImageLoader.createImageIcon("xmlField16.gif"));
            
            // The array is sized from the entries added so far, so it holds exactly the keys
            // listed above and none added later.
            int nIndex = 0;
            m_itemNames = new String[m_iconLookupTable.size()];
            // Enumeration order follows the hash layout, not insertion order, which is why the
            // array is sorted right after it is filled.
            for (Enumeration myEnum = m_iconLookupTable.keys();myEnum.hasMoreElements();)
                m_itemNames[nIndex++] = (String)myEnum.nextElement();
            // Sorts the array in place; the result is not assigned, so m_itemNames keeps pointing
            // at the same array.
            VWQubbleSort.sort(m_itemNames);

            // These two are added only after the name array is built, so they have icons but never
            // appear in getItemNames.
            m_iconLookupTable.put(VWResource.s_unmapped, VWImageLoader.createImageIcon("blank16.gif"));
            m_iconLookupTable.put(VWResource.s_nothing, VWImageLoader.createImageIcon("nothing16.gif"));
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
    }
    
    private void buildItemLookupList()
    {
        try
        {
            // Unlike the icon table, this table has no derived array, so every entry added here is
            // reachable only through lookupItem.
            m_itemLookupTable = new Hashtable();
            
            // Keys are plain English literals that do not change with locale, while each value
            // must equal a key of the icon table exactly for lookupIcon to find an icon.
            m_itemLookupTable.put("Start", VWResource.s_start );
            m_itemLookupTable.put("Component", VWResource.s_component );
            m_itemLookupTable.put("General", VWResource.s_general );
            m_itemLookupTable.put("System", VWResource.s_system );
            m_itemLookupTable.put("Submap", VWResource.s_submap );
            
            m_itemLookupTable.put("Checkpoint - BeginCheckpoint", VWFunctionStrings.getLocalizedString(27));
            m_itemLookupTable.put("Checkpoint - EndCheckpoint", VWFunctionStrings.getLocalizedString(28));
            m_itemLookupTable.put("Checkpoint - RollbackCheckpoint", VWFunctionStrings.getLocalizedString(29));

            m_itemLookupTable.put("Assign", VWFunctionStrings.getLocalizedString(0));
            m_itemLookupTable.put("Create", VWFunctionStrings.getLocalizedString(6));
            m_itemLookupTable.put("DbExecute", VWFunctionStrings.getLocalizedString(37));
            m_itemLookupTable.put("Delay", VWFunctionStrings.getLocalizedString(7));
            m_itemLookupTable.put("Log",  VWFunctionStrings.getLocalizedString(38));
            m_itemLookupTable.put("Return", VWFunctionStrings.getLocalizedString(14));
            m_itemLookupTable.put("TerminateBranch", VWFunctionStrings.getLocalizedString(17));
            m_itemLookupTable.put("TerminateProcess", VWFunctionStrings.getLocalizedString(42));
            m_itemLookupTable.put("WaitForCondition", VWFunctionStrings.getLocalizedString(19));
            
            m_itemLookupTable.put("Timer - BeginTimer", VWFunctionStrings.getLocalizedString(1));
            m_itemLookupTable.put("Timer - EndAllTimers", VWFunctionStrings.getLocalizedString(8));
            m_itemLookupTable.put("Timer - EndTimer", VWFunctionStrings.getLocalizedString(9));
            m_itemLookupTable.put("Timer - ResumeTimer", VWFunctionStrings.getLocalizedString(13));
            m_itemLookupTable.put("Timer - SuspendTimer", VWFunctionStrings.getLocalizedString(16));
            
            m_itemLookupTable.put("Invoke", VWFunctionStrings.getLocalizedString(39));
            m_itemLookupTable.put("Receive", VWFunctionStrings.getLocalizedString(40));
            m_itemLookupTable.put("Reply", VWFunctionStrings.getLocalizedString(41));

            m_itemLookupTable.put("Route", VWResource.s_route);
            m_itemLookupTable.put("Association", VWResource.s_association);
            m_itemLookupTable.put("Text Annotation", VWResource.s_textAnnotation);
            m_itemLookupTable.put("Workflow Process", VWResource.s_workflowProcess);
            m_itemLookupTable.put("Attachment", VWResource.s_attachment);
            m_itemLookupTable.put("Data Field", VWResource.s_dataField);
            m_itemLookupTable.put("Workflow Group", VWResource.s_workflowGroup);
            m_itemLookupTable.put("XML Data Field", VWResource.s_xmlDataField);

            // "Nothing" resolves to s_nothing, which has an icon; s_unmapped has no unique name
            // here, so lookupItem never returns it.
            m_itemLookupTable.put("Nothing", VWResource.s_nothing);
        }
        catch (Exception e)
        {
            // Entries added before the failure remain in the table, and lookupItem returns null
            // for the rest.
            VWDebug.logException(e);
        }
    }
}
