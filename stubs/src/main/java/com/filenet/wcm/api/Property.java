// Stand-in for the web-client toolkit's property (name and text value).
package com.filenet.wcm.api;

public class Property
{
	private String m_name;
	private String m_value;

	Property(String name)
	{
		m_name = name;
	}

	public void setValue(String value)
	{
		m_value = value;
	}

	String getName()
	{
		return m_name;
	}

	String getValue()
	{
		return m_value;
	}
}
