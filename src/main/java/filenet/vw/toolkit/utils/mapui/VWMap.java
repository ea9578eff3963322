package filenet.vw.toolkit.utils.mapui;

/**
 * A map of a workflow, by name, with the definition it shows.
 */
public class VWMap
{
	private String m_name = null;
	private Object m_mapDefinition = null;

	public VWMap(String name, Object mapDefinition)
	{
		m_name = name;
		m_mapDefinition = mapDefinition;
	}

	public String getName()
	{
		return m_name;
	}

	public Object getMapDefinition()
	{
		return m_mapDefinition;
	}

	public String toString()
	{
		// The name is what the map choice shows.
		return m_name;
	}
}
