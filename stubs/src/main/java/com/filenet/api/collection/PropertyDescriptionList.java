// Stand-in for the content-engine API's PropertyDescriptionList.
package com.filenet.api.collection;

import com.filenet.apiimpl.collection.AbstractEngineSet;

import java.util.List;

/**
 * A class here, though the real API's collection types are interfaces.
 */
public class PropertyDescriptionList extends AbstractEngineSet
{
	public PropertyDescriptionList(List list)
	{
		super(list);
	}
}
