package filenet.vw.apps.taskman.integrator;

import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWCapsuleAES;

/**
 * The service account token of a component manager. It is sealed as a capsule, the form the web
 * services listener reads back from cm.uid.
 */
public class VWManagerUtil
{
	public VWManagerUtil(int mask)
	{
	}

	public String getEString(String userName, String password) throws Exception
	{
		// The user name and password are sealed together into one string token.
		return new VWCapsuleAES().encrypt(userName, password);
	}

	/**
	 * @return the user and password, or null for an empty token
	 */
	public VWAuthItem getDString(String token) throws Exception
	{
		// Null or empty input gives null without decrypting.
		if (token == null || token.length() == 0)
			return null;
		return new VWCapsuleAES().decrypt(token);
	}
}
