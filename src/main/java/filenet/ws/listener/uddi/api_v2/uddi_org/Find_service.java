/*
 * Serializable bean for a UDDI v2 find_service inquiry: the generic attribute, a row limit, the
 * key of the business to search in, find qualifiers, names and a category bag. All object fields
 * start null and are stored as given by their setters.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * UDDI v2 (urn:uddi-org:api_v2): The find_service inquiry.
 */
public class Find_service implements java.io.Serializable
{
	private static final long serialVersionUID = 2L;
	private String generic;
	/**
	 * Starts at -1, not Java's default 0, so an inquiry built without a setMaxRows call reads -1
	 * here.
	 */
	private int maxRows = -1;
	private BusinessKey businessKey;
	private FindQualifiers findQualifiers;
	private Name[] name;
	private CategoryBag categoryBag;

	public String getGeneric() { return generic; }
	public void setGeneric(String generic) { this.generic = generic; }
	public int getMaxRows() { return maxRows; }
	public void setMaxRows(int maxRows) { this.maxRows = maxRows; }
	public BusinessKey getBusinessKey() { return businessKey; }
	public void setBusinessKey(BusinessKey businessKey) { this.businessKey = businessKey; }
	public FindQualifiers getFindQualifiers() { return findQualifiers; }
	public void setFindQualifiers(FindQualifiers findQualifiers) { this.findQualifiers = findQualifiers; }
	public Name[] getName() { return name; }
	public void setName(Name[] name) { this.name = name; }
	public CategoryBag getCategoryBag() { return categoryBag; }
	public void setCategoryBag(CategoryBag categoryBag) { this.categoryBag = categoryBag; }
}
