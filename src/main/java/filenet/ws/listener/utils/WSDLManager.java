/*
 * Produces workflow definitions and WSDL definitions for work classes, plus their serialized text,
 * and keeps all four kinds in static Hashtables. The two public work-class methods build a key
 * from connection point, work class and workspace id. internalGetWorkClassWSDLorWF then returns a
 * cached object, or fetches the definition through a VWSession and, when WSDL is wanted, generates
 * it with an address built from the listener base URL. genWorkClassWSDLorWF serializes the result,
 * reusing text cached against that same object. All caches are emptied once the configured number
 * of hours has passed since the workflow cache began filling. genUddiV2WSDL serves a classpath
 * WSDL with its endpoint rewritten on each call.
 */
package filenet.ws.listener.utils;

import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.logging.Logger;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.WSPort;
import filenet.ws.api.WSService;
import filenet.ws.utils.WSConstants;
import filenet.ws.utils.WSWorkflowWSDLGenerator;

import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.wsdl.extensions.soap.SOAPAddress;

import org.apache.axis.utils.XMLUtils;
import org.w3c.dom.Document;

/**
 * Class manages instances of WSDLs based on workflow signatures.  WSDL definitions generated for workflows
 * are cached for subsequent use.
 */
public class WSDLManager
{
    protected final static Logger logger = Logger.getLogger("filenet.ws.listener.wsdl");

    protected final static String  m_className = "WSDLManager";
    
    /**
     * WSDefinition objects by constructKey key, plus the UDDI inquiry WSDL under its resource
     * path.
     */
    private static Hashtable gWSDLCache = new Hashtable();
    /**
     * Workflow definitions by constructKey key; filled on every miss, whether WF or WSDL was asked
     * for.
     */
    private static Hashtable gWFCache = new Hashtable();

    /**
     * Serialized text keyed by the cached object itself, so text is reused only while that same
     * object is still cached and returned.
     */
    private static Hashtable gWSDLStringCache = new Hashtable();
    private static Hashtable gWFStringCache = new Hashtable();
    
    /**
     * Start of the current cache period; volatile so every request thread reads the latest value.
     */
    private static volatile long gCaches_TimeStamp = 0L;

    /**
     * Returns the cached WF or WSDL for key, building it on a miss. vwSession and def may be null,
     * in which case a session comes from wsListenerProperties and the definition is fetched. A
     * caller already holding them passes them in to avoid a second fetch.
     */
    private static Object internalGetWorkClassWSDLorWF(	String workClassName,
														int workSpaceId,
														WSListenerProperties wsListenerProperties,
														boolean wantWF, VWSession vwSession,
														VWWorkflowDefinition def, 
														String cpName, String key)
    	throws Throwable
    {
    	String m_method = null;
        
    	if (wantWF)
    		m_method = "internalGetWorkClassWSDLor(WF):" + key;
		else
			m_method = "internalGetWorkClass(WSDL)orWF:" + key;
    	
    	try
		{
			logger.entering(m_className, m_method);

			// Configured in hours. A missing or unparsable value, or null properties, leaves 4,
			// which becomes 4 * 60 * 60 * 1000 = 14,400,000 ms. Zero or less turns time-based
			// clearing off.
			long m_cacheTimeout = 4; // default - 4 hours
			try {
				m_cacheTimeout = Long.parseLong(wsListenerProperties.getProperty("filenet.ws.listener.cache.timeout"));
			}
			catch (Exception ignore) {}
			
			m_cacheTimeout = m_cacheTimeout * 60 * 60 * 1000; // ms

			if (gWFCache.size() != 0 && m_cacheTimeout > 0)
			{
				// check to see whether we should clear out the caches
				long curTime = (new Date()).getTime();
				// With the stamp at time t and the 4-hour default, the first request at or after t
				// plus 4 hours clears all four caches.
				if (m_cacheTimeout <= (curTime - gCaches_TimeStamp)) {
					ClearCaches();
				}
			}

			// The stamp is set only while the workflow cache is empty, so the caches are cleared
			// a fixed interval after they start filling.
			if (gWFCache.size() == 0)
				gCaches_TimeStamp = (new Date()).getTime();

			Object wsdlInfo = null;
			
			// attempt to get WSDL from WSDL cache
			if (wantWF == true)
			{
				// Lookups and stores lock each Hashtable, matching the locks ClearCaches holds
				// while emptying them.
				synchronized(gWFCache)
				{
					wsdlInfo = gWFCache.get(key);
				}
			} 
			else
			{
				synchronized(gWSDLCache)
				{
					wsdlInfo = gWSDLCache.get(key);
				}
			}
	
			if (wsdlInfo == null)
			{
				// must generate the wsdl
				if (logger.isFinest())
					logger.finest(m_className, m_method, "get Workflow Definition");
				if (vwSession == null)
					vwSession = wsListenerProperties.getVWSession(cpName);
				
				if (def == null)
					def = vwSession.fetchWorkflowDefinition(workSpaceId, workClassName, false);
				
				synchronized(gWFCache)
				{
					// Cached even when WSDL is requested, so a later WF request for the same key
					// skips the fetch.
					gWFCache.put(key, def);   // cache workflow
				}
				
				if (wantWF) // WF requested
					wsdlInfo = def;
				else {
					// generate WSDL
					String soapAddress =
						(wsListenerProperties == null ? "" : wsListenerProperties.getProperty("listener.base.url")) +
						((cpName == null || cpName.length() == 0) ? "" : "/wscp" + WSConstants.UTF8Encode(cpName)) +
						"/wc/" + WSConstants.UTF8Encode(workClassName);
	
					// The address is the listener base URL, then /wscp and the encoded connection
					// point when one is given, then /wc/ and the encoded work class. Unless the
					// definition is version agnostic, the workspace id is appended, giving
					// .../wc/<encoded name>/5 for workspace 5.
					if (def.getVersionAgnostic() == false)
						soapAddress += "/" + Integer.toString(workSpaceId);
					
					if (logger.isFinest())
						logger.finest(m_className, m_method, "soapAddress=" + soapAddress);
			
					WSWorkflowWSDLGenerator wsdlGen = null;
					try
					{
						wsdlGen = new WSWorkflowWSDLGenerator(vwSession, def, soapAddress);
						wsdlInfo = wsdlGen.getWSDefinition();
	
						// Stored only after generation succeeds; if the generator throws, nothing
						// is cached and the error goes to the caller.
						synchronized(gWSDLCache)
						{
							gWSDLCache.put(key, wsdlInfo);     // cache WSDL
						}
					}
					finally
					{
						// Generator references are released on every path, success or failure.
						if (wsdlGen != null)
						{
							wsdlGen.releaseReferences();
							wsdlGen = null;
						}
					}
				}
			}
			
			// Callers receive the cached object itself, so any change they make is seen by later
			// requests.
			return wsdlInfo;
		}
		catch (Throwable e)
		{
			logger.throwing(m_className, m_method, e);
			
			throw e;
		}
		finally
		{
			logger.exiting(m_className, m_method);
		}
    }
    
