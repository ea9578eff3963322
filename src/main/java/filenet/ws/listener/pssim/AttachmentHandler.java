/*
 * Axis request handler that takes a SOAP message carrying file attachments and checks those files
 * into a document. processAttachment runs the steps in order: it counts the attachments, then
 * parseMessageBody reads the document id, the credentials and one file name per attachment into
 * instance fields. Next, getWSAttSession builds a session from those credentials or from the
 * listener properties on the servlet request. Finally, the attachments and their names go to the
 * session's document updater. The fields are shared by the handler instance and reset at the start
 * of each request.
 */
package filenet.ws.listener.pssim;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.VWCapsule;
import filenet.ws.listener.utils.WSListenerProperties;
import filenet.ws.utils.att.IWSAttSession;
import filenet.ws.utils.att.IWSDocUpdater;

import java.io.File;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.transport.http.HTTPConstants;

public class AttachmentHandler extends BasicHandler {
	public static String _get_FILE_DATE() {
		return "$Date:   15 Oct 2008 18:23:34  $";
	} // _get_FILE_DATE

	public static String _get_FILE_AUTHOR() {
		return "$Author:   devuser  $";
	} // _get_FILE_AUTHOR

	public static String _get_FILE_REVISION() {
		return "$Revision:   1.3  $";
	} // _get_FILE_REVISION

	// Setup logger
	protected static Logger logger = Logger.getLogger("filenet.ws.listener.pssim");
	protected static final String m_className = "AttachmentHandler";
	
	/**
	 * Any failure during processing is wrapped by AxisFault.makeFault and rethrown, so Axis
	 * reports it as a fault; the exit log entry is written on both paths.
	 */
	public void invoke(MessageContext msgContext) throws AxisFault {
		String m_method = "invoke";

		logger.entering(m_className, m_method);

		try {
			processAttachment(msgContext);
		} 
		catch (Exception e) {

			AxisFault retFault;
			
			retFault = AxisFault.makeFault(e);

			logger.throwing(m_className, m_method, retFault);

			throw retFault;
		}
		finally
		{
			logger.exiting(m_className, m_method);
		}
		
	} // invoke

	/**
	 * Returns the canonical WcmApiConfig.properties in the directory that holds configPath, for
	 * example /opt/cfg/WcmApiConfig.properties for /opt/cfg/listener.xml; returns null if
	 * configPath is null, the file is absent or any Throwable occurs, such as a path with no
	 * parent directory.
	 */
	private static File getP8ConfigFile(String configPath)
	{
		try {
			String m_method = "getP8ConfigFile";
			
			if (configPath == null)
				return null;
			
			// look for WcmApiConfig.properties next to the listener configuration file
			File file = new File(configPath);
			File parentDir = file.getParentFile();
			String myFile = parentDir.getCanonicalPath() + File.separator + "WcmApiConfig.properties";
			File thisFile = new File(myFile);
			if (thisFile.exists()) {
				if(logger.isFinest()) logger.finest(m_className, m_method, "Use: " + myFile);
				return thisFile;
			}
			if(logger.isFinest()) logger.finest(m_className, m_method, "Not Exists: " + myFile);
		}
		catch (Throwable t) {
			
		}

		return null;
		
	}

