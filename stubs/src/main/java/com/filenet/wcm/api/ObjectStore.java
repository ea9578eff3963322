// Stand-in for the web-client toolkit's object store.
package com.filenet.wcm.api;

import com.filenet.api.util.Id;
import com.filenet.apiimpl.core.CEDomain;

public class ObjectStore
{
	public static final int TYPE_DOCUMENT = 1;
	public static final int TYPE_VERSIONSERIES = 1140;

	private CEDomain.Store m_store;

	ObjectStore(CEDomain.Store store)
	{
		m_store = store;
	}

	/** type 1: the document version with that id; type 1140: the version series with that id. */
	public Object getObject(int type, String id)
	{
		CEDomain d = CEDomain.get();
		Id oid = new Id(id);
		if (type == TYPE_VERSIONSERIES)
		{
			for (CEDomain.Obj o : d.objects.values())
				if (oid.toString().equals(o.versionSeries) && o.os.equalsIgnoreCase(m_store.name))
					return new VersionSeries(m_store.name, o.versionSeries);
		}
		else if (type == TYPE_DOCUMENT)
		{
			CEDomain.Obj o = d.objects.get(oid);
			if (o != null && o.os.equalsIgnoreCase(m_store.name) && d.isOfClass(o.className, "Document"))
				return new Document(o);
		}
		throw new IllegalArgumentException("No object of type " + type + " with id " + id + " in " + m_store.name);
	}
}
