/*
 * Full tModel record as returned by a tModel detail inquiry: key, operator, authorised name, name,
 * descriptions, overview URL and category bag. WSUddiManager.getTModelDetail fills every field
 * from one published workflow and points the overview URL at that workflow's WSDL.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * UDDI v2 (urn:uddi-org:api_v2): a tModel; here the WSDL of one published workflow service.
 */
public class TModel implements java.io.Serializable
{
	private static final long serialVersionUID = 2L;

	/**
	 * The uddi-org:types categorisation "wsdlSpec" that marks a tModel as a WSDL description.
	 */
	public static KeyedReference wsdlSpecKeyedReference =
		new KeyedReference("uuid:C1ACF26D-9672-4404-9D70-39B756E62AB4", "uddi-org:types", "wsdlSpec");

	/**
	 * Holds the key with its "uuid:" prefix, because WSUddiManager.key adds that prefix to tModel
	 * keys only.
	 */
	private String TModelKey;
	private String operator;
	private String authorizedName;
	private Name name;
	/**
	 * Several descriptions are allowed; getTModelDetail always supplies exactly one.
	 */
	private String[] description;
	private String overviewURL;
	private CategoryBag categoryBag;

	public String getTModelKey() { return TModelKey; }
	public void setTModelKey(String TModelKey) { this.TModelKey = TModelKey; }
	public String getOperator() { return operator; }
	public void setOperator(String operator) { this.operator = operator; }
	public String getAuthorizedName() { return authorizedName; }
	public void setAuthorizedName(String authorizedName) { this.authorizedName = authorizedName; }
	public Name getName() { return name; }
	public void setName(Name name) { this.name = name; }
	public String[] getDescription() { return description; }
	public void setDescription(String[] description) { this.description = description; }
	public String getOverviewURL() { return overviewURL; }
	public void setOverviewURL(String overviewURL) { this.overviewURL = overviewURL; }
	public CategoryBag getCategoryBag() { return categoryBag; }
	public void setCategoryBag(CategoryBag categoryBag) { this.categoryBag = categoryBag; }
}
