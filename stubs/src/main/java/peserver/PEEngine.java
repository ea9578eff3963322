// Stand-in for the process engine server: its in-memory state (users, groups, isolated regions).
package peserver;

import filenet.vw.api.VWException;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.server.VWEnvironmentData;
import filenet.vw.server.VWSystemWideInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The engine's data, seeded from peserver/pe-seed.properties (or -Dpeserver.seed=&lt;file&gt;).
 * All access is synchronized on the engine.
 */
public class PEEngine
{
	/** One user of the directory the engine knows. */
	static class User
	{
		String name;
		String password;
		int id;
		VWEnvironmentData info;
	}

	/** A transferred work class and its versions. */
	static class WorkClass
	{
		String name;
		int classId;
		boolean launchable;
		boolean versionAgnostic;
		String docKey;
		String description;
		java.util.Date transferDate;
		List<int[]> versions = new ArrayList<int[]>();
		Map<Integer, String> xml = new HashMap<Integer, String>();

		int latest()
		{
			return versions.get(versions.size() - 1)[0];
		}
	}

	/** One isolated region. */
	static class Region
	{
		int number;
		LinkedHashMap<String, VWQueueDefinition> queues = new LinkedHashMap<String, VWQueueDefinition>();
		LinkedHashMap<String, VWRosterDefinition> rosters = new LinkedHashMap<String, VWRosterDefinition>();
		List<String> eventLogs = new ArrayList<String>();
		Hashtable settings = new Hashtable();
		LinkedHashMap<String, WorkClass> workClasses = new LinkedHashMap<String, WorkClass>();
		LinkedHashMap<String, Hashtable> workObjects = new LinkedHashMap<String, Hashtable>();
		Map<String, Hashtable> launches = new HashMap<String, Hashtable>();
		VWSystemWideInfo systemWide;
		long wsTimeStamp = System.currentTimeMillis();
	}

	Properties m_seed = new Properties();
	String m_serverName;
	String m_adminGroup;
	LinkedHashMap<String, User> m_users = new LinkedHashMap<String, User>();
	LinkedHashMap<String, List<String>> m_groups = new LinkedHashMap<String, List<String>>();
	Map<Integer, Region> m_regions = new HashMap<Integer, Region>();
	int m_nextNumber = 1;

	public PEEngine() throws Exception
	{
		String file = System.getProperty("peserver.seed");
		InputStream in = file != null ? new java.io.FileInputStream(file) : PEEngine.class.getResourceAsStream("/peserver/pe-seed.properties");
		if (in == null)
			throw new IllegalStateException("No seed: peserver/pe-seed.properties is not on the class path");
		m_seed.load(in);
		in.close();
		m_serverName = m_seed.getProperty("server.name", "PEServer");
		m_adminGroup = m_seed.getProperty("admin.group", "SysAdminG");
		int id = 1;
		for (String u : list("users"))
		{
			User user = new User();
			user.name = u;
			user.password = m_seed.getProperty("user." + u + ".password");
			user.id = id++;
			user.info = new VWEnvironmentData(u);
			user.info.setEMailAddress(m_seed.getProperty("user." + u + ".email"));
			user.info.setProxyUserName(m_seed.getProperty("user." + u + ".proxy"));
			user.info.setNotificationFlags(Integer.parseInt(m_seed.getProperty("user." + u + ".notificationFlags", "0")));
			m_users.put(u.toLowerCase(), user);
		}
		for (String g : list("groups"))
			m_groups.put(g, list("group." + g + ".members"));
		for (String r : list("regions"))
			initializeRegion(Integer.parseInt(r));
	}

	List<String> list(String key)
	{
		List<String> res = new ArrayList<String>();
		for (String s : m_seed.getProperty(key, "").split(","))
			if (s.trim().length() > 0)
				res.add(s.trim());
		return res;
	}

	/**
	 * Gives the region its initial queues, rosters and settings; its work and work classes go.
	 */
	synchronized void initializeRegion(int number) throws VWException
	{
		Region r = new Region();
		r.number = number;
		for (String q : list("queues"))
		{
			String[] nt = q.split(":");
			VWQueueDefinition def = new VWQueueDefinition(nt[0], Integer.parseInt(nt[1]));
			// a component queue's descriptor and operation descriptors
			if (m_seed.getProperty("queue." + nt[0] + ".F_ComponentDescriptor") != null)
				def.getAttributeInfo().setFieldValue("F_ComponentDescriptor", m_seed.getProperty("queue." + nt[0] + ".F_ComponentDescriptor"));
			for (String op : list("queue." + nt[0] + ".operations"))
				def.createOperation(op).getAttributeInfo().setFieldValue("F_OperationDescriptor",
					m_seed.getProperty("queue." + nt[0] + ".operation." + op + ".F_OperationDescriptor"));
			r.queues.put(nt[0].toLowerCase(), def);
		}
		for (String name : list("rosters"))
			r.rosters.put(name.toLowerCase(), new VWRosterDefinition(name));
		r.eventLogs.addAll(list("eventlogs"));
		r.systemWide = new VWSystemWideInfo();
		r.systemWide.setSessionTimeOut(20);
		r.systemWide.setStatisticsConsolidationInterval(15);
		r.systemWide.setSystemWideFlags(1);
		r.systemWide.setAttributes(new Hashtable());
		m_regions.put(Integer.valueOf(number), r);
	}

	synchronized Region getRegion(int number) throws VWException
	{
		Region r = m_regions.get(Integer.valueOf(number));
		if (r == null)
			throw new VWException("peserver.NoRegion", "The isolated region {0} is not initialized.", Integer.valueOf(number));
		return r;
	}

	synchronized User getUser(String name) throws VWException
	{
		User u = name == null ? null : m_users.get(name.toLowerCase());
		if (u == null)
			throw new VWException("peserver.NoUser", "The user {0} does not exist.", name);
		return u;
	}

	synchronized User authenticate(String name, String password) throws VWException
	{
		User u = name == null ? null : m_users.get(name.toLowerCase());
		if (u == null || u.password == null || !u.password.equals(password))
			throw new VWException("peserver.LogonFailed", "Logon failed for {0}: wrong user name or password.", name);
		if (u.info == null)
			u.info = new VWEnvironmentData(u.name);
		return u;
	}

	synchronized boolean isMember(String user, String group)
	{
		for (Map.Entry<String, List<String>> g : m_groups.entrySet())
			if (g.getKey().equalsIgnoreCase(group))
				for (String m : g.getValue())
					if (m.equalsIgnoreCase(user))
						return true;
		return false;
	}

	synchronized boolean isGroup(String name)
	{
		for (String g : m_groups.keySet())
			if (g.equalsIgnoreCase(name))
				return true;
		return false;
	}

	synchronized String newNumber()
	{
		return String.format("%08X%024X", Long.valueOf(System.currentTimeMillis() & 0xFFFFFFFFL), Long.valueOf(m_nextNumber++));
	}
}
