package filenet.vw.api;

import java.io.Serializable;

/**
 * A field a queue or roster exposes for queries: name, type and length.
 */
public class VWExposedFieldDefinition implements Serializable
{
	private static final long serialVersionUID = 464L;

	private String m_name;
	private int m_fieldType;
	private int m_length;

	/**
	 * Name, type and length are fixed here and have no setters.
	 */
	protected VWExposedFieldDefinition(String name, int fieldType, int length)
	{
		m_name = name;
		m_fieldType = fieldType;
		m_length = length;
	}

	public String getName()
	{
		return m_name;
	}

	public int getFieldType()
	{
		return m_fieldType;
	}

	public int getLength()
	{
		return m_length;
	}

	/**
	 * @return true for the engine's own fields, whose names start with F_
	 */
	public boolean isSystemField()
	{
		// The prefix test is case sensitive, and a null name throws NullPointerException.
		return m_name.startsWith("F_");
	}

	public String toString()
	{
		return m_name;
	}
}
