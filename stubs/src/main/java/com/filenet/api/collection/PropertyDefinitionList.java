// Stand-in for the content-engine API's PropertyDefinitionList.
package com.filenet.api.collection;

import com.filenet.apiimpl.collection.AbstractEngineSet;

import java.util.List;

/**
 * A class here, though the real API's collection types are interfaces.
 */
public class PropertyDefinitionList extends AbstractEngineSet
{
	public PropertyDefinitionList(List list)
	{
		super(list);
	}
}
