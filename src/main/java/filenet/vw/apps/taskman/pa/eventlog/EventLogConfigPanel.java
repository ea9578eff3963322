package filenet.vw.apps.taskman.pa.eventlog;

import filenet.pa.datacollector.PEEventLog;
import filenet.pa.sql.PAPEPartition;
import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.pa.PANode;
import filenet.vw.apps.taskman.pa.panonrmi.IPANonRMI;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.base.VWString;
import filenet.vw.base.logging.Logger;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * This configuration panel allows the administrator to choose which particular event logs will be processed by the PA
 * service.
 */
public class EventLogConfigPanel extends VWTaskTabPanel
{
   /**
    * Reference to parent node.
    */
   private PANode m_node;

   /**
    * Event log configuration tree component.
    */
   private EventLogTree m_tree = null;

   /**
    * Root node of the event log configuration tree.
    */
   private EventLogRootNode m_root = null;

   /**
    * Flag indicating whether the layout of the panel has been initialized.
    */
   private boolean m_layoutInitialized = false;

   /**
    * Map of partitions that have been committed (i.e., applied to the PA service), keyed on the region number. Each
    * value for the HashMap is in turn another HashMap that stores the committed partitions for a specific region, the
    * key in this nested HashMap being the name of the event log.
    */
   private HashMap m_committedPartitions = new HashMap();

   private final String m_className = EventLogConfigPanel.class.getName();
   private Logger m_logger = Logger.getLogger("filenet.vw.apps.taskman");

   /**
    * Constructor.
    * 
    * @param node Parent node.
    */
   public EventLogConfigPanel(PANode node)
   {
      super(new GridBagLayout());

      setBorder(BorderFactory.createEtchedBorder());

      m_node = node;
      m_root = new EventLogRootNode(this);
      m_tree = new EventLogTree(new DefaultTreeModel(m_root));
      m_tree.setEditable(true);
      m_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      m_tree.setRootVisible(false);
      m_tree.setShowsRootHandles(true);
      m_tree.setCellRenderer(new EventLogTreeCellRenderer(this, m_tree));
      m_tree.setCellEditor(new EventLogTreeCellEditor());
      VWTaskUtil.updateComponentOrientation(m_tree);
   }

   /**
    * Apply all properties currently configured.
    * 
    * @return <b>true</b> if successful; <b>false</b> if not.
    */
   public boolean applyProperties() throws Exception
   {
      // get the partitions that need to be applied
      PAPEPartition[][] partitions = getUpdatedPartitions();
      // Index 0 holds partitions to add and index 1 holds partitions to remove, as built by
      // getUpdatedPartitions.
      PAPEPartition[] selected = partitions[0], deSelected = partitions[1];

      logPartitionArray(selected, "Selected Partitions");
      logPartitionArray(deSelected, "Deselected Partitions");

      // if we are deselecting any logs, ask confirmation from the user
      if (deSelected.length > 0)
      {
         // The list must be sorted because binarySearch runs on it below, and so the confirmation
         // text can be grouped by region.
         Arrays.sort(deSelected);
         boolean displayMsg = false;
         StringBuffer b = new StringBuffer();
         int region = -1;

         for (int i = 0; i < deSelected.length; i++)
         {
            PAPEPartition p = deSelected[i];
            EventLogRegionNode regionNode = m_root.getRegionNode(p.getRegionId());
            EventLogNode logNode = regionNode.getEventLogNode(p.getEventLog());

            // Deselecting a region's all-logs partition also stops every specific log that is not
            // individually selected, so those logs are listed for confirmation.
            if (logNode.isAllEventLog())
            {
               Enumeration j = regionNode.children();
               while (j.hasMoreElements())
               {
                  EventLogNode siblingLog = (EventLogNode) j.nextElement();
                  if (siblingLog.isAllEventLog() == false
                        && siblingLog.isSelected() == false)
                  {
                     // Prints a region header only when the region changes, which works because
                     // the array is sorted.
                     if (p.getRegionId() != region)
                     {
                        region = p.getRegionId();
                        b.append("\n" + VWResource.RegionNumber.toString(new Integer(p.getRegionId())));
                     }

                     b.append("\n    " + siblingLog.getName());
                     displayMsg = true;
                  }
               }
            }
            else
            {
               // check and see if our parent is deselected. if so, we don't need to display a message
               if (Arrays.binarySearch(deSelected, regionNode.getAllEventLogNode().getPartition()) < 0)
               {
                  if (p.getRegionId() != region)
                  {
                     region = p.getRegionId();
                     b.append("\n" + VWResource.RegionNumber.toString(new Integer(p.getRegionId())));
                  }

                  b.append("\n    " + logNode.getName());
                  displayMsg = true;
               }
            }
         }

         if (displayMsg)
         {
            // confirm deselection with the user
            VWString msg = new VWString(
                  "filenet.vw.apps.taskman.pa.eventlog.EventLogConfigPanel.LogDeselectionConfirmation",
                  "Are you sure that you want to stop processing events from the following event logs?\n{0}");
            // The 3 and the 500x300 size are passed through to displayConfirmation unchanged.
            if (!VWTaskCore.getInstance().displayConfirmation(msg.toString(b.toString()),
                  3, m_node.getHelpPath("EventLogConfigPanel.htm"), 500, 300))
               // user chose not to apply changes
               return false;
         }
      }

      // now perform the actions to update partitions
      IPANonRMI paNonRMI = m_node.getPANonRMI();
      // The server is updated first, and then the committed state is reloaded from the server
      // rather than taken from the local arrays.
      paNonRMI.updatePAPEPartitions(selected, deSelected);

      // update our committed partition list
      setCommittedPartitions(paNonRMI.getPAPEPartitions());

      return true;
   }

