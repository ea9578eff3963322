/*
 * Sends RPC-style SOAP calls to a server URL and turns the reply into a return value or an
 * exception. invoke builds an Apache SOAP Call and sends it over an HTTP transport taken from a
 * shared cache keyed by server, credentials and session. A SOAPException whose message mentions
 * AUTOSUBMIT triggers one cookie refresh and a single retry. A fault reply is decoded either into
 * a serialized exception that is rethrown, or into a plain message whose XML entities
 * filterAmpCode unescapes, and every failure leaves invoke as a VWException.
 */
package filenet.sim.appserver;

import filenet.pe.sso.CookieManager;
import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.soap.transport.VWSOAPHTTPConnection;
import filenet.vw.soap.util.VWSOAPUtils;

import java.net.URL;
import java.util.HashMap;
import java.util.Vector;

import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Response;

/**
 * Helpers for calling the SIM app server through the Apache SOAP API.
 */
public class VWSIMSOAPUtils
{                                                       
    private static Logger logger = Logger.getLogger("filenet.sim.appserver");
    private static final String m_className = "VWSIMSOAPUtils";    
  
    /**
     * Connection cache keyed by the string built in getVWSOAPHttpConnection; entries are only
     * added here, and all access goes through that synchronized method.
     */
    private static HashMap m_HttpConnections = new HashMap();

    private static synchronized VWSOAPHTTPConnection getVWSOAPHttpConnection(String serverURL, String creds, String sessionId)
    {
        String key = serverURL + "_" + creds + "_" + sessionId;
        VWSOAPHTTPConnection c = (VWSOAPHTTPConnection) m_HttpConnections.get(key);
        if (c == null)
        {
            c = new VWSOAPHTTPConnection(creds, sessionId);
            m_HttpConnections.put(key, c);

              if (logger.isFinest())
                  logger.finest(m_className, "getVWSOAPHttpConnection", "creating a new one.");        
        }
        else        
          if (logger.isFinest())
              logger.finest(m_className, "getVWSOAPHttpConnection", "reuse");        
        
        return c;      
    }

