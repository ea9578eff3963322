package filenet.vw.server;

import filenet.vw.api.VWException;

import java.io.Serializable;

/**
 * The VWLogonCredentials class contains the credentials for a user logging onto a VWSession.
 * The user name, logon name and password are held in encoded form.
 */
public class VWLogonCredentials implements Serializable
{
   public static String _get_FILE_DATE()     {return( "$Date:   15 Oct 2008 19:18:58  $" );}
   public static String _get_FILE_AUTHOR()   {return( "$Author:   jdoe  $" );}
   public static String _get_FILE_REVISION() {return( "$Revision:   1.23  $" );}


   protected boolean userFirstLogon;

   protected int isolatedRegion;

   private String userName;

   private String logonName;

   private String password;

   protected long initTimeStamp;

   protected long wsTimeStamp;

   /**
    * Defaults to true, which only the token constructor keeps; the three shorter password
    * constructors set it to false and the longer ones take it from their argument.
    */
   protected boolean isCaseSensitive = true;
   
   /**
    * secType and secId keep their defaults unless one of the two longest constructors supplies
    * them.
    */
   protected int secType = 1;

protected String domain;
    protected String defaultDomain;
	   
   /**
    * Only the five-argument constructor sets this; it is zero otherwise.
    */
   protected long argFlag = 0;
   
   protected long secId = 9;
   
   protected String token = null;
   
   /**
    * Every constructor sets the same fixed value, and there is no setter.
    */
   protected String serverVersion;

   /**
    * Credentials travel inside VWLogonResult byte forms, so changing this value stops earlier byte
    * forms from being read.
    */
   private static final long serialVersionUID = 7448L;
   /**
    * Constructor using user id and token.
    * @param userId User id.
    * @param token Token.
    * @throws VWException Thrown if unexpected error occurs.
    */
   
   public VWLogonCredentials(String userId, String token) throws VWException
   {
	   // Token logon encodes only the user name; password and logonName stay null, both timestamps
	   // stay zero and isCaseSensitive keeps its default of true.
	   VWConvertTwoE con = new VWConvertTwoE();
	   userName = con.getEString(userId);
	   this.token = token;
	   this.serverVersion = "5.0.0.3";
   }
   
   /**
    * Constructor using user id, password, isolated region, user domain and argument flags.
    * isCaseSensitive is set to false and defaultDomain stays null.
    */
   public VWLogonCredentials(String userId, String userPassword, int anIsolatedRegion, String domain, long anArgFlag) throws VWException
   {
	   VWConvertTwoE con = new VWConvertTwoE();
	   userFirstLogon = false;

	   this.domain = domain;
	   userName = con.getEString(userId);
	   password = con.getEString(userPassword);
	   isolatedRegion = anIsolatedRegion;
	   initTimeStamp = 0;
	   wsTimeStamp = 0;
	   this.isCaseSensitive = false;
	   this.serverVersion = "5.0.0.3";
	   argFlag = anArgFlag;
   }
   
   /**
    * Constructor using userName, password, and IsolatedRegion.
    * @param userId Username.
    * @param userPassword Password.
    * @param anIsolatedRegion isolated region
    * @throws VWException Thrown if unexpected error occurs.
    */
   public VWLogonCredentials(String userId, String userPassword, int anIsolatedRegion) throws VWException
   {
      VWConvertTwoE con = new VWConvertTwoE();
      userFirstLogon = false;

      userName = con.getEString(userId);
      password = con.getEString(userPassword);
      isolatedRegion = anIsolatedRegion;
      initTimeStamp = 0;
      wsTimeStamp = 0;
      isCaseSensitive = false;
      this.serverVersion = "5.0.0.3";
   }