   /**
    * This method examines the tree and determines which of the configured partitions have changed from the current
    * committed state (e.g., selected for PA processing or deselected for PA processing). This information is then used
    * by the applyProperties method to determine what actions must be taken to update the PA service.
    * 
    * @return An array where [0] is the list of partitions to add, and [1] is the list of partitions to delete.
    */
   public PAPEPartition[][] getUpdatedPartitions()
   {
      ArrayList selected = new ArrayList();
      ArrayList deSelected = new ArrayList();

      // traverse all nodes in the tree
      Enumeration i = m_root.depthFirstEnumeration();
      while (i.hasMoreElements())
      {
         EventLogBaseNode node = (EventLogBaseNode) i.nextElement();

         // check selection status with state on PA server
         if (node instanceof EventLogNode)
         {
            EventLogRegionNode region = (EventLogRegionNode) node.getParent();
            EventLogNode log = (EventLogNode) node;
            // Compares the tree against the last committed snapshot, not against the live server.
            boolean selectedOnPA = isPartitionCommitted(log.getPartition());

            if (log.isSelected())
            {
               // make sure the log is not already enabled, and, for a specific log, that the allEventLog node is not
               // selected
               if (selectedOnPA == false
                     && (log.isAllEventLog() || region.getAllEventLogNode().isSelected() == false))
                  selected.add(log.getPartition());
            }
            else if (selectedOnPA)
               // make sure this log is already enabled
               deSelected.add(log.getPartition());
         }
      }

      // convert to an array of partitions, then add to the overall array
      PAPEPartition[][] partitions = new PAPEPartition[2][];
      partitions[0] = (PAPEPartition[]) selected.toArray(new PAPEPartition[0]);
      partitions[1] = (PAPEPartition[]) deSelected.toArray(new PAPEPartition[0]);

      return partitions;
   }

   /**
    * Reset all properties of this panel to the current values from the PA service.
    * 
    * @param enable True if we should process specific event logs based on the PA Event Log Configuration settings.
    */
   public void resetProperties(boolean enable) throws Exception
   {
      IPANonRMI paNonRMI = m_node.getPANonRMI();
      PEEventLog[] logs = paNonRMI.getPEEventLogs();
      // Both calls go to the server before any tree change, so if either throws, the tree is left
      // untouched.
      PAPEPartition[] partitions = paNonRMI.getPAPEPartitions();

      resetProperties(enable, logs, partitions);
   }

