/*
 * Holds an operation's name, fixed at creation, an editable description and one attribute table
 * made with the object and returned by reference, so edits through getAttributeInfo change this
 * operation directly.
 */
package filenet.vw.api;

import java.io.Serializable;

/**
 * An operation of a component queue, with its attributes (e.g. F_OperationDescriptor).
 */
public class VWOperationDefinition implements Serializable
{
	private static final long serialVersionUID = 464L;

	private String m_name;
	private VWAttributeInfo m_attributeInfo = new VWAttributeInfo();

	protected VWOperationDefinition(String name)
	{
		m_name = name;
	}

	public String getName()
	{
		return m_name;
	}

	private String m_description;

	public String getDescription()
	{
		return m_description;
	}

	public void setDescription(String description)
	{
		m_description = description;
	}

	public VWAttributeInfo getAttributeInfo()
	{
		return m_attributeInfo;
	}
}
