/*
 * Client side of the attachment exchange. updateSimData builds an updateDocRequest SOAP message
 * with credentials, a document id and one fileN element per file, attaches the files in the same
 * order, posts the message to a listener address and turns a fault response into an exception.
 * main is a command-line driver: it reads the address, credentials, file list and MIME types, can
 * let the user pick the document in a browse dialog, and then calls updateSimData. The
 * element-name constants are the ones the receiving handler matches by local name.
 */
package filenet.ws.listener.pssim;

import filenet.vw.base.XMLHelper;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.logging.VWTimerLog;
import filenet.vw.idm.toolkit.IVWIDMDialog;
import filenet.vw.idm.toolkit.IVWIDMFactory;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.server.VWCapsule;
import filenet.vw.toolkit.utils.VWCommandLineArgs;
import filenet.ws.listener.axis.AxisFactorySettings;
import filenet.ws.listener.utils.AxisHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;

public class InvokePSSimHelper {

	// Setup logger
	protected static Logger logger = Logger.getLogger("filenet.ws.listener.pssim");
	protected static final String m_className = "InvokePSSimHelper";
	
	/**
	 * Element names in the request body; the receiving handler compares against these same
	 * constants, so changing one changes the format on both ends.
	 */
	protected static final String UPDATE_DOC_REQUEST = "updateDocRequest";
	protected static final String NAME = "name";
	protected static final String SESS = "sess";
	protected static final String NOENC = "noenc";
	protected static final String DOC_ID = "docId";
	
	public static String _get_FILE_DATE() {
		return "$Date:   06 Aug 2008 15:00:00  $";
	} // _get_FILE_DATE

	public static String _get_FILE_AUTHOR() {
		return "$Author:   devuser  $";
	} // _get_FILE_AUTHOR

	public static String _get_FILE_REVISION() {
		return "$Revision:   1.9  $";
	} // _get_FILE_REVISION

