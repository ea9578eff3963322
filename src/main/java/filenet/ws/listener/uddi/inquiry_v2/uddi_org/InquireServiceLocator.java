package filenet.ws.listener.uddi.inquiry_v2.uddi_org;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;

/**
 * Axis client locator for InquireService. Each getInquire or getPort call builds a new
 * InquireSoapStub, so stubs are never shared between callers.
 */
public class InquireServiceLocator extends Service implements InquireService {
	public static String _get_FILE_DATE() { return "$Date:   24 Feb 2005 12:38:04  $"; }
	public static String _get_FILE_AUTHOR() { return "$Author:   qdang  $"; }
	public static String _get_FILE_REVISION() { return "$Revision:   1.22  $"; }

/**
 * The default endpoint is fixed at construction. It can only be changed by calling
 * getInquire(URL).
 */
private final String Inquire_address = "http://localhost:8080/axis/services/InquireService";

	public String getInquireAddress() {
		return Inquire_address;
	}

	/**
	 * This is applied as the port name of every stub created here. Call setInquireWSDDServiceName
	 * before getInquire for the new name to take effect.
	 */
	private String InquireWSDDServiceName = "Inquire";

	/**
	 * Get the value used to find the port configuration related to the namespace
	 * @return java.lang.String
	 */
	public String getInquireWSDDServiceName() {
		return InquireWSDDServiceName;
	}

	/** Set the value used to find the port configuration related to the namespace
	* 
	*  @param name newly used as the wsdd service name to brand the SOAP endpoint
	*/
	public void setInquireWSDDServiceName(String name) {
		InquireWSDDServiceName = name;
	}

	/** Get the port for Inquire
	 * 
	 * @throws javax.xml.rpc.ServiceException
	 */
	public Inquire getInquire() throws ServiceException {
	   URL endpoint;
		try {
			// A malformed address is rethrown as a ServiceException wrapping the original cause.
			endpoint = new URL(Inquire_address);
		} catch (MalformedURLException e) {
			throw new ServiceException(e);
		}
		return getInquire(endpoint);
	}

	public Inquire getInquire(URL portAddress) throws ServiceException {
		try {
			// An AxisFault here is swallowed and the method returns null. Callers must null-check
			// the result instead of expecting an exception.
			InquireSoapStub _stub = new InquireSoapStub(portAddress, this);
			_stub.setPortName(getInquireWSDDServiceName());
			return _stub;
		}
		catch (AxisFault e) {
			return null;
		}
	}

	/**
	 * For the given interface, get the stub implementation. If this service has no port for the given interface,
	 * then ServiceException is thrown. */
	public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
		try {
			// Only Inquire, or a subtype of it, is served. Any other interface, and also null,
			// falls through to the "no stub" exception below.
			if (Inquire.class.isAssignableFrom(serviceEndpointInterface)) {
				InquireSoapStub _stub = new InquireSoapStub(new URL(Inquire_address), this);
				_stub.setPortName(getInquireWSDDServiceName());
				return _stub;
			}
		}
		catch (Throwable t) {
			// Every failure in this block is wrapped in a ServiceException, including URL errors
			// and stub-construction faults.
			throw new ServiceException(t);
		}
		throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
	}

	/**
	 * For the given interface, get the stub implementation. If this service has no port for the given interface,
	 * then ServiceException is thrown. */
	public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
		// A null portName falls back to matching by interface alone.
		if (portName == null) {
			return getPort(serviceEndpointInterface);
		}
		String inputPortName = portName.getLocalPart();
		// Only the local part of the name is compared, so a QName named "Inquire" in any namespace
		// resolves to the default port.
		if ("Inquire".equals(inputPortName)) {
			return getInquire();
		}
		else {
			// For any other port name, a stub is still built for the interface and is then
			// relabelled with the requested QName. This cast assumes getPort returns an Axis Stub.
			Remote _stub = getPort(serviceEndpointInterface);
			((Stub) _stub).setPortName(portName);
			return _stub;
		}
	}

	public QName getServiceName() {
		return new QName("urn:uddi-org:inquiry_v2", "InquireService");
	}

	/**
	 * Built lazily on the first call to getPorts and then reused. The set holds a single
	 * unqualified QName, "Inquire".
	 */
	private HashSet ports = null;

	public Iterator getPorts() {
		if (ports == null) {
			ports = new HashSet();
			ports.add(new QName("Inquire"));
		}
		return ports.iterator();
	}
}
