package filenet.vw.api;

/**
 * An API object that can describe itself as XML.
 */
public interface IVWtoXML
{
	/**
	 * Appends to the caller's buffer rather than returning a string.
	 */
	public void toXML(StringBuffer buffer) throws VWException;
}
