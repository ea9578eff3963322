// Stand-in for the content-engine API's base of all engine objects.
package com.filenet.api.core;

import com.filenet.api.property.Properties;

import java.util.LinkedHashMap;

public abstract class EngineObject
{
	protected Connection m_connection;
	protected String m_className;
	protected Properties m_properties = new Properties(new LinkedHashMap<String, Object>());

	protected EngineObject(Connection conn, String className)
	{
		m_connection = conn;
		m_className = className;
	}

	public Connection getConnection()
	{
		return m_connection;
	}

	public String getClassName()
	{
		return m_className;
	}

	public Properties getProperties()
	{
		return m_properties;
	}
}
