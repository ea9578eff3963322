package filenet.vw.idm.toolkit;

/**
 * The name and display label of an item property.
 */
public interface IVWIDMPropertyDescription
{
	/**
	 * The name expressions use; VWIDMExprParser.validate matches it ignoring case.
	 */
	public String getName();
	public String getLabel();
}
