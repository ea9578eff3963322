package filenet.ws.listener.utils;

import filenet.vw.api.VWException;

/**
 * Constants of the web-services listener.
 */
public class Constants
{
	/**
	 * Path marker of the process engine schemas the listener serves: .../_xsd_/&lt;schemaName&gt;.
	 */
	public static final String _XSD_ = "/_xsd_/";

	/**
	 * These instances are shared, so a thrown one carries the stack trace of class initialisation,
	 * not of the throw site.
	 */
	public static final VWException EXCEPTION_NO_SECURITY_HEADER = new VWException(
		"filenet.ws.listener.utils.Constants.noSecurityHeader",
		"The operation needs a WS-Security UsernameToken header.");

	public static final VWException EXCEPTION_INVALID_CREDENTIALS = new VWException(
		"filenet.ws.listener.utils.Constants.invalidCredentials",
		"The WS-Security UsernameToken has an empty user name or password.");
}
