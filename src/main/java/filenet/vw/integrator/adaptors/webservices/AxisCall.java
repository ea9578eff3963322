/*
 * Builds a SOAP request as XML text from an operation's namespaces, headers and input message,
 * then parses it into a SAAJ message with optional document attachments. It sends the message
 * through an Axis Call, optionally inside a Sandesha reliable-messaging (RM) sequence.
 * invokeSOAPViaSAAJ assembles the request and hands it to callEx, which copies attachments and
 * SOAPAction onto the Call, sets either a plain timeout or the RM context, invokes, and ends any
 * RM sequence. The response is written back into the operation as a fault, or as validated output
 * with stored attachments. The static rmMode, read by getRMMode, lets callers force reliable
 * messaging on or off.
 */
package filenet.vw.integrator.adaptors.webservices;

import filenet.vw.base.VWString;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.ws.listener.axis.AxisFactorySettings;
import filenet.ws.listener.axis.SOAPMessageUtils;
import filenet.ws.listener.axis.rm.WSRMSequenceInfo;
import filenet.ws.listener.axis.rm.WSRMUtils;
import filenet.ws.utils.WSConstants;
import filenet.ws.utils.att.AttachmentHelper;
import filenet.ws.utils.att.IWSAttLoader;
import filenet.ws.utils.att.IWSAttSaver;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Iterator;

import javax.activation.DataHandler;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.attachments.Attachments;
import org.apache.axis.client.Call;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.sandesha.SandeshaContext;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Has no instance fields; the only mutable state is the static rmMode, which every caller in the
 * class loader shares.
 */
public class AxisCall implements IWSCall
{

	/**
	 * Returns the reliable messaging flag, unless overridden by rmMode
	 * (1 forces on, 2 forces off).
	 */
	public static boolean getRMMode(boolean rm) {
		
		// Any rmMode other than 1 or 2, including the default 0, returns rm unchanged; for example
		// rmMode 2 with rm true returns false.
		switch(rmMode)
		{
		case 1:
			return true;
		case 2:
			return false;
		default:
			return rm;
		}
	}
	
    public static String _get_FILE_DATE() { return "$Date:   10 Dec 2008 10:17:52  $"; }
    public static String _get_FILE_AUTHOR() { return "$Author:   jsmith  $"; }
    public static String _get_FILE_REVISION() { return "$Revision:   1.35  $"; }
    
    /**
     * Public, static and unsynchronized, so a change affects every later getRMMode call; 0 means
     * no override.
     */
    public static int rmMode = 0;
	protected static Logger logger = Logger.getLogger("filenet.vw.ComponentIntegrator.WebServices.Call");
	private static final String m_className = "AxisCall";
	
