/*
 * Holds one connection to a process engine, opened by logon and dropped by logoff. Methods that
 * reach the server go through getCmdSession, which throws VWException before logon or after
 * logoff. Logon resolves a router URL or connection point, optionally through a bootstrap
 * content-engine URI, gets the IPECommands from PECommandsFactory and records the isolated region.
 * Name lookups such as getQueue fetch the full name list and match case-insensitively, and
 * workflow methods move definitions between XML and VWWorkflowDefinition.
 */
package filenet.vw.api;

import filenet.vw.base.logging.Logger;
import filenet.vw.server.IPECommands;
import filenet.vw.server.PECommandsFactory;
import filenet.vw.server.VWBootstrapURL;

import java.util.Hashtable;

import javax.security.auth.Subject;

/**
 * A logged-on session with a process engine. It sends each request through the session's
 * IPECommands (transport chosen by the router URL or connection point) and builds the client
 * objects from the replies.
 */
public class VWSession
{
	private static final String m_className = "VWSession";
	private static Logger logger = Logger.getLogger("filenet.vw.api");

	/** fetchQueueNames flags */
	public static final int QUEUE_PROCESS = 1;
	public static final int QUEUE_USER_CENTRIC = 2;
	public static final int QUEUE_SYSTEM = 4;
	/**
	 * The flags are single bits combined with |; getQueue passes QUEUE_PROCESS |
	 * QUEUE_USER_CENTRIC | QUEUE_SYSTEM | QUEUE_IGNORE_SECURITY, which is 15.
	 */
	public static final int QUEUE_IGNORE_SECURITY = 8;
	public static final int QUEUE_USER_CENTRIC_FOR_USER_ONLY = 16;

	/**
	 * Stays -1 until a logon succeeds, then holds the region the command session reports.
	 */
	int isolatedRegion = -1;
	private IPECommands m_cmd = null;
	/**
	 * The router URL or connection point exactly as the caller gave it, before any bootstrap
	 * rewriting.
	 */
	private String m_routerURL = null;
	/**
	 * Read only during logon, so it must be set before logging on to have any effect.
	 */
	private String m_bootstrapCEURI = null;
	private String m_auditFile = null;
	private Integer[] m_auditFlags = null;

	public VWSession()
	{
	}

	public VWSession(String userName, String password, String routerURL) throws VWException
	{
		logon(userName, password, routerURL);
	}

	public void setBootstrapCEURI(String ceURI)
	{
		m_bootstrapCEURI = ceURI;
	}

	/**
	 * Records the audit file and the audit flags of the session; they are written to the trace.
	 */
	public void setAuditState(String fileName, Integer[] flags)
	{
		m_auditFile = fileName;
		m_auditFlags = flags;
		if (logger.isFinest())
			logger.finest(m_className, "setAuditState", fileName + " " + Logger.asString(flags));
	}

	public void logon(String userName, String password, String routerURL) throws VWException
	{
		// Passes no Subject, so the factory gets only the user name and password.
		logon(null, userName, password, routerURL);
	}

	/**
	 * Logs on as the user of the Subject on the thread's content engine UserContext.
	 */
	public void logon(String connectionPoint) throws VWException
	{
		Subject subject = null;
		// Any failure to get the thread's UserContext, including its classes being absent at run
		// time, leaves subject null and ends in the no-user exception below.
		try
		{
			subject = com.filenet.api.util.UserContext.get().getSubject();
		}
		catch (Throwable t)
		{
		}
		String user = null;
		String password = null;
		if (subject != null)
		{
			// a web-services (WSI) subject carries user and password in its credential
			for (com.filenet.apiimpl.wsi.WSICredential cred : subject.getPrivateCredentials(com.filenet.apiimpl.wsi.WSICredential.class))
			{
				// Each credential overwrites the previous one, so with several the last wins.
				user = cred.getSecurityToken().UsernameToken.Username;
				password = cred.getSecurityToken().UsernameToken.Password;
			}
			// Without a WSI credential, falls back to the first principal's name with a null
			// password.
			if (user == null && !subject.getPrincipals().isEmpty())
				user = subject.getPrincipals().iterator().next().getName();
		}
		if (user == null)
			throw new VWException("vw.api.VWSessionNoSubject", "No signed-on user is set for this thread.");
		logon(subject, user, password, connectionPoint);
	}

	private void logon(Subject subject, String userName, String password, String routerURL) throws VWException
	{
		final String m_method = "logon";
		if (routerURL == null)
			throw new VWException("vw.api.VWSessionNoRouter", "No router URL or connection point was given.");
		String connection = routerURL;
		// Rewrites only a bare name: with a bootstrap URI set, a value such as "CP1" becomes a
		// bootstrap URI built from the content-engine URI and that name, while a value containing
		// "://" or already starting with VWBootstrapURL.PREFIX is used unchanged.
		if (m_bootstrapCEURI != null && routerURL.indexOf("://") < 0 && !routerURL.startsWith(VWBootstrapURL.PREFIX))
			connection = VWBootstrapURL.GetBootstrapURI(m_bootstrapCEURI, routerURL);
		// A VWException passes through as it is; any other exception is wrapped, so callers handle
		// one checked type.
		try
		{
			m_cmd = PECommandsFactory.getPECommands(subject, userName, password, connection);
		}
		catch (VWException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new VWException(e);
		}
		// Reached only after the factory succeeds, so a failed logon leaves the previous command
		// object, router URL and region in place.
		m_routerURL = routerURL;
		isolatedRegion = m_cmd.getIsolatedRegion();
		if (logger.isFinest())
			logger.finest(m_className, m_method, userName + " logged on to " + connection + (m_auditFile == null ? "" : ", audit " + m_auditFile));
	}

