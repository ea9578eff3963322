/*
 * Handles one HTTP request that either sets a document's SimulationStatus property or deletes the
 * document in an object store, then writes an HTML reply. process() copies request parameters into
 * instance fields, runs the name and password through VWCapsule unless the constructor supplied
 * credentials or a noenc parameter is present, parses the docId and dispatches on op. Both
 * operations fetch their target through getDocument(), which opens a session and object store from
 * those fields and picks a specific, current or released version. replyMsg and reportException
 * close the response writer, so each instance serves a single response.
 */
package filenet.sim.appserver;

import com.filenet.wcm.api.Document;
import com.filenet.wcm.api.ObjectFactory;
import com.filenet.wcm.api.ObjectStore;
import com.filenet.wcm.api.Properties;
import com.filenet.wcm.api.Property;
import com.filenet.wcm.api.Session;
import com.filenet.wcm.api.VersionSeries;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.idm.toolkit.IVWIDMFactory;
import filenet.vw.server.VWCapsule;

import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Helper class to delete or update the status of a document for the simulator.
 *
 */
public class VWSIMDocHelper
   implements IVWSIMDocQueryStringParameters
{
   //**********************************************************************************
   //CONSTRUCTORS
   //**********************************************************************************
   public VWSIMDocHelper(HttpServletRequest request, HttpServletResponse response)
   {
      m_request = request;
      m_response = response;
   }

   /**
    * Sets m_credsOK so process() neither reads name and sess from the request nor passes them
    * through VWCapsule.
    */
   public VWSIMDocHelper(HttpServletRequest request, HttpServletResponse response, String name, String pw)
   {
      m_request = request;
      m_response = response;
      m_name = name;
      m_pw = pw;
      m_credsOK = true;
   }


   //**********************************************************************************
   //PUBLIC METHODS
   //**********************************************************************************
   public void process()
   {
      final String m_method = "process";

      final String op = m_request.getParameter("op");
      // op is checked before anything else, so a request without it gets this reply even when
      // every other parameter is present.
      if (op == null) {
         replyMsg(m_response, "<br>Need to have an operation!</br>");
         return;
      }
      m_webApp = m_request.getParameter("webApp");
      m_server = m_request.getParameter("serverURL");


      if (!m_credsOK) {
         m_name = m_request.getParameter("name");
         // A literal "null" or blank name counts as absent, which leads to the "Not enough info"
         // reply below.
         if (m_name != null && (m_name.equals("null") || m_name.trim().length() == 0)) {
            m_name = null;
         }
      }

      if (!m_credsOK) {
         m_pw = m_request.getParameter("sess");
      }

      m_docId = m_request.getParameter("docId");
      final String noenc = m_request.getParameter("noenc");
      // Only the presence of noenc matters, even with an empty value; name and sess have already
      // been read from the request by this point, so noenc only skips the capsule step.
      m_credsOK = m_credsOK || noenc != null;

      // A missing sess becomes an empty password, so it never causes the "Not enough info" reply.
      if (m_pw == null) {
         m_pw = "";
      }


      logger.info(m_className, m_method, dumpParameters(m_request));
      // serverURL, name, docId and webApp are required; downloadURL and uploadURL are optional and
      // may reach the session as null.
      if ((m_docId == null) || (m_server == null) || m_name == null || m_webApp == null) {
         replyMsg(m_response, "<br>Not enough info is given for " + escapeHtml(op) + "</br>");
         return;
      }
      m_serverDownloadUrl = m_request.getParameter("downloadURL");
      m_serverUploadUrl = m_request.getParameter("uploadURL");
      try {
         if (!m_credsOK) { // do capsule and decode the name and pw
            // Each value goes through its own fresh VWCapsule, and the returned string replaces
            // the field.
            VWCapsule cap = new VWCapsule();
            cap.setString(m_name);
            m_name = cap.getString();
            cap = new VWCapsule();
            cap.setString(m_pw);
            m_pw = cap.getString();
            if (logger.isFinest()) {
               logger.finest(m_className, m_method, "decoded name=" + m_name);
            }
         }
         //decode it
         m_docId = URLDecoder.decode(m_docId);
         // The docId is URL-decoded before parsing, so escaped characters reach VWSimDocIdParser
         // in plain form.
         m_docIdParser = new VWSimDocIdParser(m_docId);
         logger.info(m_className, m_method, "op=" + op + ",name=" + m_name + ",docId=" + m_docIdParser.getVersion() + ", libId=" + m_docIdParser.getLibrary());
         // op is matched without regard to case; an updateDocStatus request without a value, or an
         // unknown op, ends with no reply written at all.
         if (op.equalsIgnoreCase("updateDocStatus")) {
            final String value = m_request.getParameter("value");
            if (value != null) {
               updateDocStatus(value);
            }
         } else if (op.equalsIgnoreCase("deleteDoc")) {
            deleteDoc();
         } else {
            // we dont know the op
            return;
         }
      } catch (final Throwable t) {
         // Any Throwable, including failures from getDocument or the document calls, becomes an
         // HTML page with a stack trace instead of reaching the servlet container.
         reportException(m_response, "VWSIMDocHelper.process", t);
      } finally {
         if (m_factory != null) {
            m_factory.release();
         }
         m_factory = null;
      }
   }

   /**
    * msg is written into the page unescaped, so callers escape any request data themselves; the
    * writer is closed afterwards, so this should be the only write to that response, and write
    * errors are swallowed.
    */
   protected static void replyMsg(HttpServletResponse response, String msg)
   {
      response.setContentType("text/html");
      PrintWriter out = null;
      try {
         out = response.getWriter();
         out.println("<html><head><title>VWSOAPSIM SERVLET</title></head>");
         out.println("<body><h1>VWSOAPSIMSERVLET</h1>");
         out.println("FILENET P8 BPM RESPONDED OK");
         out.println("<p>");
         out.println(msg);
         out.println("</p></body></html>");
         if (logger.isFinest()) {
            logger.finest(m_className, "replyMsg", "Responding with >>" + msg + "<<");
         }
      } catch (Exception e) {
         //ignore
      } finally {
         if (out != null) {
            try {
               out.close();
               out = null;
            } catch (final Exception e) {
               // ignore
            }
         }
      }
   }


   /**
    * The full stack trace of t is written into the page and also logged.
    */
   protected static void reportException(HttpServletResponse response, String msg, Throwable t)
   {
      response.setContentType("text/html");
      PrintWriter out = null;
      try {
         out = response.getWriter();
         out.println("<html><head><title>VWSOAPSIM SERVLET</title></head>");
         out.println("<body><h1>VWSOAPSIMSERVLET</h1>");
         out.println("<p>");
         out.println(msg);
         out.println("</p><br><b>Exception:</b></br><p>");
         t.printStackTrace(out);
         logger.throwing(m_className, "reportException:" + msg, t);
      } catch (Exception e) {
         //ignore
      } finally {
         if (out != null) {
            try {
               out.close();
               out = null;
            } catch (final Exception e) {
               // ignore
            }
         }
      }
   }

   /**
    * Kept in fields after getDocument returns, since the Document it returns was fetched through
    * this session and object store.
    */
   Session m_session = null;
   ObjectStore m_objectStore = null;

   private Document getDocument()
      throws Exception
   {
      final String m_method = "getDocument";
      logger.entering(m_className, m_method);
      try {
         // Only library type 3 with both a library and an id is accepted; anything else raises
         // VWException, which process() turns into an error page.
         if (m_docIdParser.getLibraryType() != 3 || m_docIdParser.getLibrary() == null || m_docIdParser.getId() == null) {
            throw new VWException("VWSIMDocHelper.invalidParams", "Invalid parameters");
         } else {
            logger.info(m_className, m_method, "Getting Session");
            // The session is built from the credentials that process() resolved, and then pointed
            // at the server and the optional upload and download URLs from the request.
            m_session = ObjectFactory.getSession("eProcess", "Clear", m_name, m_pw);
            m_session.setRemoteServerUrl(m_server);
            m_session.setRemoteServerUploadUrl(m_serverUploadUrl);
            m_session.setRemoteServerDownloadUrl(m_serverDownloadUrl);
            logger.info(m_className, m_method, "Getting Object Store");
            m_objectStore = ObjectFactory.getObjectStore(m_docIdParser.getLibrary(), m_session);

            final String version = m_docIdParser.getVersion();
            // Version selection, for example: version "{ABC}" is fetched directly by getObject(1,
            // version); a null version loads the version series by id and returns its current
            // version; a version starting with "-1" loads the series and returns its released
            // version.
            if (version != null && !version.startsWith("-1")) {
               logger.info(m_className, m_method, "Getting a specific version=" + version);
               return (Document)m_objectStore.getObject(1, version);
            } else {
               //Get the document version series
               logger.info(m_className, m_method, "Getting version series.");
               final VersionSeries verSeries = (VersionSeries)m_objectStore.getObject(1140, m_docIdParser.getId());
               if (version == null) {
                  logger.info(m_className, m_method, "Getting current version");
                  return verSeries.getCurrentVersion();
               } else { //released version.
                  logger.info(m_className, m_method, "Getting released version");
                  return verSeries.getReleasedVersion();
               }
            }
         }
      } catch (final Exception e) {
         logger.throwing(m_className, m_method, e);
         throw e;
      } finally {
         logger.exiting(m_className, m_method);
      }
   }

   private void deleteDoc()
      throws Exception
   {
      final String m_method = "deleteDoc";

      logger.entering(m_className, m_method);
      final Document doc = getDocument();
      logger.info(m_className, m_method, "Retrieved the document, name= " + doc.getName());
      // The delete runs before the reply is built, so if it throws, the client gets the
      // reportException page instead of the "Deleted" message.
      doc.delete();
      final StringBuffer buf = new StringBuffer();
      buf.append("<br>Deleted ").append(escapeHtml(m_docId)).append("</br>");
      replyMsg(m_response, buf.toString());
      logger.exiting(m_className, m_method);

   }

   private void updateDocStatus(String value)
      throws Exception
   {
      final String m_method = "updateDocStatus";

      logger.entering(m_className, m_method);
      logger.info(m_className, m_method, "Setting value=" + value);
      final Document doc = getDocument();

      logger.info(m_className, m_method, "Retrieved the document, name= " + doc.getName());

      // The collection holds only SimulationStatus set to the request's value, so that is the only
      // property passed to setProperties.
      final Properties props = ObjectFactory.getProperties();
      final Property prop = ObjectFactory.getProperty("SimulationStatus");
      prop.setValue(value);
      props.add(prop);
      logger.info(m_className, m_method, "About to setProperties..");
      doc.setProperties(props);
      final StringBuffer buf = new StringBuffer();
      // Both docId and value come from the request, so both are escaped before going into the
      // page.
      buf.append("<br>Updated Doc Status of ").append(escapeHtml(m_docId)).append("=").append(escapeHtml(value)).append("</br>");
      replyMsg(m_response, buf.toString());
      logger.exiting(m_className, m_method);
   }

   /**
    * getParameter returns the first value only, so repeated parameters show once; for name=a<b
    * this adds "<br>name=a&lt;b</br>", and the sess value always appears as asterisks.
    */
   protected static String dumpParameters(HttpServletRequest request)
   {
      final StringBuffer buf = new StringBuffer();
      buf.append("Parameters=");
      final Enumeration e = request.getParameterNames();
      while (e.hasMoreElements()) {
         final String name = (String)e.nextElement();
         // the credential parameter is masked
         final String value = "sess".equals(name) ? "****" : request.getParameter(name);
         buf.append("<br>").append(escapeHtml(name)).append("=").append(escapeHtml(value)).append("</br>");
      }
      return buf.toString();
   }

   protected static void dumpRequestParameters(HttpServletRequest request, HttpServletResponse response)
   {
      replyMsg(response, dumpParameters(request));
   }

   // escapes request data before it is written into an html response
   private static String escapeHtml(String s)
   {
      // Null passes through unchanged, so a StringBuffer append of the result writes "null".
      if (s == null) {
         return null;
      }
      // The ampersand is replaced first so entities produced by the later replacements are not
      // escaped again: "<" becomes "&lt;", not "&amp;lt;".
      return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
   }


   //**********************************************************************************
   //PRIVATE DATA
   //**********************************************************************************
   private HttpServletRequest m_request = null;
   private HttpServletResponse m_response = null;
   private String m_name = null;
   private String m_pw = null;
   private String m_docId = null;
   private VWSimDocIdParser m_docIdParser = null;
   private String m_webApp = null;
   private String m_server = null;
   private String m_serverDownloadUrl = null;
   private String m_serverUploadUrl = null;
   private IVWIDMFactory m_factory = null;
   /**
    * Starts false; set by the four-argument constructor, or by process() when noenc is present,
    * and decides whether the capsule step runs.
    */
   private boolean m_credsOK = false;


   private static Logger logger = Logger.getLogger("filenet.sim.appserver");
   private static String m_className = "VWSIMDocHelper";
}
