package filenet.vw.api;

import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * The common part of the work items the server returns (queue and roster elements, step
 * elements, work objects): the item's fields as the server sent them, system fields named F_*.
 */
abstract class VWWorkElement implements IVWtoXML
{
	/** the key under which the server sends the step's parameters: Object[]{name, type, mode} each */
	static final String PARAMETERS = "*Parameters";
	/** the key under which the server sends the VWFieldType of each workflow field: a Hashtable name -> Integer */
	static final String FIELD_TYPES = "*FieldTypes";

	protected VWSession m_session;
	protected Hashtable m_fields;
	protected Hashtable m_changed = new Hashtable();

	protected VWWorkElement(VWSession session, Hashtable fields)
	{
		m_session = session;
		m_fields = fields;
	}

	protected Object get(String name)
	{
		return m_fields.get(name);
	}

	protected String getString(String name)
	{
		Object v = m_fields.get(name);
		return v == null ? null : v.toString();
	}

	protected int getInt(String name)
	{
		Object v = m_fields.get(name);
		return v instanceof Integer ? ((Integer) v).intValue() : 0;
	}

	protected void set(String name, Object value)
	{
		m_fields.put(name, value);
		m_changed.put(name, value);
	}

	public String getWorkObjectNumber()
	{
		return getString("F_WobNum");
	}

	public String getWorkflowNumber()
	{
		return getString("F_WorkFlowNumber");
	}

	public String getWorkClassName()
	{
		return getString("F_Class");
	}

	public String getWorkflowName()
	{
		return getString("F_Class");
	}

	public String getStepName()
	{
		return getString("F_StepName");
	}

	public String getSubject()
	{
		return getString("F_Subject");
	}

	public String getOperationName()
	{
		return getString("F_Operation");
	}

	public String getLockedUser()
	{
		return getString("F_LockUser");
	}

	public Date getLaunchDate()
	{
		return (Date) get("F_LaunchDate");
	}

	/** @return the names of the item's data fields (not the system fields), sorted */
	protected String[] getDataFieldNames()
	{
		TreeSet<String> names = new TreeSet<String>();
		for (Iterator it = m_fields.keySet().iterator(); it.hasNext();)
		{
			String n = (String) it.next();
			if (!n.startsWith("F_") && !n.startsWith("*"))
				names.add(n);
		}
		return names.toArray(new String[names.size()]);
	}

	protected void refresh(Hashtable fields)
	{
		if (fields != null)
			m_fields = fields;
		m_changed.clear();
	}

	protected abstract String getXMLElementName();

	public void toXML(StringBuffer buf)
	{
		buf.append("<").append(getXMLElementName()).append(" WorkObjectNumber=\"").append(VWXMLUtil.escape(getWorkObjectNumber())).append("\">\n");
		for (Object n : new TreeSet(m_fields.keySet()))
			if (!((String) n).startsWith("*"))
				appendField(buf, (String) n, m_fields.get(n));
		buf.append("</").append(getXMLElementName()).append(">\n");
	}

	static void appendField(StringBuffer buf, String name, Object value)
	{
		buf.append("\t<Field Name=\"").append(VWXMLUtil.escape(name)).append("\" Value=\"").append(VWXMLUtil.escape(value)).append("\"/>\n");
	}

	public String toString()
	{
		return getWorkObjectNumber();
	}
}
