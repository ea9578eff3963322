/*
 * Serializable bean summarising one businessEntity inside a find_business result: its key, names,
 * descriptions and service summaries. It is lighter than BusinessEntity, carrying ServiceInfo
 * entries instead of full services and no operator or authorized name.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * UDDI v2 (urn:uddi-org:api_v2): Summary of a businessEntity.
 */
public class BusinessInfo implements java.io.Serializable
{
	private static final long serialVersionUID = 2L;
	private String businessKey;
	private Name[] name;
	private String[] description;
	private ServiceInfo[] serviceInfos;

	public String getBusinessKey() { return businessKey; }
	public void setBusinessKey(String businessKey) { this.businessKey = businessKey; }
	public Name[] getName() { return name; }
	public void setName(Name[] name) { this.name = name; }
	public String[] getDescription() { return description; }
	public void setDescription(String[] description) { this.description = description; }
	public ServiceInfo[] getServiceInfos() { return serviceInfos; }
	public void setServiceInfos(ServiceInfo[] serviceInfos) { this.serviceInfos = serviceInfos; }
}
