/*
 * Wraps one service key string so that it travels as its own typed element. toString returns the
 * raw key, or null when none is set.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * UDDI v2 (urn:uddi-org:api_v2): A businessService key.
 */
public class ServiceKey implements java.io.Serializable
{
	private static final long serialVersionUID = 2L;
	private String value;

	public ServiceKey() {}
	public ServiceKey(String value) { this.value = value; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public String toString() { return value; }
}
