package filenet.vw.apps.taskman.pa.eventlog;

import filenet.pa.sql.PAPEPartition;
import filenet.vw.apps.taskman.images.VWImageLoader;
import filenet.vw.apps.taskman.pa.resources.VWResource;

import java.util.Enumeration;

import javax.swing.ImageIcon;

/**
 * A node on the event log configuration tree that represents a region.
 */
public class EventLogRegionNode extends EventLogBaseNode
{
   /**
    * Region number assocaited with this node.
    */
   private int m_region;

   /**
    * The event log node associated with the "all event logs" option.
    */
   private EventLogNode m_allEventLogNode = null;

   /**
    * Flag indicating whether this region was newly added.
    */
   private boolean m_isNew = false;

   /**
    * Region node icon.
    */
   private static final ImageIcon ICON = VWImageLoader.createImageIcon("region_16.gif");

   /**
    * Constructor.
    * 
    * @param region The region number represented by this node.
    */
   public EventLogRegionNode(int region)
   {
      super(VWResource.RegionNumber.toString(new Integer(region)), ICON);
      m_region = region;

      // setup a node representing "all event logs"
      m_allEventLogNode = new EventLogNode(new PAPEPartition(region, null), true);
      add(m_allEventLogNode);
   }

   /**
    * Set the selected state for this node.
    * 
    * @param bNewState The new selected state.
    */
   public void setSelected(boolean bNewState)
   {
      super.setSelected(bNewState);

      // now update all children
      Enumeration e = children();
      while (e.hasMoreElements())
      {
         EventLogNode node = (EventLogNode) e.nextElement();
         if (node.isAllEventLog())
            // this is a special event log mode, so only do this if enabled
            node.setSelected(bNewState && node.isEnabled());
         else
            node.setSelected(bNewState);
      }
   }

   /**
    * Get the "all  event logs" node for this region.
    * 
    * @return The "all event logs" node.
    */
   public EventLogNode getAllEventLogNode()
   {
      return (m_allEventLogNode);
   }

   /**
    * Get a specific event log under this region number.
    * 
    * @param logName The name of the event log to return, or null to return the "all event logs" node for this region.
    * @return The event log node; null if not found.
    */
   public EventLogNode getEventLogNode(String logName)
   {
      // A null name always maps to the all-logs node; the search below never matches null.
      if (logName == null)
         return (getAllEventLogNode());

      EventLogNode node = null;
      EventLogNode tmp;

      Enumeration e = children();
      while (e.hasMoreElements())
      {
         tmp = (EventLogNode) e.nextElement();
         // Matches on the raw partition log name, not the display name that has the prefix
         // stripped.
         if (logName.equals(tmp.getLogName()))
         {
            node = tmp;
            break;
         }
      }

      return (node);
   }

   /**
    * Get the region number represented by this node.
    * 
    * @return The region number represented by this node.
    */
   public int getRegion()
   {
      return (m_region);
   }
}
