/*
 * Keeps a process-wide cache of logged-on VWSession objects keyed by user, password, connection
 * point and CE URI. A cached session is handed back while it still passes a credential check;
 * otherwise a new session is logged on and cached. Every public static call goes through the
 * single gInstance, whose map m_sessionList is guarded by its own monitor. A background thread
 * started by the constructor runs checkCache every 30 seconds. That sweep logs off sessions idle
 * past m_timeOut, and logs off all of them once cacheTimeout has passed since the last full sweep.
 * Each thread remembers the last key it used, so ClearThreadSession can drop that entry.
 */
package filenet.ws.listener.utils;

import filenet.pe.peorb.client.ORBServiceHelper;
import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.JVMSystemConstants;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * This class constructs and maintains a pool of VWSessions used to fetch all work classes in the PEWS applications.
 * 
 * The Pool is caching off logged on VWSession available for reuse for subsquent invocations of the applications.
 * 
 * Each PEWSSession is treated as resource that can be cleared out from the cache by a background thread if 
 * maximum caching time out is reached. 
 */
public class VWSessionManager 
{
    public static String _get_FILE_DATE()
    {  
        return "$Date:   10/14/2010 11:14AM  $";
    }

    protected static Logger logger = Logger.getLogger("filenet.ws.listener.utils.VWSessionManager");
    protected final static String  m_className = "VWSessionManager";

    /**
     * One cached logon, holding the session and the time it was last created or handed out; that
     * time drives idle expiry.
     */
    private class PEWSSession 
    {
        private VWSession m_vwSession = null;
        private long m_timeStamp;
        /**
         * Prefix of a log label; the constructor extends it with the user name and connection
         * point but never the password.
         */
        private String m_id = "[PEWSSession:";

        /**
         * Logs on inside the constructor, so a failed logon throws VWException and no wrapper
         * exists to be cached. A null user name leaves only the connection point in the label.
         */
        public PEWSSession (String userName, String p, String cpName, String ceURI, String key) 
                throws VWException
        {
            StringBuffer buf = new StringBuffer(m_id);
            
            if (userName != null)
                buf.append(userName);
            
            buf.append(",").append(cpName).append(",");
            buf.append("]");
            
            m_id = buf.toString();
            m_vwSession = new VWSession();
            
            // The bootstrap URI is set only when one is given; otherwise it is left unset before
            // logon.
            if (ceURI != null)
                m_vwSession.setBootstrapCEURI(ceURI);
            
            m_vwSession.logon(userName, p, cpName);
            
            if (logger.isFinest())
                logger.finest(m_className, m_id, "logged on");
            
            // Starts the idle clock at logon time.
            touch();
        }

        /**
         * Resets the idle clock and returns the wrapped session, or null once it has been
         * released. If the credential check fails, the session is logged off and null comes back,
         * which _getVWSession treats as a dead entry. When verified is true, a passing session
         * must also answer fetchQueueNames, and that call's VWException reaches the caller.
         */
        public VWSession getVWSession(boolean verified) throws VWException 
        {
            if (m_vwSession == null)
                return null;
            
            String m_method = "getVWSession";
            
            touch(); // touch the session before reading

            if (VWClassFactory.VWSession_verifyCreds(m_vwSession, 234L)) {
            	if (verified) {
            		m_vwSession.fetchQueueNames(1);
            	}
            }
            else {
                logger.finest(m_className, m_method, "JAAS Subject expired?");
                releaseVWSession();
            }
            // After a release this is null, so a failed check looks to the caller like a missing
            // session.
            return m_vwSession;
        }

        /**
         * True when the time since the last touch reaches m_timeOut: with the default 1,200,000
         * ms, a session last used at time t counts as expired from t plus 20 minutes. An expired
         * session logs itself off here as a side effect.
         */
        public boolean expired() 
        {
            boolean bExpired = ((System.currentTimeMillis() - m_timeStamp) >= m_timeOut);
            
            if (bExpired) {
                logger.finest(m_className, m_id, "expired.");
                releaseVWSession();
            }

            return bExpired;
        }

        /**
         * Release and log off current VWSession.
         */
        public void releaseVWSession()
        {
            // Logoff failures are swallowed so a sweep keeps going over the remaining entries.
            try {
                if (m_vwSession != null) {
                    logger.finest(m_className, m_id, "Logging off.");
                    
                    m_vwSession.logoff();
                }
                m_vwSession = null;
            }
            catch (Throwable ignore) {}
        }

