// Stand-in for the content-engine API's IndependentObjectSet.
package com.filenet.api.collection;

import com.filenet.apiimpl.collection.AbstractEngineSet;

import java.util.List;

public class IndependentObjectSet extends AbstractEngineSet
{
	public IndependentObjectSet(List list)
	{
		super(list);
	}
}
