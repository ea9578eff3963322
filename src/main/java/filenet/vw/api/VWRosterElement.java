package filenet.vw.api;

import java.util.Hashtable;

/**
 * A roster entry as a query returns it (read only).
 */
public class VWRosterElement extends VWWorkElement
{
	protected VWRosterElement(VWSession session, Hashtable fields)
	{
		super(session, fields);
	}

	public Object getFieldValue(String name)
	{
		// Returns the raw field as the server sent it, or null when absent.
		return get(name);
	}

	protected String getXMLElementName()
	{
		return "RosterElement";
	}
}
