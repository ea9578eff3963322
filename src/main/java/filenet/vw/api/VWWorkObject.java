package filenet.vw.api;

import java.util.Date;
import java.util.Hashtable;

/**
 * A work object with all its fields.
 */
public class VWWorkObject extends VWLockableElement
{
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
		// Only a stored Boolean.TRUE gives true. A missing field, null or a value of another type
		// gives false.
		return Boolean.TRUE.equals(get("F_IsTracker"));
	}

	/**
	 * @return 0 in time, 1 past the reminder, 2 past the deadline
	 */
	public int getOverdue()
	{
		// Now is read once, and the deadline is tested before the reminder, so an item past both
		// reports 2. A missing date never counts as passed.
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
		// Only names already present in the fields can be set. Unknown names throw rather than
		// adding a field.
		if (!m_fields.containsKey(name))
			throw new VWException("vw.api.VWWorkObjectNoField", "{0} is not a field of work object {1}.", name, getWorkObjectNumber());
		Object old = get(name);
		// With compareValue, an equal value (null equal to null included) leaves the field
		// untouched and set is not called.
		if (compareValue && (old == null ? value == null : old.equals(value)))
			return;
		set(name, value);
	}

	/**
	 * @return the data fields (not the system fields); the arguments select field types and kinds as for step parameters
	 */
	public VWDataField[] getDataFields(int fieldTypes, int kinds)
	{
		String[] names = getDataFieldNames();
		VWDataField[] res = new VWDataField[names.length];
		for (int i = 0; i < names.length; i++)
			res[i] = new VWDataField(names[i], get(names[i]));
		return res;
	}

	protected String getXMLElementName()
	{
		return "WorkObject";
	}
}