	/**
	 * Returns 300000 unless the system property synchronous.timeout parses as an int; a missing or
	 * non-numeric property keeps the default.
	 */
	public static int getWSTimeout()
	{
		int wsTimeout = 300000;
		try {
			wsTimeout = Integer.parseInt(System.getProperty("synchronous.timeout"));
		} catch (Exception t){}

		return wsTimeout;
	}

	
	/**
	 * filenames and mimeTypes are parallel, and mimeTypes needs at least as many entries as
	 * filenames. A null filenames array returns without sending; an empty array sends a request
	 * with no attachments.
	 */
	public static void updateSimData(String soapAddress, String docId, String user, String pw, boolean noEnc, String[] filenames, String[] mimeTypes) throws Exception
	{
		String m_method = "updateSimData";
		
		if (filenames == null) return;
		int nDocs = filenames.length;
		if (logger.isFinest()) logger.finest(m_className, m_method, soapAddress + "," + docId + Logger.asString(filenames));
		
		VWTimerLog timer = null;
		AxisFactorySettings soapFactorySettings = new AxisFactorySettings();

		try {
			if ( logger.isFinest()) logger.finest(m_className, m_method, "soapAddress=" + soapAddress);

			String sEnv = "s:Envelope";
			String sBody = "s:Body";
			String sHeader = "<s:Header/>";
			StringBuffer buf = new StringBuffer();
			buf.append("<?xml version='1.0' encoding='UTF-8'?><").append(sEnv).append(" xmlns:s=\"").append("http://schemas.xmlsoap.org/soap/envelope/").append("\">");
			buf.append(sHeader).append("<").append(sBody).append(">");
			
			buf.append("<").append(InvokePSSimHelper.UPDATE_DOC_REQUEST).append(">");
			buf.append("<").append(InvokePSSimHelper.NAME).append(">").append(XMLHelper.toXMLString(user)).append("</").append(InvokePSSimHelper.NAME).append(">");
			buf.append("<").append(InvokePSSimHelper.SESS).append(">").append(XMLHelper.toXMLString(pw)).append("</").append(InvokePSSimHelper.SESS).append(">");
			buf.append("<").append(InvokePSSimHelper.DOC_ID).append(">").append(XMLHelper.toXMLString(docId)).append("</").append(InvokePSSimHelper.DOC_ID).append(">");
			
			if (noEnc) 
				buf.append("<").append(InvokePSSimHelper.NOENC).append("/>");
			
			long size = 0;
			for (int i=0; i<nDocs; i++) {
				// Only the base name goes into fileN, while the full path is read for the
				// attachment: /tmp/a.pdf at index 0 becomes <file0>a.pdf</file0>. Its length is
				// added to the timer label's size, which is 0 for a missing file per File.length.
				File file = new File(filenames[i]);
				buf.append("<file").append(i).append(">").append(XMLHelper.toXMLString(file.getName())).append("</file").append(i).append(">");
				size += file.length();
			}
			buf.append("</").append(InvokePSSimHelper.UPDATE_DOC_REQUEST).append(">");
			
			buf.append("</").append(sBody).append(">").append("</").append(sEnv).append(">");
			// (?s) lets .*? cross line breaks, and the lazy match stops at the first closing tag,
			// so only the password text is replaced in the logged copy.
			if (logger.isFinest()) logger.finest(m_className, m_method, "SOAPMessage=" + buf.toString().replaceFirst("(?s)<sess>.*?</sess>", "<sess>****</sess>"));

			timer = new VWTimerLog("Document.updateSimData size=" + Long.toString(size));

			SOAPConnectionFactory scFactory = SOAPConnectionFactory.newInstance();
		 	SOAPConnection connection = scFactory.createConnection();
	
			MessageFactory messageFactory = MessageFactory.newInstance();
			// The envelope is parsed from UTF-8 bytes, which matches the encoding declared in its
			// prolog.
			SOAPMessage message = messageFactory.createMessage(new MimeHeaders(), new ByteArrayInputStream(buf.toString().getBytes("UTF-8")));
			message.getMimeHeaders().addHeader("SOAPAction", "");
			
			int i=0;
			try {
				// Attachments are added in index order so attachment i lines up with element file
				// i on the receiving side; a FileInputStream failure, such as a missing file,
				// stops the method before anything is sent.
				for (i=0; i<nDocs; i++) {
					if ( logger.isFinest()) logger.finest(m_className, m_method, "attaching: " + filenames[i] + ", " + mimeTypes[i]);
					AttachmentPart attach = message.createAttachmentPart();
					attach.setContent(new FileInputStream(filenames[i]), mimeTypes[i]);
					message.addAttachmentPart(attach);
				}
			}
			catch (Exception e) {
				logger.throwing(m_className, m_method, e);
				throw e;
			}
		
			int wsTimeout = InvokePSSimHelper.getWSTimeout();
			SOAPMessage response = AxisHelper.callEx(connection, message, soapAddress, wsTimeout, false);
			
			// Find and load the response.
			SOAPBody responseBody = response.getSOAPPart().getEnvelope().getBody();
			
			if ( logger.isFinest()) logger.finest(m_className, m_method, "responseBody.toString=" + responseBody.toString());
			
			// A fault in the response becomes a plain Exception carrying the fault text, so the
			// method returns normally only when the body has no fault.
			if (responseBody.hasFault()){
				SOAPFault soapFault = responseBody.getFault();
				logger.warning(m_className, m_method, "Response Has FAULT: " + soapFault.toString());
				throw new Exception(soapFault.toString());
			}
	
		}
		finally {
			logger.exiting(m_className, m_method);
			soapFactorySettings.reset();//restore to previous
			// timer is still null if a step before its creation threw.
			if (timer != null)
				timer.stop();
		}
		
	}

    /**
     * Rejects a null or empty path with IllegalArgumentException and a path that does not exist
     * with FileNotFoundException.
     */
    private static void checkArg(String sArg) throws Exception
	{
		if ((sArg == null) || (sArg.length() == 0))
			throw new IllegalArgumentException();
		
		if (!new File(sArg).exists())
			throw new FileNotFoundException(sArg);
	}