   /**
    * Reset all properties of this panel to the given values.
    * 
    * @param enable True if we should process specific event logs based on the PA Event Log Configuration settings.
    * @param logs List of event logs to be shown in the panel.
    * @param partitions List of partitions currently committed.
    */
   public void resetProperties(boolean enable, PEEventLog[] logs, PAPEPartition[] partitions) throws Exception
   {
      // use the same timestamp for every node we create, modify, or delete
      long timestamp = System.currentTimeMillis();

      // refresh this panel's enabled state
      super.setEnabled(enable);

      // if not enabled, destroy everything we know about
      if (enable == false)
      {
         // Disabling the panel discards the layout and the committed snapshot; the tree nodes
         // themselves are kept and are re-synced on the next enable.
         removeAll();
         m_layoutInitialized = false;
         setCommittedPartitions(null);
         return;
      }
      else if (m_layoutInitialized == false)
         // try and re-initialize the layout. this will only happen if this panel was disabled, then enabled again
         initLayout();

      // reset all values to default
      Enumeration i = m_root.depthFirstEnumeration();
      while (i.hasMoreElements())
      {
         EventLogBaseNode node = (EventLogBaseNode) i.nextElement();
         // Uses initSelected, not setSelected, so clearing one node does not cascade selection
         // into other nodes.
         node.initSelected(false);
      }

      // first copy down the selected partitions, creating any nodes required. this procedure accounts for the
      // possibility that a region has been deleted since this panel was last loaded
      for (int i1 = 0; i1 < partitions.length; i1++)
      {
         // get the partition and associated region or event log node, creating one if null
         PAPEPartition p = partitions[i1];
         EventLogRegionNode regionNode = m_root.getRegionNode(p.getRegionId());
         if (regionNode == null)
         {
            regionNode = new EventLogRegionNode(p.getRegionId());
            m_root.add(regionNode);
         }

         // The region is marked as selected because it has at least one committed partition.
         regionNode.initSelected(true);
         regionNode.setRefreshTimestamp(timestamp);

         EventLogNode eNode = regionNode.getEventLogNode(p.getEventLog());
         if (eNode == null)
         {
            eNode = new EventLogNode(p);
            regionNode.add(eNode);
         }

         eNode.initSelected(true);
         eNode.setRefreshTimestamp(timestamp);
      }

      // now go through the list of available event logs and make sure that all are represented. again, they may not be
      // if the administrator created/deleted a region since this panel was last loaded
      for (int i1 = 0; i1 < logs.length; i1++)
      {
         // get the event log and associated region or event log node, creating one if null
         PEEventLog log = logs[i1];  
         EventLogRegionNode regionNode = m_root.getRegionNode(log.getRegion());
         if (regionNode == null)
         {
            regionNode = new EventLogRegionNode(log.getRegion());
            m_root.add(regionNode);
         }

         regionNode.setRefreshTimestamp(timestamp);

         EventLogNode eNode = regionNode.getEventLogNode(log.getName());
         if (eNode == null)
         {
            eNode = new EventLogNode(new PAPEPartition(log.getRegion(), log.getName()));
            regionNode.add(eNode);
         }

         // Only a specific log inherits the check from a committed all-logs node, which shows it
         // as covered.
         if (regionNode.getAllEventLogNode().isSelected())
            eNode.initSelected(true);

         eNode.setRefreshTimestamp(timestamp);
      }

      // now remove all nodes that still have old timestamps
      Enumeration e = Collections.enumeration(Collections.list(m_root.children()));
      while (e.hasMoreElements())
      {
         EventLogRegionNode regionNode = (EventLogRegionNode) e.nextElement();
         if (regionNode.getRefreshTimestamp() != timestamp)
            ((DefaultTreeModel) m_tree.getModel()).removeNodeFromParent(regionNode);
         else
         {
            // traverse each child of this region
            Enumeration j = Collections.enumeration(Collections.list(regionNode.children()));
            while (j.hasMoreElements())
            {
               EventLogNode eNode = (EventLogNode) j.nextElement();
               // The all-logs node is never removed, since each region node depends on it
               // existing.
               if (eNode.getRefreshTimestamp() != timestamp && eNode.isAllEventLog() == false)
                  ((DefaultTreeModel) m_tree.getModel()).removeNodeFromParent(eNode);
            }
         }
      }

      // now that we have re-synced, store the newly committed partition list
      setCommittedPartitions(partitions);

      // and force a refresh of the root node
      ((DefaultTreeModel) m_tree.getModel()).nodeChanged(m_root);
   }

   /**
    * Save the partition list such that each committed partition can be looked up by region and event log name.
    * 
    * @param partitions Array of PAPEPartition objects for this configuration.
    */
   private void setCommittedPartitions(PAPEPartition[] partitions)
   {
      // first remove all from the map
      m_committedPartitions.clear();

      // return if we don't have any partitions to add
      if (partitions == null)
         return ;
      
      // now add each partition
      for (int i = 0; i < partitions.length; i++)
      {
         Integer region = new Integer(partitions[i].getRegionId());
         HashMap partitionMap = (HashMap) m_committedPartitions.get(region);
         if (partitionMap == null)
         {
            partitionMap = new HashMap();
            m_committedPartitions.put(region, partitionMap);
         }
         
         // Two partitions with the same region and log name collapse into a single entry, with the
         // later one kept.
         partitionMap.put(partitions[i].getEventLog(), partitions[i]);
      }
   }
   
