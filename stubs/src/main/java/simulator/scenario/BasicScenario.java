// Stand-in for the simulator engine's simulation record (part of the simulator engine stand-in).
package simulator.scenario;

import java.io.Serializable;

public class BasicScenario implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String scenarioXML;

	public BasicScenario(String id, String name, String scenarioXML)
	{
		this.id = id;
		this.name = name;
		this.scenarioXML = scenarioXML;
	}

	public String toString()
	{
		return name + " [" + id + "]";
	}
}
