// Stand-in for the content-engine API's process-engine isolated region.
package com.filenet.api.admin;

import com.filenet.api.core.Connection;
import com.filenet.api.core.IndependentlyPersistableObject;
import com.filenet.api.property.PropertyFilter;
import com.filenet.apiimpl.core.CEDomain;

public class IsolatedRegion extends IndependentlyPersistableObject
{
	private CEDomain.Region m_region;

	public IsolatedRegion(Connection conn, CEDomain.Region region)
	{
		super(conn, "IsolatedRegion", null);
		m_region = region;
		m_properties.put("DNSName", region.host);
		m_properties.put("BrokerPort", Integer.valueOf(region.port));
		m_properties.put("IsolatedRegionNumber", Integer.valueOf(region.number));
	}

	public String get_DNSName()
	{
		return m_region.host;
	}

	public Integer get_BrokerPort()
	{
		return Integer.valueOf(m_region.port);
	}

	public Integer get_IsolatedRegionNumber()
	{
		return Integer.valueOf(m_region.number);
	}

	/** Brings the properties the filter names; IdentityToken only comes this way. */
	public void refresh(PropertyFilter pf)
	{
		CEDomain d = CEDomain.get();
		d.currentUser();
		if (pf != null && pf.includes("IdentityToken"))
			m_properties.put("IdentityToken", d.identityToken(m_region));
	}
}
