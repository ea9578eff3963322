// Stand-in for the content-engine API's domain (the seeded one).
package com.filenet.api.core;

import com.filenet.api.admin.PEConnectionPoint;
import com.filenet.api.collection.PEConnectionPointSet;
import com.filenet.apiimpl.core.CEDomain;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Domain extends IndependentlyPersistableObject
{
	Domain(Connection conn)
	{
		super(conn, "Domain", null);
	}

	public String get_Name()
	{
		return CEDomain.get().name;
	}

	public PEConnectionPointSet get_PEConnectionPoints()
	{
		CEDomain d = CEDomain.get();
		d.currentUser();
		List<PEConnectionPoint> l = new ArrayList<PEConnectionPoint>();
		for (Map.Entry<String, CEDomain.Region> e : d.connectionPoints.entrySet())
			l.add(new PEConnectionPoint(m_connection, e.getKey(), e.getValue()));
		return new PEConnectionPointSet(l);
	}

	public com.filenet.api.collection.ObjectStoreSet get_ObjectStores()
	{
		CEDomain d = CEDomain.get();
		d.currentUser();
		List<ObjectStore> l = new ArrayList<ObjectStore>();
		for (CEDomain.Store st : d.stores.values())
			l.add(new ObjectStore(m_connection, st.id));
		return new com.filenet.api.collection.ObjectStoreSet(l);
	}

	public void refresh(com.filenet.api.property.PropertyFilter pf)
	{
		// Ignores the filter and loads no properties, unlike the content-engine API, whose refresh
		// fetches the properties the filter names.
		CEDomain.get().currentUser();
	}
}
