/*
 * Forwards router and command calls to a remote SOAP server through VWSOAPUtils.invoke, sending
 * the server URL, router name, token and session ID with each request. sendCommand does the main
 * work, while getServiceURL and getIsolatedRegion fetch a value once and then cache it in a field.
 * getSession builds a child command that copies the router, server URL, token and session ID but
 * does not own the session, so only the owning object asks the server to clean up when it is
 * finalized. Most console, port and state methods throw a "Not applicable" exception.
 */
package filenet.vw.soap;

import filenet.vw.api.VWException;
import filenet.vw.base.IVWConsole;
import filenet.vw.base.logging.IVWConsoleHandler;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.IVWCommand;
import filenet.vw.server.IVWRouter;
import filenet.vw.server.VWLogonCredentials;
import filenet.vw.soap.util.VWSOAPUtils;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * This class implements IVWRouter and IVWCommand interfaces by doing all the work by sending SOAP requests to a VWSOAPServer.
 */
public class VWSOAPCommand implements IVWCommand, IVWRouter {
    /**
     * the class name used for trace
     */
    private static final String m_className = "VWSOAPCommand";

    /**
     * This is the name of the session ID property name.
     */
    private static final String SESSION_ID = "sessionId";

    /**
     * Both constructors overwrite this default.
     */
    private String m_router = "vwrouter";
    private String m_destination = null;
    /**
     * -1 means "not fetched yet"; getIsolatedRegion replaces it with the server's answer, so a
     * region that really is -1 would be fetched again on every call.
     */
    private int m_isolatedRegion = -1;
    private String m_serverURL = null;
    /**
     * Stays null until the first successful getServiceURL call caches the server's answer.
     */
    private String m_serviceURL = null;
    /**
     * Children made by getSession copy this value when they are created, so a later setToken on
     * the parent does not reach them.
     */
    private String m_token = null;

    /**
     * Sent with every remote call and with cleanup; children share the same value.
     */
    private String m_sessionId = null;

    /**
     * False for commands returned by getSession, which share the session ID of their parent.
     */
    private boolean m_ownsSession = true;

    private static Logger logger = Logger.getLogger("filenet.vw.soap");
    /**
     * Built in the constructors and put in front of trace messages so they show which router and
     * destination an instance serves.
     */
    private String m_prefix = null;

    /**
     * This constructor retrieves the sessionId property from the system properties.
     */
    public VWSOAPCommand(VWSOAPRouterURL soapRouterURL, String token) {
        // Router name and server URL come already split by VWSOAPRouterURL, and the destination
        // stays null.
        m_router = soapRouterURL.getRouterName();
        m_serverURL = soapRouterURL.getServerURL();
        m_token = token;
        m_prefix = "soapcommand[" + m_router + "] ";

        try {
            // If the property is unset this is null; a SecurityException is swallowed with the
            // same result.
            m_sessionId = System.getProperty(SESSION_ID);
        } catch (Exception e) {
        }
        if (logger.isFinest())
            logger.finest(m_className, "CTOR1", m_prefix + "sessionId = " + m_sessionId);
    } //VWSOAPCommand constructor

    /**
     * getSession uses this constructor, passing its own router, server URL, token and session ID.
     */
    public VWSOAPCommand(String router, String destination, String serverURL, String token, String sessionId) {
        m_router = router;
        m_destination = destination;
        m_serverURL = serverURL;
        m_token = token;
        m_sessionId = sessionId;
        // Unlike the first constructor, the prefix also names the destination, e.g.
        // "soapcommand[vwrouter, d1] ".
        m_prefix = "soapcommand[" + m_router + ", " + m_destination + "] ";
        if (logger.isFinest())
            logger.finest(m_className, "CTOR2", m_prefix + "sessionId = " + m_sessionId);
    } //VWSOAPCommand constructor

    /**
     * Affects only calls made after it returns.
     */
    public void setToken(String token) {
        m_token = token;
    } //setToken

