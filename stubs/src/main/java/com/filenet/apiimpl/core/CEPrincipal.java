// Stand-in for the content engine's authenticated-user principal.
package com.filenet.apiimpl.core;

import java.io.Serializable;
import java.security.Principal;

public class CEPrincipal implements Principal, Serializable
{
	private String m_name;

	public CEPrincipal(String name)
	{
		m_name = name;
	}

	public String getName()
	{
		return m_name;
	}

	public String toString()
	{
		return "CEPrincipal[" + m_name + "]";
	}

	public boolean equals(Object o)
	{
		return (o instanceof CEPrincipal) && m_name.equals(((CEPrincipal) o).m_name);
	}

	public int hashCode()
	{
		return m_name.hashCode();
	}
}
