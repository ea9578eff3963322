package filenet.vw.apps.taskman.pa.eventlog;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 *  This class encapsulates a tree component for Event Log Node.
 */
@SuppressWarnings("serial")
public class EventLogTree extends JTree
{
	//---------------------------------------------------------------------------
	//	Constructors
	//---------------------------------------------------------------------------

	/**
	 *  Constructs an <code>EventLogTree</code> with a preset tree model.
	 */
	public EventLogTree(TreeModel treeModel)
	{
		// The tree shows whatever model it is handed; the renderer and click handling cast that
		// model to DefaultTreeModel.
		super(treeModel);
	}
}
