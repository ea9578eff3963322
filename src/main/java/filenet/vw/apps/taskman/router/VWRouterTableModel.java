/*
 * Fills the router table by reading each row's VWRouterNode from the base model and picking one
 * getter per column. The column headers come from constructColumns.
 */
package filenet.vw.apps.taskman.router;

import filenet.vw.apps.taskman.VWTaskDefaultTableModel;
import filenet.vw.apps.taskman.router.resources.VWResource;

import java.util.Vector;

/**
 * The routers of the router admin node: name, process engine, isolated region and status.
 */
public class VWRouterTableModel extends VWTaskDefaultTableModel
{
	private static final long serialVersionUID = 1L;

	public VWRouterTableModel(VWRouterAdminNode node)
	{
		super(node);
	}

	/**
	 * The header order here must match the column numbers in getValueAt.
	 */
	protected Vector constructColumns()
	{
		Vector v = new Vector();
		v.add(VWResource.RouterName);
		v.add(VWResource.ProcessEngine);
		v.add(VWResource.IsolatedRegion);
		v.add(VWResource.Status);
		return v;
	}

	public Object getValueAt(int row, int column)
	{
		// Every row must hold a VWRouterNode, or this cast fails.
		VWRouterNode node = (VWRouterNode) getNodeAt(row);
		switch (column)
		{
			case 0:
				return node.getRouterName();
			case 1:
				return node.getWorkflowServer();
			case 2:
				return node.getIsolatedRegion();
			// Column 3, and any higher index, falls through to the status.
			default:
				return node.getStatus();
		}
	}
}
