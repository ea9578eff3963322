package filenet.ws.listener.uddi.api_v2.uddi_org;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;

/**
 * UDDI v2 (urn:uddi-org:api_v2): the error report of an inquiry; its fault code is the UDDI
 * error code (e.g. E_unsupported) and its detail the error number.
 */
public class DispositionReport extends AxisFault
{
	private static final long serialVersionUID = 2L;
	public static final String NS = "urn:uddi-org:api_v2";

	public DispositionReport(String errCode, int errno, String message)
	{
		super(new QName(NS, errCode), message, null, null);
		addFaultDetail(new QName(NS, "errno"), Integer.toString(errno));
	}

	public DispositionReport(String message)
	{
		// Shorthand for a fatal error: fault code E_fatalError with errno 10500.
		this("E_fatalError", 10500, message);
	}

	public String getErrCode()
	{
		return getFaultCode().getLocalPart();
	}

	public int getErrno()
	{
		org.w3c.dom.Element e = lookupFaultDetail(new QName(NS, "errno"));
		// A missing errno detail reads as 0. A detail that is present but not numeric throws
		// NumberFormatException.
		return e == null ? 0 : Integer.parseInt(e.getFirstChild().getNodeValue().trim());
	}
}
