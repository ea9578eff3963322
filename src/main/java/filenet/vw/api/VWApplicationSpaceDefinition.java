package filenet.vw.api;

import java.io.Serializable;

/**
 * An application space: a named set of roles.
 */
public class VWApplicationSpaceDefinition implements Serializable
{
	/**
	 * Kept fixed so that serialized instances stay readable as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = 464L;

	private String m_name;

	public VWApplicationSpaceDefinition(String name)
	{
		m_name = name;
	}

	public String getName()
	{
		return m_name;
	}
}
