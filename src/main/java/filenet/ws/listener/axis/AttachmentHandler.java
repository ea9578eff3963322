/*
 * Axis request-path handler: when a request that is not a reliable-messaging sequence message
 * carries SOAP attachments, it tries to save them into the library and folder named by the SOAP
 * action. If saving is not possible it strips them instead. Either way it publishes the rewritten
 * message text as context property "MC.P8BPM.INMSG". Saving goes through one lazily created
 * IWSAttSession, built from the listener properties in the context; its class comes from
 * "att.handler" or a default. processAttachment catches every Throwable and logs it at finest
 * level.
 */
package filenet.ws.listener.axis;

import filenet.vw.base.VWString;
import filenet.vw.base.logging.Logger;
import filenet.ws.listener.axis.rm.WSRMUtils;
import filenet.ws.listener.utils.WSListenerProperties;
import filenet.ws.utils.P8BPMSoapActionURI;
import filenet.ws.utils.WSLogger;
import filenet.ws.utils.att.AttachmentHelper;
import filenet.ws.utils.att.IWSAttSaver;
import filenet.ws.utils.att.IWSAttSession;

import java.io.File;

import javax.xml.soap.SOAPMessage;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;

/**
 *
 * AttachmentHandler inspects the given SOAPMessage for
 * attachments and extracts the file(s) into the repository.
 *
 */

