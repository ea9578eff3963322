// Stand-in for the content-engine API's base of returned object sets.
package com.filenet.apiimpl.collection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AbstractEngineSet
{
	private List m_list;

	protected AbstractEngineSet(List list)
	{
		m_list = (list == null) ? new ArrayList() : list;
	}

	public List getList()
	{
		return m_list;
	}

	public Iterator iterator()
	{
		return m_list.iterator();
	}
}
