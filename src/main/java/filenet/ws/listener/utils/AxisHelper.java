package filenet.ws.listener.utils;

import filenet.vw.base.logging.Logger;

import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPMessage;

/**
 * Calls through an Axis SAAJ connection with a timeout.
 */
public class AxisHelper
{
	private static Logger logger = Logger.getLogger("filenet.ws.listener.utils");

	/**
	 * Sends the message to the address and returns the response; timeout in ms (0 = none). With
	 * trace, the response is logged.
	 */
	public static SOAPMessage callEx(SOAPConnection connection, SOAPMessage message, String address, int timeout,
			boolean trace) throws Exception
	{
		// Only Axis's own connection takes a timeout, and only one above 0; any other SAAJ
		// connection keeps its own default.
		if (timeout > 0 && connection instanceof org.apache.axis.soap.SOAPConnectionImpl)
			((org.apache.axis.soap.SOAPConnectionImpl) connection).setTimeout(Integer.valueOf(timeout));
		SOAPMessage response = connection.call(message, address);
		// Only Axis messages can be logged as text; other responses are returned without trace.
		if (trace && response instanceof org.apache.axis.Message)
			logger.info("AxisHelper", "callEx", ((org.apache.axis.Message) response).getSOAPPartAsString());
		return response;
	}
}
