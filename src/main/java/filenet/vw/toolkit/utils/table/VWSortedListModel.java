package filenet.vw.toolkit.utils.table;

import javax.swing.DefaultListModel;

/**
 * List model whose items can be put in name order.
 */
public class VWSortedListModel extends DefaultListModel
{
	public VWSortedListModel()
	{
		super();
	}

	/**
	 * Sorts the items by name and tells the list.
	 */
	public void sort()
	{
		// Nothing to sort with fewer than two items.
		if (size() < 2)
			return;
		Object[] items = toArray();
		VWQubbleSort.sort(items);
		// Each set() tells the list that one index changed. The items are written back in sorted
		// order over the same indexes.
		for (int i = 0; i < items.length; i++)
			set(i, items[i]);
	}
}
