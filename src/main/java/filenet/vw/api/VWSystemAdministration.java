package filenet.vw.api;

import filenet.vw.server.IPECommands;
import filenet.vw.server.VWEnvironmentData;
import filenet.vw.server.VWSystemWideInfo;

import java.util.Hashtable;

/**
 * This class provides the API for system administration.
 * 
 */
public final class VWSystemAdministration implements IVWtoXML {

	/**
	 defines SystemWideFlags bit value = 0 for undefined.
	 */
	public static final int SYSTEM_WIDE_UNDEFINED = 0x000000000;

	/**
	 defines SystemWide bit value used to tell server to enable loop detection.
	 */
	public static final int SYSTEM_WIDE_LOOP_DETECTION = 0x00000001;

	/**
	 defines SystemWide bit value used to tell server to remove expired timers.
	 */
	public static final int SYSTEM_WIDE_REMOVE_EXPIRED_TIMERS = 0x00000002;

	/**
	 defines SystemWide bit value used to tell server to delete parent.
	 */
	public static final int SYSTEM_WIDE_DELETE_PARENT = 0x00000004;

	/**
	 defines SystemWide bit value used to tell server to Disable Statistics.
	 */
	public static final int SYSTEM_WIDE_DISABLE_STATISTICS = 0x00000010;

	/**
	 defines SystemWide bit value used to tell server to Disable Terminate.
	 */
	public static final int SYSTEM_WIDE_DISABLE_TERMINATE = 0x00000020;

	/**
	 defines SystemWide bit value used to tell server to Disable Notification.
	 */
	public static final int SYSTEM_WIDE_DISABLE_NOTIFICATION = 0x00000040;

	/**
	 * Define SystemWide bit value used to tell server that the analysis engine
	 * is not used.
	 */
	public static final int SYSTEM_WIDE_FLAG_NO_ANALYSIS_ENG = 0x00000100;

	/**
	 * Define SystemWide bit value for consistent return.
	 */
	public static final int SYSTEM_WIDE_FLAG_CONSISTENT_RETURN = 0x00000200;

	/**
	 * Define SystemWide bit value used to tell the server that it should enable
	 * rules.
	 * 
	 */
	public static final int SYSTEM_WIDE_FLAG_ENABLE_RULES = 0x00000400;

	/**
	 * Define SystemWide bit value used to tell the server that it should allow
	 * asynchronous rules.
	 */
	public static final int SYSTEM_WIDE_FLAG_ALLOW_ASYNC_RULES = 0x00000800;

	/**
	 * All defined flags combined.
	 */
	private static final int SYSTEM_WIDE_ALL = (SYSTEM_WIDE_FLAG_ALLOW_ASYNC_RULES
			| SYSTEM_WIDE_FLAG_ENABLE_RULES | SYSTEM_WIDE_FLAG_CONSISTENT_RETURN
			| SYSTEM_WIDE_FLAG_NO_ANALYSIS_ENG | SYSTEM_WIDE_DISABLE_NOTIFICATION
			| SYSTEM_WIDE_DISABLE_TERMINATE | SYSTEM_WIDE_DISABLE_STATISTICS | SYSTEM_WIDE_DELETE_PARENT
			| SYSTEM_WIDE_LOOP_DETECTION | SYSTEM_WIDE_REMOVE_EXPIRED_TIMERS);

	/**
	 * @return The file date
	 */
	public static String _get_FILE_DATE() {
		return "$Date: 2010-06-08 22:20:20 GMT $";
	}

	/**
	 * @return The file author
	 */
	public static String _get_FILE_AUTHOR() {
		return "$Author: Alex Sample;000000000;asample@mail.example (asample) $";
	}

	/**
	 * @return The file revision
	 */
	public static String _get_FILE_REVISION() {
		return "$Revision: /main/PUI_452_Int/PUI_460_Int/12 $";
	}

