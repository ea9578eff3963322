/*
 * Wraps the extensibility elements of a binding input or output and searches them for a soap:body
 * or for the parts of any mime:multipartRelated. findBody walks depth first, so a top-level
 * soap:body listed first is found before one inside a MIME part, and the first match wins.
 */
package filenet.ws.api;

import java.util.List;
import java.util.Vector;

import javax.wsdl.extensions.mime.MIMEMultipartRelated;
import javax.wsdl.extensions.mime.MIMEPart;
import javax.wsdl.extensions.soap.SOAPBody;

/**
 * The input or output of a binding operation: its soap:body, or the MIME parts of a
 * mime:multipartRelated.
 */
public class WSBindingInOutBase
{
	private List m_ext = null;

	public WSBindingInOutBase(List extensibilityElements)
	{
		m_ext = extensibilityElements;
	}

	private static SOAPBody findBody(List l)
	{
		for (int i = 0; l != null && i < l.size(); i++)
		{
			if (l.get(i) instanceof SOAPBody)
				return (SOAPBody) l.get(i);
			if (l.get(i) instanceof MIMEMultipartRelated)
			{
				List parts = ((MIMEMultipartRelated) l.get(i)).getMIMEParts();
				for (int j = 0; j < parts.size(); j++)
				{
					// Each MIME part has its own extensibility elements, so the search recurses
					// into them.
					SOAPBody b = findBody(((MIMEPart) parts.get(j)).getExtensibilityElements());
					if (b != null)
						return b;
				}
			}
		}
		return null;
	}

	public String getSoapBodyNamespace()
	{
		SOAPBody b = findBody(m_ext);
		return b == null ? null : b.getNamespaceURI();
	}

	/**
	 * The MIME parts, or null when the message is not multipart.
	 */
	public WSMIMEPart[] getMimeParts()
	{
		Vector v = new Vector();
		for (int i = 0; m_ext != null && i < m_ext.size(); i++)
			if (m_ext.get(i) instanceof MIMEMultipartRelated)
			{
				List parts = ((MIMEMultipartRelated) m_ext.get(i)).getMIMEParts();
				for (int j = 0; j < parts.size(); j++)
					v.add(new WSMIMEPart((MIMEPart) parts.get(j)));
			}
		// Parts of all multipartRelated elements are flattened in list order; an empty result
		// becomes null, not an empty array.
		return v.isEmpty() ? null : (WSMIMEPart[]) v.toArray(new WSMIMEPart[v.size()]);
	}
}