	public void logoff() throws VWException
	{
		if (m_cmd != null)
		{
			// Clears the field before calling logoff, so the session reads as logged off even if
			// the server call throws, and a second logoff does nothing.
			IPECommands cmd = m_cmd;
			m_cmd = null;
			cmd.logoff();
		}
	}

	public void checkSession() throws VWException
	{
		if (m_cmd == null)
			throw new VWException("vw.api.VWSessionNotLoggedOn", "The session is not logged on.");
	}

	public IPECommands getCmdSession() throws VWException
	{
		checkSession();
		return m_cmd;
	}

	public int getIsolatedRegion() throws VWException
	{
		checkSession();
		// The check keeps a -1 or stale region from being returned while no session is open.
		return isolatedRegion;
	}

	public String getServerName() throws VWException
	{
		return getCmdSession().getServerName();
	}

	public String getRouterURL()
	{
		return m_routerURL;
	}

	public String getConnectionPointName()
	{
		// Null for no router URL or one containing "://"; otherwise the stored value is parsed as
		// a bootstrap URL for its connection point, and if VWBootstrapURL rejects it, the value
		// itself is taken as the connection point name.
		if (m_routerURL == null || m_routerURL.indexOf("://") >= 0)
			return null;
		try
		{
			return new VWBootstrapURL(m_routerURL).getConnectionPoint();
		}
		catch (VWException notBootstrap)
		{
			return m_routerURL;
		}
	}

	public int getDefaultWebApplication() throws VWException
	{
		return getCmdSession().getDefaultWebApplication();
	}

	/**
	 * Package-private; VWClassFactory exposes it to callers holding its key.
	 */
	long getWsTimeStamp() throws VWException
	{
		return getCmdSession().getWsTimeStamp();
	}

	// ---- users and groups

	public VWUserInfo fetchCurrentUserInfo() throws VWException
	{
		return fetchUserInfo(getCmdSession().getUserName());
	}

	public VWUserInfo fetchUserInfo(String userName) throws VWException
	{
		filenet.vw.server.VWEnvironmentData[] data = getCmdSession().fetchUserInfo(new String[] { userName });
		// Any empty answer (null array, no entry, null entry or an entry without a user name)
		// becomes an unknown-user VWException, never a null result.
		if (data == null || data.length == 0 || data[0] == null || data[0].getUserName() == null)
			throw new VWException("vw.api.VWSessionUnknownUser", "The user {0} does not exist.", userName);
		return new VWUserInfo(this, data[0]);
	}

	public VWSecurityList fetchUsers(int maxToReturn, boolean wantGroups) throws VWException
	{
		return new VWSecurityList(getCmdSession().fetchUsers(maxToReturn, wantGroups));
	}

	public VWSecurityList fetchUserGroups(int maxToReturn) throws VWException
	{
		return new VWSecurityList(getCmdSession().fetchUserGroups(maxToReturn));
	}

	public boolean isMemberOfGroup(String groupName) throws VWException
	{
		return getCmdSession().isMemberOfGroup(groupName);
	}

	public boolean[] fetchIsGroup(String[] names) throws VWException
	{
		Boolean[] res = getCmdSession().fetchIsGroup(names);
		// Null entries count as false, and the result has the same length as the server's answer.
		boolean[] b = new boolean[res.length];
		for (int i = 0; i < b.length; i++)
			b[i] = res[i] != null && res[i].booleanValue();
		return b;
	}

	public int convertUserNameToId(String userName) throws VWException
	{
		return getCmdSession().convertUserNameToId(userName);
	}

	/**
	 * Unlocks the work the user holds locked.
	 */
	public void recoverUser(String userName, String reserved) throws VWException
	{
		getCmdSession().recoverUser(userName);
	}

	// ---- queues, rosters, work classes

	public String[] fetchQueueNames(int flags) throws VWException
	{
		return getCmdSession().fetchQueueNames(flags);
	}

	public VWQueue getQueue(String queueName) throws VWException
	{
		// Matches case-insensitively against the process, user-centric and system queue names with
		// security ignored, and builds the VWQueue with the server's spelling, so "inbox" finds
		// "Inbox".
		for (String q : getCmdSession().fetchQueueNames(QUEUE_PROCESS | QUEUE_USER_CENTRIC | QUEUE_SYSTEM | QUEUE_IGNORE_SECURITY))
			if (q.equalsIgnoreCase(queueName))
				return new VWQueue(this, q);
		throw new VWException("vw.api.VWSessionUnknownQueue", "The queue {0} does not exist.", queueName);
	}

