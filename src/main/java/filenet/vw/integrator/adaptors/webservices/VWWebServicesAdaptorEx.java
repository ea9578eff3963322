/*
 * Runs one worker thread of a web services adaptor: it takes queued step elements and, for each
 * one, either invokes a web service or sends a reply. The static properties object is shared by
 * all threads and is loaded once per connection point. Loading it also sets up the socket factory
 * and one reliable-messaging callback for the Sandesha provider, sender and sender worker. The
 * constructor triggers that setup on first use, and thread index 1 also builds the RM client
 * listener. run() then starts that listener, works through elements until done, and finally stops
 * the listener, clears the WSDL cache and closes the session.
 */
package filenet.vw.integrator.adaptors.webservices;

import filenet.vw.api.VWException;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWSession;
import filenet.vw.base.PathUtils;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.base.logging.Logger;
import filenet.vw.integrator.base.VWAdaptorControlEx;
import filenet.vw.integrator.base.VWAdaptorEx;
import filenet.vw.integrator.base.VWResources;
import filenet.vw.server.VWCapsule;
import filenet.ws.api.wsrr.WSWSRRRegistry;
import filenet.ws.listener.axis.rm.WSRMCallback;
import filenet.ws.listener.axis.rm.WSRMUtils;
import filenet.ws.listener.axis.rm.WSUUIDGenFactory;
import filenet.ws.listener.utils.WSListenerProperties;
import filenet.ws.utils.att.IWSAttSession;
import filenet.ws.utils.jsse.WSJSSE;

import java.net.BindException;

import org.apache.sandesha.SandeshaContext;
import org.apache.sandesha.client.ClientListener;
import org.apache.sandesha.server.Sender;
import org.apache.sandesha.server.SenderWorker;
import org.apache.sandesha.util.PropertyLoader;
import org.apache.sandesha.ws.rm.providers.RMProvider;