	/**
	 * Get a PEWS JAX-RPC WSDL object or the workflow definition for a specified work class name. 
	 * 
	 * @param workClassName String object corresponding to workflow service name
	 * @param cpName Allow to set the Virtual Performer Name that PEWS might be used for introspection
	 *                       
	 * @return WSDefinition or workflow definition corresponding to workflow service
	 * @throws Throwable on failure
	 */
	public static Object getWorkClassWSDLorWF(	String workClassName,
												int workSpaceId,
												WSListenerProperties wsListenerProperties,
												boolean wantWF, String cpName)
	throws Throwable
	{
		// The key leaves out the properties, so callers with different listener base URLs share
		// one cached WSDL and its SOAP address.
		String key = constructKey(cpName, workClassName, workSpaceId);
		return internalGetWorkClassWSDLorWF(workClassName, workSpaceId, wsListenerProperties, wantWF, null, null, cpName, key);
	}

	/**
	 * Joins the parts into one string; a null cpName becomes the text null, as in
	 * null***Order/5___.
	 */
	private static String constructKey(String cpName, String workClassName, int workSpaceId)
	{
		return cpName + "***" + workClassName + "/" + workSpaceId + "___";
	}

	/**
	 * Returns the WF as XML or the WSDL as text. A workSpaceId of -1 fetches the definition first
	 * and takes its runtime workspace id. The key is built before that step, so the entry is
	 * cached under -1 while the SOAP address uses the real id.
	 */
	public static String genWorkClassWSDLorWF(	String workClassName,
												int workSpaceId,
												WSListenerProperties wsListenerProperties,
												boolean wantWF, String cpName, VWSession vwSession)
	throws Throwable
	{
		String key = constructKey(cpName, workClassName, workSpaceId);
		String m_method = null;
        
    	if (wantWF)
    		m_method = "genWorkClassWSDLor(WF):" + key;
		else
			m_method = "genWorkClass(WSDL)orWF:" + key;
    	
    	try
		{
			logger.entering(m_className, m_method);
			Object obj = null;
			
			VWWorkflowDefinition def = null;
			if (workSpaceId == -1)
			{
				// No workSpace id passed: fetch the definition and use its id
				if (vwSession == null)
					vwSession = wsListenerProperties.getVWSession(cpName);
				
				def = vwSession.fetchWorkflowDefinition(workSpaceId, workClassName, false);
	            workSpaceId = def.getRuntimeId().getWorkSpaceId();
			}
			
			obj = internalGetWorkClassWSDLorWF(workClassName, workSpaceId, wsListenerProperties, wantWF, vwSession, def, cpName, key);
			
			// A null result is reported as an exception rather than returned.
			if (obj == null)
				throw new Exception("Unavailable information.");
			
			String res = null;
			if (wantWF)
			{
				// These string caches are not locked as a whole. Each Hashtable call is
				// synchronized by itself, so two threads may both serialize the same object, and
				// the later put wins.
				res = (String) gWFStringCache.get(obj);
				
				if (res == null)
				{
					VWWorkflowDefinition wfObj = (VWWorkflowDefinition)obj;
					StringBuffer buf = new StringBuffer();
					wfObj.toXML(buf);
					res = buf.toString();
					gWFStringCache.put(obj, res);
				}
			}
			else
			{
				// WSDL requested
				res = (String) gWSDLStringCache.get(obj);
				
				if (res == null)
				{
					WSDefinition wsdlObj = (WSDefinition)obj;
					res = wsdlObj.writeToString();
					gWSDLStringCache.put(obj, res);
				}
			}
				
			return res;
		}
		catch (Throwable e)
		{
			logger.throwing(m_className, m_method, e);
			
			throw e;
		}
		finally
		{
			logger.exiting(m_className, m_method);
		}
	}	
	
