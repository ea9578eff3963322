/*
 * Holds a string in encoded form. The String constructor encrypts its argument with VWCapsuleAES,
 * while setString stores an already encoded value unchanged. getString decodes either form, and
 * getStr returns the stored value raw.
 */
package filenet.vw.server;

import filenet.vw.api.VWException;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWCapsuleAES;

public final class VWCapsule
{

	private String aStr;

	public VWCapsule()
	{
		aStr = null;
	}
	
	/**
	 * Any encryption failure is wrapped in VWException, and the stored value then stays null.
	 */
	public VWCapsule(String theString)  throws VWException
	{
		aStr = null;
		try
		{
			VWCapsuleAES en = new VWCapsuleAES();
			aStr = en.encrypt(theString, "");
		}
		catch (Throwable t)
		{
			throw new VWException(t);
		}
	}

	public void setString(String theString)
	{
		aStr = theString;
	}
	
	public String getString() throws VWException 
	{
		String userName = null;
		String password = null;

		try
		{
			// A null stored string throws here, and the catch below wraps that in VWException.
			if (aStr.startsWith(VWCapsuleAES.versionDelimeter))
			{
				// Strings starting with the AES version delimiter are decrypted with AES
				VWCapsuleAES en = new VWCapsuleAES();
				VWAuthItem item = en.decrypt(aStr);
				if (item != null)
					userName = item.getName();
				else
					userName = "";	
				// AES decryption yields a VWAuthItem whose name is returned, and a null item gives
				// an empty string.
				return userName;
			}
			else
			{
				VWConvertTwoD de = new VWConvertTwoD();
				return de.getDString(aStr);
			}
		}
		catch (Throwable t)
		{
			throw new VWException(t);
		}
	}

	public String getStr() throws VWException 
	{
		return aStr;
	}
	
    
}
