/*
 * Declares the calls a client makes against one logged-on process engine session, grouped by area:
 * session facts, users and groups, system administration and configuration, event logs, workflow
 * transfer and definitions, and work items. Queue and roster queries go through queryElements,
 * which returns each item as a field map that callers read by F_* keys such as F_WobNum.
 */
package filenet.vw.server;

import filenet.vw.api.VWCreateLiveWOResult;
import filenet.vw.api.VWDBExecuteConnection;
import filenet.vw.api.VWException;
import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkflowSignature;

import java.util.Hashtable;

/**
 * The commands of one logged-on process engine session. Every name is used once (the SOAP
 * router dispatches on the name) and every argument and result is Serializable.
 * Work items travel as Hashtables of field name to value.
 */
public interface IPECommands
{
	// session
	public void logoff() throws VWException;
	public String getUserName() throws VWException;
	public String getServerName() throws VWException;
	public int getIsolatedRegion() throws VWException;
	public int getDefaultWebApplication() throws VWException;
	public long getWsTimeStamp() throws VWException;

	// users and groups
	public VWEnvironmentData[] fetchUserInfo(String[] names) throws VWException;
	public void saveUserInfo(VWEnvironmentData data) throws VWException;
	public void deleteUserInfo(String name) throws VWException;
	public String[] fetchUsers(int max, boolean wantGroups) throws VWException;
	public String[] fetchUserGroups(int max) throws VWException;
	public boolean isMemberOfGroup(String group) throws VWException;
	public Boolean[] fetchIsGroup(String[] names) throws VWException;
	public int convertUserNameToId(String name) throws VWException;
	public void recoverUser(String name) throws VWException;

	// system administration
	public VWSystemWideInfo getSystemWideConfig() throws VWException;
	public void setSystemWideConfig(VWSystemWideInfo info) throws VWException;
	public void initializeRegion(boolean remove, int webApplication) throws VWException;
	public void initializeAllRegions() throws VWException;
	public void removeDatabase() throws VWException;
	public void removeLinkFlag(String document) throws VWException;
	public boolean verifyDBConnection(VWDBExecuteConnection connection) throws VWException;

	// system configuration
	public String[] fetchQueueNames(int flags) throws VWException;
	public String[] fetchRosterNames(boolean all) throws VWException;
	public VWQueueDefinition[] fetchQueueDefinitions() throws VWException;
	public VWRosterDefinition[] fetchRosterDefinitions() throws VWException;
	public Hashtable fetchConfigSettings() throws VWException;
	/**
	 * Takes queues, rosters and settings in one call, the same three parts that the fetch methods
	 * above return separately.
	 */
	public void commitSystemConfig(VWQueueDefinition[] queues, VWRosterDefinition[] rosters, Hashtable settings) throws VWException;

	// event logs
	public String[] fetchEventLogNames() throws VWException;
	public VWLogDefinition fetchLogDefinition(String name) throws VWException;

	// workflows
	public String[] fetchWorkClassNames(boolean all) throws VWException;
	public String[] fetchLaunchableWorkClassNames() throws VWException;
	public VWTransferResult transfer(String workflowXML, String docKey, boolean versionAgnostic, boolean launchable) throws VWException;
	public String fetchWorkflowDefinitionXML(int workspaceId, String workClass) throws VWException;
	public VWWorkflowSignature fetchWorkflowSignature(String workClass) throws VWException;

	// work
	public VWCreateLiveWOResult[] createLiveWorkObject(String[] names, Object[] values, String workClass, int count) throws VWException;
	public Hashtable createWorkflow(String workClass) throws VWException;
	/**
	 * The roster flag selects the roster of that name instead of the queue. Index, min and max
	 * bound the search, and options carries bits such as QUERY_LOCK_OBJECTS. VWQueue.fetchCount
	 * passes nulls and 0 here to get every item.
	 */
	public Hashtable[] queryElements(String name, boolean roster, String index, Object[] min, Object[] max, int options, String filter, Object[] substitutionVars) throws VWException;
	public Hashtable lockWorkObject(String wobNum, boolean override) throws VWException;
	public void saveWorkObject(String wobNum, Hashtable fields, boolean unlock) throws VWException;
	public void dispatchWorkObject(String wobNum, Hashtable fields) throws VWException;
	/**
	 * VWQueueQuery calls this with an item's F_WobNum to give back locks that its buffer could not
	 * take.
	 */
	public void abortWorkObject(String wobNum) throws VWException;
}