    /**
     * Reads nFiles, then File0 to File{nFiles-1}: with nFiles 2, File0 and File1 are read and each
     * must name an existing file. A missing or zero nFiles throws.
     */
    private static String[] getFiles(VWCommandLineArgs vwArgs) throws Exception {
    	int m_nFiles = vwArgs.getIntParameter("nFiles", 0);
    	if (m_nFiles == 0) throw new Exception("No Files!");
    	String[] m_sFiles = new String[m_nFiles];

    	for (int i=0; i<m_nFiles; i++) {
    		m_sFiles[i] = vwArgs.getParameter("File" + Integer.toString(i));
    		checkArg(m_sFiles[i]);
    	}

    	return m_sFiles;
    }

    /**
     * Uses the same count as getFiles and reads MimeType0 upward; an absent MimeType entry stays
     * null and is not checked here.
     */
    private static String[] getMimeTypes(VWCommandLineArgs vwArgs) throws Exception {
    	int m_nFiles = vwArgs.getIntParameter("nFiles", 0);
    	if (m_nFiles == 0) throw new Exception("No Files!");
    	String[] m_sFiles = new String[m_nFiles];

    	for (int i=0; i<m_nFiles; i++) {
    		m_sFiles[i] = vwArgs.getParameter("MimeType" + Integer.toString(i));
    	}

    	return m_sFiles;
    }

    private static void printUsage()
	{
		System.out.println("Usage:  /soapAddress <soapAddess> /name <user> /pw <pw> /WcmApiConfig.properties <WcmApiConfig.properties filepath> [/noenc] ");

		System.out.println("soapAddress example:  http://localhost:8080/Workplace/P8BPMWSBroker/pssim/");
	}
    
    public static void main(String[] args) {
    	
    	VWCommandLineArgs cmdArgs = new VWCommandLineArgs(args);
    	
    	try {
        	String soapAddress = cmdArgs.getParameter("soapAddress", "http://localhost:8080/Workplace/P8BPMWSBroker/pssim/");

        	String user = cmdArgs.getParameter("name", "devuser");
        	String pw = cmdArgs.getParameter("pw", "PASSWORD_PLACEHOLDER");
        	boolean noenc = cmdArgs.isPresent("noenc");
        	// Unless noenc is given, user and password are each replaced by VWCapsule's getStr
        	// result before sending; the handler runs them through VWCapsule in the same case.
        	if (!noenc) {
         		if(logger.isFinest()) logger.finest(m_className, "main", "orig. user=" + user);
            	VWCapsule cap1 = new VWCapsule(user);
            	user = cap1.getStr();

            	VWCapsule cap2 = new VWCapsule(pw);
            	pw = cap2.getStr();
         	}


        	String[] m_sFiles = getFiles(cmdArgs);
        	String[] m_sMimeTypes = getMimeTypes(cmdArgs);

        	// With no docId argument, a browse dialog lets the user pick a document, and its
        	// canonical name becomes the id; closing the dialog with nothing selected exits with
        	// status 0 without sending.
        	String docId = cmdArgs.getParameter("docId");
    		if (docId == null) {
    			IVWIDMFactory f = null;
    			String configFile = cmdArgs.getParameter("WcmApiConfig.properties");
    			f = VWIDMBaseFactory.instance( cmdArgs );
    			IVWIDMDialog dlg = f.getBrowseDialog(null, 1, "OK", null);
    			dlg.showDialog(null);
    			
    			IVWIDMItem doc = dlg.getSelectedItem();
    			if (doc != null)
    				docId = doc.getCanonicalName();
    		}
    		
    		if (docId == null)
    			System.exit(0);
    		
    		System.out.println("Selected " + docId);

    		updateSimData(soapAddress, docId, user, pw, noenc, m_sFiles, m_sMimeTypes);

		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
		
		System.exit(0);
    }
}
