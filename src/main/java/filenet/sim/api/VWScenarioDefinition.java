/*
 * Holds a whole simulation scenario: lists of resources, roles, shifts and workflows plus scalar
 * settings, serialized as one XML document. Resources, shifts and roles enter through the create
 * methods and workflows through importWorkflow, and read rebuilds the same lists from XML.
 * validate gathers findings into an array instead of throwing. toRuntimeXML builds a configuration
 * from a session and installs it only for one toXML call, then restores the previous one.
 */
package filenet.sim.api;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowRuntimeId;
import filenet.vw.base.logging.Logger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Iterator;

import org.w3c.dom.Element;

/**
 * A simulation scenario: the workflows to run with their step settings and arrivals, the
 * resources, roles and shifts that do the work, and the simulated time span. It reads and writes
 * itself as scenario XML (root element SimulationScenario); toRuntimeXML adds the runtime
 * configuration of a process-engine session.
 */
public class VWScenarioDefinition
{
	private static Logger logger = Logger.getLogger("filenet.sim.api");
	private static final String m_className = "VWScenarioDefinition";

	private String m_name = null;
	private String m_description = null;
	private boolean m_collectAnalysisData = false;
	private boolean m_animationEnabled = false;
	private int m_resourcePriority = 0;
	private Object m_startTime = null;
	private Object m_endTime = null;
	private Integer m_seed = null;
	/**
	 * Next id handed out by createResource; read raises it above the highest id found. For
	 * example, ids 1 and 4 read from a file leave it at 5, so the next created resource gets 5.
	 */
	private int m_nextResourceId = 1;
	private ArrayList m_resources = new ArrayList();
	private ArrayList m_shifts = new ArrayList();
	private ArrayList m_roles = new ArrayList();
	private ArrayList m_workflows = new ArrayList();
	/**
	 * Stays null unless read found a Configuration element; toRuntimeXML replaces it only while
	 * writing.
	 */
	private VWScenarioConfiguration m_configuration = null;

	public VWScenarioDefinition()
	{
	}

	public String getName() { return m_name; }
	public void setName(String name) { m_name = name; }
	public String getDescription() { return m_description; }
	public void setDescription(String description) { m_description = description; }
	public boolean getCollectAnalyisData() { return m_collectAnalysisData; }
	public void setCollectAnalysisData(boolean collect) { m_collectAnalysisData = collect; }
	public boolean getAnimationEnabled() { return m_animationEnabled; }
	public void setAnimationEnabled(boolean enabled) { m_animationEnabled = enabled; }
	public int getResourcePriority() { return m_resourcePriority; }
	public void setResourcePriority(int priority) { m_resourcePriority = priority; }
	public Object getStartTime() { return m_startTime; }
	public void setStartTime(Object startTime) { m_startTime = startTime; }
	public Object getEndTime() { return m_endTime; }
	public void setEndTime(Object endTime) { m_endTime = endTime; }
	public Integer getSeed() { return m_seed; }
	public void setSeed(Integer seed) { m_seed = seed; }
	public VWScenarioConfiguration getConfiguration() { return m_configuration; }

	public VWScenarioResourceDefinition createResource(String name, int type, int quantity, double cost, float performance)
	{
		// Ids start at 1 and rise by one per resource; quantity and performance are not checked
		// here but in validate.
		VWScenarioResourceDefinition res = new VWScenarioResourceDefinition(m_nextResourceId++, name, type, quantity, cost, performance);
		m_resources.add(res);
		return res;
	}

	public VWScenarioShiftDefinition createShift(String name)
	{
		// The shift is given this scenario, through which its assignments can look resources up by
		// name.
		VWScenarioShiftDefinition shift = new VWScenarioShiftDefinition(this, name);
		m_shifts.add(shift);
		return shift;
	}

	public VWScenarioRoleDefinition createRole(String name)
	{
		VWScenarioRoleDefinition role = new VWScenarioRoleDefinition(name);
		m_roles.add(role);
		return role;
	}

