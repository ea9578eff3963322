/*
 * Holds named attribute values in a Hashtable that callers read and write by name, where storing
 * null deletes the entry, and writes them out as an AttributeInfo XML element. The XML lists
 * attributes in name order taken from the static getAttributeNames, so equal content gives the
 * same text whatever order the hash table keeps.
 */
package filenet.vw.api;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Named attribute values (of the system, a queue or an operation).
 */
public class VWAttributeInfo implements Serializable
{
	private static final long serialVersionUID = 464L;

	/**
	 * Never null after construction, because the constructor substitutes an empty table for null.
	 */
	protected Hashtable attributes;

	public VWAttributeInfo()
	{
		this(null);
	}

	protected VWAttributeInfo(Hashtable attributes)
	{
		this.attributes = attributes == null ? new Hashtable() : attributes;
	}

	public static String[] getAttributeNames(Hashtable attributes)
	{
		// A null table gives null, not an empty array; an empty table gives a zero-length array.
		if (attributes == null)
			return null;
		String[] names = new String[attributes.size()];
		int i = 0;
		for (Enumeration e = attributes.keys(); e.hasMoreElements();)
			names[i++] = e.nextElement().toString();
		java.util.Arrays.sort(names);
		return names;
	}

	public Object getFieldValue(String name)
	{
		return attributes.get(name);
	}

	/**
	 * @param value the new value; null removes the attribute
	 */
	public void setFieldValue(String name, Object value)
	{
		if (value == null)
			attributes.remove(name);
		else
			attributes.put(name, value);
	}

	protected void toXML(StringBuffer buf, String indent)
	{
		if (indent == null)
			indent = "";
		buf.append(indent).append("<AttributeInfo>\n");
		for (String name : getAttributeNames(attributes))
			buf.append(indent).append("\t<Attribute Name=\"").append(VWXMLUtil.escape(name)).append("\" Value=\"")
				.append(VWXMLUtil.escape(attributes.get(name))).append("\"/>\n");
		buf.append(indent).append("</AttributeInfo>\n");
	}
}
