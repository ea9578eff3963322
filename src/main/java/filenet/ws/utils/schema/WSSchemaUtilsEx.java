package filenet.ws.utils.schema;

/**
 * A process engine XML schema as the listener serves it.
 */
public class WSSchemaUtilsEx
{
	private String m_name = null;
	private String m_mainSchema = null;

	public WSSchemaUtilsEx(String name, String mainSchema)
	{
		m_name = name;
		m_mainSchema = mainSchema;
	}

	public String getName()
	{
		return m_name;
	}

	/**
	 * Schema text with its schemaLocation references already made absolute.
	 */
	public String getMainSchema()
	{
		return m_mainSchema;
	}
}