	public VWScenarioWorkflowDefinition importWorkflow(VWWorkflowDefinition workflow) throws VWException
	{
		VWScenarioWorkflowDefinition swf = new VWScenarioWorkflowDefinition(workflow);
		m_workflows.add(swf);
		return swf;
	}

	public VWScenarioResourceDefinition getResource(String name)
	{
		// Linear search that returns the first match, so when duplicate names exist (validate
		// reports them), the later resources cannot be reached by name.
		for (int i = 0; i < m_resources.size(); i++)
			if (((VWScenarioResourceDefinition)m_resources.get(i)).getName().equals(name))
				return (VWScenarioResourceDefinition)m_resources.get(i);
		return null;
	}

	public VWScenarioShiftDefinition getShift(String name)
	{
		for (int i = 0; i < m_shifts.size(); i++)
			if (((VWScenarioShiftDefinition)m_shifts.get(i)).getName().equals(name))
				return (VWScenarioShiftDefinition)m_shifts.get(i);
		return null;
	}

	public VWScenarioRoleDefinition getRole(String name)
	{
		for (int i = 0; i < m_roles.size(); i++)
			if (((VWScenarioRoleDefinition)m_roles.get(i)).getName().equals(name))
				return (VWScenarioRoleDefinition)m_roles.get(i);
		return null;
	}

	public VWScenarioResourceDefinition[] getResources()
	{
		// Like the other list getters, returns null when empty and otherwise a new array, so
		// callers must test for null, and changing the array does not change the scenario.
		return m_resources.isEmpty() ? null : (VWScenarioResourceDefinition[])m_resources.toArray(new VWScenarioResourceDefinition[m_resources.size()]);
	}

	public VWScenarioShiftDefinition[] getShifts()
	{
		return m_shifts.isEmpty() ? null : (VWScenarioShiftDefinition[])m_shifts.toArray(new VWScenarioShiftDefinition[m_shifts.size()]);
	}

	public VWScenarioRoleDefinition[] getRoles()
	{
		return m_roles.isEmpty() ? null : (VWScenarioRoleDefinition[])m_roles.toArray(new VWScenarioRoleDefinition[m_roles.size()]);
	}

	public VWScenarioWorkflowDefinition[] getWorkflows()
	{
		return m_workflows.isEmpty() ? null : (VWScenarioWorkflowDefinition[])m_workflows.toArray(new VWScenarioWorkflowDefinition[m_workflows.size()]);
	}

