/*
 * Wraps a Parameter element of a workflow definition, reading and writing its attributes directly
 * on the DOM node, so changes appear when the definition is written out.
 */
package filenet.vw.api;

import org.w3c.dom.Element;

/**
 * A parameter of a step: Parameter element with Name, Type, IsArray, Mode and Description.
 */
public class VWParameterDefinition
{
	protected Element m_element;

	protected VWParameterDefinition(Element element)
	{
		m_element = element;
	}

	public String getName()
	{
		return VWWorkflowDefinition.attr(m_element, "Name");
	}

	public int getDataType()
	{
		return VWFieldType.getFieldType(VWWorkflowDefinition.attr(m_element, "Type"));
	}

	public boolean getIsArray()
	{
		return Boolean.parseBoolean(VWWorkflowDefinition.attr(m_element, "IsArray"));
	}

	public int getMode()
	{
		// An absent or unknown Mode attribute gives 0, not an exception.
		return VWModeType.getModeType(VWWorkflowDefinition.attr(m_element, "Mode"));
	}

	public void setMode(int mode) throws VWException
	{
		// Only codes 1 to 3 are accepted; others throw before the element is touched.
		m_element.setAttribute("Mode", VWModeType.getModeName(mode));
	}

	public String getDescription()
	{
		return VWWorkflowDefinition.attr(m_element, "Description");
	}

	public void setDescription(String description)
	{
		m_element.setAttribute("Description", description);
	}
}
