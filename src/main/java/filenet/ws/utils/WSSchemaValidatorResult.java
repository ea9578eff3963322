package filenet.ws.utils;

/**
 * The outcome of validating a message against the WSDL's schemas.
 */
public class WSSchemaValidatorResult
{
	private boolean m_valid;
	private String m_message;

	public WSSchemaValidatorResult(boolean valid, String message)
	{
		m_valid = valid;
		m_message = message;
	}

	public boolean getValid()
	{
		return m_valid;
	}

	public String toString()
	{
		// An invalid result prints its failure message; a valid one prints just "valid".
		return m_valid ? "valid" : m_message;
	}
}
