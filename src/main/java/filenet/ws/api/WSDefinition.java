/*
 * Wraps a wsdl4j Definition read from a DOM document, a string or a URL, and exposes its
 * namespaces, services, port types and schemas through the WS wrapper classes. Every lookup runs
 * on the stored definition, so releaseReferences must be the last call; afterwards the accessors
 * throw NullPointerException. Port types, operations and default ports are matched by local name
 * only. The schema methods share getSchemaElements, so getSchemas and getSchemasTNS line up index
 * by index.
 */
package filenet.ws.api;

import filenet.vw.api.VWSession;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.Types;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import org.apache.axis.utils.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * A WSDL document (over wsdl4j): its services, ports, port types, namespaces and schemas. Port
 * types and operations are found by local name.
 */
public class WSDefinition
{
	private Definition m_def = null;

	public WSDefinition(Definition def)
	{
		m_def = def;
	}

	public WSDefinition(Document doc) throws Exception
	{
		m_def = newReader().readWSDL(null, doc);
	}

	private static WSDLReader newReader() throws Exception
	{
		WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
		// Reading is quiet and does not follow wsdl:import, so only the document itself is parsed.
		reader.setFeature("javax.wsdl.verbose", false);
		reader.setFeature("javax.wsdl.importDocuments", false);
		return reader;
	}

	public static WSDefinition getWSDefinitionFromString(String wsdlText) throws Exception
	{
		return new WSDefinition(newReader().readWSDL(null, new InputSource(new StringReader(wsdlText))));
	}

	/**
	 * Reads the WSDL at the URL (a connection failure comes as java.net.ConnectException).
	 */
	public static WSDefinition getWSDefinition(VWSession session, String url) throws Exception
	{
		InputStream in = new URL(url).openStream();
		try
		{
			// The URL is passed as the document base, and the stream is closed in the finally
			// block even when parsing throws.
			return new WSDefinition(newReader().readWSDL(url, new InputSource(in)));
		}
		finally
		{
			in.close();
		}
	}

	public String getTargetNameSpace()
	{
		return m_def.getTargetNamespace();
	}

	public String getNamespace(String prefix)
	{
		return m_def.getNamespace(prefix);
	}

	public String getNamespacePrefix(String uri)
	{
		return m_def.getPrefix(uri);
	}

	public String[] getNameSpaces()
	{
		// The map is keyed by prefix, so a URI bound to two prefixes appears twice.
		return (String[]) m_def.getNamespaces().values().toArray(new String[0]);
	}

	public WSService getService(String name)
	{
		// The service must sit in the target namespace; a service of another namespace with the
		// same local name is not found.
		Service s = m_def.getService(new QName(m_def.getTargetNamespace(), name));
		return s == null ? null : new WSService(s);
	}

	/**
	 * The first port of any service whose binding is of the given port type.
	 */
	public WSPort getDefaultPort(String portType)
	{
		// Services and ports are scanned in the maps' iteration order, so with several matches
		// that order decides which port is returned; a port without binding or port type is
		// skipped.
		for (Iterator si = m_def.getServices().values().iterator(); si.hasNext();)
		{
			Service s = (Service) si.next();
			for (Iterator pi = s.getPorts().values().iterator(); pi.hasNext();)
			{
				Port p = (Port) pi.next();
				Binding b = p.getBinding();
				if (b != null && b.getPortType() != null
						&& b.getPortType().getQName().getLocalPart().equals(portType))
					return new WSPort(p);
			}
		}
		return null;
	}

	public WSPortType[] getPortTypes()
	{
		Vector v = new Vector();
		for (Iterator it = m_def.getPortTypes().values().iterator(); it.hasNext();)
			v.add(new WSPortType(this, (PortType) it.next()));
		return (WSPortType[]) v.toArray(new WSPortType[v.size()]);
	}

	public WSPortType getPortType(String name)
	{
		// Builds every wrapper and compares names one by one; the first equal name wins.
		WSPortType[] pts = getPortTypes();
		for (int i = 0; i < pts.length; i++)
			if (pts[i].getName().equals(name))
				return pts[i];
		return null;
	}

	public WSOperation getOperation(String portType, String operation)
	{
		return getOperation(portType, operation, null, null);
	}

	public WSOperation getOperation(String portType, String operation, String inputName, String outputName)
	{
		WSPortType pt = getPortType(portType);
		return pt == null ? null : pt.getOperation(operation, inputName, outputName);
	}

	/**
	 * The schema elements of the types section.
	 */
	Element[] getSchemaElements()
	{
		Vector v = new Vector();
		Types types = m_def.getTypes();
		// A WSDL without a types section, or with no schema in it, yields an empty array.
		List l = types == null ? null : types.getExtensibilityElements();
		for (int i = 0; l != null && i < l.size(); i++)
			if (l.get(i) instanceof Schema)
				v.add(((Schema) l.get(i)).getElement());
		return (Element[]) v.toArray(new Element[v.size()]);
	}

	/**
	 * The schemas of the types section as text, or null when there are none.
	 */
	public String[] getSchemas()
	{
		Element[] schemas = getSchemaElements();
		// Null rather than an empty array when there are no schemas, as in getSchemasTNS.
		if (schemas.length == 0)
			return null;
		String[] res = new String[schemas.length];
		for (int i = 0; i < schemas.length; i++)
			res[i] = XMLUtils.ElementToString(schemas[i]);
		return res;
	}

	/**
	 * The target namespaces of the schemas, in the order of getSchemas().
	 */
	public String[] getSchemasTNS()
	{
		Element[] schemas = getSchemaElements();
		if (schemas.length == 0)
			return null;
		String[] res = new String[schemas.length];
		for (int i = 0; i < schemas.length; i++)
			res[i] = schemas[i].getAttribute("targetNamespace");
		return res;
	}

	/**
	 * True when the WSDL has schemas to validate messages with.
	 */
	public boolean getValidateUsingSchema()
	{
		return getSchemaElements().length > 0;
	}

	public String writeToString() throws Exception
	{
		StringWriter w = new StringWriter();
		WSDLFactory.newInstance().newWSDLWriter().writeWSDL(m_def, w);
		return w.toString();
	}

	public void releaseReferences()
	{
		m_def = null;
	}
}
