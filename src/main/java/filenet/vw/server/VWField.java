package filenet.vw.server;

import java.io.Serializable;

import filenet.vw.base.XMLHelper;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A named, typed field of a work record; in a record's XML it is &lt;FLD N="name" T="type"&gt;value&lt;/FLD&gt;,
 * with E="1" when the value is empty and as &lt;FLD N="name" T="type"/&gt; when it is null.
 */
public class VWField implements Serializable
{
	private static final long serialVersionUID = 464L;

	protected String m_name;
	protected int m_type;
	protected String m_value;

	public VWField(String name, int type, String value)
	{
		m_name = name;
		m_type = type;
		m_value = value;
	}

	public String getName()
	{
		return m_name;
	}

	public int getType()
	{
		return m_type;
	}

	public String getValue()
	{
		return m_value;
	}

	public void asString4LastRecord(StringBuffer buf)
	{
		buf.append("<FLD N=\"").append(XMLHelper.toXMLString(m_name)).append("\" T=\"").append(m_type).append("\"");
		if (m_value == null)
			buf.append("/>");
		else
			buf.append(m_value.length() == 0 ? " E=\"1\">" : ">").append(XMLHelper.toXMLString(m_value)).append("</FLD>");
	}

	/**
	 * @return the field of a FLD node, or null if the node is not one
	 */
	public static VWField fromXMLNode(Node node)
	{
		if (!(node instanceof Element) || !((Element) node).hasAttribute("N"))
			return null;
		Element e = (Element) node;
		return new VWField(e.getAttribute("N"), Integer.parseInt(e.getAttribute("T")),
			e.getFirstChild() == null && !e.hasAttribute("E") ? null : e.getTextContent());
	}
}
