/*
 * Wraps an XML string as a serializable field value; toString returns the same text, which may be
 * null.
 */
package filenet.vw.api;

import java.io.Serializable;

/**
 * The value of an XML field.
 */
public class VWXMLData implements Serializable
{
	private static final long serialVersionUID = 464L;

	private String m_xml;

	public VWXMLData(String xml)
	{
		m_xml = xml;
	}

	public String getXML()
	{
		return m_xml;
	}

	public String toString()
	{
		return m_xml;
	}
}
