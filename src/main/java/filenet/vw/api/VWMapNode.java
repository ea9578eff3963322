/*
 * Reads a map step's attributes from its DOM element through VWWorkflowDefinition.attr on each
 * call, and setAuthorTool writes straight back into that element. The element is transient, so a
 * deserialized node has none.
 */
package filenet.vw.api;

import java.util.List;

import org.w3c.dom.Element;

/**
 * A node (step) of a workflow map, with the routes that leave it.
 */
public class VWMapNode implements java.io.Serializable
{
	private static final long serialVersionUID = 464L;

	protected transient Element m_element;

	protected VWMapNode(Element element)
	{
		m_element = element;
	}

	public String getName()
	{
		return VWWorkflowDefinition.attr(m_element, "Name");
	}

	public int getStepId()
	{
		String id = VWWorkflowDefinition.attr(m_element, "StepId");
		// A missing StepId gives -1; surrounding spaces are trimmed, and a non-numeric value
		// throws NumberFormatException.
		return id == null ? -1 : Integer.parseInt(id.trim());
	}

	public String getAuthorTool()
	{
		return VWWorkflowDefinition.attr(m_element, "AuthorTool");
	}

	public void setAuthorTool(String tool)
	{
		m_element.setAttribute("AuthorTool", tool);
	}

	public VWRouteDefinition[] getNextRoutes()
	{
		List<Element> routes = VWWorkflowDefinition.children(m_element, "Route");
		// With no Route children the result is null, not an empty array.
		if (routes.isEmpty())
			return null;
		VWRouteDefinition[] res = new VWRouteDefinition[routes.size()];
		for (int i = 0; i < res.length; i++)
			res[i] = new VWRouteDefinition(routes.get(i));
		return res;
	}

	public String toString()
	{
		return getName();
	}
}
