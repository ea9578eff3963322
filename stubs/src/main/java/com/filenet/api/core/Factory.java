// Stand-in for the content-engine API's factory of engine objects (served from the in-memory domain).
package com.filenet.api.core;

import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.util.Id;
import com.filenet.apiimpl.core.CEDomain;

public class Factory
{
	public static class Connection
	{
		public static com.filenet.api.core.Connection getConnection(String uri)
		{
			return new com.filenet.api.core.Connection(uri);
		}
	}

	public static class EntireNetwork
	{
		public static com.filenet.api.core.EntireNetwork fetchInstance(com.filenet.api.core.Connection conn, PropertyFilter pf)
		{
			CEDomain.get().currentUser();
			return new com.filenet.api.core.EntireNetwork(conn);
		}
	}

	public static class Domain
	{
		/** A null name is the local domain. */
		public static com.filenet.api.core.Domain getInstance(com.filenet.api.core.Connection conn, String name)
		{
			// Checks the name at once, unlike the content-engine API, whose getInstance makes no
			// server call and so cannot report a missing domain.
			if (name != null && !name.equalsIgnoreCase(CEDomain.get().name))
				throw new EngineRuntimeException("E_OBJECT_NOT_FOUND", "No domain " + name);
			return new com.filenet.api.core.Domain(conn);
		}

		public static com.filenet.api.core.Domain fetchInstance(com.filenet.api.core.Connection conn, String name, PropertyFilter pf)
		{
			com.filenet.api.core.Domain d = getInstance(conn, name);
			d.refresh(pf);
			return d;
		}
	}

	public static class ObjectStore
	{
		public static com.filenet.api.core.ObjectStore getInstance(com.filenet.api.core.Domain domain, Id id)
		{
			return new com.filenet.api.core.ObjectStore(domain.getConnection(), id);
		}

		/** null when the domain has no such store. */
		public static com.filenet.api.core.ObjectStore fetchInstance(com.filenet.api.core.Domain domain, Id id, PropertyFilter pf)
		{
			return fetchInstance(domain, id.toString(), pf);
		}

		/** By symbolic name or id text; null when the domain has no such store. */
		public static com.filenet.api.core.ObjectStore fetchInstance(com.filenet.api.core.Domain domain, String name, PropertyFilter pf)
		{
			CEDomain.get().currentUser();
			CEDomain.Store st = CEDomain.get().findStore(name);
			// Gives null for an unknown store, unlike the content-engine API, whose fetchInstance
			// throws.
			return (st == null) ? null : new com.filenet.api.core.ObjectStore(domain.getConnection(), st.id);
		}
	}

	public static class ClassDefinition
	{
		/** null when the store has no class with that id. */
		public static com.filenet.api.admin.ClassDefinition fetchInstance(com.filenet.api.core.ObjectStore os, Id id, PropertyFilter pf)
		{
			CEDomain.get().currentUser();
			os.store();
			CEDomain.ClassDef cd = CEDomain.get().findClass(id.toString());
			// Gives null for an unknown class id, where the content-engine API throws instead.
			return (cd == null) ? null : new com.filenet.api.admin.ClassDefinition(os.getConnection(), cd);
		}
	}

	public static class ClassDescription
	{
		public static com.filenet.api.meta.ClassDescription fetchInstance(com.filenet.api.core.ObjectStore os, String name, PropertyFilter pf)
		{
			CEDomain.get().currentUser();
			os.store();
			CEDomain.ClassDef cd = CEDomain.get().findClass(name);
			if (cd == null)
				throw new EngineRuntimeException("E_OBJECT_NOT_FOUND", "No class " + name);
			return new com.filenet.api.meta.ClassDescription(os.getConnection(), cd);
		}
	}

	public static class VersionSeries
	{
		public static com.filenet.api.core.VersionSeries fetchInstance(com.filenet.api.core.ObjectStore os, Id id, PropertyFilter pf)
		{
			CEDomain.get().currentUser();
			return new com.filenet.api.core.VersionSeries(os.getConnection(), os.get_SymbolicName(), id);
		}
	}

	public static class User
	{
		public static com.filenet.api.security.User fetchCurrent(com.filenet.api.core.Connection conn, PropertyFilter pf)
		{
			return new com.filenet.api.security.User(conn, CEDomain.get().currentUser());
		}
	}
}
