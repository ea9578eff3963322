package filenet.vw.sysutils;

/**
 * The exit value and the output and error text of a finished process.
 */
public class ProcessResult
{
	private int m_exitValue;
	private String m_output;
	private String m_error;

	/**
	 * Values are set only here; the class has no setters.
	 */
	public ProcessResult(int exitValue, String output, String error)
	{
		m_exitValue = exitValue;
		m_output = output;
		m_error = error;
	}

	public int exitValue()
	{
		return m_exitValue;
	}

	public String getOutput()
	{
		return m_output;
	}

	public String getError()
	{
		return m_error;
	}
}
