// Stand-in for the process engine server: the commands of one logged-on user, computed from PEEngine's state.
package peserver;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWCreateLiveWOResult;
import filenet.vw.api.VWDBExecuteConnection;
import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWModeType;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWServerException;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.api.VWXMLData;
import filenet.vw.server.IPECommands;
import filenet.vw.server.VWEnvironmentData;
import filenet.vw.server.VWSystemWideInfo;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * IPECommands of one session: every answer is computed from the engine's state under its lock.
 */
public class PESession implements IPECommands
{
	static final long NOT_LOCKED = 0xd56d000cL;
	static final long BAD_VALUE = 0xd56d0010L;

	private PEEngine m_engine;
	private PEEngine.User m_user;
	private int m_region;
	private boolean m_loggedOn = true;

	PESession(PEEngine engine, PEEngine.User user, int region) throws VWException
	{
		m_engine = engine;
		m_user = user;
		m_region = region;
		engine.getRegion(region);
	}

	private PEEngine.Region region() throws VWException
	{
		if (!m_loggedOn)
			throw new VWException("peserver.LoggedOff", "The session has logged off.");
		return m_engine.getRegion(m_region);
	}

	private void checkAdmin() throws VWException
	{
		if (!m_engine.isMember(m_user.name, m_engine.m_adminGroup))
			throw new VWServerException(0xd56d0001L, "peserver.NotAdmin", "{0} is not a member of {1}.", m_user.name, m_engine.m_adminGroup);
	}

	// ---- session

	public void logoff() throws VWException
	{
		synchronized (m_engine)
		{
			m_loggedOn = false;
		}
	}

	public String getUserName() throws VWException
	{
		region();
		return m_user.name;
	}

	public String getServerName() throws VWException
	{
		region();
		return m_engine.m_serverName;
	}

	public int getIsolatedRegion() throws VWException
	{
		return region().number;
	}

	public int getDefaultWebApplication() throws VWException
	{
		Object v = region().settings.get("DefaultWebApplication");
		return v instanceof Integer ? ((Integer) v).intValue() : 0;
	}

	public long getWsTimeStamp() throws VWException
	{
		return region().wsTimeStamp;
	}

	// ---- users and groups

	public VWEnvironmentData[] fetchUserInfo(String[] names) throws VWException
	{
		synchronized (m_engine)
		{
			region();
			VWEnvironmentData[] res = new VWEnvironmentData[names.length];
			for (int i = 0; i < names.length; i++)
			{
				PEEngine.User u = m_engine.m_users.get(names[i] == null ? "" : names[i].toLowerCase());
				res[i] = u == null || u.info == null ? new VWEnvironmentData(null) : copy(u.info);
			}
			return res;
		}
	}

	private static VWEnvironmentData copy(VWEnvironmentData d)
	{
		VWEnvironmentData c = new VWEnvironmentData(d.getUserName());
		c.setEMailAddress(d.getEMailAddress());
		c.setNotificationFlags(d.getNotificationFlags());
		c.setProxyUserName(d.getProxyUserName());
		return c;
	}

	public void saveUserInfo(VWEnvironmentData data) throws VWException
	{
		synchronized (m_engine)
		{
			region();
			PEEngine.User u = m_engine.getUser(data.getUserName());
			if (u != m_user)
				checkAdmin();
			if (data.getProxyUserName() != null)
				m_engine.getUser(data.getProxyUserName());
			u.info = copy(data);
		}
	}

	public void deleteUserInfo(String name) throws VWException
	{
		synchronized (m_engine)
		{
			region();
			checkAdmin();
			PEEngine.User u = m_engine.getUser(name);
			if (u.info == null)
				throw new VWException("peserver.NoUserInfo", "The user {0} has no user information.", name);
			u.info = null;
		}
	}

	public String[] fetchUsers(int max, boolean wantGroups) throws VWException
	{
		synchronized (m_engine)
		{
			region();
			List<String> res = new ArrayList<String>();
			for (PEEngine.User u : m_engine.m_users.values())
				res.add(u.name);
			if (wantGroups)
				res.addAll(m_engine.m_groups.keySet());
			return res.subList(0, Math.min(Math.max(max, 0), res.size())).toArray(new String[0]);
		}
	}

	public String[] fetchUserGroups(int max) throws VWException
	{
		synchronized (m_engine)
		{
			region();
			List<String> res = new ArrayList<String>();
			for (String g : m_engine.m_groups.keySet())
				if (m_engine.isMember(m_user.name, g) && res.size() < max)
					res.add(g);
			return res.toArray(new String[0]);
		}
	}

