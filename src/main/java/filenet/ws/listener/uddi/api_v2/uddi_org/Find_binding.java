/*
 * Serializable bean for a UDDI v2 find_binding inquiry: the generic attribute and the key of the
 * service whose bindings are wanted.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * UDDI v2 (urn:uddi-org:api_v2): The find_binding inquiry.
 */
public class Find_binding implements java.io.Serializable
{
	private static final long serialVersionUID = 2L;
	private String generic;
	private ServiceKey serviceKey;

	public String getGeneric() { return generic; }
	public void setGeneric(String generic) { this.generic = generic; }
	public ServiceKey getServiceKey() { return serviceKey; }
	public void setServiceKey(ServiceKey serviceKey) { this.serviceKey = serviceKey; }
}
