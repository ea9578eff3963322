package filenet.vw.apps.taskman;

import java.io.File;
import java.util.ArrayList;

import filenet.vw.base.XMLHelper;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The task manager's auto start XML file: a root element holding one element per node.
 */
public class VWTaskXMLHandler
{
	private Node m_rootNode = null;

	/**
	 * @param fileName the XML file; a missing file gives no root node
	 */
	public VWTaskXMLHandler(String fileName) throws Exception
	{
		// A null name or a missing file leaves the root null. Parse errors are thrown.
		if (fileName != null && new File(fileName).exists())
		{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName));
			m_rootNode = doc.getDocumentElement();
		}
	}

	public Node getRootNode()
	{
		return m_rootNode;
	}

	/**
	 * Returns the first match in document order, or null.
	 */
	public static Node getNodeNamed(Node parent, String name)
	{
		Node[] nodes = getNodesNamed(parent, name);
		return nodes.length > 0 ? nodes[0] : null;
	}

	public static Node[] getNodesNamed(Node parent, String name)
	{
		ArrayList list = new ArrayList();
		// A null parent gives an empty array, so lookups can be chained even when there is no
		// file.
		if (parent != null)
		{
			NodeList children = parent.getChildNodes();
			// Only direct element children are matched, by exact, case-sensitive name.
			for (int i = 0; i < children.getLength(); i++)
				if (children.item(i).getNodeType() == Node.ELEMENT_NODE && children.item(i).getNodeName().equals(name))
					list.add(children.item(i));
		}
		return (Node[]) list.toArray(new Node[0]);
	}

	public static String toXMLString(String s)
	{
		return XMLHelper.toXMLString(s);
	}
}
