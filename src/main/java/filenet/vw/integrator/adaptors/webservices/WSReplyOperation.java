package filenet.vw.integrator.adaptors.webservices;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.base.VWString;
import filenet.vw.base.VWXMLWrapper;
import filenet.ws.api.WSBindingOperation;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.WSMessage;
import filenet.ws.api.WSPort;
import filenet.ws.listener.axis.rm.WSRMSequenceInfo;
import filenet.ws.utils.P8BPMSoapActionURI;
import filenet.ws.utils.WSEncString;
import filenet.ws.utils.att.IWSAttLoader;
import filenet.ws.utils.att.IWSAttSession;

import java.net.ConnectException;

import org.apache.sandesha.util.PolicyLoader;
import org.w3c.dom.Node;

/**
 * This class implements the reply web service operation.  The implementation of
 * this operation involves the following steps:
 * <ol>
 *  <li>Get the WSDL definition associated with the service end-point.</li>
 *  <li>Retrieve the service port from the WSDL definition.</li>
 *  <li>Get the WSBindingOperation from the WSPort using reply port type and operation as the key.</li>
 *  <li>Setup data needed by the reply call, such as reply message.</li>
 *  <li>Make the reply call and record the resulting status.</li>
 * </ol>
 */
public class WSReplyOperation
	extends WSRequestOperation
{
    /**
     * The name of this class, for logging purpose.
     */
    protected static final String m_className = "WSReplyOperation";
    
    // RCS keyword substitution.
    static public String _get_FILE_DATE() {
		return "$Date:   15 Oct 2008 00:52:38  $"; }
	static public String _get_FILE_AUTHOR() {
		return "$Author:   pdev  $"; }
	static public String _get_FILE_REVISION() {
		return "$Revision:   1.38  $"; }

	/**
     * Constructor for the WSReplyOperation object.
     *
     * @param session PE session.
     * @param wsAttSession Web services attachment session.
     * @param wsTimeout Web services timeout.
     * @param traceIt Debug tracing flag.
     * @param traceFile Debug tracing file name.
     * @param traceFileSize Debug tracing file size.
     * @param cacheTimeout Timeout for expiring cached WSDL info.
     * @param validateMessage Validate message flag.
     * @param tIndex Index of this adaptor task in the list of adaptor tasks.
     */
    public WSReplyOperation(VWSession session, IWSAttSession wsAttSession,
		int wsTimeout, boolean traceIt, String traceFile, long traceFileSize,
		long cacheTimeout, boolean validateMessage, int tIndex)
    {
        super(session, wsAttSession, wsTimeout, traceIt, traceFile,
			traceFileSize, cacheTimeout, validateMessage, tIndex);
       	m_wsLogger.setType("WS-Request["+tIndex+"] reply");
    }

	private static boolean done = false;

    /**
     * Performs the reply for the work step.
     * There are no return args for this operation.
     * @param se The step element for the work step.
     * @return string "OK"
     * @exception VWException for PE-related exceptions.
     */
    public String reply(VWStepElement se)
    	throws VWException
    {
        String resStatus = "OK";
        boolean bReplyForRM = false;
        boolean bSyncReply = false;
        boolean sendAsRM = false;
        String wobNum = null;

		if (se == null) {
			throw new VWException("ws.WSOperations.nullStepElement", "Step element is null");
		}
		String m_method = "reply:" + se.getWorkClassName();

		try
		{
		    logger.entering(m_className, m_method);

		    String soapAction = null;
		    String soapAddress = null;
		    String replyHeader = null;
		    String wfNum = se.getWorkflowNumber();
			wobNum = se.getWorkObjectNumber();
		    String m_endPointRef = (String)se.getParameterValue("MyEndPointRef");
		    // Without MyEndPointRef, m_endPoint and the SOAP address and action are not set here,
		    // so the checks below will fail unless m_endPoint is already set.
		    if (m_endPointRef != null)
		    {
		        if (logger.isFinest()) { logger.finest(m_className, m_method, "MyEndPointRef="+m_endPointRef); }
		        // Extract the reply address, reply SOAP action and reply header from the endpoint reference.
		        VWXMLWrapper endpointRef_doc = new VWXMLWrapper(m_endPointRef);
		        m_endPoint = VWXMLWrapper.getNodeValue(endpointRef_doc.getRootNode(), "Address");
		        Node refPropsNode = VWXMLWrapper.getNodeNamed(endpointRef_doc.getRootNode(), "ReferenceProperties");
		        Node nReplyHeader = VWXMLWrapper.getNodeNamed(refPropsNode, "ReplyHeader");
		        Node nReplyTo = VWXMLWrapper.getNodeNamed(nReplyHeader, "ReplyTo");
		        soapAddress = VWXMLWrapper.getNodeValue(nReplyTo, "Address");
		        Node nReplyToRefProps = VWXMLWrapper.getNodeNamed(nReplyTo, "ReferenceProperties");
		        soapAction = VWXMLWrapper.getNodeValue(nReplyToRefProps, "ReplySOAPAction");
		        replyHeader = endpointRef_doc.toXML(nReplyHeader);
		        if (logger.isFinest()) { logger.finest(m_className, m_method, "soapAddress="+soapAddress+", soapAction="+soapAction+", replyHeader="+replyHeader); }
		    }

		    m_portType = (String) se.getParameterValue("PortType");
		    m_op = (String) se.getParameterValue("Op");
		    m_inputMsg = (String) se.getParameterValue("Message");
		    m_fault = (String) se.getParameterValue("FaultName");
		    // A missing InputMsgName or OutputMsgName is logged and skipped, leaving the earlier
		    // values in place.
		    try{
		    	// Tolerate work items that do not have the following 2 parameters.
		    	m_inputMsgName = (String) se.getParameterValue("InputMsgName");
		    	m_outputMsgName = (String) se.getParameterValue("OutputMsgName");
		    }
		    catch(Throwable t){
		    	logger.throwing(m_className, m_method, t);
		    }
		    traceData();

		    checkRequiredParameters(m_endPoint, "WsdlEndPoint");
		    checkRequiredParameters(m_portType, "PortType");
		    checkRequiredParameters(m_op, "Op");
		    checkRequiredParameters(soapAddress, "SOAP Address");
		    checkRequiredParameters(soapAction, "SOAP Action");
		    // A reply must carry either a message or a fault; both may be given.
		    if (m_inputMsg == null && m_fault == null)
		    {
		        VWException vwex = new VWException("ws.WSOperations.missingInputMsgOrFault", "No Message nor Fault was specified for Reply.");
		    	logger.throwing(m_className, m_method, vwex);
		    	throw vwex;
		    }
		    m_wsLogger.append("EndPoint=").append(m_endPoint).eoln();
		    m_wsLogger.append("PortType=").append(m_portType).eoln();
		    m_wsLogger.append("Operation=").append(m_op).eoln();
		   	m_wsLogger.append("InputMsgName=").append(m_inputMsgName).eoln();
		  	m_wsLogger.append("OutputMsgName=").append(m_outputMsgName).eoln();
		    m_wsLogger.append("WorkflowName=").append(se.getWorkflowName()).eoln();
		    m_wsLogger.append("WorkflowNumber=").append(wfNum).eoln();
		    m_wsLogger.append("WorkObjectNumber=").append(wobNum).eoln();
		    m_wsLogger.append("Initial InputMsg=").append(m_inputMsg).eoln();

		   	// Check if reliable message delivery should be used
		    Object value = se.getParameterValue("ReliableFlag");
		    if (value!=null && (value instanceof Boolean)) bReplyForRM = (Boolean) value;
		    WSDefinition m_definition = null;
		    try {
		        long inactivityTimeOut = 600000; // 10 minutes
		        long baseRetryInterval = 3000; // 3 seconds
		        // Reliable replies use the retry interval and inactivity timeout from the policy
		        // loader in place of the 3 second and 10 minute defaults.
		        if (bReplyForRM)
		        {
		            inactivityTimeOut = PolicyLoader.getInstance().getInactivityTimeout();
		            baseRetryInterval = PolicyLoader.getInstance().getBaseRetransmissionInterval();
		        }
                m_definition = getWSDLDefinition(m_endPoint,
                        baseRetryInterval, inactivityTimeOut);
		    } catch (Exception ex){
		    	logger.throwing(m_className, m_method, ex);
		    	throw ex;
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
			getNameSpaces(m_definition);
			boolean isDocument = true;
			checkInlineAttachments();
			// The message is decoded with the workflow number before the MIME handling and
			// validation below use it.
			m_inputMsg = WSEncString.Decode(m_inputMsg, wfNum);
			// Handle MIME attachments.
			WSMessage SOAPMsg = m_definition.getOperation(m_portType, m_op, m_inputMsgName, m_outputMsgName).getOutMessage();
            WSRequestOperation.MIMEHandler mimeHandler = new WSRequestOperation.MIMEHandler(SOAPMsg, SOAPOp, false);
	        IWSAttLoader[] docs = mimeHandler.getDocs();
	        Integer v = (Integer) se.getParameterValue("Status");

	        if (v != null)
        	{
        		int status = v.intValue();
        		// Only bit 0x80 of the incoming Status is read: for example a status of 0x81 turns
        		// validation on and 0x01 turns it off, overriding the constructor's flag.
        		m_validateMessages = (status & 0x80) > 0; // bit 0x80 enables message validation
        	}
	        // Validation also needs no attachment documents, no MIME parts and a definition that
	        // validates by schema; a fault reply is never validated.
	        m_validateMessages = m_validateMessages && docs == null && !mimeHandler.hasMIME() && m_definition.getValidateUsingSchema();
	        if (m_validateMessages && (m_fault == null || m_fault.length() == 0)) {
	        	validateMessage(m_definition);
	        }
            
            P8BPMSoapActionURI soapActionURI = new P8BPMSoapActionURI(soapAction);
            bSyncReply = soapActionURI.isSync();
            if (bReplyForRM)
            {
                // For a synchronous reply the work object number goes into the SOAP action and the
                // call is not sent as reliable messaging; only an asynchronous reply is sent as
                // reliable messaging.
                if(bSyncReply) {
                    soapActionURI.setRM(wobNum);
                    sendAsRM = false;
                    soapAction = soapActionURI.toStringEx();
                    if (logger.isFinest())
                        logger.finest(m_className, m_method, "Reply soapActionURI = " + soapAction);
                }
                else {
                    sendAsRM = true;
                }
            }

		    // Invoke the web service (one-way call).
	        // We should get an exception and the request status if web service fails.
            int rmReplyFlag = 0;
            // Flag value 4 asks the call to send the reply as reliable messaging; 0 sends it
            // plainly.
            if (sendAsRM)
                rmReplyFlag = 4;
	        new AxisCall().invokeSOAPViaSAAJ(this, soapAction, soapAddress, null, replyHeader, true, false, rmReplyFlag, wobNum, null, docs);
		}
	    catch (Throwable t)	{
	    	logger.throwing(m_className, m_method, t);

	        // Record the failure as the fault and the output message,
	        // limited to 256 characters.
	        StringBuffer errbuf = new StringBuffer();
	        errbuf.append(VWException.DescribeThrowableAndItsCause(t));
	        // Cut to 253 characters plus "..." so the stored text is at most 256 characters; a
	        // 300-character description becomes 253 characters followed by "...".
	        if (errbuf.length() > 256)
	        {
	            errbuf.setLength(253);
	            errbuf.append("...");
	        }
	        m_fault = errbuf.toString();
	        // The same cut-down text, behind the client name, goes into the output message.
	        m_outputMsg = getClientName() + errbuf.toString();
	        // The reliable-messaging sequence status is added only when the reply was sent as
	        // reliable messaging and the work object number is known.
	        if (sendAsRM && wobNum != null) {
	            String rmExtraDetails = null;
	            WSRMSequenceInfo seqInfo = WSRMSequenceInfo.getSequenceInfoByWobnum(wobNum);
	            if (seqInfo != null) {
	                rmExtraDetails = seqInfo.getSeqStatusMsg();
	            }
	            if (rmExtraDetails != null) {
	                m_outputMsg += "\n" + rmExtraDetails;
	            }
	        }
	        // A ConnectException is recorded as status 2 and any other failure as status 3.
	        if (t instanceof ConnectException)
	            m_status = 2;
	        else
	            m_status = 3;
	        m_wsLogger.append("Fault=").append(m_fault).eoln();
	        m_wsLogger.append("Real Exception Message=").append(m_outputMsg).eoln();
	    }
	    finally {
		    // m_status is only changed from -1 by the catch block or by code not shown here, so -1
		    // means no failure was recorded; it becomes 0 and "Exception" is left untouched,
		    // otherwise the fault text is written to "Exception".
		    if (m_status == -1)	{
		    	m_status = 0;
		    }
	        else	{
	    	    se.setParameterValue("Exception", m_fault, true);
		    }
		    se.setParameterValue("Status", new Integer( m_status), true);
	    	m_wsLogger.println(null);
		}

	    // Send / dispatch the work step.
	    try {
            // A synchronous reliable reply is saved with status 1 instead of dispatched, so the
            // step stays in place; every other case dispatches the step. This runs even after a
            // failure recorded by the catch block.
            if (bReplyForRM && bSyncReply) {
                m_status = 1;
                se.setParameterValue("Status", new Integer( m_status), true);
                if (logger.isFinest()) logger.finest(m_className, m_method, "Calling doSave(true)");
                se.doSave(true);
            }
            else {
                if (logger.isFinest()) logger.finest(m_className, m_method, "Calling doDispatch");
    	        se.doDispatch();
            }
	    }
	    catch ( VWException tD) 	{
	    	logger.throwing(m_className, m_method, tD);
	    	String s = new VWString("filenet.vw.integrator.adaptors.webservices.WSInvoke.DoDispatchFailed",
	    		"Unable to dispatch the step element {0}, exception={1}").toString(
	    			wobNum, VWException.DescribeThrowableAndItsCause(tD));
	    	logger.warning(m_className, m_method, s);
	    	// A failed save or dispatch is logged with the work object number and then thrown to
	    	// the caller.
	    	throw tD;
	    }

    	logger.exiting(m_className, m_method);
	    return resStatus;
    }
}
