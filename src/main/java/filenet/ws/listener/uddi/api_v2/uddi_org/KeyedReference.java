/*
 * Triple of tModel key, key name and key value with value equality, so references can be compared
 * with one another and used as hash keys.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * UDDI v2 (urn:uddi-org:api_v2): a (tModelKey, keyName, keyValue) reference; equal when all three are.
 */
public class KeyedReference implements java.io.Serializable
{
	private static final long serialVersionUID = 2L;
	private String TModelKey;
	private String keyName;
	private String keyValue;

	public KeyedReference() {}
	public KeyedReference(String tModelKey, String keyName, String keyValue)
	{
		this.TModelKey = tModelKey;
		this.keyName = keyName;
		this.keyValue = keyValue;
	}

	public String getTModelKey() { return TModelKey; }
	public void setTModelKey(String TModelKey) { this.TModelKey = TModelKey; }
	public String getKeyName() { return keyName; }
	public void setKeyName(String keyName) { this.keyName = keyName; }
	public String getKeyValue() { return keyValue; }
	public void setKeyValue(String keyValue) { this.keyValue = keyValue; }

	/**
	 * Null-aware string equality: two nulls are equal, and a null never equals a non-null.
	 */
	private static boolean same(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof KeyedReference))
			return false;
		KeyedReference other = (KeyedReference) obj;
		return same(TModelKey, other.TModelKey) && same(keyName, other.keyName) && same(keyValue, other.keyValue);
	}

	public int hashCode()
	{
		// Joins the three fields with slashes, and a null field appears as "null". Equal
		// references therefore always build the same string and hash alike; for example,
		// ("k","n","v") hashes the string "k/n/v".
		return (TModelKey + "/" + keyName + "/" + keyValue).hashCode();
	}
}
