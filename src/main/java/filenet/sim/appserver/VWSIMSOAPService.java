package filenet.sim.appserver;

import com.filenet.wcm.api.Session;

import filenet.sim.api.VWSIMSimulationXMLHandler;
import filenet.sim.api.VWSIMXMLOptions;
import filenet.vw.api.VWException;
import filenet.vw.base.RetryManager;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.VWCapsule;
import filenet.vw.soap.util.VWSOAPUtils;

import java.net.MalformedURLException;
import java.rmi.AccessException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Hashtable;

import org.apache.soap.Constants;
import org.apache.soap.SOAPException;

import simulator.ISimulator;
import simulator.publisher.IAEDataSources;
import simulator.scenario.BasicScenario;
import simulator.util.VWSIMException;

/**
 * Simulator SOAP service object. Forwards the calls to the Process Simulator
 * over RMI.
 */

public class VWSIMSOAPService {
	/**
	 * This is the context key under which a VWSIMSOAPSessionInfo is expected for startSimulation
	 * and newScenario.
	 */
	public static final String PEREGRINE_SESSION = "WcmSession";
	/**
	 * The constructor always overwrites this default with its argument.
	 */
	private String m_url = "rmi://localhost:32771/WorkflowSimulator";
	/**
	 * This is the limit handed to each RetryManager in LookUpSimulator.
	 */
	private static final long m_retryTimeLimit = 10000;

	/**
	 * This is reassigned by each successful lookup. It is only meaningful after LookUpSimulator
	 * has returned normally.
	 */
	ISimulator sim = null;
	IAEDataSources m_AEDataSources = null;

	private static Logger logger = Logger.getLogger("filenet.sim.appserver");
	private static final String m_className = "VWSIMSOAPService";

	/**
	 * The constructor
	 * 
	 * @param url
	 *            PS server url
	 */
	public VWSIMSOAPService(String url) throws SOAPException {
		if (logger.isFinest()) {
			logger.finest("VWSIMSOAPService", "ctor", url);
		}

		if (sim != null)
			return;

		m_url = url;
		// The lookup runs eagerly, so construction fails with a SOAPException when the URL is
		// malformed or the simulator stays unreachable after retries.
		LookUpSimulator(null);
	}

	/**
	 * The m_context member var.
	 */
	private Hashtable m_context = new Hashtable(3);

	/**
	 * Associates a Java object with the specified object and key.
	 * 
	 * @param key -
	 *            key with which the specified object is to be associated
	 * @param value -
	 *            object to be associated with the specified key
	 */
	public void setContext(String key, Object value) {
		// Hashtable rejects null keys and null values with a NullPointerException.
		m_context.put(key, value);
	}

	/**
	 * Returns the object to which the specified key is mapped in this object
	 * context.
	 * 
	 * @param key -
	 *            key whose associated value is to be returned
	 * @return Object is the Java Object to which the specified key is mapped;
	 *         null if the object context contains no mapping for the key
	 */
	public Object getContext(String key) {
		return m_context.get(key);
	}

