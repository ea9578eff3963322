// Stand-in for the content-engine API's property data types.
package com.filenet.api.constants;

public enum TypeID
{
	BINARY(1), BOOLEAN(2), DATE(3), DOUBLE(4), GUID(5), LONG(6), OBJECT(7), STRING(8);

	private int m_value;

	TypeID(int value)
	{
		m_value = value;
	}

	public int getValue()
	{
		return m_value;
	}

	public static TypeID getInstanceFromInt(int value)
	{
		for (TypeID t : values())
			if (t.m_value == value)
				return t;
		return null;
	}
}
