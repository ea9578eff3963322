/*
 * Validates each incoming SOAP request for the workflow web-service listener before it reaches the
 * service, and leaves its findings as "MC.P8BPM.*" properties on the Axis MessageContext for later
 * handlers. invoke drives the flow. It reads the listener properties and connection point that the
 * servlet put on the HTTP request, and it stops early on WS-RM sequence messages, WS-Addressing
 * fault messages, synchronous replies and receive-for-reply actions. Otherwise it parses the SOAP
 * action into a work class, port type and operation, loads the matching WSDL operation and, where
 * needed, checks a WS-Security username token and builds a reply header. Any error other than an
 * AxisFault is wrapped in an invalid-invocation AxisFault.
 */
package filenet.ws.listener.axis;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.VWVersion;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.base.logging.Logger;
import filenet.ws.api.WSBindingOperation;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.WSOperation;
import filenet.ws.api.WSPort;
import filenet.ws.listener.axis.rm.WSRMCallbackData;
import filenet.ws.listener.axis.rm.WSRMSequenceInfo;
import filenet.ws.listener.axis.rm.WSRMUtils;
import filenet.ws.listener.utils.Constants;
import filenet.ws.listener.utils.VWSessionManager;
import filenet.ws.listener.utils.WSDLManager;
import filenet.ws.listener.utils.WSListenerProperties;
import filenet.ws.utils.P8BPMSoapActionURI;
import filenet.ws.utils.WSConstants;
import filenet.ws.utils.WSLogger;
import filenet.ws.utils.WSOperationInfoHelper;
import filenet.ws.utils.WSSchemaValidator;
import filenet.ws.utils.WSSchemaValidatorResult;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ServiceDesc;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.message.SOAPHeaderElement;
import org.apache.axis.transport.http.HTTPConstants;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * SOAP Validator
 */
public class ValidatorHandler extends BasicHandler {
	private static final long serialVersionUID = 464L;

	// static revision information string
	public static String _get_FILE_DATE() {return "$Date:   10 Sep 2008 17:38:46  $"; }
	public static String _get_FILE_AUTHOR() {return "$Author:   devuser  $"; }
	/**
	 * This revision string is also embedded as the ReplyVersion element of every reply header
	 * built by getReplyHeader.
	 */
	public static String _get_FILE_REVISION() {return "$Revision:   1.50  $"; }

	// BPM Logger
	protected static Logger			logger = Logger.getLogger("filenet.ws.listener.axis");
	/**
	 * Separate logger category that records the raw SOAP action of each request at finest level.
	 */
	protected static Logger			requestLogger = Logger.getLogger("filenet.ws.listener.http.request");
	protected final static String	m_className	= "ValidatorHandler";

    /**
     * Shared by every handler instance and combined with the current time in invoke to form a
     * per-request instance id.
     */
    private static long theInstanceCount = 0;
    private static Object synchObj = new Object();
    /**
     * Increments and reads under the synchObj lock, so concurrent requests get distinct values;
     * the first call returns 1.
     */
    private static long incrementCount()
    {
        synchronized(synchObj)
        {
            theInstanceCount++;
            return theInstanceCount;
        }
    }

