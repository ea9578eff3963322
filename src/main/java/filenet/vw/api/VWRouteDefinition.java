/*
 * Reads a route's numeric ids from its DOM element; a missing attribute gives -1 and a non-numeric
 * one throws NumberFormatException.
 */
package filenet.vw.api;

import org.w3c.dom.Element;

/**
 * A route between two steps of a map.
 */
public class VWRouteDefinition
{
	protected Element m_element;

	protected VWRouteDefinition(Element element)
	{
		m_element = element;
	}

	private int intAttr(String name)
	{
		String v = VWWorkflowDefinition.attr(m_element, name);
		return v == null ? -1 : Integer.parseInt(v.trim());
	}

	public int getRouteId()
	{
		return intAttr("RouteId");
	}

	public int getDestinationStepId()
	{
		return intAttr("DestinationStepId");
	}
}
