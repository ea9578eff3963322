/*
 * Wraps a WSDL4J Port and answers two things about it: which operation of its binding a name
 * selects, and at which address the port listens. getBindingOperation pairs the binding with the
 * matched operation in a new WSBindingOperation. getEndpoint reads the location URI of the first
 * SOAPAddress among the port's extensibility elements.
 */
package filenet.ws.api;

import java.util.List;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Port;
import javax.wsdl.extensions.soap.SOAPAddress;

/**
 * A WSDL port: its address and the operations of its binding.
 */
public class WSPort
{
	private Port m_port = null;

	public WSPort(Port port)
	{
		m_port = port;
	}

	public WSBindingOperation getBindingOperation(String operation)
	{
		return getBindingOperation(operation, null, null);
	}

	public WSBindingOperation getBindingOperation(String operation, String inputName, String outputName)
	{
		Binding b = m_port.getBinding();
		// A port with no binding gives null, as does a name that matches no operation.
		BindingOperation op = b == null ? null : b.getBindingOperation(operation, inputName, outputName);
		return op == null ? null : new WSBindingOperation(b, op);
	}

	public SOAPAddress getSoapAddress()
	{
		List l = m_port.getExtensibilityElements();
		for (int i = 0; l != null && i < l.size(); i++)
			if (l.get(i) instanceof SOAPAddress)
				return (SOAPAddress) l.get(i);
		return null;
	}

	/**
	 * The port's SOAP address, or null.
	 */
	public String getEndpoint()
	{
		SOAPAddress a = getSoapAddress();
		return a == null ? null : a.getLocationURI();
	}
}
