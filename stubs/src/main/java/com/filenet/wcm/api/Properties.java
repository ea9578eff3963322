// Stand-in for the web-client toolkit's property list.
package com.filenet.wcm.api;

import java.util.ArrayList;
import java.util.List;

public class Properties
{
	private List<Property> m_list = new ArrayList<Property>();

	public void add(Property p)
	{
		m_list.add(p);
	}

	List<Property> list()
	{
		return m_list;
	}
}
