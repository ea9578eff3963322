/*
 * makeXMLBlock puts a UTF-8 XML declaration before whatever an object's toXML appends; escape
 * passes an object's toString, or null, to XMLHelper.
 */
package filenet.vw.api;

import filenet.vw.base.XMLHelper;

/**
 * XML helpers of the client API.
 */
public class VWXMLUtil
{
	public static String makeXMLBlock(IVWtoXML obj) throws VWException
	{
		StringBuffer buf = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		obj.toXML(buf);
		return buf.toString();
	}

	static String escape(Object o)
	{
		return XMLHelper.toXMLString(o == null ? null : o.toString());
	}
}
