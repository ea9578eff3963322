/*
 * Serializable bean for a UDDI v2 find_relatedBusinesses inquiry: the generic attribute and the
 * key of the business whose related businesses are wanted; both are null until set.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * UDDI v2 (urn:uddi-org:api_v2): The find_relatedBusinesses inquiry.
 */
public class Find_relatedBusinesses implements java.io.Serializable
{
	private static final long serialVersionUID = 2L;
	private String generic;
	private BusinessKey businessKey;

	public String getGeneric() { return generic; }
	public void setGeneric(String generic) { this.generic = generic; }
	public BusinessKey getBusinessKey() { return businessKey; }
	public void setBusinessKey(BusinessKey businessKey) { this.businessKey = businessKey; }
}
