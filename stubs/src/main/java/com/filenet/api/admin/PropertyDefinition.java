// Stand-in for the content-engine API's property definition of a class.
package com.filenet.api.admin;

import com.filenet.api.constants.Cardinality;
import com.filenet.api.constants.TypeID;
import com.filenet.apiimpl.core.CEDomain;

public class PropertyDefinition
{
	protected CEDomain.PropDef m_def;

	public PropertyDefinition(CEDomain.PropDef def)
	{
		m_def = def;
	}

	public String get_SymbolicName()
	{
		return m_def.name;
	}

	public TypeID get_DataType()
	{
		return TypeID.getInstanceFromInt(m_def.type);
	}

	public Cardinality get_Cardinality()
	{
		return m_def.multi ? Cardinality.LIST : Cardinality.SINGLE;
	}
}
