// Stand-in for the content-engine API's stored object (documents, folders, custom objects ...).
package com.filenet.api.core;

import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.property.Properties;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.util.Id;
import com.filenet.apiimpl.core.CEDomain;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class IndependentlyPersistableObject extends EngineObject
{
	private Id m_id;

	protected IndependentlyPersistableObject(Connection conn, String className, Id id)
	{
		super(conn, className);
		m_id = id;
		if (id != null)
			refresh(null);
	}

	protected CEDomain.Obj state()
	{
		CEDomain.Obj o = CEDomain.get().objects.get(m_id);
		if (o == null)
			throw new EngineRuntimeException("E_OBJECT_NOT_FOUND", "No object " + m_id);
		return o;
	}

	public Id get_Id()
	{
		return m_id;
	}

	/** Reads the object's current property values from the domain. */
	public void refresh(PropertyFilter pf)
	{
		CEDomain.get().currentUser();
		m_properties = new Properties(state().props);
	}

	/** Sets the values of the named properties in the domain. */
	public void save(Properties changes)
	{
		CEDomain.get().currentUser();
		CEDomain.Obj o = state();
		for (java.util.Iterator it = changes.iterator(); it.hasNext();)
		{
			com.filenet.api.property.Property p = (com.filenet.api.property.Property) it.next();
			o.props.put(p.getPropertyName(), p.getObjectValue());
		}
		m_properties = new Properties(o.props);
	}

	public InputStream accessContentStream(int index)
	{
		CEDomain.get().currentUser();
		java.util.List<byte[]> c = state().content;
		if (index < 0 || index >= c.size())
			throw new EngineRuntimeException("E_BAD_INDEX", "No content element " + index);
		return new ByteArrayInputStream(c.get(index));
	}

	public int getContentElementCount()
	{
		CEDomain.get().currentUser();
		return state().content.size();
	}

	/** Replaces the content elements. */
	public void setContent(byte[]... elements)
	{
		CEDomain.get().currentUser();
		java.util.List<byte[]> c = new java.util.ArrayList<byte[]>();
		for (byte[] e : elements)
			c.add(e.clone());
		state().content = c;
	}
}