	/**
	 * Built per request by getWSAttSession and cleared by processAttachment before each request.
	 */
	private IWSAttSession m_WSAttSession = null;
	/**
	 * Credentials parsed from the body take priority; only when the body gave no user name (null
	 * or blank) are both user and password read from the listener properties, and a null value
	 * there fails the request. If the request has no properties attribute, no session is created.
	 */
	private void getWSAttSession(MessageContext msgContext) throws Exception
	{
		String m_method = "getWSAttSession";

		try {
			HttpServletRequest req = (HttpServletRequest) msgContext
					.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);

			if (req == null) {
				throw new VWException(
						"filenet.ws.listener.axis.ValidatorHandler.invalidState",
						"Invalid Invocation:  Should be a post.");
			} 

			WSListenerProperties props = (WSListenerProperties) req.getAttribute("P8BPM.wsListenerProperties");

			if (props != null) {

				String configFile = props.getFullPath();

				if (m_username == null || m_username.trim().length() == 0) {
					m_username = props.getUserName();
					m_pw = props.getPassword();
					if (m_username == null || m_pw == null) {
						throw new VWException("filenet.ws.listener.pssim.AttachmentHandler.noCredentialsDefinedYet",
							"Credentials are not yet defined.  Please use Task Manager to define the credentials in Component Manager.");
					}
				}
				
				if (m_username != null) {
					// The session class comes from the att.handler property, with a fixed class
					// name as the fallback; it must have a public no-argument constructor and
					// implement IWSAttSession, or the instantiation or the cast throws.
					String handlerClassName = props.getProperty("att.handler");
					if (handlerClassName == null)
						handlerClassName = "filenet.vw.idm.trident.WSSession";
					
					Class handlerClass = Class.forName(handlerClassName);
					m_WSAttSession = (IWSAttSession) handlerClass.newInstance();
					m_WSAttSession.setCredentials(m_username, m_pw, getP8ConfigFile(configFile));
				}
			}
		
		}
		catch (Exception t) {

			logger.throwing(m_className, m_method, t);

			throw t;
		}

	}

	/**
	 * One entry per attachment, filled by index from fileN elements; an entry left null makes
	 * processAttachment reject the request.
	 */
	private String m_fileNames[] = null;
	private int m_nAtts = 0;
	private String m_username = null;
	private String m_pw = null;
	private String m_docId = null;
    /**
     * Only the first child of the body is read; any element other than updateDocRequest returns at
     * once and leaves the fields unset. Child values are trimmed and matched by local name.
     */
    private void parseMessageBody(SOAPBody body) throws Exception
    {
		String m_method = "parseMessageBody";

		Iterator iter = body.getChildElements();
        SOAPBodyElement el = (SOAPBodyElement)iter.next(); //one element under body
        String bodyElName = el.getElementName().getLocalName();
        
        if (bodyElName.compareTo(InvokePSSimHelper.UPDATE_DOC_REQUEST) != 0)
        	return;	//not update document
	                    
        iter = el.getChildElements();
        boolean noEnc = false;
        while (iter.hasNext())
        {
        	SOAPElement childEl = (SOAPElement) iter.next();
            String elName = childEl.getElementName().getLocalName();
            
            if(logger.isFinest()) logger.finest(m_className , m_method, elName);
            
            String elValue = childEl.getValue();
            if (elValue != null)
            	elValue = elValue.trim();
            
        	// The sess value is masked so the password text is never written to the log.
        	if(logger.isFinest()) logger.finest(m_className, m_method, elName + "=" + (elName.equals(InvokePSSimHelper.SESS) ? "****" : elValue));
            
        	if (elName.equals(InvokePSSimHelper.DOC_ID))
        		m_docId = elValue;
        		        	
         	if (elName.equals(InvokePSSimHelper.NOENC))
         		noEnc = true;
         	
        	if (elName.equals(InvokePSSimHelper.NAME))
        		m_username = elValue;
        		
        	if (elName.equals(InvokePSSimHelper.SESS))
        		m_pw = elValue;
        		        		
            // The suffix after "file" is the attachment index: with two attachments, file0 and
            // file1 are stored and file5 is ignored, while "file" or "fileA" throws
            // NumberFormatException to the caller.
            if (elName.startsWith("file"))
            {

            	String attNoText =  elName.substring("file".length());
            	try {
            		int AttNo = Integer.parseInt(attNoText);
            		if (AttNo < m_nAtts)
            			m_fileNames[AttNo] = elValue;
            	}
            	catch (Exception e) {
					logger.throwing(m_className, m_method, e);

            		throw e;
            	}
            }
        }
        
        // credentials arrive encoded unless the request carries a noenc element
        if (!noEnc) {
        	VWCapsule cap1 = new VWCapsule();
        	cap1.setString(m_username);
        	m_username = cap1.getString();
 
        	VWCapsule cap2 = new VWCapsule();
        	cap2.setString(m_pw);
        	m_pw = cap2.getString();
        }
           
        // A missing or empty docId fails the request even when attachments and credentials are
        // present.
        if (m_docId == null || m_docId.length() == 0) {
        	VWException ex = new VWException("filenet.ws.listener.pssim.AttachmentHandler.invalidParameters",
    			"Invalid Parameters");
			logger.throwing(m_className, m_method, ex);

        	throw ex;
        	
        }
        	
        if(logger.isFinest()) logger.finest(m_className, m_method, m_username + "," + m_docId);
            
	}

    /**
     * Synchronized because the parsed values live in instance fields; one request at a time on
     * this instance keeps one request's names and credentials from mixing with another's.
     */
    private synchronized void processAttachment(MessageContext msgContext) throws Exception
    {
		String m_method = "processAttachment";

		logger.entering(m_className, m_method);

		try {
			SOAPMessage msg = msgContext.getRequestMessage();
			
			// the handler instance serves every request: start without the previous request's values
			m_username = m_pw = m_docId = null;
			m_WSAttSession = null;

			// 1. Get attachments and check number of attachments
			m_nAtts = msg.countAttachments();
			// A message without attachments passes through unchanged: no parsing, session or
			// check-in happens.
			if (m_nAtts == 0) {
				if(logger.isFinest()) logger.finest(m_className , m_method, "Message has no attachments..");
				return;
			}
			
			m_fileNames = new String[m_nAtts];

			// 2. parseMessageBody: parse file names, document id and credentials
			parseMessageBody(msg.getSOAPPart().getEnvelope().getBody());

			// 3. get credentials
			getWSAttSession(msgContext);

			// 4. getAttachment parts
			Iterator attIter = msg.getAttachments();
			AttachmentPart[] attParts = new AttachmentPart[m_nAtts];
			// i walks m_fileNames while k fills attParts in attachment order, and both advance
			// together, so attachment i is paired with the name from element file i.
			for (int i=0, k=0; attIter.hasNext(); i++) {
				if (m_fileNames[i] == null)
					throw new Exception("missing fileName for attachment");
				attParts[k++] = (AttachmentPart) attIter.next();
			}

			// 5.  update document
			IWSDocUpdater updater = m_WSAttSession.getDocUpdater(m_docId);
			// The updater gets parallel arrays: attParts[j] is checked in under m_fileNames[j].
			updater.checkin(attParts, m_fileNames);
		}
		catch (Exception e) {
			logger.throwing(m_className, m_method, e);

			throw e;
		}
		finally {
			logger.exiting(m_className, m_method);
		}
    }
	
}
