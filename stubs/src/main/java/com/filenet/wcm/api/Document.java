// Stand-in for the web-client toolkit's document (a document object of the in-memory domain).
package com.filenet.wcm.api;

import com.filenet.apiimpl.core.CEDomain;

public class Document
{
	private CEDomain.Obj m_obj;

	Document(CEDomain.Obj obj)
	{
		m_obj = obj;
	}

	public String getName()
	{
		return (String) m_obj.props.get("DocumentTitle");
	}

	public void delete()
	{
		CEDomain.get().objects.remove(m_obj.id);
	}

	public void setProperties(Properties props)
	{
		for (Property p : props.list())
			m_obj.props.put(p.getName(), p.getValue());
	}
}
