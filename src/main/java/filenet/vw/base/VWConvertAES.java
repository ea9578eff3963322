package filenet.vw.base;

import filenet.vw.api.VWException;

/**
 * Opens a credential sealed with VWCapsuleAES (user name and password in one text).
 */
public class VWConvertAES
{
	public VWAuthItem getDString(String s) throws VWException
	{
		try
		{
			VWAuthItem item = new VWCapsuleAES().decrypt(s);
			if (item == null)
				throw new VWException("vw.base.VWConvertAES.NotSealed", "The text is not a sealed credential.");
			return item;
		}
		catch (VWException e)
		{
			// A VWException passes through unchanged; every other failure is wrapped in one.
			throw e;
		}
		catch (Exception e)
		{
			throw new VWException(e);
		}
	}
}
