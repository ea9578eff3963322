/*
 * Serializable holder for configuration data: roster, queue and work-class configurations as
 * VWConfigInfo arrays, plus a server name, a database type, an isolated-region default web
 * application setting, a system-wide flag and a timestamp. fromBytes in VWCommandResult casts the
 * payload of RPC 4 to this type. Apart from the timestamp, the fields are filled through the full
 * constructor or the setters, and the getters simply return them.
 */
package filenet.vw.server;

import java.io.Serializable;

public class VWConfigResult implements Serializable 

{
	/**
	 * Fixed so that serialized instances stay readable; changing it breaks deserialization of data
	 * written with the current value.
	 */
	private static final long serialVersionUID = 473L;

	// File info
    public static String _get_FILE_DATE()
    {
        return "$Date:   06 Aug 2008 02:56:56  $";
    }
    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   jsmith  $";
    }
    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.11  $";
    }


  	// member vars 
  	protected VWConfigInfo[] rosterConfigs;
	protected VWConfigInfo[] queueConfigs;
	protected VWConfigInfo[] workClassConfigs;
	protected String NCHServerName;
	protected int dbType;
	protected int webAppDefault;
	protected int systemWideFlag;
	/**
	 * Neither constructor sets this, so it stays 0 until setWsTimeStamp is called.
	 */
	protected long wsTimeStamp;
 
    public VWConfigResult(VWConfigInfo[] theRosterConfigs, VWConfigInfo[] theQueueConfigs, VWConfigInfo[] theWorkClassConfigs, 
    						String theNCHServerName, int theDBType, int theWebAppDefault, int aSystemWideFlag)
    {
    	// The arrays are stored by reference, so later changes a caller makes to them show up in
    	// this object.
    	rosterConfigs = theRosterConfigs;
    	queueConfigs = theQueueConfigs;
    	workClassConfigs = theWorkClassConfigs;
    	NCHServerName = theNCHServerName;
    	dbType = theDBType;
    	webAppDefault = theWebAppDefault;
    	systemWideFlag = aSystemWideFlag;
    }
    
    /**
     * Leaves the server name null and all numeric fields at 0.
     */
    public VWConfigResult()
    {
    	rosterConfigs = null;
    	queueConfigs = null;
    	workClassConfigs = null;
    }
    
	public VWConfigInfo[] getRosterConfigs() 
	{
		return rosterConfigs;
	}

	public VWConfigInfo[] getQueueConfigs() 
	{
		return queueConfigs;
	}
	
	public VWConfigInfo[] getWorkClassConfigs()
	{
		return workClassConfigs;
	}
	
	/**
	 * Work-class configurations have no setter and can only be given through the full constructor.
	 */
	public void setQueueConfigs(VWConfigInfo[] queus)
	{
		queueConfigs = queus;
	}
	public void setRosterConfig(VWConfigInfo[] rosters)
	{
		rosterConfigs = rosters;
	}
	
	public String getNCHServerName() {
		return NCHServerName;
	}
	
	public void setNCHServerName(String s) {
		NCHServerName = s;
	}
	
	public int getDBType() {
		return dbType;
	}
	
	public void setDBType(int i) {
		dbType = i;
	}
	
	public int getIsolatedRegionDefaultWebApp() {
		return webAppDefault;
	}
	public void setIsolatedRegionDefaultWebApp(int i) {
		webAppDefault = i;
	}
	
	public int getSystemWideFlag() {
		return systemWideFlag;
	}
	public void setSystemWideFlag(int i) {
		systemWideFlag = i;
	}
	
	public long getWsTimeStamp() {
		return wsTimeStamp;
	}
	public void setWsTimeStamp(long l) {
		wsTimeStamp = l;
	}
}
