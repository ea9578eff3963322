package filenet.vw.api;

import java.io.Serializable;

/**
 * The result of transferring a workflow: the new version, or the errors.
 */
public class VWTransferResult implements Serializable
{
	private static final long serialVersionUID = 464L;

	private String m_version;
	private String[] m_errors;

	public VWTransferResult(String version, String[] errors)
	{
		m_version = version;
		m_errors = errors;
	}

	public boolean success()
	{
		// A null or empty error list means success. The version is not consulted.
		return m_errors == null || m_errors.length == 0;
	}

	public String[] getErrors()
	{
		return m_errors;
	}

	public String getVersion()
	{
		return m_version;
	}
}