	// SystemWide internal storage
	protected int statisticsConsolidationInterval = 0;
	/**
	 * Each bit is one of the SYSTEM_WIDE_* constants. Combine them with | and test them with &,
	 * not by comparing whole values.
	 */
	protected int systemWideFlags = 0; // This is actually a bitmask, not an int value

	/**
	 defines SystemWideFlags lowest legal value (min).
	 */
	private static final int MIN_SYSTEM_WIDE_FLAG = 0; // Must be 0 for no flag is set!

	/**
	 defines SystemWideFlags highest legal value (Max).
	 */
	private static final int MAX_SYSTEM_WIDE_FLAG = SYSTEM_WIDE_ALL;

	protected VWSession serviceSession;
	protected IPECommands cmdSession;

	/**
	 * This default stands only until fetchSystemWideConfig overwrites it with the server's value.
	 */
	protected int sessionTimeOut = 20;	// Default value

	// Attributes for system-wide.
	protected Hashtable attributes = null;
	protected VWArrayHandler DBExecuteConnectionHandler = new VWArrayHandler();
	protected VWDBExecuteConnection[] theDBExecuteConnections = null;

	/**
	 * Consctructor using service session.
	 * 
	 * @param theServiceSession The service session.
	 */
	protected VWSystemAdministration(VWSession theServiceSession) throws VWException {
		serviceSession = theServiceSession;
		cmdSession = serviceSession.getCmdSession();
		// Building the object loads the server config right away. A failure there means no
		// instance is created.
		fetchSystemWideConfig();
	}

	/**
	 * Obtain VWUserInfo
	 * 
	 * @param theUserName The user name to get.
	 * @return VWUserInfo for the specified user name.
	 */
	protected VWUserInfo createUserInfo(String theUserName) throws VWException {
		// Fetch the VWUserInfo
		VWUserInfo theUserInfo = serviceSession.fetchUserInfo(theUserName);
		return theUserInfo;
	}

	/**
	 * Create a VWUserInfo. Deprecated; always throws.
	 * 
	 * @return never returns normally
	 */
	public VWUserInfo createUserInfo() throws VWException {
		// This always throws. User records come only from the server through fetchUserInfo.
		throw new VWException("vw.api.VWSystemAdministionMethodDeprecated",
				"This method has been deprecated, only the server can create VWUserInfo records see VWSession.fetchUserInfo for edit.");
	}

	/**
	 * Obtain VWUserInfo
	 * 
	 * @param theUserName The user name to get.
	 * @return VWUserInfo for the specified user name.
	 */
	protected VWUserInfo createUserInfoByDomain(String theDomainName, String theUserName) throws VWException {
		// Fetch the VWUserInfo
		VWUserInfo theUserInfo = serviceSession.fetchUserInfo(theUserName);
		return theUserInfo;
	}

	/**
	 * Delete a VWUserInfo
	 * 
	 * @param theUserName The user name to delete.
	 */
	public void deleteUserInfo(String theUserName) throws VWException {
		// Check User Name
		if (theUserName == null || theUserName.length() < 1) {
			// Empty names are refused in the same way as null names.
			throw new VWException("vw.api.SAdeleteUserInfoNameNull",
					"deleteUserName parameter name is null.");
		}
		// Check the Subject
		serviceSession.checkSession();
		cmdSession.deleteUserInfo(theUserName);
	}

	/**
	 * Obtain VWUserInfo to edit.
	 * 
	 * @param theUserName The user name to get.
	 * @return VWUserInfo for the specified user name; throws if the user does not exist.
	 */
	public VWUserInfo fetchUserInfo(String theUserName) throws VWException {
		// Null and empty names are rejected before the session is checked or the server is
		// contacted.
		if (theUserName == null || theUserName.length() < 1) {
			throw new VWException("vw.api.SAfetchUserInfoNameNull",
					"fetchUserName parameter name is null.");
		}

		serviceSession.checkSession();
		// Fetch the VWUserInfo Data
		String[] theUserNameList = { theUserName };
		VWEnvironmentData[] theUserData = cmdSession.fetchUserInfo(theUserNameList);
		// Check for the user
		if (theUserData == null || theUserData.length <= 0 || theUserData[0].getUserName() == null) {
			throw new VWException("vw.api.VWSystemAdminNoUser",
					"The user {0} does not exist.", theUserName.toString());
		}
		// Generate VWUserInfo
		return new VWUserInfo(serviceSession, theUserData[0]);
	}

