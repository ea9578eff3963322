/*
 * Tests connection point lookup and CEAPITest logon against a local content engine endpoint, with
 * JAAS read from a stub configuration file before any test runs.
 */
package filenet.pe.ceutils;

import static org.junit.Assert.*;

import filenet.vw.api.VWException;

import javax.security.auth.login.LoginException;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConnectionPointsTest
{
	static final String CEURI = "http://localhost:18300/wsi/FNCEWS40MTOM/";

	@BeforeClass
	public static void jaas()
	{
		System.setProperty("java.security.auth.login.config", "stubs/jaas.conf");
		// Setting the configuration to null makes JAAS load it again, so the property set above
		// takes effect even if a configuration was already loaded.
		javax.security.auth.login.Configuration.setConfiguration(null);
	}

	@Test
	public void listsPointsWithRegionsAndTokens() throws Exception
	{
		ConnectionPoint[] cps = ConnectionPoints.GetConnectionPoints(CEURI, "PEAdmin", "PEAdminPW");
		assertEquals(2, cps.length);
		assertEquals("CP1", cps[0].Name);
		assertEquals(1, cps[0].IsolatedRegionNumber);
		assertEquals(2, cps[1].IsolatedRegionNumber);
		assertNotNull(cps[0].IdentityToken);
		assertFalse(java.util.Arrays.equals(cps[0].IdentityToken, cps[1].IdentityToken));
		// An IIOP URI and the lower-case name cp2 still resolve to the second point, so the lookup
		// is expected to match names regardless of case.
		assertEquals(cps[1].BrokerPort, ConnectionPoints.GetConnectionPoint("iiop://localhost/x", "jdoe", "jdoePW", "cp2").BrokerPort);
		// An unknown name gives null, not an exception.
		assertNull(ConnectionPoints.GetConnectionPoint(CEURI, "jdoe", "jdoePW", "CP9"));
	}

	@Test(expected = VWException.class)
	public void wrongPasswordIsRefused() throws Exception
	{
		ConnectionPoints.GetConnectionPoints(CEURI, "PEAdmin", "nope");
	}

	@Test
	public void ceapiTestLogsOnAndLists() throws Exception
	{
		new CEAPITest("jdoe", "jdoePW", CEURI, false, true).getConnectionPoints();
		try
		{
			// A wrong password must surface as a LoginException thrown by the constructor.
			new CEAPITest("jdoe", "bad", CEURI, false, true);
			fail("logged on with a wrong password");
		}
		catch (LoginException e)
		{
		}
	}
}
