// Stand-in for the content-engine API's property collection of a fetched object.
package com.filenet.api.property;

import com.filenet.api.exception.EngineRuntimeException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Properties
{
	private LinkedHashMap<String, Object> m_values = new LinkedHashMap<String, Object>();

	public Properties(Map<String, Object> values)
	{
		m_values.putAll(values);
	}

	public void put(String name, Object value)
	{
		m_values.put(name, value);
	}

	public boolean isPropertyPresent(String name)
	{
		return m_values.containsKey(name);
	}

	public Object getObjectValue(String name)
	{
		if (!m_values.containsKey(name))
			throw new EngineRuntimeException("API_PROPERTY_NOT_IN_CACHE", "The property " + name + " was not fetched.");
		return m_values.get(name);
	}

	public byte[] getBinaryValue(String name)
	{
		return (byte[]) getObjectValue(name);
	}

	public Iterator iterator()
	{
		List<Property> l = new ArrayList<Property>();
		for (Map.Entry<String, Object> e : m_values.entrySet())
			l.add(new Property(e.getKey(), e.getValue()));
		return l.iterator();
	}
}
