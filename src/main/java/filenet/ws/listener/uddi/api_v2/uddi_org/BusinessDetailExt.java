/*
 * Serializable bean for a UDDI v2 businessDetailExt result, with the same four fields as
 * BusinessDetail: generic, operator, the truncated marker and the business entities. Getters and
 * setters store references as given, and every field starts null.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * UDDI v2 (urn:uddi-org:api_v2): Result of get_businessDetailExt.
 */
public class BusinessDetailExt implements java.io.Serializable
{
	private static final long serialVersionUID = 2L;
	private String generic;
	private String operator;
	private Truncated truncated;
	private BusinessEntity[] businessEntity;

	public String getGeneric() { return generic; }
	public void setGeneric(String generic) { this.generic = generic; }
	public String getOperator() { return operator; }
	public void setOperator(String operator) { this.operator = operator; }
	public Truncated getTruncated() { return truncated; }
	public void setTruncated(Truncated truncated) { this.truncated = truncated; }
	public BusinessEntity[] getBusinessEntity() { return businessEntity; }
	public void setBusinessEntity(BusinessEntity[] businessEntity) { this.businessEntity = businessEntity; }
}
