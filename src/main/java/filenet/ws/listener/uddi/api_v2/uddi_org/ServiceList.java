/*
 * Response bean of a service search. It carries the generic version, the answering operator, a
 * truncation flag that stays null when unset, and one ServiceInfo summary per matching service.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * UDDI v2 (urn:uddi-org:api_v2): Result of find_service.
 */
public class ServiceList implements java.io.Serializable
{
	private static final long serialVersionUID = 2L;
	private String generic;
	private String operator;
	private Truncated truncated;
	private ServiceInfo[] serviceInfos;

	public String getGeneric() { return generic; }
	public void setGeneric(String generic) { this.generic = generic; }
	public String getOperator() { return operator; }
	public void setOperator(String operator) { this.operator = operator; }
	public Truncated getTruncated() { return truncated; }
	public void setTruncated(Truncated truncated) { this.truncated = truncated; }
	public ServiceInfo[] getServiceInfos() { return serviceInfos; }
	public void setServiceInfos(ServiceInfo[] serviceInfos) { this.serviceInfos = serviceInfos; }
}
