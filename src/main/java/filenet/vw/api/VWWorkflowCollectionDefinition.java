/*
 * Wraps a parsed DOM document of workflow definitions and decides once, from the root element's
 * name, whether it holds one workflow or a collection. Workflow wrappers are rebuilt from the
 * document on each call, so lookups see the current tree. Removing or adding workflows and naming
 * an application space change the document that write and writeToFile then serialize through
 * VWWorkflowDefinition's static helpers.
 */
package filenet.vw.api;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The workflows of one file: a single WorkFlowDefinition (source SOURCE_WORKFLOW) or a package
 * element holding several of them (source SOURCE_COLLECTION).
 */
public class VWWorkflowCollectionDefinition
{
	public static final int SOURCE_COLLECTION = 0;
	public static final int SOURCE_WORKFLOW = 1;

	protected Document m_document;
	protected int m_source;

	protected VWWorkflowCollectionDefinition(Document doc)
	{
		m_document = doc;
		// Any root whose name is not VWWorkflowDefinition.ELEMENT is treated as a collection.
		m_source = VWWorkflowDefinition.ELEMENT.equals(doc.getDocumentElement().getNodeName()) ? SOURCE_WORKFLOW : SOURCE_COLLECTION;
	}

	public static VWWorkflowCollectionDefinition read(InputStream in) throws VWException
	{
		return new VWWorkflowCollectionDefinition(VWWorkflowDefinition.parse(in));
	}

	public static VWWorkflowCollectionDefinition readFromFile(String fileName) throws VWException
	{
		return new VWWorkflowCollectionDefinition(VWWorkflowDefinition.parseFile(fileName));
	}

	public int getSource()
	{
		return m_source;
	}

	public VWWorkflowDefinition[] getWorkflows()
	{
		Element root = m_document.getDocumentElement();
		if (m_source == SOURCE_WORKFLOW)
			return new VWWorkflowDefinition[] { new VWWorkflowDefinition(root) };
		List<Element> wfs = VWWorkflowDefinition.children(root, VWWorkflowDefinition.ELEMENT);
		VWWorkflowDefinition[] res = new VWWorkflowDefinition[wfs.size()];
		for (int i = 0; i < res.length; i++)
			res[i] = new VWWorkflowDefinition(wfs.get(i));
		return res;
	}

	public VWWorkflowDefinition getWorkflow(String name)
	{
		// Returns the first workflow whose name equals the argument, case-sensitively. Workflows
		// without a name never match, and a null argument finds nothing.
		for (VWWorkflowDefinition wf : getWorkflows())
			if (wf.getName() != null && wf.getName().equals(name))
				return wf;
		return null;
	}

	/**
	 * @return the workflow the package names as its main one (attribute MainWorkflow), else the first
	 */
	public VWWorkflowDefinition getMainWorkflow()
	{
		VWWorkflowDefinition main = getWorkflow(m_document.getDocumentElement().getAttribute("MainWorkflow"));
		VWWorkflowDefinition[] all = getWorkflows();
		// Falls back to the first workflow when the attribute names none of them, and to null when
		// there are no workflows.
		return main != null ? main : all.length > 0 ? all[0] : null;
	}

	public void removeWorkflow(String name)
	{
		VWWorkflowDefinition wf = getWorkflow(name);
		// In a single-workflow file the root is the workflow itself, so nothing is removed.
		if (wf != null && m_source == SOURCE_COLLECTION)
			wf.m_element.getParentNode().removeChild(wf.m_element);
	}

	/**
	 * Adds the workflows of another collection that this one does not hold yet.
	 */
	public void registerExternalWorkflowsFromCollection(VWWorkflowCollectionDefinition other)
	{
		if (other == null || m_source != SOURCE_COLLECTION)
			return;
		for (VWWorkflowDefinition wf : other.getWorkflows())
			if (getWorkflow(wf.getName()) == null)
				m_document.getDocumentElement().appendChild(m_document.importNode(wf.m_element, true));
	}

	public void setApplicationSpaceName(String name)
	{
		m_document.getDocumentElement().setAttribute("ApplicationSpaceName", name);
	}

	public void write(OutputStream out) throws VWException
	{
		VWWorkflowDefinition.write(m_document, out);
	}

	public void writeToFile(String fileName) throws VWException
	{
		VWWorkflowDefinition.writeFile(m_document, fileName);
	}
}
