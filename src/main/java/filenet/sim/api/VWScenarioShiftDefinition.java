/*
 * Describes a shift's timing and the role assignments active in it, and serializes it as a Shift
 * element. Scalar settings go into attributes, and the duration goes into a child time element
 * through VWScenarioXMLHandler. readXML fills a shift that already has its name: it creates one
 * VWScenarioRoleAssignment per RoleAssignment child and lets each read its own resources. The
 * owning scenario is passed down so that role assignments can resolve role names.
 */
package filenet.sim.api;

import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * A work shift: when it starts (see VWScenarioScheduleType for the meaning of the start time),
 * how long it lasts, how it repeats, and the roles and resources working in it.
 */
public class VWScenarioShiftDefinition
{
	private VWScenarioDefinition m_scenario;
	private String m_name;
	private long m_startTime = 0;
	/**
	 * One of the VWScenarioTimeType objects, or null; a null duration is left out of the XML.
	 */
	private Object m_duration = null;
	private int m_shiftType = 0;
	private int m_scheduleType = 0;
	private int m_startInterval = 0;
	private int m_everyInterval = 0;
	private int m_occurrencesInterval = 0;
	/**
	 * Null when the XML has no ActiveDays attribute, in which case toXML leaves it out as well.
	 */
	private String m_activeDays = null;
	private ArrayList m_roles = new ArrayList();

	VWScenarioShiftDefinition(VWScenarioDefinition scenario, String name)
	{
		m_scenario = scenario;
		m_name = name;
	}

	public String getName() { return m_name; }
	public long getStartTime() { return m_startTime; }
	public void setStartTime(long startTime) { m_startTime = startTime; }
	public Object getDuration() { return m_duration; }
	public void setDuration(Object duration) { m_duration = duration; }
	public void setShiftType(int shiftType) { m_shiftType = shiftType; }
	public int getScheduleType() { return m_scheduleType; }
	public void setScheduleType(int scheduleType) { m_scheduleType = scheduleType; }
	public int getStartInterval() { return m_startInterval; }
	public int getEveryInterval() { return m_everyInterval; }
	public int getOccurrencesInterval() { return m_occurrencesInterval; }
	public String getActiveDays() { return m_activeDays; }

	public VWScenarioRoleAssignment createRoleAssignment(String roleName)
	{
		VWScenarioRoleAssignment ra = new VWScenarioRoleAssignment(m_scenario, roleName);
		m_roles.add(ra);
		return ra;
	}

	public VWScenarioRoleAssignment[] getRoleAssignments()
	{
		// Returns null instead of an empty array when there are no role assignments.
		if (m_roles.isEmpty())
			return null;
		return (VWScenarioRoleAssignment[])m_roles.toArray(new VWScenarioRoleAssignment[m_roles.size()]);
	}

	public String toString()
	{
		// Example: shift "Early" with schedule type 2 shows as "Early (Daily)"; the default 0
		// shows as "Unknown (0)".
		return m_name + " (" + VWScenarioScheduleType.getLocalizedString(m_scheduleType) + ")";
	}

	void toXML(StringBuffer buf)
	{
		buf.append("<Shift");
		VWScenarioXMLHandler.attr(buf, "Name", m_name);
		VWScenarioXMLHandler.attr(buf, "StartTime", Long.valueOf(m_startTime));
		VWScenarioXMLHandler.attr(buf, "ShiftType", Integer.valueOf(m_shiftType));
		VWScenarioXMLHandler.attr(buf, "ScheduleType", Integer.valueOf(m_scheduleType));
		VWScenarioXMLHandler.attr(buf, "StartInterval", Integer.valueOf(m_startInterval));
		VWScenarioXMLHandler.attr(buf, "EveryInterval", Integer.valueOf(m_everyInterval));
		VWScenarioXMLHandler.attr(buf, "OccurrencesInterval", Integer.valueOf(m_occurrencesInterval));
		VWScenarioXMLHandler.attr(buf, "ActiveDays", m_activeDays);
		buf.append(">");
		// Written after the start tag is closed because it is a child element; readXML finds it by
		// its tag name.
		VWScenarioXMLHandler.writeTime(buf, "Duration", m_duration);
		for (int i = 0; i < m_roles.size(); i++)
			((VWScenarioRoleAssignment)m_roles.get(i)).toXML(buf);
		buf.append("</Shift>");
	}

	void readXML(Element e)
	{
		// StartTime has no default, so an empty or missing attribute makes parseLong throw before
		// any field is changed.
		m_startTime = Long.parseLong(e.getAttribute("StartTime"));
		m_duration = VWScenarioXMLHandler.readTime(e, "Duration");
		m_shiftType = VWScenarioXMLHandler.intAttr(e, "ShiftType", 0);
		m_scheduleType = VWScenarioXMLHandler.intAttr(e, "ScheduleType", 0);
		m_startInterval = VWScenarioXMLHandler.intAttr(e, "StartInterval", 0);
		m_everyInterval = VWScenarioXMLHandler.intAttr(e, "EveryInterval", 0);
		m_occurrencesInterval = VWScenarioXMLHandler.intAttr(e, "OccurrencesInterval", 0);
		// strAttr keeps a missing attribute distinct from an empty one, unlike intAttr, so a
		// missing ActiveDays stays null.
		m_activeDays = VWScenarioXMLHandler.strAttr(e, "ActiveDays");
		Element[] list = VWScenarioXMLHandler.children(e, "RoleAssignment");
		for (int i = 0; i < list.length; i++)
			createRoleAssignment(list[i].getAttribute("Role")).readXML(list[i]);
	}
}
