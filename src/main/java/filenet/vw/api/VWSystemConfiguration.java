/*
 * Holds the queue and roster definitions and the runtime settings fetched through the session's
 * command session, and edits them in memory until commit() sends everything back. Definitions are
 * keyed by their lowercased name, so lookups ignore case while each definition keeps its own
 * spelling. Each create, update or import marks a definition as changed: exportConfigChanges
 * serializes only those, importConfig reads such a stream back, and a commit that returns clears
 * the marks. Built without a session, the object starts empty and commit throws.
 */
package filenet.vw.api;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.LinkedHashMap;

/**
 * The region's configuration as fetched from the server: queue and roster definitions and the
 * runtime settings. Changes are kept here until commit().
 */
public class VWSystemConfiguration
{
	public static final String MAX_DB_OPERATIONS = "MaxDBOperations";
	public static final String MAX_INSTRUCTIONS = "MaxInstructions";
	public static final String OBJECT_STORE = "ObjectStoreSymbolicName";
	public static final String STATISTICS_COLLECTION = "StatisticsCollection";
	public static final String TRACK_ATTACHMENT_REFERENCES = "TrackAttachmentReferences";

	private VWSession m_session;
	/**
	 * True only when the constructor loaded the maps and settings from a session.
	 */
	private boolean m_retrievedFromServer;
	private LinkedHashMap<String, VWQueueDefinition> m_queues = new LinkedHashMap<String, VWQueueDefinition>();
	private LinkedHashMap<String, VWRosterDefinition> m_rosters = new LinkedHashMap<String, VWRosterDefinition>();
	private Hashtable m_settings = new Hashtable();

	protected VWSystemConfiguration(VWSession session) throws VWException
	{
		m_session = session;
		if (session != null)
		{
			for (VWQueueDefinition q : session.getCmdSession().fetchQueueDefinitions())
				m_queues.put(q.getName().toLowerCase(), q);
			for (VWRosterDefinition r : session.getCmdSession().fetchRosterDefinitions())
				m_rosters.put(r.getName().toLowerCase(), r);
			m_settings = session.getCmdSession().fetchConfigSettings();
			m_retrievedFromServer = true;
		}
	}

	public boolean getIsRetrievedFromServer()
	{
		return m_retrievedFromServer;
	}

	/**
	 * @return the names of the queues of that type (VWQueueDefinition.QUEUE_TYPE_*)
	 */
	public String[] getQueueNames(int queueType)
	{
		java.util.ArrayList<String> res = new java.util.ArrayList<String>();
		for (VWQueueDefinition q : m_queues.values())
			if (q.getQueueType() == queueType)
				res.add(q.getName());
		return res.toArray(new String[res.size()]);
	}

	public VWQueueDefinition getQueueDefinition(String name)
	{
		// A queue named "WorkQueue" is stored under "workqueue", so a lookup for "WORKQUEUE" finds
		// it too.
		return name == null ? null : m_queues.get(name.toLowerCase());
	}

	public VWQueueDefinition createQueueDefinition(String name, int queueType) throws VWException
	{
		if (getQueueDefinition(name) != null)
			throw new VWException("vw.api.VWSystemConfigurationQueueExists", "The queue {0} already exists.", name);
		// The type must lie in the inclusive range from QUEUE_TYPE_PROCESS to
		// QUEUE_TYPE_COMPONENT. The duplicate check runs first, so an existing name is reported
		// even when the type is also bad.
		if (queueType < VWQueueDefinition.QUEUE_TYPE_PROCESS || queueType > VWQueueDefinition.QUEUE_TYPE_COMPONENT)
			throw new VWException("vw.api.VWSystemConfigurationBadQueueType", "Invalid queue type {0}.", Integer.valueOf(queueType));
		VWQueueDefinition q = new VWQueueDefinition(name, queueType);
		q.setHasChanged(true);
		m_queues.put(name.toLowerCase(), q);
		return q;
	}

	/**
	 * Puts the given definition in place of the one of the same name.
	 */
	public void updateQueueDefinition(VWQueueDefinition def)
	{
		// There is no existence check: a definition whose lowercased name is new is added rather
		// than replaced. Either way it is marked for the next commit and export.
		def.setHasChanged(true);
		m_queues.put(def.getName().toLowerCase(), def);
	}

	public VWRosterDefinition getRosterDefinition(String name)
	{
		return name == null ? null : m_rosters.get(name.toLowerCase());
	}

	public VWRosterDefinition createRosterDefinition(String name) throws VWException
	{
		if (getRosterDefinition(name) != null)
			throw new VWException("vw.api.VWSystemConfigurationRosterExists", "The roster {0} already exists.", name);
		VWRosterDefinition r = new VWRosterDefinition(name);
		r.setHasChanged(true);
		m_rosters.put(name.toLowerCase(), r);
		return r;
	}

	private int intSetting(String name)
	{
		Object v = m_settings.get(name);
		// A missing setting, or one not stored as an Integer, reads as 0.
		return v instanceof Integer ? ((Integer) v).intValue() : 0;
	}

	private boolean boolSetting(String name)
	{
		// Anything but Boolean.TRUE, including a missing entry, reads as false.
		return Boolean.TRUE.equals(m_settings.get(name));
	}

	public int getMaxDBOperations()
	{
		return intSetting(MAX_DB_OPERATIONS);
	}

