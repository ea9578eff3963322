package filenet.ws.utils;

import filenet.ws.api.WSOperation;

import javax.wsdl.Operation;
import javax.xml.namespace.QName;

/**
 * What the process engine's WSDL says about one operation beyond WSDL itself, kept as extension
 * attributes of the port type operation: whether callers must authenticate (a WS-Security
 * UsernameToken), and the correlation set values handed to the Receive step.
 */
public class WSOperationInfoHelper
{
	public static final String NS_P8 = "urn:p8bpm:ws:extensions";
	public static final QName ATTR_AUTHENTICATION = new QName(NS_P8, "authentication");
	public static final QName ATTR_CORRELATION = new QName(NS_P8, "correlation");

	private boolean m_authentication = false;
	private String[] m_correlation = null;

	protected WSOperationInfoHelper(boolean authentication, String[] correlation)
	{
		m_authentication = authentication;
		m_correlation = correlation;
	}

	public static WSOperationInfoHelper getWSOperationInfoHelper(WSOperation op)
	{
		if (op == null)
			return null;
		Operation o = op.getOperation();
		Object auth = o.getExtensionAttribute(ATTR_AUTHENTICATION);
		Object corr = o.getExtensionAttribute(ATTR_CORRELATION);
		// The correlation attribute holds values separated by ';', so "a;b" gives {"a", "b"}; a
		// missing or empty attribute gives null.
		String[] corrSets = (corr == null || corr.toString().length() == 0) ? null : corr.toString().split(";");
		// Authentication is on only when the attribute reads "true" in any case; an absent
		// attribute or any other text means off.
		return new WSOperationInfoHelper(auth != null && Boolean.valueOf(auth.toString()).booleanValue(), corrSets);
	}

	public boolean getAuthentication()
	{
		return m_authentication;
	}

	public String[] getWSListenerParamsForCreateLiveWorkObject()
	{
		return m_correlation;
	}
}