        protected void touch() 
        {
            m_timeStamp = System.currentTimeMillis();
        }
    }
     
    /**
     * Runs on the monitor thread. Once cacheTimeout (default 30 minutes) has passed since
     * startCaching, every session is logged off and the period restarts; before then only sessions
     * idle past m_timeOut are removed.
     */
    private void checkCache()
    {
        if ((System.currentTimeMillis() - startCaching) >= cacheTimeout) {
            // clean the cache, reset the timer
            cleanupCache(false);
            startCaching = System.currentTimeMillis();
            return;
        }
        
        synchronized (m_sessionList)
        {
            Set<String> keySet = m_sessionList.keySet();
            if (keySet == null) return;
            // Keys are gathered in removedKeys and removed after the loop, because removing from
            // the map while iterating its key set would throw ConcurrentModificationException.
            for (String theKey : keySet) {
                PEWSSession aPEWSSession = m_sessionList.get(theKey);
                if (aPEWSSession != null) {
                    if (aPEWSSession.expired()) {
                        aPEWSSession.releaseVWSession();
                        removedKeys.add(theKey);
                    }
                }
                aPEWSSession = null;
                theKey = null;
            }
            // remove the PEWSSession resources that were cleaned up
            for (String key : removedKeys)
                m_sessionList.remove(key);
            
            // removedKeys is a shared scratch list, so it must be emptied before the lock is
            // released.
            removedKeys.clear();
        }
    }
    
    /**
     * Lock the monitor thread waits on; nothing in this class notifies it, so each wait runs to
     * its full timeout.
     */
    private static Object obj = new Object();
    /**
     * Loops until interrupted: cleanupCache(true) interrupts it, the wait then throws
     * InterruptedException, and the catch ends run, so the thread stops for good.
     */
    private Thread m_monitorThread = 
        new Thread( new Runnable() {
            public void run() {
                try {
                    while (true) {
                        synchronized (obj)
                        {
                            // 0x7530 ms is 30 seconds between cache checks.
                            obj.wait(0x7530L);
                            VWSessionManager.this.checkCache();
                        }
                    }
                }
                catch (Exception ex) {}
            }
        }
    );
    
    /**
     * Logs off and removes every cached session. With stopThread true it also ends the monitor
     * thread, as releaseResources and disableCaching do.
     */
    protected void cleanupCache(boolean stopThread)
    {
        if (stopThread)
            m_monitorThread.interrupt();
        
        synchronized (m_sessionList) {
            Set<String> keySet = m_sessionList.keySet();
            if (keySet == null) return;
    
            for (String theKey : keySet) {
                PEWSSession aPEWSSession = m_sessionList.get(theKey);
                if (aPEWSSession != null) {
                    aPEWSSession.releaseVWSession();
                    removedKeys.add(theKey);
                }
                aPEWSSession = null;
                theKey = null;
            }

            for (String key : removedKeys)
            	m_sessionList.remove(key);

            removedKeys.clear();
        }
        
        if (logger.isFinest())
            logger.finest(m_className, "cleanupCache", "invoked");
    }
    
    /**
     * Sets the idle expiry in ms. Zero or a negative value turns caching off and stops the monitor
     * thread; a positive value lets formKey build keys again.
     */
    protected void _setTimeOut(long timeOut)
    {
        m_timeOut = timeOut;
        if (logger.isFinest())
            logger.finest(m_className, "_setTimeOut", Long.toString(timeOut) + " ms.");
        if (timeOut <= 0L)
            disableCaching();
        else
            noCaching = false;
    }

    /**
     * Builds the key from the Base64 of each UTF-8 part, joined by a fixed separator. It returns
     * null, meaning no caching for this call, when caching is off, when name, cpName or ceURI is
     * null, or on any encoding failure. A null password is replaced by a fixed marker, so
     * password-less logons with the same user, connection point and URI share a key.
     */
    private String formKey(String name, String pw, String cpName, String ceURI)
    {
        if (!noCaching && name != null && cpName != null && ceURI != null)
            try {
                String tmp = Base64.encode(name.getBytes("UTF-8"));
                tmp += "!#$@**==";
                
                if (pw != null)
                    tmp += Base64.encode(pw.getBytes("UTF-8"));
                else // dummy for SSO ones...
                    tmp += Base64.encode("_SSO__".getBytes());
                    
                tmp += "!#$@**==";
                tmp += Base64.encode(cpName.getBytes("UTF-8"));
                tmp += "!#$@**==";
                tmp += Base64.encode(ceURI.getBytes("UTF-8"));
                return tmp;
            }
            catch (Throwable e) {}

        return null;
    }
        
