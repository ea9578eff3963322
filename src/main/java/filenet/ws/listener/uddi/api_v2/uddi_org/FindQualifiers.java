/*
 * Serializable bean for the find qualifiers of a UDDI v2 inquiry. Besides the raw array, it
 * answers whether the two qualifiers it checks for are present, by scanning that array.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * UDDI v2 (urn:uddi-org:api_v2): the find qualifiers of an inquiry, e.g. exactNameMatch, caseSensitiveMatch.
 */
public class FindQualifiers implements java.io.Serializable
{
	private static final long serialVersionUID = 2L;
	private String[] findQualifier;

	public String[] getFindQualifier() { return findQualifier; }
	public void setFindQualifier(String[] findQualifier) { this.findQualifier = findQualifier; }

	/**
	 * Linear scan with case-sensitive String.equals; a null array, an empty one or null entries
	 * give false rather than an error.
	 */
	private boolean has(String qualifier)
	{
		for (int i = 0; findQualifier != null && i < findQualifier.length; i++)
			if (qualifier.equals(findQualifier[i]))
				return true;
		return false;
	}

	/**
	 * For {"exactNameMatch"} this returns true while getCaseSensitiveMatch returns false;
	 * "ExactNameMatch" would not match.
	 */
	public boolean getExactNameMatch() { return has("exactNameMatch"); }

	public boolean getCaseSensitiveMatch() { return has("caseSensitiveMatch"); }
}
