/*
 * Escapes text for XML markup and parses XML text into a DOM document. Both methods are static and
 * keep no state, so neither depends on the other or on call order.
 */
package filenet.vw.base;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * XML text helpers.
 */
public class XMLHelper
{
	/**
	 * Escapes the five XML special characters; null gives "".
	 */
	public static String toXMLString(String s)
	{
		if (s == null)
			return "";
		// Sixteen spare characters cover a few escapes before the buffer has to grow. Longer
		// output still works because the buffer grows as needed.
		StringBuffer buf = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': buf.append("&amp;"); break;
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '"': buf.append("&quot;"); break;
				// Quotes and apostrophes are escaped too, so the result can go inside attribute
				// values with either delimiter. For example, a'b&c becomes a&apos;b&amp;c.
				case '\'': buf.append("&apos;"); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * Parses XML text into a DOM document, resolving entities through the resolver when given.
	 */
	public static Document parseDocumentViaDOM(String xml, String systemId, EntityResolver resolver, boolean validate)
		throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(validate);
		DocumentBuilder builder = factory.newDocumentBuilder();
		if (resolver != null)
			builder.setEntityResolver(resolver);
		InputSource source = new InputSource(new StringReader(xml));
		// The system id is the base against which relative references in the text, such as a DTD
		// path, are resolved. The reader by itself has none.
		source.setSystemId(systemId);
		return builder.parse(source);
	}
}
