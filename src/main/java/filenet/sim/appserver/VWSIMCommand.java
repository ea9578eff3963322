package filenet.sim.appserver;

import filenet.vw.base.logging.Logger;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;

import java.rmi.RemoteException;

/**
 * Each call sends one SOAP request through VWSIMSOAPUtils.invoke and logs entering and exiting. On
 * failure it logs the exception and rethrows it unchanged, so callers see the original error.
 */
public class VWSIMCommand implements IVWSIMCommand {
	
    protected static Logger logger = Logger.getLogger("filenet.sim.appserver");
    
    private static String m_className = "VWSIMCommand";
    
    private String m_url = null;
    
    private String m_token = null;
    
    private String m_sessionId = null;
    
    public VWSIMCommand(String url, String token) {
	m_url = url;
	m_token = token;
	// If the session id cannot be read, the failure is only printed and m_sessionId stays null.
	// Every later call still sends that null session id.
	try {
	    m_sessionId = (String) VWIDMBaseFactory.instance()
		.getProperties().getProperty("sessionId");
	} catch (Exception e) {
	    // Dont throw exception.
	    e.printStackTrace();
	}
    }
    
    public String getUrl() {
	return m_url;
    }

    /**
     * Creates and starts a simulation.
     * 
     * @param scenarioXML
     *            - The scenario definition.
     * @param optionsXML -
     *            Specifies some options.
     * @return String -- the simulation guid
     * @throws java.rmi.RemoteException
     * @throws Exception
     */
    public String startSimulation(String scenarioXML, String optionsXML)
	    throws java.rmi.RemoteException, Exception {
	
	String m_method = "startSimulation";
	String simGuid = null;	
	Object result = null;
	
	try {
	    logger.entering(m_className, "startSimulation");
	    // Parameter names, values and classes are parallel arrays and must match index for index.
	    result = VWSIMSOAPUtils.invoke(m_url, "startSimulation", new String[] {
		    "scenarioXML", "optionsXML" }, new Object[] { scenarioXML,
		    optionsXML }, new Class[] { String.class, String.class },
		    m_token, m_sessionId);
	    simGuid = (String) result;
	    logger.exiting(m_className, "startSimulation");
	    return simGuid;
	} catch (Exception e) {
	    logger.throwing(m_className, "startSimulation", e);
	    throw e;
	}
    }

    /**
     * Stops a simulation
     * 
     * @param simGuid
     *            simulation guid
     * @throws java.rmi.RemoteException
     * @throws Exception
     */
    public void stopSimulation(String simGuid) throws java.rmi.RemoteException,
	    Exception {
	
	String m_method = "stopSimulation" + ":" + simGuid;
	
	try {
	    logger.entering(m_className, m_method);
	    VWSIMSOAPUtils.invoke(m_url, "stopSimulation",
		    new String[] { "simGuid" }, new Object[] { simGuid },
		    new Class[] { String.class }, m_token, m_sessionId);
	    logger.exiting(m_className, m_method);
	} catch (Exception e) {
	    logger.throwing(m_className, m_method, e);
	    throw e;
	}
    }

    /**
     * Retrieves the status of a simulation
     * 
     * @param simGuid
     *            - The guid of the simulation to retrieve the status
     * @return the status of the simulation
     * @throws java.rmi.RemoteException
     * @throws Exception
     */
    public int getStatus(String simGuid) throws java.rmi.RemoteException,
	    Exception {
	
	String m_method = "getStatus" + ":" + simGuid;
    	int status = 0;
    	
    	try {
    	    logger.entering(m_className, m_method);
    	    Object result = null;
    	    result = VWSIMSOAPUtils.invoke(m_url, "getStatus",
    		    new String[] { "simGuid" }, new Object[] { simGuid },
    		    new Class[] { String.class }, m_token, m_sessionId);
    	    // A null result causes a NullPointerException and a non-Integer result a
    	    // ClassCastException. Both reach the catch below, where they are logged and rethrown.
    	    status = ((Integer) result).intValue();
    	    logger.exiting(m_className, m_method);
    	} catch (Exception e) {
    	    logger.throwing(m_className, m_method, e);
    	    throw e;
    	}
    	return status;
   }

    /**
     * Closes the VW session in the web service. This is not a public method so
     * it can't be called directly by the client. It is called from finalize().
     */
    protected void cleanup() {
	
	String m_method = "cleanup";
	
	try {
	    logger.entering(m_className, "cleanup");
	    // Unlike the other calls, this one sends no parameters and no token, only the session id.
	    // Failures are swallowed because it runs from finalize().
	    VWSIMSOAPUtils.invoke(m_url, "cleanup", null, null, null, null,
		    m_sessionId);
	    logger.exiting(m_className, "cleanup");
	} catch (Exception e) {
	    // ignore any exception
	}
    }

    /**
     * Reads timer or counter values from a simulation run.
     * 
     * @param simGuid
     *            - The simulation guid
     * @param clientIDContext
     *            - The client context. This is seperate from the simGuid to
     *            allow multiple clients to read data from the same simulation.
     * @param maxRecords
     *            - max number of records to get
     * @return the records
     * @throws java.rmi.RemoteException
     * @throws Exception
     */
    public byte[][] readSimulationData(String simGuid, String clientIDContext,
	    int maxRecords) throws java.rmi.RemoteException, Exception {
	
	String m_method = "readSimulationData:" + simGuid;
	Object result = null;
	byte[][] data = (byte[][]) null;

	try {
	    // This check comes before logger.entering, so a missing context is logged only as a
	    // throwing record with no matching entering record.
	    if (clientIDContext == null) {
		throw new Exception(
			"need to initialized the Client ID Context..");
	    }
	    logger.entering(m_className, m_method);
	    result = VWSIMSOAPUtils.invoke(m_url, "readSimulationData",
		    new String[] { "simGuid", "clientIDContext", "maxRecords" },
		    new Object[] { simGuid, clientIDContext,
			    new Integer(maxRecords) }, new Class[] {
			    String.class, String.class, Integer.class }, m_token,
		    m_sessionId);
	    data = (byte[][]) result;
	    logger.exiting(m_className, m_method);
	} catch (Exception e) {
		
	    logger.throwing(m_className, m_method, e);
	    throw e;
	}
	return data;
    }