	/**
	 * Start a simulation
	 * 
	 * @param scenarioXML
	 * @param optionsXML
	 * @return String, the simulation ID
	 */
	public String startSimulation(String scenarioXML, String optionsXML)
			throws SOAPException {
		String m_method = "startSimulation";
		logger.entering(m_className, m_method);
		// This logs the options XML as received, before any credentials are added to it.
		logger.info(m_className, m_method, "optionsXML=" + optionsXML);

		try {
			LookUpSimulator(null);
			VWSIMXMLOptions options = VWSIMSimulationXMLHandler
					.parseXMLSimulationOptions(optionsXML);

			// read user, pw and server urls from the session info
			VWSIMSOAPSessionInfo ses = (VWSIMSOAPSessionInfo) getContext(PEREGRINE_SESSION);
			// With no session info stored under PEREGRINE_SESSION, ses is null here. The resulting
			// exception ends in the Throwable branch below.
			Session buzzSes = ses.getSession();
			String serverUrl = buzzSes.getRemoteServerUrl();
			String serverUploadUrl = buzzSes.getRemoteServerUploadUrl();
			String serverDownloadUrl = buzzSes.getRemoteServerDownloadUrl();
			
			String user = ses.getUser();
			String pw = ses.getPassword();
			// A missing password becomes an empty string before it is wrapped, so the capsule and
			// the options never get null.
			if (pw == null)
				pw = "";

			if (logger.isFinest()) {
				logger.finest(m_className, m_method, "orig. user=" + user);
			}

			// wrap user and pw in capsules
			VWCapsule cap1 = new VWCapsule(user);
			// The plain user and password are replaced by the capsule strings before they go into
			// the options.
			user = cap1.getStr();
			VWCapsule cap2 = new VWCapsule(pw);
			pw = cap2.getStr();

			options.setUser(user);
			options.setPw(pw);
			options.setServerUrl(serverUrl);
			options.setServerDownloadUrl(serverDownloadUrl);
			options.setServerUploadUrl(serverUploadUrl);			
			options.setPsServerUrl(m_url);
			
			// re-generate XML here because the options were changed
			StringBuffer newOptionsBuf = new StringBuffer();
			// The simulator receives XML, not the options object, so the user, password and URL
			// changes only reach it through this regenerated text.
			options.toXML(newOptionsBuf);
			String newOptionsXML = newOptionsBuf.toString();

			if (logger.isFinest()) {
				// Only the length is logged because the regenerated XML now holds the capsule user
				// and password strings.
				logger.finest(m_className, m_method, "options regenerated, length="
						+ newOptionsXML.length());
			}

			// Need the newOptionsXML since the user and server urls were set.
			BasicScenario scn = newScenario(options.getSystem(), options
					.getRegion(), options.getName(), scenarioXML, newOptionsXML);

			return (scn.id);
		} catch (SOAPException se) {
			throw se;
		} catch (Throwable ex) {
			String msg = (ex == null ? "NULL" : ex.toString());
			logger.severe(m_className, m_method, "propagate exception:" + msg);
			// Unlike the other operations, this fault carries the plain toString text and not a
			// serialized exception.
			throw new SOAPException(Constants.FAULT_CODE_SERVER, msg);
		}
	}

