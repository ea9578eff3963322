package filenet.vw.api;

/**
 * An error the process engine reported, with its error tuple.
 */
public class VWServerException extends VWException
{
	private static final long serialVersionUID = 464L;

	/**
	 * The engine's error tuple, kept as given and not interpreted here.
	 */
	private long m_tuple;

	public VWServerException(long tuple, String key, String pattern, Object... args)
	{
		super(key, pattern, args);
		m_tuple = tuple;
	}

	public long getTuple()
	{
		return m_tuple;
	}
}
