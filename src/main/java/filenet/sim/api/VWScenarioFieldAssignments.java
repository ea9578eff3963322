package filenet.sim.api;

import java.util.HashMap;

/**
 * Field values of a workflow: the values given to new work and the default outputs of steps.
 */
public class VWScenarioFieldAssignments
{
	private HashMap m_inputFields = new HashMap();
	private HashMap m_defaultOutputs = new HashMap();

	/**
	 * The getters return the live maps, so a caller's changes alter this object and its hash code.
	 */
	public HashMap getInputFields() { return m_inputFields; }
	public HashMap getDefaultOutputs() { return m_defaultOutputs; }

	/**
	 * Equal when both pairs of maps are equal entry by entry. hashCode uses the same two maps, so
	 * equal objects hash alike.
	 */
	public boolean equals(Object o)
	{
		if (!(o instanceof VWScenarioFieldAssignments))
			return false;
		VWScenarioFieldAssignments other = (VWScenarioFieldAssignments)o;
		return m_inputFields.equals(other.m_inputFields) && m_defaultOutputs.equals(other.m_defaultOutputs);
	}

	public int hashCode()
	{
		return m_inputFields.hashCode() ^ m_defaultOutputs.hashCode();
	}
}
