package filenet.vw.api;

import java.util.Date;
import java.util.Hashtable;
import java.util.TreeSet;

/**
 * A work object with all its fields.
 */
public class VWWorkObject extends VWLockableElement
{
	/** field kinds of getDataFields: the workflow's own fields, the system fields (F_*) */
	public static final int FIELD_USER_DEFINED = 1;
	public static final int FIELD_SYSTEM_DEFINED = 2;

	protected VWWorkObject(VWSession session, Hashtable fields)
	{
		super(session, fields);
	}

	public VWParticipant getOriginatorPx()
	{
		String name = getString("F_OriginatorName");
		return name == null ? null : new VWParticipant(name);
	}

	public String getParticipantName()
	{
		return getString("F_Participant");
	}

	public Date getDateReceived()
	{
		return (Date) get("F_EnqueueTime");
	}

	public Date getDeadline()
	{
		return (Date) get("F_Deadline");
	}

	public Date getReminder()
	{
		return (Date) get("F_Reminder");
	}

	public String getWorkObjectName()
	{
		return getString("F_Subject");
	}

	public String getTag()
	{
		return getString("F_Tag");
	}

	public String getRosterName()
	{
		return getString("F_Roster");
	}

	public String getExceptionDescription()
	{
		return getString("F_Exception");
	}

	public boolean getIsTracker()
	{
		return Boolean.TRUE.equals(get("F_IsTracker"));
	}

	/**
	 * @return 0 in time, 1 past the reminder, 2 past the deadline
	 */
	public int getOverdue()
	{
		Date now = new Date();
		if (getDeadline() != null && now.after(getDeadline()))
			return 2;
		if (getReminder() != null && now.after(getReminder()))
			return 1;
		return 0;
	}

	public Object getFieldValue(String name)
	{
		return get(name);
	}

	public void setFieldValue(String name, Object value, boolean compareValue) throws VWException
	{
		if (!m_fields.containsKey(name))
			throw new VWException("vw.api.VWWorkObjectNoField", "{0} is not a field of work object {1}.", name, getWorkObjectNumber());
		Object old = get(name);
		if (compareValue && (old == null ? value == null : old.equals(value)))
			return;
		set(name, value);
	}

	/**
	 * @param fieldTypes the VWFieldType bits of the fields wanted
	 * @param kinds FIELD_USER_DEFINED, FIELD_SYSTEM_DEFINED or both
	 * @return the fields of those types and kinds, sorted by name
	 */
	public VWDataField[] getDataFields(int fieldTypes, int kinds)
	{
		Hashtable types = (Hashtable) get(FIELD_TYPES);
		java.util.ArrayList<VWDataField> res = new java.util.ArrayList<VWDataField>();
		for (Object n : new TreeSet(m_fields.keySet()))
		{
			String name = (String) n;
			Integer type = types == null ? null : (Integer) types.get(name);
			int kind = name.startsWith("F_") ? FIELD_SYSTEM_DEFINED : FIELD_USER_DEFINED;
			if (!name.startsWith("*") && (kinds & kind) != 0 && (fieldTypes & (type != null ? type.intValue() : getFieldType(get(name)))) != 0)
				res.add(new VWDataField(name, get(name)));
		}
		return res.toArray(new VWDataField[res.size()]);
	}

	/** @return the VWFieldType of a system field's value (the workflow declares the types of its own fields) */
	private static int getFieldType(Object value)
	{
		if (value instanceof Integer)
			return VWFieldType.FIELD_TYPE_INT;
		if (value instanceof Boolean)
			return VWFieldType.FIELD_TYPE_BOOLEAN;
		if (value instanceof Number)
			return VWFieldType.FIELD_TYPE_FLOAT;
		return value instanceof Date ? VWFieldType.FIELD_TYPE_TIME : VWFieldType.FIELD_TYPE_STRING;
	}

	protected String getXMLElementName()
	{
		return "WorkObject";
	}
}
