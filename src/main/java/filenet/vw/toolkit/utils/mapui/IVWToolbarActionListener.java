package filenet.vw.toolkit.utils.mapui;

import java.util.EventListener;

/**
 * Told of the actions of a map toolbar (500 new map, 501 delete map, 502 map selected).
 */
public interface IVWToolbarActionListener extends EventListener
{
	/**
	 * nId is one of the action numbers above.
	 */
	public void toolbarActionPerformed(Object source, int nId, Object param);
}
