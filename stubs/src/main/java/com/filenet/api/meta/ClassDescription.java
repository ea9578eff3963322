// Stand-in for the content-engine API's class description (class metadata).
package com.filenet.api.meta;

import com.filenet.api.collection.PropertyDescriptionList;
import com.filenet.api.core.Connection;
import com.filenet.api.core.EngineObject;
import com.filenet.apiimpl.core.CEDomain;

import java.util.ArrayList;
import java.util.List;

public class ClassDescription extends EngineObject
{
	private CEDomain.ClassDef m_def;

	public ClassDescription(Connection conn, CEDomain.ClassDef def)
	{
		super(conn, "ClassDescription");
		m_def = def;
	}

	public String get_SymbolicName()
	{
		return m_def.name;
	}

	public PropertyDescriptionList get_PropertyDescriptions()
	{
		List<PropertyDescription> l = new ArrayList<PropertyDescription>();
		for (CEDomain.PropDef pd : m_def.props)
			l.add(new PropertyDescription(pd));
		return new PropertyDescriptionList(l);
	}

	/** null for a root class. */
	public ClassDescription get_SuperclassDescription()
	{
		CEDomain.ClassDef sup = (m_def.superName == null) ? null : CEDomain.get().findClass(m_def.superName);
		return (sup == null) ? null : new ClassDescription(m_connection, sup);
	}
}
