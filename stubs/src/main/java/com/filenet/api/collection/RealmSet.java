// Stand-in for the content-engine API's RealmSet.
package com.filenet.api.collection;

import com.filenet.apiimpl.collection.AbstractEngineSet;

import java.util.List;

/**
 * A class here, though the real API's collection types are interfaces.
 */
public class RealmSet extends AbstractEngineSet
{
	public RealmSet(List list)
	{
		super(list);
	}
}