	/**
	 * Sends request to endPoint through a new Axis Call and returns the response message, or null
	 * for the tolerated one-way case below. An rm of 0 means no reliable messaging; otherwise
	 * codes 1 to 4 choose the RM mode and bit 8 marks a proxied request. AxisFault,
	 * RemoteException and MalformedURLException are rethrown wrapped in SOAPException.
	 */
	private static SOAPMessage callEx(SOAPConnection connection,
            SOAPMessage request, String endPoint, int wsTimeout, boolean oneWay, int rm, String wobNum) throws Exception
	{		
		final String m_method = "callEx:"+endPoint;
		Call call = null;
		SandeshaContext ctx = null;
		try
	    {
		    logger.entering(m_className, m_method);
		    if(logger.isFinest()){
		    	logger.finest(m_className, m_method, "oweWay = " + oneWay + "\n");
		    }
		    
		    if(logger.isFinest()){
		    	 	logger.finest(m_className, m_method, "rm = " + rm + "\n");
		    }
			call = new Call(endPoint);
			((Message)request).setMessageContext(call.getMessageContext());
	        SOAPEnvelope env = ((Message)request).getSOAPEnvelope();
	        Attachments attachments = ((Message)request).getAttachmentsImpl();
	        if(attachments != null){
	        	// invoke below receives only the envelope, so attachments are sent through the
	        	// Call's own list.
	        	Iterator iterator = attachments.getAttachments().iterator();
	        	while(iterator.hasNext()){
	        		Object attachment = iterator.next();
	        		call.addAttachmentPart(attachment);
	        	}
	        }
	        call.setReturnClass(SOAPMessage.class);
	        MimeHeaders headers = request.getMimeHeaders();
	        String soapActionURI = null;
	        if(headers != null)
	        {
	        	// Only the first SOAPAction value is used; with no such header the Call keeps its
	        	// default SOAPAction settings and soapActionURI stays null.
	        	String[] soapActionURIs = request.getMimeHeaders().getHeader("SOAPAction");
	        	if(soapActionURIs != null)
	        	{
	        		call.setUseSOAPAction(true);
	        		soapActionURI = soapActionURIs[0];
	        		call.setSOAPActionURI(soapActionURI);
	        	}
	        }
	        
	        
	        if(rm == 0)
	        {
	        	// Without RM the operation's own timeout applies; the RM branch uses the global RM
	        	// timeout instead, narrowed from long to int.
	        	call.setTimeout(new Integer(wsTimeout));
	        }
	        else
	        {
	        	boolean bPE = false;
	        	String rmAction = null;
	        	// Operation type 2 is kept for unknown rm codes, which also add no mode suffix to
	        	// the action.
	        	short rmOperationType = 0x00000002;
		        ctx = new SandeshaContext(true);
		        long rmTimeout = WSRMUtils.getRMTimeout();
		        call.setTimeout(new Integer((int)rmTimeout));
		        
		        // bit 8 marks a proxied (PE) request
		        if ((rm & 8) != 0)
		        {
		        	bPE = true;
		        	// Clearing the flag leaves only the mode code for the switch; for example rm
		        	// 10 gives bPE true and rm 2, request-response.
		        	rm -= 8;
		        }
		        
		        // The work object number is placed between '!' delimiters and the switch appends
		        // the mode; wobNum "W1" with rm 1 gives "!wobNum:W1!rm:oneWay".
		        rmAction = "!wobNum:" + wobNum + "!";

		        // Only request-response (2) uses operation type 1; one-way, request and reply all
		        // use 2.
		        switch (rm)
		        {
		        case 1:
		        	rmAction += "rm:oneWay";
		        	rmOperationType = (short)0x00000002;
		        	if(logger.isFinest()){
		        		logger.finest(m_className, m_method, "rm = RM_ONE_WAY");
		        	}
		        	break;
		        case 2:
		        	rmAction += "rm:request.response";
		        	rmOperationType = (short)0x00000001;
		        	if(logger.isFinest()){
		        		logger.finest(m_className, m_method, "rm = RM_REQUEST_RESPONSE");
		        	}
		        	break;
		        case 3:
		        	rmAction += "rm:request";
		        	rmOperationType = (short)0x00000002;
		        	if(logger.isFinest()){
		        		logger.finest(m_className, m_method, "rm = RM_REQUEST");
		        	}
		        	break;
		        case 4:
		        	rmAction += "rm:reply";
		        	rmOperationType = (short)0x00000002;
		        	if(logger.isFinest()){
		        		logger.finest(m_className, m_method, "rm = RM_REPLY");
		        	}
		        	break;
		        default:
		        	break;
		        
		        }
		        
		        // Non-proxied requests get the SOAPAction URI as prefix, e.g.
		        // "urn:op!wobNum:W1!rm:request"; proxied requests keep just the wob number and
		        // mode.
		        if(!bPE)
		        {
		        	rmAction = soapActionURI + rmAction;
		        }
		        
		        // A missing or loopback listener host is replaced by this machine's host name; if
		        // that lookup fails the original value, possibly null, is kept.
		        String targetHost = VWWebServicesAdaptor.gWSListenerProperties.getProperty("filenet.wsrm.client.listener.host");
		        
		        if (targetHost == null || WSConstants.isLoopbackAddress(targetHost))
		        {
		        	try
		            {
		                InetAddress inetAddr = InetAddress.getLocalHost();
		                targetHost = inetAddr.getHostName();
		            }
		            catch(Exception e)
		            {}
		        }
		        
		        
		        // A missing or non-numeric port property throws NumberFormatException, which none
		        // of the catch blocks wraps, so it propagates unchanged after finally runs.
		        int targetPort = Integer.parseInt(VWWebServicesAdaptor.gWSListenerProperties.getProperty("filenet.wsrm.client.listener.port"));
		        StringBuffer url = new StringBuffer();
		    	url.append("http://");
		    	url.append(targetHost);
		    	url.append(":");
		    	url.append(targetPort);
		    	url.append("/axis/services");
		    	url.append("/RMService");
		    	
		    	
		    	String RMServiceURL = url.toString();
		    	
		    	if(logger.isFinest()){
	    			logger.finest(
	    				m_className, m_method, "RMServiceURL = " + RMServiceURL
	               		);  
		    	}
	    			    	
		        // The one local RMService URL serves as source, reply-to, from and acks-to
		        // address, and all four are set before initCall receives the action and operation
		        // type built above.
		        ctx.setSourceURL(RMServiceURL);
		        ctx.setReplyToURL(RMServiceURL);
		        ctx.setFromURL(RMServiceURL);
		        ctx.setAcksToURL(RMServiceURL);
		        ctx.initCall(call, endPoint, rmAction, rmOperationType);
		        
		        // The action property is set only for a non-empty SOAPAction.
		        if(soapActionURI != null && soapActionURI.length() != 0)
		        {
		        	call.setProperty("action",soapActionURI);
		        }
		        
		        // Each RM call gets its own new context, marks its message as the last of the
		        // sequence here, and ends the sequence in finally.
		        ctx.setLastMessage(call);
	        }

	        call.invoke(env);

	        return call.getResponseMessage();
	        
	    } catch (MalformedURLException mue) {
	        throw new SOAPException(mue);
	    } catch (AxisFault af) {
	    	// For one-way calls, an AxisFault whose message contains "Premature" counts as success
	    	// and returns null, but only while the message context still holds a response message;
	    	// every other fault is wrapped in SOAPException.
	    	if(oneWay && (af.getMessage().indexOf("Premature") > -1 && call!= null 
	    			&& call.getMessageContext().getResponseMessage() != null)){
		    		 return null;
		    }
	       throw new SOAPException(af);
	    } catch (RemoteException re) {
	        throw new SOAPException(re);
	    }
		finally
		{
			// Ending the sequence in finally closes it even when invoke or the RM setup throws.
			if(ctx != null)
			{
			  ctx.endSequence();
			}		
			logger.exiting(m_className, m_method);
		}
	}
    
