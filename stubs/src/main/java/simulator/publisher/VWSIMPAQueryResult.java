// Stand-in for the simulator's page of published-data query results (part of the simulator engine stand-in).
package simulator.publisher;

import java.io.Serializable;

public class VWSIMPAQueryResult implements Serializable
{
	private static final long serialVersionUID = 1L;

	private VWSIMPublishedSimulation[] m_simulations;
	private VWSIMQueryToken m_token;

	public VWSIMPAQueryResult(VWSIMPublishedSimulation[] simulations, VWSIMQueryToken token)
	{
		m_simulations = simulations;
		m_token = token;
	}

	public VWSIMPublishedSimulation[] getPublishedSimulations() { return m_simulations; }

	/** Token for the next page, null when this page is the last. */
	public VWSIMQueryToken getToken() { return m_token; }
}