    /**
     * Main method.
     */
    public void invoke(MessageContext msgContext) throws AxisFault {
    	String						m_method = "invoke";
    	logger.entering(m_className, "invoke");
    	// Default used to pick the WSConstants fault QNames if an error occurs before the SOAP
    	// action has been parsed.
    	int m_WSDLVersion = 30;
    	P8BPMSoapActionURI			soapActionURI = null;	// Parsed SOAP Action
		MessageContext				m_msgContext = msgContext; 		// axis message context
    	WSLogger m_wsLogger = null;



        // Every step below runs inside this try, so a checked or unchecked failure anywhere is
        // turned into an AxisFault by the catch blocks at the end.
        try
        {
        	//stop here if the message is an RM sequence
            int rmMsgType = WSRMUtils.getRMMessageType(msgContext);
            if (logger.isFinest())
            	logger.finest(m_className, m_method, "rmMsgType = " + rmMsgType);
            boolean bRMMessage = WSRMUtils.hasRMHeaders(msgContext);
            if (logger.isFinest()) {
            	logger.finest(m_className, m_method, "isRMMessage = " + bRMMessage);
            	logger.finest(m_className, m_method, "isRMSequenceMessage = " + WSRMUtils.isRMSequenceMessage(msgContext));
            	logger.finest(m_className, m_method, "SOAPActionURI = " + msgContext.getSOAPActionURI());
            }
            // RM sequence-control messages return before any property is set or any validation is
            // done.
            if (WSRMUtils.isRMSequenceMessage(msgContext))
            	return;
            WSRMSequenceInfo seqInfo = null;

			// Get the servlet request from the axis message context
			HttpServletRequest req = (HttpServletRequest)msgContext.getProperty(org.apache.axis.transport.http.HTTPConstants.MC_HTTP_SERVLETREQUEST);
			// Without the servlet request there are no listener attributes to read, so the call is
			// rejected at once.
			if(req == null){
				throw new VWException("filenet.ws.listener.axis.ValidatorHandler.invalidState",
											"Invalid Invocation:  Should be a post.");
			}

			// Stored on the context so getRealReplyBaseURL can later swap this host into the reply
			// address.
			String m_listenerLocalHost = (String)req.getAttribute("P8BPM.listener.local.host");
			if (logger.isFinest())
				logger.finest(m_className, "invoke", "Got my listener local host:" + m_listenerLocalHost);
			msgContext.setProperty("MC.P8BPM.LISTENER.LOCALHOST",
									m_listenerLocalHost);

			// Make sure the listener properties were set by the listener servlet
			// this is done for each servlet invocation.
			WSListenerProperties m_props =
				(WSListenerProperties)req.getAttribute("P8BPM.wsListenerProperties");
			if(m_props == null){
				throw new VWException("filenet.ws.listener.axis.ValidatorHandler.noProperties",
											"Invalid Invocation:  Listener properties are not set.");
			}
			// Must be stored before setupWSLogger runs, because that method reads the properties
			// back from the context and returns null without them.
			msgContext.setProperty("MC.P8BPM.LISTENERPROPERTIES", m_props);

			// Set up BPM Logging
			m_wsLogger = setupWSLogger(msgContext);

			String m_ceURI = m_props.getProperty("filenet.pe.bootstrap.ceuri");
			String m_cpName = (String)req.getAttribute("P8BPM.wsCurrentCPName");

			// If the CP name is not set, use the cm.router property
			if(m_cpName == null)
				m_cpName = m_props.getProperty("cm.router");
			msgContext.setProperty("MC.P8BPM.CONNECTIONPOINT",
									m_cpName);

			// Retrieve SOAPMessage and SOAPAction
			SOAPMessage	msg = msgContext.getRequestMessage();
			String		m_soapURI = msgContext.getSOAPActionURI();

			if ( requestLogger.isFinest()) {
				requestLogger.finest(m_className, m_method, m_soapURI);
			}

			//stop here if this is a WS-Addressing fault message
			if (m_soapURI.contains("addressing/fault")) {
                m_props.refresh();

                String faultDescription = null;
                SOAPBody body = msg.getSOAPBody();
                if (body.hasChildNodes()) {
                	NodeList nl = body.getChildNodes();
                	int size = nl.getLength();
                	for (int i = 0; i < size; i++) {
                		Node n = nl.item(i);
                		if ("Fault".equals(n.getLocalName())) {
                    		String faultCode = null;
                    		String faultString = null;
                    		String faultDetail = null;
                    		Node childN = VWXMLWrapper.getNodeNamed(n, "faultcode");
                    		if (childN != null)
                    			faultCode = childN.toString();
                    		childN = VWXMLWrapper.getNodeNamed(n, "faultstring");
                    		if (childN != null)
                    			faultString = childN.toString();
                    		childN = VWXMLWrapper.getNodeNamed(n, "detail");
                    		if (childN != null)
                    			faultDetail = childN.toString();
                    		StringBuilder b = new StringBuilder();
                    		if (faultCode != null) b.append(faultCode);
                    		if (faultString != null) b.append(faultString);
                    		// The detail text is appended only when it is not blank, while code
                    		// and string are appended as they are.
                    		if (faultDetail != null && faultDetail.trim().length() > 0) b.append(faultDetail);
                    		faultDescription = b.toString();
                		}
                	}
                }

                if (faultDescription != null) {
                	//check the FaultDetail header for extended details
                	SOAPHeader hdr = msg.getSOAPHeader();
                	if ( hdr != null ) {
                		Node fdNode = VWXMLWrapper.getNodeNamed(hdr, "FaultDetail");
                		if (fdNode != null)
                			faultDescription = faultDescription + "," + fdNode.toString();
                		//get the wob num
                		String wobNum = VWXMLWrapper.getNodeValue(hdr, "RelatesTo");
                		if (wobNum != null) {
                			//log the error
            				if( m_wsLogger != null ) {
                				m_wsLogger.setType("Addressing Fault!");
                				m_wsLogger.append("SOAPAction=").append(m_soapURI).eoln();
                				m_wsLogger.append("WorkObject Number=").append(wobNum).eoln();
                				m_wsLogger.append("Fault=").append(faultDescription).eoln();
                				m_wsLogger.toString();
                			}
                		}
                	}
                }

                //stop here
            	msgContext.setPastPivot(true);
            	return;
			}

			// Replace wpsCorr ID, if it is a WPS message.
			// This is the correlation approach.
			String wpsSoapActionTemplate = "P8_SVC_NAME%09P8_REGNUM%09P8_WSID%09P8_WCID%09P8_WSTIMESTAMP";

			String m_inMsg = null; // input message
			boolean fromWPS = false;
			if (m_soapURI != null && m_soapURI.contains(wpsSoapActionTemplate)) {
				fromWPS = true;
				m_inMsg = getInputMessageAsString(msgContext);
				if (m_inMsg != null) {
					if (logger.isFinest())
						logger.finest(m_className, m_method, "Initial input=" + m_inMsg);
					String BEG = "[WPSCORRID::";
					String END = "::WPSCORRID]";
					// The first BEG and the last END are used, so everything between them becomes
					// the new action text. For example, a body of
					// "<a>x[WPSCORRID::abc::WPSCORRID]</a>" makes s "abc" and leaves "<a>x</a>".
					// If END comes before BEG, substring throws, and the outer catch turns that
					// into a fault.
					int i = m_inMsg.indexOf(BEG);
					int j = m_inMsg.lastIndexOf(END);
					if (i != -1 && j != -1) {
						// Found a correlation note
						String s = m_inMsg.substring(i + BEG.length(), j);
						m_soapURI = m_soapURI.replace(wpsSoapActionTemplate, s);
						m_inMsg = m_inMsg.substring(0, i) + m_inMsg.substring(j + END.length());

						// Save for future use
						msgContext.setProperty("MC.P8BPM.INMSG", m_inMsg);
						if (logger.isFinest())
							logger.finest(m_className, m_method, "New SOAP Action=" + m_soapURI + ", " + m_inMsg);
					}
				}
			}

			// Extract information from SOAPActionURI
			soapActionURI = new P8BPMSoapActionURI(m_soapURI);
			m_WSDLVersion = soapActionURI.getWSDLVersion();
			String wcName = soapActionURI.getWorkClassName();
			String portType = soapActionURI.getPortType();
			String operation = soapActionURI.getOperation();
			VWVersion vwVersion = soapActionURI.getVWVersion();
			// A SOAP action that yields no VWVersion cannot name a workspace, so the request is
			// rejected.
			if (vwVersion == null) {
				logger.finest(m_className, m_method, "Null VWVersion!");
				throw new VWException("filenet.ws.listener.axis.ValidatorHandler.No VWVersion!",
						"Invalid Invocation:  No VW Version.");
			}
			String workspaceId = Integer.toString(vwVersion.getWorkSpaceId());

			//if this is from WPS, take the online id from the SOAP Action in the WSDL
			WSDefinition wsdl = null;
			WSPort m_port = null;
			WSBindingOperation SOAPOp = null;
			// For WPS messages the WSDL is loaded early so the online id can be copied from the
			// WSDL's own SOAP action; the later lookups then reuse wsdl, m_port and SOAPOp.
			if (fromWPS) {
				wsdl = (WSDefinition)WSDLManager.getWorkClassWSDLorWF(wcName, vwVersion.getWorkSpaceId(),
															m_props, false, m_cpName);
				m_port = wsdl.getDefaultPort(portType);
				SOAPOp = m_port.getBindingOperation(operation);

				// Only parsing the WSDL action is guarded here; its failure is logged at finest
				// and the online id is left unchanged.
				try {
					if (SOAPOp != null) {
						String soapActionFromWSDL = SOAPOp.getSoapAction();
						if (soapActionFromWSDL != null) {
							P8BPMSoapActionURI sa = new P8BPMSoapActionURI(soapActionFromWSDL);
							soapActionURI.setOnlineId(sa.getOnlineId());
						}
					}
				}
				catch (Exception e) {
					if (logger.isFinest())
						logger.throwing(m_className, m_method, e);
				}
			}

			// Set information about current message
			msgContext.setProperty("MC.P8BPM.SOAPACTIONURI", soapActionURI);
			boolean isReplying = soapActionURI.isReply();
			// There is no slash between "/wscp" and the encoded CP name. A CP "CP1", work class
			// "Order" and workspace 5 give "/wscpCP1/wc/Order/5" when encoding leaves them
			// unchanged.
			String mypath = "/wscp" +
							WSConstants.UTF8Encode(m_cpName) + "/wc/" +
							WSConstants.UTF8Encode(wcName) + "/" +
							workspaceId;
			msgContext.setProperty("MC.P8BPM.CURRENTPATH",
						mypath);

			//check to see if this is an empty SOAP body message
			checkEmptySOAPBody(msg, msgContext, m_WSDLVersion);

			//if this is an RM message, attempt to get the sequence info
			if (bRMMessage) {
	            WSRMCallbackData rmCallbackData = (WSRMCallbackData)msgContext.getProperty("MC.P8BPM.RM.CALLBACK.DATA");
	            if (rmCallbackData != null) {
		            String seqId = rmCallbackData.getSequenceId();
		            seqInfo = WSRMSequenceInfo.getSequenceInfoBySeqId(seqId);
	            }
			}

			if( m_wsLogger != null ){
                StringBuilder type = new StringBuilder();
                // The id has the form "<millis>_<count>", for example "<millis>_3". It is also
                // read back from the context by the reply-header code to build the SyncReply
                // address.
                String instanceId = System.currentTimeMillis() + "_" + incrementCount();
                msgContext.setProperty("MC.P8BPM.WSLOGGER.INSTANCEID", instanceId);
                if ( isReplying )
                    type.append("WS-Listener[").append(instanceId).append("] reply-handling ");
                else
                    type.append("WS-Listener[").append(instanceId).append("] receive ");
                type.append("WCName=").append(wcName);
                type.append(",PT=").append(portType);
                type.append(",Op=").append(operation);
                type.append(",WSId=").append(vwVersion.getWorkSpaceId());
                type.append(",WCId=").append(vwVersion.getWorkClassId());
				m_wsLogger.setType(type.toString());

				m_wsLogger.append("SOAPAction=").append(m_soapURI).eoln();

				StringBuffer buf= SOAPMessageUtils.exploreMessage(msg);
				m_wsLogger.append("SOAPMessage=").append(buf).eoln();
				m_wsLogger.append("Attachment Count=").append(Integer.toString(msg.countAttachments())).eoln();
			}


			//check if this is a reply for a synchronous reference socket SOAP Action
			//if so, process it and finish processing here...
			if (WSProcessor.checkSynchronousSOAPAction(soapActionURI, msgContext)) {
				msgContext.setPastPivot(true);
				return;
			}

			// Refreshed before a session is taken so that current property values are used.
			m_props.refresh();

			//get a VW Session from the listener properties
			VWSession vwSession = m_props.getVWSession(m_cpName);
			int myRegion = vwSession.getIsolatedRegion();
			//get the isolated region from the soap action or VWVersion
			int theirRegion = -1;
			// Replies carry their region in the SOAP action, and other calls carry it in the
			// VWVersion. A value of -1 skips the check; for example, a session region of 1 against
			// an incoming 2 is rejected.
			if (isReplying)
				theirRegion = soapActionURI.getReplyRegionNumber();
			else
				theirRegion = vwVersion.getIsolatedRegion();
			if (theirRegion != -1 && theirRegion != myRegion) {
				throw new VWException("filenet.ws.listener.axis.ValidatorHandler.mismatchedRegion",
						"Invalid Invocation:  Isolated Region is invalid.");
			}

			//if there was a synchronous SOAP Action, there may have been a body in the soap part...

			// Get input message
			m_inMsg = getInputMessageAsString(msgContext);

			// put the VWSession on the message context
			msgContext.setProperty("MC.P8BPM.VWSESSION", vwSession);

			//if this is a receive-for-reply, bypass the error checking...
			if (isReplying) {
				if (logger.isFinest())
					logger.finest(m_className, m_method, "Stop since this is a Receive for Reply.");
				return;
			}

			// Get WSDL and relevant port/bind/operation
			// No need to re-load the WSDL if we already loaded it in the WPS correlator
			if (wsdl == null)
				wsdl = (WSDefinition)WSDLManager.getWorkClassWSDLorWF(wcName, vwVersion.getWorkSpaceId(),
															m_props, false, m_cpName);
			if (m_port == null)
				m_port = wsdl.getDefaultPort(portType);
			if (SOAPOp == null)
				SOAPOp = m_port.getBindingOperation(operation);

			// A missing binding operation and a non-SOAP binding are both rejected with the same
			// error.
			if (SOAPOp == null || !SOAPOp.isSoapBinding() ) {
				throw new VWException("filenet.ws.listener.axis.WValidatorHandler.unsupportedBinding",
									  "Unsupported binding.");
			}

			// Check WSDL if the operation uses security authentication and if so if the soap request has correct header.
			// If not then throw exception.
			WSOperation m_op = wsdl.getOperation(portType, operation);

			WSOperationInfoHelper opInfoHelper = WSOperationInfoHelper.getWSOperationInfoHelper(m_op);
			if (opInfoHelper != null)
				msgContext.setProperty("MC.P8BPM.OPINFO.HELPER", opInfoHelper);
			// When authentication is required, the username and password stored by
			// checkSecurityHeader are used to open a verified session that replaces the default
			// one.
			if (checkSecurityHeader(opInfoHelper, msgContext)){
				String username = (String)msgContext.getProperty("MC.P8BPM.USERNAME");
				String pw = (String)msgContext.getProperty("MC.P8BPM.PASSWORD");

				//log the username
				if( m_wsLogger != null )
					m_wsLogger.append("AuthUser=" + username);

				try {
					vwSession = VWSessionManager.getVWSessionAndVerify(username, pw, m_cpName, m_ceURI);
					msgContext.setProperty("MC.P8BPM.VWSESSION", vwSession);
					if (logger.isFinest())
						logger.finest(m_className, m_method, "successfully logon for a new user:" + username + ", cp=" + m_cpName);
				} catch (Exception e) {
					if (logger.isFinest())
						logger.finest(m_className, m_method, "Failed to logon for a new user:" + username + ", cp=" + m_cpName);
					String s = e.getLocalizedMessage();
					AxisFault retFault;
					QName fault = WSConstants.getWSConstants(m_WSDLVersion).FAULT_INVALID_INVOCATION;
					retFault = new AxisFault(fault,"VWException: Unauthorized",
							null, null);
					retFault.addFaultDetail(fault,WSConstants.UTF8Encode(s));
					logger.throwing(m_className, m_method, retFault);
					throw retFault;
				}
			}

			//check if this is a synchronous message that needs a reply header


			boolean rmWaitForResponse = false;

			// Only operations that can answer, with an output message or faults, need reply
			// handling.
			if((m_op.getOutMessage() != null) || (m_op.getFaults() != null)) {
				if (logger.isFinest())
					logger.finest(m_className, m_method, "Has output or fault... check for ReplyHeader..");

				// For sync operation, need to get SOAP Header and set up reply handling
				if (!checkReplyHeader(msgContext, m_WSDLVersion)) {
					// Set up SOAP Action
					soapActionURI.setSync();	// Current are requesting for a reply
					String replyHeaderString =
						getReplyHeader(
									   m_props.getProperty("listener.base.url"),
									   soapActionURI.toStringEx(),
									   (String)msgContext.getProperty("MC.P8BPM.LISTENER.LOCALHOST"),
									   (String)msgContext.getProperty("MC.P8BPM.WSLOGGER.INSTANCEID"),
									   (String)msgContext.getProperty("MC.P8BPM.CONNECTIONPOINT"),
									   m_WSDLVersion);
					if( m_wsLogger != null )
						m_wsLogger.append("SYNC_WAIT, REPLY_HEADER=" + replyHeaderString );
					msgContext.setProperty("MC.P8BPM.REPLYHEADER",
											replyHeaderString);
					msgContext.setProperty("MC.P8BPM.ISSYNC",
											Boolean.TRUE);
					// For RM messages the wait flag is kept both on the context and, just below,
					// on the sequence info.
					if (bRMMessage) {
						msgContext.setProperty("MC.P8BPM.RM.HAS.RESPONSE", Boolean.TRUE);
						rmWaitForResponse = true;
					}
				} else {
					msgContext.setProperty(
									"MC.P8BPM.ISSYNC",
									Boolean.FALSE);
				}
			}
			if (bRMMessage && seqInfo != null)
				seqInfo.setWaitForResponse(rmWaitForResponse);
		} catch ( AxisFault x ) {
			// Set up BPM logger exception
			if( m_wsLogger != null ){
				// AxisFaults are passed through unchanged, so faults built above keep their own
				// code and text.
				m_wsLogger.append("AXIS FAULT=" + x.toString());
			}
			throw x;
		} catch (Throwable e) {
			// If BPM cannot handle this errors
			String s = e.getLocalizedMessage();
			AxisFault retFault;
			if (logger.isFinest())
				logger.throwing(m_className, m_method, e);
			QName fault = WSConstants.getWSConstants(m_WSDLVersion).FAULT_INVALID_INVOCATION;
			retFault = new AxisFault(fault, WSConstants.UTF8Encode(s), null, null);
			retFault.addFaultDetail(fault,WSConstants.UTF8Encode(s));
			logger.throwing(m_className, m_method, retFault);

			if( m_wsLogger != null ){
				m_wsLogger.append("THROWABLE=").append(retFault).eoln();
			}
			throw retFault;
		} finally {
			// Runs on every exit, including the early returns, so the trace logger prints exactly
			// once per invocation.
			logger.exiting(m_className, m_method);
			if( m_wsLogger != null ){
				m_wsLogger.print(m_className + " Exit");
			}
		}
    }

