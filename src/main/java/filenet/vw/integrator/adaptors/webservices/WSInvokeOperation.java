/*
 * Invokes a SOAP web service operation for a workflow step element and writes the outcome back to
 * that element. invoke reads the step's parameters and resolves a WSDL definition, either from
 * inline WSDL text or from an endpoint. It then finds the binding and port-type operation,
 * rewrites the input message and optional SOAP headers, and decides the one-way, async-reply and
 * reliable-messaging modes. Everything is handed, together with this object, to AxisCall.
 * Afterwards the status is settled from any caught exception or from m_fault, the three output
 * parameters are saved, and the element is either saved to await an async reply or dispatched.
 * invokeTest runs a reduced form of the same path from plain strings, with no step element,
 * headers, reliability or attachments.
 */
package filenet.vw.integrator.adaptors.webservices;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.base.JVMSystemConstants;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWConvertAES;
import filenet.vw.base.VWString;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.ws.api.WSBindingOperation;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.WSMessage;
import filenet.ws.api.WSOperation;
import filenet.ws.api.WSParam;
import filenet.ws.api.WSPart;
import filenet.ws.api.WSPort;
import filenet.ws.api.WSPortType;
import filenet.ws.listener.axis.rm.WSRMSequenceInfo;
import filenet.ws.utils.P8BPMSoapActionURI;
import filenet.ws.utils.WSConstants;
import filenet.ws.utils.WSEncString;
import filenet.ws.utils.WSMessageHelper;
import filenet.ws.utils.att.IWSAttLoader;
import filenet.ws.utils.att.IWSAttSession;

import java.net.ConnectException;
import java.text.MessageFormat;
import java.util.regex.Matcher;

