// Stand-in for the content-engine API's runtime error.
package com.filenet.api.exception;

public class EngineRuntimeException extends RuntimeException
{
	public EngineRuntimeException(String code, String message)
	{
		// The code is kept only in the message, and there is no getExceptionCode.
		super(code + ": " + message);
	}
}
