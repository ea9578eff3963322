/*
 * Serializable holder of one bindingTemplate key string; toString returns the raw key, which is
 * null for an instance built with the no-argument constructor.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * UDDI v2 (urn:uddi-org:api_v2): A bindingTemplate key.
 */
public class BindingKey implements java.io.Serializable
{
	private static final long serialVersionUID = 2L;
	private String value;

	public BindingKey() {}
	public BindingKey(String value) { this.value = value; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public String toString() { return value; }
}
