package filenet.vw.api;

/**
 * Gives the server-side parts of the product access to members of the API classes that are
 * not public. Each call carries the caller's key.
 */
public class VWClassFactory
{
	private static final long KEY = 234L;
	private static final long DESIGNER_KEY = 0xEAL;

	/**
	 * Every entry point calls this before touching its arguments; a wrong key throws with the
	 * VWClassFactoryBadKey resource key.
	 */
	private static void check(long key, long expected) throws VWException
	{
		if (key != expected)
			throw new VWException("vw.api.VWClassFactoryBadKey", "Access denied.");
	}

	public static boolean VWSession_verifyCreds(VWSession session, long key) throws VWException
	{
		check(key, KEY);
		// The user name is discarded; the call only has to succeed, so this method returns true or
		// throws.
		session.getCmdSession().getUserName();
		return true;
	}

	public static long VWSession_getWsTimeStamp(VWSession session, long key) throws VWException
	{
		check(key, KEY);
		return session.getWsTimeStamp();
	}

	public static void setSession(VWSession session, VWStepElement element, long key) throws VWException
	{
		check(key, KEY);
		element.setSession(session);
	}

	public static void VWQueueDefinition_setHasChanged(VWQueueDefinition def, boolean changed, long key) throws VWException
	{
		// This setter checks DESIGNER_KEY, not KEY.
		check(key, DESIGNER_KEY);
		def.setHasChanged(changed);
	}
}
