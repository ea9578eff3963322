package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWModeType;
import filenet.vw.api.VWParameterDefinition;

/**
 * A list item of the parameters panel: a workflow field that can become a parameter, or a
 * parameter of the step.
 */
public class VWParameterItem
{
	/**
	 * Exactly one of the two definitions is set, chosen by the constructor used; the other stays
	 * null.
	 */
	private VWFieldDefinition m_fieldDefinition = null;
	private VWParameterDefinition m_parameterDefinition = null;

	public VWParameterItem(VWFieldDefinition fieldDefinition)
	{
		m_fieldDefinition = fieldDefinition;
	}

	public VWParameterItem(VWParameterDefinition parameterDefinition)
	{
		m_parameterDefinition = parameterDefinition;
	}

	public VWFieldDefinition getFieldDefinition()
	{
		return m_fieldDefinition;
	}

	public VWParameterDefinition getParameterDefinition()
	{
		return m_parameterDefinition;
	}

	public String getName()
	{
		return (m_parameterDefinition != null) ? m_parameterDefinition.getName() : m_fieldDefinition.getName();
	}

	/** The name, and for a parameter its access mode. */
	public String toString()
	{
		if (m_parameterDefinition == null)
			return getName();
		// If the mode lookup throws, the bare name is shown, so the list still renders the item.
		try
		{
			return getName() + " (" + VWModeType.getLocalizedString(m_parameterDefinition.getMode()) + ")";
		}
		catch (Exception e)
		{
			return getName();
		}
	}
}