import org.apache.axis.AxisFault;
import org.apache.sandesha.util.PolicyLoader;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WSInvokeOperation extends WSRequestOperation 
{
    /**
     * Class name passed to every entering, exiting, throwing and finest log call in this class.
     */
    protected static final String m_className = "WSInvokeOperation";
    
    /**
     * Fallback credentials for the %WID_WPS_USER% and %WID_WPS_PW% header placeholders, used when
     * no wps.uid system property yields a user name or password.
     */
    private String cmUserName;
    private String cmPassword;
    
    public static String _get_FILE_DATE() { return ("$Date:   15 Oct 2008 00:52:22  $"); }
    public static String _get_FILE_AUTHOR() { return ("$Author:   jdoe  $"); }
    public static String _get_FILE_REVISION() { return ("$Revision:   1.66  $"); }
    
    /***********************************************************************
    /**********************************************************************/
    public WSInvokeOperation(
        VWSession PESession, 
        IWSAttSession WSAttSession,
        int wsTimeout,
        boolean traceIt,
        String traceFile,
        long traceFileSize,
        long cacheTimeout,
        String listenerURL,
        boolean validateMessages,
        int tIndex,
        String cmUserName,
        String cmPassword
        )
    {
        // Timeouts, tracing, caching and validation settings go to the superclass; only the
        // listener URL and the two fallback credentials are kept by this class.
        super(
            PESession,
            WSAttSession,
            wsTimeout,
            traceIt,
            traceFile,
            traceFileSize,
            cacheTimeout,
            validateMessages,
            tIndex
            );
        
        this.cmUserName = cmUserName;
        this.cmPassword = cmPassword;
        // Base URL from which getURL4Reply builds the reply addresses for async reply headers and
        // for the %WID_P8_ADDRESS% header value.
        m_listenerURL = listenerURL;
        // Labels this request's trace with its index, e.g. index 3 gives "WS-Request[3] invoke";
        // invoke relabels it when the call expects an async reply.
        m_wsLogger.setType("WS-Request[" + tIndex + "] invoke");
    }
        
    /***********************************************************************
    /**********************************************************************/
    protected static String  ReplyHeaderTemplate = null;
	/**
	 * Both templates are MessageFormat patterns built once when the class loads. In the reply
	 * template {0} and {3} take the generic namespace, {1} the work object number, {2} the reply
	 * base URL and {4} the reply SOAP action.
	 */
	protected static String  EndPointReferenceTemplate = null;
    static
    {
        // The ReplyTo address is the reply base URL with "/ASyncReply" appended, and the reply
        // SOAP action travels as a reference property so the reply can carry it back.
        ReplyHeaderTemplate = new StringBuffer(512)
        	.append("<ReplyHeader xmlns=\"{0}")
        	.append("\">\n<MessageID xmlns=\"")
        	.append("http://schemas.xmlsoap.org/ws/2003/03/addressing")
        	.append("\">\n{1}</MessageID><ReplyTo xmlns=\"")
    		    .append("http://schemas.xmlsoap.org/ws/2003/03/addressing")
    		    .append("\">\n<Address>{2}/ASyncReply</Address>\n")
    		    .append("<ReferenceProperties><ReplySOAPAction xmlns=\"{3}")
    		    .append("\">\n{4}\n</ReplySOAPAction></ReferenceProperties></ReplyTo></ReplyHeader>")
        	.toString();		
        // Wraps a single SOAP address in an addressing EndPointReference; invoke fills it in when
        // the step element has no EndPointRef and stores the result back on the element.
        EndPointReferenceTemplate = new StringBuffer(256)
        	.append("<wsa:EndPointReference xmlns:wsa=\"")
        	.append("http://schemas.xmlsoap.org/ws/2003/03/addressing")
        	.append("\"><wsa:Address>{0}</wsa:Address></wsa:EndPointReference>")
        	.toString();
    }
    
    /***********************************************************************
    /**********************************************************************/
    protected String getReplyHeader(String replySOAPAction, String wobNum, int WSDLVersion)
    	throws VWException
    {
    	String NS_PREFIX = WSConstants.getWSConstants(WSDLVersion).P8BPM_NS_GENERIC;
        String s = MessageFormat.format(ReplyHeaderTemplate, NS_PREFIX, 
        		wobNum, getURL4Reply(), NS_PREFIX, replySOAPAction
        		);
    	
        if (logger.isFinest())
        {
        	logger.finest(m_className, "getReplyHeader", s);
        }
        return s;
    }
    
    
    /**
     * Joins the listener URL, the literal "/wscp" and the UTF-8-encoded connection point name of
     * the session, with no separator before the name. The async ReplyTo address and the
     * %WID_P8_ADDRESS% header value both start with this base.
     */
    private String getURL4Reply()
    	throws VWException
	{
        return m_listenerURL + "/wscp"+ WSConstants.UTF8Encode(m_PESession.getConnectionPointName());
	}
    
    /***********************************************************************
    /**********************************************************************/
    public String invoke(
        VWStepElement se
        )
        throws VWException
    {        
    	// Starts as "OK" and is extended with the final status and any fault details. If
    	// dispatching the step element fails, it is replaced by the error message.
    	String resStatus = "OK";
    	
        final String m_method = "invoke";
        logger.entering(m_className, m_method);
        // Mode flags decided below. bRM comes from ReliableFlag. poWS marks a SOAP action that
        // parses as a P8BPM action URI. async can only become true for such actions. rmFlag stays
        // 0 unless reliability is requested.
        boolean async = false;
        boolean bRM = false;
        boolean poWS = false;
        int	rmFlag = 0;
        
        // True when the operation has no output message or its output has no parts, so no reply
        // body is expected.
        boolean oneWay = false;
        
        // Read outside the try so the catch block can look up reliable-messaging sequence details
        // for this work object.
        String wobNum = se.getWorkObjectNumber();
        boolean fromWSDLRef = false;
        String soapAction = null;
        // Declared outside the try so the catch block can put it into the error detail; it is
        // still null if the failure happens before an address is resolved.
        String soapAddress = null;
        try
        {
            m_wcName = se.getWorkClassName();
            m_endPoint = (String)se.getParameterValue("WsdlEndPoint");
            m_portType = (String)se.getParameterValue("PortType");
            m_op  = (String)se.getParameterValue("Op");
            m_inputMsg = (String)se.getParameterValue("InputMsg");
            m_endPointRef = (String)se.getParameterValue("EndPointRef");
            m_wsFolder = (VWAttachment)se.getParameterValue("WsFolder");
            // A missing or non-Boolean ReliableFlag leaves reliable messaging off.
            Object value = se.getParameterValue("ReliableFlag");
            if ((value != null) && (value instanceof Boolean))
            {
            	bRM = ((Boolean)value).booleanValue();
            }
            
            try
            {
            	m_inputMsgName = (String)se.getParameterValue("InputMsgName");
            	m_outputMsgName = (String)se.getParameterValue("OutputMsgName");
            	m_wsdlRef = (String)se.getParameterValue("PartnerlinkWsdlRef");
            	m_partnerLinkRef = (String)se.getParameterValue("PartnerlinkRef");
            }
            catch(Throwable t)
            {
            	// these parameters are optional
            }

            this.traceData();

            // Only these three parameters are required; the others read above may be null or
            // empty.
            checkRequiredParameters(m_endPoint, "WsdlEndPoint");
            checkRequiredParameters(m_portType, "PortType");
            checkRequiredParameters(m_op, "Op");

            // trace required input parameters for future debugging
            String wfName = se.getWorkflowName();
            String wfNum = se.getWorkflowNumber();
            if (!isEmpty(m_partnerLinkRef)) { m_wsLogger.append("PartnerlinkRef=").append(m_partnerLinkRef).eoln(); }
            m_wsLogger.append("EndPoint=").append(m_endPoint).eoln();
            m_wsLogger.append("PortType=").append(m_portType).eoln();
            m_wsLogger.append("Operation=").append(m_op).eoln();
            m_wsLogger.append("InputMsgName=").append(m_inputMsgName).eoln();
            m_wsLogger.append("OutputMsgName=").append(m_outputMsgName).eoln();
            m_wsLogger.append("WorkflowName=").append(wfName).eoln();
            m_wsLogger.append("WorkflowNumber=").append(wfNum).eoln();
            m_wsLogger.append("WorkObjectNumber=").append(wobNum).eoln();
            m_wsLogger.append("Initial InputMsg=").append(m_inputMsg).eoln();
            if (! isEmpty(m_wsdlRef))
            {
            	String s = null;
            	// A "cemp:" reference is traced whole. Inline WSDL text is cut to at most 128
            	// characters, starting at its first "address", or at the start if there is none.
            	// Example: "address" at index 40 of a 500-character string traces characters 40 to
            	// 167, and a 100-character string without it traces all 100.
            	if (m_wsdlRef.startsWith("cemp:"))
            	{
            		s = m_wsdlRef;
            	}
            	else
            	{
            		int x = m_wsdlRef.indexOf("address");
            		if (x == -1)
            		{
            			x = 0;
            		}
            		// trace at most 128 characters to avoid flooding the log
            		s = m_wsdlRef.substring(
            				x, 
            				Math.min(x+128, m_wsdlRef.length())
            				);
            	}
            	m_wsLogger.append("PartnerlinkWsdlRef=....")
            		.append(s)
            		.append("...")
            		.eoln();
            }
            
            
            // Type 0 counts as no folder, and any type other than 2 is warned about and dropped.
            // From here m_wsFolder is either null or of type 2, and later code reads its id and
            // library only when it is non-null.
            if (m_wsFolder != null && m_wsFolder.getType() == 0)
            {
            	m_wsFolder = null;
            }
            if (m_wsFolder != null && m_wsFolder.getType() != 2)
            {
            	logger.warning(m_className, m_method, 
                        "WSFolder is not defined.  Attachment operations will be ignored for " +
                        wfName + ":" + wobNum);
            	m_wsFolder = null;
            }

        	// ep ref may contain an address and referenceProperties; the referenceProperties
        	// are sent as soap headers and the address takes precedence over the WSDL address
            String soapHeaders = null;
            // Starts as the step's endpoint and is replaced by the EndPointRef's WSDLEndPoint
            // element when that element is present and non-empty.
            String wsdlEndPoint = m_endPoint;
            if (!isEmpty(m_endPointRef))
            {
        		m_wsLogger.append("Initial EndPointRef=").append(m_endPointRef).eoln();
        		// The reference is decoded with the workflow number before parsing. Text that then
        		// fails to parse as XML becomes an invalidEndPointRef exception, which the outer
        		// catch turns into a fault.
        		m_endPointRef = WSEncString.Decode(m_endPointRef, wfNum);
	        	VWXMLWrapper endpointRef_doc = null;
	        	try
	        	{
	        		endpointRef_doc = new VWXMLWrapper(m_endPointRef);
	        	}
	        	catch(Exception e)
	        	{
	                VWException vwe = new VWException("ws.WSOperations.invalidEndPointRef", 
	                		"Invalid F_EndPointRefXXX. {0}", e.getMessage());
	                logger.throwing(m_className, m_method, vwe);
	                throw vwe;
	        	}
	        	// An Address element, if present, becomes the SOAP target and takes precedence
	        	// over any address from the WSDL port.
	        	soapAddress = VWXMLWrapper.getNodeValue(endpointRef_doc.getRootNode(), "Address");
    	        // add ref props if exists
    	    	Node refPropsNode = VWXMLWrapper.getNodeNamed(endpointRef_doc.getRootNode(), "ReferenceProperties");
    	    	if (refPropsNode != null)
    	    	{
    	    		// Every child of ReferenceProperties, including whitespace text nodes, is
    	    		// serialized and concatenated. The result is trimmed, and an empty buffer
    	    		// leaves soapHeaders null.
    	    		NodeList nodeList = refPropsNode.getChildNodes();
    	    		int nNodes = nodeList == null ? 0 : nodeList.getLength();
    	    		if (nNodes > 0)
    	    		{
        	    		StringBuffer buf = new StringBuffer();
    	    			for (int k=0; k<nNodes; k++)
    	    			{
    	    				buf.append(endpointRef_doc.toXML(nodeList.item(k)));
    	    			}
    	    			soapHeaders = (buf.length() > 0) ? buf.toString().trim() : null;
    	    		}
        	    	if (soapHeaders != null && logger.isFinest())
        	    	{
        				logger.finest(m_className, m_method, "soapHeaders=" + soapHeaders);
        	    	}
    	    	}
        		
        		wsdlEndPoint = VWXMLWrapper.getNodeValue(endpointRef_doc.getRootNode(), "WSDLEndPoint");
        		if (isEmpty(wsdlEndPoint))
        		{
        			wsdlEndPoint = m_endPoint;
        			if (wsdlEndPoint != null && !wsdlEndPoint.endsWith("?wsdl") && !isEmpty(m_partnerLinkRef))
        			{
        				wsdlEndPoint += "?wsdl";
        			}
        		}
            }

        	WSDefinition m_definition = null;
        	try
        	{
        		// The defaults of 600000 ms and 3000 ms apply unless reliable messaging is on, in
        		// which case both come from the reliable-messaging policy loader. They only reach
        		// getWSDLDefinition and play no part when inline WSDL is parsed.
        		long inactivityTimeOut = 600000; // 10 min by default
        		long baseRetryInterval = 3000;  // 3 seconds		
            	if (bRM)
            	{
	    			inactivityTimeOut = PolicyLoader.getInstance().getInactivityTimeout();
	    			baseRetryInterval = PolicyLoader.getInstance().getBaseRetransmissionInterval();            		
            	}
            	
            	// if based on wsdl content, should be used instead.
            	if (! isEmpty(m_wsdlRef) && !m_wsdlRef.startsWith("cemp:"))
            	{
            		// Inline WSDL text is parsed instead of fetching a definition, and it also
            		// becomes m_wsDefinition. fromWSDLRef later makes the step's endpoint, not the
            		// port's address, the fallback SOAP address.
            		m_definition = WSDefinition.getWSDefinitionFromString(m_wsdlRef);
            		m_wsDefinition = m_definition;
            		fromWSDLRef = true;
            	}
            	else
            	{
            		// otherwise get the definition from the end point
            		m_definition = getWSDLDefinition(wsdlEndPoint, m_endPoint, baseRetryInterval, inactivityTimeOut);
            	}
        	}
        	catch(Exception ex)
        	{
        		logger.throwing(m_className, m_method, ex);
        		throw ex;
        	}
            m_wsLogger.append("Using WSDLEndPoint=").append(m_endPoint).eoln();
            
            // The default port of the named port type supplies the binding operation, matched by
            // operation name and the optional input and output message names. A missing operation
            // or a non-SOAP binding ends the call with a VWException that the outer catch turns
            // into a fault.
            WSPort m_port = m_definition.getDefaultPort(m_portType);
            WSBindingOperation SOAPOp = m_port.getBindingOperation(m_op, m_inputMsgName, m_outputMsgName);
            if (SOAPOp == null)
            {
                VWException vwex = new VWException("ws.WSOperations.noSOAPOp", 
                        "Cannot find binding operation for op={0}, port={1}, service={2}.", 
                        m_op, m_portType, m_endPoint);
                logger.throwing(m_className, m_method, vwex);
                throw vwex;
            }
            if (SOAPOp.isSoapBinding() == false)
            {
                VWException vwex = new VWException("ws.WSOperations.unsupportedBinding", 
                		"Unsupported binding.");
                logger.throwing(m_className, m_method, vwex);
                throw vwex;
            }            
            
        	// The correlator placeholder is matched literally, but each %...% token inside it is
        	// replaced with replaceAll. The timestamp is cut from milliseconds to seconds, e.g.
        	// 1700000000123 becomes 1700000000. String.replace then swaps every occurrence of the
        	// placeholder in the message. These rewrites run before WSEncString.Decode is applied
        	// further down.
        	if (m_inputMsg != null)
        	{
        		// replace the correlator placeholder with the actual ids
        		String s = "[WPSCORRID::%P8_SVC_NAME%%09%P8_REGNUM%%09%P8_WSID%%09%P8_WCID%%09%P8_WSTIMESTAMP%::WPSCORRID]"; 
        		if (m_inputMsg.contains(s))
        		{
           			String newS = s;
        			newS = newS.replaceAll("%P8_SVC_NAME%", m_PESession.getServerName());
        			newS = newS.replaceAll("%P8_REGNUM%", Integer.toString(m_PESession.getIsolatedRegion()));
        			newS = newS.replaceAll("%P8_WSID%", Integer.toString(se.getWorkSpaceId()));
        			newS = newS.replaceAll("%P8_WCID%", Integer.toString(se.getWorkClassId()));
        			long wsTimestamp = VWClassFactory.VWSession_getWsTimeStamp(m_PESession, 234L);
            		newS = newS.replaceAll("%P8_WSTIMESTAMP%", Long.toString(wsTimestamp/1000L));
        			// update inputMsg using the new id
               		m_inputMsg = m_inputMsg.replace(s, newS);
        		}
        		// update to ensure default namespace prefixes
                String[] schemaNS = m_definition.getSchemasTNS();
                m_inputMsg = WSMessageHelper.updateMessageNamespaces(m_inputMsg, schemaNS);
        	}
            
            
            // get soap action from wsdl
            soapAction = SOAPOp.getSoapAction();
            if (logger.isFinest())
            	logger.finest(m_className, m_method, "soapAction=" + soapAction);
            // When the WSDL gives no soapAction, an empty string is used. For non-P8BPM actions
            // with reliability on, the code below turns that empty string into "urn:wsrm:" plus
            // the operation name.
            if (soapAction == null)
            {
                soapAction = "";
            }

            // Header placeholders are filled only when the EndPointRef supplied reference
            // properties and both inline WSDL and a partner link are set; otherwise any headers
            // are sent as extracted.
            if (soapHeaders != null && !isEmpty(m_wsdlRef) && ! isEmpty(m_partnerLinkRef))
            {
                if (logger.isFinest())
                {
                	logger.finest(m_className, m_method, soapHeaders);
                }
                
                String uid = null;
                String user = null;
                String pw  = null;
                
                String propName = null;
            	// Credential lookup order is the system property wps.uid.<partner link>, then
            	// wps.uid. The value found is decoded into a name and password, and any decoding
            	// failure is ignored. Each part that is still null falls back to the credentials
            	// given to the constructor.
            	if (m_partnerLinkRef != null)
            	{
                	propName = "wps.uid." + m_partnerLinkRef;
            		uid = JVMSystemConstants.GetPrivilegedSystemProperty(propName);
            	}
            	if (uid == null)
            	{
                	propName = "wps.uid";
                	uid = JVMSystemConstants.GetPrivilegedSystemProperty(propName);
            	}
            	if (uid != null)
            	{
                	try
                	{
                    	VWConvertAES convert = new VWConvertAES();
    					VWAuthItem authItem = convert.getDString(uid);
    					user = authItem.getName();
    					pw = authItem.getPassword();                		                			
                	}
                	catch(Throwable t)
                	{
                		// ignore
                	}
            	}

            	if (user == null)
            	{
            		user = cmUserName;
            	}
            	if (pw == null)
            	{
            		pw = cmPassword;
            	}
            	
                // User and password replace every occurrence and are quoted, so a $ or backslash
                // in them is taken literally. The address and action placeholders below replace
                // only their first occurrence.
                if (soapHeaders.contains("%WID_WPS_USER%"))
                {
                	soapHeaders = soapHeaders.replaceAll("%WID_WPS_USER%", Matcher.quoteReplacement(user)); 
                }

                boolean pwSubstituted = false;
                if (soapHeaders.contains("%WID_WPS_PW%"))
                {
                	soapHeaders = soapHeaders.replaceAll("%WID_WPS_PW%", Matcher.quoteReplacement(pw)); 
                	pwSubstituted = true;
                }

                if (soapHeaders.contains("%WID_P8_ADDRESS%"))
                {
                	String newURL = getURL4Reply() + "/" + m_wcName;
                	soapHeaders = soapHeaders.replaceFirst("%WID_P8_ADDRESS%", newURL); 
                }

                if (soapHeaders.contains("%WID_WPS_ACTION%"))
                {
                	// use target namespace instead of namespace prefix
                	String inputName = m_inputMsgName;
                	System.out.println(SOAPOp.getInputName());
                	// The step's InputMsgName takes priority, and the binding's input name is the
                	// fallback.
                	if (inputName == null)
                	{
                		inputName = SOAPOp.getInputName();
                	}
                	
                	// Example: target namespace "urn:ex", port type "OrderPT" and input name
                	// "placeOrder" give "urn:ex/OrderPT/placeOrder".
                	String wpsAction = m_definition.getTargetNameSpace() + "/" + m_portType + "/"
                		+ inputName; 
                	soapHeaders = soapHeaders.replaceFirst("%WID_WPS_ACTION%", wpsAction); 
                }

                // When a non-empty password was substituted, every occurrence of it is masked back
                // to its placeholder in the trace, so the logged headers do not show it.
                if (logger.isFinest())
                {
                	logger.finest(m_className, m_method, "NEW:" + 
                		((pwSubstituted && pw.length() > 0) ? soapHeaders.replace(pw, "%WID_WPS_PW%") : soapHeaders));
                }
            }

	        P8BPMSoapActionURI soapActionURI = null;
            String replyHeader = null;
            
            WSPortType m_wsPortType = m_definition.getPortType(m_portType);
            // The port-type operation is matched with the same name and message names as the
            // binding operation. It supplies the output message and faults that decide the one-way
            // and async modes.
            WSOperation m_wsop = m_wsPortType.getOperation(m_op, m_inputMsgName, m_outputMsgName);
            
			WSMessage outMsg = m_wsop.getOutMessage();

            oneWay = false;
            if (outMsg == null || outMsg.getParts() == null || outMsg.getParts().length == 0)
            {
            	oneWay = true;
            }
            
        	// Constructing P8BPMSoapActionURI throws for a SOAP action that is not a P8BPM action.
        	// The catch then clears poWS and leaves async false and replyHeader null.
        	try 
        	{
        		// fails if the soap action is not a P8BPM soap action
        		soapActionURI = new P8BPMSoapActionURI(soapAction);
                poWS = true;
	        	// async depends on the operation declaring an output message or faults,
	        	// independently of oneWay. An operation with faults but no output message is
	        	// therefore both oneWay and async.
	        	async = (m_wsop.getOutMessage() != null || m_wsop.getFaults() != null);
	        	if (logger.isFinest())
	        	{
	        		logger.finest(m_className, m_method, "async=" + Boolean.valueOf(async).toString() );
	        	}
	        	if (async)
                {            	
	        		m_wsLogger.setType("WS-Request[" + m_tIndex + "] invoke-async-reply"); 
	        		// The work folder id and library name go into the reply action only when a
	        		// type-2 folder survived the checks above.
	        		if (m_wsFolder != null)
	        		{
	        			soapActionURI.setWsFolderId(m_wsFolder.getId());
	        			soapActionURI.setWsLibraryId(m_wsFolder.getLibraryName());
	        		}
	        		// The reply action records the work object number and isolated region and
	        		// becomes {4} of the reply header; its WSDL version picks the header
	        		// namespace.
	        		soapActionURI.setReply(wobNum, m_PESession.getIsolatedRegion());
	        		replyHeader = getReplyHeader(soapActionURI.toStringEx(), wobNum, soapActionURI.getWSDLVersion());
                }
        	}
        	catch (Exception e) 
        	{
        		poWS = false;
                // not sending P8BPM SOAP action
        		if (logger.isFinest())
                {
                	logger.finest(m_className, m_method, "not our soapAction");
                }
        	}

            // Address precedence is the EndPointRef Address first, then the port's endpoint for a
            // fetched WSDL, or the step's endpoint when the WSDL came from inline text.
            if (isEmpty(soapAddress))
            {
            	if (!fromWSDLRef)
            	{
            		soapAddress = m_port.getEndpoint();
            	}
            	else
            	{
            		soapAddress = m_endPoint;
            	}
            }
            
            if (isEmpty(m_endPointRef))
            {
            	m_endPointRef = MessageFormat.format(EndPointReferenceTemplate, soapAddress);
            	if (logger.isFinest())
            	{
            		logger.finest(m_className, m_method, "Setting EndPointRef=" + m_endPointRef);
            	}
            	se.setParameterValue("EndPointRef", m_endPointRef, true);
            }
            
            if (logger.isFinest())
            {
            	logger.finest(m_className, m_method, "soapAddress=" + soapAddress);
            }

            // get soap style
            String soapStyle = SOAPOp.getSoapStyle();
            
            // get namespace tags
            getNameSpaces(m_definition);

            // Any style other than exactly "document" is treated as RPC.
            boolean isDocument = (soapStyle.equals("document"));
            checkInlineAttachments();
            
            // Decoding happens after the correlator and namespace rewrites above, and before the
            // RPC binding transform and schema validation below.
            m_inputMsg = WSEncString.Decode(m_inputMsg, wfNum);
            if (!isDocument)
            {
                // transform input msg name to input msg with binding definition
                if (m_inputMsg != null)
                {
                    m_inputMsg = SOAPOp.addedBindingInfoToInParam(m_inputMsg);
                }
            	
            	// set output parameters
                WSMessage SOAPOutMsg = m_definition.getOperation(m_portType, m_op, m_inputMsgName, m_outputMsgName).getOutMessage();
                if (SOAPOutMsg != null)
                {
                    WSPart[] parts = SOAPOutMsg.getParts();
                    int nParts = parts == null ? 0 : parts.length;
                    if (nParts > 0)
                    {
                        // Each RPC accessor is the operation name followed directly by the part
                        // name, e.g. operation "getQuote" with part "result" gives
                        // "getQuoteresult".
                        m_rpcOutMsgParts = new String[nParts];
                        m_rpcOutAccessors = new String[nParts];
                        for (int i = 0; i < nParts; i++)
                        {
                            m_rpcOutMsgParts[i] = parts[i].getPart().getName();
                            m_rpcOutAccessors[i] = m_op + m_rpcOutMsgParts[i];
                        }
                        if (logger.isFinest())
                        {
                        	logger.finest(m_className, m_method, "RPC accessors = " + Logger.asString(m_rpcOutAccessors)
                                 + "\n" + "RPC out parts = " + Logger.asString(m_rpcOutMsgParts));
                        }
                    }
                }
            }
                        
            // The namespace comes from the binding's soap:body; when that is empty, the target
            // namespace of m_wsDefinition is used instead.
            String bindingInputNS = SOAPOp.getBindingInput().getSoapBodyNamespace();
            if (isEmpty(bindingInputNS))
            {
            	// When the binding has no soap:body namespace, the target namespace is used.
            	bindingInputNS = m_wsDefinition.getTargetNameSpace();
            }
            if (logger.isFinest())
            {
            	logger.finest(m_className, m_method, "bindingInputNS=" + bindingInputNS);
            }
            // get the input message
            WSMessage SOAPMsg = null; 
            try
            {
            	SOAPMsg = m_definition.getOperation(m_portType, m_op, m_inputMsgName, m_outputMsgName).getInMessage();
            }
            catch (Exception ex) 
            {
                logger.throwing(m_className, m_method, ex);
            	throw ex;
            }
            
            // Make sure there is an input param
            if (SOAPMsg != null) {
	            WSParam[] inParams = SOAPMsg.getParamList();
	            // An operation whose input message declares parameters needs a non-empty message.
	            // An input message without parameters, or no input message at all, may be sent
	            // empty.
	            if (inParams != null && inParams.length > 0 && isEmpty(m_inputMsg))
	            {
	                throw new VWException("ws.WSOperations.missingInputMessage", 
	                    "The input parameter is empty for method {0} of {1}.", m_op, m_endPoint);
	            }
            }
            // The MIME handler supplies the attachment documents for the request; docs may be
            // null, which the validation condition below relies on.
            MIMEHandler mimeHandler = new MIMEHandler(SOAPMsg, SOAPOp, true);
            IWSAttLoader[] docs = mimeHandler.getDocs();      
            // Example: Status 129 gives 129 & 0x80 = 128, which turns validation on, while Status
            // 1 gives 0 and turns it off. A null Status keeps the constructor's setting.
            Integer v = (Integer) se.getParameterValue("Status");
            if (v != null)
            {
            	// schema validation bit
            	m_validateMessages = ((v.intValue() & 0x80) > 0);
            }
            // Even when requested, validation runs only for document style with no attachment
            // documents, no MIME parts and schema validation enabled in the definition, and only
            // if the message is non-empty.
            m_validateMessages = m_validateMessages && isDocument && docs == null && !mimeHandler.hasMIME() && m_definition.getValidateUsingSchema();
            if (m_validateMessages && !isEmpty(m_inputMsg))
            {
           		validateMessage(m_definition);
            }
        
	        // Example: a reliable P8BPM call that awaits an async reply gives 8 + 3 = 11, a
	        // reliable P8BPM one-way call gives 9, and a reliable plain request-response call
	        // gives 0 + 2 = 2. Since oneWay is tested first, an operation that is both one-way and
	        // async adds 1.
	        if (bRM)
	        {
	        	if (!poWS)
	        	{
			        if ( (soapAction != null) && (soapAction.length() == 0) )
			            soapAction = "urn:wsrm:" + m_wsop.getName();
	        	}
	        	else
	        	{
	        		rmFlag = 8;
	        	}
	        	if (oneWay)
	        	{
	        		rmFlag += 1;
	        	}
	        	else if (async)
	        	{
	        		rmFlag += 3;
	        	}
	        	else
	        	{
	        		rmFlag += 2;
	        	}
	        }

            AxisCall ac = new AxisCall();
            // Every mode decision meets here: headers, reply header, style, one-way flag, rmFlag
            // and attachment documents. The status logic after the catch reads m_fault to detect a
            // fault reply.
            ac.invokeSOAPViaSAAJ(
					this, 
					soapAction, 
					soapAddress, 
					soapHeaders, 
					replyHeader,
					isDocument, 
					oneWay,
					rmFlag,
					wobNum, 
					bindingInputNS, 					
					docs);
        }
        catch(Throwable t)
        {
            logger.throwing(m_className, m_method, t);
            m_wsLogger.append("EXCEPTION=").append(VWException.DescribeThrowableCompletely(t));
            if (t instanceof NullPointerException)
            {
                m_fault =  "VWException";
                // soapAddress may be null here
                m_outputMsg = WSRequestOperation.getClientName() + 
                	(soapAddress != null ? " [soapAddress:" + soapAddress + "] " : "") +
                	"NullPointerException";
            }
            else
            {
	            m_fault = t.getClass().getName();
	            // soapAddress may be null here
	            m_outputMsg = WSRequestOperation.getClientName() + m_fault +
	            	(soapAddress != null ? " [soapAddress:" + soapAddress + "] " : "") +
	            	t.getMessage();
            }

            // Sequence status is appended only when reliability was requested and rmFlag had
            // already been computed before the failure, and only if a sequence is registered for
            // this work object.
            if (rmFlag != 0)
            {
                String rmExtraDetails = null;
                if (wobNum != null)
                {
	                WSRMSequenceInfo seqInfo = WSRMSequenceInfo.getSequenceInfoByWobnum(wobNum);
	                if (seqInfo != null)
	                {
	                	rmExtraDetails = seqInfo.getSeqStatusMsg();
	                }
		            if (rmExtraDetails != null)
		            {
		                m_outputMsg += "\n " + rmExtraDetails;                
		            }
                }
            }
        	m_wsLogger.append("Fault=").append(m_fault).eoln();
        	m_wsLogger.append("Detail=").append(m_outputMsg).eoln();

            // connection failures set wsStatus to 2, other errors to 3
            if (t.getCause() != null && (t.getCause() instanceof AxisFault))
            {
            	// A wrapped AxisFault counts as a connection failure only when its detail is a
            	// ConnectException.
            	AxisFault fe = (AxisFault)t.getCause();
            	if (fe.detail != null && (fe.detail instanceof ConnectException))
            	{
            		m_status = 2;
            	}
            }
            else if (t instanceof ConnectException)
            {
            	m_status = 2;
            }
            else
            {
            	m_status = 3;
            }
        }

        // Still -1 means no catch branch assigned a status.
        if (m_status == -1)
        {
        	// no exception.
            if (logger.isFinest())
            {
            	logger.finest(m_className, m_method, "checking soap fault..");
            }
            if (!isEmpty(m_fault))
            {
            	m_wsLogger.append("Fault=").append(m_fault).eoln();
            	m_wsLogger.append("Detail=").append(m_outputMsg).eoln();
                m_status = 3;
            }
            else if (async)
            {
                // async case
                m_status = 1;
            }
            else
            {
                m_status = 0;
            }
        }

    	// The status is traced before it is saved so the trace matches what the step element
    	// receives.
    	m_wsLogger.append("Status=").append(Integer.toString(m_status)).eoln();
    	m_wsLogger.println(null);

        // async msg -> save parameters to step element and use doSave()
        // otherwise -> save parameters to step element and then dispatch

        saveParametersToStepElement(se);
        
        // Example: a normal reply gives "OK,wsStatus=0,". A fault gives
        // "OK,wsStatus=3,,fault=<class>,detail=<message>".
        resStatus += ",wsStatus=" + m_status + ","; 
        if (!isEmpty(m_fault))
        {
        	resStatus += ",fault=" + m_fault + ",detail=" + m_outputMsg;
        }
        // Only a call that is still awaiting its async reply is saved. Every other outcome,
        // including faults and connection failures, dispatches the step element.
        if (async && m_status == 1)
        { 
            try
            {
            	if (logger.isFinest())
                {
                   	logger.finest(m_className, m_method, "Calling doSave(true) wobnum =" + wobNum);
                }
                // A save failure is logged as a warning and does not change resStatus.
                se.doSave(true);
            }
            catch(Throwable tS)
            {
            	logger.throwing(m_className, m_method, tS);
        		String s = new VWString(
        				"ws.WSOperations.DoSaveFailed",	"The invoke operation could not be completed. The step element {0} could not be saved due to the following exception: {1}"
        			).toString(wobNum, VWException.DescribeThrowableAndItsCause(tS)
        			);
            	logger.warning(m_className, m_method, s);
            }
        }
        else
        {
    		if (logger.isFinest())
        	{
        		logger.finest(m_className, m_method, "Calling doDispatch. wobnum = " + wobNum);
        	}
            try
            {
            	se.doDispatch();
            }
            catch(Throwable tD)
            {
            	// On that error the element is locked, its output parameters are set again and
            	// dispatch is retried once. An exception from the retry is not caught here and
            	// propagates out of invoke.
            	if (
            			// step element not locked: lock it and retry the dispatch
            			(tD.getLocalizedMessage().indexOf("d56d000c") >= 0)  
            		)
            	{
            		se.doLock(true);
                    saveParametersToStepElement(se);
                	se.doDispatch();
            	}
            	else
            	{
                    logger.throwing(m_className, m_method, tD);
                    String s = new VWString(
                    		"ws.WSOperations.DoDispatchFailed",	"The invoke operation could not be completed. The step element {0} could not be dispatched due to the following exception: {1}"
                		).toString(wobNum, VWException.DescribeThrowableAndItsCause(tD)
            			);
                	logger.warning(m_className, m_method, s);
                	// On any other dispatch failure the caller receives the warning text instead
                	// of the status summary.
                	resStatus = s;
            	}
            }
        }

        logger.exiting(m_className, m_method);
        return resStatus;
    }
    
    /***********************************************************************
    /**********************************************************************/
    private void saveParametersToStepElement(
        VWStepElement se
        )
        throws VWException
    {
        // Writes the three values the workflow reads back; Status is stored as an Integer, e.g. 1
        // while an async reply is awaited.
        se.setParameterValue("OutputMsg", m_outputMsg, true);
        se.setParameterValue("FaultName", m_fault, true);
        se.setParameterValue("Status", new Integer(m_status), true);
    }
    
    /***********************************************************************
    /**********************************************************************/
    public void invokeTest(
        String endPoint,
        String portType,
        String operation,
        String inputMsg
        )
    throws VWException
    {
        // The caller's strings replace the step parameters, and the endpoint reference and folder
        // are cleared. There are no headers, reply header, reliability, attachments or step
        // element to update.
        final String m_method = "invokeTest";
        logger.entering(m_className, m_method);

        try
        {
            String soapAction = null;
            String soapAddress = null;
            String soapHeaders = null;

            m_endPoint = endPoint;
            m_portType = portType;
            m_op  = operation;
            m_inputMsg = inputMsg;
            m_endPointRef = null;
            m_wsFolder = null;

            if (logger.isLoggable(Level.FINEST))
            {
                traceData();
            }
            
            // Only nulls are rejected here; empty strings pass through to the WSDL lookup.
            if (m_endPoint == null || m_portType == null || m_op == null)
            {
                throw new VWException("ws.WSOperations.missingParams", 
                    "Missing required parameters.");
            }

            m_wsLogger.append("EndPoint=").append(m_endPoint).eoln();
            m_wsLogger.append("PortType=").append(m_portType).eoln();
            m_wsLogger.append("Operation=").append(m_op).eoln();
            m_wsLogger.append("Initial InputMsg=").append(m_inputMsg).eoln();
            
            // Build a service description based off a WSDL
        	WSDefinition m_definition = null;
            try
            {
            	// The single-argument lookup passes no retry interval or inactivity timeout.
            	m_definition = getWSDLDefinition(m_endPoint);
            }
            catch (Exception we)
            {
                logger.throwing(m_className, m_method, we);
                throw we;
            }

            WSPort m_port = m_definition.getDefaultPort(m_portType);
            WSBindingOperation SOAPOp = m_port.getBindingOperation(m_op, m_inputMsgName, m_outputMsgName);
            if (SOAPOp == null)
            {
                VWException vwex = new VWException("ws.WSOperations.noSOAPOp", 
                        "Cannot find binding operation for op={0}, port={1}, service={2}.", 
                        m_op, m_portType, m_endPoint);
                logger.throwing(m_className, m_method, vwex);
                throw vwex;
            }
            if (SOAPOp.isSoapBinding() == false)
            {
                VWException vwex = new VWException("ws.WSOperations.unsupportedBinding", 
                		"Unsupported binding.");
                logger.throwing(m_className, m_method, vwex);
                throw vwex;
            }
            // get soap action from wsdl
            soapAction = SOAPOp.getSoapAction();
            if (logger.isFinest())
            {
                logger.finest(m_className, m_method, "soapAction=" + soapAction);
            }
            if (soapAction == null)
            {
                soapAction = "";
            }

            WSPortType m_wsPortType = m_definition.getPortType(m_portType);
			m_wsPortType.getOperation(m_op, m_inputMsgName, m_outputMsgName);
            

            // soapAddress is still null at this point, so the port's endpoint is always the
            // target.
            if (soapAddress == null)
            {
                soapAddress = m_port.getEndpoint();
            }
            if (logger.isFinest())
            {
                logger.finest(m_className, m_method, "soapAddress=" + soapAddress);
            }

            // get soap style
            String soapStyle = SOAPOp.getSoapStyle();
            
            // get namespace tags
            getNameSpaces(m_definition);

            boolean isDocument = (soapStyle.equals("document"));
            
            // For RPC style the output part names and accessors are still prepared, even though
            // the input message is sent without the binding transform.
            if(!isDocument)
            {
                // transforming the input msg with the binding definition is skipped here
            	boolean skipIt = true;
                if (!skipIt && m_inputMsg != null)
                {
                    m_inputMsg = SOAPOp.addedBindingInfoToInParam(m_inputMsg);
                }

                // set output parameters
                WSMessage SOAPOutMsg = m_definition.getOperation(m_portType, m_op, m_inputMsgName, m_outputMsgName).getOutMessage();
                if (SOAPOutMsg != null)
                {
                    WSPart[] parts = SOAPOutMsg.getParts();
                    int nParts = parts == null ? 0 : parts.length;
                    if (nParts > 0)
                    {
                        m_rpcOutMsgParts = new String[nParts];
                        m_rpcOutAccessors = new String[nParts];
                        for (int i = 0; i < nParts; i++)
                        {
                            m_rpcOutMsgParts[i] = parts[i].getPart().getName();
                            m_rpcOutAccessors[i] = m_op + m_rpcOutMsgParts[i];
                        }
                        if (logger.isFinest())
                        {
                        	logger.finest(m_className, m_method, "RPC accessors = " + Logger.asString(m_rpcOutAccessors)
                                 + "\n" + "RPC out parts = " + Logger.asString(m_rpcOutMsgParts));
                        }
                    }
                }
            }
                
                String bindingInputNS = SOAPOp.getBindingInput().getSoapBodyNamespace();
                if (isEmpty(bindingInputNS))
                {
                	bindingInputNS = m_wsDefinition.getTargetNameSpace();
                }
                if (logger.isFinest())
                {
                	logger.finest(m_className, m_method, "bindingInputNS=" + bindingInputNS);
                }
                AxisCall ac = new AxisCall();
                // The call passes no reply header, not one-way, rmFlag 0, no work object number
                // and no attachment documents.
                ac.invokeSOAPViaSAAJ(
                		this, 
                		soapAction, 
                		soapAddress, 
                		soapHeaders, 
                		null,
                		isDocument, 
                		false,
                		0,
                		null,
                		bindingInputNS, 
                		null
    					);
        }
        catch(Throwable t)
        {
            logger.throwing(m_className, m_method, t);
            // Unlike invoke, the detail carries neither the client name nor the address.
            if (t instanceof NullPointerException)
            {
                m_fault =  "VWException";
                m_outputMsg = "NullPointerException";
            }
            else
            {
                m_fault = t.getClass().getName();
                m_outputMsg = t.getMessage();
            }
            m_wsLogger.append("Fault=").append(m_fault).eoln();
            m_wsLogger.append("Detail=").append(m_outputMsg).eoln();
            // Only a direct ConnectException gives status 2; a wrapped one counts as an ordinary
            // failure with status 3.
            if (t instanceof ConnectException)
            {
                m_status = 2;
            }
            else
            {
                m_status = 3;
            }
        }
        // no exception: a fault reply gives 3, else 0
        if (m_status == -1)
        	m_status = isEmpty(m_fault) ? 0 : 3;
        // Only the trace records the result, because invokeTest has no step element to update.
        m_wsLogger.append("Status=").append(Integer.toString(m_status)).eoln();
        m_wsLogger.println(null);
        logger.exiting(m_className, m_method);
    }
}
