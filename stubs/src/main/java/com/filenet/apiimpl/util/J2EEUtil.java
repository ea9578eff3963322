// Stand-in for the content-engine API's J2EE helper: the caller's Subject and running work as a Subject.
package com.filenet.apiimpl.util;

import com.filenet.api.exception.EngineRuntimeException;

import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;

public class J2EEUtil
{
	private static J2EEUtil s_instance = new J2EEUtil();

	public static J2EEUtil getInstance()
	{
		return s_instance;
	}

	@SuppressWarnings("removal")
	public Subject getCurrentSubject()
	{
		return Subject.getSubject(AccessController.getContext());
	}

	@SuppressWarnings("removal")
	public Object doAs(Subject subject, PrivilegedExceptionAction action)
	{
		try
		{
			return Subject.doAs(subject, action);
		}
		catch (PrivilegedActionException e)
		{
			throw new EngineRuntimeException("E_UNEXPECTED", e.getException().toString());
		}
	}
}