	/**
	 * Get system wide config from server.
	 */
	private void fetchSystemWideConfig() throws VWException {
		VWSystemWideInfo sysInfo = cmdSession.getSystemWideConfig();
		// A null reply leaves every field unchanged, so the defaults and earlier values stay in
		// place.
		if (sysInfo != null) {
			this.statisticsConsolidationInterval = sysInfo.getStatisticsConsolidationInterval();
			this.systemWideFlags = sysInfo.getSystemWideFlags();
			this.sessionTimeOut = sysInfo.getSessionTimeOut();
			this.attributes = sysInfo.getAttributes();
			VWDBExecuteConnection[] thelocalDBExecuteConnections = sysInfo.getDBExecuteConnections();
			if (thelocalDBExecuteConnections != null) {
				theDBExecuteConnections = null;
				for (int i = 0; i < thelocalDBExecuteConnections.length; i++) {
					// The fetched connections replace whatever array was held before, so a
					// repeated reload does not add the same connections again.
					theDBExecuteConnections = (VWDBExecuteConnection[]) DBExecuteConnectionHandler.addElementToArray(theDBExecuteConnections,
								thelocalDBExecuteConnections[i]);
				}
			}
		}
	}

	/**
	 * This method gets the statistics consolidation interval.
	 * 
	 * @return statistics consolidation interval.
	 */
	public int getStatisticsConsolidationInterval() throws VWException {
		//Get and check the attributes
		if (statisticsConsolidationInterval == 0) {
			// A zero interval is taken to mean the config has not been loaded. If the server
			// really stores 0, every call goes back to the server.
			fetchSystemWideConfig();
		}
		// return the result
		return statisticsConsolidationInterval;
	}

	/**
	 * This method sets the statistics consolidation interval and commits it.
	 * 
	 * @param theInterval The statistics consolidation interval.
	 */
	public void setStatisticsConsolidationInterval(int theInterval) throws VWException {
		// Check the Subject
		serviceSession.checkSession();
		//Get and check the attributes
		if (systemWideFlags == 0) {
			// The flags field doubles as the "loaded" test here. When no flags are set, the full
			// config is fetched again before the interval is changed and committed.
			fetchSystemWideConfig();
		}
		// Set the attribute
		statisticsConsolidationInterval = theInterval;
		commit();
	}

	/**
	 * This methods sets a new flag value and forces an update to the server. 
	 * @param theFlags flags to set, 0 for none.
	 * @throws VWException
	 */
	public void setSystemWideFlags(int theFlags) throws VWException {
		// Check the Subject
		serviceSession.checkSession();

		// verify that systemWideFlags can be set.
		if (theFlags < MIN_SYSTEM_WIDE_FLAG || theFlags > MAX_SYSTEM_WIDE_FLAG) {
			// The accepted range runs from MIN_SYSTEM_WIDE_FLAG (0, no flag set) to
			// SYSTEM_WIDE_ALL. Negative values and values above 0xF77 are rejected before anything
			// is fetched or sent.
			throw new VWException("vw.api.VWSystemAdminInvalidSystemWideFlag",
					"Invalid system wide flag {0}.", new Integer(theFlags));
		}
		// --- check the attributes ------------
		// This will get all the flags, and verify if this has been set before.
		if (statisticsConsolidationInterval == 0) {
			// This reload happens before the flags are replaced so that commit sends the server's
			// current interval, timeout, attributes and connections along with the new flags. A
			// zero interval is read as "not yet loaded".
			fetchSystemWideConfig();
		}
		// Replace the flags.
		systemWideFlags = theFlags;
		commit();
	}
	