	/**
	 * Checks the scenario; returns null when nothing is found. With a session and validateQueues,
	 * every queue a role works on must exist there; validateArrivals warns about workflows that no
	 * work arrives in.
	 */
	public VWScenarioValidationError[] validate(VWSession session, boolean validateQueues, boolean validateArrivals)
	{
		ArrayList errors = new ArrayList();
		// A name of only whitespace counts as missing, since it is trimmed first.
		if (m_name == null || m_name.trim().length() == 0)
			errors.add(new VWScenarioValidationError(VWScenarioValidationError.ERROR, "The scenario has no name."));
		if (m_workflows.isEmpty())
			errors.add(new VWScenarioValidationError(VWScenarioValidationError.ERROR, "The scenario has no workflow."));
		// LinkedHashSet.add returns false for a name already seen, so each repeat adds one error;
		// two resources both named Clerk give a single error.
		LinkedHashSet names = new LinkedHashSet();
		for (int i = 0; i < m_resources.size(); i++) {
			VWScenarioResourceDefinition res = (VWScenarioResourceDefinition)m_resources.get(i);
			if (!names.add(res.getName()))
				errors.add(new VWScenarioValidationError(VWScenarioValidationError.ERROR, "The resource name " + res.getName() + " is used twice."));
			// Quantity and performance are tested together, giving one error even when both are 0.
			if (res.getQuantity() <= 0 || res.getPerformance() <= 0)
				errors.add(new VWScenarioValidationError(VWScenarioValidationError.ERROR, "The resource " + res.getName() + " needs a quantity and a performance above 0."));
		}
		for (int i = 0; i < m_shifts.size(); i++) {
			VWScenarioShiftDefinition shift = (VWScenarioShiftDefinition)m_shifts.get(i);
			if (shift.getDuration() == null)
				errors.add(new VWScenarioValidationError(VWScenarioValidationError.ERROR, "The shift " + shift.getName() + " has no duration."));
			VWScenarioRoleAssignment[] roles = shift.getRoleAssignments();
			// A role assignment whose role is null is reported under the name it was given, and
			// its resource assignments are still checked.
			for (int j = 0; roles != null && j < roles.length; j++) {
				if (roles[j].getRole() == null)
					errors.add(new VWScenarioValidationError(VWScenarioValidationError.ERROR, "The shift " + shift.getName() + " names the unknown role " + roles[j].getRoleName() + "."));
				VWScenarioResourceAssignment[] res = roles[j].getResourceAssignments();
				// An assignment's resource is null when no resource of that name existed when the
				// assignment was built, so the stored name is reported instead.
				for (int k = 0; res != null && k < res.length; k++)
					if (res[k].getResource() == null)
						errors.add(new VWScenarioValidationError(VWScenarioValidationError.ERROR, "The shift " + shift.getName() + " names the unknown resource " + res[k].getResourceName() + "."));
			}
		}
		// Queue checks need both a session and validateQueues. Each distinct queue name is looked
		// up once, and a VWException from getQueue becomes an error carrying its message, so
		// validation continues.
		if (session != null && validateQueues) {
			for (Iterator it = getQueueNames().iterator(); it.hasNext(); ) {
				String queue = (String)it.next();
				try {
					session.getQueue(queue);
				}
				catch (VWException e) {
					errors.add(new VWScenarioValidationError(VWScenarioValidationError.ERROR, "The queue " + queue + " does not exist: " + e.getMessage()));
				}
			}
		}
		for (int i = 0; i < m_workflows.size(); i++) {
			VWScenarioWorkflowDefinition swf = (VWScenarioWorkflowDefinition)m_workflows.get(i);
			String wfName = swf.getWorkflowDefinition().getName();
			VWScenarioStepSettings[] steps = swf.getAllStepSettings();
			for (int j = 0; j < steps.length; j++) {
				int total = steps[j].getTotalRouteWeight();
				// Only steps of routing type 2 are checked, and a total of -1 is skipped; weights
				// adding up to 90 give an error that names 90.
				if (steps[j].getRoutingType() == 2 && total != -1 && total != 100)
					errors.add(new VWScenarioValidationError(VWScenarioValidationError.ERROR, "The route weights of step " + steps[j].getStepName() + " in " + wfName + " add up to " + total + ", not 100."));
			}
			// Mask 3 is ARRIVAL_TYPE_DEFINITION | ARRIVAL_TYPE_PATTERN, so the finding appears
			// only when neither kind of arrival exists, and it is a warning, not an error.
			if (validateArrivals && swf.getArrivals(3) == null)
				errors.add(new VWScenarioValidationError(VWScenarioValidationError.WARNING, "No work arrives in the workflow " + wfName + "."));
		}
		// No findings gives null rather than an empty array; only a scenario with findings is
		// logged.
		if (errors.isEmpty())
			return null;
		logger.info(m_className, "validate", errors.size() + " findings for " + m_name);
		return (VWScenarioValidationError[])errors.toArray(new VWScenarioValidationError[errors.size()]);
	}

	/**
	 * Collects the distinct queue names over all roles' queue assignments in order of first
	 * appearance, so the ids toRuntimeXML gives follow role and assignment order.
	 */
	private LinkedHashSet getQueueNames()
	{
		LinkedHashSet queues = new LinkedHashSet();
		for (int i = 0; i < m_roles.size(); i++) {
			VWScenarioQueueAssignment[] qa = ((VWScenarioRoleDefinition)m_roles.get(i)).getQueueAssignments();
			for (int j = 0; qa != null && j < qa.length; j++)
				queues.add(qa[j].getQueueName());
		}
		return queues;
	}

