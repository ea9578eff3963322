// Stand-in for the content-engine API's runtime error.
package com.filenet.api.exception;

public class EngineRuntimeException extends RuntimeException
{
	private String m_code;

	public EngineRuntimeException(String code, String message)
	{
		super(code + ": " + message);
		m_code = code;
	}

	public String getExceptionCode()
	{
		return m_code;
	}
}
