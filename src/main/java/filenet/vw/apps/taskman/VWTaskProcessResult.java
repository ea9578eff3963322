package filenet.vw.apps.taskman;

/**
 * The outcome of a launch: the server's remote object when it was found, else the exit code and
 * what the process wrote.
 */
public class VWTaskProcessResult
{
	/**
	 * Not null only for a server that the lookup found.
	 */
	private Object m_result = null;
	private int m_exitValue = 0;
	private String m_error = "";
	private String m_output = "";

	public VWTaskProcessResult(Object result, int exitValue, String error, String output)
	{
		m_result = result;
		m_exitValue = exitValue;
		// Null error and output become empty strings, so the getters never return null.
		m_error = error == null ? "" : error;
		m_output = output == null ? "" : output;
	}

	public Object getResult()
	{
		return m_result;
	}

	public int exitValue()
	{
		return m_exitValue;
	}

	public String getError()
	{
		return m_error;
	}

	public String getOutput()
	{
		return m_output;
	}
}
