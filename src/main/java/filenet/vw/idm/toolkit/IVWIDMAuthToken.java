package filenet.vw.idm.toolkit;

/**
 * The process-engine session credentials an IDM factory keeps.
 */
public interface IVWIDMAuthToken
{
	/**
	 * The five values given to IVWIDMFactory.setVWSessionToken.
	 */
	public String getUserName();
	public String getPassword();
	public String getGroup();
	public String getToken();
	public String getRouterURL();
}