    /**
     * Reads the RPC timeout property in ms; a missing or unparsable value keeps defaultValue.
     */
    protected static long GetRPC_TIMEOUT(long defaultValue)
    {
        long res = defaultValue;
        try {
            res = Long.parseLong(JVMSystemConstants.GetPrivilegedSystemProperty("filenet.vw.api.rpc.timeout"));
        }
        catch (Throwable ignore) {}

        if (logger.isFinest())
            logger.finest(m_className, "GetRPC_TIMEOUT", Long.toString(res) + "ms");

        return res;
    }

    /**
     * Looks up the key and validates the cached session before returning it. A null or failing
     * session is dropped or logged off, and when createIt is true a new one is logged on and
     * cached; with createIt false a miss returns null. A null key skips the cache entirely. The
     * three-argument getVWSession passes no CE URI, so each of its calls logs on afresh and
     * nothing is stored.
     */
    protected VWSession _getVWSession(String name, String pw, String cpName, String ceURI, 
                                      boolean createIt, boolean fromPEWSI, boolean verified )
        throws VWException
    {
        String key = formKey(name, pw, cpName, ceURI);
        
        if (key != null)
        {
            // Remembered per thread so _clearSession can later remove this entry.
            mySession.set(key);
            PEWSSession aPEWSSession = null;
            synchronized (m_sessionList)
            {
                // Only the lookup holds the lock; validation talks to the server outside it, so
                // other threads are not blocked meanwhile.
                aPEWSSession = m_sessionList.get(key);
            }
            if (aPEWSSession != null)
            {
                // validate the session
                try {
                    VWSession ses = null;
                    if (aPEWSSession != null)
                        ses = aPEWSSession.getVWSession(verified);
                    
                    if (ses == null) // remove the session...
                    {
                        synchronized (m_sessionList)
                        {
                            m_sessionList.remove(key);
                        }
                    }
                    else
                        return ses;
                }
                catch (Exception ex) {
                    // log the message and create a session
                    logger.finest(m_className, "_getVWSession", "Ex=" + ex.getMessage() + ", Retrying.");
                    // A failed check, such as a fetchQueueNames error, logs the session off and
                    // falls through to a new logon. The stale entry then has a null session, so
                    // the put below replaces it.
                    aPEWSSession.releaseVWSession();
                }
            }
                
        }

        // create and cache a session
        if (createIt) {
            
            PEWSSession aSession = null;
            
            // PEWSI logons pass no user or password, yet the entry is still cached under the key
            // built from the caller's arguments. LOCAL_TIMEOUT is a static field, so the value set
            // here stays in effect after this call.
            if (fromPEWSI) {
                // force the very short timeout for PEWSI and construct a session
                ORBServiceHelper.LOCAL_TIMEOUT = GetRPC_TIMEOUT(10000L);
                aSession = new PEWSSession(null, null, cpName, ceURI, key);
            }
            else
                aSession = new PEWSSession(name, pw, cpName, ceURI, key);
                
            // A fresh session gets the credential check without the queue fetch; if the check
            // fails, the session is logged off and null is returned without caching.
            VWSession ses = aSession.getVWSession(false);
            
            if (ses != null) {  // cache it
                if (key != null) {
                    synchronized (m_sessionList)
                    {
                        // Another request may have cached a session for this key meanwhile and
                        // be using it: keep that one and log off the new one, not yet handed out.
                        PEWSSession oldSession = m_sessionList.get(key);
                        if (oldSession != null && oldSession.m_vwSession != null) {
                            aSession.releaseVWSession();
                            ses = oldSession.m_vwSession;
                        }
                        else
                            m_sessionList.put(key, aSession);
                    }
                }
            }
            return ses;
        }
    
        return null;
    }

    
    /**
     * Removes this thread's last-used entry from the cache without logging its session off.
     */
    protected void _clearSession()
    {
        String key = mySession.get();
        
        if (key != null)
        {
            synchronized (m_sessionList)
            {
                m_sessionList.remove(key);
            }
            
        }
    }
    
