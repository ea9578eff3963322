package filenet.vw.idm.toolkit;

import filenet.vw.api.VWException;

/**
 * An item of a repository library (document, folder, custom object, stored search).
 */
public interface IVWIDMItem
{
	public String getLabel();
	public String getCanonicalName();
	/**
	 * VWIDMExprParser compares a Collection result value by value, and null as NULL.
	 */
	public Object getProp(String name) throws VWException;
	public IVWIDMPropertyDescription[] getPropertyDescriptions() throws VWException;
}