    /**
     * Starts publishing the simulation
     * 
     * @param simGuid
     *            - The simulation guid
     * @throws java.rmi.RemoteException
     * @throws Exception
     */
    public void startPublish(String simGuid) throws java.rmi.RemoteException,
	    Exception {
	
	String m_method = "startPublish" + ":" + simGuid;
	
	try {
	    logger.entering(m_className, m_method);
	    // Start and stop share the publishData operation. startOrStop 1 starts publishing and
	    // stopPublish sends 0 to stop it.
	    VWSIMSOAPUtils.invoke(m_url, "publishData", new String[] {
		    "startOrStop", "simGuid" }, new Object[] {
		    new Integer(1), simGuid},
		    new Class[] { Integer.class, String.class }, m_token,
		    m_sessionId);
	    logger.exiting(m_className, m_method);
	} catch (Exception e) {
	    logger.throwing(m_className, m_method, e);
	    throw e;
	}
    }

    /**
     * Stops publishing the simulation
     * 
     * @param simGuid
     *            - simulation guid
     * @throws java.rmi.RemoteException
     * @throws Exception
     */
    public void stopPublish(String simGuid) throws java.rmi.RemoteException,
	    Exception {
	
	String m_method = "stopPublish" + ":" + simGuid;
	
	try {
	    logger.entering(m_className, m_method);
	    VWSIMSOAPUtils.invoke(m_url, "publishData", new String[] {
		    "startOrStop", "simGuid" }, new Object[] {
		    new Integer(0), simGuid },
		    new Class[] { Integer.class, String.class }, m_token,
		    m_sessionId);
	    logger.exiting(m_className, m_method);
	} catch (Exception e) {
	    logger.throwing(m_className, m_method, e);
	    throw e;
	}
    }


    /**
     * Gets the previously published simulations.
     * 
     * @param user
     *            - The simulation owner
     * @param token
     *            - The serialized query array used to continue a query if it had
     *            been previously used in this method.
     * @param maxRecords
     *            - max number of records to get
     * @return byte[] - Contains data relevant for SOAP-SIM only.
     * @throws java.rmi.RemoteException
     * @throws Exception
     */
    public byte[] getPublishedSimulations(String user, byte[] token,
	    int maxRecords) throws java.rmi.RemoteException, Exception {
	
	String m_method = "getPublishedSimulations" + ":" + user;
	
	try {
	    logger.entering(m_className, m_method);
	    byte[] queryResult = null;
	    // The token parameter is the query continuation from an earlier call. It is separate from
	    // the m_token field, which goes out as credentials on every call.
	    Object result = VWSIMSOAPUtils.invoke(m_url,
		    "getPublishedSimulations", new String[] { "user", "token",
			    "maxRecords" }, new Object[] { user, token,
			    new Integer(maxRecords) }, new Class[] { String.class,
			    byte[].class, Integer.class }, m_token, m_sessionId);
	    queryResult = (byte[]) result;
	    logger.exiting(m_className, m_method);
	    return queryResult;
	} catch (Exception e) {
	    logger.throwing(m_className, m_method, e);
	    throw e;
	}
    }

    /**
     * Deletes the published data specified by the byte array argument
     * @param publishedSimulations The publish simulations byte array 
     * retrieved by getPublishedSimulations
     * @throws java.rmi.RemoteException
     * @throws Exception
     */
    public void deletePublishedData(byte[] publishedSimulations)
	    throws java.rmi.RemoteException, Exception {
	
	String m_method = "deletePublishedData";
	
	try {
	    logger.entering(m_className, m_method);
	    // Expects the array returned by getPublishedSimulations, passed back as it is.
	    VWSIMSOAPUtils.invoke(m_url, "deletePublishedData",
		    new String[] { "publishedSimulations" },
		    new Object[] { publishedSimulations }, new Class[] { byte[].class },
		    m_token, m_sessionId);
	    logger.exiting(m_className, m_method);
	} catch (Exception e) {
	    logger.throwing(m_className, m_method, e);
	    throw e;
	}
    }

    /**
     * Perform any cleanup when the object is being gc
     * 
     */
    @Override
    protected void finalize() {
    	// cleanup() is protected, so outside this package and subclasses the service session
    	// closes only when this object is collected.
    	cleanup();
    }

    /**
     * Returns the statistics of the simulation
     * @param simGuid The simulation identifier
     */
    public String getStatistics(String simGuid)
	throws java.rmi.RemoteException, Exception 
    {
    	String m_method = "getStatistics" + ":" + simGuid;

    	String stats = null;
    	try {
    	    logger.entering(m_className, m_method);
    	    Object result= VWSIMSOAPUtils.invoke(m_url, "getStatistics",
        	        new String[] { "simGuid" }, new Object[] { simGuid },
        	        new Class[] { String.class }, m_token, m_sessionId);
		
    	    stats = (String)result;
    	    // Guarded so the stats string is concatenated only when finest logging is enabled.
    	    if (logger.isFinest()) {
    	    	logger.finest(m_className, m_method, "stats=" + stats);
    	    }
    	    logger.exiting(m_className, m_method);
    	} catch (Exception e) {	
    	    logger.throwing(m_className, m_method, e);
    	    throw e;
    	}
    	return stats;
   }
}
