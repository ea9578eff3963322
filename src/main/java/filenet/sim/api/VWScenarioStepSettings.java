/*
 * Holds the simulation settings of one workflow step, identified by map name and step id. The
 * route table is filled from the imported workflow through addRoute, while weights come from
 * setRouteWeight or from XML. toXML writes one Route child per route in the table, and readXML
 * reads back only weights keyed by route id. A weight stored for an id not in the table still
 * counts in getTotalRouteWeight, but toXML does not write it.
 */
package filenet.sim.api;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.w3c.dom.Element;

/**
 * Simulation settings of one workflow step: how long the work takes, the pause and period
 * durations, whether the resource is kept for the next step, and the weights of its routes
 * (routing type 2 picks a route by weight).
 */
public class VWScenarioStepSettings
{
	private String m_mapName;
	private int m_stepId;
	private String m_stepName;
	/**
	 * True for the map's start step; written to XML only when true.
	 */
	private boolean m_isStart;
	/**
	 * Defaults to 0; the class comment gives 2 as choosing a route by weight.
	 */
	private int m_routingType = 0;
	private Object m_duration = null;
	private Object m_periodDuration = null;
	private Object m_pauseDuration = null;
	private boolean m_keepResource = false;
	/** route id -> destination step id, from the imported workflow. */
	private LinkedHashMap m_routes = new LinkedHashMap();
	/** route id -> weight */
	private LinkedHashMap m_weights = new LinkedHashMap();

	VWScenarioStepSettings(String mapName, int stepId, String stepName, boolean isStart)
	{
		m_mapName = mapName;
		m_stepId = stepId;
		m_stepName = stepName;
		m_isStart = isStart;
	}

	/**
	 * Called while the workflow is imported. A repeated route id replaces the earlier destination
	 * but keeps its first position in the order.
	 */
	void addRoute(int routeId, int destinationStepId)
	{
		m_routes.put(Integer.valueOf(routeId), Integer.valueOf(destinationStepId));
	}

	public int getRoutingType() { return m_routingType; }
	public void setRoutingType(int routingType) { m_routingType = routingType; }
	public Object getDuration() { return m_duration; }
	public void setDuration(Object duration) { m_duration = duration; }
	public Object getPeriodDuration() { return m_periodDuration; }
	public void setPeriodDuration(Object duration) { m_periodDuration = duration; }
	public Object getPauseDuration() { return m_pauseDuration; }
	public void setPauseDuration(Object duration) { m_pauseDuration = duration; }
	public boolean getKeepResource() { return m_keepResource; }
	public void setKeepResource(boolean keep) { m_keepResource = keep; }

	public void setRouteWeight(int routeId, int weight)
	{
		m_weights.put(Integer.valueOf(routeId), Integer.valueOf(weight));
	}

	/**
	 * Returns 0 for a route with no weight set, the same as an explicit weight of 0.
	 */
	public int getRouteWeight(int routeId)
	{
		Integer w = (Integer)m_weights.get(Integer.valueOf(routeId));
		return (w == null) ? 0 : w.intValue();
	}

	int getStepId() { return m_stepId; }
	String getStepName() { return m_stepName; }

	/** Sum of the route weights, or -1 when none is set. */
	int getTotalRouteWeight()
	{
		// -1 separates "no weights set" from a real sum of 0. Example: weights 3 and 7 give 10,
		// and no weights give -1.
		if (m_weights.isEmpty())
			return -1;
		int total = 0;
		for (Iterator it = m_weights.values().iterator(); it.hasNext(); )
			total += ((Integer)it.next()).intValue();
		return total;
	}

	void toXML(StringBuffer buf)
	{
		buf.append("<Step");
		VWScenarioXMLHandler.attr(buf, "Map", m_mapName);
		VWScenarioXMLHandler.attr(buf, "Id", Integer.valueOf(m_stepId));
		VWScenarioXMLHandler.attr(buf, "Name", m_stepName);
		// Other steps leave out the Start attribute. readXML never reads it back, because the flag
		// comes from the workflow on import.
		if (m_isStart)
			VWScenarioXMLHandler.attr(buf, "Start", "true");
		VWScenarioXMLHandler.attr(buf, "RoutingType", Integer.valueOf(m_routingType));
		VWScenarioXMLHandler.attr(buf, "KeepResource", String.valueOf(m_keepResource));
		buf.append(">");
		VWScenarioXMLHandler.writeTime(buf, "Duration", m_duration);
		VWScenarioXMLHandler.writeTime(buf, "PeriodDuration", m_periodDuration);
		VWScenarioXMLHandler.writeTime(buf, "PauseDuration", m_pauseDuration);
		// Routes are written in the workflow's route order. A route without a weight gets no
		// Weight attribute, because attr skips null.
		for (Iterator it = m_routes.keySet().iterator(); it.hasNext(); ) {
			Integer id = (Integer)it.next();
			buf.append("<Route");
			VWScenarioXMLHandler.attr(buf, "Id", id);
			VWScenarioXMLHandler.attr(buf, "To", m_routes.get(id));
			VWScenarioXMLHandler.attr(buf, "Weight", m_weights.get(id));
			buf.append("/>");
		}
		buf.append("</Step>");
	}

	void readXML(Element e)
	{
		m_routingType = VWScenarioXMLHandler.intAttr(e, "RoutingType", 0);
		// Any value other than exactly "true", including a missing attribute, means false.
		m_keepResource = "true".equals(e.getAttribute("KeepResource"));
		m_duration = VWScenarioXMLHandler.readTime(e, "Duration");
		m_periodDuration = VWScenarioXMLHandler.readTime(e, "PeriodDuration");
		m_pauseDuration = VWScenarioXMLHandler.readTime(e, "PauseDuration");
		Element[] routes = VWScenarioXMLHandler.children(e, "Route");
		for (int i = 0; i < routes.length; i++)
			if (routes[i].hasAttribute("Weight"))
				setRouteWeight(VWScenarioXMLHandler.intAttr(routes[i], "Id", 0), VWScenarioXMLHandler.intAttr(routes[i], "Weight", 0));
	}
}
