/*
 * Serializable bean for a UDDI v2 bindingTemplate: its own key, the key of the service it belongs
 * to, its descriptions, the access point address and the tModel keys it refers to. All of them are
 * held as plain strings or string arrays, with unchecked getters and setters.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * UDDI v2 (urn:uddi-org:api_v2): Where and how a service is called.
 */
public class BindingTemplate implements java.io.Serializable
{
	private static final long serialVersionUID = 2L;
	private String bindingKey;
	private String serviceKey;
	/**
	 * An array, since UDDI lets an entity carry several descriptions.
	 */
	private String[] description;
	private String accessPoint;
	private String[] TModelKeys;

	public String getBindingKey() { return bindingKey; }
	public void setBindingKey(String bindingKey) { this.bindingKey = bindingKey; }
	public String getServiceKey() { return serviceKey; }
	public void setServiceKey(String serviceKey) { this.serviceKey = serviceKey; }
	public String[] getDescription() { return description; }
	public void setDescription(String[] description) { this.description = description; }
	public String getAccessPoint() { return accessPoint; }
	public void setAccessPoint(String accessPoint) { this.accessPoint = accessPoint; }
	public String[] getTModelKeys() { return TModelKeys; }
	public void setTModelKeys(String[] TModelKeys) { this.TModelKeys = TModelKeys; }
}
