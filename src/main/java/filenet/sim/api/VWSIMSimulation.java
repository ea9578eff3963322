/*
 * Drives one simulation run on the simulation service through an IVWSIMCommand. start() sends the
 * document's scenario XML plus options built from system, region and names, and stores the
 * returned run id. Every other call passes that id and fails with a not-started VWException until
 * start() has succeeded. All failures reach the caller as VWException.
 */
package filenet.sim.api;

import filenet.sim.appserver.IVWSIMCommand;
import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.idm.toolkit.IVWIDMDocument;

/**
 * A simulation kept in a library document. The document holds the scenario XML; start() sends it
 * with the simulation options to the simulation service, the other calls follow that run.
 */
public class VWSIMSimulation implements IVWSIMSimulation
{
	private static Logger logger = Logger.getLogger("filenet.sim.api");
	private static final String m_className = "VWSIMSimulation";

	private IVWIDMDocument m_document;
	private IVWSIMCommand m_command;
	private String m_system;
	private int m_region;
	private String m_name;
	/**
	 * Run id returned by startSimulation; null until start succeeds.
	 */
	private String m_simGuid = null;

	/**
	 * Takes the system and region from the runtime configuration of the document's scenario.
	 */
	public VWSIMSimulation(IVWIDMDocument document, IVWSIMCommand command) throws VWException
	{
		m_document = document;
		m_command = command;
		m_name = document.getCanonicalName();
		// The document is parsed again here through a new VWSIMScenario; without a configuration,
		// system stays null and region stays 0.
		VWScenarioConfiguration config = new VWSIMScenario(document).getScenarioDefinition().getConfiguration();
		if (config != null) {
			m_system = config.getServiceName();
			m_region = config.getIsolatedRegion();
		}
	}

	public VWSIMSimulation(String system, int region, String name, IVWIDMDocument document, IVWSIMCommand command)
	{
		m_system = system;
		m_region = region;
		m_name = name;
		m_document = document;
		m_command = command;
	}

	public String getName()
	{
		return m_name;
	}

	public String getSimulationId()
	{
		return m_simGuid;
	}

	public String start() throws VWException
	{
		// Only system, region, name and document id are set here; the credential and URL options
		// stay null.
		VWSIMXMLOptions options = new VWSIMXMLOptions(m_system, m_region, m_name, m_document.getCanonicalName());
		StringBuffer buf = new StringBuffer();
		options.toXML(buf);
		try {
			String scenarioXML = new String(m_document.getContents(false), "UTF-8");
			// m_simGuid is assigned only after the service returns, so a failed start leaves any
			// earlier id in place.
			m_simGuid = m_command.startSimulation(scenarioXML, buf.toString());
			logger.info(m_className, "start", m_name + " started as " + m_simGuid);
			return m_simGuid;
		}
		catch (Exception e) {
			throw wrap(e);
		}
	}

	private String getGuid() throws VWException
	{
		if (m_simGuid == null)
			throw new VWException("sim.api.VWSIMSimulation.notStarted", "The simulation {0} has not been started.", m_name);
		return m_simGuid;
	}

	private static VWException wrap(Exception e)
	{
		// VWExceptions, such as the not-started error that getGuid raises inside each try, pass
		// through unchanged; any other exception is wrapped.
		return (e instanceof VWException) ? (VWException)e : new VWException(e);
	}

	public void stop() throws VWException
	{
		try { m_command.stopSimulation(getGuid()); } catch (Exception e) { throw wrap(e); }
	}

	public int getStatus() throws VWException
	{
		try { return m_command.getStatus(getGuid()); } catch (Exception e) { throw wrap(e); }
	}

	public byte[][] readData(String clientIDContext, int maxRecords) throws VWException
	{
		try { return m_command.readSimulationData(getGuid(), clientIDContext, maxRecords); } catch (Exception e) { throw wrap(e); }
	}

	public void startPublish() throws VWException
	{
		try { m_command.startPublish(getGuid()); } catch (Exception e) { throw wrap(e); }
	}

	public void stopPublish() throws VWException
	{
		try { m_command.stopPublish(getGuid()); } catch (Exception e) { throw wrap(e); }
	}

	public String getStatistics() throws VWException
	{
		try { return m_command.getStatistics(getGuid()); } catch (Exception e) { throw wrap(e); }
	}
}
