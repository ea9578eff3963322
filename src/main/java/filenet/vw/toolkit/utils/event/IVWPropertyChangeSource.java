package filenet.vw.toolkit.utils.event;

import java.util.Vector;

/**
 * The source of a property change, which can say which items changed.
 */
public interface IVWPropertyChangeSource
{
	/**
	 * A raw Vector; its elements are whatever the source puts in.
	 */
	public Vector getItemsChanged();
}