    /**
     * Cache map from formKey keys to sessions; every access locks on it.
     */
    private HashMap<String, PEWSSession> m_sessionList = new HashMap<String, PEWSSession>();
    /**
     * Scratch list of keys to drop during a sweep, used only while holding the m_sessionList lock.
     */
    private ArrayList<String> removedKeys = new ArrayList<String>(10);

    // ms timeout... 20 minutes
    private long m_timeOut = 1200000; // default 20 minutes, for caching VWSession.
    /**
     * Set by disableCaching; while true, formKey returns null, so nothing is looked up or stored.
     */
    private boolean noCaching = false;

    private long cacheTimeout = getCacheTimeout(); // ms, default 30 minutes
    /**
     * Start of the current full-sweep period, reset by checkCache after each full cleanup.
     */
    private long startCaching = System.currentTimeMillis();
    protected static VWSessionManager gInstance = null;

    private static ThreadLocal<String> mySession = null;
    
    static {
        // Built here, after logger and obj are set, because its constructor starts the monitor
        // thread that uses them.
        gInstance = new VWSessionManager();
        mySession = new ThreadLocal<String>();
    }
    
    /**
     * Private, so gInstance is the only instance and only one monitor thread is started.
     */
    private VWSessionManager()
    {
        m_monitorThread.setName("VWSessionManager.cacheMonitor");
        m_monitorThread.start();
    }


    protected void disableCaching() 
    {
        noCaching = true;
        if (logger.isFinest())
            logger.finest(m_className, "disableCaching", "invoked");
        cleanupCache(true);
    }


    /**
     * The system property, when set, overrides the given timeout before it is applied.
     */
    public static void setTimeOut(long timeout)
    {
        timeout = JVMSystemConstants.GetLongPrivilegedSystemPropertyWithDefault("filenet.ws.listener.utils.VWSessionTimeout", timeout);
        gInstance._setTimeOut(timeout);
    }
    
    /**
     * The property is in minutes; the default 30 gives 30 * 60 * 1000 = 1,800,000 ms.
     */
    private static long getCacheTimeout()
    {
        return JVMSystemConstants.GetLongPrivilegedSystemPropertyWithDefault("filenet.ws.listener.utils.VWSessionCacheTimeout", 30) 
                     * 60 * 1000; // 30 minutes
    }
    
    /*
     * Access routines - it will create a ticket if session not exist
     */
    public static VWSession getVWSession(String name, String pw, String cpName) throws VWException
    {
        return getVWSession(name, pw, cpName, null);
    }
    
    /**
     * Like getVWSession, but a cached session must also answer fetchQueueNames before it is
     * reused.
     */
    public static VWSession getVWSessionAndVerify(String name, String pw, String cpName, String ceURI) throws VWException {
    	return gInstance._getVWSession(name, pw, cpName, ceURI, true, false, true);
    }

    public static VWSession getVWSession(String name, String pw, String cpName, String ceURI)
        throws VWException
    {
        return gInstance._getVWSession(name, pw, cpName, ceURI, true, false, false);
    }

    /*
     * Access routines - it will NOT create a ticket if session not exist
     */
    public static VWSession getVWSessionFromCache(String name, String pw, String cpName, String ceURI)
        throws VWException
    {
        // Never logs on; returns null when no valid cached session exists.
        return gInstance._getVWSession(name, pw, cpName, ceURI, false, false, false);
    }
    
    /*
     * Caller knows the VWSession is used inside PEWSI and RPC timeout should be smaller  
     */
    public static VWSession getVWSessionInPEWS(String name, String pw, String cpName, String ceURI)
        throws VWException
    {
        return gInstance._getVWSession(name, pw, cpName, ceURI, true, true, false);
    }

    /**
     * Clean up the resources used by pooled VWSessions
     */
    public static void releaseResources()
    {
        // Logs off all cached sessions and stops the monitor thread, so idle sessions cached
        // afterwards are no longer swept.
        gInstance.cleanupCache(true);
    }
    
    public static void ClearThreadSession()
    {
        gInstance._clearSession();
    }
}
