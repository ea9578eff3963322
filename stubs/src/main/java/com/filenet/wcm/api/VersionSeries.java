// Stand-in for the web-client toolkit's version series (the document versions sharing a series id).
package com.filenet.wcm.api;

import com.filenet.apiimpl.core.CEDomain;

public class VersionSeries
{
	private String m_store;
	private String m_id;

	VersionSeries(String store, String id)
	{
		m_store = store;
		m_id = id;
	}

	/** The last version of the series. */
	public Document getCurrentVersion()
	{
		return latest(false);
	}

	/** The last version whose VersionStatus is released (1), or null. */
	public Document getReleasedVersion()
	{
		return latest(true);
	}

	private Document latest(boolean released)
	{
		CEDomain.Obj last = null;
		for (CEDomain.Obj o : CEDomain.get().objects.values())
			if (m_id.equals(o.versionSeries) && o.os.equalsIgnoreCase(m_store)
					&& (!released || Integer.valueOf(1).equals(o.props.get("VersionStatus"))))
				last = o;
		return (last == null) ? null : new Document(last);
	}
}
