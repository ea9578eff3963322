// Stand-in for the content-engine API's property description (class metadata).
package com.filenet.api.meta;

import com.filenet.api.admin.PropertyDefinition;
import com.filenet.apiimpl.core.CEDomain;

public class PropertyDescription extends PropertyDefinition
{
	public PropertyDescription(CEDomain.PropDef def)
	{
		super(def);
	}

	/** The symbolic name with spaces between its words. */
	public String get_DisplayName()
	{
		// Derived, not stored: DocumentTitle gives Document Title.
		return m_def.name.replaceAll("([a-z])([A-Z])", "$1 $2");
	}

	public Boolean get_IsSelectable()
	{
		return Boolean.valueOf(m_def.type != 1);
	}

	public Boolean get_IsSystemGenerated()
	{
		return Boolean.valueOf(m_def.system);
	}

	public Boolean get_IsSystemOwned()
	{
		return Boolean.valueOf(m_def.system);
	}
}
