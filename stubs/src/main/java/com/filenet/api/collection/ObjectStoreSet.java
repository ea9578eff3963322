// Stand-in for the content-engine API's ObjectStoreSet.
package com.filenet.api.collection;

import com.filenet.apiimpl.collection.AbstractEngineSet;

import java.util.List;

public class ObjectStoreSet extends AbstractEngineSet
{
	public ObjectStoreSet(List list)
	{
		super(list);
	}
}
