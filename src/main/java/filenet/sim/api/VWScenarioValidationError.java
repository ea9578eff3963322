package filenet.sim.api;

/**
 * One finding of VWScenarioDefinition.validate: type 1 is an error, type 2 a warning.
 */
public class VWScenarioValidationError
{
	public static final int ERROR = 1;
	public static final int WARNING = 2;

	private int m_errorType;
	private String m_message;

	public VWScenarioValidationError(int errorType, String message)
	{
		m_errorType = errorType;
		m_message = message;
	}

	public int getErrorType()
	{
		return m_errorType;
	}

	public String toString()
	{
		// Any type other than ERROR, not only WARNING, prints as a warning.
		return (m_errorType == ERROR ? "Error: " : "Warning: ") + m_message;
	}
}