    /** Tell SOAP to call the correct method.
     * @throws VWException
     */
    public static Object invoke(String serverURL, String methodName, String[] paramNames, Object[] paramValues,
            Class[] paramClasses, String creds, String sessionId) throws VWException
    {
        // Used as the logging method name, so each entry and exit record shows the method, URL and
        // session.
        String m_method = "invoke:" + methodName + ", serverURL=" + serverURL + ", sessionId="+ sessionId;

        try
        {
            logger.entering(m_className, m_method);

            SOAPMappingRegistry smr = new SOAPMappingRegistry();

            Call call = new Call();
            call.setSOAPMappingRegistry(smr);
            call.setTargetObjectURI("urn:filenet-sim-appserver");
            call.setEncodingStyleURI(org.apache.soap.Constants.NS_URI_SOAP_ENC);

            VWSOAPHTTPConnection conn = getVWSOAPHttpConnection(serverURL, creds, sessionId);
            call.setSOAPTransport(conn);

            Response resp = null;
            call.setMethodName(methodName);

            // paramClasses and paramValues are read at the same index as paramNames, so both must
            // be at least as long as paramNames.
            if (paramNames != null)
            {
                int paramCount = paramNames.length;

                Vector params = new Vector(paramCount);

                for (int i = 0; i < paramCount; i++)
                {
                    params.addElement(new org.apache.soap.rpc.Parameter(paramNames[i], paramClasses[i], paramValues[i], null));
                }

                call.setParams(params);
            }
            else
                call.setParams(null);
                                                
            URL sURL = new URL(serverURL);
            boolean tryAgain;
            // retried limits the AUTOSUBMIT recovery to one retry; a second failure, or any
            // SOAPException without that word, is thrown as a VWException.
            boolean retried = false;
            do
            {
                tryAgain = false;
                try
                {
                    resp = call.invoke(sURL, "");
                }
                catch (SOAPException ex)
                {
                    // on an AUTOSUBMIT reply refresh the session cookie and retry the call once
                    String msg = ex.getMessage();
                    if (msg.indexOf("AUTOSUBMIT") == -1 || retried)
                        throw new VWException(ex);
                    
                    Thread.sleep(100);

                    // The refreshed session id is set on the cached connection itself, so later
                    // calls that reuse it carry the new id, while its cache key still holds the
                    // old one.
                    sessionId = CookieManager.checkSMCookies(sessionId, sURL, null);
                    conn.setSessionId(sessionId);

                    logger.info(m_className, m_method, "GOT NEW COOKIE, RETRYING CALL, Got: " + msg); // NLS-EXEMPT
                    tryAgain = retried = true;
                }
            }
            while (tryAgain);

            if (!resp.generatedFault())
            {

                org.apache.soap.rpc.Parameter sRet = resp.getReturnValue();

                if (sRet == null)
                    return (null);
                else
                    return (sRet.getValue());
            }
            else
            {

                org.apache.soap.Fault fault = resp.getFault();

                logger.severe(m_className, m_method, "FAULT=" + fault.toString()); // NLS-EXEMPT

                String faultString = fault.getFaultString();
                
                // The fault string may carry a base64-serialized object; when it deserializes to
                // an Exception, that exception is rethrown instead of building one from the text.
                Object obj = VWSOAPUtils.base64ObjectDeserializer(faultString);

                if (obj != null && obj instanceof java.lang.Exception)
                {
                    logger.info(m_className, m_method, "Got Exception:" + obj.getClass().getName() + ",msg=" + obj.toString());  // NLS-EXEMPT

                    // This throw lands in the catch blocks below: a VWException passes through
                    // unchanged, and any other exception is wrapped in a new VWException.
                    throw (Exception) obj;
                }

                // decode the entities that the SOAP encoding put into the fault string
                if (faultString != null)
                {
                  logger.info(m_className, m_method, "Normal Exception..");  // NLS-EXEMPT
                  // Two passes undo double escaping: "&amp;lt;" becomes "&lt;" after the first
                  // pass and "<" after the second.
                  String newFaultString = VWSIMSOAPUtils.filterAmpCode(faultString);
                  faultString = VWSIMSOAPUtils.filterAmpCode(newFaultString);                 
                } 

                // Also reaches the Throwable catch below and leaves as a VWException wrapping this
                // message.
                throw new Exception(faultString);
            }
        }
        catch (VWException vwe)
        {
            throw vwe;
        }
        catch (Throwable t)
        {
            throw new VWException(t);
        }
        finally
        {
            // Runs on every exit path, including the thrown ones, so each entering record gets a
            // matching exiting record.
            logger.exiting(m_className, m_method);
        }
    }
    
    // filter out these &xxx; entities
    //      "&amp;",   &
    //      "&lt;",    <
    //      "&gt;",    >
    //      "&quot;",  \"
    //      "&apos;",  '
    private static String filterAmpCode(String strIn)
    {
        // Scans left to right; on '&' the text up to the next ';' is one entity, and the five
        // listed entities are replaced, compared case-insensitively. Any other such span is
        // dropped, and an '&' with no later ';' is copied as is.
        String strOut = "";  // NLS-EXEMPT
        
        for (int i=0; i<strIn.length(); i++)
        {
            if (strIn.charAt(i) == '&') // NLS-EXEMPT
            {
                int temp = strIn.indexOf(';', i) + 1;
                if (temp != 0) // NLS-EXEMPT
                {
                    String strCode = strIn.substring(i, temp);
                    
                    if (strCode.compareToIgnoreCase("&amp;") == 0) // NLS-EXEMPT
                        strOut += "&";  // NLS-EXEMPT
                    
                    if (strCode.compareToIgnoreCase("&lt;") == 0) // NLS-EXEMPT
                        strOut += "<";  // NLS-EXEMPT
                    
                    if (strCode.compareToIgnoreCase("&gt;") == 0) // NLS-EXEMPT
                        strOut += ">";  // NLS-EXEMPT
                    

                    if (strCode.compareToIgnoreCase("&quot;") == 0) // NLS-EXEMPT
                        strOut += "\"";  // NLS-EXEMPT
                    
                    
                    if (strCode.compareToIgnoreCase("&apos;") == 0) // NLS-EXEMPT
                        strOut += "'";  // NLS-EXEMPT               
                    
                    // Set to the ';' index because the loop increments i. For "a&lt;b", at i=1
                    // temp is 5, "<" is appended and i becomes 4, so the next pass reads 'b' and
                    // the result is "a<b".
                    i = temp - 1;
                }
                else
                    strOut += strIn.charAt(i);
            }
            else
                strOut += strIn.charAt(i);              
        } 
        
        return strOut;
    }
}
