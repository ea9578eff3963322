package filenet.sim.api;

/**
 * An operation of a queue in the runtime configuration of a scenario.
 */
public class VWScenarioOperationDefinition
{
	private String m_name;
	private int m_id;

	/**
	 * Built only in this package. Ids read from XML default to 0 when absent.
	 */
	VWScenarioOperationDefinition(String name, int id)
	{
		m_name = name;
		m_id = id;
	}

	public String getName() { return m_name; }
	public int getId() { return m_id; }
}
