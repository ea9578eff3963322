// Stand-in for the content-engine API's group.
package com.filenet.api.security;

import com.filenet.api.core.Connection;
import com.filenet.api.core.EngineObject;

public class Group extends EngineObject
{
	private String m_name;

	public Group(Connection conn, String name)
	{
		super(conn, "Group");
		m_name = name;
	}

	public String get_ShortName()
	{
		return m_name;
	}
}
