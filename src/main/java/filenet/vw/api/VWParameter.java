/*
 * Holds a step parameter's fixed name, type and mode, and reads and writes its value through the
 * owning step element by name, so the value always reflects that element's current state. setValue
 * passes false as the element's third argument.
 */
package filenet.vw.api;

/**
 * A parameter of a step element: name, type, mode and current value.
 */
public class VWParameter
{
	private VWStepElement m_element;
	private String m_name;
	private int m_fieldType;
	private int m_mode;

	protected VWParameter(VWStepElement element, String name, int fieldType, int mode)
	{
		m_element = element;
		m_name = name;
		m_fieldType = fieldType;
		m_mode = mode;
	}

	public String getName()
	{
		return m_name;
	}

	public int getFieldType()
	{
		return m_fieldType;
	}

	public int getMode()
	{
		return m_mode;
	}

	public Object getValue() throws VWException
	{
		return m_element.getParameterValue(m_name);
	}

	public void setValue(Object value) throws VWException
	{
		m_element.setParameterValue(m_name, value, false);
	}

	public String toString()
	{
		return m_name;
	}
}