	/**
	 * The scenario XML with the runtime configuration of the session: the service and isolated
	 * region of the first workflow's runtime id (else the session's), and the queues the roles
	 * work on, each checked on the session.
	 */
	public void toRuntimeXML(VWSession session, StringBuffer buf) throws VWException
	{
		if (session == null)
			throw new VWException("sim.api.VWScenarioDefinition.noSession", "A process-engine session is needed for the runtime XML.");
		// The session's values are the fallback; a first workflow with a runtime id overrides both
		// service and region, and later workflows are not consulted.
		String service = session.getServerName();
		int region = session.getIsolatedRegion();
		if (!m_workflows.isEmpty()) {
			VWWorkflowRuntimeId id = ((VWScenarioWorkflowDefinition)m_workflows.get(0)).getWorkflowDefinition().getRuntimeId();
			if (id != null) {
				service = id.getServiceName();
				region = id.getIsolatedRegion();
			}
		}
		VWScenarioConfiguration config = new VWScenarioConfiguration(service, region);
		int n = 0;
		// Queue ids count from 1 in first-appearance order. getQueue is called for each queue, and
		// any VWException it throws propagates before anything is appended to buf.
		for (Iterator it = getQueueNames().iterator(); it.hasNext(); ) {
			String queue = (String)it.next();
			session.getQueue(queue);
			config.addQueue(new VWScenarioQueueDefinition(queue, ++n));
		}
		// The new configuration is swapped in only for toXML; the finally block puts the old one
		// back even if toXML throws, so calls leave no state behind.
		VWScenarioConfiguration old = m_configuration;
		m_configuration = config;
		try {
			toXML(buf);
		}
		finally {
			m_configuration = old;
		}
	}

	void toXML(StringBuffer buf) throws VWException
	{
		// The declared encoding matches the UTF-8 bytes that write produces.
		buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SimulationScenario");
		VWScenarioXMLHandler.attr(buf, "Name", m_name);
		VWScenarioXMLHandler.attr(buf, "Description", m_description);
		VWScenarioXMLHandler.attr(buf, "CollectAnalysisData", String.valueOf(m_collectAnalysisData));
		VWScenarioXMLHandler.attr(buf, "AnimationEnabled", String.valueOf(m_animationEnabled));
		VWScenarioXMLHandler.attr(buf, "ResourcePriority", Integer.valueOf(m_resourcePriority));
		VWScenarioXMLHandler.attr(buf, "Seed", m_seed);
		buf.append(">\n");
		VWScenarioXMLHandler.writeTime(buf, "StartTime", m_startTime);
		VWScenarioXMLHandler.writeTime(buf, "EndTime", m_endTime);
		// Sections are written in this order: resources, roles, shifts, workflows, then the
		// configuration.
		for (int i = 0; i < m_resources.size(); i++)
			((VWScenarioResourceDefinition)m_resources.get(i)).toXML(buf);
		for (int i = 0; i < m_roles.size(); i++)
			((VWScenarioRoleDefinition)m_roles.get(i)).toXML(buf);
		for (int i = 0; i < m_shifts.size(); i++)
			((VWScenarioShiftDefinition)m_shifts.get(i)).toXML(buf);
		for (int i = 0; i < m_workflows.size(); i++)
			((VWScenarioWorkflowDefinition)m_workflows.get(i)).toXML(buf);
		if (m_configuration != null)
			m_configuration.toXML(buf);
		buf.append("\n</SimulationScenario>\n");
	}

	public void write(OutputStream out) throws VWException
	{
		StringBuffer buf = new StringBuffer();
		toXML(buf);
		try {
			// The stream is flushed but left open; closing it is the caller's job, as writeToFile
			// does.
			out.write(buf.toString().getBytes("UTF-8"));
			out.flush();
		}
		catch (IOException e) {
			throw new VWException(e);
		}
	}