	public boolean isMemberOfGroup(String group) throws VWException
	{
		region();
		if (!m_engine.isGroup(group))
			throw new VWException("peserver.NoGroup", "The group {0} does not exist.", group);
		return m_engine.isMember(m_user.name, group);
	}

	public Boolean[] fetchIsGroup(String[] names) throws VWException
	{
		region();
		Boolean[] res = new Boolean[names.length];
		for (int i = 0; i < names.length; i++)
			res[i] = Boolean.valueOf(m_engine.isGroup(names[i]));
		return res;
	}

	public int convertUserNameToId(String name) throws VWException
	{
		region();
		return m_engine.getUser(name).id;
	}

	public void recoverUser(String name) throws VWException
	{
		synchronized (m_engine)
		{
			PEEngine.User u = m_engine.getUser(name);
			if (u != m_user)
				checkAdmin();
			for (Hashtable wob : region().workObjects.values())
				if (u.name.equals(wob.get("F_LockUser")))
					unlock(wob);
		}
	}

	// ---- system administration

	public VWSystemWideInfo getSystemWideConfig() throws VWException
	{
		synchronized (m_engine)
		{
			return (VWSystemWideInfo) PEServer.copy(region().systemWide);
		}
	}

	/** The flags the engine knows (VWSystemAdministration's SYSTEM_WIDE_* bits). */
	static final int KNOWN_FLAGS = 0xF77;

	public void setSystemWideConfig(VWSystemWideInfo info) throws VWException
	{
		synchronized (m_engine)
		{
			PEEngine.Region r = region();
			checkAdmin();
			if ((info.getSystemWideFlags() & ~KNOWN_FLAGS) != 0)
				throw new VWException("peserver.BadFlags", "Unknown system-wide flags {0}.", Integer.toHexString(info.getSystemWideFlags() & ~KNOWN_FLAGS));
			if (info.getSessionTimeOut() < 1 || info.getStatisticsConsolidationInterval() < 0)
				throw new VWException("peserver.BadSystemWide", "Invalid session timeout {0} or statistics interval {1}.",
					Integer.valueOf(info.getSessionTimeOut()), Integer.valueOf(info.getStatisticsConsolidationInterval()));
			VWDBExecuteConnection[] cons = info.getDBExecuteConnections();
			if (cons != null)
				for (int i = 0; i < cons.length; i++)
					for (int j = 0; j < i; j++)
						if (cons[i].getName() == null || cons[i].getName().equalsIgnoreCase(cons[j].getName()))
							throw new VWException("peserver.DupDBExecute", "The DBExecute connection {0} is defined twice or has no name.", cons[i].getName());
			r.systemWide = (VWSystemWideInfo) PEServer.copy(info);
			r.wsTimeStamp = System.currentTimeMillis();
		}
	}

	public void initializeRegion(boolean remove, int webApplication) throws VWException
	{
		synchronized (m_engine)
		{
			region();
			checkAdmin();
			if (remove)
				m_engine.m_regions.remove(Integer.valueOf(m_region));
			else
			{
				m_engine.initializeRegion(m_region);
				m_engine.getRegion(m_region).settings.put("DefaultWebApplication", Integer.valueOf(webApplication));
			}
		}
	}

	public void initializeAllRegions() throws VWException
	{
		synchronized (m_engine)
		{
			region();
			checkAdmin();
			m_engine.m_regions.clear();
		}
	}

	public void removeDatabase() throws VWException
	{
		initializeAllRegions();
	}

	public void removeLinkFlag(String document) throws VWException
	{
		synchronized (m_engine)
		{
			checkAdmin();
			for (PEEngine.WorkClass wc : region().workClasses.values())
				if (document != null && document.equals(wc.docKey))
				{
					wc.docKey = null;
					return;
				}
			throw new VWException("peserver.NoLink", "No work class is linked to the document {0}.", document);
		}
	}