	/**
	 * Sets a new flag value locally without updating the server.
	 */
	public void setSystemFlags(int theFlags) throws VWException{
		// Check the Subject
		serviceSession.checkSession();

		// The check is a numeric range, not a per-bit mask test. The maximum is the OR of all
		// defined flags, 0xF77 (3959), so any value from 0 to 3959 passes, including one such as
		// 0x8 that has no named constant.
		if(theFlags < MIN_SYSTEM_WIDE_FLAG || theFlags > MAX_SYSTEM_WIDE_FLAG)
			throw new VWException("vw.api.VWSystemAdminInvalidSystemWideFlag",
					"Invalid system wide flag {0}.", new Integer(theFlags));
		
		if (this.statisticsConsolidationInterval == 0)
			fetchSystemWideConfig();
		
		
		// Only the local copy changes. The server keeps its old flags until commit() is called.
		this.systemWideFlags = theFlags;
		
	}

	/**
	 * This methods returns all the flags that are currently set.
	 * @return systemWideFlags the current flags.
	 * @throws VWException
	 */
	public int getSystemWideFlags() throws VWException {
		return systemWideFlags;
	}

	/**
	 * This method gets the session timeout time.
	 * 
	 * @return Session timeout time.
	 */
	public int getSessionTimeOut() throws VWException {
		//Get and check the attributes
		if (sessionTimeOut == 0) {
			// A zero timeout triggers a reload. Until the first successful fetch the field holds
			// the default of 20.
			fetchSystemWideConfig();
		}
		// return the result
		return sessionTimeOut;
	}

	/**
	 * This method sets the session timeout time.
	 * 
	 * @param theSessionTimeOut Session timeout time.
	 */
	public void setSessionTimeOut(int theSessionTimeOut) throws VWException {
		// Check the Subject
		serviceSession.checkSession();
		// Verify it is larger then 0
		if (theSessionTimeOut < 1) {
			// Timeouts of 0 or less are rejected, because 0 is also the "not loaded" marker that
			// getSessionTimeOut relies on.
			throw new VWException("vw.api.VWSystemAdministrationBadTimeOutValue",
					"The session timeout needs to be greater than 0 seconds. {0}",
					new Integer(theSessionTimeOut));
		}
		// Get and check the attributes
		if (systemWideFlags == 0) {
			// The same zero-flags reload test applies here. Unlike the interval and flags setters,
			// this setter does not commit, so the new timeout reaches the server only through a
			// later commit().
			fetchSystemWideConfig();
		}
		// Set the attribute
		this.sessionTimeOut = theSessionTimeOut;
	}

	/**
	 * update system wide data to server.
	 */
	public void commit() throws VWException {
		VWSystemWideInfo sysInfo = new VWSystemWideInfo();
		sysInfo.setStatisticsConsolidationInterval(this.statisticsConsolidationInterval);
		sysInfo.setSystemWideFlags(this.systemWideFlags);
		sysInfo.setSessionTimeOut(this.sessionTimeOut);
		sysInfo.setAttributes(this.attributes);
		sysInfo.setDBExecuteConnections(this.theDBExecuteConnections);
		// The whole local snapshot is sent at once, so any field changed locally without a commit,
		// such as the session timeout or the attributes, is written too.
		cmdSession.setSystemWideConfig(sysInfo);
	}

	/**
	 * This method gets the statistics snapshot interval. Always 0.
	 * 
	 * @return Statistics snapshot interval.
	 */
	public int getStatisticsSnapshotInterval() throws VWException {
		// The snapshot interval is fixed at 0, and its setter ignores the value passed in.
		return 0;
	}

	/**
	 * This method sets the statistics snapshot interval. Does nothing.
	 * 
	 * @param theInterval The Statistics snapshot interval.
	 * 		
	 */
	public void setStatisticsSnapshotInterval(int theInterval) throws VWException {
	}

