package filenet.vw.api;

import java.util.Hashtable;

/**
 * A queue entry as a query returns it (exposed fields only, read only).
 */
public class VWQueueElement extends VWWorkElement
{
	protected VWQueueElement(VWSession session, Hashtable fields)
	{
		super(session, fields);
	}

	public Object getFieldValue(String name)
	{
		// Reads only the fields the query returned; nothing more is fetched from the server.
		return get(name);
	}

	protected String getXMLElementName()
	{
		return "QueueElement";
	}
}
