package filenet.vw.base;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A parsed XML text, with helpers that find nodes by name (qualified or local) below a node.
 */
public class VWXMLWrapper
{
	private Document m_document;

	public VWXMLWrapper(String xml) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace-aware parsing gives elements a local name, so "Body" can match "soap:Body";
		// without it getLocalName is null.
		factory.setNamespaceAware(true);
		m_document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	public Document getDocument()
	{
		return m_document;
	}

	public Node getRootNode()
	{
		return m_document.getDocumentElement();
	}

	/**
	 * The node must be an Element, else ClassCastException.
	 */
	public void setNodeAttribute(Node node, String name, String value)
	{
		((Element) node).setAttribute(name, value);
	}

	public String toXML(Node node) throws Exception
	{
		Transformer t = TransformerFactory.newInstance().newTransformer();
		// No "<?xml ...?>" header, so the text can be embedded in other XML.
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(node), new StreamResult(w));
		return w.toString();
	}

	/**
	 * Matches the qualified name ("soap:Body") or the local one ("Body"); text and other
	 * non-element nodes never match.
	 */
	private static boolean isNamed(Node node, String name)
	{
		return node.getNodeType() == Node.ELEMENT_NODE
			&& (name.equals(node.getNodeName()) || name.equals(node.getLocalName()));
	}

	/**
	 * @return the first element below the node with that name, or null
	 */
	public static Node getNodeNamed(Node node, String name)
	{
		// Depth first in document order: a child is tested before its descendants, and the given
		// node itself never is.
		if (node == null)
			return null;
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			Node found = isNamed(child, name) ? child : getNodeNamed(child, name);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * @return the text of the first element below the node with that name, or null
	 */
	public static String getNodeValue(Node node, String childName)
	{
		Node child = getNodeNamed(node, childName);
		// The text of all descendant text and CDATA nodes, joined and trimmed; an empty element
		// gives "".
		return (child == null) ? null : textOf(child).trim();
	}

	/**
	 * The text of a node and its descendants (DOM level 1, which Axis's SOAP elements implement).
	 */
	private static String textOf(Node node)
	{
		// Comments and processing instructions have no children, so their text is left out.
		if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE)
			return node.getNodeValue();
		StringBuffer buf = new StringBuffer();
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
			buf.append(textOf(n));
		return buf.toString();
	}

	public static String getNodeAttribute(Node node, String name)
	{
		// Null tells a missing attribute apart from an empty one, since Element.getAttribute
		// returns "" for both.
		if (node == null || node.getNodeType() != Node.ELEMENT_NODE || !((Element) node).hasAttribute(name))
			return null;
		return ((Element) node).getAttribute(name);
	}

	/**
	 * @return every element below the node with that name, in document order
	 */
	public static Node[] getNodesNamed(Node node, String name)
	{
		Vector found = new Vector();
		collect(node, null, name, found);
		return (Node[]) found.toArray(new Node[0]);
	}

	/**
	 * Adds to the vector every element below the node with that local name whose namespace URI
	 * starts with the given one.
	 */
	public static void getAllNodesNamedWithPartialNS(Node node, String nsURI, String localName, Vector nodes)
	{
		collect(node, nsURI, localName, nodes);
	}

	private static void collect(Node node, String nsURI, String name, Vector found)
	{
		if (node == null)
			return;
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			// A match's descendants are still searched, so nested matches are all returned; with
			// nsURI given, elements without a namespace never match.
			if (isNamed(child, name) && (nsURI == null
				|| (child.getNamespaceURI() != null && child.getNamespaceURI().startsWith(nsURI))))
				found.add(child);
			collect(child, nsURI, name, found);
		}
	}
}