    public byte[] sendCommand(int RPCnumber, byte[] cmd, int viewId, byte[][] logonHandles, int[] serverIds) throws RemoteException,
            VWException {
        // For RPC 5 on router "vwrouter" this gives "sendCommand:soapcommand[vwrouter] RPC=5",
        // used as the traced method name.
        String m_method = "sendCommand:" + m_prefix + "RPC=" + Integer.toString(RPCnumber);
        try {
            logger.entering(m_className, m_method);
            // The name, value and class arrays are matched by position, so all three must keep the
            // same order and length; the ints are boxed as Integer to fit the Object array.
            return (byte[]) VWSOAPUtils.invoke(m_serverURL, "sendCommand", new String[] { "routerName", "destination", "RPCnumber",
                    "cmd", "viewId", "logonHandles", "serverIds" }, new Object[] { m_router, m_destination, new Integer(RPCnumber),
                    cmd, new Integer(viewId), logonHandles, serverIds }, new Class[] { String.class, String.class, Integer.class,
                    byte[].class, Integer.class, byte[][].class, int[].class }, m_token, m_sessionId);
        } catch (VWException vwe) {
            // A VWException passes through unchanged so its message key survives; anything else,
            // RemoteException included, is wrapped below with only its message kept.
            throw vwe;
        } catch (Exception e) {
            throw new VWException("soap.soapCommand.sendCommand", "Exception: {0}", e.getMessage());
        } finally {
            // Runs on success and on failure alike, so each entering trace has a matching exiting
            // trace.
            logger.exiting(m_className, m_method);
        }
    } //sendCommand

    // not applicable
    public Vector getProperties() throws RemoteException {
        throw new RemoteException("Not applicable");
    } //getProperties

    // not applicable
    public boolean getLoggingState() throws RemoteException {
        throw new RemoteException("Not applicable");
    } //getLoggingState

    // not applicable
    public void setLoggingState(boolean logState) throws RemoteException {
        throw new RemoteException("Not applicable");
    } //setLoggingState

    // not applicable
    public boolean getTracingState() throws RemoteException {
        throw new RemoteException("Not applicable");
    } //getTracingState

    // not applicable
    public void setTracingState(boolean tracingState) throws RemoteException {
        throw new RemoteException("Not applicable");
    } //setTracingState

    // not applicable
    public int getRunState() throws RemoteException {
        throw new RemoteException("Not applicable");
    } //getRunState

    public IVWCommand getSession(String destination) throws RemoteException, VWException {
        if (logger.isFinest())
            logger.finest(m_className, "getSession", m_prefix + "want a new VWSOAPcommand, dest=" + destination);
        // The child gets the new destination but keeps this object's token and session ID.
        VWSOAPCommand session = new VWSOAPCommand(m_router, destination, m_serverURL, m_token, m_sessionId);
        // Stops the child's finalize from ending a session that its parent still uses.
        session.m_ownsSession = false;
        return session;
    } //getSession

    // not applicable
    public IVWCommand[] getAllServers(String aServiceName) throws RemoteException, VWException {
        throw new RemoteException("Not applicable");
    } //getAllServers

    public String getRouterName() throws RemoteException {
        // Answered locally from the constructor's value, with no remote call.
        return m_router;
    } //getRouterName

    // not applicable
    public int getRouterPort() throws RemoteException {
        throw new RemoteException("Not applicable");
    } //getRouterPort

    // not applicable
    public int getPPMPort() throws RemoteException {
        throw new RemoteException("Not applicable");
    } //getPPMPort

    // not applicable
    public int getBrokerPort() throws RemoteException {
        throw new RemoteException("Not applicable");
    } //getBrokerPort

    // not applicable
    public int getRMIBacklog() throws RemoteException {
        throw new RemoteException("Not applicable");
    } //getRMIBacklog

