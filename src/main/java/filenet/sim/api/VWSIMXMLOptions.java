package filenet.sim.api;

/**
 * The options of a simulation run, sent with the scenario to the simulator as XML
 * (SimulationOptions): the process-engine system and region, the simulation name and document,
 * and the capsule-encoded credentials and content-engine URLs the simulator calls back with.
 */
public class VWSIMXMLOptions
{
	private String m_system = null;
	private int m_region = 0;
	private String m_name = null;
	private String m_docId = null;
	private String m_user = null;
	private String m_pw = null;
	private String m_serverUrl = null;
	private String m_serverDownloadUrl = null;
	private String m_serverUploadUrl = null;
	private String m_psServerUrl = null;

	/**
	 * User, password and URLs start null and are set separately.
	 */
	public VWSIMXMLOptions(String system, int region, String name, String docId)
	{
		m_system = system;
		m_region = region;
		m_name = name;
		m_docId = docId;
	}

	public String getSystem() { return m_system; }
	public int getRegion() { return m_region; }
	public String getName() { return m_name; }
	public void setUser(String user) { m_user = user; }
	public void setPw(String pw) { m_pw = pw; }
	public void setServerUrl(String url) { m_serverUrl = url; }
	public void setServerDownloadUrl(String url) { m_serverDownloadUrl = url; }
	public void setServerUploadUrl(String url) { m_serverUploadUrl = url; }
	public void setPsServerUrl(String url) { m_psServerUrl = url; }

	/**
	 * Writes one empty SimulationOptions element. Its attribute names are the ones
	 * parseXMLSimulationOptions reads.
	 */
	public void toXML(StringBuffer buf)
	{
		buf.append("<SimulationOptions");
		VWScenarioXMLHandler.attr(buf, "System", m_system);
		VWScenarioXMLHandler.attr(buf, "Region", Integer.valueOf(m_region));
		VWScenarioXMLHandler.attr(buf, "Name", m_name);
		VWScenarioXMLHandler.attr(buf, "DocId", m_docId);
		VWScenarioXMLHandler.attr(buf, "User", m_user);
		VWScenarioXMLHandler.attr(buf, "Pw", m_pw);
		VWScenarioXMLHandler.attr(buf, "ServerUrl", m_serverUrl);
		VWScenarioXMLHandler.attr(buf, "ServerDownloadUrl", m_serverDownloadUrl);
		VWScenarioXMLHandler.attr(buf, "ServerUploadUrl", m_serverUploadUrl);
		VWScenarioXMLHandler.attr(buf, "PsServerUrl", m_psServerUrl);
		buf.append("/>");
	}
}