	/**
	 * Initialize the region.
	 * 
	 * @throws VWException
	 */
	public void initializeRegion() throws VWException {
		serviceSession.checkSession();
		// The same server call handles both initializing and removing; false means initialize the
		// region.
		cmdSession.initializeRegion(false, serviceSession.getDefaultWebApplication());
	}

	/**
	 * Remove the region.
	 * 
	 * @throws VWException
	 */
	public void removeRegion() throws VWException {
		serviceSession.checkSession();
		// Passing true to initializeRegion removes the region instead of initializing it.
		cmdSession.initializeRegion(true, serviceSession.getDefaultWebApplication());
	}

	/**
	 * Remove all regions.
	 * 
	 * @throws VWException
	 */
	public void removeAllRegions() throws VWException {
		serviceSession.checkSession();
		cmdSession.initializeAllRegions();
	}

	/**
	 * Remove the workflow database.
	 * 
	 * @throws VWException
	 */
	public void removeWorkflowDatabase() throws VWException {
		serviceSession.checkSession();
		cmdSession.removeDatabase();
	}

	/**
	 * Remove the link flag of the given document.
	 * 
	 * @throws VWException
	 */
	public void removeLinkFlag(String theDocument) throws VWException {
		serviceSession.checkSession();
		cmdSession.removeLinkFlag(theDocument);
	}

	/**
	 * Get attribute info.
	 */
	public VWAttributeInfo getAttributeInfo() throws VWException {
		serviceSession.checkSession();
		if (attributes == null) {
			// The attributes are loaded lazily. A null Hashtable after the fetch is still passed
			// on to VWAttributeInfo.
			fetchSystemWideConfig();
		}
		return new VWAttributeInfo(attributes);
	}

	/**
	 * Set attribute info.
	 * 
	 * @param theAttributeInfo The attribute info.
	 */
	public void setAttributeInfo(VWAttributeInfo theAttributeInfo) throws VWException {
		//Set the attributes.
		if (theAttributeInfo != null) {
			Hashtable theAttributes = theAttributeInfo.attributes;
			// The Hashtable is held by reference, and a null info clears the attributes. Nothing
			// is sent until commit().
			attributes = theAttributes;
		} else {
			attributes = null;
		}
	}

	/**
	 * Get attributes.
	 */
	protected Hashtable getAttributes() throws VWException {
		serviceSession.checkSession();
		//Get and check the attributes
		if (systemWideFlags == 0) {
			fetchSystemWideConfig();
		}
		return attributes;
	}

	/**
	 * Set attribute.
	 * 
	 * @param theAttributes The attributes.
	 */
	protected void setAttributes(Hashtable theAttributes) throws VWException {
		attributes = theAttributes;
	}

	/**
	 * Get attribute names.
	 */
	protected String[] getAttributeNames() throws VWException {
		serviceSession.checkSession();
		//Get and check the attributes
		if (systemWideFlags == 0) {
			// getAttributes performs its own reload when the flags are zero. Assigning its result
			// keeps the field and the return value in step.
			attributes = getAttributes();
		}
		return VWAttributeInfo.getAttributeNames(attributes);
	}

	/**
	 * Get an array of the DBExecution connections.
	 * 
	 * @return An array of the DBExecution connection info.
	 */
	public VWDBExecuteConnection[] getDBExecutionConnections() throws VWException {
		//Get and check the attributes
		if (theDBExecuteConnections == null) {
			fetchSystemWideConfig();
		}
		// A null array means nothing has been loaded yet, and that triggers one fetch above.
		return (VWDBExecuteConnection[]) DBExecuteConnectionHandler.getElements(theDBExecuteConnections);
	}

