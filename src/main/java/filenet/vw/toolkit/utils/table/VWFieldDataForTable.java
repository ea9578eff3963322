package filenet.vw.toolkit.utils.table;

/**
 * A field value shown in a table cell, kept with the name of its field.
 */
public class VWFieldDataForTable
{
	/**
	 * Both the name and the value may be null; they are stored as given.
	 */
	private String m_name = null;
	private Object m_value = null;

	public VWFieldDataForTable(String name, Object value)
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
}