public class AttachmentHandler extends BasicHandler
{
	/**
	 *  get the CVS Date
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date:   10 Sep 2008 17:33:46  $";
	}

	/**
	 *  get the CVS Author
	 */
	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   asmith  $";
	}

	/**
	 *  get the CVS Revision Number
	 */
	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.11  $";
	}

	protected static Logger logger 
	= Logger.getLogger( "filenet.ws.listener.axis");
	protected static final String m_className = "AttachmentHandler";


	//------------------------------------------
	//implementation of org.apache.axis.Handler
	//------------------------------------------
	public void invoke(MessageContext msgContext) throws AxisFault 
	{
		String m_method = "invoke";
		//
		// Note: getPastPivot indicates that the body of the
		//       SOAP message has been processed
		//
		if (msgContext.getPastPivot())
		{
			return;
		}

		// The finally below logs exit both for the reliable-messaging early return and after
		// processing.
		logger.entering(m_className,m_method);

		try
		{
			//
			// Don't meddle with Reliable Messaging messages.
			//
			if (WSRMUtils.isRMSequenceMessage(msgContext))
			{
				return;
			}

			processAttachment(msgContext);
		}
		finally
		{
			logger.exiting(m_className,m_method);
		}
	} //end invoke method

	/**
	 * Looks for WcmApiConfig.properties next to the given properties file.
	 * @param propertyFilePath
	 * @return File
	 */
	private static File getP8ConfigFile(String propertyFilePath) 
	{
		try
		{
			String m_method = "getP8ConfigFile";
			if (propertyFilePath == null)
				return null;
			
			File f = new File(propertyFilePath);
			
			//
			// Looking: \WcmApiConfig.properties
			//
			File pf = f.getParentFile();
		      
			String myFile = pf.getCanonicalPath() + File.separator + "WcmApiConfig.properties";
			File thisFile = new File(myFile);
			
			if (thisFile.exists())
			{
				if (logger.isFinest())
					logger.finest(m_className,m_method,"Use: " + myFile);
				return thisFile;
			}
			else
			{
				if (logger.isFinest())
					logger.finest(m_className,m_method,"Not Exists: " + myFile);
			}
		}
		catch (Throwable t)
		{
		}
		return null;
	}

	/**
	 * Shared by all handler instances; once created it is reused, and while it is null the next
	 * request tries again.
	 */
	private static IWSAttSession m_gWSAttSession = null;

	/**
	 * Does nothing if a session exists. Otherwise it refreshes the listener properties found under
	 * "MC.P8BPM.LISTENERPROPERTIES". It creates the session reflectively only when a user name is
	 * set, so the class needs a public no-argument constructor. Any Throwable leaves the field
	 * null, which makes processAttachment strip attachments.
	 */
	private static void getWSAttSession(MessageContext msgContext)
	{
		if (m_gWSAttSession == null)
		{
			try
			{
				WSListenerProperties props = (WSListenerProperties)msgContext.getProperty("MC.P8BPM.LISTENERPROPERTIES");
				if (props != null)
				{
					props.refresh();
					String username = props.getUserName();
					String password = props.getPassword();
					String configFile = props.getFullPath();
					if (username != null)
					{
						String handlerClassName = props.getProperty("att.handler");
						if (handlerClassName == null)
							handlerClassName = "filenet.vw.idm.trident.WSSession"; // Default
						Class handlerClass = Class.forName(handlerClassName);
						m_gWSAttSession = (IWSAttSession)handlerClass.newInstance();
						m_gWSAttSession.setCredentials(username,password,getP8ConfigFile(configFile));
					}
				}
			}
			catch(Throwable t)
			{
				m_gWSAttSession = null;
			}
		}
	}

	/**
	 *
	 * This method processes any attachments to the web service
	 * message and store them in the repository.
	 *
	 */
	private void processAttachment(MessageContext msgContext)
	{
		String m_method = "processAttachment";

		logger.entering(m_className,m_method);

		try
		{

			SOAPMessage msg = msgContext.getRequestMessage();

			//
			// Optimize: if No Attachment, just return.
			//
			if (msg.countAttachments() == 0)
			{
				if (logger.isFinest())
					logger.finest(m_className,m_method,"Message has no attachments..");	
				return;
			}

			//
			// Validate Folder ID with WSSession
			//
			WSLogger   m_wsLogger = (WSLogger)msgContext.getProperty("MC.P8BPM.WSLOGGER");
			P8BPMSoapActionURI soapActionURI = (P8BPMSoapActionURI)msgContext.getProperty("MC.P8BPM.SOAPACTIONURI");
			// The SOAP action object must be in the context; if it is absent the outer catch
			// swallows the failure and attachments are neither stored nor removed.
			String m_wsLibraryId = soapActionURI.getWsLibraryId();
			String m_wsFolderId = soapActionURI.getWsFolderId();		

			// Set when attachments must be removed instead of stored: empty library or folder id,
			// no session, a null result from storing, or an exception while storing.
			boolean bCleanupMessage = false;

			String newInMsg = null;
			if (m_wsLibraryId == null || m_wsLibraryId.length() == 0 || m_wsFolderId == null || m_wsFolderId.length() == 0)
			{
				if (logger.isFinest())
					logger.finest(m_className,m_method,"No Folder Id in SOAPAction, skip attachments");	
				if (m_wsLogger != null)
				{
					m_wsLogger.print(m_className + " EXIT No FolderID");
				}
				bCleanupMessage = true;
			}
			if (bCleanupMessage == false)
			{
				getWSAttSession(msgContext);
				if (m_gWSAttSession == null)
				{
					if (logger.isFinest())
						logger.finest(m_className,m_method,"No WSSession, skip attachments.");	
					if (m_wsLogger != null)
					{
						m_wsLogger.print(m_className + " EXIT No WS Session");
					}
					bCleanupMessage = true;
				}
				if (bCleanupMessage == false)
				{
					try
					{
						IWSAttSaver saver = m_gWSAttSession.getSaver(m_wsLibraryId,m_wsFolderId);
						String s_reply = new VWString("filenet.ws.listener.axis.AttachmentHandler.WSReply","WS Reply").toString();
						String s_receive = new VWString("filenet.ws.listener.axis.AttachmentHandler.WSReceive","WS Receive").toString();
						// Titles read like "WS Receive OrderPort submit": the localised reply or
						// receive label, then port type and operation.
						String	titlePrefix = (soapActionURI.isReply() ? s_reply : s_receive) + " " + 
							soapActionURI.getPortType() + " " + soapActionURI.getOperation();
						newInMsg = AttachmentHelper.storeAttachments(msg,saver,titlePrefix,m_wsLogger);
						// A null result means nothing usable was stored, so the attachments are
						// removed below.
						bCleanupMessage = (newInMsg == null) ? true :  false;
					}
					catch(Exception ex)
					{
						if (logger.isFinest())
							logger.throwing(m_className,m_method + ":IGNORE",ex);
						bCleanupMessage = true;
					}
				}
			}
			if (bCleanupMessage == true)
			{
				newInMsg = AttachmentHelper.removeAttachments(msg,m_wsLogger);
			}

			// Only non-blank text is published for later handlers; otherwise any earlier value of
			// the property stays.
			if (newInMsg != null && newInMsg.trim().length() > 0)
			{
				msgContext.setProperty("MC.P8BPM.INMSG",newInMsg);
			}

			if (m_wsLogger != null)
			{
				m_wsLogger.print(m_className + " EXIT OK");
			}

		}
		catch (Throwable e)
		{
			// Errors are logged and ignored; this handler does not throw.
			if (logger.isFinest())
				logger.throwing(m_className,m_method + ":IGNORE",e);
		}
		finally
		{
			logger.exiting(m_className,m_method);
		}
	}

}
