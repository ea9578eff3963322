/*
 * Wraps an imported workflow definition with simulation data: one VWScenarioStepSettings per step
 * of every map, plus arrival definitions and arrival patterns. The constructor walks the maps and
 * steps to build the step table keyed by "map:stepId". fromXML first rebuilds the workflow from
 * the embedded definition, which recreates that table, and then lays the saved step settings over
 * the matching keys. toXML writes the workflow text inside CDATA, followed by the duration
 * pattern, steps, arrivals and patterns, in that order.
 */
package filenet.sim.api;

import filenet.vw.api.VWException;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.api.VWWorkflowDefinition;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A workflow imported into a scenario: the workflow definition itself, the settings of each of
 * its steps, and the arrivals of work into it.
 */
public class VWScenarioWorkflowDefinition
{
	private VWWorkflowDefinition m_workflow;
	/** "map:stepId" -> VWScenarioStepSettings */
	private LinkedHashMap m_steps = new LinkedHashMap();
	/**
	 * Arrival definitions, filled by createArrival or fromXML.
	 */
	private ArrayList m_arrivals = new ArrayList();
	/**
	 * Arrival patterns; within this class only fromXML adds to it.
	 */
	private ArrayList m_patterns = new ArrayList();
	/**
	 * Null unless fromXML set it; toXML writes it only when it is present.
	 */
	private VWScenarioDurationPattern m_durationPattern = null;

	VWScenarioWorkflowDefinition(VWWorkflowDefinition workflow) throws VWException
	{
		m_workflow = workflow;
		VWMapDefinition[] maps = workflow.getMaps();
		// Null map, step and route arrays from the workflow are treated as empty.
		for (int i = 0; maps != null && i < maps.length; i++) {
			VWMapNode[] steps = maps[i].getSteps();
			VWMapNode start = maps[i].getStartStep();
			for (int j = 0; steps != null && j < steps.length; j++) {
				// A step is the start step when its id matches the map's start step; a map without
				// a start step marks none.
				VWScenarioStepSettings settings = new VWScenarioStepSettings(maps[i].getName(), steps[j].getStepId(), steps[j].getName(), start != null && steps[j].getStepId() == start.getStepId());
				VWRouteDefinition[] routes = steps[j].getNextRoutes();
				for (int k = 0; routes != null && k < routes.length; k++)
					settings.addRoute(routes[k].getRouteId(), routes[k].getDestinationStepId());
				// Key example: step 5 of map "Workflow" becomes "Workflow:5". A second step with
				// the same map name and id would replace the first.
				m_steps.put(maps[i].getName() + ":" + steps[j].getStepId(), settings);
			}
		}
	}

	public VWWorkflowDefinition getWorkflowDefinition()
	{
		return m_workflow;
	}

	public VWScenarioStepSettings getStepSettings(String mapName, int stepId)
	{
		// Returns null when the map has no step with that id.
		return (VWScenarioStepSettings)m_steps.get(mapName + ":" + stepId);
	}

	VWScenarioStepSettings[] getAllStepSettings()
	{
		return (VWScenarioStepSettings[])m_steps.values().toArray(new VWScenarioStepSettings[m_steps.size()]);
	}

	public VWScenarioArrivalDefinition createArrival(String name, VWScenarioTimeDuration startTime, VWScenarioArrivalOccurrence occurrence,
		VWScenarioArrivalRecurrence recurrence, String[][] fieldValues)
	{
		VWScenarioArrivalDefinition arrival = new VWScenarioArrivalDefinition(name, startTime, occurrence, recurrence, fieldValues);
		m_arrivals.add(arrival);
		return arrival;
	}

	public VWScenarioDurationPattern getDurationPattern()
	{
		return m_durationPattern;
	}

