// Stand-in for the content-engine API's class definition.
package com.filenet.api.admin;

import com.filenet.api.collection.PropertyDefinitionList;
import com.filenet.api.core.Connection;
import com.filenet.api.core.IndependentlyPersistableObject;
import com.filenet.apiimpl.core.CEDomain;

import java.util.ArrayList;
import java.util.List;

public class ClassDefinition extends IndependentlyPersistableObject
{
	private CEDomain.ClassDef m_def;

	public ClassDefinition(Connection conn, CEDomain.ClassDef def)
	{
		super(conn, "ClassDefinition", null);
		m_def = def;
	}

	public String get_SymbolicName()
	{
		return m_def.name;
	}

	public PropertyDefinitionList get_PropertyDefinitions()
	{
		List<PropertyDefinition> l = new ArrayList<PropertyDefinition>();
		for (CEDomain.PropDef pd : m_def.props)
			l.add(new PropertyDefinition(pd));
		return new PropertyDefinitionList(l);
	}
}
