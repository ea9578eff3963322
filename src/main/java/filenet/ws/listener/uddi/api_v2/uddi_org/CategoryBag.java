/*
 * Serializable bean holding the keyed references that classify a UDDI entity; the array is null
 * until set.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * UDDI v2 (urn:uddi-org:api_v2): Categorisations of an entity.
 */
public class CategoryBag implements java.io.Serializable
{
	private static final long serialVersionUID = 2L;
	private KeyedReference[] keyedReference;

	public KeyedReference[] getKeyedReference() { return keyedReference; }
	public void setKeyedReference(KeyedReference[] keyedReference) { this.keyedReference = keyedReference; }
}