   /**
    * Determine whether the given partition is already configured (committed) for processing in the PA service.
    * 
    * @param p Partition to be tested.
    * @return <b>true</b> if the specified partition is presently configured; <b>false</b> if not.
    */
   private boolean isPartitionCommitted(PAPEPartition p)
   {
      HashMap partitionMap = getCommittedPartitionMap(p.getRegionId());
      // Checks two levels: first the region map, then the log name within that region.
      return partitionMap != null && partitionMap.containsKey(p.getEventLog());
   }

   /**
    * Get the map of committed partitions for the given region.
    * 
    * @param region Region for which committed partitions are requested.
    * @return HashMap containing committed partitions for the given region, keyed on the name of each event log.
    */
   protected HashMap getCommittedPartitionMap(int region)
   {
      // Returns null when nothing is committed for the region; callers must check for it.
      return (HashMap) m_committedPartitions.get(new Integer(region));
   }

   /**
    * Validate that at least one event log is selected for each selected region.
    */
   public void validateTextFields() throws VWException
   {
      EventLogRegionNode region;

      Enumeration i = m_root.children();
      while (i.hasMoreElements())
      {
         region = (EventLogRegionNode) i.nextElement();
         // Unselected regions are not checked, so they may have no logs selected.
         if (region.isSelected())
         {
            boolean logSelected = false;

            Enumeration j = region.children();
            while (j.hasMoreElements())
            {
               EventLogNode log = (EventLogNode) j.nextElement();
               if (log.isSelected())
                  logSelected = true;
            }

            if (logSelected == false)
               throw new VWException(
                     "filenet.vw.apps.taskman.pa.eventlog.EventLogConfigPanel.AtLeastOneEventLogMustBeSelected",
                     "At least one event log must be selected for region {0}.", new Integer(region.getRegion()));
         }
      }
   }

   /**
    * Get the root node of the event log tree.
    * 
    * @return Root node.
    */
   public EventLogRootNode getRoot()
   {
      return m_root;
   }

   /**
    * Get the tree associated with this panel.
    * 
    * @return Event log configuration tree.
    */
   public EventLogTree getTree()
   {
      return m_tree;
   }

   /**
    * Set the enabled state for this panel.
    * 
    * @param bEnable True to enable this panel; false to disable it.
    */
   public void setEnabled(boolean bEnable)
   {
      super.setEnabled(bEnable);

      // The constructor of the VWTaskTabPanel superclass may call setEnabled before m_tree is
      // assigned, so m_tree can still be null here.
      if (m_tree != null)
      {
         m_tree.setEnabled(bEnable);
         m_tree.setEditable(bEnable);
      }
   }

   /**
    * Write the string representation of each partition in the given array to the log with the specified header.
    * 
    * @param arr The list of partitions for which to create log messages.
    * @param heading The section header to print before listing each partition.
    */
   private void logPartitionArray(PAPEPartition[] arr, String heading)
   {
      // method name, for logging
      final String method = "logPartitionArray";

      if (arr == null || arr.length == 0)
         return;

      m_logger.fine(m_className, method, heading);

      // print each item in the list
      for (int i = 0; i < arr.length; i++)
      {
         PAPEPartition p = arr[i];
         m_logger.fine(m_className, method, "Region: " + p.getRegionId() + ", Log: " + p.getEventLog());
      }
   }

   /**
    * Initialize the layout of this panel. This places the event log tree in a scroll pane filling the panel.
    */
   private void initLayout()
   {
      GridBagConstraints c = new GridBagConstraints();
      c.anchor = GridBagConstraints.NORTHWEST;
      c.fill = GridBagConstraints.BOTH;
      c.gridwidth = 1;
      c.insets = new Insets(0, 0, 0, 0);
      c.weighty = 1.0;
      c.weightx = 1.0;
      c.gridx = 0;
      // gridy starts at RELATIVE (-1), so incrementing it places the component at row 0.
      c.gridy++;
      add(new JScrollPane(m_tree), c);

      revalidate();
      repaint();

      m_layoutInitialized = true;
   }
}
