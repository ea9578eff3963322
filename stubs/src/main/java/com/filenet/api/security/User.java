// Stand-in for the content-engine API's user.
package com.filenet.api.security;

import com.filenet.api.core.Connection;
import com.filenet.api.core.EngineObject;
import com.filenet.apiimpl.core.CEDomain;

public class User extends EngineObject
{
	private String m_name;

	public User(Connection conn, String name)
	{
		super(conn, "User");
		m_name = name;
	}

	public String get_ShortName()
	{
		return m_name;
	}

	/**
	 * Built from the seed's realm name here, not read from a directory.
	 */
	public String get_DistinguishedName()
	{
		return CEDomain.get().distinguishedName(m_name);
	}
}