   /**
    * Constructor using userName, password, IsolatedRegion, and initialization time stamp.
    * @param userId Username.
    * @param userPassword Password.
    * @param anIsolatedRegion isolated region
    * @param initTimeStamp Initialization time stamp.
    * @throws VWException Thrown if unexpected error occurs.
    */
   protected VWLogonCredentials(String userId, String userPassword, int anIsolatedRegion, long initTimeStamp) throws VWException
   {
      VWConvertTwoE con = new VWConvertTwoE();
      userFirstLogon = false;

      userName = con.getEString(userId);
      password = con.getEString(userPassword);
      isolatedRegion = anIsolatedRegion;
      this.initTimeStamp = initTimeStamp;
      wsTimeStamp = 0;
      isCaseSensitive = false;
      this.serverVersion = "5.0.0.3";
   }

   /**
    * Constructor using userName, password, IsolatedRegion, initialization time stamp,
    * workspace timestamp,  and case sensitive information.
    * @param userId Username.
    * @param userPassword Password.
    * @param anIsolatedRegion isolated region
    * @param initTimeStamp Initialization time stamp.
    * @param wsTimeStamp Workspace time stamp.
    * @param isCaseSensitive True if logon credentials are case sensitive.
    * @throws VWException Thrown if unexpected error occurs.
    */
   protected VWLogonCredentials(String userId, String userPassword, int anIsolatedRegion, long initTimeStamp, long wsTimeStamp, boolean isCaseSensitive) throws VWException
   {
      VWConvertTwoE con = new VWConvertTwoE();
      userFirstLogon = false;

      userName = con.getEString(userId);
      password = con.getEString(userPassword);
      isolatedRegion = anIsolatedRegion;
      this.initTimeStamp = initTimeStamp;
      this.wsTimeStamp = wsTimeStamp;
      this.isCaseSensitive = isCaseSensitive;
      this.serverVersion = "5.0.0.3";
   }

   /**
    * Constructor using userName, password, IsolatedRegion, initialization time stamp,
    * workspace timestamp,  case sensitive information and securityType and securityId.
    * @param userId Username.
    * @param userPassword Password.
    * @param anIsolatedRegion isolated region
    * @param initTimeStamp Initialization time stamp.
    * @param wsTimeStamp Workspace time stamp.
    * @param isCaseSensitive True if logon credentials are case sensitive.
    * @param secType Security Type.
    * @param secId Security Id
    * @param domain Default domain.
    * @param userDomain User domain.
    * @throws VWException Thrown if unexpected error occurs.
    */
   protected VWLogonCredentials(String userId, String userPassword, int anIsolatedRegion, long initTimeStamp, long wsTimeStamp, boolean isCaseSensitive, int secType, long secId, String domain, String userDomain) throws VWException
   {
      VWConvertTwoE con = new VWConvertTwoE();
      userFirstLogon = false;
      userName = con.getEString(userId);
      password = con.getEString(userPassword);
      isolatedRegion = anIsolatedRegion;
      this.initTimeStamp = initTimeStamp;
      this.wsTimeStamp = wsTimeStamp;
      this.isCaseSensitive = isCaseSensitive;
      this.secType = secType;
      this.secId = secId;
      this.serverVersion = "5.0.0.3";
      this.defaultDomain = domain;
      this.domain = userDomain;
   }

	/**
	 * Same as the ten-argument constructor, plus a logon name; this is the only constructor that
	 * sets logonName.
	 */
	protected VWLogonCredentials(String userId, String userPassword, int anIsolatedRegion, long initTimeStamp, long wsTimeStamp, boolean isCaseSensitive, int secType, long secId, String domain, String userDomain, String logonName) throws VWException
	{
		VWConvertTwoE con = new VWConvertTwoE();
		userFirstLogon = false;
		userName = con.getEString(userId);
		password = con.getEString(userPassword);
		isolatedRegion = anIsolatedRegion;
		this.initTimeStamp = initTimeStamp;
		this.wsTimeStamp = wsTimeStamp;
		this.isCaseSensitive = isCaseSensitive;
		this.secType = secType;
		this.secId = secId;
		this.serverVersion = "5.0.0.3";
		this.defaultDomain = domain;
		this.domain = userDomain;
		this.logonName = con.getEString(logonName);
	}