    /**
     * Results come back only through op: m_fault and m_outputMsg are set, and progress is appended
     * to m_wsLogger. The method returns early, leaving m_outputMsg untouched, when no response
     * arrives for one-way or non-request-response calls.
     */
    public void invokeSOAPViaSAAJ(
    	WSRequestOperation op,
		String soapAction,
		String soapAddress,
		String soapHeaders,
        String replyHeader,
		boolean isDocument,
        boolean oneWay,
		int rm,
		String wobNum,
		String bindingInputNS,
        IWSAttLoader[] docs
        ) throws Exception
    {
		final String m_method = "invokeSOAPViaSAAJ";
		
    	// Reset in finally whatever the outcome of the call.
    	AxisFactorySettings soapFactorySettings = new AxisFactorySettings();
    	
    	try { 
    		logger.entering(m_className, "invokeSOAPViaSAAJ");
    		
	    		op.m_wsLogger.append("soapAddress=").append(soapAddress).eoln();
	    		op.m_wsLogger.append("soapAction=").append(soapAction).eoln();
	    		if (logger.isFinest())
	    		{
	    			logger.finest(m_className, m_method, "soapAddress=" + soapAddress);
	    			logger.finest(m_className, m_method, "soapAction=" + soapAction);
	    		}
	    		
	    		// Prepare the SOAP message
	    		String envPrefix = (String) op.m_namespaces.get("http://schemas.xmlsoap.org/soap/envelope/");
				// m_namespaces maps namespace URI to prefix, so the prefix of the SOAP envelope
				// namespace names every envelope element; prefix "soapenv" gives
				// "soapenv:Envelope".
				String sEnv = (envPrefix + ":Envelope");
				String sBody = (envPrefix + ":Body");
				String sHeader = (envPrefix + ":Header");
				String sFault = (envPrefix + ":Fault");
			 
				StringBuffer buf = new StringBuffer();
				buf.append("<?xml version='1.0' encoding='UTF-8'?>").append("<").append(sEnv);
				
				Enumeration nsPrefixes = op.m_namespaces.keys();
				
				// Every entry is declared on Envelope, so the input message and headers may use
				// any prefix in op.m_namespaces.
				while (nsPrefixes.hasMoreElements()) 
				{
					String nsValue = (String) nsPrefixes.nextElement();
					String nsPrefix = (String) op.m_namespaces.get(nsValue);
					buf.append(" xmlns:").append(nsPrefix).append("=\"").append(nsValue).append("\"");
				}
				buf.append(">");
				
				// A Header element is written only if either header text is present, and the reply
				// header always precedes soapHeaders.
				if (soapHeaders != null || replyHeader != null) 
				{
					buf.append("<").append(sHeader).append(">");
					if (replyHeader != null)
					{
						buf.append(replyHeader);
					}
					if (soapHeaders != null)
					{
						buf.append(soapHeaders);
					}
					buf.append("</").append(sHeader).append(">");
				}
				String wrapperElement = null;
				buf.append("<").append(sBody);
				// Document style puts m_inputMsg straight into Body; RPC style adds the SOAP
				// encodingStyle and wraps the message in an element named after the operation.
				if (isDocument){
					buf.append(">");
				}
				else
				{
					buf.append(" ").append(envPrefix).append(":encodingStyle=").append("\"" + "http://schemas.xmlsoap.org/soap/encoding/" +"\">");
					
					// There should be a namespace associated with the
					// operation element
					String opNSPrefix = (String) op.m_namespaces.get(bindingInputNS);
					String opNS = ">";
					// If the binding input namespace has no prefix, "q1" is extended with "x"
					// until the WSDL definition has no namespace for it; if q1 and q1x are taken,
					// q1xx is used and declared on the wrapper. A known prefix needs no
					// declaration, as Envelope already carries it.
					if (opNSPrefix == null) 
					{
						// Create a prefix for the namespace
						opNSPrefix = "q1"; //$NON-NLS-1$
						while (op.m_wsDefinition.getNamespace(opNSPrefix) != null)
						{
							opNSPrefix += "x"; // q1x, q1xx, q1xxx, ... //$NON-NLS-1$
						}
						opNS = " xmlns:" + opNSPrefix + "=" + "\"" + bindingInputNS + "\"" + ">";
					}

					wrapperElement = (opNSPrefix + ":" + op.m_op); //$NON-NLS-1$
					buf.append("<").append(wrapperElement).append(opNS);
				}
				
				// A non-empty m_fault sends a Fault element instead of the input message, with
				// m_inputMsg as its faultstring.
				if (op.m_fault != null && op.m_fault.length() > 0) 
				{
					if (logger.isFinest())
					{	logger.finest(m_className, "invokeSOAPViaSAAJ", "sending fault..");
					}
					buf.append("<").append(sFault).append(">").append("<faultcode>").append(op.m_fault).append("</faultcode>")
							.append("<faultstring>").append(op.m_inputMsg).append("</faultstring>").append("</").append(sFault)
							.append(">");
				}
				else
				{
					buf.append(op.m_inputMsg);
				}
				
				if (!isDocument)
				{
					buf.append("</").append(wrapperElement).append(">");
				}
				
				buf.append("</").append(sBody).append(">").append("</").append(sEnv).append(">");
				if (logger.isFinest())
				{
					// The headers may hold a substituted password; the caller has logged them already.
					logger.finest(m_className, m_method, "SOAPMessage=" + (soapHeaders == null || soapHeaders.length() == 0 ? buf.toString() : buf.toString().replace(soapHeaders, "[soapHeaders]")));
				}
				op.m_wsLogger.append("SOAPMessageRequest=" +buf).eoln();

				javax.xml.soap.SOAPConnectionFactory scFactory = SOAPConnectionFactory.newInstance();
				javax.xml.soap.SOAPConnection connection = scFactory.createConnection();
				MessageFactory messageFactory = MessageFactory.newInstance();
				// The text is encoded as UTF-8 to match its XML declaration and parsed into a SAAJ
				// message.
				SOAPMessage message = messageFactory.createMessage(new MimeHeaders(), new ByteArrayInputStream(buf
						.toString().getBytes("UTF-8")));
				// callEx reads this header back to set the Call's SOAPAction.
				message.getMimeHeaders().addHeader("SOAPAction", soapAction);
				if(logger.isLoggable(Level.FINEST))
				{
					if (logger.isFinest())
					{
						logger.finest(
							m_className, m_method, 
							"scFactory class=" + scFactory.getClass().getName() + ", msgFactory class=" + messageFactory.getClass().getName() +
											", message class=" + message.getClass().getName()
						);
					}	
				}
				
				// attach documents if there are
				int nDocs = 0;
				// A document that cannot be attached is logged and skipped, yet the count logged
				// below is docs.length, skipped ones included.
				if(docs != null){
					nDocs = docs.length;
					for(int i=0; i < nDocs; i++){
						try {
							if (logger.isFinest())
							{
								logger.finest(m_className, m_method, "attaching: " + docs[i].toString());
							}
							AttachmentPart attach = getAttachmentPart(message, docs[i]);
							message.addAttachmentPart(attach);
						} catch (Exception e) {
							
							logger.throwing(m_className, m_method, e);
						}
					}
				}
				
				op.m_wsLogger.append("Request Attachment Count=" + Integer.toString(nDocs)).eoln();
				
				op.m_wsLogger.append("oneWay = " +oneWay).eoln();
				op.m_wsLogger.append("rm = " +rm).eoln();
				
				SOAPMessage response = callEx(connection, message,
						soapAddress, op.m_wsTimeout, oneWay, rm, wobNum);
				// rm here is the caller's value with bit 8 still set, since callEx clears it only
				// in its own copy, so a proxied request-response (10) also returns here on a null
				// response.
				if(oneWay && response == null)
				{
					if (logger.isFinest())
					{
						logger.finest(
							m_className, m_method, "Oneway message"
						);
					}				    
					return;
				}
				if(rm != 2 && response == null)
				{
					if (logger.isFinest())
					{
						logger.finest(
							m_className, m_method, "RM oneway message"
						);
					}				    
					return;
				}
				SOAPBody responseBody = response.getSOAPPart().getEnvelope().getBody();	
				
				if (logger.isFinest())
				{
					logger.finest(
						m_className, m_method, "responseBody.toString=" + responseBody.toString()
					);
				}				
				
				String responseBodyString = SOAPMessageUtils.getBodyChildElementsAsString(responseBody);
				op.m_wsLogger.append("Response SOAP Body=" +responseBodyString).eoln();
				
				// m_fault starts as the fault code and is replaced by detail element names below;
				// m_outputMsg becomes the fault string.
				if (responseBody.hasFault()) 
				{	
					String rmExtraDetails = null;
					// For RM calls with a wob number, the sequence's status message is looked up
					// to be appended to the output on its own line.
					if(rm != 0 && wobNum != null)
					{
						WSRMSequenceInfo seqInfo = WSRMSequenceInfo.getSequenceInfoByWobnum(wobNum);
						if(seqInfo != null)
						{
							rmExtraDetails = seqInfo.getSeqStatusMsg();
						}
					}
					
					SOAPFault soapFault = responseBody.getFault();
					op.m_fault = soapFault.getFaultCode();
					NodeList nl = soapFault.getChildNodes();
			        int nNodes = (nl == null ? 0 : nl.getLength());
			        for (int i = 0; i < nNodes; i++) 
			        {
			        	Node n = nl.item(i);
			        	// The fault code is replaced by the local name of the first child element of
			        	// each "detail" node. With several detail nodes, the last one wins.
			        	if (n != null && n.getNodeName().equals("detail")) //$NON-NLS-1$
	        			{
			        		// use the local name of the first detail child element as the fault
	        				if(n.hasChildNodes())
	        				{
		        				NodeList nl2 = n.getChildNodes();
		        				for (int j = 0; j < nl2.getLength(); j++)
		        				{
			        				Node n2 = nl2.item(j);
			        				if (n2 != null && n2.getNodeType() == Node.ELEMENT_NODE)
			        				{
				        				// The local name drops any prefix, so a detail child
				        				// <ns:InvalidOrder> sets m_fault to "InvalidOrder".
				        				op.m_fault = n2.getLocalName();
				        				break;
			        				}
		        				}
	        				}
	        			}
			        }			
					op.m_outputMsg = soapFault.getFaultString();
					if(rmExtraDetails != null)
					{
						op.m_outputMsg += "\n" + rmExtraDetails;
					}			
					op.m_wsLogger.append("fault=" +op.m_fault+", detail="+op.m_outputMsg).eoln();
					logger.warning(
						m_className, m_method, "Response Has FAULT: " + soapFault.toString()
					);				
					// Returning here skips validation, attachment storage and normal output.
					return;
				}			
				
				// response is ok .. validate it
				if (!op.m_wsdlIsFromPE && op.m_validateMessages) {
					try{
						op.validate(responseBodyString);
					} catch (Throwable t) {
						logger.throwing(m_className, m_method, t); 
					}
				}

				// process attachments
				int nAttachments = response.countAttachments();
				op.m_wsLogger.append("Response Attachment Count="+(Integer.toString(nAttachments))).eoln();
				
				// Response attachments are stored only for invoke operations that have both a
				// target folder and an attachment session; storage errors are logged, not thrown.
				if(op instanceof WSInvokeOperation) {
					if(op.m_wsFolder != null && op.m_WSAttSession != null) {
						if(nAttachments > 0) {
							try{
								IWSAttSaver saver = op.m_WSAttSession.getSaver(op.m_wsFolder.getLibraryName(), op.m_wsFolder.getId());
								String titlePrefix = new VWString("filenet.vw.integrator.adaptors.ws.Invoke","WS Invoke Response from {0}, {1}, {2}").toString(soapAddress, op.m_portType, op.m_op); //$NON-NLS-1$
								AttachmentHelper.storeAttachments(response, saver, titlePrefix, op.m_wsLogger);
							} catch (Exception e) {
								logger.throwing(m_className, m_method, e); 
							}
						}
					}
				}
		
				// Document style keeps every body child element as text; RPC style extracts the
				// output parts by their accessors.
				if (isDocument)
				{
					op.m_outputMsg = responseBodyString;
				}
				else
				{
					op.m_outputMsg = SOAPMessageUtils.getRPCBodyChildElementsAsString(responseBody, op.m_rpcOutAccessors, op.m_rpcOutMsgParts);
				}
				op.m_wsLogger.append("OutputMsg=" +op.m_outputMsg).eoln();
				
				if (logger.isFinest())
				{	logger.finest(m_className, "invokeSOAPViaSAAJ", "outputMsg=" + op.m_outputMsg); //$NON-NLS-1$ //$NON-NLS-2$
				}
    	}
    	finally
    	{ 
    		logger.exiting(m_className, "invokeSOAPViaSAAJ");
    		soapFactorySettings.reset();
    	}
    }

