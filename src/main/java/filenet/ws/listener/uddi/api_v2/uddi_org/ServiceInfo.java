/*
 * Short form of a service used inside find results: its own key, the key of its owning business
 * and its names. WSUddiManager.findBusiness gives a BusinessInfo and its single ServiceInfo the
 * same Name array.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * UDDI v2 (urn:uddi-org:api_v2): Summary of a businessService.
 */
public class ServiceInfo implements java.io.Serializable
{
	private static final long serialVersionUID = 2L;
	private String serviceKey;
	private String businessKey;
	private Name[] name;

	public String getServiceKey() { return serviceKey; }
	public void setServiceKey(String serviceKey) { this.serviceKey = serviceKey; }
	public String getBusinessKey() { return businessKey; }
	public void setBusinessKey(String businessKey) { this.businessKey = businessKey; }
	public Name[] getName() { return name; }
	public void setName(Name[] name) { this.name = name; }
}
