/*
 * Creates and caches one process-wide IDM factory, picking the factory class and its properties
 * class by name from applet parameters or name=value arguments. The web application names
 * WEB_WORKFLO, OPEN_CLIENT and WORKPLACE override those names with fixed ones. Both configuring
 * paths load the classes reflectively, fill a properties object and store the factory in a static
 * field that instance() returns. instance() throws until one of them has succeeded. A static
 * reference count is raised by the configuring calls and lowered by release(); at zero the factory
 * is released, and it stays cached with its session token kept when its singleInstance property is
 * true.
 */
package filenet.vw.idm.toolkit;

import filenet.vw.api.VWException;
import filenet.vw.base.XMLHelper;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.logging.VWTimerLog;
import filenet.vw.toolkit.utils.IVWParameterConstants;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.applet.Applet;
import java.lang.reflect.Field;

/******************************************************************************
 * Entry points for obtaining the IDM factory:
 *   instance(String webApp, Applet applet)  => properties from applet parameters
 *   instance(VWCommandLineArgs args)        => properties from <name>=<value> arguments
 *   instance()                              => the factory created earlier
 *
 * Either source may name an "inputfile" whose name/value pairs are read instead.
 *******************************************************************************/
public class VWIDMBaseFactory implements IVWParameterConstants
{
    /**
     * Set by the configuring instance overloads and cleared by release() only for factories that
     * are not single-instance.
     */
    private static IVWIDMFactory gInstance = null;
    /**
     * Web application of the latest configuring call; release() drops the factory only while this
     * is non-null.
     */
    private static String gWebApp = null;
    private static Logger logger = Logger.getLogger("filenet.vw.idm");    
    private final static String m_className = "VWIDMBaseFactory";

    /**
     * Raised by each instance call that returns a factory and lowered by release();
     * the factory is released only when it returns to zero.
     */
    private static int m_refCount = 0;
    
    static
    {
        // touch the XML parser early so linking problems show up before anything else happens.
        try
        {
            // Only Exceptions are discarded here, so Errors such as linkage failures still escape
            // the class initializer.
            XMLHelper.parseDocumentViaDOM(null,null,null,false);
        }
        catch(Exception e)
        {
        }
    }
    /**
     * Set to true only after a factory is built from an inputfile, and never set back to false.
     */
    private static boolean gDebugging = false;
    /**
     * Saved by release() when a single-instance factory reaches zero references; the applet path
     * reapplies it to the reused factory, and nothing clears it.
     */
    private static IVWIDMAuthToken prevToken=null;
    public static boolean isDebugging()
    {
        return gDebugging;
    }
    private static void setDebugMode(boolean val)
    {
        gDebugging = val;
    }
    public static String  getWebApp()
    {
        return gWebApp;
    }
    /*
     * several entry points with various parameter combinations
     */
    public static IVWIDMFactory instance()
        throws VWException
    {
        // Returns the cached factory without changing the reference count.
        if (gInstance == null)
            throw new VWException("idm.toolkit.VWIDMBaseFactory.instance","Incomplete initialization!");
        return gInstance;
    }
    
    /**
     * With no applet, the only class names are the fixed ones, so only WEB_WORKFLO, OPEN_CLIENT or
     * WORKPLACE, in any case, pass the parameter check.
     */
    public static IVWIDMFactory instance(String webApp)
        throws VWException
    {
        return instance(webApp, (Applet)null);
    }
    
    /**
     * Builds a report by instantiating the named class and reading each public field from that
     * object, skipping buildDateMask. The pre-decrement walks indices from length-1 down to 0, so
     * fields print in reverse getFields() order. Any failure, such as a missing class, yields
     * null.
     */
    private static String getVersion(String className) {
    	if (className != null) {
	        try {
	        	Class cls = Class.forName(className);
	        	Object obj = cls.newInstance();
	        	Field[] fields = cls.getFields();
	        	StringBuffer buf = new StringBuffer(512);
	        	buf.append(className).append("\n");
	        	int nFields = (fields == null) ? 0 : fields.length;
	        	while(--nFields >= 0) {
	        		String fieldName = fields[nFields].getName();
	        		if (fieldName.equals("buildDateMask")) {
	        			continue;
	        		}
	        		buf.append(fields[nFields].getName()).append("=").append(fields[nFields].get(obj)).append("\n");
	        		
	        	}
	        	return buf.toString();
	        } catch(Throwable e) {
	        	
	        }
    	}
    	return null;
    }
    
