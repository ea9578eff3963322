// Stand-in for the content-engine API's property (name and value).
package com.filenet.api.property;

public class Property
{
	private String m_name;
	private Object m_value;

	public Property(String name, Object value)
	{
		m_name = name;
		m_value = value;
	}

	public String getPropertyName()
	{
		return m_name;
	}

	public Object getObjectValue()
	{
		return m_value;
	}
}
