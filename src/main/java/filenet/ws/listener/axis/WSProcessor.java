/*
 * Turns inbound SOAP request bodies into live workflow work objects, and makes synchronous callers
 * wait until a later request releases them. process() finds the message context, builds an
 * EndPointReference and sends the request to one of three paths: a reply, a blocking synchronous
 * receive or a plain receive. The reply and receive paths build field-name and field-value arrays
 * and pass them to CreateLiveWorkObject, which retries on one result code. A blocking request
 * stores its MessageContext in the static BlockContexts table and waits on it.
 * checkSynchronousSOAPAction, given a later request with the same synchronous action, removes that
 * context, copies its own request into it and notifies the waiting thread.
 */
package filenet.ws.listener.axis;

import filenet.vw.api.VWCreateLiveWOResult;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;
import filenet.vw.base.logging.Logger;
import filenet.ws.api.WSTemplateBase;
import filenet.ws.listener.axis.rm.WSRMMsgProvider;
import filenet.ws.listener.axis.rm.WSRMUtils;
import filenet.ws.listener.utils.WSListenerProperties;
import filenet.ws.utils.P8BPMSoapActionURI;
import filenet.ws.utils.WSConstants;
import filenet.ws.utils.WSLogger;
import filenet.ws.utils.WSOperationInfoHelper;

import java.net.InetAddress;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.w3c.dom.Element;

public class WSProcessor
{
	public static String _get_FILE_DATE()
	{
		return "$Date:   10 Sep 2008 17:35:00  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   dev01  $";
	}

