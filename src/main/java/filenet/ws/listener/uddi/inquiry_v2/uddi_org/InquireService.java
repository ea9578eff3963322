/*
 * Declares the service contract for getting an Inquire port, either at the service's default
 * address or at a URL the caller supplies.
 */
package filenet.ws.listener.uddi.inquiry_v2.uddi_org;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface InquireService extends Service {
	public String getInquireAddress();
	/** Get the port for Inquire
	 * 
	 * @throws javax.xml.rpc.ServiceException
	 */
	public Inquire getInquire() throws ServiceException;

	public Inquire getInquire(URL portAddress) throws ServiceException;
}