	public String[] fetchRosterNames(boolean all) throws VWException
	{
		return getCmdSession().fetchRosterNames(all);
	}

	public VWRoster getRoster(String rosterName) throws VWException
	{
		// The same case-insensitive lookup, over all roster names.
		for (String r : getCmdSession().fetchRosterNames(true))
			if (r.equalsIgnoreCase(rosterName))
				return new VWRoster(this, r);
		throw new VWException("vw.api.VWSessionUnknownRoster", "The roster {0} does not exist.", rosterName);
	}

	public String[] fetchWorkClassNames(boolean all) throws VWException
	{
		return getCmdSession().fetchWorkClassNames(all);
	}

	public String[] fetchLaunchableWorkClassNames() throws VWException
	{
		return getCmdSession().fetchLaunchableWorkClassNames();
	}

	// ---- event logs

	public String[] fetchEventLogNames() throws VWException
	{
		return getCmdSession().fetchEventLogNames();
	}

	public VWLog fetchEventLog(String logName) throws VWException
	{
		for (String l : getCmdSession().fetchEventLogNames())
			if (l.equalsIgnoreCase(logName))
				return new VWLog(this, l);
		throw new VWException("vw.api.VWSessionUnknownEventLog", "The event log {0} does not exist.", logName);
	}

	// ---- workflows

	public VWWorkflowDefinition fetchWorkflowDefinition(int workspaceId, String workClassName) throws VWException
	{
		return fetchWorkflowDefinition(workspaceId, workClassName, false);
	}

	/**
	 * @param workspaceId the transferred version, -1 for the latest
	 * @param forEdit not used: the definition is always a copy
	 */
	public VWWorkflowDefinition fetchWorkflowDefinition(int workspaceId, String workClassName, boolean forEdit) throws VWException
	{
		// The signature is fetched first to supply the work class id and, for -1, the latest
		// workspace id: workspaceId 7 keeps 7, while -1 takes the id from the signature.
		VWWorkflowSignature sig = fetchWorkflowSignature(workClassName);
		VWWorkflowDefinition def = VWWorkflowDefinition.fromXML(getCmdSession().fetchWorkflowDefinitionXML(workspaceId, workClassName));
		// The runtime id also needs the server name, fetched through the command session, and the
		// region recorded at logon.
		def.setRuntimeId(new VWWorkflowRuntimeId(getServerName(), isolatedRegion, sig.getWorkClassId(),
			workspaceId == -1 ? sig.getWorkspaceId() : workspaceId));
		return def;
	}

	public VWWorkflowSignature fetchWorkflowSignature(String workClassName) throws VWException
	{
		return getCmdSession().fetchWorkflowSignature(workClassName);
	}

	public VWTransferResult transfer(VWWorkflowDefinition definition, String docKey, boolean versionAgnostic, boolean launchable) throws VWException
	{
		if (definition == null)
			throw new VWException("vw.api.VWSessionNullWorkflow", "No workflow definition to transfer.");
		StringBuffer xml = new StringBuffer();
		// The definition is serialized into one XML string, and the server's verdict comes back in
		// the returned result.
		definition.toXML(xml);
		return getCmdSession().transfer(xml.toString(), docKey, versionAgnostic, launchable);
	}

	/**
	 * Transfers every workflow of the collection; the result is the last one's, or the first failure.
	 */
	public VWTransferResult transferWFCollection(VWWorkflowCollectionDefinition collection, String docKey, boolean versionAgnostic, boolean launchable) throws VWException
	{
		VWTransferResult res = null;
		for (VWWorkflowDefinition wf : collection.getWorkflows())
		{
			res = transfer(wf, docKey, versionAgnostic, launchable);
			// Stops at the first unsuccessful transfer, so later workflows are not sent while
			// earlier ones stay transferred.
			if (!res.success())
				return res;
		}
		// An empty collection throws instead of returning null.
		if (res == null)
			throw new VWException("vw.api.VWSessionEmptyCollection", "The collection holds no workflow.");
		return res;
	}

	public VWStepElement createWorkflow(String workClassName) throws VWException
	{
		Hashtable fields = getCmdSession().createWorkflow(workClassName);
		// Wraps the server's field table for the new workflow as a step element bound to this
		// session.
		return new VWStepElement(this, fields, true);
	}

	public VWCreateLiveWOResult[] createLiveWorkObject(String[] fieldNames, Object[] values, String workClassName, int count) throws VWException
	{
		return getCmdSession().createLiveWorkObject(fieldNames, values, workClassName, count);
	}

	// ---- administration

	public VWSystemAdministration fetchSystemAdministration() throws VWException
	{
		// Throws VWException when not logged on, before any administration object exists.
		checkSession();
		return new VWSystemAdministration(this);
	}

	public VWSystemConfiguration fetchSystemConfiguration() throws VWException
	{
		return new VWSystemConfiguration(this);
	}

	public String toString()
	{
		// Null until the first successful logon; logoff does not clear it.
		return m_routerURL;
	}
}
