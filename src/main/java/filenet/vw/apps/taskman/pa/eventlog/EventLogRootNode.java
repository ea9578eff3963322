/*
 * Serves as the "Root" node of the event log tree and keeps the config panel, so code holding the
 * root can reach the panel and its tree. getRegionNode scans the root's direct children for a
 * matching region id.
 */
package filenet.vw.apps.taskman.pa.eventlog;

import java.util.Enumeration;

public class EventLogRootNode extends EventLogBaseNode
{
	/**	The tree panel */
	private EventLogConfigPanel m_panel = null;
	
	//---------------------------------------------------------------------------
	//	Constructors
	//---------------------------------------------------------------------------
	
    public EventLogRootNode(EventLogConfigPanel panel)
    {
		super("Root", null);
		m_panel = panel;
    }

	//---------------------------------------------------------------------------
	//	Public methods
	//---------------------------------------------------------------------------

    public EventLogTree getTree()
    {
    	// Delegates to the panel on every call, so this root holds no tree reference of its own.
    	return m_panel.getTree();
    }

    public EventLogConfigPanel getPanel()
    {
    	return m_panel;
    }
	
    public EventLogRegionNode getRegionNode(int regionId)
    {
		for (Enumeration e=children(); e.hasMoreElements();)
		{
		    // The cast assumes every direct child is an EventLogRegionNode; a child of any other
		    // type throws ClassCastException.
		    EventLogRegionNode node = (EventLogRegionNode)e.nextElement();
		    if (node.getRegion() == regionId)
		    	return node;
		}
		// Null means no direct child has the given region id, which includes a root that has no
		// children yet.
		return null;
    }
} // end of class EventLogRootNode
