package filenet.vw.apps.taskman;

/**
 * A node that holds other nodes; its content pane shows a table of them.
 */
public class VWTaskFolderNode extends VWTaskBaseNode
{
	private static final long serialVersionUID = 1L;

	/**
	 * Adds nothing to VWTaskBaseNode; only the type differs.
	 */
	public VWTaskFolderNode(String name) throws Exception
	{
		super(name);
	}
}
