/*
 * Reads connection settings from site preferences and builds a VWSOAPSessionInfo from the user
 * credentials kept in the request's data store. Both preference readers look for a
 * WcmWorkplaceConfig cached in the data store under one key, and build and store it from the
 * bootstrap preferences when it is missing. getSessionInfoFromWorkplace takes the content engine
 * URI and, outside container JAAS mode, the user and password from the stored credentials, then
 * adds the connection points from getConfiguredConnectionPoints.
 */
package filenet.vw.soap.server;

import com.filenet.wcm.api.Session;
import com.filenet.wcm.apps.server.util.prefs.WcmSitePrefs;
import com.filenet.wcm.apps.server.util.prefs.WcmWorkplaceConfig;
import com.filenet.wcm.toolkit.server.util.WcmDataStore;
import com.filenet.wcm.toolkit.server.util.WcmServerCredentials;
import com.filenet.wcm.toolkit.server.util.prefs.WcmBootstrapPrefs;
import com.filenet.wcm.toolkit.server.util.prefs.WcmConfiguration;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.Configuration;

import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * This class is used to retrieve configured connection points from Site Preference.
 */
public class VWPreferencesHelper
{
	private static final Logger logger = Logger.getLogger("filenet.vw.soap.server");
	private static final String m_className = "VWPreferencesHelper";
	
    /**
     * This is the key used for finding the WcmWorkplaceConfig object in the data store.
     */
    private static final String CONFIGURATION_KEY = "_myConfigurationKey";
    
	/**
	 * Returns a one-element array holding the site's connection point; a null or empty value
	 * throws VWNoConnectionPointInSitePref, and any other failure is wrapped in a plain
	 * VWException.
	 */
	public static String[] getConfiguredConnectionPoints(ServletContext application, HttpServletRequest request) throws VWException {
		final String method = "getConfiguredConnectionPoints";
        
		String[] result = new String[1];
		
		try {
		    
        logger.entering(m_className, method);
        //Get the dataStore object
        WcmDataStore dataStore = WcmDataStore.get(application, request);
        
        //Check if saved object already exists
        WcmWorkplaceConfig config = (WcmWorkplaceConfig) dataStore.getValue(CONFIGURATION_KEY);
        // Only the first call for a data store builds the config; later calls reuse the stored
        // object.
        if(config == null)
        {
            //Read the bootstrap preferences file
            WcmBootstrapPrefs bootstrap = WcmConfiguration.getBootstrapPrefs();

            //Create a new config manager
            config = new WcmWorkplaceConfig(dataStore, bootstrap.getPrefsObjectStoreName(), bootstrap.getApplicationName(),
                    Locale.getDefault());

            //Save the object in the data store
            dataStore.setValue(CONFIGURATION_KEY, config);
        }
        
	    // Get SitePreference
		WcmSitePrefs sitePrefs = config.getSitePrefs();
		String routerURL = sitePrefs.getConnectionPoint();
      
      	if (routerURL != null && routerURL.length() > 0)
        result[0] = routerURL;
      	else {
      	  throw new VWNoConnectionPointInSitePref();
      	}
      	
      	if (logger.isFinest())
      	  logger.finest(m_className, method, "adding routerURL = "+result[0]);
      	
		} catch (VWNoConnectionPointInSitePref vwe) {
		  // Without this catch the general catch below would wrap it, since it is itself a
		  // VWException, and callers could no longer tell the missing-connection-point case by its
		  // type.
		  throw vwe;
		} catch (Exception ex) {
		  throw new VWException(ex);
		} finally {
		  logger.exiting(m_className, method);
		}
		return result;
	}

  public static String getConfiguredSimEngUrl(ServletContext application, HttpServletRequest request) throws Exception {
    String method = "getConfiguredSimEngUrl";
    String result = null;

    try {
      logger.entering(m_className, method);
      //Get the dataStore object
      WcmDataStore dataStore = WcmDataStore.get(application, request);

      //Check if saved object already exists
      WcmWorkplaceConfig config = (WcmWorkplaceConfig) dataStore.getValue(CONFIGURATION_KEY);
      if (config == null) {
        //Read the bootstrap preferences file
        WcmBootstrapPrefs bootstrap = WcmConfiguration.getBootstrapPrefs();

        //Create a new config manager
        config = new WcmWorkplaceConfig(dataStore, bootstrap.getPrefsObjectStoreName(), bootstrap.getApplicationName(),
            Locale.getDefault());

        //Save the object in the data store
        dataStore.setValue(CONFIGURATION_KEY, config);
      }

      // Get SitePreference
      WcmSitePrefs sitePrefs = config.getSitePrefs();
      result = "rmi://" + sitePrefs.getSimulatorEngineHost();
      if ( (result != null) && logger.isFinest())
        logger.finest(m_className, method, "adding SimEngUrl = " + result);
    }
    catch (Exception ex) {
      throw ex;
    }
    finally {
      logger.exiting(m_className, method);
    }
    return result;
  }
  public static VWSOAPSessionInfo getSessionInfoFromWorkplace(ServletContext application, HttpServletRequest request) throws Exception { 
 
    final String m_method = "getSessionInfoFromWorkplace";
    WcmDataStore ds = WcmDataStore.get(application,request);
    // Missing credentials and a missing session each throw a VWException with its own key, and
    // both are traced before being thrown.
    WcmServerCredentials cred = (WcmServerCredentials)ds.getValue("global.userCredentials");
    if (cred == null) {
      VWException ve = new VWException("VWSOAPSessionInfo.verifyCredentials1","Credentials are not available.");
      logger.throwing(m_className,m_method,ve);
      throw ve;
    }
    Session session = cred.getSession();
    if (session == null) {
      VWException ve = new VWException("VWSOAPSessionInfo.verifyCredentials2","Session not available.");
      logger.throwing(m_className,m_method,ve);
      throw ve;
    }
    // The URI is normalized before it goes into the session info.
    String ceURI = Configuration.NormalizeCEURI(session.getRemoteServerUrl());
    String user = null;
    String password = null;
    boolean isContainerJAASMode = false;
    try {
      // If the mode check fails, the code acts as if JAAS mode were off and reads the user and
      // password.
      isContainerJAASMode = cred.isContainerJAASMode();
   } catch (Exception e) {}
    // In container JAAS mode the user and password stay null and only the URI and connection
    // points are passed on.
    if (!isContainerJAASMode) {
      user = cred.getRawUserId();
      password = cred.getPassword();
      if (logger.isFinest())
        logger.finest(m_className, m_method, "CEURI="+ceURI+",  User="+user);
    }
    else {
      if (logger.isFinest())
        logger.finest(m_className, m_method, "Using ContainerJAASMode");
    }

    if (logger.isFinest())
      logger.finest(m_className, m_method, "retrieving connection point from Site Preference");
    // May throw VWNoConnectionPointInSitePref when the site has no connection point configured.
    String[] cps = getConfiguredConnectionPoints(application, request);

    return new VWSOAPSessionInfo(user, password, ceURI, cps);
  } 
}
