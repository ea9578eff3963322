package filenet.vw.api;

import java.util.List;

import org.w3c.dom.Element;

/**
 * A map of a workflow definition: its steps (Step elements; CompoundStep for system steps).
 */
public class VWMapDefinition
{
	protected Element m_element;

	protected VWMapDefinition(Element element)
	{
		m_element = element;
	}

	public String getName()
	{
		return VWWorkflowDefinition.attr(m_element, "Name");
	}

	private VWMapNode[] m_steps;

	/**
	 * @return the steps; the same node objects on every call
	 */
	public VWMapNode[] getSteps()
	{
		// The cache is reused while the number of Step and CompoundStep children is unchanged.
		// Replacing one step with another keeps the old node objects.
		if (m_steps != null && m_steps.length == VWWorkflowDefinition.children(m_element, "Step").size() + VWWorkflowDefinition.children(m_element, "CompoundStep").size())
			return m_steps;
		List<Element> all = VWWorkflowDefinition.children(m_element, null);
		java.util.ArrayList<VWMapNode> res = new java.util.ArrayList<VWMapNode>();
		// Step and CompoundStep children are kept in the order children returns them, and other
		// elements are skipped.
		for (Element e : all)
			if ("Step".equals(e.getNodeName()))
				res.add(new VWStepDefinition(e));
			else if ("CompoundStep".equals(e.getNodeName()))
				res.add(new VWCompoundStepDefinition(e));
		return m_steps = res.toArray(new VWMapNode[res.size()]);
	}

	/**
	 * @return the step with the lowest step id (the launch step of the main map is step 0)
	 */
	public VWMapNode getStartStep()
	{
		// An empty map gives null, and a tie keeps the first step found. A step without StepId
		// counts as -1, so it wins.
		VWMapNode start = null;
		for (VWMapNode n : getSteps())
			if (start == null || n.getStepId() < start.getStepId())
				start = n;
		return start;
	}
}
