// Stand-in for the content-engine API's GroupSet.
package com.filenet.api.collection;

import com.filenet.apiimpl.collection.AbstractEngineSet;

import java.util.List;

public class GroupSet extends AbstractEngineSet
{
	public GroupSet(List list)
	{
		super(list);
	}
}
