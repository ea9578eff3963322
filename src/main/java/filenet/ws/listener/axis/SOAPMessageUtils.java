package filenet.ws.listener.axis;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

import org.apache.axis.utils.XMLUtils;

/**
 * Helpers of the listener's handlers to read SOAP messages as text.
 */
public class SOAPMessageUtils
{
	/**
	 * The message as text (envelope, then a line per attachment), for the trace.
	 */
	public static StringBuffer exploreMessage(SOAPMessage msg)
	{
		StringBuffer buf = new StringBuffer();
		try
		{
			// Axis messages yield the SOAP part text directly. Other SAAJ messages are written
			// whole and read as UTF-8.
			if (msg instanceof org.apache.axis.Message)
				buf.append(((org.apache.axis.Message) msg).getSOAPPartAsString());
			else
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				msg.writeTo(out);
				buf.append(out.toString("UTF-8"));
			}
			for (Iterator it = msg.getAttachments(); it.hasNext();)
			{
				AttachmentPart part = (AttachmentPart) it.next();
				buf.append("\nAttachment: ").append(part.getContentId()).append(' ').append(part.getContentType());
			}
		}
		catch (Exception e)
		{
			// Failures are appended to the text, not thrown.
			buf.append(e.toString());
		}
		return buf;
	}

	/**
	 * The child elements of parent named name (searched in the whole subtree when deep), or null
	 * when there is none.
	 */
	public static Iterator getChildElementsForName(SOAPElement parent, QName name, boolean deep)
	{
		Vector v = new Vector();
		collect(parent, name, deep, v);
		// Returns null, not an empty iterator, when nothing matches.
		return v.isEmpty() ? null : v.iterator();
	}

	private static void collect(SOAPElement parent, QName name, boolean deep, Vector v)
	{
		for (Iterator it = parent.getChildElements(); it.hasNext();)
		{
			Object o = it.next();
			if (!(o instanceof SOAPElement))
				continue;
			SOAPElement e = (SOAPElement) o;
			// A match's own subtree is not searched, so a name nested inside a match is not
			// returned.
			if (name.getLocalPart().equals(e.getElementName().getLocalName())
					&& name.getNamespaceURI().equals(e.getElementName().getURI()))
				v.add(e);
			else if (deep)
				collect(e, name, deep, v);
		}
	}

	public static String getSOAPElementAsString(SOAPElement element)
	{
		return XMLUtils.ElementToString(element);
	}

	/**
	 * The values of an rpc response: each child of the response element named by an accessor
	 * or a part, as the element of that part, or null when there is none.
	 */
	public static String getRPCBodyChildElementsAsString(SOAPBody body, String[] accessors, String[] parts)
	{
		StringBuffer buf = new StringBuffer();
		for (Iterator it = body.getChildElements(); it.hasNext();)
		{
			Object o = it.next();
			if (!(o instanceof SOAPElement))
				continue;
			// Only the first element child of the body, the rpc wrapper, is read; the break ends
			// the loop.
			for (Iterator ci = ((SOAPElement) o).getChildElements(); ci.hasNext();)
			{
				Object c = ci.next();
				if (!(c instanceof SOAPElement))
					continue;
				String name = ((SOAPElement) c).getElementName().getLocalName();
				for (int i = 0; parts != null && i < parts.length; i++)
					if (name.equals(parts[i]) || (accessors != null && name.equals(accessors[i])))
					{
						String inner = getSOAPElementAsString((SOAPElement) c);
						// Drops the start and end tags. With part "result", <return
						// xsi:type="x">42</return> becomes <result>42</result>. A self-closing
						// element gives empty content.
						inner = inner.substring(inner.indexOf('>') + 1);
						int close = inner.lastIndexOf("</");
						inner = close == -1 ? "" : inner.substring(0, close);
						buf.append('<').append(parts[i]).append('>').append(inner).append("</").append(parts[i]).append('>');
					}
			}
			break;
		}
		return buf.length() == 0 ? null : buf.toString();
	}

	/**
	 * The body's child elements as text, or null when it has none.
	 */
	public static String getBodyChildElementsAsString(SOAPBody body)
	{
		StringBuffer buf = new StringBuffer();
		for (Iterator it = body.getChildElements(); it.hasNext();)
		{
			Object o = it.next();
			if (o instanceof SOAPElement)
				buf.append(getSOAPElementAsString((SOAPElement) o));
		}
		return buf.length() == 0 ? null : buf.toString();
	}
}
