/*
 * Gathers one caller's server session, login details, connection point and simulation engine URL
 * for the servlet request being handled. verifyCredentials fills every field, so it must run
 * before the getters return anything but null or false. It reads the connection point from site
 * preferences, takes the stored credentials and their session, and derives user and password from
 * the session token or, in container sign-on mode, from the listener properties.
 */
package filenet.sim.appserver;

import com.filenet.wcm.api.Session;

import filenet.vw.base.logging.Logger;
import filenet.ws.listener.utils.WSListenerProperties;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * This class is to keep user name, session token, connection point,
 * SimEngUrl, etc
 */
public class VWSIMSOAPSessionInfo
{
    private static final Logger logger = Logger.getLogger("filenet.sim.appserver");
    private static final String m_className = "VWSIMSOAPSessionInfo";

    /**
     * Each of these stays at its default until verifyCredentials assigns it; a later call
     * overwrites every field except simEngUrl, which is kept once set.
     */
    private Session session = null;
    private String user = null;
    private String password = null;
    private String token = null;
    private String simEngUrl = null;
    private boolean isSSO = false;
    private String connectionPoint = null; // which connection point are we logged in

    public String getConnectionPoint()
    {
        return connectionPoint;
    }

    public boolean getIsSSO()
    {
        return isSSO;
    }

    public String getUser()
    {
        return user;
    }

    public String getPassword()
    {
        return password;
    }

    public String getToken()
    {
        return token;
    }

    public Session getSession()
    {
        return session;
    }

    public String getSimEngUrl()
    {
        return simEngUrl;
    }

    /**
     * Loads the user's credentials and session, and reads the connection point
     * and the SIM Engine URL from the Site Preferences.
     */
    public void verifyCredentials(javax.servlet.ServletContext application, HttpServletRequest request, WSListenerProperties wsListenerProperties) throws Exception
    {
        String m_method = "verifyCredentials";

        if (logger.isFinest())
            logger.finest(m_className, m_method, "retrieving connectionPoint from Site Preference"); // NLS-EXEMPT

        try
        {
            // Any failure in this block is only logged, so connectionPoint keeps its earlier value
            // and the method goes on to the credentials.
            String cps[] = filenet.vw.soap.server.VWPreferencesHelper.getConfiguredConnectionPoints(application, request);
            if (cps != null)
            {
                // An empty array makes this index throw, which the catch below logs like any other
                // lookup failure.
                connectionPoint = cps[0]; // just use the first one
                // update the cp in the properties
                if (wsListenerProperties != null)
                    wsListenerProperties.setStanza(connectionPoint);                
            }

            logger.info(m_className, m_method, "Current user =" + user + ", cp=" + connectionPoint);  // NLS-EXEMPT
        }
        catch (Exception e)
        {
            logger.throwing(m_className, m_method, e);
        }

        // Missing credentials or a missing session are the only conditions that make this method
        // throw.
        com.filenet.wcm.toolkit.server.util.WcmDataStore ds
                = com.filenet.wcm.toolkit.server.util.WcmDataStore.get(application, request);

        com.filenet.wcm.toolkit.server.util.WcmServerCredentials cred
                = (com.filenet.wcm.toolkit.server.util.WcmServerCredentials)
                ds.getValue("global.userCredentials");

        if (cred == null)
        {
            Exception e = new Exception(m_className+".verifyCredentials1: Credentials are not available." );
            throw e;
        }

        try
        {
            // A failure here is ignored, leaving isSSO at its previous value, which is false on
            // the first call.
            isSSO = cred.isContainerJAASMode();
        }
        catch(Exception e)
        {}

        session = cred.getSession();

        if (session == null)
        {
            Exception e = new Exception(m_className+".verifyCredentials2: Session not available."); // NLS-EXEMPT
            throw e;
        }

        token = session.getToken();

        // Outside sign-on mode, the user and password are read back from the map decoded from the
        // token, under the keys userid and password.
        HashMap map = session.fromToken(token);

        // In sign-on mode the token map is not used; with no listener properties, user and
        // password become empty strings rather than null.
        if (isSSO)
        {
            // for SSO take the user from the connection info
            if (wsListenerProperties != null)
            {
                user = wsListenerProperties.getUserName();
                password = wsListenerProperties.getPassword();
            }
            else
            {
                user = "";
                password = "";
            }
        }
        else
        {
            user = (String) map.get("userid");
            password = (String) map.get("password");
        }
        
        // On the first call simEngUrl is still null, so the second message is logged.
        if (simEngUrl != null)
            logger.info(m_className, m_method, "Current user =" + user + ", simEngUrl=" + simEngUrl);  // NLS-EXEMPT
        else
            logger.info(m_className, m_method, "current user =" + user);

        // The URL is looked up only while it is null; if the lookup fails it stays null and is
        // tried again on the next call.
        if (simEngUrl == null)
        {
            try
            {
                if (logger.isFinest())
                {
                    logger.finest(m_className, m_method, "retrieving simEngUrl from Site Preference"); // NLS-EXEMPT
                }

                simEngUrl = filenet.vw.soap.server.VWPreferencesHelper.getConfiguredSimEngUrl(application, request);

                logger.info(m_className, m_method, "Current user =" + user + ", simEngUrl=" + simEngUrl);  // NLS-EXEMPT
            }
            catch (Exception e)
            {
                logger.throwing(m_className, m_method, e);
            }
        }
    }
}
