package filenet.vw.toolkit.admin.result;

import java.util.EventObject;

/**
 * A value entered in the value field of the result controls.
 */
public class VWAdminTextEditChangeEvent extends EventObject
{
	private String m_value = null;

	public VWAdminTextEditChangeEvent(Object source, String value)
	{
		super(source);
		// The raw text; the model converts it to the field's type.
		m_value = value;
	}

	public String getValue()
	{
		return m_value;
	}
}
