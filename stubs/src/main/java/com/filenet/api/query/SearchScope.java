// Stand-in for the content-engine API's search over an object store.
package com.filenet.api.query;

import com.filenet.api.collection.IndependentObjectSet;
import com.filenet.api.core.IndependentlyPersistableObject;
import com.filenet.api.core.ObjectStore;
import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.property.PropertyFilter;
import com.filenet.apiimpl.core.CEDomain;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchScope
{
	private ObjectStore m_os;

	public SearchScope(ObjectStore os)
	{
		m_os = os;
	}

	/** The store's objects of the FROM class and its subclasses; only "SELECT ... FROM <class>" is understood. */
	public IndependentObjectSet fetchObjects(SearchSQL sql, Integer pageSize, PropertyFilter pf, Boolean continuable)
	{
		// Here a WHERE, ORDER BY or other clause is rejected and pageSize and continuable are
		// ignored, unlike the real search, which takes full content-engine SQL and pages.
		Matcher m = Pattern.compile("(?i)^\\s*SELECT\\s+.+?\\s+FROM\\s+(\\w+)\\s*$").matcher(sql.toString());
		if (!m.matches())
			throw new EngineRuntimeException("E_BAD_SQL", "Not understood: " + sql);
		CEDomain d = CEDomain.get();
		d.currentUser();
		String store = m_os.get_SymbolicName();
		List<IndependentlyPersistableObject> l = new ArrayList<IndependentlyPersistableObject>();
		for (CEDomain.Obj o : new ArrayList<CEDomain.Obj>(d.objects.values()))
			if (o.os.equalsIgnoreCase(store) && d.isOfClass(o.className, m.group(1)))
				l.add(m_os.fetchObject(o.className, o.id, pf));
		return new IndependentObjectSet(l);
	}
}
