// Stand-in for the content-engine API's security realm (its users and groups come from the seed).
package com.filenet.api.security;

import com.filenet.api.collection.GroupSet;
import com.filenet.api.constants.PrincipalSearchAttribute;
import com.filenet.api.constants.PrincipalSearchSortType;
import com.filenet.api.constants.PrincipalSearchType;
import com.filenet.api.core.Connection;
import com.filenet.api.core.EngineObject;
import com.filenet.api.property.PropertyFilter;
import com.filenet.apiimpl.core.CEDomain;

import java.util.ArrayList;
import java.util.List;

public class Realm extends EngineObject
{
	private String m_name;

	public Realm(Connection conn, String name)
	{
		super(conn, "Realm");
		m_name = name;
	}

	public String get_Name()
	{
		return m_name;
	}

	/** The realm's groups whose short name is the search text (case-insensitive); pageSize 0 = all. */
	public GroupSet findGroups(String searchText, PrincipalSearchType type, PrincipalSearchAttribute attr,
			PrincipalSearchSortType sort, Integer pageSize, PropertyFilter pf)
	{
		CEDomain.get().currentUser();
		List<Group> l = new ArrayList<Group>();
		// Type, attribute, sort and pageSize are ignored; only exact names match.
		for (String g : CEDomain.get().groupsOf(m_name))
			if (g.equalsIgnoreCase(searchText))
				l.add(new Group(m_connection, g));
		return new GroupSet(l);
	}
}
