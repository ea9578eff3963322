/*
 * Turns a part's element or type reference into a tree of WSParamLeaf and WSParamParent objects by
 * looking declarations up in the schema elements. build chooses between a leaf and a parent,
 * parent gathers children through collect, and collect calls build again for each nested element,
 * so the three recurse together. Depth grows by one per nested element, and at 10 a parent is
 * returned without children, which stops a recursive type from looping.
 */
package filenet.ws.api;

import java.util.Vector;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A parameter of a message: a leaf of a simple type, or a parent of the elements of a complex
 * type, as the WSDL's schemas declare them.
 */
public abstract class WSParam
{
	private static final String NS_XSD = "http://www.w3.org/2001/XMLSchema";

	private String m_name = null;
	private String m_typeName = null;

	protected WSParam(String name, String typeName)
	{
		m_name = name;
		m_typeName = typeName;
	}

	public String getName()
	{
		return m_name;
	}

	/**
	 * The local name of the parameter's type.
	 */
	public String getTypeName()
	{
		return m_typeName;
	}

	public String getType()
	{
		return m_typeName;
	}

	/**
	 * Builds the parameter of a declared element (isElement) or type.
	 */
	static WSParam build(Element[] schemas, String name, QName ref, boolean isElement, int depth)
	{
		if (ref == null)
			return new WSParamLeaf(name, "anyType");
		// Built-in XML Schema types end the recursion, e.g. xsd:int becomes a leaf of type int.
		if (NS_XSD.equals(ref.getNamespaceURI()))
			return new WSParamLeaf(name, ref.getLocalPart());
		Element decl = find(schemas, isElement ? "element" : "complexType", ref.getLocalPart());
		// A named type with no complexType declaration, such as a simpleType, stays a leaf named
		// by its local part; an element that is not found falls back to anyType.
		if (decl == null && !isElement)
			return new WSParamLeaf(name, ref.getLocalPart());
		if (decl == null)
			return new WSParamLeaf(name, "anyType");
		Element complex = isElement ? child(decl, "complexType") : decl;
		// An element without inline complexType follows its type attribute as a type reference at
		// the same depth; without one it is taken as a string.
		if (complex == null && isElement)
		{
			QName type = typeOf(decl);
			return type == null ? new WSParamLeaf(name, "string") : build(schemas, name, type, false, depth);
		}
		// The parent's type name is the local name of the element or type reference, even when the
		// structure came from an inline complexType.
		return parent(schemas, name, ref.getLocalPart(), complex, depth);
	}

	private static WSParam parent(Element[] schemas, String name, String typeName, Element complex, int depth)
	{
		Vector children = new Vector();
		if (depth < 10)
			collect(schemas, complex, children, depth);
		return new WSParamParent(name, typeName, (WSParam[]) children.toArray(new WSParam[children.size()]));
	}

	private static void collect(Element[] schemas, Element e, Vector out, int depth)
	{
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (!(n instanceof Element))
				continue;
			Element c = (Element) n;
			// Any other child except attribute and annotation, e.g. sequence, choice or
			// complexContent, is descended into at the same depth, so its elements count as direct
			// children.
			if ("element".equals(c.getLocalName()))
			{
				// A ref such as tns:Order is named Order and resolved in the namespace the prefix
				// has at that element.
				if (c.hasAttribute("ref"))
					out.add(build(schemas, local(c.getAttribute("ref")), qname(c, c.getAttribute("ref")), true, depth + 1));
				else if (child(c, "complexType") != null)
					out.add(parent(schemas, c.getAttribute("name"), c.getAttribute("name"), child(c, "complexType"), depth + 1));
				else
				{
					QName type = typeOf(c);
					out.add(type == null ? new WSParamLeaf(c.getAttribute("name"), "string")
						: build(schemas, c.getAttribute("name"), type, false, depth + 1));
				}
			}
			else if (!"attribute".equals(c.getLocalName()) && !"annotation".equals(c.getLocalName()))
				collect(schemas, c, out, depth);
		}
	}

	private static Element find(Element[] schemas, String kind, String name)
	{
		// Only top-level declarations are searched, by local name alone, schema by schema; the
		// first match wins.
		for (int i = 0; i < schemas.length; i++)
			for (Node n = schemas[i].getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element && kind.equals(n.getLocalName()) && name.equals(((Element) n).getAttribute("name")))
					return (Element) n;
		return null;
	}

	private static Element child(Element e, String localName)
	{
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && localName.equals(n.getLocalName()))
				return (Element) n;
		return null;
	}

	private static QName typeOf(Element e)
	{
		return e.hasAttribute("type") ? qname(e, e.getAttribute("type")) : null;
	}

	private static String local(String prefixed)
	{
		// indexOf gives -1 without a colon, so the whole string is returned: "xsd:string" gives
		// "string", while "Order" stays "Order".
		return prefixed.substring(prefixed.indexOf(':') + 1);
	}

	private static QName qname(Element context, String prefixed)
	{
		int colon = prefixed.indexOf(':');
		String prefix = colon == -1 ? null : prefixed.substring(0, colon);
		// Without a prefix the lookup passes null, which DOM resolves to the default namespace in
		// scope at the element.
		return new QName(context.lookupNamespaceURI(prefix), local(prefixed));
	}
}
