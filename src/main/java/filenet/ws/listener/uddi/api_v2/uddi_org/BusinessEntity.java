/*
 * Serializable bean for a UDDI v2 businessEntity: its key, the operator and authorized name, its
 * names and descriptions, and the services it offers. Every field has an unchecked getter and
 * setter and stays null until set. The services nest further beans, BusinessService then
 * BindingTemplate, so one entity carries the whole tree from business down to access points.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * UDDI v2 (urn:uddi-org:api_v2): A business: here one published workflow service.
 */
public class BusinessEntity implements java.io.Serializable
{
	private static final long serialVersionUID = 2L;
	private String businessKey;
	private String operator;
	private String authorizedName;
	/**
	 * An array of Name beans, since UDDI lets a business have several names.
	 */
	private Name[] name;
	private String[] description;
	/**
	 * The nested services; each BusinessService in turn holds its own binding templates.
	 */
	private BusinessService[] businessServices;

	public String getBusinessKey() { return businessKey; }
	public void setBusinessKey(String businessKey) { this.businessKey = businessKey; }
	public String getOperator() { return operator; }
	public void setOperator(String operator) { this.operator = operator; }
	public String getAuthorizedName() { return authorizedName; }
	public void setAuthorizedName(String authorizedName) { this.authorizedName = authorizedName; }
	public Name[] getName() { return name; }
	public void setName(Name[] name) { this.name = name; }
	public String[] getDescription() { return description; }
	public void setDescription(String[] description) { this.description = description; }
	public BusinessService[] getBusinessServices() { return businessServices; }
	public void setBusinessServices(BusinessService[] businessServices) { this.businessServices = businessServices; }
}
