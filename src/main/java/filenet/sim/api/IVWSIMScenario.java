package filenet.sim.api;

import filenet.vw.api.VWException;

/**
 * A scenario kept in a library document.
 */
public interface IVWSIMScenario
{
	public String getName();
	/**
	 * The definition parsed from the document's content.
	 */
	public VWScenarioDefinition getScenarioDefinition() throws VWException;
}