public class VWWebServicesAdaptorEx extends VWAdaptorEx
 {
   public static String _get_FILE_DATE()
    { return "$Date:   25 Jan 2010 10:24:46  $"; }

   public static String _get_FILE_AUTHOR()
    { return "$Author:   devuser  $"; }

   public static String _get_FILE_REVISION()
    { return "$Revision:   1.0  $"; }

  ////////////////////////////////////////////////////////////////////////////
   protected static Logger logger = Logger.getLogger("filenet.vw.ComponentIntegrator.Dispatcher");
   /**
    * Serves as the class label in log calls and also as the monitor that getWSSessionHandlerClass
    * locks while it resolves the handler class.
    */
   protected static final String g_className = "VWWebServicesAdaptor:";
  ////////////////////////////////////////////////////////////////////////////
   protected ClientListener rmClientListener = null;
  ////////////////////////////////////////////////////////////////////////////
  public static WSListenerProperties gWSListenerProperties = null;
   
   /**
    * The order matters: the properties must exist before the socket factory and WSRMUtils are
    * handed them. Any exception is logged and swallowed, so a failure can leave the properties
    * null, or set with the later steps not done.
    */
   public static void STATIC_INITIALIZER(String connectionPoint)
    {
      try
       {
         gWSListenerProperties = WSListenerProperties.instance( new PathUtils(), connectionPoint );
         // AxisCall reads the properties through VWWebServicesAdaptor
         VWWebServicesAdaptor.gWSListenerProperties = gWSListenerProperties;

         WSJSSE.installAxisJSSESocketFactory( gWSListenerProperties );

       // A single callback instance is registered with all three Sandesha classes, so provider,
       // sender and sender worker report to the same object.
       WSRMCallback cb = WSRMCallback.getCallbackInstance();
         RMProvider.setCallback( cb );
         Sender.setCallback    ( cb );
         SenderWorker.setCallback ( cb );
         // The returned generator is discarded; the call is made only for whatever setup
         // getUUIDGen performs.
         WSUUIDGenFactory.getUUIDGen();

         WSRMUtils.setWSListenerProperties( gWSListenerProperties );
         WSWSRRRegistry.addIBMSecurityProviders();
       }
      catch ( Exception ex )
       { 
         logger.throwing(g_className, "static initializer", ex); 
       }
    }
///////////////////////////////////////////////////////////////////////
   private VWSession session = null; // needed by WSRequestOperation and WSAttachment for logging
/**
 * Construct a web services event processor.
 *
 * @param queue    queue to service; its service session is kept for logging
 * @param component_descriptor A well-formed component descriptor to parse.
 * @param index    index of this adaptor thread
 * @param parent   controlling adaptor
 */
   public
   VWWebServicesAdaptorEx(VWQueue queue, String component_descriptor, int index, VWAdaptorControlEx parent) throws Exception
    {
      super(queue, component_descriptor, index, parent);
      if ( queue != null )
      {
        // When queue is null the session stays null, and it is passed as null into each operation
        // built in run().
        session = queue.getServiceSession(); // needed by WSRequestOperation and WSAttachment for logging
      }

      // Lazy setup: the first adaptor constructed performs it, and later ones skip it once the
      // properties exist.
      if ( gWSListenerProperties == null )
         STATIC_INITIALIZER( queue.getServiceSession().getConnectionPointName() );

      // m_id comes from the superclass, so each thread gets a distinct name such as the prefix
      // followed by its id.
      m_className = "VWWebServicesAdaptorEx:" + m_id;
      setName(m_className);

      // Reapplies the Sandesha settings held in the properties each time an adaptor is
      // constructed.
      if ( gWSListenerProperties != null )
       { gWSListenerProperties.WSRMSandeshaSettings(); }

   if ( index == 1 ) // use the first thread to check client listener, which only needed for RM
      rmClientListener = new ClientListener( PropertyLoader. getClientSideListenerPort() );
    }
    
   /**
    * Parsed with Boolean, so only a case-insensitive "true" yields true; a missing property, any
    * other text, or missing properties all give false.
    */
   public static boolean GetWSRequestValidateMessages()
   {
      boolean res = false;
      try
      {
         if ( gWSListenerProperties != null )
         {
            String s =gWSListenerProperties.getProperty("filenet.ws.request.validate.messages");
            if ( s != null )
               res = new Boolean(s).booleanValue();
         }
      }
      catch (Throwable t) {}
      return res;
   }
///////////////////////////////////////////////////////////////////////
   public static long GetPollingRate()
   {
      long res = 1000;
      try
      {
         if ( gWSListenerProperties != null )
         {
            String s = gWSListenerProperties.getProperty("cm.ws.request.polling.interval");
            if ( s != null )
               res = Long.parseLong(s);
         }
      }
      catch (Throwable t) {}
      return res;
   }
///////////////////////////////////////////////////////////////////////
   public static long GetMaxPollingRate()
   {
   long res = 60000;
      try
      {
         if ( gWSListenerProperties != null )
         {
            String s = gWSListenerProperties.getProperty("cm.ws.request.max.polling.interval");
            if ( s != null )
               res = Long.parseLong(s);
         }
      }
      catch (Throwable t) {}
      return res;
   }
///////////////////////////////////////////////////////////////////////
   public static long GetConcurentThreads()
   {
   long res = 1;
      try
      {
         if ( gWSListenerProperties != null )
         {
            String s = gWSListenerProperties.getProperty("filenet.ws.request.concurrent.threads");
            if ( s == null )
              s = System.getProperty("filenet.ws.num.threads", "1");
            logger.finest("VWWebServicesAdaptor","GetConcurrentThreads -- really", s);
            res = Long.parseLong(s);
         }
      }
      catch (Throwable t) {}
      return res;
   }
///////////////////////////////////////////////////////////////////////
   private static String[] WSRequestPollingPropertyNames =
   {
      "cm.ws.request.polling.interval", 
      "cm.ws.request.max.polling.interval", 
      "filenet.ws.request.concurrent.threads"
   };
   /**
    * Copies polling_rate, max_polling_rate and concurrent_threads from the descriptor XML into the
    * listener properties, using the same defaults the getters use when a node is absent. The write
    * is synchronized on the shared properties object. Nothing happens when the properties are
    * null, and any parse or write error is silently ignored.
    */
   public static void PersistComponentDescriptor(String component_descriptor)
   {
      try
      {
         if ( gWSListenerProperties != null )
         {
            VWXMLWrapper cdoc = new VWXMLWrapper(component_descriptor);

            String pr = VWXMLWrapper.getNodeValue(cdoc.getRootNode(), "polling_rate");
            if ( pr == null )
               pr = "1000";
         
            String maxpr = VWXMLWrapper.getNodeValue(cdoc.getRootNode(), "max_polling_rate");
            if ( maxpr == null )
               maxpr = "60000";
         
            String concurrentThreads = VWXMLWrapper.getNodeValue(cdoc.getRootNode(), "concurrent_threads");
            if ( concurrentThreads == null )
               concurrentThreads = "1";
         
            synchronized (gWSListenerProperties)
            {
               gWSListenerProperties.setProperties (WSRequestPollingPropertyNames, new String[]{pr, maxpr, concurrentThreads}, true);
            }
         }
      }
      catch (Throwable t) {}
   }
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
   private static int GetWsTimeout()
   {
   int res = 300000;
      try
      {
         if ( gWSListenerProperties != null )
         {
         String s =gWSListenerProperties.getProperty("synchronous.timeout");
            if ( s != null )
               res = Integer.parseInt(s) * 1000;
         }
      }
      catch (Exception e) {}
      return res;
   }

///////////////////////////////////////////////////////////////////////
   public static long GetWSRequestCacheTimeout()
   {
      long res = 4; // 4 hrs.
      try
      {
         if ( gWSListenerProperties != null )
         {
            String s =gWSListenerProperties.getProperty("filenet.ws.request.cache.timeout");
            if ( s != null )
               res = Long.parseLong(s);
         }
      }
      catch (Throwable t) {}
      return res * 60 * 60 * 1000;    //convert hours to millisecs
   }
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
   private static Class wsSessionHandlerClass = null;
   private static boolean wsSessionHandlerClassChecked = false;
///////////////////////////////////////////////////////////////////////
   private static Class getWSSessionHandlerClass()
   {
      if ( (wsSessionHandlerClass == null) && !wsSessionHandlerClassChecked )
      {
         synchronized (g_className)
         {
            wsSessionHandlerClassChecked = true; // make sure to only check it once (if not present)
            if ( wsSessionHandlerClass == null )
            {
              String handlerClassName = null;

              if ( gWSListenerProperties != null )
                 handlerClassName = gWSListenerProperties.getProperty("att.handler");

              if ( handlerClassName == null )
              {
                 //default if none defined
                 handlerClassName ="filenet.vw.idm.trident.WSSession";
              }

              try
               { wsSessionHandlerClass = Class.forName(handlerClassName); }
              catch (Throwable t)
               {
               }
            }  
         }
      }
      return wsSessionHandlerClass;
   }
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
   private IWSAttSession getWSSession(String username, String password)
   {
      String m_method = "getWSSession:"+username;

      try
      { 
         Class cls = getWSSessionHandlerClass();
         if ( cls == null )
            return null;

         IWSAttSession res = (IWSAttSession) cls.newInstance();
         res.setCredentials (username, password);

         return res;
      }
      catch (Throwable t)
       { 
       }

      return null;
   }
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
    private static String GetMyListenerURL()
    {
    String m_method = "getMyListenerURL";
    String res = null;
        try
        {
            if ( gWSListenerProperties != null )
                res = gWSListenerProperties.getProperty("listener.base.url");
        }
        catch (Exception e) {}

        if ( logger.isFinest() )
            logger.finest(g_className ,m_method ,res);
        return res;
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////////////////////////////////////////
    private static String GetTraceFile()
    {
    String m_method = "GetTraceFile";
    String res = null;
        try
        {
            if ( gWSListenerProperties != null )
                res = gWSListenerProperties.getProperty("filenet.ws.request.tracefile");
        }
        catch (Exception e) {}

        if ( logger.isFinest() )
            logger.finest(g_className ,m_method ,res);
        return res;
    }



    /**
     * Default 5000000; the inner catch keeps that default when the property is not a number.
     */
    private static long GetTraceFileSize()
    {
    long res = 5000000;
        try
        { 
        String s = null;
            if ( gWSListenerProperties != null )
                s = gWSListenerProperties.getProperty("filenet.ws.request.tracefilesize");
            if ( s != null )
            {
                try { res = Long.parseLong(s); }
                catch (Exception e2) {}
            }
        }
        catch (Exception e) {}

        return res;
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////////////////////////////////////////
    private static boolean GetTraceOption()
    {
    String m_method = "getTraceOption";
    boolean res = false;
        try
        {
            if ( gWSListenerProperties != null )
                res = new Boolean(gWSListenerProperties.getProperty("filenet.ws.request.tracing", "true")).booleanValue();
        }
        catch (Exception e) {}

        if ( logger.isFinest() )
            logger.finest(g_className ,m_method ,new Boolean(res).toString());
        return res;
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////////////////////////////////////////
/**
 *  Run until we end...
 */
   public void
   run()
    {
      String m_method = "run";
      logger.entering(m_className, "run");

      try
       {
         m_status = VWResources.VWS_ADAPTOR_RUN_STARTING.toString(m_id,getLocaleDateStringNow());

         // Resets the loop flag and the timing statistics that the loop accumulates under
         // statsSyncObj.
         done = false;
         startTime = System.currentTimeMillis();
         callTime = 0.;
         callCount = 0.;
         if ( component_descriptor_doc == null )
          { throw new VWException( "vw.integrator.base.NoComponentDescriptor",
                                   "Unable to obtain valid component descriptor for {0}.",
                                   m_id ); }

         String username = null;
         String password = null;
         
         // if login for this connection point, then use it
         VWAuthItem itm = m_parent.getPrivateCredentials();
         if (itm != null)
         {
            username = itm.getName();
            password = itm.getPassword();
         } 


         if (username == null || password == null)
         {
            username = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(), "jaas_username");
            password = VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(), "jaas_password");

            VWCapsule capsule = new VWCapsule();
            capsule.setString( password );
            password = capsule.getString();
         }

         VWXMLWrapper.getNodeValue(component_descriptor_doc.getRootNode(), "routerurl");
         
        // Only thread 1 starts the listener and initializes Sandesha. A BindException becomes an
        // error that names the client listener port, and any other failure becomes a Sandesha
        // initialization error; both carry the original cause.
        if ( m_index == 1 && rmClientListener != null)
         {
            try
            {
               rmClientListener.start();
            
                SandeshaContext.init(true);
            }
            catch ( java.net.BindException e )
            {
               VWException ex = new VWException("vw.integrator.base.FailedStartRMClientListener",
                                                    "Failed to establish connection to the Reliable Messaging client listener port {0}: {1}.", 
                                                    Integer.toString(PropertyLoader.getClientSideListenerPort()), e.getMessage());
               ex.setCause(e);
               throw(ex);
            }
            catch ( Exception e )
            { 
            VWException ex = new VWException("vw.integrator.base.FailedToInitalizedSandesha",
                                                 "Failed to initialized Sandesha for Reliable Messaging: {0}.", e.getMessage());
               ex.setCause(e);
               throw(ex); 
            }
         }
         // create login session once and hold it throughout the loop
         IWSAttSession wsSession = null;

         while ( !done )
         {

            // When there is no work, control goes back to the while test, so setting done is what
            // ends the loop.
            if ( gotWork() == false )
            continue;

            try
            {
               // The timeout and every getter passed to the operations are read again for each
               // element, so property changes apply without a restart.
               int wsTimeout = GetWsTimeout();

               try
               {
                  String opName = "";
                  String wobId = "";
                  String workflowName = "";

                  long tempCallTime = System.currentTimeMillis();

                  opName = se.getOperationName();
                  wobId = se.getWorkObjectNumber();
                  workflowName = se.getWorkflowName();

                  m_status = VWResources.VWS_WSADAPTOR_RUN_PROCESSINGSE.toString(new Object[]{m_id,opName,wobId,workflowName,getLocaleDateStringNow()});
                  // if property was changed, call this
                  if ( gWSListenerProperties != null )
                     gWSListenerProperties.WSRMSandeshaSettings();

                  // if not already has a session, login
                  if ( wsSession == null )
                  {
                     wsSession = getWSSession(username, password);
                  }

                  try
                  {
                     String opStatus = "UNKNOWN";
                     // Only the exact name "Invoke" takes the invoke path; any other name,
                     // including "Reply" or an unknown one, is handled as a reply. The invoke path
                     // also gets the listener URL and the raw credentials.
                     if (opName.equals(WSConst.QUEUE_OP_INVOKE))
                     {
                        WSInvokeOperation wsOp = new WSInvokeOperation(
                                                session,
                                                wsSession,
                                                wsTimeout,
                                                GetTraceOption(),
                                                GetTraceFile(),
                                                GetTraceFileSize(),
                                                GetWSRequestCacheTimeout(),
                                                GetMyListenerURL(),
                                                GetWSRequestValidateMessages(),
                                  m_index,
                                                username,
                                                password);
                        opStatus = wsOp.invoke(se);
                     }
                     else
                     {
                        WSReplyOperation wsOp = new WSReplyOperation(
                                                 session,
                                                 wsSession,
                                                 wsTimeout,
                                                GetTraceOption(),
                                                GetTraceFile(),
                                                GetTraceFileSize(),
                                                GetWSRequestCacheTimeout(),
                                                GetWSRequestValidateMessages(),
                                  m_index);
                                                
                        opStatus = wsOp.reply(se);
                     }
                     m_status = VWResources.VWS_WSADAPTOR_RUN_PROCESSED_SE_STATUS.toString(new Object[]{m_id,opName,wobId,workflowName,opStatus,getLocaleDateStringNow()});
                     logger.info(m_className,m_method, m_status);
                  }
                  catch (Exception e)
                  {
                     m_status = VWResources.VWS_WSADAPTOR_RUN_PROCESSINGSE_EX.toString(new Object[]{m_id, opName, wobId, workflowName, getLocaleDateStringNow(), VWException.DescribeThrowableAndItsCause(e)});
                     logger.severe(m_className,m_method,m_status);
                  }

                  // Elapsed time covers failed operations too, so callTime / callCount is the
                  // average over all handled elements.
                  synchronized(statsSyncObj)
                     { callTime += System.currentTimeMillis() - tempCallTime;
                        callCount = callCount + 1.;
                     }
               }
               catch (Exception e)
               {
                  logger.throwing( m_className , m_method , e );
               }
            }
            catch(Throwable t)
            { logger.throwing("filenet.vw.integrator.base.VWAdaptor",m_method, t); }
            finally
            {
               // Runs even after a Throwable, so a parent waiting on itself is always woken once
               // per element.
               synchronized (m_parent)
               {
                  m_parent.notifyAll();
               }
            }

            // Runs after every processed element, whatever the outcome.
            setAvailableAgain(); // mark adaptor as available again
         }
               
         // Shutdown order: stop the RM listener, clear the WSDL cache through its static method,
         // then close the attachment session.
         if (rmClientListener != null)
         {
         	if ( logger.isFinest() )
            	logger.finest(m_className,m_method,"Stopping RM Client Listener..");
         	rmClientListener.stop();         	
         }

         WSRequestOperation.ClearWSDLCache();
         if ( logger.isFinest() ) logger.finest(m_className, m_method, "time to get out..");

         // Close failures are ignored so that shutdown can still record the stopped status.
         if (wsSession != null) // shouldn't happen since we should have a stop event, but just in case
         {
            try
            { wsSession.close(); }
            catch(Exception wse)
            { }
         }

         if ( logger.isFinest() ) logger.finer(m_className, m_method, Thread.currentThread()+" - has shut down.");
         m_status = VWResources.VWS_ADAPTOR_RUN_STOPPED.toString(m_className,getLocaleDateStringNow());
       }
      catch (Exception e)
       {
         // The previous m_status is included in the new one, so the log shows what the thread was
         // doing when it failed.
         String cause = VWException.DescribeThrowableAndItsCause(e);
         String s = VWResources.VWS_ADAPTOR_RUN_STOPPED_WITH_EX.toString(new Object[]{m_id,cause,m_status});
         m_status = s;
         logger.throwing(m_className, m_method, e);
         logger.severe(m_className, m_method, s);
       }
      // Set on every exit path, normal or failed.
      done = true;
      logger.exiting(m_className, m_method);
    }
 }
