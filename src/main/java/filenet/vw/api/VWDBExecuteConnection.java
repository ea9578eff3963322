package filenet.vw.api;

import java.io.Serializable;

/**
 * A database connection that DBExecute steps use.
 */
public class VWDBExecuteConnection implements Serializable
{
	private static final long serialVersionUID = 464L;

	protected String m_name;
}
