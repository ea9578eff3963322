/*
 * Wraps one WorkFlowDefinition element of a DOM tree and reads and edits it in place. The static
 * helpers parse a stream or file into a Document, check that the root is a WorkFlowDefinition and
 * wrap it. Getters read attributes, and wrap the direct child elements in new field, map and
 * partner link objects on every call. Author tools added at run time sit as user data on the
 * element until write merges them into the OtherAuthorTools attribute, so writing also changes the
 * tree. The runtime id is held only in memory.
 */
package filenet.vw.api;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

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

/**
 * A workflow definition, held as its WorkFlowDefinition XML element (wfdef4 form): fields, maps
 * with steps and routes, partner links, author tools.
 */
public class VWWorkflowDefinition implements IVWtoXML
{
	public static final String ELEMENT = "WorkFlowDefinition";
	public static final String AUTHOR_TOOL_SEPARATOR = ";";
	/**
	 * Key of the DOM user data that holds tools added by addAdditionalAuthorTool and not yet
	 * written to the attribute.
	 */
	static final String ADDED_AUTHOR_TOOLS = "addedAuthorTools";

	protected Element m_element;
	/**
	 * Not part of the XML; null until setRuntimeId is called.
	 */
	protected VWWorkflowRuntimeId m_runtimeId;

	protected VWWorkflowDefinition(Element element)
	{
		m_element = element;
	}

	public static VWWorkflowDefinition read(InputStream in) throws VWException
	{
		return workflow(parse(in));
	}

	public static VWWorkflowDefinition readFromFile(String fileName) throws VWException
	{
		return workflow(parseFile(fileName));
	}

	private static VWWorkflowDefinition workflow(Document doc) throws VWException
	{
		Element root = doc.getDocumentElement();
		// Rejects any other root; for example, an XML whose root is Map yields "The XML is not a
		// WorkFlowDefinition but a Map."
		if (!ELEMENT.equals(root.getNodeName()))
			throw new VWException("vw.api.VWWorkflowDefinitionNotWorkflow", "The XML is not a {0} but a {1}.", ELEMENT, root.getNodeName());
		return new VWWorkflowDefinition(root);
	}

	/** Parses a file; the collection reads its files through this too. */
	static Document parseFile(String fileName) throws VWException
	{
		try
		{
			InputStream in = new FileInputStream(fileName);
			// The stream is closed in the finally block whether parse returns or throws; an
			// IOException from opening or closing is wrapped in a VWException.
			try
			{
				return parse(in);
			}
			finally
			{
				in.close();
			}
		}
		catch (java.io.IOException e)
		{
			throw new VWException(e);
		}
	}

	static Document parse(InputStream in) throws VWException
	{
		try
		{
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			// External DTDs are not loaded and external general and parameter entities are not
			// expanded; a parser lacking one of these features throws, and the catch below reports
			// it as a read failure.
			f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			f.setFeature("http://xml.org/sax/features/external-general-entities", false);
			f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			return f.newDocumentBuilder().parse(in);
		}
		catch (Exception e)
		{
			// Every configuration, parse or I/O failure surfaces as this same VWException,
			// carrying only the cause's message.
			throw new VWException("vw.api.VWWorkflowDefinitionParse", "Cannot read the workflow definition: {0}", e.getMessage());
		}
	}

	static void write(Node node, OutputStream out) throws VWException
	{
		Element top = node instanceof Document ? ((Document) node).getDocumentElement() : (Element) node;
		// getElementsByTagName finds only descendants, so the top element itself is checked
		// separately; definitions nested below it are handled by the loop.
		NodeList defs = top.getElementsByTagName(ELEMENT);
		if (ELEMENT.equals(top.getNodeName()))
			saveAddedAuthorTools(top);
		for (int i = 0; i < defs.getLength(); i++)
			saveAddedAuthorTools((Element) defs.item(i));
		try
		{
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.transform(new DOMSource(node), new StreamResult(out));
		}
		catch (Exception e)
		{
			throw new VWException("vw.api.VWWorkflowDefinitionWrite", "Cannot write the workflow definition: {0}", e.getMessage());
		}
	}

