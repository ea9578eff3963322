// Stand-in for the content-engine API's process-engine connection point.
package com.filenet.api.admin;

import com.filenet.api.core.Connection;
import com.filenet.api.core.IndependentlyPersistableObject;
import com.filenet.apiimpl.core.CEDomain;

public class PEConnectionPoint extends IndependentlyPersistableObject
{
	private String m_name;
	private IsolatedRegion m_region;

	public PEConnectionPoint(Connection conn, String name, CEDomain.Region region)
	{
		super(conn, "PEConnectionPoint", null);
		m_name = name;
		m_region = new IsolatedRegion(conn, region);
	}

	public String get_Name()
	{
		return m_name;
	}

	public IsolatedRegion get_IsolatedRegion()
	{
		return m_region;
	}
}
