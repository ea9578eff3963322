package filenet.vw.toolkit.utils.table;

/**
 * An item that sorts by its name.
 */
public interface IVWSortItem
{
	/**
	 * Sorting goes by this value. A null name sorts as the text "null".
	 */
	public String getName();
}
