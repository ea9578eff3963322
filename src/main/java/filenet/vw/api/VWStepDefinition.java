/*
 * Wraps a step's DOM element and reads and edits the Parameter elements beneath it. Parameter
 * lookups rebuild their wrappers from the element's current children on each call, so a created or
 * deleted parameter shows at once. createParameter takes its type from the Field element of the
 * same name, found two levels up the tree.
 */
package filenet.vw.api;

import java.util.List;

import org.w3c.dom.Element;

/**
 * A step of a workflow map: its queue, participants and parameters.
 */
public class VWStepDefinition extends VWMapNode
{
	private static final long serialVersionUID = 464L;

	protected VWStepDefinition(Element element)
	{
		super(element);
	}

	public String getQueueName()
	{
		return VWWorkflowDefinition.attr(m_element, "QueueName");
	}

	public VWParameterDefinition[] getParameterDefinitions()
	{
		List<Element> ps = VWWorkflowDefinition.children(m_element, "Parameter");
		VWParameterDefinition[] res = new VWParameterDefinition[ps.size()];
		for (int i = 0; i < res.length; i++)
			res[i] = new VWParameterDefinition(ps.get(i));
		return res;
	}

	/**
	 * Adds a parameter bound to the workflow field of the same type.
	 */
	public VWParameterDefinition createParameter(String name, int mode, String valueExpr) throws VWException
	{
		// The duplicate check is case-sensitive, because getParameterDefinition compares names
		// with equals.
		if (getParameterDefinition(name) != null)
			throw new VWException("vw.api.VWStepDefinitionParameterExists", "The parameter {0} already exists.", name);
		Element p = m_element.getOwnerDocument().createElement("Parameter");
		p.setAttribute("Name", name);
		p.setAttribute("ValueExpr", valueExpr);
		String type = "string", isArray = "false";
		// Scans the Field children of the step element's grandparent. If several match, the last
		// one wins; with no match the parameter stays a non-array string.
		for (Element f : VWWorkflowDefinition.children((Element) m_element.getParentNode().getParentNode(), "Field"))
			if (name.equals(f.getAttribute("Name")))
			{
				type = f.getAttribute("Type");
				isArray = f.getAttribute("IsArray");
			}
		p.setAttribute("Type", type);
		p.setAttribute("IsArray", isArray);
		p.setAttribute("Mode", VWModeType.getModeName(mode));
		m_element.appendChild(p);
		return new VWParameterDefinition(p);
	}

	public void deleteParameter(String name)
	{
		VWParameterDefinition p = getParameterDefinition(name);
		if (p != null)
			m_element.removeChild(p.m_element);
	}

	public VWParameterDefinition getParameterDefinition(String name)
	{
		for (VWParameterDefinition p : getParameterDefinitions())
			if (p.getName() != null && p.getName().equals(name))
				return p;
		return null;
	}
}