    /**
     * Returns an attachment part for the specified docloader.
     * 
     * @throws Exception if there is no loader or no content to attach
     */
    private AttachmentPart getAttachmentPart(SOAPMessage message, IWSAttLoader docLoader) throws Exception 
    {
    	if(docLoader == null)
    	{
    		throw new Exception("No loader for getting attachment.");
    	}
    	
    	AttachmentPart attach = null;

    	boolean useStream = System.getProperty("filenet.ws.att.useStream") != null;
    	if( !useStream ) {
    		byte[] byteData = docLoader.getContents();
    		if( byteData != null ) {
    			attach = message.createAttachmentPart();
    			attach.setDataHandler(new DataHandler(new ByteArrayDataSource("Test Data" + docLoader.getId(),
    					byteData, docLoader.getMimeType())));
    			attach.setContentId(docLoader.getId());
    			return attach;
    		}
    	}
    	else {
    		InputStream[] in = docLoader.getContentStreams();
    		// Streams after the first are ignored.
    		if(in != null && in[0] != null) {
    			attach = message.createAttachmentPart();
    			attach.setContent(in[0], docLoader.getMimeType());
    			attach.setContentId(docLoader.getId());
    			return attach;
    		}
    	}

    	throw new Exception("Unable to get AttachmentPart");
    }


}
