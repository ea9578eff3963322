package filenet.ws.api;

/**
 * A parameter of a simple type.
 */
public class WSParamLeaf extends WSParam
{
	/**
	 * The type name is a local part only; its namespace is not kept.
	 */
	public WSParamLeaf(String name, String typeName)
	{
		super(name, typeName);
	}
}