    /*
     * Check UserName and password if the operation required authentication
     */
    private boolean checkSecurityHeader(WSOperationInfoHelper opInfoHelper, MessageContext msgContext) throws Exception {
    	// Returns the operation's authentication flag, or false when the helper or context is
    	// null. When authentication is required and a SOAP header exists, it walks Security, then
    	// UsernameToken, then Username and an optional Password, and stores the credentials on the
    	// context. A missing level throws EXCEPTION_NO_SECURITY_HEADER. When there is no SOAP
    	// header at all, it returns true without storing anything.
    	String m_method = "checkSecurityHeader";
    	SOAPElement securityElement = null;
    	SOAPElement usernameElement = null;
    	SOAPElement pwElement = null;
    	try {
    		logger.entering(m_className, m_method);
            if (opInfoHelper == null || msgContext == null)
                return false;
			boolean checkSecurity = opInfoHelper.getAuthentication();
    		SOAPMessage msg = msgContext.getRequestMessage();
			if (checkSecurity) {
				if (logger.isFinest())
					logger.finest(m_className, m_method, "Need to check for security soap header.");
			    SOAPHeader header = msg.getSOAPPart().getEnvelope().getHeader();
			    if (header != null) {
			    	// The helper's null return means no match; only the first matching element is
			    	// used at each level.
			    	Iterator iter = SOAPMessageUtils.getChildElementsForName(header, WSConstants.QNAME_WSSE_SECURITY , true);
			    	if (iter == null) {
			    		logger.finest(m_className, m_method, "missing security");
			    		throw Constants.EXCEPTION_NO_SECURITY_HEADER;
			    	}

			    	securityElement = (SOAPElement)iter.next();

			    	// Get UsernameToken inside of security
			        iter = SOAPMessageUtils.getChildElementsForName(securityElement,
								WSConstants.QNAME_WSSE_USERNAME_TOKEN , true);
				    if (iter == null) {
				    	if (logger.isFinest())
				    		logger.finest(m_className, m_method, "missing usernametoken");
			    		throw Constants.EXCEPTION_NO_SECURITY_HEADER;
				    }
			    	SOAPElement usernameTokenElement = (SOAPElement)iter.next();

			    	// Get username element
				    iter = SOAPMessageUtils.getChildElementsForName(usernameTokenElement,
							WSConstants.QNAME_WSSE_USERNAME, true);
				    if (iter == null) {
				    	logger.finest(m_className, m_method, "missing username");
			    		throw Constants.EXCEPTION_NO_SECURITY_HEADER;
				    }
			    	usernameElement = (SOAPElement)iter.next();
			    	String username = usernameElement.getValue();

			    	// Get password
			    	String pw = "";
				    iter = SOAPMessageUtils.getChildElementsForName(usernameTokenElement,
							WSConstants.QNAME_WSSE_PASSWORD, true);
				    if (iter != null) {
				    	pwElement = (SOAPElement)iter.next();
				    	pw = pwElement.getValue();
				    	if (pw == null)
				    		pw = "";
				    }

			    	if (logger.isFinest())
			    		logger.finest(m_className, m_method, "username=" + username);

			        // Reject blank user names and blank passwords
			        if (username != null &&
			            username.trim().length() == 0 ||
			            pw != null &&
			            pw.trim().length() == 0) {
			            
						throw Constants.EXCEPTION_INVALID_CREDENTIALS;
					}

			        	msgContext.setProperty("MC.P8BPM.USERNAME", username);
			        	msgContext.setProperty("MC.P8BPM.PASSWORD", pw);

			        	//Mark this as processed
			        	((org.apache.axis.message.SOAPHeaderElement)securityElement).setProcessed(true);
				}
			}

	        return checkSecurity;
    	} finally {
    		logger.exiting(m_className, m_method);
    	}
    }


