/*
 * Axis handler that turns the request message into the response message. It acts only when an
 * earlier step set "MC.P8BPM.POST.REQUIRED" to true and the exchange is not a reliable-messaging
 * sequence message. It removes the first SOAP header child whose name contains "ReplyHeader",
 * marks the message as a response and installs it on the context. A dump of the result is appended
 * to the WSLogger found in the context, if any.
 */
package filenet.ws.listener.axis;

import filenet.vw.base.logging.Logger;
import filenet.ws.listener.axis.rm.WSRMUtils;
import filenet.ws.utils.WSLogger;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * Turns the request message into the response message,
 * removing any ReplyHeader from its SOAP header.
 *
 */

public class PostHandler extends BasicHandler
{
	/**
	 *  get the CVS Date
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date:   10 Sep 2008 17:35:32  $";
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
		return "$Revision:   1.5  $";
	}

	protected static Logger logger 
	= Logger.getLogger( "filenet.ws.listener.axis");
	protected static final String m_className = "PostHandler";

	//------------------------------------------
	//implementation of org.apache.axis.Handler
	//------------------------------------------
	public void invoke(MessageContext msgContext) throws AxisFault 
	{
		String m_method = "invoke";			
		
		logger.entering(m_className,m_method);

		try
		{
			Boolean required = (Boolean)msgContext.getProperty("MC.P8BPM.POST.REQUIRED");
			// Only a Boolean TRUE lets processing continue; a missing or false property ends the
			// call here.
			if (required == null || required.booleanValue() == false)
			{
				if (logger.isFinest())
					logger.finest(m_className,m_method,"No post handling required");
				return;
			}

			//
			// Don't meddle with Reliable Messaging messages.
			//
			if (WSRMUtils.isRMSequenceMessage(msgContext))
			{
				if (logger.isFinest())
					logger.finest(m_className,m_method,"RM - No post handling required");
				return;
			}

			//
			// Populate msgContext with ResponseMessage
			//

			if (logger.isFinest())
				logger.finest(m_className,m_method,"Set response message");

			Message msg = msgContext.getRequestMessage();

			try
			{
				SOAPHeader hdr = msg.getSOAPHeader();
				if (hdr != null)
				{
					NodeList nl = hdr.getChildNodes();
					int nItems = (nl == null ? 0 : nl.getLength());
					Node replyHeaderNode = null;
					// A substring test, so a prefixed name such as "ns1:ReplyHeader" matches; the
					// loop stops at the first match.
					for (int nn=0; nn<nItems; nn++)
					{
						Node aNode = nl.item(nn);
						if (aNode.getNodeName().contains("ReplyHeader"))
						{
							replyHeaderNode = aNode;
							if (logger.isFinest())
								logger.finest(m_className,m_method,"Found ReplyHeader -- removing it..");
							break;
						}
					}
					
					// Only the first matching node is removed; any later ReplyHeader nodes stay in
					// the header.
					if (replyHeaderNode != null)
					{
						hdr.removeChild(replyHeaderNode);
					}
				}
			}
			catch(SOAPException e)
			{
				// A header error is only logged, so the message still becomes the response below.
				if (logger.isFinest())
					logger.throwing(m_className,m_method,e);
			}

			// The same Message object becomes the response, so the request message also no longer
			// has the removed ReplyHeader.
			msg.setMessageType("response");
			msgContext.setResponseMessage(msg);
			WSLogger m_wsLogger = (WSLogger)msgContext.getProperty("MC.P8BPM.WSLOGGER");
			if (m_wsLogger != null)
			{
				StringBuffer buf = SOAPMessageUtils.exploreMessage(msg);
				m_wsLogger.append("Response SOAP Message=").append(buf).eoln();
				m_wsLogger.println(m_className + " OK.");
			}
		}

		finally
		{
			logger.exiting(m_className,m_method);
		}

	} //end invoke method

} //end class PostHandler
