package filenet.vw.soap.server;

import org.apache.soap.SOAPException;

/**
 * This context interface is used to simulate a session.
 */
public interface IVWSOAPContext {

    /**
     * Session ID key as a substitute for HttpSession.
     */
    public static final String PEREGRINE_SESSION = "PeregrineSession";
    
    /**
     * List of PEConnectionPointInfo objects.
     */
    public static final String CPS_INFO = "ConnecionPointsInfo";
    
    /**
     * CEURI key.
     */
    public static final String  CEURI = "CEURI";

    /**
     * This method associates the context to a key.
     */
    void setContext(String key, Object value);

    /**
     * This method returns the associated context object with a key.
     */
    Object getContext(String key);

    /**
     * This method sends a command to the specified router with the specified data.
     */
    byte[] sendCommand(String routerName, String destination, byte[] data) throws SOAPException;

    /**
     * This method returns the service URL associated with the specified router.
     */
    String getServiceURL(String routerName) throws SOAPException;

    /**
     * This method obtains the isolated region number from the VWRouter.
     */
    int getIsolatedRegion(String routerName) throws SOAPException;
}
