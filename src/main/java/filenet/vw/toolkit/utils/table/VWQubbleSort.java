package filenet.vw.toolkit.utils.table;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts items in place by their names in the order of the current locale (IVWSortItem name, else
 * the text of the item).
 */
public class VWQubbleSort
{
	/**
	 * A single comparator shared by all sorts. Its Collator follows the default locale at the time
	 * the class is loaded.
	 */
	private static final Comparator s_comparator = new Comparator()
	{
		private Collator m_collator = Collator.getInstance();

		public int compare(Object o1, Object o2)
		{
			return m_collator.compare(nameOf(o1), nameOf(o2));
		}
	};

	public static void sort(Object[] items)
	{
		// A null array is ignored. Arrays.sort on objects is stable, so items whose names are
		// equal keep their order.
		if (items != null)
			Arrays.sort(items, s_comparator);
	}

	/**
	 * Items are compared by text. A null item, or a null getName(), becomes "null" and sorts as
	 * that word.
	 */
	static String nameOf(Object item)
	{
		if (item instanceof IVWSortItem)
			return String.valueOf(((IVWSortItem)item).getName());
		return String.valueOf(item);
	}
}