	/**
	 * The arrivals of the kinds in the mask (VWScenarioArrivalType: 1 definitions, 2 patterns), or
	 * null if there are none.
	 */
	public Object[] getArrivals(int arrivalTypes)
	{
		ArrayList list = new ArrayList();
		if ((arrivalTypes & VWScenarioArrivalType.ARRIVAL_TYPE_DEFINITION) != 0)
			list.addAll(m_arrivals);
		if ((arrivalTypes & VWScenarioArrivalType.ARRIVAL_TYPE_PATTERN) != 0)
			list.addAll(m_patterns);
		// Example: mask 3 returns the definitions followed by the patterns. The method returns
		// null rather than an empty array when the chosen kinds are empty.
		return list.isEmpty() ? null : list.toArray();
	}

	void toXML(StringBuffer buf) throws VWException
	{
		buf.append("<Workflow");
		VWScenarioXMLHandler.attr(buf, "Name", m_workflow.getName());
		buf.append("><WorkflowDefinition><![CDATA[");
		StringBuffer wf = new StringBuffer();
		m_workflow.toXML(wf);
		// A "]]>" inside the definition would end the CDATA section early, so it is split across
		// two sections, which a parser joins back into the same text.
		buf.append(wf.toString().replace("]]>", "]]]]><![CDATA[>"));
		buf.append("]]></WorkflowDefinition>");
		if (m_durationPattern != null)
			m_durationPattern.toXML(buf);
		VWScenarioStepSettings[] steps = getAllStepSettings();
		for (int i = 0; i < steps.length; i++)
			steps[i].toXML(buf);
		for (int i = 0; i < m_arrivals.size(); i++)
			((VWScenarioArrivalDefinition)m_arrivals.get(i)).toXML(buf);
		for (int i = 0; i < m_patterns.size(); i++)
			((VWScenarioArrivalPattern)m_patterns.get(i)).toXML(buf);
		buf.append("</Workflow>");
	}

	static VWScenarioWorkflowDefinition fromXML(Element e) throws VWException
	{
		Element def = VWScenarioXMLHandler.child(e, "WorkflowDefinition");
		if (def == null)
			throw new VWException("sim.api.VWScenarioWorkflowDefinition.noDefinition", "The workflow {0} has no definition.", e.getAttribute("Name"));
		StringBuffer text = new StringBuffer();
		// Joins the values of all child nodes, so text that toXML split across several CDATA
		// sections is whole again before parsing.
		for (Node n = def.getFirstChild(); n != null; n = n.getNextSibling())
			text.append(n.getNodeValue());
		VWScenarioWorkflowDefinition swf;
		try {
			// Building the wrapper from the parsed workflow recreates default step settings, and
			// the saved steps below then overwrite them.
			swf = new VWScenarioWorkflowDefinition(VWWorkflowDefinition.read(new ByteArrayInputStream(text.toString().getBytes("UTF-8"))));
		}
		catch (java.io.UnsupportedEncodingException ex) {
			// Java always supports UTF-8, so this path is not expected to run; the exception is
			// wrapped to fit the declared VWException.
			throw new VWException(ex);
		}
		// child returns null when there is no DurationPattern element, and that null is passed to
		// VWScenarioDurationPattern.fromXML unchanged.
		swf.m_durationPattern = VWScenarioDurationPattern.fromXML(VWScenarioXMLHandler.child(e, "DurationPattern"));
		Element[] steps = VWScenarioXMLHandler.children(e, "Step");
		for (int i = 0; i < steps.length; i++) {
			// The Id defaults to 0 when the attribute is missing or empty.
			VWScenarioStepSettings settings = swf.getStepSettings(steps[i].getAttribute("Map"), VWScenarioXMLHandler.intAttr(steps[i], "Id", 0));
			// Saved steps with no matching map name and id in the parsed workflow are skipped.
			if (settings != null)
				settings.readXML(steps[i]);
		}
		Element[] list = VWScenarioXMLHandler.children(e, "Arrival");
		for (int i = 0; i < list.length; i++)
			swf.m_arrivals.add(VWScenarioArrivalDefinition.fromXML(list[i]));
		list = VWScenarioXMLHandler.children(e, "ArrivalPattern");
		for (int i = 0; i < list.length; i++)
			swf.m_patterns.add(VWScenarioArrivalPattern.fromXML(list[i]));
		return swf;
	}
}