    /**
     * Check to see if the SOAP Header of this message contains a reply header.
     *
     * @param msgContext
     * @return true if a ReplyHeader was found and stored in the message context
     * @throws Exception
     */
    private boolean checkReplyHeader(MessageContext msgContext, int m_WSDLVersion)
    			throws Exception {
    	// Looks for the ReplyHeader element of the given WSDL version's namespace. It stores the
    	// first match, serialised, as MC.P8BPM.REPLYHEADER and returns true; it returns false when
    	// the context, the header or the element is missing.
    	String m_method = "checkReplyHeader";
    	SOAPElement replyHeaderElement = null;
    	try {
    		logger.entering(m_className, m_method);

    		if (msgContext == null)
    			return false;

    		SOAPMessage msg = msgContext.getRequestMessage();
		    SOAPHeader header = msg.getSOAPPart().getEnvelope().getHeader();
		    if (header == null) {
		    	if (logger.isFinest())
		    		logger.finest(m_className, m_method, "No SOAP Header.");
		    	return false;
		    }

	    	Iterator iter = SOAPMessageUtils.getChildElementsForName(header,
	    							WSConstants.getWSConstants(m_WSDLVersion).QNAME_REPLYHEADER,
	    							true);
	    	if (iter == null) {
		    	if (logger.isFinest())
		    		logger.finest(m_className, m_method, "No SOAP Header:ReplyHeader.");
		    	return false;
	    	}

			// save ReplyHeader as String
			replyHeaderElement = (SOAPElement)iter.next();
	    	String replyHeaderString = SOAPMessageUtils.getSOAPElementAsString(replyHeaderElement);
	    	msgContext.setProperty("MC.P8BPM.REPLYHEADER",
						replyHeaderString);
			if (logger.isFinest())
				logger.finest(m_className, m_method, "Got ReplyHeader = " + replyHeaderString);

	        return true;
    	} finally {
    		logger.exiting(m_className, m_method);
    	}
    }

