/*
 * Request bean naming the bindingTemplates to fetch by key. WSUddiManager.getBindingDetail answers
 * the keys in array order and stops at the first unknown one.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * UDDI v2 (urn:uddi-org:api_v2): The get_bindingDetail inquiry.
 */
public class Get_bindingDetail implements java.io.Serializable
{
	private static final long serialVersionUID = 2L;
	private String generic;
	private BindingKey[] bindingKey;

	public String getGeneric() { return generic; }
	public void setGeneric(String generic) { this.generic = generic; }
	public BindingKey[] getBindingKey() { return bindingKey; }
	public void setBindingKey(BindingKey[] bindingKey) { this.bindingKey = bindingKey; }
}
