// Stand-in for the content-engine API's PEConnectionPointSet.
package com.filenet.api.collection;

import com.filenet.apiimpl.collection.AbstractEngineSet;

import java.util.List;

/**
 * A class here, though the real API's collection types are interfaces.
 */
public class PEConnectionPointSet extends AbstractEngineSet
{
	public PEConnectionPointSet(List list)
	{
		super(list);
	}
}