    /**
     * Reads the class names from the applet unless the web application fixes them, then builds the
     * properties and either creates the factory or reconfigures the cached one. webApp must be
     * non-null, since equalsIgnoreCase is called on it.
     */
    public static IVWIDMFactory instance(String webApp, Applet applet)
        throws VWException
    {
        new VWTimerLog("VWIDMBaseFactory.instance(APPLET) " +  webApp);
        String m_method = "instance (Applet) " + webApp;
        try
        {
            // Counted before any check, so each error path below undoes it with its own decrement.
            m_refCount++;
            
            logger.entering(m_className, m_method + ", refCount=" + Integer.toString(m_refCount));

	        // Printed on every call; prints null when the build stamp class cannot be read.
	        String version = getVersion("filenet.vw.toolkit.utils.VWBuildStamp");
	        System.out.println(version);

            String factoryClassName = null;
            String factoryPropertiesClassName = null;
            String sCanSaveToDMS = null;
            String singleInstance = null;

            gWebApp = webApp; // singleton webapplication factory only! 
            if (applet != null)
            {
                try{
                    String inputFile = applet.getParameter( "inputfile" );
                    if( inputFile != null ){
                        VWCommandLineArgs c  = new VWCommandLineArgs(inputFile, false);
                        // The file's pairs go through the command-line entry point, which counts
                        // this reference itself; debug mode is set only if that call returns normally.
                        IVWIDMFactory res = instance(c);
                        // instance(c) has already counted this reference. Example: the count goes
                        // from 0 to 1 above, to 2 inside instance(c), and back to 1 here.
                        m_refCount--;
                        setDebugMode(true);
                        return res;
                    }
                    factoryClassName = applet.getParameter("factoryClassName");
                    factoryPropertiesClassName = applet.getParameter("factoryPropertiesClassName");
                    sCanSaveToDMS = applet.getParameter ("canSaveToDMS");
                    singleInstance = applet.getParameter ("singleInstance");	
                }catch(Exception ex){
                    // A lookup failure is printed and ignored; any class name not yet read stays
                    // null, and without the fixed names below the insufficient-parameters error
                    // follows.
                    ex.printStackTrace();
                }
                
            }
           
            // If this is Panagon
            if (webApp.equalsIgnoreCase("WEB_WORKFLO") || webApp.equalsIgnoreCase("OPEN_CLIENT"))
            {
                // These fixed names replace whatever the applet supplied; WEB_WORKFLO also forces
                // single-instance mode, while OPEN_CLIENT does not.
                factoryClassName = "filenet.vw.idm.panagon.VWPanagonFactory";
                factoryPropertiesClassName = "filenet.vw.idm.panagon.VWPanagonFactoryProperties";
                sCanSaveToDMS = "true"; 
                if (webApp.equalsIgnoreCase("WEB_WORKFLO")) {
                	singleInstance = "true";
                }
            }
            // Workplace
            else if (webApp.equalsIgnoreCase("WORKPLACE"))
            {
                factoryClassName = "filenet.vw.idm.trident.VWTridentFactory";
                factoryPropertiesClassName = "filenet.vw.idm.trident.VWTridentFactoryProperties";
                sCanSaveToDMS = "true";
            }
            
            // Any other web application needs both class names from its parameters; otherwise the
            // call fails after undoing its count.
            if (factoryClassName == null  || factoryPropertiesClassName == null)
            {
                m_refCount--;
                throw new VWException("idm.toolkit.VWIDMBaseFactory.instance.2","Insufficient parameters.");
            }
    		try
    		{
    			// Read before anything is built, so a failure while preparing the properties
    			// leaves an existing factory untouched.
    			boolean newInstance = (gInstance == null);
                IVWIDMFactoryProperties props = (IVWIDMFactoryProperties)Class.forName(factoryPropertiesClassName).newInstance();
                
                // Factory properties-specific properties
                props.setProperty("webApp", webApp);
                // Any non-null parameter value turns these flags on, even "false"; only an absent
                // parameter yields false.
                props.setProperty("canSaveToDMS", new Boolean(sCanSaveToDMS == null ? false : true));
                props.setProperty("singleInstance", new Boolean(singleInstance == null ? false : true));
                // get DMS environment-specific properties
                props.getPropertiesFromApplet(applet);

                // An existing factory is reused and only given new properties, so its class stays
                // the one the first successful call chose, even if factoryClassName now names
                // another.
                if (newInstance)
    			    gInstance = (IVWIDMFactory)Class.forName(factoryClassName).newInstance();
                
    			gInstance.setProperties(props);
                
                // Reapply the session token saved at the last release to the existing instance.
                if (prevToken != null && newInstance == false) {
                	gInstance.setVWSessionToken(prevToken.getUserName(), prevToken.getPassword(), prevToken.getGroup(), prevToken.getToken(), prevToken.getRouterURL());
                }
    		}
    		catch (Exception e)
    		{
    			m_refCount--;
    			// The failure reaches the caller only as the message filling the {0} placeholder.
    			throw new VWException("idm.toolkit.VWIDMBaseFactory.instance.InstantiateException","{0}", e.getMessage());
    		}
            return gInstance;
        }
        finally
        {
            // Logs the count as it stands after any decrement on an error path.
            logger.exiting(m_className, m_method + ", refCount=" + Integer.toString(m_refCount));
        }
    }
    
