package filenet.vw.api;

import org.w3c.dom.Element;

/**
 * A data field of a workflow definition: Field element with Name, Type, IsArray, Description.
 */
public class VWFieldDefinition
{
	protected Element m_element;

	protected VWFieldDefinition(Element element)
	{
		m_element = element;
	}

	public String getName()
	{
		return VWWorkflowDefinition.attr(m_element, "Name");
	}

	public int getFieldType()
	{
		// A missing or unknown Type gives 0, not an exception.
		return VWFieldType.getFieldType(VWWorkflowDefinition.attr(m_element, "Type"));
	}

	public int getDataType()
	{
		// This is the same value as getFieldType.
		return getFieldType();
	}

	public boolean getIsArray()
	{
		// A missing IsArray reads as false.
		return Boolean.parseBoolean(VWWorkflowDefinition.attr(m_element, "IsArray"));
	}

	public String getDescription()
	{
		return VWWorkflowDefinition.attr(m_element, "Description");
	}
}
