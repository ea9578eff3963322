// Stand-in for the content-engine API's connection (the URI of the in-process domain).
package com.filenet.api.core;

public class Connection
{
	private String m_uri;

	Connection(String uri)
	{
		m_uri = uri;
	}

	public String getURI()
	{
		return m_uri;
	}
}