	/**
	 * Method is used to get real reply base ULR for remote sync callback support
	 * @param baseURL
	 * @return
	 */
	private String getRealReplyBaseURL(String baseURL, String listenerLocalHost){

		// Without a listener host the configured base URL is used unchanged.
		if (listenerLocalHost == null)
			return baseURL;

		String m_method = "getRealReplyBaseURL:" + baseURL + ":" + listenerLocalHost;

		try {
		URL url = new URL(baseURL);

		StringBuffer buf = new StringBuffer();
		buf.append(url.getProtocol()).append("://").append(listenerLocalHost)
			.append(url.getPath());

		String query = url.getQuery();
		if(query != null)
			buf.append("?").append(query);
		String newBaseURL = buf.toString();

		try {
			url = new URL(newBaseURL);

		} catch (MalformedURLException e) {
			logger.severe(m_className, m_method, newBaseURL + " is not valid!");
			// If the rebuilt URL cannot be parsed, the original base URL is returned so a reply
			// address is still produced.
			return baseURL;
		}
		return newBaseURL;
		} catch (Throwable t) {
			// A null or unparsable base URL lands here and is returned as it is.
			return baseURL;
		}
	}

	/**
	 * Method creates reply header.
	 *
	 * @param baseURL
	 * @param replySoapAction
	 * @param listenerLocalHost
	 * @param instanceId
	 * @param m_cpName
	 */
	private String getReplyHeader(String baseURL,
									   String replySoapAction,
							   		   String listenerLocalHost,
							   		   String instanceId,
							   		   String m_cpName, int m_WSDLVersion){

		// The address ends in "/wscp" + encoded CP + "/SyncReply/" + instance id, which ties the
		// reply to the trace id created in invoke.
		String myAddress = getRealReplyBaseURL(baseURL, listenerLocalHost) +
							"/wscp" +
							WSConstants.UTF8Encode(m_cpName) +
							"/SyncReply/" +
							instanceId;

		StringBuffer buf = new StringBuffer();
		// The header is built as text. The reply SOAP action sits inside ReferenceProperties, and
		// the handler's revision string sits in ReplyVersion.
		buf.append("<ReplyHeader xmlns=\"").append(WSConstants.getWSConstants(m_WSDLVersion).P8BPM_NS_GENERIC).append("\">\n");
		buf.append("<ReplyTo xmlns=\"").append("http://schemas.xmlsoap.org/ws/2003/03/addressing").append("\">\n");
		buf.append("<Address>").append(myAddress).append("</Address>\n");
		buf.append("<ReferenceProperties>");
		buf.append("<ReplySOAPAction>\n").append(replySoapAction);
		buf.append("\n</ReplySOAPAction>");
		buf.append("<ReplyVersion>").append(_get_FILE_REVISION()).append("</ReplyVersion>");
		buf.append("</ReferenceProperties>");
		buf.append("</ReplyTo>");
		buf.append("</ReplyHeader>");
		String s = buf.toString();
		if (logger.isFinest())
			logger.finest(m_className, "getReplyHeader", s);
		return s;
	}

