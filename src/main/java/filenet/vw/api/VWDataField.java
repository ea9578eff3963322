package filenet.vw.api;

/**
 * One data field of a work object and its value.
 */
public class VWDataField
{
	private String m_name;
	private Object m_value;

	protected VWDataField(String name, Object value)
	{
		m_name = name;
		m_value = value;
	}

	public String getName()
	{
		return m_name;
	}

	public Object getValue()
	{
		return m_value;
	}

	public void toXML(StringBuffer buf)
	{
		// Written by the same code as the fields of a work element, so both give the same XML.
		VWWorkElement.appendField(buf, m_name, m_value);
	}
}
