package filenet.sim.api;

/**
 * A resource working in a role during a shift, at a share of its performance.
 */
public class VWScenarioResourceAssignment
{
	private VWScenarioDefinition m_scenario;
	private VWScenarioResourceDefinition m_resource;
	private String m_resourceName;
	private float m_performance;

	VWScenarioResourceAssignment(VWScenarioDefinition scenario, String resourceName, float performance)
	{
		m_scenario = scenario;
		m_resourceName = resourceName;
		// Looked up once, here. A resource added to the scenario later under this name is not
		// linked.
		m_resource = scenario.getResource(resourceName);
		m_performance = performance;
	}

	/** Follows a rename of the resource; null when no resource of the given name exists. */
	VWScenarioResourceDefinition getResource()
	{
		return m_resource;
	}

	public String getResourceName()
	{
		// The linked resource's current name wins. The stored name is used only when the lookup
		// found nothing.
		return (m_resource != null) ? m_resource.getName() : m_resourceName;
	}

	public float getPerformance()
	{
		return m_performance;
	}

	void toXML(StringBuffer buf)
	{
		buf.append("<ResourceAssignment");
		VWScenarioXMLHandler.attr(buf, "Resource", getResourceName());
		VWScenarioXMLHandler.attr(buf, "Performance", Float.valueOf(m_performance));
		buf.append("/>");
	}
}