	/**
     * Extract soap request from axis message context
     */
	private String getInputMessageAsString(MessageContext msgContext)
						throws Exception {

		// If the input message has already been extracted, return it.
		String m_inMsg = (String)msgContext.getProperty("MC.P8BPM.INMSG");
		// The cached value may be the stripped WPS body, or the fault string stored by an earlier
		// call on a fault body.
		if (m_inMsg != null)
			return m_inMsg;

    	String m_method = "getInputMessageAsString";

	    try {
	    	logger.entering(m_className, m_method);
	    	SOAPMessage	msg = msgContext.getRequestMessage();
	    	SOAPBody body = msg.getSOAPPart().getEnvelope().getBody();
	    	if (body == null)
	    		throw new VWException("filenet.ws.listener.axis.P8BPMValidatorHandler.NoSOAPBody",
	    													"Missing SOAP body.");

	    	// allow faults here so that we can get these asynchronously
	    	if (body.hasFault()) {
	    		SOAPFault soapFault = body.getFault();
	    		String soapFaultAsString = SOAPMessageUtils.getSOAPElementAsString(soapFault);
	    		if (logger.isFinest())
	    			logger.finest(m_className, m_method, "FAULT: " + soapFaultAsString);
	    		//store the fault in the message context...
	    		msgContext.setProperty("MC.P8BPM.FAULT", soapFault.getFaultCode());
	    		msgContext.setProperty("MC.P8BPM.INMSG", soapFault.getFaultString());
	    		return null;
	    	}

	    	// Null here means the body had no child elements to serialise, which is treated as an
	    	// invalid request.
	    	m_inMsg= SOAPMessageUtils.getBodyChildElementsAsString(body);
			if (m_inMsg == null) {
	    		throw new VWException("filenet.ws.listener.axis.P8BPMValidatorHandler.emptySOAPBodyElement",
	    													"Empty SOAP body element.");
			}

			// Store the original message in message context
			msgContext.setProperty("MC.P8BPM.INMSG", m_inMsg);
	    } catch (Exception e) {
	    	logger.throwing(m_className, m_method, e);
	    	throw e;
	    } finally {
	    	logger.exiting(m_className, m_method);
	    }
	    return m_inMsg;
	}