   /**
    * Gets the username provided for the logon credential.
    * @return String - Username.
    * @throws VWException Thrown if unexpected error occurs.
    */
   protected String getUserName() throws VWException
   {
      // The field holds what getEString returned, so each call passes the stored value through
      // VWConvertTwoD again.
      VWConvertTwoD con = new VWConvertTwoD();
      return con.getDString(userName);
   }

   /**
    * Gets the password provided for the logon credential.
    * @return String - Password.
    * @throws VWException Thrown if unexpected error occurs.
    */
   protected String getPassword() throws VWException
   {
      VWConvertTwoD con = new VWConvertTwoD();
      return con.getDString(password);
   } 

	/**
	 * Only the eleven-argument constructor sets logonName; otherwise the stored value is null.
	 */
	protected String getLogonName() throws VWException
	{
		VWConvertTwoD con = new VWConvertTwoD();
		return con.getDString(logonName);
	}
   
   public void setUserFirstLogon(boolean firstLogon)
   {
      userFirstLogon = firstLogon;
   }
   
   protected boolean IsUserFirstLogon()
   {
	   return (userFirstLogon);
   }
   
   protected void setIsolatedRegion(int isolated_Region)
   {
      isolatedRegion = isolated_Region;
   }

   protected int getIsolatedRegion()
   {
      return isolatedRegion;
   }
   
  
   /**
    * Sets the time stamp provided by the server when this logon credential 
    * is initially allocated.  This can be used to determine how long ago the
    * session was established.
    * @param initTimeStamp  Time stamp value to set.
    */
   public void setInitTimeStamp(long initTimeStamp)
   {
      this.initTimeStamp = initTimeStamp;
   }

   /**
	* Gets the time stamp provided by the server when this logon credential 
	* is initially allocated.  This can be used to determine how long ago the
	* session was established.
	* @return long - Time stamp value for the logon credential.
	*/
   public long getInitTimeStamp()
   {
      return initTimeStamp;
   }

   /**
    * Sets the time stamp provided by the server when the work space was last
    * updated for the logon session. The time stamp is useful to determine the 
    * validity of cached work space information for the client.  
    * @param wsTimeStamp  The workspace timestamp to be set.
    */
   public void setWsTimeStamp(long wsTimeStamp)
   {
      this.wsTimeStamp = wsTimeStamp;
   }

   /**
    * Gets the time stamp provided by the server when the work space was last
    * updated for the logon session. The time stamp is useful to determine the 
    * validity of cached work space information for the client
    */
   public long getWsTimeStamp()
   {
      return wsTimeStamp;
   }

   /**   
    * Sets the case sensitive setting for matching the username.
    * @param isCaseSensitive The case sensitivity setting for the logon session.
    */
   public void setIsCaseSensitive(boolean isCaseSensitive)
   {
       this.isCaseSensitive = isCaseSensitive;
   }

   /**
   * Gets the case sensitivity for the logon session.
   * @return boolean - True if the session is case sensitive.
   */
   public boolean getIsCaseSensitive()
   {
      return isCaseSensitive;
   }
   
   /**
    * Gets the security type of the logon credentials.
    * @return int - Security type.
    */
   public int getSecurityType() {
   	return this.secType;
   }
   
   /**
    * Gets the security id of the logon credentials.
    * @return long - Security id.
    */
   public long getSecurityId() {
      return this.secId;
   }
   
   
   
   public String getToken() {
   	return this.token;
   }
   
   public void setToken(String token) {
   	this.token = token;
   }
   
   public String getServerVersion() {
	   return this.serverVersion;
   }

public String getDefaultDomain() {
	return defaultDomain;
}
public String getDomain() {
	return domain;
}
public long getArgFlag() {
	return argFlag;
}
   
}
