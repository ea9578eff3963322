package filenet.vw.apps.taskman.pa.eventlog;

import filenet.pa.sql.PAPEPartition;
import filenet.vw.apps.taskman.images.VWImageLoader;
import filenet.vw.apps.taskman.pa.resources.VWResource;

import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * A node on the event log configuration tree that represents a region partition configuration.
 */
public class EventLogNode extends EventLogBaseNode
{
   /**
    * Partition for this node.
    */
   private PAPEPartition m_partition = null;

   /**
    * Flag indicating whether this node represents the "all event logs" option.
    */
   private boolean m_bAllEventLog = false;

   /**
    * Event log node icon.
    */
   private static final ImageIcon ICON = VWImageLoader.createImageIcon("dataset_16.gif");

   /**
    * Constructor.
    * 
    * @param partition Partition for which to create this node.
    */
   public EventLogNode(PAPEPartition partition)
   {
      this(partition, false);
   }

   /**
    * Constructor.
    * 
    * @param partition Partition for which to create this node.
    * @param allLogs <b>true</b> if this node represents the "all event logs" option;
    *        <b>false</b> if it represents a specific event log.
    */
   public EventLogNode(PAPEPartition partition, boolean allLogs)
   {
      // The display name is computed once here, so renaming the partition later does not update
      // the node label.
      super(buildNodeName(partition, allLogs), ICON);
      m_partition = partition;
      m_bAllEventLog = allLogs;
   }

   /**
    * Build an internal name for the event log node. This will either be from the partition, or
    * a label to represent all event logs.
    * 
    * @param p Partition for which the node is created.
    * @param allLogs <b>true</b> if the node represents the "all event logs" option.
    * @return The name of the event log represented by the partition.
    */
   private static String buildNodeName(PAPEPartition p, boolean allLogs)
   {
      String name = null;

      if (allLogs)
         name = VWResource.AllEventLogs;
      else
      {
         // Assumes a non-null log name; only the all-logs node is built with a null name.
         name = p.getEventLog();
         
         // strip of any "VWVL123456_" prefix
         if(name.startsWith("VWVL"))
         {
            int index = name.indexOf("_");
            if(index != -1 && name.length() > (index+1))
               name = name.substring(index+1, name.length());
         }
      }

      return (name);
   }

   /**
    * Get the associated region node.
    * 
    * @return EventLogRegionNode object for the associated region.
    */
   public EventLogRegionNode getRegionNode()
   {
      return (EventLogRegionNode) getParent();
   }

   /**
    * Get the log name for this partition.
    * 
    * @return Log name.
    */
   public String getLogName()
   {
      return (getPartition().getEventLog());
   }

   /**
    * Get the partition associated with this node.
    * 
    * @return Partition for this node.
    */
   public PAPEPartition getPartition()
   {
      return (m_partition);
   }

   /**
    * Determine whether this node represents the "all event logs" option.
    * 
    * @return <b>true</b> if this node represents the "all event logs" option;
    *         <b>false</b> if not.
    */
   public boolean isAllEventLog()
   {
      return (m_bAllEventLog);
   }

   /**
    * Set the selected state for this node.
    * 
    * @param bNewState The new selected state.
    */
   public void setSelected(boolean bNewState)
   {
      super.setSelected(bNewState);

      // if this is the all event log node, select all sibling event log nodes
      if (isAllEventLog())
      {
         // traverse each sibling of this event log
         Enumeration j = getParent().children();
         while (j.hasMoreElements())
         {
            EventLogNode eNode = (EventLogNode) j.nextElement();
            if (eNode.isAllEventLog() == false)
               eNode.setSelected(true);
         }
      }
   }

   /**
    * Determine whether this node is currently enabled.
    * 
    * @return <b>true</b> if this node is enabled; <b>false</b> if not.
    */
   public boolean isEnabled()
   {
      EventLogConfigPanel panel;
      EventLogRegionNode regionNode = (EventLogRegionNode) getParent();
      if (regionNode == null)
         return false;

      boolean enabled = true;
      if (regionNode.isSelected())
      {
         if (isAllEventLog())
         {
            panel = ((EventLogRootNode) getRoot()).getPanel();
            HashMap partitionMap = panel.getCommittedPartitionMap(getPartition().getRegionId());
            
            // determine if this region is already committed, and if this log is already committed in this region
            boolean regionCommitted = partitionMap != null;
            boolean allLogCommitted = regionCommitted && partitionMap.containsKey(getPartition().getEventLog());
            
            // enabled if nothing has been committed for this region, or this log is already committed
            enabled = !regionCommitted || allLogCommitted;
         }
         else if (regionNode.getAllEventLogNode().isSelected())
            enabled = false;
      }
      else
         enabled = false;

      return enabled;
   }
}
