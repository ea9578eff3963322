/*
 * Parses one operation descriptor into a name, a description, the raw signature and a list of
 * {name, type} pairs, and toDescriptor writes the descriptor back out.
 */
package filenet.vw.toolkit.admin.property.integrator;

import filenet.vw.base.VWDebug;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.base.XMLHelper;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * One operation of a component queue, read from its operation descriptor
 * (&lt;operation&gt;&lt;name/&gt;&lt;description/&gt;&lt;signature&gt;name(type,...)&lt;/signature&gt;&lt;/operation&gt;).
 * The parameters are the argument types of the signature, named arg1, arg2, ... unless the
 * signature names them ("int count").
 */
class VWOperationItem
{
	String m_name = null;
	String m_description = "";
	String m_signature = null;
	Vector m_parameters = new Vector(); // String[] {name, type}

	VWOperationItem(String descriptor) throws Exception
	{
		Node root = new VWXMLWrapper(descriptor).getRootNode();
		m_signature = trim(VWXMLWrapper.getNodeValue(root, "signature"));
		m_name = trim(VWXMLWrapper.getNodeValue(root, "name"));
		String description = VWXMLWrapper.getNodeValue(root, "description");
		m_description = (description == null) ? "" : description.trim();

		int nOpen = (m_signature == null) ? -1 : m_signature.indexOf('(');
		// Without a name element, the name is the text before '(' in the signature; a signature
		// that begins with '(' gives no name, and the descriptor is rejected.
		if (m_name == null && nOpen > 0)
			m_name = m_signature.substring(0, nOpen).trim();
		if (m_name == null || m_name.length() == 0)
			throw new IllegalArgumentException(descriptor);

		// Parameters are read only from a signature that ends in ')'; otherwise the list stays
		// empty.
		if (nOpen >= 0 && m_signature.endsWith(")"))
		{
			String[] args = m_signature.substring(nOpen + 1, m_signature.length() - 1).split(",");
			for (int i = 0; i < args.length; i++)
			{
				String arg = args[i].trim();
				if (arg.length() == 0)
					continue;
				int nSpace = arg.lastIndexOf(' ');
				// The last space splits name from type: "int count" gives {count, int}, while a
				// bare "long" in third position gives {arg3, long}; numbering follows the position
				// in the list, counting skipped empty entries.
				m_parameters.addElement(nSpace > 0 ? new String[] { arg.substring(nSpace + 1), arg.substring(0, nSpace).trim() }
												   : new String[] { "arg" + (i + 1), arg });
			}
		}
	}

	/**
	 * The descriptor with the current description.
	 */
	String toDescriptor()
	{
		// Values are escaped for XML; the parameter list is not written, since the signature
		// carries it.
		StringBuffer buf = new StringBuffer("<operation><name>").append(XMLHelper.toXMLString(m_name)).append("</name>");
		buf.append("<description>").append(XMLHelper.toXMLString(m_description)).append("</description>");
		if (m_signature != null)
			buf.append("<signature>").append(XMLHelper.toXMLString(m_signature)).append("</signature>");
		return buf.append("</operation>").toString();
	}

	private static String trim(String s)
	{
		return (s == null) ? null : s.trim();
	}
}
