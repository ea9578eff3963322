package filenet.vw.base;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * What the process engine learns about a content-engine object or class: the property types
 * (as field types, with a multi-value flag) or the property values, keyed by symbolic name.
 */
public class CEObjectInfo implements Serializable
{
	private static final long serialVersionUID = 464L;

	private String m_guid = null;
	/**
	 * Kept in insertion order; each entry is {field type, 1 if multi-value else 0}.
	 */
	private LinkedHashMap<String, int[]> m_propertyTypes = new LinkedHashMap<String, int[]>();
	private LinkedHashMap<String, Object> m_propertyValues = new LinkedHashMap<String, Object>();

	public CEObjectInfo(String guid)
	{
		m_guid = guid;
	}

	/** the object's id; for a solution's case type, the id of its XPDL document */
	public String getXpdlGuid()
	{
		return m_guid;
	}

	public void setPropertyType(String name, int fieldType, boolean isMultiValue)
	{
		// Setting a name again replaces both its type and its flag.
		m_propertyTypes.put(name, new int[] { fieldType, isMultiValue ? 1 : 0 });
	}

	/** the field type, or 0 when the property is unknown */
	public int getPropertyType(String name)
	{
		int[] t = m_propertyTypes.get(name);
		return (t == null) ? 0 : t[0];
	}

	public boolean isMultiValue(String name)
	{
		int[] t = m_propertyTypes.get(name);
		// An unknown property counts as single-valued.
		return (t != null) && (t[1] == 1);
	}

	public void setPropertyValue(String name, Object value)
	{
		m_propertyValues.put(name, value);
	}

	public Object getPropertyValue(String name)
	{
		return m_propertyValues.get(name);
	}

	/** the object's name when it has one, else its id */
	public String toString()
	{
		// "Name" is the value SdfFileInfo sets from the name part of a definition line.
		Object name = m_propertyValues.get("Name");
		return (name != null) ? name.toString() : m_guid;
	}
}
