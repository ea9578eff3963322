/*
 * A name value with an optional language tag. toString gives only the bare value, so the language
 * never appears and an unset value prints as null.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * UDDI v2 (urn:uddi-org:api_v2): A name with its language.
 */
public class Name implements java.io.Serializable
{
	private static final long serialVersionUID = 2L;
	private String value;
	private String lang;

	public Name() {}
	public Name(String value) { this.value = value; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public String getLang() { return lang; }
	public void setLang(String lang) { this.lang = lang; }
	public String toString() { return value; }
}
