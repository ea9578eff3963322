package filenet.vw.apps.taskman.pa.eventlog;

import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.toolkit.utils.VWStringUtils;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * The base tree node for the event log configuration tree.
 */
public class EventLogBaseNode extends DefaultMutableTreeNode
{
   /**
    * The name for this node.
    */
   private String m_name = null;

   /**
    * The icon for this node.
    */
   private Icon m_icon = null;

   /**
    * Flag indicating whether this node is selected.
    */
   private boolean m_bSelected = false;

   /**
    * The timestamp most recently associated with this node.
    */
   private long m_refreshTimestamp = -1;

   /**
    * Constructor.
    * 
    * @param name Name of the node.
    * @param icon Icon for the node.
    */
   public EventLogBaseNode(String name, Icon icon)
   {
      m_name = name;
      m_icon = icon;
   }

   /**
    * Get the event log configuration tree from this node.
    * 
    * @return Event log configuration tree.
    */
   public EventLogTree getTree()
   {
      EventLogTree tree = null;

      // getRoot never returns null, so the null test is redundant; the instanceof check is what
      // matters, since a node not yet attached under an EventLogRootNode has no tree.
      TreeNode root = getRoot();
      if (root != null && root instanceof EventLogRootNode)
         tree = ((EventLogRootNode) root).getTree();

      return tree;
   }

   /**
    * Get the tree model from this node.
    * 
    * @return Tree model.
    */
   public DefaultTreeModel getModel()
   {
      DefaultTreeModel model = null;

      // Null while the node is detached from a tree, so callers must tolerate a null model.
      EventLogTree tree = getTree();
      if (tree != null)
         model = (DefaultTreeModel) tree.getModel();

      return (model);
   }

   /**
    * Determine whether this node is currently enabled.
    * 
    * @return <b>true</b> if this node is enabled; <b>false</b> if not.
    */
   public boolean isEnabled()
   {
      // Subclasses override this; base nodes are always enabled.
      return (true);
   }

   /**
    * Flag indicating whether this node is currently selected.
    * 
    * @return <b>true</b> if this node is selected; <b>false</b> if not.
    */
   public boolean isSelected()
   {
      return (m_bSelected);
   }

   /**
    * Initialize the selected state of this node. This does the same thing as setSelected except that it does not
    * trigger any action associated with selecting this node.
    * 
    * @param bNewState The new selected state.
    */
   public void initSelected(boolean bNewState)
   {
      // Only sets the flag. Subclass overrides of setSelected cascade to children, while this
      // never does, so a reload from the server can set each node's state independently.
      m_bSelected = bNewState;
   }

   /**
    * Set the new selected state for this node.
    * 
    * @param bNewState The new selected state.
    */
   public void setSelected(boolean bNewState)
   {
      // Subclasses override this to propagate the new state to related nodes; initSelected
      // bypasses that propagation.
      m_bSelected = bNewState;
   }

   /**
    * Get the name for this node.
    * 
    * @return The name for this node.
    */
   public String getName()
   {
      return (m_name);
   }

   /**
    * Get the icon for this node.
    * 
    * @return The icon for this node.
    */
   public Icon getIcon()
   {
      return (m_icon);
   }

   /**
    * Set a timestamp for this node. For nodes that maintain children, this is used to determine if a child is still in
    * existence or should be removed from the tree.
    * 
    * @param timestamp Timestamp to associate with this node.
    */
   public void setRefreshTimestamp(long timestamp)
   {
      // Nodes not stamped with the current refresh pass are pruned by
      // EventLogConfigPanel.resetProperties; -1 marks a node never stamped.
      m_refreshTimestamp = timestamp;
   }

   /**
    * Get the most recent timestamp associated with this node.
    * 
    * @return The most recent timestamp associated with this node.
    */
   public long getRefreshTimestamp()
   {
      return (m_refreshTimestamp);
   }

   /**
    * Add a child node to the list, keeping the children sorted by name.
    * 
    * @param newChild Child to be added.
    */
   public void add(EventLogBaseNode newChild)
   {
      try
      {
         int childCount = getChildCount();
         String newName = newChild.getName();
         // A node that is not yet attached still reports zero children, so the first child always
         // goes at index 0.
         if (childCount == 0)
            insert(newChild, 0);
         else
         {
            boolean bDone = false;
            int compare = 0;
            String childName = null;
            EventLogBaseNode child;

            for (int i = 0; i < childCount; i++)
            {
               child = (EventLogBaseNode) getChildAt(i);
               childName = child.getName();
               // Insert before the first child whose name is equal or greater, so a duplicate name
               // lands ahead of its match. For example, adding "B" to [A, B, C] gives [A, B(new),
               // B, C].
               compare = VWStringUtils.compare(newName, childName);
               if (compare <= 0)
               {
                  insert(newChild, i);
                  bDone = true;
                  break;
               }
            }

            // The new name sorts after every existing child, so append it at the end.
            if (bDone == false)
               insert(newChild, childCount);
         }

         // now, must reload all children, because the index of each has changed
         DefaultTreeModel model = getModel();
         // No model exists while the node is detached from a tree, and then there is nothing to
         // reload.
         if (model != null)
            getModel().reload(this);
      }
      catch (Exception ex)
      {
         // Errors are reported to the user, not thrown, so a failed insert leaves the tree as it
         // was before the call.
         VWTaskCore.getInstance().displayError(ex);
      }
   }
}