    // not applicable
    public void registerConsole(IVWConsole avwConsole) throws RemoteException {
        throw new RemoteException("Not applicable");
    } //registerConsole(IVWConsole)

    // not applicable
    public void unRegisterConsole(IVWConsole avwConsole) throws RemoteException {
        throw new RemoteException("Not applicable");
    } //unRegisterConsole

    public String getServiceURL() throws RemoteException {
        if (m_serviceURL == null) {
            try {
                // Entry is traced only when a remote fetch happens, while the exit trace below
                // runs on every call.
                logger.entering(m_className, "getServiceURL");
                m_serviceURL = (String) VWSOAPUtils.invoke(m_serverURL, "getServiceURL", new String[] { "routerName" },
                        new Object[] { m_router }, new Class[] { String.class }, m_token, m_sessionId);
            } catch (Exception e) {
                // Any failure, a wrong result type included, leaves m_serviceURL null, so the next
                // call tries again.
                throw new RemoteException("Failed to get service URL", e);
            }
        }
        logger.exiting(m_className, "getServiceURL", m_serviceURL);
        return m_serviceURL;
    } //getServiceURL

    public int getIsolatedRegion() throws RemoteException {
        if (-1 == m_isolatedRegion) {
            try {
                Integer i = (Integer) VWSOAPUtils.invoke(m_serverURL, "getIsolatedRegion", new String[] { "routerName" },
                        new Object[] { m_router }, new Class[] { String.class }, m_token, m_sessionId);
                // A null result throws NullPointerException here, which the catch turns into a
                // RemoteException and leaves the field at -1.
                m_isolatedRegion = i.intValue();
            } catch (Exception e) {
                throw new RemoteException("Failed to get isolated region", e);
            }
        }
        logger.exiting(m_className, "getIsolatedRegion", Integer.toString(m_isolatedRegion));
        return m_isolatedRegion;
    } //getIsolatedRegion

    // not applicable
    public void stop() throws RemoteException, VWException {
        throw new RemoteException("Not applicable");
    } //stop

    // not applicable
    public long getConnectRetryTime() throws RemoteException {
        throw new RemoteException("Not applicable");
    } //getConnectRetryTime

    // not applicable
    public void setConnectRetryTime(long aTime) throws RemoteException {
        throw new RemoteException("Not applicable");
    } //setConnectRetryTime

    // not applicable
    public void setDebugLevel(int debugLevel) throws RemoteException {
        throw new RemoteException("Not applicable");
    } //setDebugLevel

    // not applicable
    public int getDebugLevel() throws RemoteException {
        throw new RemoteException("Not applicable");
    } //getDebugLevel

    // not applicable
    public String getToken(String aToken, String aChallenge) throws RemoteException, VWException {
        // Unlike its neighbours, this throws VWException instead of RemoteException.
        throw new VWException("soap.VWSOAPCommand.getToken", "Not applicable.");
    } //getToken

    // not applicable
    public IVWConsoleHandler getConsoleHandler() throws RemoteException {
        throw new RemoteException("Not applicable");
    } //getConsoleHandler

    protected void cleanup() {
        try {
            // Sends no parameters and no token, only the session ID; any failure is ignored
            // because there is no caller to report it to.
            VWSOAPUtils.invoke(m_serverURL, "cleanup", null, null, null, null, m_sessionId);
        } catch (Exception e) {
        } // just ignore the exception
    } //cleanup

    /**
     * Runs cleanup when the object is garbage collected, unless the session ID is shared from a
     * parent command, so the remote call happens on the finalizer thread at a time nobody controls.
     */
    protected void finalize() {
        if (m_ownsSession)
            cleanup();
    }

    // Not implemented
    public VWLogonCredentials getAuthorization(String aToken) throws RemoteException, VWException {
        String method = "getAuthorization";
        // Always throws; the method name fills the {0} slot of the message.
        throw new VWException("notImplemented",
                "{0} Should not be here!! This function is not implemented!", method);
    } //getAuthorization
}