	public void stopSimulation(String simGuid) throws SOAPException {
		String m_method = "stopSimulation:" + simGuid;

		try {
			LookUpSimulator(simGuid);
			sim.stopScenario(simGuid);
		} catch (SOAPException se) {
			throw se;
		} catch (Throwable vwe) {
			String s;
			SOAPException se;

			// wrap the exception and send it serialized to the client.
			if (!(vwe instanceof VWSIMException)) {
				VWException newvwe = new VWException(
						"sim.appserver.FailToStopSimulation",
						"Fail to stop simulation");
				newvwe.setCause(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				// The fault string is the base64 serialized exception object, not readable text.
				// The client has to deserialize it to get the resource key, the default message
				// and the cause.
				s = VWSOAPUtils.base64ObjectSerializer(newvwe);
				se = new SOAPException(Constants.FAULT_CODE_SERVER, s);
				throw se;
			}

			s = VWSOAPUtils.base64ObjectSerializer(vwe);
			logger.severe(m_className, m_method, "Got: "
					+ vwe.getClass().getName() + ", msg=" + vwe.getMessage());
			se = new SOAPException(Constants.FAULT_CODE_SERVER, s);
			throw se;
		}
	}

	/**
	 * Polls the simulator to see if the simulator is running or if it is
	 * finished
	 * 
	 * @param simGuid
	 *            the simulation launch GUID
	 * @return int, the Simulator status
	 */
	public int getStatus(String simGuid) throws SOAPException {
		String m_method = "getStatus:" + simGuid;
		int status = 0;

		try {
			LookUpSimulator(simGuid);
			status = sim.getScenarioSchedulerStatus(simGuid);

			if (logger.isFinest()) {
				logger.finest(m_className, "getStatus", "status="
						+ Integer.toString(status));
			}
		} catch (SOAPException se) {
			throw se;
		} catch (Throwable vwe) {
			String s;
			SOAPException se;

			// wrap the exception and send it serialized to the client.
			if (!(vwe instanceof VWSIMException)) {
				VWException newvwe = new VWException(
						"sim.appserver.FailToGetScenarioStatus",
						"Fail to get scenario status");
				newvwe.setCause(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				s = VWSOAPUtils.base64ObjectSerializer(newvwe);
				se = new SOAPException(Constants.FAULT_CODE_SERVER, s);
				throw se;
			}

			// otherwise, the simulator it self already threw a VWSIMException
			// so just serialize it to the SOAP client.
			s = VWSOAPUtils.base64ObjectSerializer(vwe);
			logger.severe(m_className, m_method, "Got: "
					+ vwe.getClass().getName() + ", msg=" + vwe.getMessage());
			se = new SOAPException(Constants.FAULT_CODE_SERVER, s);
			throw se;
		}

		// This is reached only on success, because every catch branch above throws.
		return status;
	}

	/**
	 * Reads simulation data
	 * 
	 * @return the statistics data records read from the simulator
	 */
	public byte[][] readSimulationData(String simGuid, String clientIDContext,
			int maxRecords) throws SOAPException {
		String m_method = "readSimulationData:" + simGuid;

		try {
			LookUpSimulator(simGuid); // need the simulator to do the real work

			byte events[][] = null;
			events = sim.readStatsData(simGuid, clientIDContext, maxRecords);

			return (events);
		} catch (SOAPException e) {
			throw e;
		} catch (Throwable vwe) {
			String s;
			SOAPException se;

			// wrap the exception and send it serialized to the client.
			if (!(vwe instanceof VWSIMException)) {
				VWException newvwe = new VWException(
						"sim.appserver.FailToReadSimData",
						"The operation was unable to read the simulation data");
				newvwe.setCause(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				s = VWSOAPUtils.base64ObjectSerializer(newvwe);
				se = new SOAPException(Constants.FAULT_CODE_SERVER, s);
				throw se;
			}

			// otherwise, the simulator itself already threw a VWSIMException
			// so just serialize it to the SOAP client.
			s = VWSOAPUtils.base64ObjectSerializer(vwe);
			logger.severe(m_className, m_method, "Got: "
					+ vwe.getClass().getName() + ", msg=" + vwe.getMessage());
			se = new SOAPException(Constants.FAULT_CODE_SERVER, s);
			throw se;
		}
	}

	/**
	 * Publish or stop publishing simulation data
	 * 
	 * @param startOrStop
	 *            0 == stop, else start publishing data
	 * @param simGuid
	 *            the Sim. guid
	 */
	public void publishData(int startOrStop, String simGuid)
			throws SOAPException {
		String m_method = "publishData:" + simGuid;

		try {
			LookUpSimulator(simGuid); // need the simulator

			// Any nonzero value starts publishing; only 0 stops it.
			if (startOrStop != 0) {
				if (logger.isFinest()) {
					logger.finest(m_className, m_method, "start publishing: "
							+ simGuid);
				}
				sim.startPublishScenario(simGuid);
			} else {
				if (logger.isFinest()) {
					logger.finest(m_className, m_method, "stop publishing: "
							+ simGuid);
				}
				sim.stopPublishScenario(simGuid);
			}
		} catch (SOAPException e) {
			throw e;
		} catch (Throwable vwe) {
			String s;
			SOAPException se;

			// wrap the exception and send it serialized to the client.
			if (!(vwe instanceof VWSIMException)) {
				VWException newvwe = new VWException(
						"sim.appserver.FailToPublishData",
						"Fail to {0} publishing.", ((0 != startOrStop) ? "start"
								: "stop"));
				newvwe.setCause(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				s = VWSOAPUtils.base64ObjectSerializer(newvwe);
				se = new SOAPException(Constants.FAULT_CODE_SERVER, s);
				throw se;
			}

			// otherwise, the simulator itself already threw a VWSIMException
			// so just serialize it to the SOAP client.
			s = VWSOAPUtils.base64ObjectSerializer(vwe);
			logger.severe(m_className, m_method, "Got: "
					+ vwe.getClass().getName() + ", msg=" + vwe.getMessage());
			se = new SOAPException(Constants.FAULT_CODE_SERVER, s);
			throw se;
		}
	}

	/**
	 * Read published data.
	 * 
	 * @param user
	 *            user name
	 * @param token
	 *            token allowing continuation of prior query, else new one
	 * @param maxRecords
	 *            maximum records to be returned
	 */
	public byte[] getPublishedSimulations(String user, byte[] token,
			int maxRecords) throws SOAPException {
		String m_method = "getPublishedSimulations";

		try {
			LookUpSimulator(null);
			// This always does a new lookup and refreshes m_AEDataSources.
			// getPublishedSimulations1 relies on that field being set.
			getAEDataSources();
			return (getPublishedSimulations1(user, token, maxRecords));
		} catch (SOAPException e) {
			throw e;
		} catch (Exception e) {
			String msg = (e == null ? "NULL" : e.toString());
			logger.severe(m_className, m_method, "propagate exception:" + msg);
			throw new SOAPException(Constants.FAULT_CODE_SERVER,
					"getPublishedSimulation exception: " + e.getMessage());
		}
	}

	/**
	 * Delete published data
	 */
	public void deletePublishedData(byte[] publishedSimulations)
			throws SOAPException {
		String m_method = "deletePublishedData";

		try {
			// The data sources handle is reused once fetched. It is fetched again only on the
			// first call or after cleanupEx cleared it.
			if (m_AEDataSources == null) {
				LookUpSimulator(null);
				getAEDataSources();
			}
			deletePublishedData1(publishedSimulations);
		} catch (SOAPException e) {
			throw e;
		} catch (Exception e) {
			String msg = (e == null ? "NULL" : e.toString());
			logger.severe(m_className, m_method, "propagate exception:" + msg);
			throw new SOAPException(Constants.FAULT_CODE_SERVER,
					"deletePublishedData exception: " + e.getMessage());
		}
	}
	
	public void setSimEngUrl(String url)
	{
		// The new URL takes effect at the next LookUpSimulator. Until then sim keeps the stub from
		// the old URL.
		m_url = url;
	}

	/**
	 * Get the runtime statistics of a simulation.
	 * 
	 * @param simGuid
	 *            the simulation guid
	 * @return String - the XML Stats string
	 */
	public String getStatistics(String simGuid) throws SOAPException {
		String m_method = "getStatistics:" + simGuid;

		String stats = null;

		try {
			LookUpSimulator(simGuid);
			stats = sim.getSimStatisticsInfo(simGuid);

			if (logger.isFinest()) {
				logger.finest(m_className, m_method, "stats=" + stats);
			}
		} catch (SOAPException se) {
			throw se;
		} catch (Throwable vwe) {
			String s;
			SOAPException se;

			// wrap the exception and send it serialized to the client.
			if (!(vwe instanceof VWSIMException)) {
				VWException newvwe = new VWException(
						"sim.appserver.FailToGetScenarioStatistics",
						"Fail to get scenario statistics.");
				newvwe.setCause(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				s = VWSOAPUtils.base64ObjectSerializer(newvwe);
				se = new SOAPException(Constants.FAULT_CODE_SERVER, s);
				throw se;
			}

			// otherwise, the simulator it self already threw a VWSIMException
			// so just serialize it to the SOAP client.
			s = VWSOAPUtils.base64ObjectSerializer(vwe);
			logger.severe(m_className, m_method, "Got: "
					+ vwe.getClass().getName() + ", msg=" + vwe.getMessage());
			se = new SOAPException(Constants.FAULT_CODE_SERVER, s);
			throw se;
		}

		return (stats);
	}

	
	
	/*************************** internal stuff *****************************/

	@Override
	protected void finalize() {
		// Finalization only drops the references held by this object.
		cleanupEx();
	}

	public void cleanup() {
	}

	public void cleanupEx() {
		logger.entering(m_className, "CleanupEx");

		// This only clears references. Any later public call looks the simulator up again.
		sim = null;
		m_AEDataSources = null;

		logger.exiting(m_className, "CleanupEx");
	}

	/**
	 * Lookup the configured simulator; a simulation ID is only checked for its form, its host
	 * part is not connected to
	 * 
	 * @param simGuid
	 *            simulation id, null for none
	 */
	private void LookUpSimulator(String simGuid) throws SOAPException {
		String m_method = "LookUpSimulator";

		// Each lookup builds its own RetryManager with m_retryTimeLimit, so every public call gets
		// a fresh retry budget.
		RetryManager retry = new RetryManager(m_retryTimeLimit);

		Exception vwe = null;
		do {
			try {
				String url = m_url;

				if (simGuid != null) {
					int indexOf = simGuid.indexOf("[__]");
					if (indexOf == -1) {
						// bad guid!
						VWException newvwe = new VWException(
								"sim.appserver.InvalidId",
								"{0} is not a valid simulation id", simGuid);
						logger.severe(m_className, m_method,
								"throwing exception: "
										+ newvwe.getMessage());
						String s = VWSOAPUtils
								.base64ObjectSerializer(newvwe);
						SOAPException se = new SOAPException(
								Constants.FAULT_CODE_SERVER, s);
						throw se;
					}
				}

				if (logger.isFinest()) {
					logger.finest(m_className, m_method, url);
				}

				// The lookup always targets m_url. The simulation id is only checked for its form
				// and never picks the host, so one instance reaches a single simulator. A new stub
				// is fetched on every call.
				sim = (ISimulator) Naming.lookup(url);

				return;
			} catch (NotBoundException e) {
				retry.setCauseObj(e);
			} catch (AccessException e) {
				retry.setCauseObj(e);
			} catch (MalformedURLException e) {
				vwe = e;
				break;// no retry
			} catch (RemoteException e) {
				retry.setCauseObj(e);
			} catch (Exception e) {
				// This also catches the SOAPException built above for an id without "[__]". It
				// leaves the loop without a retry and is rethrown unchanged after the loop.
				vwe = e;
				break; // no retry
			}
		} while (retry.again());

		// Some exception. If it's of type SOAPException then throw it back
		if (vwe != null && vwe instanceof SOAPException)
			throw (SOAPException) vwe;

		// retries exhausted: use the last recorded cause
		if (vwe == null) {
			// vwe is still null only when the loop ended because retry.again() returned false. The
			// last cause recorded by setCauseObj is then reported.
			vwe = (Exception) retry.getCauseObj();
		}

		// wrap the exception and send it serialized to the client.
		if (!(vwe instanceof VWSIMException)) {
			VWException newvwe = new VWException(
					"sim.appserver.FailToLookUpSimulator",
					"Cannot connect to the Process Simulator. Please make sure the Process Simulator is running.");
			newvwe.setCause(vwe);
			logger.severe(m_className, m_method, "Got: "
					+ vwe.getClass().getName() + ", msg="
					+ vwe.getMessage());
			String s = VWSOAPUtils.base64ObjectSerializer(newvwe);
			SOAPException se = new SOAPException(
					Constants.FAULT_CODE_SERVER, s);
			throw se;
		}

		// otherwise, the simulator it self already threw a VWSIMException
		// so just serialize it to the SOAP client.
		String s = VWSOAPUtils.base64ObjectSerializer(vwe);
		logger.severe(m_className, m_method, "Got: "
				+ vwe.getClass().getName() + ", msg=" + vwe.getMessage());
		SOAPException se = new SOAPException(Constants.FAULT_CODE_SERVER, s);
		throw se;
	}

	/**
	 * This requires sim to be set by a prior LookUpSimulator. Any failure, including a
	 * VWSIMException from the simulator, leaves as a serialized SOAPException.
	 */
	private BasicScenario newScenario(String system, int region,
			String simulationName, String scenarioXML, String filenetOptionsXML)
			throws Exception {
		String m_method = "newScenario";
		logger.entering(m_className, m_method);

		try {
			String user = null;
			VWSIMSOAPSessionInfo ses = null;

			// A failing context read is tolerated. The scenario is then created with the fallback
			// user.
			try {
				ses = (VWSIMSOAPSessionInfo) getContext(PEREGRINE_SESSION);
			} catch (Exception e) {
				logger.info(m_className, m_method,
						"getVWSIMSOAPSessionInfo failed");
				ses = null;
			}

			if (ses != null) {
				try {
					user = ses.getUser();
				} catch (Exception e) {
					user = null;
					logger.info(m_className, m_method, "get user failed");
				}
			}

			// With no session or no readable user name, the scenario is created under "Unknown".
			if (user == null)
				user = "Unknown";

			logger.info(m_className, m_method, (user + simulationName));

			BasicScenario scn = sim.newScenario(system, region, simulationName,
					user, scenarioXML, filenetOptionsXML);

			return (scn);
		} catch (Throwable vwe) {
			String s;
			SOAPException se;

			// wrap the exception and send it serialized to the client.
			if (!(vwe instanceof VWSIMException)) {
				VWException newvwe = new VWException(
						"sim.appserver.FailToNewScenario",
						"Failed to create scenario: {0}", vwe.getMessage());
				newvwe.setCause(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				s = VWSOAPUtils.base64ObjectSerializer(newvwe);
				se = new SOAPException(Constants.FAULT_CODE_SERVER, s);
				throw se;
			}

			// otherwise, the simulator itself already threw a VWSIMException
			// so just serialize it to the SOAP client.
			s = VWSOAPUtils.base64ObjectSerializer(vwe);
			logger.severe(m_className, m_method, "Got: "
					+ vwe.getClass().getName() + ", msg=" + vwe.getMessage());
			se = new SOAPException(Constants.FAULT_CODE_SERVER, s);
			throw se;
		}
	}

	/**
	 * This requires sim to be set by a prior LookUpSimulator. On success it replaces
	 * m_AEDataSources; on failure it throws a serialized SOAPException.
	 */
	private void getAEDataSources() throws Exception {
		String m_method = "getAEDataSources";

		try {
			m_AEDataSources = sim.getAEDataSources();
		}

		catch (Throwable vwe) {
			String s;
			SOAPException se;

			// wrap the exception and send it serialized to the client.
			if (!(vwe instanceof VWSIMException)) {
				VWException newvwe = new VWException(
						"sim.appserver.FailToGetDataSources",
						"Fail to get PA datasources");
				newvwe.setCause(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				s = VWSOAPUtils.base64ObjectSerializer(newvwe);
				se = new SOAPException(Constants.FAULT_CODE_SERVER, s);
				throw se;
			}

			// otherwise, the sim already threw a VWSIMException
			// so just serialize it to the SOAP client.
			s = VWSOAPUtils.base64ObjectSerializer(vwe);
			logger.severe(m_className, m_method, "Got: "
					+ vwe.getClass().getName() + ", msg=" + vwe.getMessage());
			se = new SOAPException(Constants.FAULT_CODE_SERVER, s);
			throw se;
		}
	}

	/**
	 * This requires m_AEDataSources to be set by getAEDataSources. Both branches report failures
	 * under the same resource key.
	 */
	private byte[] getPublishedSimulations1(String user, byte[] token,
			int maxRecords) throws Exception {
		String m_method = "getPublishedSimulations1";

		// without a query token a new query for the user is started,
		// otherwise the prior query is continued
		if (token == null) {
			try {
				return m_AEDataSources.queryDataSources(user, maxRecords);
			} catch (Throwable vwe) {
				String s;
				SOAPException se;

				// wrap the exception and send it serialized to the client.
				if (!(vwe instanceof VWSIMException)) {
					VWException newvwe = new VWException(
							"sim.appserver.FailToGetPublishedData",
							"Fail to get published data");
					newvwe.setCause(vwe);
					logger.severe(m_className, m_method, "Got: "
							+ vwe.getClass().getName() + ", msg="
							+ vwe.getMessage());
					s = VWSOAPUtils.base64ObjectSerializer(newvwe);
					se = new SOAPException(Constants.FAULT_CODE_SERVER, s);
					throw se;
				}

				// otherwise, the sim already threw a VWSIMException
				// so just serialize it to the SOAP client.
				s = VWSOAPUtils.base64ObjectSerializer(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg=" + vwe.getMessage());
				se = new SOAPException(Constants.FAULT_CODE_SERVER, s);
				throw se;
			}
		} else {
			try {
				return m_AEDataSources.queryNext(token, maxRecords);
			} catch (Throwable vwe) {
				String s;
				SOAPException se;

				// wrap the exception and send it serialized to the client.
				if (!(vwe instanceof VWSIMException)) {
					VWException newvwe = new VWException(
							"sim.appserver.FailToGetPublishedData",
							"Fail to get published data");
					newvwe.setCause(vwe);
					logger.severe(m_className, m_method, "Got: "
							+ vwe.getClass().getName() + ", msg="
							+ vwe.getMessage());
					s = VWSOAPUtils.base64ObjectSerializer(newvwe);
					se = new SOAPException(Constants.FAULT_CODE_SERVER, s);
					throw se;
				}

				// otherwise, the sim already threw a VWSIMException
				// so just serialize it to the SOAP client.
				s = VWSOAPUtils.base64ObjectSerializer(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg=" + vwe.getMessage());
				se = new SOAPException(Constants.FAULT_CODE_SERVER, s);
				throw se;
			}
		}
	}

	/**
	 * This requires m_AEDataSources to be set. The byte array is passed on as it is.
	 */
	private void deletePublishedData1(byte[] publishedSimulations)
			throws Exception {
		String m_method = "deletePublishedData1";

		try {
			m_AEDataSources.deletePublishedData(publishedSimulations);
		}

		catch (Throwable vwe) {
			String s;
			SOAPException se;

			// wrap the exception and send it serialized to the client.
			if (!(vwe instanceof VWSIMException)) {
				VWException newvwe = new VWException(
						"sim.appserver.FailToDeletePublishedData",
						"Fail to delete published data");
				newvwe.setCause(vwe);
				logger.severe(m_className, m_method, "Got: "
						+ vwe.getClass().getName() + ", msg="
						+ vwe.getMessage());
				s = VWSOAPUtils.base64ObjectSerializer(newvwe);
				se = new SOAPException(Constants.FAULT_CODE_SERVER, s);
				throw se;
			}

			// otherwise, the sim already threw a VWSIMException
			// so just serialize it to the SOAP client.
			s = VWSOAPUtils.base64ObjectSerializer(vwe);
			logger.severe(m_className, m_method, "Got: "
					+ vwe.getClass().getName() + ", msg=" + vwe.getMessage());
			se = new SOAPException(Constants.FAULT_CODE_SERVER, s);
			throw se;
		}
	}
}