	//$Revision:   1.40  $
	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.40  $";
	}

	protected static Logger logger = Logger.getLogger("filenet.ws.listener.axis");
	protected static Logger requestLogger = Logger
			.getLogger("filenet.ws.listener.http.request");
	protected static final String m_className = "WSProcessor";
	/**
	 * Line separator used between lines of the retry log text; falls back to "\n" when the system
	 * property is unset.
	 */
	private static String EOL = System.getProperty("line.separator", "\n");
	//The default 5 mins will be changed if SyncTimeout is loaded successfully
	protected static int SYNC_TIMEOUT = 300 * 1000;
	/**
	 * Becomes true only once "synchronous.timeout" has been parsed, so until then every call
	 * retries the property lookup.
	 */
	protected static boolean SYNC_TIMEOUT_SET = false;
	
	/**
	 * Loads the synchronous timeout once from the listener properties held in the message context.
	 * A missing property, missing properties object or a value that isn't a number leaves the
	 * 300000 ms default and the flag unset. Every Throwable is swallowed, so a bad value never
	 * fails the request.
	 */
	private static void getSyncTimeOut(MessageContext msgContext)
	{
		if ( !SYNC_TIMEOUT_SET )
		{
			try
			{
				WSListenerProperties props = (WSListenerProperties) msgContext
						.getProperty("MC.P8BPM.LISTENERPROPERTIES");
				if (props != null)
				{
					String s = props.getProperty("synchronous.timeout");
					if ( s != null )
					{
						// Property holds seconds, e.g. "120" gives 120 * 1000 = 120000 ms.
						int val = Integer.parseInt(s);
						SYNC_TIMEOUT = val * 1000;
						SYNC_TIMEOUT_SET = true;
					}
				}
			}
			catch ( Throwable t )
			{
			}
		}
	}
	
	/**
	 * Timeout in milliseconds for one waiting request. Messages with RM headers use the RM timeout
	 * instead of the listener's synchronous timeout.
	 */
	private static int getMessageSyncTimeout(MessageContext msgContext)
	{
		getSyncTimeOut(msgContext);

		if (filenet.ws.listener.axis.rm.WSRMUtils.hasRMHeaders(msgContext))
			return (int) filenet.ws.listener.axis.rm.WSRMUtils.getRMTimeout();
		else
			return SYNC_TIMEOUT;
	}

	/**
	 * Name of this host, compared with the server name carried in a synchronous SOAP action. A
	 * release must reach the host holding the waiting thread. If the lookup fails, the value stays
	 * "localhost".
	 */
	protected static String HOSTNAME = "localhost";
	static
	{
		try
		{
			HOSTNAME = InetAddress.getLocalHost().getHostName();
		}
		catch (Exception ex)
		{
			// Do nothing
		}
	}

	/**
	 * Markers put around the inbound message by getMsg when wrapping is enabled.
	 */
	private final static String BWRAPPER = "<XXXXX>";
	private final static String EWRAPPER = "</XXXXX>";

	/**
	 * Releases a waiting synchronous request. It returns false when the action isn't synchronous,
	 * and true after handing this request's message to the waiting context. It throws a
	 * VWException when the server name differs from HOSTNAME. It throws an AxisFault when the
	 * action's timestamp is older than the timeout or no waiting context is registered under the
	 * key.
	 */
	protected static boolean checkSynchronousSOAPAction(
			P8BPMSoapActionURI soapActionURI, MessageContext msgContext)
			throws Exception
	{
		String ss = soapActionURI.toStringEx();
		String m_method = "checkSynchronousSOAPAction:" + ss;
		String rmSyncReplyWobNum = null;
		// For RM actions the RM wobnum is kept for the waiting sequence, and the key is rebuilt
		// from a copy with the RM part cleared.
		if (soapActionURI.isRM())
		{
			rmSyncReplyWobNum = soapActionURI.getRMWobNum();
			if (logger.isFinest())
				logger.finest(m_className, m_method,
						"RM sync reply wobnum = " + rmSyncReplyWobNum);

			// The copy is changed so that the caller's soapActionURI keeps its RM data, which is
			// still read further down.
			P8BPMSoapActionURI soapActionURINoRM = new P8BPMSoapActionURI(ss);
			soapActionURINoRM.setRM(null);

			ss = soapActionURINoRM.toStringEx();
		}
		boolean res = false;
		
		try
		{
			logger.entering(m_className, m_method);
			
			// Returning here, before any lookup, leaves non-synchronous requests to the normal
			// process() path.
			if (!soapActionURI.isSync())
				return res;

			if (!soapActionURI.getSyncServerName().equals(HOSTNAME))
				throw new VWException("filenet.ws.listener.axis.WSProcessor.syncTimeout",
						"Wrong server name.");
			
			long now = (new Date()).getTime();
			getSyncTimeOut(msgContext);
			// Age is measured from the timestamp inside the action. With the default, now −
			// timestamp = 301000 ms exceeds 300000 ms, so a timeout fault is thrown even if the
			// waiter is still registered.
			if ((now - soapActionURI.getSyncTimestamp()) > getMessageSyncTimeout(msgContext))
				throwAxisFaultForSyncOpTimedOut(ss, soapActionURI.getWSDLVersion());

			if (!BlockContexts.containsKey(ss))
			{
				if (requestLogger.isFinest())
					requestLogger.finest(m_className, m_method,
							"Can't find the previously synchonous object!!");
				throwAxisFaultForSyncOrphanedObject(ss, soapActionURI.getWSDLVersion());
			}
			else
			{
				res = true;

				MessageContext prevMsgContext = null;
				
				// Removing the entry under the table's lock means a second release with the same
				// key no longer finds the context and gets the orphaned-object fault.
				synchronized (BlockContexts)
				{
					prevMsgContext = (MessageContext) BlockContexts.remove(ss);
				}
				
				// set rm sync reply wob num
				if (soapActionURI.isRM() && rmSyncReplyWobNum != null)
				{
					// The RM callback data stored on the waiting context gives the sequence id;
					// the sequence found by that id receives the reply wobnum.
					filenet.ws.listener.axis.rm.WSRMCallbackData rmCallbackData = 
						(filenet.ws.listener.axis.rm.WSRMCallbackData)prevMsgContext.getProperty("MC.P8BPM.RM.CALLBACK.DATA");
					filenet.ws.listener.axis.rm.WSRMSequenceInfo seqInfo = null;
					if (rmCallbackData != null)
					{
						String seqId = rmCallbackData.getSequenceId();
						if (logger.isFinest())
							logger.finest(m_className, m_method,
									"Setting sync reply wobnum, seqId = " + seqId + ", wobNum = " + rmSyncReplyWobNum);
						
						seqInfo = filenet.ws.listener.axis.rm.WSRMSequenceInfo.getSequenceInfoBySeqId(seqId);	
						if (seqInfo != null)
							seqInfo.setWobNum(rmSyncReplyWobNum);
					}
				}
				// The waiting thread later sends this message back as its response when
				// RM.HAS.RESPONSE is set. cloneMessage keeps this request's transport headers out
				// of it.
				prevMsgContext.setRequestMessage(cloneMessage(msgContext.getRequestMessage()));

				// The waiting thread checks this flag after waking. Left unset, it would treat the
				// wake-up as a timeout and fault.
				prevMsgContext.setProperty("MC.P8BPM.ISSYNC", Boolean.FALSE);

				// notify needs the context's monitor. The waiter holds that monitor until it
				// enters wait(), so this block runs only once the waiter is waiting or has already
				// left its wait.
				synchronized (prevMsgContext)
				{
					if (requestLogger.isFinest())
						requestLogger.finest(m_className, m_method, "RELEASED...");
					prevMsgContext.notify();
				}
			}
		}
		finally
		{
			if (logger.isFinest())
				logger.finest(m_className, m_method, "res=" + new Boolean(res).toString());
			logger.exiting(m_className, m_method);
		}
		return res;
	}

	/**
	 * A copy of the message's envelope and attachments, without the transport headers of the
	 * request it came with (they would become the blocked call's response headers).
	 */
	private static Message cloneMessage(Message msg) throws Exception
	{
		// The SOAP part is rebuilt from its string form, so the new Message has none of the
		// original request's transport headers.
		Message copy = new Message(msg.getSOAPPartAsString());
		for (java.util.Iterator it = msg.getAttachments(); it.hasNext();)
			copy.addAttachmentPart((javax.xml.soap.AttachmentPart) it.next());
		return copy;
	}
	/**
	 * Set on each process() call from "filenet.ws.wrapped.message"; selects whether getMsg adds
	 * the wrapper markers.
	 */
	private boolean wrapped = false;
	/**
	 * Returns the inbound message text, wrapped when enabled. It passes the text through UTF-8
	 * encode and decode, and returns the unconverted text if that fails.
	 */
	private String getMsg(String s)
	{
		String ret = !wrapped ? s : (BWRAPPER + s + EWRAPPER);
		try
		{
			// Encoding a Java String to UTF-8 and decoding it again returns the same text, except
			// that characters UTF-8 can't encode, such as lone surrogates, become '?'.
			byte[] bUTF8 = ret.getBytes("UTF-8");
			return new String(bUTF8, "UTF-8");
		}
		catch (Throwable t)
		{
			logger.throwing(m_className, "getMsg", t);
			return ret;
		}
	}

	public WSProcessor()
	{
		super();
	}

	/**
	 * Entry point for a request body; returns null on every path that doesn't throw. Order
	 * matters: a request past the pivot is dropped first. Replies are handled next, then requests
	 * flagged synchronous, which block, then plain receives. Any Throwable is logged to the
	 * WSLogger and rethrown.
	 */
	public Element[] process(Element[] body) throws Throwable
	{
		String m_method = "process";
		logger.entering(m_className, m_method);
		WSLogger m_wsLogger = null;
		
		try
		{
			if ( logger.isFinest() && body != null && body.length > 0 && body[0] != null )
				logger.finest(m_className, m_method, WSTemplateBase.elementToString(body[0]));
			
			// Outside a normal call the current context can be null; the RM provider then looks it
			// up from the body.
			MessageContext msgContext = MessageContext.getCurrentContext();
			
			if ( msgContext == null )
			{
				msgContext = WSRMMsgProvider.getMessageContext(body);
			}
			
			if (msgContext == null)
				throw new VWException("fileent.ws.listener.axis.WSProcessor.process.invalidMsgContext",
						"Message Context is invalid.");
			
			m_wsLogger = (WSLogger) msgContext.getProperty("MC.P8BPM.WSLOGGER");
			// Once the message context is past its pivot, nothing more is done for it.
			if (msgContext.getPastPivot())
			{
				if ( m_wsLogger != null )
					m_wsLogger.append("Past Pivot Set.. returning").eoln();
				return null;
			}
			WSListenerProperties props = (WSListenerProperties)msgContext.getProperty("MC.P8BPM.LISTENERPROPERTIES");
			// new Boolean(String) is true only for "true" in any case, so any other value turns
			// wrapping off.
			if ( props != null )
				wrapped = new Boolean(props.getProperty("filenet.ws.wrapped.message", "false"));
			
			P8BPMSoapActionURI soapActionURI = (P8BPMSoapActionURI) msgContext.getProperty("MC.P8BPM.SOAPACTIONURI");
			// Reply endpoints get no ReferenceProperties: the reply header is passed along only
			// when the request isn't a reply.
			boolean isReplying = soapActionURI.isReply();
			String myEndPointReference = getMyEndPointReference(
										props.getProperty("listener.base.url"),
										(String) msgContext.getProperty("MC.P8BPM.CURRENTPATH"),
										!isReplying,
										(String) msgContext.getProperty("MC.P8BPM.REPLYHEADER"));

			if ( isReplying )
			{
				handleReceiveForReply(msgContext, soapActionURI, myEndPointReference, m_wsLogger);
				if ( m_wsLogger != null )
					m_wsLogger.append("OK").eoln();
				return null;
			}

			// The ISSYNC property marks a caller that must wait. The waiting path creates the work
			// object itself and then blocks.
			Boolean blocked = (Boolean) msgContext.getProperty("MC.P8BPM.ISSYNC");
			if (blocked != null && blocked.booleanValue())
			{
				blockForSynchronousReceive(msgContext, soapActionURI, myEndPointReference, m_wsLogger);
				return null;
			}

			handleReceive(msgContext, soapActionURI, myEndPointReference, m_wsLogger);
			if ( m_wsLogger != null )
				m_wsLogger.append("OK").eoln();
		}
		catch (Throwable t)
		{
			logger.throwing(m_className, m_method, t);
			if ( m_wsLogger != null )
				m_wsLogger.append("Exception=" + t.getMessage()).eoln();
			throw t;
		}
		finally
		{
			logger.exiting(m_className, m_method);
			if ( m_wsLogger != null )
				m_wsLogger.println("WSProcessor Exits");
		}
		
		return null;
	}

	/**
	 * Builds a WS-Addressing 2003/03 EndPointReference. The address is baseURL and path joined as
	 * is, with no separator added. The reply header goes inside ReferenceProperties only when
	 * requested and non-null. Values are inserted into the XML text unchanged.
	 */
	private String getMyEndPointReference(String baseURL, String path,
			boolean appendReplyHeader, String replyHeader)
	{
		final String endQuote = "\">\n";
		final String myEndPoint = baseURL + path;
		StringBuffer buf = new StringBuffer("<EndPointReference xmlns=\"");
		buf.append("http://schemas.xmlsoap.org/ws/2003/03/addressing").append(endQuote);
		buf.append("<Address>").append(myEndPoint).append("</Address>");
		if ( appendReplyHeader && replyHeader != null )
			buf.append("<ReferenceProperties>").append(replyHeader).append("</ReferenceProperties>");
		buf.append("</EndPointReference>");
		
		String s = buf.toString();
		if (logger.isFinest())
			logger.finest(m_className, "getMyEndPointReference", s);
		return s;
	}

	/**
	 * Calls createLiveWorkObject and retries only when the result text or exception message
	 * contains the code "d56d0027". A success ends the loop; an error result, or "d56d0027" on the
	 * last try, is thrown as a VWException. Any other VWException is
	 * rethrown, and other exceptions are wrapped in a VWException. fieldNames must have at least
	 * six entries, because indexes 4 and 5 are read.
	 */
	private void CreateLiveWorkObject(VWSession vwSession, String[] fieldNames, Object[] fieldValues,
										String workflowId, WSLogger m_wsLogger)
			throws VWException
	{
		String m_method = "CreateLiveWorkObject";
		logger.entering(m_className, m_method);
		
		if( m_wsLogger != null )
		{
			m_wsLogger.append("CreateLiveWorkObject Parameter List:").eoln();
			// Names and values are logged in one numbered run. With 8 names and 7 values, names
			// show as [0]..[7] and values as [8]..[14].
			int nFields = fieldNames == null ? 0 : fieldNames.length;
			for (int i = 0; i < nFields; i++)
			{
				m_wsLogger.append("[").append(Integer.toString(i)).append("]=").append(fieldNames[i]).eoln();
			}
			int nFieldVals = fieldValues == null ? 0 : fieldValues.length;
			for (int i = 0; i < nFieldVals; i++)
			{
				m_wsLogger.append("[").append(Integer.toString(nFields + i)).append("]=")
						.append(Logger.asString(fieldValues[i])).eoln();
			}
			m_wsLogger.print(null);
		}
		
		try
		{
			if (vwSession == null)
			{
				throw new VWException("filenet.ws.listener.axis.WSProcessor.noVWSession",
										"No VW Session available.");
			}
			
			// Index 4 holds the work class name and index 5 the reply wobnum, matching the arrays
			// built by the two receive handlers.
			if (logger.isFinest() && fieldNames[4] != null)
			{
				m_method += ": " + fieldNames[4];
				logger.finest(m_className, m_method,
						"workclass name = " + fieldNames[4]);
			}

			if (logger.isFinest() && fieldNames[5] != null)
				logger.finest(m_className, m_method,
						"reply wobnum = " + fieldNames[5]);

			// At most 10 attempts. If the last attempt still returns the retry code, in its result
			// or its exception, the call throws.
			int retryCount = 0, retries = 10;
			StringBuffer buf = null;
			while (true)
			{
				// Back-off before every attempt after the first. An InterruptedException cuts the
				// sleep short but the retry still runs.
				if ( retryCount != 0 )
				{
					// back off 3^n seconds, capped at one minute
					try
					{
						// retryCount 1 gives 3000 ms, 2 gives 9000, 3 gives 27000, and 4 gives
						// 81000, which is capped to 60000; every later retry also waits 60000 ms.
						long interval = (long)Math.pow(3.0, retryCount) * 1000;
						if ( interval > 60 * 1000)
							interval = 60 * 1000;
						Thread.sleep(interval);
					}
					catch (java.lang.InterruptedException iex)
					{
					}
					catch (Exception ex)
					{
				    	VWDebug.logException(ex);
					}
					
				}
				
				// Log text for this attempt; it is replaced by the result details once the call
				// returns.
				buf = new StringBuffer("reply wobnum = " + fieldNames[5]);
				buf.append(EOL);
				buf.append(fieldNames[5]).append(", retry ").append(retryCount).append(EOL);
				if (logger.isFinest())
					logger.finest(m_className, m_method, buf.toString());
				
				try
				{
					VWCreateLiveWOResult[] results = vwSession.createLiveWorkObject(
												fieldNames, fieldValues, workflowId, 92626);
					
					buf = new StringBuffer();
					// Only the first result is inspected. An empty or null result array ends the
					// loop without error.
					if ( results != null && results.length > 0)
					{
						String resultString = results[0].toString();
						long errnum = results[0].getErrorTuple();
						buf.append(", errnum = ").append(errnum).append(", result =").append(resultString).append("\n");
						if (logger.isFinest())
							logger.finest(m_className, m_method, buf.toString());
						// A result without the retry code ends the loop, either as success or as a
						// thrown failure. A result with the code falls through to the retry
						// counter.
						if (resultString.indexOf("d56d0027") == -1)
						{
							if (!results[0].success())
								throw new VWException("filenet.ws.listener.axis.WSProcessor.failedCreateLiveWorkObject",
										"Failed CreateLiveWorkObject: {0}", resultString);
							break;
						}
					}
					else
					{
						buf.append(" - No results returned");
						if (logger.isFinest())
							logger.finest(m_className, m_method, buf.toString());
						break;
					}
				}
				catch (VWException ex)
				{
					String msg = ex.getLocalizedMessage();
					// The retry code in the exception text leads to another try, except on the
					// last attempt (retryCount 9), where the exception is rethrown.
					if (msg.indexOf("d56d0027") == -1 || retryCount >= (retries - 1))
					{
						logger.throwing(m_className, m_method, ex);
						throw ex;
					}
				}
				catch (Exception e)
				{
                	// Non-VW exceptions are never retried; they are wrapped with the original as
                	// cause.
                	VWException vwex = new VWException("filenet.ws.listener.axis.WSProcessor.failedCreateLiveWorkObject",
                			                          "Faile CreateLiveWorkObject");
                	vwex.setCause(e);
                	throw vwex;
				}
				
				// Reached only after a retry-code result or exception. The tenth such outcome
				// throws with the last result text.
				if( ++retryCount >= retries )
					throw new VWException("filenet.ws.listener.axis.WSProcessor.failedCreateLiveWorkObject",
							"Failed CreateLiveWorkObject: {0}", buf.toString());
			}
		}
		finally
		{	
			logger.exiting(m_className, m_method);
		}
	}

	/**
	 * Builds a work object for a reply. The step is "invoke-reply" and the reply wobnum comes from
	 * the SOAP action. The fault text from the message context is passed on, so a reply carrying a
	 * fault reaches the workflow too.
	 */
	private void handleReceiveForReply(MessageContext msgContext,
			P8BPMSoapActionURI soapActionURI, String myEndPointReference, WSLogger m_wsLogger)
			throws Throwable
	{
		String m_method = ("handleReceiveForReply:" + soapActionURI.toStringEx());
		logger.entering(m_className, m_method);
		try
		{
			// Eight fixed names in this order; CreateLiveWorkObject reads positions 4 and 5.
			String[] fieldNames = {
					"P8-3.0-1", /*roster */
					"invoke-reply", /*step */
					soapActionURI.getPortType(),/*port */
					soapActionURI.getOperation(),/*operation */
					soapActionURI.getWorkClassName(), /*workClassName*/
					soapActionURI.getReplyWobNum(), /*replyWobNumber */
					soapActionURI.getOnlineId(), /*onlineIdentifier*/
					soapActionURI.getMapId() /*mapIdentifier*/
			};
			boolean bRMMessage = WSRMUtils.hasRMHeaders(msgContext);

			String msg = getMsg((String) msgContext.getProperty("MC.P8BPM.INMSG"));
			String fault = (String) msgContext.getProperty("MC.P8BPM.FAULT");
			Vector v = new Vector();
			// The six fixed values come first, in this order; correlation set strings from the
			// operation helper are appended after them.
			v.add("0"); //soapLZ7Encode, //save soapLZ7Encode
			v.add(myEndPointReference == null ? "" : myEndPointReference); //myEndPointReference,
			v.add(msg == null ? "" : msg); //appResponseData
			v.add(soapActionURI.getWorkClassRevision());
			v.add(fault == null ? "" : fault); //fault
			v.add(bRMMessage ? "1" : "0"); // RM Message
			WSOperationInfoHelper opInfoHelper = (WSOperationInfoHelper) msgContext
					.getProperty("MC.P8BPM.OPINFO.HELPER");
			if (opInfoHelper != null)
			{
				String[] corrSets = opInfoHelper.getWSListenerParamsForCreateLiveWorkObject();
				if (logger.isFinest())
					logger.finest(m_className, m_method,
							"CorrSet as Strings:" + Logger.asString(corrSets));
				int nCorrSets = corrSets == null ? 0 : corrSets.length;
				for (int i = 0; i < nCorrSets; i++)
				{
					v.add(corrSets[i]);
				}
			}
			Object[] fieldValues = (Object[]) v.toArray(new Object[0]);
			// The workflow id is "~1" followed by the VW version from the SOAP action.
			String workflowId = "~1" + soapActionURI.getVWVersion().toString();
			if (logger.isFinest())
				logger.finest(m_className, m_method, "workflowId = " + workflowId);
			CreateLiveWorkObject((VWSession) msgContext.getProperty("MC.P8BPM.VWSESSION"),
							fieldNames, fieldValues, workflowId, m_wsLogger);
		}
		catch (Throwable t)
		{
			logger.throwing(m_className, m_method, t);
			throw t;
		}
		finally
		{
			logger.exiting(m_className, m_method);
		}
	}

	/**
	 * Builds a work object for a new inbound request. The step is "receive", the reply wobnum and
	 * fault are empty, and the field layout matches the reply handler.
	 */
	private void handleReceive(MessageContext msgContext, P8BPMSoapActionURI soapActionURI,
								String myEndPointReference, WSLogger m_wsLogger)
						throws Throwable
	{
		String m_method = ("handleReceive:" + soapActionURI.toStringEx());
		logger.entering(m_className, m_method);
		try
		{
			boolean bRMMessage = WSRMUtils.hasRMHeaders(msgContext);
			if ( bRMMessage )
			{
				filenet.ws.listener.axis.rm.WSRMSequenceInfo seqInfo = null;
				filenet.ws.listener.axis.rm.WSRMCallbackData rmCallbackData = 
					(filenet.ws.listener.axis.rm.WSRMCallbackData)msgContext.getProperty("MC.P8BPM.RM.CALLBACK.DATA");
				
				if (rmCallbackData != null)
				{
					String seqId = rmCallbackData.getSequenceId();
					seqInfo = filenet.ws.listener.axis.rm.WSRMSequenceInfo.getSequenceInfoBySeqId(seqId);
					// For RM messages, if setServicePerformed returns true for the sequence, the
					// request is skipped and no second work object is created.
					if (seqInfo != null && seqInfo.setServicePerformed())
					{
						if (logger.isFinest())
							logger.finest(m_className, m_method,
									"This request has already been done. Skip it!");
						return;
					}
				}
			}
			
			String[] fieldNames = {
					"P8-3.0-1", /*roster */
					"receive", /*step */
					soapActionURI.getPortType(),/*port */
					soapActionURI.getOperation(),/*operation */
					soapActionURI.getWorkClassName(), /*workClassName*/
					"", /*replyWobNumber */
					soapActionURI.getOnlineId(), /*onlineIdentifier*/
					soapActionURI.getMapId() /*mapIdentifier*/
			};
			String msg = getMsg((String) msgContext.getProperty("MC.P8BPM.INMSG"));
			Vector v = new Vector();
			v.add("0"); //soapLZ7Encode, //save soapLZ7Encode
			// Unlike the reply handler, the endpoint reference is added without a null check;
			// process() always builds one.
			v.add(myEndPointReference); //myEndPointReference,
			v.add(msg == null ? "" : msg); //appResponseData
			v.add(soapActionURI.getWorkClassRevision());
			v.add(""); //fault
			v.add(bRMMessage ? "1" : "0"); // RM Message
			WSOperationInfoHelper opInfoHelper = (WSOperationInfoHelper) msgContext
					.getProperty("MC.P8BPM.OPINFO.HELPER");
			if (opInfoHelper != null)
			{
				String[] corrSets = opInfoHelper.getWSListenerParamsForCreateLiveWorkObject();
				if (logger.isFinest())
					logger.finest(m_className, m_method,
							"CorrSet as Strings:" + Logger.asString(corrSets));
				int nCorrSets = corrSets == null ? 0 : corrSets.length;
				for (int i = 0; i < nCorrSets; i++)
				{
					v.add(corrSets[i]);
				}
			}
			Object[] fieldValues = (Object[]) v.toArray(new Object[0]);
			String workflowId = "~1" + soapActionURI.getVWVersion().toString();
			CreateLiveWorkObject((VWSession) msgContext.getProperty("MC.P8BPM.VWSESSION"),
					fieldNames, fieldValues, workflowId, m_wsLogger);
		}
		catch (Throwable t)
		{
			logger.throwing(m_className, m_method, t);
			throw t;
		}
		finally
		{
			logger.exiting(m_className, m_method);
		}
	}

	// blocked synchronous requests, keyed by SOAP action URI
	private static Hashtable BlockContexts = new Hashtable();

	/**
	 * Registers the context, creates the work object and waits for checkSynchronousSOAPAction to
	 * release it. Afterwards it either sets the response, marks post-processing required, or
	 * faults on timeout.
	 */
	private void blockForSynchronousReceive(MessageContext msgContext,
			P8BPMSoapActionURI soapActionURI, String myEndPointReference, WSLogger m_wsLogger)
			throws Throwable
	{
		String newSOAPActionURI = soapActionURI.toStringEx();
		String m_method = ("blockForSynchronousReceive:" + newSOAPActionURI);
		try
		{
			logger.entering(m_className, m_method);
			if( m_wsLogger != null )
				m_wsLogger.append("WSProcessor Synchronous Op Blocking....").eoln();
			
			// The context is registered before the work object is created, so a release that comes
			// back quickly can already find it.
			synchronized (BlockContexts)
			{
				BlockContexts.put(newSOAPActionURI, msgContext);
				boolean timedOut = false;
			}
			
			try
			{
				getSyncTimeOut(msgContext);
				// handleReceive runs while holding the context's monitor. A releaser's
				// synchronized notify must wait until this thread is inside wait(), so the notify
				// can't come before the wait.
				synchronized (msgContext)
				{
					try
					{
						handleReceive(msgContext, soapActionURI, myEndPointReference, m_wsLogger);
					}
					catch (Throwable t)
					{
						// nothing will reply: no reply may find this context
						synchronized (BlockContexts)
						{
							BlockContexts.remove(newSOAPActionURI);
						}
						throw t;
					}
					if (requestLogger.isFinest())
						requestLogger.finest(m_className, m_method, "... WAITING ...");
					// Waits at most the message timeout, e.g. 300000 ms. wait() releases the
					// monitor and takes it back on wake-up.
					msgContext.wait(getMessageSyncTimeout(msgContext));					
				}
			}
			catch (InterruptedException e)
			{
			}
			
			// The releaser sets ISSYNC to FALSE. A wait that ended by timeout, or by an interrupt,
			// leaves it TRUE, and that is treated as a timeout.
			Boolean stillBlocked = ((Boolean) msgContext.getProperty("MC.P8BPM.ISSYNC"));
			if (stillBlocked == null || !stillBlocked.booleanValue())
			{
				if (requestLogger.isFinest())
					requestLogger.finest(m_className, m_method, "... FREE AT LAST ...");

				if( m_wsLogger != null )
					m_wsLogger.append("WSProcessor Synchronous Op Released...").eoln();
				Object obj = msgContext.getProperty("MC.P8BPM.RM.HAS.RESPONSE");

				// Only when RM.HAS.RESPONSE is TRUE is the request message, which the releaser has
				// replaced, turned into this call's response.
				if (obj != null && obj instanceof Boolean && ((Boolean)obj).booleanValue())
				{
					if (logger.isFinest())
						logger.finest(m_className, m_method, "Set response message");
					Message msg = msgContext.getRequestMessage();
					msg.setMessageType("response");
					msgContext.setResponseMessage(msg);
					
					m_wsLogger = (WSLogger) msgContext.getProperty("MC.P8BPM.WSLOGGER");
					if (m_wsLogger != null)
					{
						StringBuffer buf = SOAPMessageUtils.exploreMessage(msg);
						m_wsLogger.append("Response SOAP Message=").append(buf).eoln();
						m_wsLogger.println("PostHandler OK.");
					}
				}
				else
				{
					// Without a prepared response, later handlers are told through this flag to do
					// the post step.
					msgContext.setProperty("MC.P8BPM.POST.REQUIRED", Boolean.TRUE);
				}
			}
			else
			{
				if (requestLogger.isFinest())
					requestLogger.finest(m_className, m_method, "... TIMED OUT! ...");

				// On timeout the entry is removed, so a release arriving later gets the
				// orphaned-object fault instead of waking nobody.
				synchronized (BlockContexts)
				{
					if (BlockContexts.containsKey(newSOAPActionURI))
						BlockContexts.remove(newSOAPActionURI);
				}

				if( m_wsLogger != null )
					m_wsLogger.println("WSProcessor Synchronous Op TIMED OUT!");
				throwAxisFaultForSyncOpTimedOut(newSOAPActionURI, soapActionURI.getWSDLVersion());
			}
		}
		finally
		{
			logger.exiting(m_className, m_method);
		}
	}

	/**
	 * Throws an AxisFault whose code and detail element are the timed-out QName for the given WSDL
	 * version, with desc as both message and detail text.
	 */
	protected static void throwAxisFaultForSyncOpTimedOut(String desc,
			int WSDLVersion) throws AxisFault
	{
		String m_method = "throwAxisFaultForSyncOpTimedOut";
		if (logger.isFinest())
			logger.finest(m_className, m_method, desc);

		QName fault = WSConstants.getWSConstants(WSDLVersion).FAULT_SYNC_OP_TIMED_OUT;
		AxisFault retFault = new AxisFault(fault, desc, null, null);
		retFault.addFaultDetail(fault, desc);
		logger.throwing(m_className, m_method, retFault);
		throw retFault;
	}

	/**
	 * Same as the timed-out fault, but uses the orphaned-object QName. It is raised when no
	 * waiting context matches the key.
	 */
	protected static void throwAxisFaultForSyncOrphanedObject(String desc,
			int WSDLVersion) throws AxisFault
	{
		String m_method = "throwAxisFaultForSyncOrphanedObject";
		logger.finest(m_className, m_method, desc);

		QName fault = WSConstants.getWSConstants(WSDLVersion).FAULT_SYNC_ORPHANED_OBJECT;
		AxisFault retFault = new AxisFault(fault, desc, null, null);
		retFault.addFaultDetail(fault, desc);
		logger.throwing(m_className, m_method, retFault);
		throw retFault;
	}
}
