/*
 * Links a shift to a role by name and collects the resource assignments that work in that role.
 * The role is looked up in the owning scenario once, at construction. toXML writes a
 * RoleAssignment element with the current role name and one child per resource, and readXML
 * rebuilds those children into this object.
 */
package filenet.sim.api;

import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * A role filled during a shift, with the resources that work in it.
 */
public class VWScenarioRoleAssignment
{
	/**
	 * Kept so that each new resource assignment can be given the same scenario.
	 */
	private VWScenarioDefinition m_scenario;
	private VWScenarioRoleDefinition m_role;
	/**
	 * The name given at construction; used only when the scenario had no role of that name.
	 */
	private String m_roleName;
	private ArrayList m_resources = new ArrayList();

	VWScenarioRoleAssignment(VWScenarioDefinition scenario, String roleName)
	{
		m_scenario = scenario;
		m_roleName = roleName;
		// The lookup runs only here, so it uses the roles the scenario holds at this moment; a
		// role added later is not picked up.
		m_role = scenario.getRole(roleName);
	}

	/** Follows a rename of the role; null when no role of the given name exists. */
	VWScenarioRoleDefinition getRole()
	{
		return m_role;
	}

	public String getRoleName()
	{
		// Prefers the linked role's name, so a rename through setName changes what toXML saves.
		return (m_role != null) ? m_role.getName() : m_roleName;
	}

	public VWScenarioResourceAssignment createResourceAssignment(String resourceName, float performance)
	{
		VWScenarioResourceAssignment ra = new VWScenarioResourceAssignment(m_scenario, resourceName, performance);
		m_resources.add(ra);
		return ra;
	}

	public VWScenarioResourceAssignment[] getResourceAssignments()
	{
		// Returns null, not an empty array, when there are none, so callers must check for null.
		if (m_resources.isEmpty())
			return null;
		return (VWScenarioResourceAssignment[])m_resources.toArray(new VWScenarioResourceAssignment[m_resources.size()]);
	}

	void toXML(StringBuffer buf)
	{
		buf.append("<RoleAssignment");
		VWScenarioXMLHandler.attr(buf, "Role", getRoleName());
		buf.append(">");
		for (int i = 0; i < m_resources.size(); i++)
			((VWScenarioResourceAssignment)m_resources.get(i)).toXML(buf);
		buf.append("</RoleAssignment>");
	}

	void readXML(Element e)
	{
		Element[] list = VWScenarioXMLHandler.children(e, "ResourceAssignment");
		for (int i = 0; i < list.length; i++)
			createResourceAssignment(list[i].getAttribute("Resource"), Float.parseFloat(list[i].getAttribute("Performance")));
	}
}
