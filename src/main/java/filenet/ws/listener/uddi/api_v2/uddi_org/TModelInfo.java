/*
 * Short form of a tModel returned by a tModel search: its key, with the "uuid:" prefix, and its
 * single name.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * UDDI v2 (urn:uddi-org:api_v2): Summary of a tModel.
 */
public class TModelInfo implements java.io.Serializable
{
	private static final long serialVersionUID = 2L;
	private String TModelKey;
	private Name name;

	public String getTModelKey() { return TModelKey; }
	public void setTModelKey(String TModelKey) { this.TModelKey = TModelKey; }
	public Name getName() { return name; }
	public void setName(Name name) { this.name = name; }
}
