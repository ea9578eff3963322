package filenet.ws.api;

/**
 * A parameter of a complex type, with a child per element of the type.
 */
public class WSParamParent extends WSParam
{
	private WSParam[] m_children = null;

	public WSParamParent(String name, String typeName, WSParam[] children)
	{
		super(name, typeName);
		m_children = children;
	}

	/**
	 * The array is returned as held; it is empty when the depth limit cut the type off.
	 */
	public WSParam[] getChildren()
	{
		return m_children;
	}
}
