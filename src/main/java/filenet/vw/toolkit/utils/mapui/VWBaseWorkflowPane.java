package filenet.vw.toolkit.utils.mapui;

import javax.swing.JPanel;

/**
 * A pane that shows one map of a workflow at a time and tells listeners of its toolbar's actions.
 */
public abstract class VWBaseWorkflowPane extends JPanel
{
	/**
	 * One cache and one notifier per pane, made with it; the getters hand them out and they are
	 * not replaced here.
	 */
	protected VWMapCache m_mapCache = new VWMapCache();
	protected VWToolbarActionNotifier m_toolbarActionNotifier = new VWToolbarActionNotifier();

	public VWMapCache getMapCache()
	{
		return m_mapCache;
	}

	public VWToolbarActionNotifier getToolbarActionNotifier()
	{
		return m_toolbarActionNotifier;
	}

	/** Shows the given VWMap. */
	public abstract void displayMap(Object map);
}
