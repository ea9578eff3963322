/*
 * Contract for sending one SOAP request for a web service operation and writing its outcome back
 * into the operation; AxisCall implements it.
 */
package filenet.vw.integrator.adaptors.webservices;

import filenet.ws.utils.att.IWSAttLoader;

interface IWSCall {
	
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
        ) throws Exception;
	
}