	/**
	 * Fetch an array of the DBExecution connections from the server.
	 * 
	 * @return An array of the DBExecution connection info.
	 */
	public VWDBExecuteConnection[] fetchDBExecutionConnections() throws VWException {
		// Clearing first makes the following fetch rebuild the list from the server only, even
		// when the server returns no connections.
		theDBExecuteConnections = null;

		fetchSystemWideConfig();
		return (VWDBExecuteConnection[]) DBExecuteConnectionHandler.getElements(theDBExecuteConnections);
	}

	/**
	 * Returns the named DBExecution connection.
	 * 
	 * @param name Name of the DBExecution connection to return.
	 * @return The named DBExecution connection or null if not defined.
	 */
	public VWDBExecuteConnection getDBExecutionConnection(String name) throws VWException {
		VWDBExecuteConnection[] dbExeLit = getDBExecutionConnections();
		if (dbExeLit != null) {
			for (int i = 0; i < dbExeLit.length; i++) {
				// The name match is exact and the first match wins. Because getName() is called on
				// each element, the comparison relies on every stored connection having a name.
				if (dbExeLit[i].getName().equals(name)) {
					return dbExeLit[i];
				}
			}
		}
		return null;
	}

	/**
	 * Create a new VWDBExecuteConnection.
	 * 
	 * @param theName The name of the DB connection to create.
	 * @return The created VWDBExecuteConnection.
	 */
	public VWDBExecuteConnection createDBExecutionConnection(String theName) throws VWException {
		//Get and check the attributes
		if (theDBExecuteConnections == null) {
			fetchSystemWideConfig();
		}
		//check to see if this exist by name.
		VWDBExecuteConnection[] theElements = (VWDBExecuteConnection[]) DBExecuteConnectionHandler.getElements(theDBExecuteConnections);
		// Duplicates are detected by the "m_name" field value. A match at any index means the name
		// is already taken.
		int theIndex = DBExecuteConnectionHandler.getIndexFromStringFieldValue(theElements, "m_name", theName);
		if (theIndex != -1) {
			throw new VWException("vw.api.VWSystemAdministrationDBExecuteConnectioneExists",
					"The DBExecute already exists.");
		}
		// Create a DB connection info.
		VWDBExecuteConnection theDBExecute = new VWDBExecuteConnection();
		// Set the name of the connection and mark it changed.
		theDBExecute.setName(theName);
		// The new connection is only added to the local list here. It goes to the server as part
		// of the next commit().
		theDBExecute.setHasChanged(true);
		// Add the connection to the internal handler.
		theDBExecuteConnections = (VWDBExecuteConnection[]) DBExecuteConnectionHandler.addElementToArray(theDBExecuteConnections, theDBExecute);
		// return the new connection.
		return theDBExecute;
	}

	/**
	 * Delete a VWDBExecuteConnection.
	 * 
	 * @param theDBEx a VWDBExecuteConnection to delete.
	 */
	public void deleteDBExecutionConnection(VWDBExecuteConnection theDBEx) throws VWException {
		//Get and check the attributes
		if (theDBExecuteConnections == null) {
			fetchSystemWideConfig();
		}
		//Get the index of the connection in the array using equals.
		int idx = -1;
		// The loop is bounded by the handler's element count, while the lookup indexes
		// theDBExecuteConnections. The two are expected to have the same length.
		for (int i = 0; i < DBExecuteConnectionHandler.getElementCount(); i++) {
			// Matching uses equals rather than the name, so the argument has to be an element that
			// this object's list recognizes.
			if (theDBExecuteConnections[i].equals(theDBEx)) {
				idx = i;
				break;
			}
		}
		//check if the connection was found.
		if (idx >= 0) {
			//Remove the connection from the array.
			theDBExecuteConnections = (VWDBExecuteConnection[]) DBExecuteConnectionHandler.deleteElementFromArray(theDBExecuteConnections, idx);
		} else {
			//The connection is unknown to the system administration object.
			throw new VWException("vw.api.VWSystemAdministrationInvalidDBExecute",
					"Invalid DBExecution connection. Deletion failed.");
		}
	}

