/*
 * Credential token converter for the router property panel. The constructor stores the mask it is
 * given, and getEString and getDString pass encoding and decoding straight to VWConvertTwo.
 */
package filenet.vw.apps.taskman.router;

import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWConvertTwo;

final class VWRouterNodeConvertTwo extends VWConvertTwo
{
	int KEY_MASK = 0;

	protected VWRouterNodeConvertTwo(int mask)
	{
		KEY_MASK = mask;
	}

	protected String getKey(int KEY_MASK)
	{
		return "<KEY_PLACEHOLDER>";
	}

	protected String getEString(String userName, String password)
			throws Exception
	{
		return super.getEString(userName, password);
	}

	protected VWAuthItem getDString(String token)
			throws Exception
	{
		return super.getDString(token);
	}
}