	/**
	 * Loads the inquiry WSDL once and points the Inquire port of InquireService at soapAddressURL
	 * before returning the text. Returns null when the resource has no content.
	 */
	public static String genUddiV2WSDL(String soapAddressURL) throws Throwable {
		
		String m_method = "genUddiV2WSDL:" + soapAddressURL;
		
        try {
            logger.entering(m_className, m_method);

            WSDefinition def = null;
            String res = null;
            final String key = "filenet/ws/listener/utils/inquire_v2.wsdl";

            // Shares the WSDL cache with generated workflow WSDLs under a resource-path key; the
            // endpoint is set to the caller's address on every call.
            Object wsdlInfo = (WSDefinition) gWSDLCache.get(key);
			if (wsdlInfo != null && wsdlInfo instanceof WSDefinition)
            	def = (WSDefinition) wsdlInfo;
            else {
                def = getWSDL(key);               
                if (def != null)
                    gWSDLCache.put(key, def);
                else if (logger.isFinest())
                    logger.finest(m_className, m_method, "Failed to load uddi wsdl - " + key);
            }
            if (def != null) {
                // Locking the shared definition keeps another call from changing the address
                // between setting it and writing the text.
                synchronized (def) {
                    WSService service = def.getService("InquireService");
                    WSPort port = null;
                    // A missing service or port leaves the address as loaded.
                    if (service != null) {
                        port = service.getPort("Inquire");
                        if (port != null) {
                            SOAPAddress soapAddress = port.getSoapAddress();
                            soapAddress.setLocationURI(soapAddressURL);
                        }
                    }
                    res = def.writeToString();
                }
            }
            
            return res;
        } catch (Throwable e) {
            logger.throwing(m_className, m_method, e);
            throw e;
        }
        finally
        {
            logger.exiting(m_className, m_method);
        }
	}
	
	/**
	 * Reads the named classpath resource through this class's loader. A missing resource gives a
	 * null stream, so available() throws a NullPointerException to the caller; when available()
	 * reports 0, null is returned.
	 */
	private static WSDefinition getWSDL(String wsdlString) throws Throwable
	{
		String m_method = "getWSDL:" + wsdlString;
		logger.entering(m_className, m_method);
		
		InputStream inStream = null;
		Document wsdlDoc = null;
		WSDefinition wsdlDef = null;
	  	 
		try
		{
			inStream = (new WSDLManager()).getClass().getClassLoader().getResourceAsStream(wsdlString);
			final int size = inStream.available();
			
			if (size > 0) {
				wsdlDoc = XMLUtils.newDocument(inStream);
				wsdlDef = new WSDefinition(wsdlDoc);
			}
		}
		finally
		{
			if (inStream != null)
			{
				try {
					inStream.close();
				}
				catch (Exception ignore){}
			}
			logger.exiting(m_className, m_method);
		}

		return wsdlDef;
	}

	/**
	 * Empties each cache under its own lock, one after another, so a concurrent request can
	 * briefly see some caches cleared and others not. With gWFCache empty, the next request
	 * restarts the timeout stamp.
	 */
	public static void ClearCaches() {
		
		String m_method = "ClearCaches";
		
		synchronized (gWSDLCache) {
			Enumeration e = gWSDLCache.keys();
			while(e.hasMoreElements())
			{
				// Definitions are only removed, not released: requests may still hold them.
				gWSDLCache.remove(e.nextElement());
			}
			gWSDLCache.clear();
			if (logger.isFinest())
				logger.finest(m_className, m_method, "cleared WSDL Cache.");
		}
		
		synchronized (gWSDLStringCache) {
			Enumeration e = gWSDLStringCache.keys();
			while(e.hasMoreElements())
				gWSDLStringCache.remove(e.nextElement());

			gWSDLStringCache.clear();
			if (logger.isFinest())
				logger.finest(m_className, m_method, "cleared WSDL String Cache.");
		}
			
		synchronized (gWFCache) {
			Enumeration e = gWFCache.keys();
			while(e.hasMoreElements())
				gWFCache.remove(e.nextElement());

			gWFCache.clear();
			if (logger.isFinest())
				logger.finest(m_className, m_method, "clear WF Cache.");
		}

		synchronized (gWFStringCache) {
			Enumeration e = gWFStringCache.keys();
			while(e.hasMoreElements())
				gWFStringCache.remove(e.nextElement());
			gWFStringCache.clear();
			if (logger.isFinest())
				logger.finest(m_className, m_method, "cleared WF String Cache.");
		}
	}
}