	/**
	 * Opens a JDBC connection with the connection's URL, user and password.
	 */
	public boolean verifyDBConnection(VWDBExecuteConnection c) throws VWException
	{
		region();
		if (c == null || c.getURL() == null)
			throw new VWException("peserver.NoDBURL", "The DBExecute connection has no URL.");
		try
		{
			Connection con = DriverManager.getConnection(c.getURL(), c.getUserName(), c.getPassword());
			con.close();
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	// ---- configuration

	public String[] fetchQueueNames(int flags) throws VWException
	{
		synchronized (m_engine)
		{
			List<String> res = new ArrayList<String>();
			for (VWQueueDefinition q : region().queues.values())
			{
				int t = q.getQueueType();
				if (((flags & 1) != 0 && (t == VWQueueDefinition.QUEUE_TYPE_PROCESS || t == VWQueueDefinition.QUEUE_TYPE_COMPONENT))
					|| ((flags & (2 | 16)) != 0 && t == VWQueueDefinition.QUEUE_TYPE_USER_CENTRIC)
					|| ((flags & 4) != 0 && t == VWQueueDefinition.QUEUE_TYPE_SYSTEM))
					res.add(q.getName());
			}
			return res.toArray(new String[0]);
		}
	}

	public String[] fetchRosterNames(boolean all) throws VWException
	{
		synchronized (m_engine)
		{
			List<String> res = new ArrayList<String>();
			for (VWRosterDefinition r : region().rosters.values())
				res.add(r.getName());
			return res.toArray(new String[0]);
		}
	}

	public VWQueueDefinition[] fetchQueueDefinitions() throws VWException
	{
		synchronized (m_engine)
		{
			return (VWQueueDefinition[]) PEServer.copy(region().queues.values().toArray(new VWQueueDefinition[0]));
		}
	}

	public VWRosterDefinition[] fetchRosterDefinitions() throws VWException
	{
		synchronized (m_engine)
		{
			return (VWRosterDefinition[]) PEServer.copy(region().rosters.values().toArray(new VWRosterDefinition[0]));
		}
	}

	public Hashtable fetchConfigSettings() throws VWException
	{
		synchronized (m_engine)
		{
			return (Hashtable) PEServer.copy(region().settings);
		}
	}

	public void commitSystemConfig(VWQueueDefinition[] queues, VWRosterDefinition[] rosters, Hashtable settings) throws VWException
	{
		synchronized (m_engine)
		{
			PEEngine.Region r = region();
			checkAdmin();
			for (VWQueueDefinition q : queues)
				for (filenet.vw.api.VWExposedFieldDefinition f : q.getFields())
					VWFieldType.getLocalizedString(f.getFieldType());
			for (VWRosterDefinition ro : rosters)
				for (filenet.vw.api.VWExposedFieldDefinition f : ro.getFields())
					VWFieldType.getLocalizedString(f.getFieldType());
			for (VWQueueDefinition q : queues)
				r.queues.put(q.getName().toLowerCase(), q);
			for (VWRosterDefinition ro : rosters)
				r.rosters.put(ro.getName().toLowerCase(), ro);
			if (settings != null)
				r.settings = settings;
			r.wsTimeStamp = System.currentTimeMillis();
		}
	}

	// ---- event logs

	public String[] fetchEventLogNames() throws VWException
	{
		synchronized (m_engine)
		{
			return region().eventLogs.toArray(new String[0]);
		}
	}

	/** The columns the engine writes to every event log: name, type, length (F_WobNum as newNumber makes it). */
	static final Object[][] LOG_SYSTEM_FIELDS = { { "F_WobNum", 2, 32 }, { "F_WorkFlowNumber", 2, 32 }, { "F_EventType", 1, 0 },
		{ "F_TimeStamp", 16, 0 }, { "F_UserId", 1, 0 }, { "F_StepName", 2, 64 }, { "F_Subject", 2, 64 }, { "F_Comment", 2, 128 },
		{ "F_Response", 2, 64 }, { "F_Text", 2, 128 } };
	/** The length of a logged string data field. */
	static final int LOG_STRING_LENGTH = 64;

	/**
	 * The log's system fields, then the data fields of the latest version of the region's work
	 * classes (a name logged by several work classes once).
	 */
	public VWLogDefinition fetchLogDefinition(String name) throws VWException
	{
		synchronized (m_engine)
		{
			PEEngine.Region r = region();
			VWLogDefinition def = null;
			for (String log : r.eventLogs)
				if (log.equalsIgnoreCase(name))
					def = new VWLogDefinition(log);
			if (def == null)
				throw new VWException("peserver.NoEventLog", "The event log {0} does not exist.", name);
			List<String> names = new ArrayList<String>();
			for (Object[] f : LOG_SYSTEM_FIELDS)
			{
				def.createFieldDefinition((String) f[0], ((Integer) f[1]).intValue(), ((Integer) f[2]).intValue());
				names.add(((String) f[0]).toLowerCase());
			}
			for (PEEngine.WorkClass wc : r.workClasses.values())
				for (Element f : children(parse(wc.xml.get(Integer.valueOf(wc.latest()))), "Field"))
				{
					int type = VWFieldType.getFieldType(f.getAttribute("Type"));
					if (type != 0 && !names.contains(f.getAttribute("Name").toLowerCase()))
					{
						def.createFieldDefinition(f.getAttribute("Name"), type, type == VWFieldType.FIELD_TYPE_STRING ? LOG_STRING_LENGTH : 0);
						names.add(f.getAttribute("Name").toLowerCase());
					}
				}
			return def;
		}
	}

	// ---- workflows

	public String[] fetchWorkClassNames(boolean all) throws VWException
	{
		synchronized (m_engine)
		{
			List<String> res = new ArrayList<String>();
			for (PEEngine.WorkClass wc : region().workClasses.values())
				res.add(wc.name);
			return res.toArray(new String[0]);
		}
	}

	public String[] fetchLaunchableWorkClassNames() throws VWException
	{
		synchronized (m_engine)
		{
			List<String> res = new ArrayList<String>();
			for (PEEngine.WorkClass wc : region().workClasses.values())
				if (wc.launchable)
					res.add(wc.name);
			return res.toArray(new String[0]);
		}
	}

	private static Element parse(String xml) throws VWException
	{
		try
		{
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
		}
		catch (Exception e)
		{
			throw new VWException("peserver.BadXML", "The workflow definition is not valid XML: {0}", e.getMessage());
		}
	}

	static List<Element> children(Element parent, String name)
	{
		List<Element> res = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && name.equals(n.getNodeName()))
				res.add((Element) n);
		return res;
	}

	private static Element mainMap(Element wf)
	{
		List<Element> maps = children(wf, "Map");
		for (Element m : maps)
			if ("Workflow".equals(m.getAttribute("Name")))
				return m;
		return maps.isEmpty() ? null : maps.get(0);
	}

	private static Element step(Element map, int id)
	{
		for (Element s : children(map, "Step"))
			if (s.getAttribute("StepId").trim().equals(String.valueOf(id)))
				return s;
		for (Element s : children(map, "CompoundStep"))
			if (s.getAttribute("StepId").trim().equals(String.valueOf(id)))
				return s;
		return null;
	}

	public VWTransferResult transfer(String xml, String docKey, boolean versionAgnostic, boolean launchable) throws VWException
	{
		Element wf = parse(xml);
		List<String> errors = new ArrayList<String>();
		String name = wf.getAttribute("Name");
		synchronized (m_engine)
		{
			PEEngine.Region r = region();
			if (!"WorkFlowDefinition".equals(wf.getNodeName()))
				errors.add("The root element is " + wf.getNodeName() + ", not WorkFlowDefinition.");
			if (name.length() == 0)
				errors.add("The workflow has no name.");
			for (Element f : children(wf, "Field"))
				if (VWFieldType.getFieldType(f.getAttribute("Type")) == 0)
					errors.add("Field " + f.getAttribute("Name") + " has the unknown type " + f.getAttribute("Type") + ".");
			Element map = mainMap(wf);
			if (map == null || step(map, 0) == null)
				errors.add("The workflow has no main map with a launch step (StepId 0).");
			else
				for (Element s : children(map, "Step"))
				{
					String q = s.getAttribute("QueueName");
					if (q.length() > 0 && !r.queues.containsKey(q.toLowerCase()))
						errors.add("Step " + s.getAttribute("Name") + ": the queue " + q + " does not exist.");
					for (Element route : children(s, "Route"))
						if (step(map, Integer.parseInt(route.getAttribute("DestinationStepId").trim())) == null)
							errors.add("Step " + s.getAttribute("Name") + ": route " + route.getAttribute("RouteId") + " leads to no step.");
				}
			if (!errors.isEmpty())
				return new VWTransferResult(null, errors.toArray(new String[0]));
			PEEngine.WorkClass wc = r.workClasses.get(name.toLowerCase());
			if (wc == null)
			{
				wc = new PEEngine.WorkClass();
				wc.name = name;
				wc.classId = r.workClasses.size() + 1;
				r.workClasses.put(name.toLowerCase(), wc);
			}
			int wsId = m_engine.m_nextNumber++;
			wc.versions.add(new int[] { wsId });
			wc.xml.put(Integer.valueOf(wsId), xml);
			wc.launchable = launchable;
			wc.versionAgnostic = versionAgnostic;
			wc.docKey = docKey;
			wc.description = wf.getAttribute("Description");
			wc.transferDate = new Date();
			r.wsTimeStamp = System.currentTimeMillis();
			return new VWTransferResult(wsId + "." + wc.classId + "." + m_region, null);
		}
	}

	private PEEngine.WorkClass workClass(String name) throws VWException
	{
		PEEngine.WorkClass wc = name == null ? null : region().workClasses.get(name.toLowerCase());
		if (wc == null)
			throw new VWException("peserver.NoWorkClass", "The work class {0} does not exist.", name);
		return wc;
	}

	public String fetchWorkflowDefinitionXML(int workspaceId, String workClass) throws VWException
	{
		synchronized (m_engine)
		{
			PEEngine.WorkClass wc = workClass(workClass);
			String xml = wc.xml.get(Integer.valueOf(workspaceId == -1 ? wc.latest() : workspaceId));
			if (xml == null)
				throw new VWException("peserver.NoVersion", "The work class {0} has no version {1}.", workClass, Integer.valueOf(workspaceId));
			return xml;
		}
	}

	public VWWorkflowSignature fetchWorkflowSignature(String workClass) throws VWException
	{
		synchronized (m_engine)
		{
			PEEngine.WorkClass wc = workClass(workClass);
			return new VWWorkflowSignature(wc.name, wc.description, wc.transferDate, wc.versionAgnostic, wc.latest(), wc.classId);
		}
	}

	// ---- work

	/**
	 * @return the value of a field's initial expression: 'text' or "text", a number, true/false, systemtime()
	 */
	static Object evaluate(String expr, int type)
	{
		expr = expr == null ? "" : expr.trim();
		if (expr.length() >= 2 && (expr.startsWith("\"") && expr.endsWith("\"") || expr.startsWith("'") && expr.endsWith("'")))
			return expr.substring(1, expr.length() - 1);
		if (expr.equals("systemtime()"))
			return new Date();
		try
		{
			switch (type)
			{
			case VWFieldType.FIELD_TYPE_INT:
				return Integer.valueOf(expr);
			case VWFieldType.FIELD_TYPE_FLOAT:
				return Double.valueOf(expr);
			case VWFieldType.FIELD_TYPE_BOOLEAN:
				return expr.length() == 0 ? null : Boolean.valueOf(expr);
			}
		}
		catch (NumberFormatException e)
		{
		}
		return null;
	}

	/**
	 * @return the value if it fits the field type (numbers are widened to the field's type)
	 */
	static Object checkType(String field, int type, Object value) throws VWException
	{
		if (value == null || type == 0)
			return value;
		switch (type)
		{
		case VWFieldType.FIELD_TYPE_INT:
			if (value instanceof Integer || value instanceof Short || value instanceof Byte)
				return Integer.valueOf(((Number) value).intValue());
			break;
		case VWFieldType.FIELD_TYPE_FLOAT:
			if (value instanceof Number)
				return Double.valueOf(((Number) value).doubleValue());
			break;
		case VWFieldType.FIELD_TYPE_STRING:
			if (value instanceof String)
				return value;
			break;
		case VWFieldType.FIELD_TYPE_BOOLEAN:
			if (value instanceof Boolean)
				return value;
			break;
		case VWFieldType.FIELD_TYPE_TIME:
			if (value instanceof Date)
				return value;
			break;
		case VWFieldType.FIELD_TYPE_ATTACHMENT:
			if (value instanceof VWAttachment || value instanceof String)
				return value;
			break;
		case VWFieldType.FIELD_TYPE_PARTICIPANT:
			if (value instanceof VWParticipant || value instanceof String)
				return value;
			break;
		case VWFieldType.FIELD_TYPE_XML:
			if (value instanceof VWXMLData || value instanceof String)
				return value;
			break;
		}
		throw new VWException("peserver.BadFieldType", "The field {0} is of type {1}; a {2} cannot be assigned to it.", field,
			VWFieldType.getLocalizedString(type), value.getClass().getName());
	}

	private Element definition(Hashtable wob) throws VWException
	{
		PEEngine.WorkClass wc = workClass((String) wob.get("F_Class"));
		return parse(wc.xml.get(wob.get("F_WorkSpaceId")));
	}

	/** Puts the step's name, queue and parameters (name, type, mode) on the work object. */
	private void enterStep(Hashtable wob, Element step)
	{
		wob.put("F_StepName", step.getAttribute("Name"));
		wob.put("F_StepId", Integer.valueOf(step.getAttribute("StepId").trim()));
		wob.put("F_Operation", step.getAttribute("Name"));
		List<Object> params = new ArrayList<Object>();
		for (Element p : children(step, "Parameter"))
		{
			params.add(new Object[] { p.getAttribute("Name"), Integer.valueOf(VWFieldType.getFieldType(p.getAttribute("Type"))),
				Integer.valueOf(Math.max(VWModeType.getModeType(p.getAttribute("Mode")), 1)) });
			// a parameter whose ValueExpr names a field takes that field's value
			Object v = p.getAttribute("ValueExpr").length() > 0 ? wob.get(p.getAttribute("ValueExpr")) : null;
			if (v != null)
				wob.put(p.getAttribute("Name"), v);
		}
		// web-services steps: Invoke 39, Reply 41; F_WsStatus follows the step's Status
		String stepName = step.getAttribute("Name");
		wob.put("F_OperationId", Integer.valueOf(stepName.equals("Invoke") ? 39 : stepName.equals("Reply") ? 41 : 0));
		wob.put("F_WsStatus", Integer.valueOf(0));
		wob.put("*Parameters", params.toArray());
		String q = step.getAttribute("QueueName");
		if (q.length() > 0)
			wob.put("F_Queue", q);
		else
			wob.remove("F_Queue");
		List<Element> px = children(step, "Participant");
		if (px.isEmpty())
			wob.remove("F_Participant");
		else
		{
			String val = px.get(0).getAttribute("Val");
			Object who = val.equals("F_Originator") ? wob.get("F_OriginatorName") : val;
			wob.put("F_Participant", who);
		}
		wob.put("F_EnqueueTime", new Date());
	}

	public Hashtable createWorkflow(String workClass) throws VWException
	{
		synchronized (m_engine)
		{
			PEEngine.WorkClass wc = workClass(workClass);
			if (!wc.launchable)
				throw new VWException("peserver.NotLaunchable", "The work class {0} cannot be launched.", workClass);
			Integer wsId = Integer.valueOf(wc.latest());
			Element wf = parse(wc.xml.get(wsId));
			Hashtable wob = new Hashtable();
			Hashtable types = new Hashtable();
			for (Element f : children(wf, "Field"))
			{
				types.put(f.getAttribute("Name"), Integer.valueOf(VWFieldType.getFieldType(f.getAttribute("Type"))));
				Object v = evaluate(f.getAttribute("ValueExpr"), VWFieldType.getFieldType(f.getAttribute("Type")));
				if (v != null)
					wob.put(f.getAttribute("Name"), v);
				else if (VWFieldType.getFieldType(f.getAttribute("Type")) != VWFieldType.FIELD_TYPE_ATTACHMENT)
					wob.put(f.getAttribute("Name"), "");
			}
			String num = m_engine.newNumber();
			wob.put("*FieldTypes", types);
			wob.put("F_WobNum", num);
			wob.put("F_WorkFlowNumber", num);
			wob.put("F_Class", wc.name);
			wob.put("F_ClassId", Integer.valueOf(wc.classId));
			wob.put("F_WorkSpaceId", wsId);
			Object subject = evaluate(wf.getAttribute("Subject"), VWFieldType.FIELD_TYPE_STRING);
			wob.put("F_Subject", subject == null ? wc.name : subject);
			wob.put("F_Originator", Integer.valueOf(m_user.id));
			wob.put("F_OriginatorName", m_user.name);
			wob.put("F_LaunchDate", new Date());
			wob.put("F_TrackerStatus", Integer.valueOf(0));
			wob.put("F_LockUser", m_user.name);
			enterStep(wob, step(mainMap(wf), 0));
			region().launches.put(num, wob);
			return (Hashtable) wob.clone();
		}
	}

	private void apply(Hashtable wob, Map fields) throws VWException
	{
		if (fields == null)
			return;
		Element wf = definition(wob);
		Hashtable<String, Integer> types = new Hashtable<String, Integer>();
		for (Element f : children(wf, "Field"))
			types.put(f.getAttribute("Name"), Integer.valueOf(VWFieldType.getFieldType(f.getAttribute("Type"))));
		for (Object k : fields.keySet())
		{
			String name = (String) k;
			if (name.startsWith("*") || name.equals("F_WobNum") || name.equals("F_LockUser"))
				continue;
			if (!name.startsWith("F_") && !types.containsKey(name))
				throw new VWException("peserver.NoField", "The work class {0} has no field {1}.", wob.get("F_Class"), name);
			Object v = fields.get(k);
			Integer t = types.get(name);
			wob.put(name, v == null ? "" : checkType(name, t == null ? 0 : t.intValue(), v));
		}
	}

	/** Moves the work object along the first route of its step, or ends the workflow. */
	private void route(PEEngine.Region r, Hashtable wob) throws VWException
	{
		Element map = mainMap(definition(wob));
		Element cur = step(map, ((Integer) wob.get("F_StepId")).intValue());
		// a step marked failed (F_ExceptionMap) goes to the first step of that map
		Object xmap = wob.remove("F_ExceptionMap");
		for (Element m : children(definition(wob), "Map"))
			if (xmap != null && xmap.equals(m.getAttribute("Name")) && step(m, 0) != null)
			{
				map = m;
				enterStep(wob, cur = step(m, 0));
				if (wob.get("F_Queue") != null)
				{
					unlock(wob);
					r.workObjects.put((String) wob.get("F_WobNum"), wob);
					return;
				}
			}
		while (true)
		{
			List<Element> routes = children(cur, "Route");
			if (routes.isEmpty())
			{
				r.workObjects.remove(wob.get("F_WobNum"));
				return;
			}
			cur = step(map, Integer.parseInt(routes.get(0).getAttribute("DestinationStepId").trim()));
			enterStep(wob, cur);
			if (wob.get("F_Queue") != null)
				break;
		}
		unlock(wob);
		r.workObjects.put((String) wob.get("F_WobNum"), wob);
	}

	private static void unlock(Hashtable wob)
	{
		wob.remove("F_LockUser");
		wob.put("F_Locked", Integer.valueOf(0));
	}

	static final long NO_WORK_OBJECT = 0xd56d0011L;

	/**
	 * The web-services listener's form: workClass "~1wsId.wcId.region", one work object; names are
	 * roster, "receive"|"invoke-reply", port type, operation, work class, reply wob, ...; values[1] the
	 * endpoint reference, values[2] the message, values[4] the fault. A receive launches the work
	 * class with F_WSPortType, F_WSOperation, F_WSEndPointRef, F_WSMessage; an invoke-reply puts
	 * F_WSReplyMessage and F_WSFault on the waiting work object.
	 */
	private VWCreateLiveWOResult createWSWorkObject(String[] names, Object[] values, String version) throws VWException
	{
		String roster = names[0];
		if ("invoke-reply".equals(names[1]))
		{
			synchronized (m_engine)
			{
				Hashtable wob = region().workObjects.get(names[5]);
				if (wob == null)
					return new VWCreateLiveWOResult(null, roster, NO_WORK_OBJECT, "The work object " + names[5] + " does not exist.");
				wob.put("F_WSReplyMessage", values[2] == null ? "" : values[2]);
				wob.put("F_WSFault", values[4] == null ? "" : values[4]);
				return new VWCreateLiveWOResult(names[5], roster, 0, null);
			}
		}
		String wcName = null;
		synchronized (m_engine)
		{
			String[] v = version.split("\\.");
			for (PEEngine.WorkClass wc : region().workClasses.values())
				if (v.length == 3 && String.valueOf(wc.classId).equals(v[1]))
					wcName = wc.name;
		}
		if (wcName == null)
			return new VWCreateLiveWOResult(null, roster, NO_WORK_OBJECT, "No work class has the version " + version + ".");
		Hashtable wob = createWorkflow(wcName);
		Hashtable fields = new Hashtable();
		fields.put("F_WSPortType", names[2]);
		fields.put("F_WSOperation", names[3]);
		fields.put("F_WSEndPointRef", values[1] == null ? "" : values[1]);
		fields.put("F_WSMessage", values[2] == null ? "" : values[2]);
		dispatchWorkObject((String) wob.get("F_WobNum"), fields);
		return new VWCreateLiveWOResult((String) wob.get("F_WobNum"), roster, 0, null);
	}

	public VWCreateLiveWOResult[] createLiveWorkObject(String[] names, Object[] values, String workClass, int count) throws VWException
	{
		if (workClass != null && workClass.startsWith("~1"))
			return new VWCreateLiveWOResult[] { createWSWorkObject(names, values, workClass.substring(2)) };
		VWCreateLiveWOResult[] res = new VWCreateLiveWOResult[Math.max(count, 0)];
		for (int i = 0; i < res.length; i++)
		{
			Hashtable wob = createWorkflow(workClass);
			String num = (String) wob.get("F_WobNum");
			try
			{
				Hashtable fields = new Hashtable();
				for (int j = 0; names != null && j < names.length; j++)
					fields.put(names[j], values[j] == null ? "" : values[j]);
				dispatchWorkObject(num, fields);
				res[i] = new VWCreateLiveWOResult(num, region().rosters.keySet().isEmpty() ? null : region().rosters.values().iterator().next().getName(), 0, null);
			}
			catch (VWException e)
			{
				synchronized (m_engine)
				{
					region().launches.remove(num);
				}
				res[i] = new VWCreateLiveWOResult(null, null, e instanceof VWServerException ? ((VWServerException) e).getTuple() : BAD_VALUE, e.getMessage());
			}
		}
		return res;
	}

	private Hashtable workObject(String wobNum) throws VWException
	{
		Hashtable wob = region().workObjects.get(wobNum);
		if (wob == null)
			throw new VWException("peserver.NoWorkObject", "The work object {0} does not exist.", wobNum);
		return wob;
	}

	private Hashtable element(Hashtable wob, String roster)
	{
		Hashtable e = (Hashtable) wob.clone();
		e.put("F_Locked", Integer.valueOf(wob.get("F_LockUser") == null ? 0 : 1));
		if (roster != null)
			e.put("F_Roster", roster);
		return e;
	}

	public Hashtable[] queryElements(String name, boolean roster, String index, Object[] min, Object[] max, int options, String filter, Object[] substitutionVars) throws VWException
	{
		synchronized (m_engine)
		{
			PEEngine.Region r = region();
			VWQueueDefinition q = roster ? null : r.queues.get(name.toLowerCase());
			if (roster ? !r.rosters.containsKey(name.toLowerCase()) : q == null)
				throw new VWException("peserver.NoTable", "The {0} {1} does not exist.", roster ? "roster" : "queue", name);
			String rosterName = r.rosters.isEmpty() ? null : r.rosters.values().iterator().next().getName();
			boolean lock = (options & 16) != 0;
			List<Hashtable> res = new ArrayList<Hashtable>();
			for (Hashtable wob : r.workObjects.values())
			{
				if (roster ? !name.equalsIgnoreCase(rosterName) : !name.equalsIgnoreCase((String) wob.get("F_Queue")))
					continue;
				if (!roster && q.getQueueType() == VWQueueDefinition.QUEUE_TYPE_USER_CENTRIC && !m_user.name.equals(wob.get("F_Participant")))
					continue;
				if (!PEFilter.matches(filter, substitutionVars, wob))
					continue;
				if (index != null && min != null && min.length > 0 && min[0] != null && !PEFilter.matches(index + ">=" + quote(min[0]), null, wob))
					continue;
				if (index != null && max != null && max.length > 0 && max[0] != null && !PEFilter.matches(index + "<=" + quote(max[0]), null, wob))
					continue;
				if (lock && wob.get("F_LockUser") != null)
					continue;
				res.add(wob);
			}
			Hashtable[] out = new Hashtable[res.size()];
			for (int i = 0; i < out.length; i++)
			{
				if (lock)
					res.get(i).put("F_LockUser", m_user.name);
				out[i] = element(res.get(i), rosterName);
			}
			return out;
		}
	}

	private static String quote(Object v)
	{
		return v instanceof Number ? v.toString() : "'" + v + "'";
	}

	public Hashtable lockWorkObject(String wobNum, boolean override) throws VWException
	{
		synchronized (m_engine)
		{
			Hashtable wob = workObject(wobNum);
			Object holder = wob.get("F_LockUser");
			if (holder != null && !holder.equals(m_user.name) && !override)
				throw new VWServerException(0xd56d000bL, "peserver.Locked", "The work object {0} is locked by {1}.", wobNum, holder);
			wob.put("F_LockUser", m_user.name);
			return element(wob, null);
		}
	}

	private Hashtable lockedByMe(String wobNum) throws VWException
	{
		Hashtable wob = workObject(wobNum);
		if (!m_user.name.equals(wob.get("F_LockUser")))
			throw new VWServerException(NOT_LOCKED, "peserver.NotLocked", "The work object {0} is not locked by {1} (d56d000c).", wobNum, m_user.name);
		return wob;
	}

	public void saveWorkObject(String wobNum, Hashtable fields, boolean unlock) throws VWException
	{
		synchronized (m_engine)
		{
			Hashtable wob = lockedByMe(wobNum);
			apply(wob, fields);
			if (wob.get("Status") instanceof Integer && ((Integer) wob.get("F_OperationId")).intValue() != 0)
				wob.put("F_WsStatus", wob.get("Status"));
			if (unlock)
				unlock(wob);
		}
	}

	public void dispatchWorkObject(String wobNum, Hashtable fields) throws VWException
	{
		synchronized (m_engine)
		{
			PEEngine.Region r = region();
			Hashtable wob = r.launches.get(wobNum);
			if (wob != null)
			{
				if (!m_user.name.equals(wob.get("F_LockUser")))
					throw new VWServerException(NOT_LOCKED, "peserver.NotLauncher", "The work object {0} was launched by another user (d56d000c).", wobNum);
				apply(wob, fields);
				r.launches.remove(wobNum);
			}
			else
			{
				wob = lockedByMe(wobNum);
				apply(wob, fields);
			}
			route(r, wob);
		}
	}

	public void abortWorkObject(String wobNum) throws VWException
	{
		synchronized (m_engine)
		{
			if (region().launches.remove(wobNum) == null)
				unlock(lockedByMe(wobNum));
		}
	}
}