	public void setMaxDBOperations(int n)
	{
		m_settings.put(MAX_DB_OPERATIONS, Integer.valueOf(n));
	}

	public int getMaxInstructions()
	{
		return intSetting(MAX_INSTRUCTIONS);
	}

	public void setMaxInstructions(int n)
	{
		m_settings.put(MAX_INSTRUCTIONS, Integer.valueOf(n));
	}

	public String getObjectStoreSymbolicName() throws VWException
	{
		return (String) m_settings.get(OBJECT_STORE);
	}

	public void setObjectStoreSymbolicName(String name) throws VWException
	{
		// A null name removes the entry, so the getter then returns null.
		if (name == null)
			m_settings.remove(OBJECT_STORE);
		else
			m_settings.put(OBJECT_STORE, name);
	}

	public boolean getStatisticsCollection()
	{
		return boolSetting(STATISTICS_COLLECTION);
	}

	public void setStatisticsCollection(boolean on)
	{
		m_settings.put(STATISTICS_COLLECTION, Boolean.valueOf(on));
	}

	public boolean getTrackAttachmentReferences()
	{
		return boolSetting(TRACK_ATTACHMENT_REFERENCES);
	}

	public void setTrackAttachmentReferences(boolean on)
	{
		m_settings.put(TRACK_ATTACHMENT_REFERENCES, Boolean.valueOf(on));
	}

	/**
	 * Sends the definitions and settings to the server.
	 */
	public void commit() throws VWException
	{
		if (m_session == null)
			throw new VWException("vw.api.VWSystemConfigurationNoSession", "The configuration was not fetched from a server.");
		// Sends every definition, changed or not, together with all settings. The change marks are
		// cleared only after this call returns, so if it throws they stay set.
		m_session.getCmdSession().commitSystemConfig(m_queues.values().toArray(new VWQueueDefinition[0]),
			m_rosters.values().toArray(new VWRosterDefinition[0]), m_settings);
		for (VWQueueDefinition q : m_queues.values())
			q.setHasChanged(false);
		for (VWRosterDefinition r : m_rosters.values())
			r.setHasChanged(false);
	}

	/**
	 * Writes the changed queue and roster definitions.
	 */
	public void exportConfigChanges(OutputStream out) throws VWException
	{
		// Only definitions marked as changed go into the stream: queues first, then rosters, each
		// in map insertion order.
		java.util.ArrayList<VWTableDefinition> changed = new java.util.ArrayList<VWTableDefinition>();
		for (VWQueueDefinition q : m_queues.values())
			if (q.getHasChanged())
				changed.add(q);
		for (VWRosterDefinition r : m_rosters.values())
			if (r.getHasChanged())
				changed.add(r);
		try
		{
			ObjectOutputStream os = new ObjectOutputStream(out);
			os.writeObject(changed.toArray(new VWTableDefinition[changed.size()]));
			os.flush();
		}
		catch (java.io.IOException e)
		{
			throw new VWException(e);
		}
	}

	/**
	 * Reads definitions written by exportConfigChanges and puts them in place.
	 */
	public void importConfig(InputStream in) throws VWException
	{
		try
		{
			// Expects one VWTableDefinition[] as written by exportConfigChanges. Any failure,
			// including a refused class or a cast error, is rethrown as a VWException.
			for (VWTableDefinition t : (VWTableDefinition[]) definitionStream(in).readObject())
			{
				// Imported definitions are marked changed so that a later commit or export carries
				// them. Each one replaces any entry with the same lowercased name, and anything
				// that is not a queue goes to the roster map.
				t.setHasChanged(true);
				if (t instanceof VWQueueDefinition)
					m_queues.put(t.getName().toLowerCase(), (VWQueueDefinition) t);
				else
					m_rosters.put(t.getName().toLowerCase(), (VWRosterDefinition) t);
			}
		}
		catch (Exception e)
		{
			throw new VWException(e);
		}
	}

	private static ObjectInputStream definitionStream(InputStream in) throws java.io.IOException
	{
		return new ObjectInputStream(in)
		{
			protected Class<?> resolveClass(java.io.ObjectStreamClass desc) throws java.io.IOException, ClassNotFoundException
			{
				// Strips the array brackets and the object-array marker so that the element type
				// is checked: "[Lfilenet.vw.api.VWQueueDefinition;" becomes
				// "filenet.vw.api.VWQueueDefinition". One-character names, such as the "I" left
				// from "[I", are primitive codes and pass.
				String n = desc.getName().replaceAll("^\\[+L?|;$", "");
				// Classes outside the filenet.vw., java.lang. and java.util. packages are refused
				// before they are loaded.
				if (n.length() > 1 && !n.startsWith("filenet.vw.") && !n.startsWith("java.lang.") && !n.startsWith("java.util."))
					throw new java.io.InvalidClassException(desc.getName(), "class not permitted in a configuration file");
				return super.resolveClass(desc);
			}
		};
	}

	public VWApplicationSpaceDefinition getApplicationSpace(String name)
	{
		// Matches the name, ignoring case, against the String[] stored under ApplicationSpaces and
		// returns a definition with the stored spelling. Returns null for a null name, a missing
		// list or no match.
		Object names = m_settings.get("ApplicationSpaces");
		if (name != null && names instanceof String[])
			for (String n : (String[]) names)
				if (n.equalsIgnoreCase(name))
					return new VWApplicationSpaceDefinition(n);
		return null;
	}
}
