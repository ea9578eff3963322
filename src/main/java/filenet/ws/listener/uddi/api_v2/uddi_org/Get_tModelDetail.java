/*
 * Request bean listing the tModel keys to expand into full tModel records.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * UDDI v2 (urn:uddi-org:api_v2): The get_tModelDetail inquiry.
 */
public class Get_tModelDetail implements java.io.Serializable
{
	private static final long serialVersionUID = 2L;
	private String generic;
	/**
	 * The field shares its name with the TModelKey type; getTModelKey and setTModelKey expose it
	 * as the bean property.
	 */
	private TModelKey[] TModelKey;

	public String getGeneric() { return generic; }
	public void setGeneric(String generic) { this.generic = generic; }
	public TModelKey[] getTModelKey() { return TModelKey; }
	public void setTModelKey(TModelKey[] TModelKey) { this.TModelKey = TModelKey; }
}
