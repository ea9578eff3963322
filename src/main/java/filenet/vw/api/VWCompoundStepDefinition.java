package filenet.vw.api;

import org.w3c.dom.Element;

/**
 * A system (compound) step of a workflow map: CompoundStep element.
 */
public class VWCompoundStepDefinition extends VWMapNode
{
	private static final long serialVersionUID = 464L;

	/**
	 * VWMapDefinition.getSteps builds these from CompoundStep elements; name and step id come from
	 * VWMapNode.
	 */
	protected VWCompoundStepDefinition(Element element)
	{
		super(element);
	}
}
