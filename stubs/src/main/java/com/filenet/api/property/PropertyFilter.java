// Stand-in for the content-engine API's property filter: which properties a fetch or refresh brings.
package com.filenet.api.property;

import com.filenet.api.constants.FilteredPropertyType;

import java.util.HashSet;
import java.util.Set;

public class PropertyFilter
{
	private Set<String> m_include = new HashSet<String>();
	private Set<String> m_exclude = new HashSet<String>();
	private boolean m_anyType = false;

	public void addIncludeProperty(int maxRecursion, Long maxSize, Boolean levelDependents, String names)
	{
		for (String n : names.split(" "))
			m_include.add(n);
	}

	/**
	 * Only ANY has an effect here, and each call overwrites the last one; the real filter adds the
	 * properties of every type given.
	 */
	public void addIncludeType(int maxRecursion, Long maxSize, Boolean levelDependents, FilteredPropertyType type)
	{
		m_anyType = (type == FilteredPropertyType.ANY);
	}

	public void addExcludeProperty(String names)
	{
		for (String n : names.split(" "))
			m_exclude.add(n);
	}

	public boolean includes(String name)
	{
		return !m_exclude.contains(name) && (m_anyType || m_include.contains(name));
	}
}