	/**
     * Validate the input message against the schemas
     */
	private void validateInputMessage(WSDefinition wsdl, String m_soapURI, String m_inMsg)
				throws VWException {
		final String m_method = "validateInputMsg";
		// A null message skips validation without touching the WSDL.
		if (m_inMsg == null) {
			if (logger.isFinest())
				logger.finest(m_className, m_method, "null msg or WSDL, skip validating");
			return;
		}
		try {
	    	logger.entering(m_className, m_method);
	    	WSSchemaValidatorResult res =
	    		WSSchemaValidator.validate(wsdl.getSchemasTNS(), m_soapURI, wsdl.getSchemas(), m_inMsg);
	    	if (!res.getValid()) {
	    		throw new VWException("filenet.ws.listener.axis.P8BPMValidatorHandler.FailedValidateInputMsg",
	    												res.toString());
	    	}
 		} catch (Throwable e) {
	    	logger.throwing(m_className, m_method, e);
	    	// Every failure, including the invalid-result VWException thrown just above, is caught
	    	// here and wrapped in a new VWException.
	    	throw new VWException(e);
	    } finally {
	    	logger.exiting(m_className, m_method);
	    }
	}

   /**
     * Set up a BPM logger for message context.
     */
	private WSLogger setupWSLogger(MessageContext m_msgContext) {
		WSLogger		res = null;
	    WSListenerProperties		m_props;

    	// Reads the properties from the context, so it works only after invoke has stored
    	// MC.P8BPM.LISTENERPROPERTIES.
    	m_props = (WSListenerProperties)m_msgContext.getProperty("MC.P8BPM.LISTENERPROPERTIES");
	    if (m_props == null) {
			return res;
	    }

		try {
			m_props.refresh();
			// Tracing is on unless the property is set; new Boolean yields true only for "true" in
			// any letter case.
			String s = m_props.getProperty("filenet.ws.listener.tracing",
					"true");
			boolean b = new Boolean(s).booleanValue();
			if (b) {
				res = new WSLogger("WS-Listener");
				res.setTraceToFile(true);
				res.setFileName(m_props.getProperty("filenet.ws.listener.tracefile"));
				try {
					// A missing or non-numeric size is ignored, leaving whatever size WSLogger
					// uses by default.
					res.setFileSize(Long.parseLong(m_props
									.getProperty("filenet.ws.listener.tracefilesize")));
				} catch (Exception e) {}
				// Save the logger for other users to access
				m_msgContext.setProperty("MC.P8BPM.WSLOGGER",
										  res);
           }
       	} catch (Throwable t) {
       	}
		return res;

	}