	static List<Element> children(Element parent, String name)
	{
		List<Element> res = new ArrayList<Element>();
		// Only direct children are returned, in document order; a null name matches every child
		// element, and text or comment nodes are skipped.
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (name == null || name.equals(n.getNodeName())))
				res.add((Element) n);
		return res;
	}

	static String attr(Element e, String name)
	{
		// Returns null for an absent attribute, where getAttribute alone would give an empty
		// string, the same as for an empty attribute.
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	public String getName()
	{
		return attr(m_element, "Name");
	}

	public String getSubject()
	{
		return attr(m_element, "Subject");
	}

	public String getDescription()
	{
		return attr(m_element, "Description");
	}

	public boolean getVersionAgnostic()
	{
		// parseBoolean yields true only for "true" in any letter case; an absent attribute gives
		// null and so false.
		return Boolean.parseBoolean(attr(m_element, "versionAgnostic"));
	}

	public VWWorkflowRuntimeId getRuntimeId()
	{
		return m_runtimeId;
	}

	protected void setRuntimeId(VWWorkflowRuntimeId id)
	{
		m_runtimeId = id;
	}

	public VWFieldDefinition[] getFields()
	{
		List<Element> fields = children(m_element, "Field");
		VWFieldDefinition[] res = new VWFieldDefinition[fields.size()];
		// Each call builds new wrappers over the current Field children; the array does not follow
		// later additions or removals.
		for (int i = 0; i < res.length; i++)
			res[i] = new VWFieldDefinition(fields.get(i));
		return res;
	}

	public VWMapDefinition[] getMaps()
	{
		List<Element> maps = children(m_element, "Map");
		VWMapDefinition[] res = new VWMapDefinition[maps.size()];
		for (int i = 0; i < res.length; i++)
			res[i] = new VWMapDefinition(maps.get(i));
		return res;
	}

	public VWMapDefinition createMap(String name) throws VWException
	{
		// The duplicate check compares exact names; maps without a Name attribute never count as
		// duplicates.
		for (VWMapDefinition m : getMaps())
			if (m.getName() != null && m.getName().equals(name))
				throw new VWException("vw.api.VWWorkflowDefinitionMapExists", "The map {0} already exists.", name);
		Element map = m_element.getOwnerDocument().createElement("Map");
		map.setAttribute("Name", name);
		m_element.appendChild(map);
		return new VWMapDefinition(map);
	}

	public void deleteMap(String name)
	{
		// Loops over the array getMaps returned, so removing elements inside the loop does not
		// disturb it, and every map with that name goes; an unknown name does nothing.
		for (VWMapDefinition m : getMaps())
			if (m.getName() != null && m.getName().equals(name))
				m_element.removeChild(m.m_element);
	}

	/**
	 * @return the map named "Workflow", else the first map
	 */
	public VWMapDefinition getMainMap()
	{
		VWMapDefinition[] maps = getMaps();
		// Example: maps named "A" and "Workflow" give the second; maps "A" and "B" give "A"; no
		// maps give null.
		for (VWMapDefinition m : maps)
			if ("Workflow".equals(m.getName()))
				return m;
		return maps.length > 0 ? maps[0] : null;
	}

	public VWStepDefinition getLaunchStep()
	{
		VWMapDefinition main = getMainMap();
		return main == null ? null : (VWStepDefinition) main.getStartStep();
	}

	public VWPartnerLinkDefinition[] getPartnerLinks()
	{
		List<Element> pls = children(m_element, "PartnerLink");
		VWPartnerLinkDefinition[] res = new VWPartnerLinkDefinition[pls.size()];
		for (int i = 0; i < res.length; i++)
			res[i] = new VWPartnerLinkDefinition(pls.get(i));
		return res;
	}

	public VWPartnerLinkDefinition getPartnerLink(String name)
	{
		for (VWPartnerLinkDefinition pl : getPartnerLinks())
			if (pl.getName() != null && pl.getName().equals(name))
				return pl;
		return null;
	}

	/**
	 * @return the tools besides AuthorTool that edited the definition (attribute OtherAuthorTools)
	 */
	public List<String> getOtherAuthorTools()
	{
		List<String> res = new ArrayList<String>();
		String s = attr(m_element, "OtherAuthorTools");
		if (s != null)
			for (String t : s.split(AUTHOR_TOOL_SEPARATOR))
				if (t.length() > 0)
					res.add(t);
		return res;
	}

	/**
	 * Records a tool that edited the definition; it is kept on the element apart from the tools read
	 * (getOtherAuthorTools does not list it) and written into OtherAuthorTools when the definition
	 * or its collection is written.
	 */
	public void addAdditionalAuthorTool(String tool)
	{
		List<String> added = addedAuthorTools(m_element);
		// Ignored when null, already added, already in OtherAuthorTools, or equal to the
		// AuthorTool attribute.
		if (tool == null || added.contains(tool) || getOtherAuthorTools().contains(tool) || tool.equals(attr(m_element, "AuthorTool")))
			return;
		added.add(tool);
	}

	static List<String> addedAuthorTools(Element e)
	{
		// The list lives as user data on the DOM element, so every wrapper built over the same
		// element shares it.
		List<String> added = (List<String>) e.getUserData(ADDED_AUTHOR_TOOLS);
		if (added == null)
			e.setUserData(ADDED_AUTHOR_TOOLS, added = new ArrayList<String>(), null);
		return added;
	}

	/** Moves the added tools of a definition element into its OtherAuthorTools attribute. */
	static void saveAddedAuthorTools(Element e)
	{
		List<String> added = (List<String>) e.getUserData(ADDED_AUTHOR_TOOLS);
		if (added == null || added.isEmpty())
			return;
		// Existing names come first, with empty pieces dropped, then the added ones; e.g. "A;B"
		// plus added [C] gives "A;B;C".
		List<String> tools = new VWWorkflowDefinition(e).getOtherAuthorTools();
		tools.addAll(added);
		// Clearing the user data keeps a second write from appending the same tools again.
		e.setUserData(ADDED_AUTHOR_TOOLS, null, null);
		StringBuffer buf = new StringBuffer();
		for (String t : tools)
			buf.append(buf.length() > 0 ? AUTHOR_TOOL_SEPARATOR : "").append(t);
		e.setAttribute("OtherAuthorTools", buf.toString());
	}

	public void toXML(StringBuffer buf) throws VWException
	{
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		// Writing merges any pending author tools into the attribute as a side effect.
		write(m_element, out);
		try
		{
			String s = out.toString("UTF-8");
			// Drops the declaration the transformer emits so the element can be embedded, e.g. by
			// makeXMLBlock, which writes its own; "<?xml version="1.0"?><WorkFlowDefinition/>"
			// becomes "<WorkFlowDefinition/>".
			if (s.startsWith("<?xml"))
				s = s.substring(s.indexOf("?>") + 2);
			buf.append(s);
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			throw new VWException(e);
		}
	}

	public void writeToFile(String fileName) throws VWException
	{
		// Writes only this element and its subtree, not the rest of its document.
		writeFile(m_element, fileName);
	}

	/** Writes a node to a file; the collection writes its files through this too. */
	static void writeFile(Node node, String fileName) throws VWException
	{
		try
		{
			OutputStream out = new FileOutputStream(fileName);
			try
			{
				write(node, out);
			}
			finally
			{
				out.close();
			}
		}
		catch (java.io.IOException e)
		{
			throw new VWException(e);
		}
	}

	public String toString()
	{
		return getName();
	}

	/** Builds a definition from the XML the server keeps. */
	static VWWorkflowDefinition fromXML(String xml) throws VWException
	{
		try
		{
			// The text is encoded as UTF-8 bytes and parsed like a stream, so its root must be a
			// WorkFlowDefinition, as for read.
			return read(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			throw new VWException(e);
		}
	}
}