	/**
	 * This method verifies the information for a DBConnection and returns true if the connetion
	 * is made, false if not made.
	 * 
	 * @param dbConnection The VWDBExecuteConnection to be tested.
	 * @return true for success, false for failure to create.
	 * @throws VWException
	 */
	public boolean verifyDBConnection(VWDBExecuteConnection dbConnection) throws VWException {
		// No checkSession is done here; the connection is tested directly through the command
		// session.
		return cmdSession.verifyDBConnection(dbConnection);
	}

	//------- Abstraction methods.-------------------------
	/**
	 * Get string representation.
	 */
	public String toString() {
		String systemAdmin = "";
		// The string form holds only the session's isolated region value.
		systemAdmin += serviceSession.isolatedRegion;
		return systemAdmin;
	}

	/*********************************************************
	 * This method generates the XML string data for the given object.
	 * 
	 * @param theBuffer
	 *            XML string buffer to append the result to.
	 */
	public void toXML(StringBuffer theBuffer) throws VWException {
		//Call to the generate XML
		toXML(theBuffer, null);

	}

	/*********************************************************
	 * This method generates the XML string data for the given object.
	 * 
	 * @param theBuffer
	 *            XML string buffer to append the result to.
	 * @param baseIndent
	 *            Indent to the level of the containing class.
	 * @throws VWException.
	 */
	protected void toXML(StringBuffer theBuffer, String baseIndent) throws VWException {
		// Validate the output parameter
		if (theBuffer == null) {
			throw new VWException("vw.api.VWSystemAdministrationNullBuffer",
					"buffer parameter cannot be null.");
		}

		//Set the indent level 0
		if (baseIndent == null) {
			// A null indent means top level, so the children are indented by one and two tabs.
			baseIndent = "";
		}
		String INDENT_0 = baseIndent;

		//Set the indent level 1
		String INDENT_1 = INDENT_0 + "\t";

		//Set the indent level 2
		String INDENT_2 = INDENT_1 + "\t";

		//Output the opening tag
		theBuffer.append(INDENT_0 + "<" + "SystemAdministration" + "\n");
		// Output the system administration session timeout.
		theBuffer.append(INDENT_1 + "SessionTimeOut" + "=\"" + getSessionTimeOut() + "\"\n");
		// Output the system administration statistic comsolidation interval.
		theBuffer.append(INDENT_1 + "StatisticsConsolidationInterval" + "=\""
				+ getStatisticsConsolidationInterval() + "\"\n");
		// Output the system wide flags.
		theBuffer.append(INDENT_1 + "SystemWideFlags" + "=\"" + getSystemWideFlags() + "\"");
		// The opening tag is closed only after all three attributes are written. The attribute
		// info and the connection list then follow as child elements.
		theBuffer.append(">\n");
		// Get the system administration attributes.
		VWAttributeInfo theAttributeInfo = getAttributeInfo();
		//Let the attributes describe themselves.
		theAttributeInfo.toXML(theBuffer, INDENT_1);

		//Set the opening tag for the DBExecute List
		theBuffer.append(INDENT_1 + "<" + "ArrayOfDBExecuteConnection" + ">\n");
		// This may fetch from the server if no connections are loaded yet. Each one is written two
		// levels deep.
		VWDBExecuteConnection[] dbExeList = getDBExecutionConnections();
		// if there are any dbExecutes let the describe themself.
		if (dbExeList != null && dbExeList.length > 0) {
			for (int i = 0; i < dbExeList.length; i++) {
				dbExeList[i].toXML(theBuffer, INDENT_2, false);
			}
		}
		//Output the closing DBExecute List tag
		theBuffer.append(INDENT_1 + "</" + "ArrayOfDBExecuteConnection" + ">\n");

		//Output the closing tag.
		theBuffer.append(INDENT_0 + "</" + "SystemAdministration" + ">\n");
	}

}