    /*
     * If the SOAP body has no elements, add a placeholder element and
     * route the message to the "process" operation.
     */
    private void checkEmptySOAPBody(SOAPMessage msg, MessageContext m_msgContext, int m_WSDLVersion) {
    	// Only SOAPElement children count as content, so a body holding just text or whitespace is
    	// treated as empty. An empty body gets an fnpo:placeholder element in the generic
    	// namespace, and the context is routed to the service's "process" operation when that
    	// operation exists.
    	String m_method = "checkEmptySOAPBody";

    	try {
    		SOAPEnvelope env = msg.getSOAPPart().getEnvelope();
	        SOAPBody body = env.getBody();
	        //check to see if there are any elements within the body
	        boolean empty = true;
	        // A null body leaves empty true, and the addBodyElement call below then throws; that
	        // exception is caught and logged at finest.
	        if (body != null) {
		        Iterator iter = body.getChildElements();
		        if (iter != null) {
			        while (iter.hasNext() && empty) {
			        	Object o = iter.next();
			        	if (o instanceof SOAPElement)
			        		empty = false;
			        }
		        }
	        }
	        if (!empty)
	        	return;
	        //if we get here, there is nothing in the body...
	        body.addBodyElement(env.createName("placeholder",
	        					"fnpo",
	        					WSConstants.getWSConstants(m_WSDLVersion).P8BPM_NS_GENERIC));
			ServiceDesc serviceDesc = m_msgContext.getService().getServiceDescription();
			OperationDesc operation = serviceDesc.getOperationByName("process");
			if (operation != null) {
				m_msgContext.setOperation(operation);
			}
    	}
    	catch (Exception e) {
    		// All failures here are swallowed and only logged at finest, so the request continues
    		// as it was.
    		if (logger.isFinest()) {
    			final String errMsg = e.getMessage();
    			logger.finest(m_className, m_method, errMsg);
    		}
    	}
    }
}