	public void writeToFile(String fileName) throws VWException
	{
		OutputStream out = null;
		try {
			out = new FileOutputStream(fileName);
			write(out);
		}
		catch (IOException e) {
			throw new VWException(e);
		}
		finally {
			if (out != null) {
				// An exception from close is ignored, so it cannot replace one thrown by write.
				try { out.close(); } catch (IOException e) { }
			}
		}
	}

	public static VWScenarioDefinition read(InputStream is) throws VWException
	{
		Element root = VWScenarioXMLHandler.parse(is);
		// Any other root tag throws before anything is built.
		if (!root.getTagName().equals("SimulationScenario"))
			throw new VWException("sim.api.VWScenarioDefinition.notScenario", "The XML is not a scenario definition: {0}", root.getTagName());
		VWScenarioDefinition scn = new VWScenarioDefinition();
		scn.m_name = VWScenarioXMLHandler.strAttr(root, "Name");
		scn.m_description = VWScenarioXMLHandler.strAttr(root, "Description");
		// Only the exact text true sets these flags; a missing attribute or any other value leaves
		// them false.
		scn.m_collectAnalysisData = "true".equals(root.getAttribute("CollectAnalysisData"));
		scn.m_animationEnabled = "true".equals(root.getAttribute("AnimationEnabled"));
		scn.m_resourcePriority = VWScenarioXMLHandler.intAttr(root, "ResourcePriority", 0);
		// Seed stays null when the attribute is absent; a non-numeric value throws
		// NumberFormatException from Integer.valueOf.
		if (root.hasAttribute("Seed"))
			scn.m_seed = Integer.valueOf(root.getAttribute("Seed"));
		scn.m_startTime = VWScenarioXMLHandler.readTime(root, "StartTime");
		scn.m_endTime = VWScenarioXMLHandler.readTime(root, "EndTime");
		Element[] list = VWScenarioXMLHandler.children(root, "Resource");
		for (int i = 0; i < list.length; i++) {
			VWScenarioResourceDefinition res = VWScenarioResourceDefinition.fromXML(list[i]);
			scn.m_resources.add(res);
			// Keeps createResource from reusing an id read from the file.
			scn.m_nextResourceId = Math.max(scn.m_nextResourceId, res.getId() + 1);
		}
		list = VWScenarioXMLHandler.children(root, "Role");
		for (int i = 0; i < list.length; i++)
			scn.m_roles.add(VWScenarioRoleDefinition.fromXML(list[i]));
		list = VWScenarioXMLHandler.children(root, "Shift");
		// Shifts are built through createShift so each is bound to this scenario. They are read
		// after resources, so the resources are already in place for name lookups such as the one
		// VWScenarioResourceAssignment makes when it is built.
		for (int i = 0; i < list.length; i++)
			scn.createShift(list[i].getAttribute("Name")).readXML(list[i]);
		list = VWScenarioXMLHandler.children(root, "Workflow");
		for (int i = 0; i < list.length; i++)
			scn.m_workflows.add(VWScenarioWorkflowDefinition.fromXML(list[i]));
		// If child gives null for a missing element, fromXML returns null and the configuration
		// stays unset.
		scn.m_configuration = VWScenarioConfiguration.fromXML(VWScenarioXMLHandler.child(root, "Configuration"));
		return scn;
	}

	public static VWScenarioDefinition readFromFile(String fileName) throws VWException
	{
		InputStream is = null;
		try {
			is = new FileInputStream(fileName);
			return read(is);
		}
		catch (IOException e) {
			// A missing file surfaces as FileNotFoundException, an IOException, and is wrapped in
			// VWException.
			throw new VWException(e);
		}
		finally {
			if (is != null) {
				// As in writeToFile, a close failure cannot hide an exception from read.
				try { is.close(); } catch (IOException e) { }
			}
		}
	}
}
