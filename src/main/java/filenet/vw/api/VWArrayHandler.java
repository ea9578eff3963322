package filenet.vw.api;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

/**
 * Grows and shrinks arrays of API objects, keeping each array of a class that all its elements
 * share, and counts the elements of the last array it handled.
 */
public class VWArrayHandler
{
	/**
	 * This is the length of the array last returned or passed to getElements. A delete with a bad
	 * index leaves it unchanged.
	 */
	private int m_count = 0;

	public VWArrayHandler()
	{
	}

	public Object[] addElementToArray(Object[] array, Object element)
	{
		int n = array == null ? 0 : array.length;
		// With a null array the type comes from the element, so a null array needs a non-null
		// element.
		Class type = array == null ? element.getClass() : array.getClass().getComponentType();
		// The type widens until the element fits. For example, adding an Integer to a String[]
		// gives an Object[], and an interface type goes straight to Object.
		while (element != null && !type.isInstance(element))
			type = type.isInterface() ? Object.class : type.getSuperclass();
		Object[] res = (Object[]) Array.newInstance(type, n + 1);
		if (n > 0)
			System.arraycopy(array, 0, res, 0, n);
		res[n] = element;
		m_count = res.length;
		return res;
	}

	public Object[] deleteElementFromArray(Object[] array, int index)
	{
		if (array == null || index < 0 || index >= array.length)
			return array;
		// Deleting index 1 of [a, b, c] gives [a, c] with the same component type. A bad index
		// returns the same array, not a copy.
		Object[] res = (Object[]) Array.newInstance(array.getClass().getComponentType(), array.length - 1);
		System.arraycopy(array, 0, res, 0, index);
		System.arraycopy(array, index + 1, res, index, array.length - index - 1);
		m_count = res.length;
		return res;
	}

	/**
	 * @return a copy of the array (null for none)
	 */
	public Object[] getElements(Object[] array)
	{
		m_count = array == null ? 0 : array.length;
		// This is a shallow copy: the elements are shared.
		return array == null ? null : array.clone();
	}

	public int getElementCount()
	{
		return m_count;
	}

	/**
	 * @return the index of the first element whose String field of that name holds the value, or -1
	 */
	public int getIndexFromStringFieldValue(Object[] array, String fieldName, String value)
	{
		if (array == null)
			return -1;
		for (int i = 0; i < array.length; i++)
		{
			// Elements must not be null. The search walks the class and then its superclasses, so
			// private fields count too.
			for (Class c = array[i].getClass(); c != null; c = c.getSuperclass())
			{
				try
				{
					Field f = c.getDeclaredField(fieldName);
					f.setAccessible(true);
					Object v = f.get(array[i]);
					if (v == null ? value == null : v.equals(value))
						return i;
					// Only the nearest declaration is compared. A mismatch moves on to the next
					// element.
					break;
				}
				catch (NoSuchFieldException e)
				{
				}
				catch (IllegalAccessException e)
				{
					// A field that cannot be read ends the search for this element.
					break;
				}
			}
		}
		return -1;
	}
}
