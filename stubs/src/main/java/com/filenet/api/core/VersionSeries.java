// Stand-in for the content-engine API's version series (the document versions sharing a series id).
package com.filenet.api.core;

import com.filenet.api.util.Id;
import com.filenet.apiimpl.core.CEDomain;

public class VersionSeries extends IndependentlyPersistableObject
{
	private String m_store;
	private Id m_seriesId;

	VersionSeries(Connection conn, String store, Id seriesId)
	{
		super(conn, "VersionSeries", null);
		m_store = store;
		m_seriesId = seriesId;
	}

	/** The last version of the series; null when it has none. */
	public IndependentlyPersistableObject get_CurrentVersion()
	{
		CEDomain.get().currentUser();
		CEDomain.Obj last = null;
		for (CEDomain.Obj o : CEDomain.get().objects.values())
			if (m_seriesId.toString().equals(o.versionSeries) && o.os.equalsIgnoreCase(m_store))
				last = o;
		return (last == null) ? null : new IndependentlyPersistableObject(m_connection, last.className, last.id);
	}
}