    /**
     * Builds a new factory from name=value arguments and replaces any cached one; unlike the
     * applet path, it never reuses the existing instance or reapplies a saved token.
     */
    public static IVWIDMFactory instance(VWCommandLineArgs args)
        throws VWException
    {
        if (args == null)
            throw new VWException("idm.toolkit.VWIDMBaseFactory.instance","Incomplete initialization!");
            
        try{
            String inputFile = args.getParameter( "inputfile" );
            // An inputfile is followed recursively, and the inner call counts the reference, so
            // this level adds none.
            if( inputFile != null ){
                VWCommandLineArgs c  = new VWCommandLineArgs(inputFile, false);
                IVWIDMFactory res = instance( c );
                setDebugMode(true);
                return res;
            }
        }catch(Exception ex){
            // A failure while reading the file is printed, and the call goes on with the original
            // arguments.
            ex.printStackTrace();
        }
        
        gWebApp = args.getParameter("webApp");
        if (gWebApp == null)
            throw new VWException("idm.toolkit.VWIDMBaseFactory.instance","No web application was specified.");

        // Counted only once the web application name is known, so the throws above leave the count
        // unchanged.
        m_refCount++;
        
        String m_method = "instance (CommandLineArs) " + gWebApp;
        logger.entering(m_className, m_method + ", refCount=" + Integer.toString(m_refCount));

        String factoryClassName = args.getParameter("factoryClassName");
        String factoryPropertiesClassName = args.getParameter("factoryPropertiesClassName");
        String sCanSaveToDMS = args.getParameter ("canSaveToDMS");
        String singleInstance = args.getParameter ("singleInstance");

        // If this is Panagon
        if (gWebApp.equalsIgnoreCase("WEB_WORKFLO") || gWebApp.equalsIgnoreCase("OPEN_CLIENT"))
        {
            factoryClassName = "filenet.vw.idm.panagon.VWPanagonFactory";
            factoryPropertiesClassName = "filenet.vw.idm.panagon.VWPanagonFactoryProperties";
            sCanSaveToDMS = "true"; 
            if (gWebApp.equalsIgnoreCase("WEB_WORKFLO")) {
            	singleInstance = "true";
            }
        }
        // Workplace
        else if (gWebApp.equalsIgnoreCase("WORKPLACE"))
        {
            factoryClassName = "filenet.vw.idm.trident.VWTridentFactory";
            factoryPropertiesClassName = "filenet.vw.idm.trident.VWTridentFactoryProperties";
            sCanSaveToDMS = "true";
        }
        
        if (factoryClassName == null  || factoryPropertiesClassName == null)
        {
            m_refCount--;
            throw new VWException("idm.toolkit.VWIDMBaseFactory.instance.2","Insufficient parameters.");
        }
            
        try
        {
            IVWIDMFactoryProperties props = (IVWIDMFactoryProperties)Class.forName(factoryPropertiesClassName).newInstance();
            
            // Factory properties-specific properties
            props.setProperty("webApp", gWebApp);
            props.setProperty("canSaveToDMS", new Boolean(sCanSaveToDMS == null ? false : true));
            props.setProperty("singleInstance", new Boolean(singleInstance == null ? false : true));
            // get DMS environment-specific properties
            props.getPropertiesFromCommandLine(args);
            // A new factory replaces any cached one without releasing it first.
            gInstance = (IVWIDMFactory)Class.forName(factoryClassName).newInstance();
            gInstance.setProperties(props);
        }
        catch (Exception e)
        {
            m_refCount--;
            throw new VWException("idm.toolkit.VWIDMBaseFactory.instance.InstantiateException","{0}", e.getMessage());
        }
        
        return gInstance;
    }

    // Releases the factory once the reference count drops to zero; single-instance
    // factories keep their session token and stay cached.
    public static void release() {
        // Example: with two references the first call leaves 1 and does nothing more; only the
        // call that brings the count to exactly 0 releases the factory.
        m_refCount--;
        logger.entering(m_className, "release refCount=" + Integer.toString(m_refCount));
        
        Boolean bResetRef = null;
        if (m_refCount == 0)
        {   
            if (gInstance != null) {
                // Read back as the Boolean that the instance overloads stored under
                // singleInstance.
                bResetRef = (Boolean)gInstance.getProperties().getProperty("singleInstance");
                // The token is taken before the factory's own release so the next applet-based
                // call can restore it.
                if (bResetRef)
                    prevToken =gInstance.getVWSessionToken();
                gInstance.release();
            }
            // The factory is dropped only when it is not single-instance; otherwise instance()
            // keeps returning the released object.
            if (gWebApp != null && bResetRef != null && bResetRef == false) {
                gInstance = null;
                gWebApp = null;
            }
        }       
        logger.exiting(m_className, "release refCount=" + Integer.toString(m_refCount));
    }
}
