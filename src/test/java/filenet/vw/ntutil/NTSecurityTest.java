/*
 * Starts the NT utility server once for the class on the port from test.ntutil.port, defaulting to
 * 19051. It then checks that an accepted SSPI context impersonates the current thread's user and
 * is invalid after terminate. Construction against a server spec that nothing serves must throw.
 */
package filenet.vw.ntutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.vw.ntutil.security.NTSecurity;
import filenet.vw.ntutil.security.base.NTSecurityToken;
import filenet.vw.ntutil.security.base.SSPIClient;
import filenet.vw.ntutil.security.base.SSPISecHandle;
import filenet.vw.ntutil.security.base.VWNTUtil;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The NT security handshake TestApplet runs: authenticate over the NT utility server's SSPI stub,
 * impersonate the accepted context, and the handle is gone after terminate.
 */
public class NTSecurityTest
{
	private static final String SERVER = "localhost:" + System.getProperty("test.ntutil.port", "19051");

	@BeforeClass
	public static void startServer() throws Exception
	{
		// Only the text after ':' is passed, e.g. "localhost:19051" gives "19051".
		VWNTUtil.main(new String[] {SERVER.substring(SERVER.indexOf(':') + 1)});
	}

	@Test
	public void handshakeAndImpersonate() throws Exception
	{
		NTSecurity security = new NTSecurity(SERVER);
		NTSecurityToken self = security.getCurrentThreadToken();
		SSPIClient client = security.getSSPIClient();
		assertTrue(client.authenticate());
		SSPISecHandle handle = client.getServerContext();
		// Impersonating with the server context must give the same user as the thread token taken
		// before the handshake.
		NTSecurityToken token = security.impersonateTest(handle);
		assertEquals(self.getUserName(), token.getUserName());
		assertTrue(token.isImpersonation());
		client.terminate();
		// After terminate, impersonating with the same handle yields null.
		assertNull(security.impersonateTest(handle));
		NTSecurity.release();
	}

	@Test
	public void unknownServerFails()
	{
		try
		{
			// Any exception satisfies the test; reaching fail() means the constructor accepted the
			// server spec.
			new NTSecurity("localhost:1/none");
			fail();
		}
		catch (Exception expected)
		{
		}
	}
}
