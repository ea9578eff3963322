/*
 * Wraps a WSDL4J Service so a port looked up by name comes back as a new WSPort, or as null when
 * the service has no port of that name.
 */
package filenet.ws.api;

import javax.wsdl.Port;
import javax.wsdl.Service;

/**
 * A WSDL service.
 */
public class WSService
{
	private Service m_service = null;

	public WSService(Service service)
	{
		m_service = service;
	}

	public WSPort getPort(String name)
	{
		Port p = m_service.getPort(name);
		return p == null ? null : new WSPort(p);
	}
}
