// Stand-in for the content-engine API's entry object: the local domain and all realms.
package com.filenet.api.core;

import com.filenet.api.collection.RealmSet;
import com.filenet.api.security.Realm;
import com.filenet.apiimpl.core.CEDomain;

import java.util.ArrayList;
import java.util.List;

public class EntireNetwork extends EngineObject
{
	EntireNetwork(Connection conn)
	{
		super(conn, "EntireNetwork");
	}

	public Domain get_LocalDomain()
	{
		return new Domain(m_connection);
	}

	public RealmSet get_AllRealms()
	{
		List<Realm> l = new ArrayList<Realm>();
		for (String r : CEDomain.get().realmGroups.keySet())
			l.add(new Realm(m_connection, r));
		return new RealmSet(l);
	}
}
