/*
 * Runs process engine client tools and the VWSession API against a peserver.PEServer started once
 * in this JVM, with HTTP RPC on ports 18400 and 18401 and an RMI router on 18402. The command-line
 * tools print their results, so capture() redirects System.out into a buffer and release()
 * restores it and returns the text; restore() puts the stream back if a test failed in between.
 * The API tests cover sign-on over each transport, system administration with commit and re-fetch,
 * and work objects from the OrderWF sample workflow being created, queried, saved and dispatched.
 */
package filenet.vw.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The process engine client jobs against the stand-in server (stubs peserver), started once on
 * the ports the content engine seed names for regions 1 and 2 (18400, 18401) and RMI 18402.
 */
public class ProcessEngineJobsTest
{
	/**
	 * HTTP RPC endpoint on port 18400.
	 */
	static final String RPC_URL = "http://localhost:18400/peapi";
	/**
	 * RMI router endpoint on port 18402.
	 */
	static final String RMI_URL = "rmi://localhost:18402/vwrouter";

	@BeforeClass
	public static void startServer() throws Exception
	{
		// These properties must be set before PEServer.main runs, or the server would not use the
		// test ports and JAAS configuration.
		System.setProperty("peserver.http.ports", "18400,18401");
		System.setProperty("peserver.rmi.port", "18402");
		System.setProperty("java.security.auth.login.config", "stubs/jaas.conf");
		peserver.PEServer.main(new String[0]);
	}

	/**
	 * Holds the real System.out while a capture is active; it is null until the first capture.
	 */
	private static PrintStream s_out;

	private static ByteArrayOutputStream capture()
	{
		s_out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// An autoflushing stream into the buffer, so output is in the buffer as soon as the tool
		// prints it.
		System.setOut(new PrintStream(buf, true));
		return buf;
	}

	@AfterClass
	public static void restore()
	{
		// Puts System.out back if a test failed between capture() and release().
		if (s_out != null)
			System.setOut(s_out);
	}

	private static String release(ByteArrayOutputStream buf)
	{
		// Must follow capture(), because it relies on s_out having been saved there.
		System.setOut(s_out);
		return buf.toString();
	}

	private static VWSession logon(String user, String pw, String url) throws VWException
	{
		VWSession s = new VWSession();
		s.logon(user, pw, url);
		return s;
	}

	@Test
	public void pingAndNamingProbe() throws Exception
	{
		ByteArrayOutputStream buf = capture();
		// the class is package-private; its main is run as the java launcher runs it
		java.lang.reflect.Method main = Class.forName("filenet.pe.peorb.client.PostURLDefault").getMethod("main", String[].class);
		// The class is not public, so calling even its public main reflectively from another
		// package needs setAccessible.
		main.setAccessible(true);
		// The cast to Object passes the String array as the single argument to main instead of
		// spreading it as varargs.
		main.invoke(null, (Object) new String[] { RPC_URL + "?name=orb_rpc_ping" });
		filenet.vw.server.ConfigUtils.main(new String[] { "/url", "http://localhost:18401/IOR/ping" });
		filenet.pe.peorb.client.ClientInfoUtilities.main(new String[0]);
		String out = release(buf);
		assertTrue(out, out.contains("PEServer: ABC"));
		assertTrue(out, out.contains("PEServer " ));
		assertTrue(out, out.contains("PE API IDL Version=4.50"));
	}

	@Test
	public void vwTestOverRMIRouter() throws Exception
	{
		// The router URL goes in as a system property before VWTest.main runs.
		System.setProperty("vwtest.router", RMI_URL);
		ByteArrayOutputStream buf = capture();
		filenet.vw.soap.test.VWTest.main(new String[0]);
		String out = release(buf);
		assertTrue(out, out.contains("Current User info is SysAdmin"));
		assertTrue(out, out.contains("queue names 0=Inbox"));
	}

	@Test
	public void apiClientTestSetsUpTheRegionInThreads() throws Exception
	{
		ByteArrayOutputStream buf = capture();
		// Signs on through connection point CP2 and runs the three RPCs in two parallel threads;
		// createLiveWO fills one field, peapiInteger, with 5 and field type 1.
		filenet.pe.peorb.test.APIClientTest.main(new String[] { "/ceURI", "http://localhost/wsi", "/cp", "CP2", "/username", "PEAdmin",
			"/password", "PEAdminPW", "/rpcs", "setupRegion,createLiveWO,queueOp", "/nThreads", "2", "/parallel",
			"/createLiveWO.wc", "PEAPITestWF", "/createLiveWO.nFields", "1", "/createLiveWO.field0.name", "peapiInteger",
			"/createLiveWO.field0.value", "5", "/createLiveWO.field0.fieldType", "1", "/queueOp.queueName", "Inbox" });
		String out = release(buf);
		assertTrue(out, out.contains("Verifying R2"));
		assertFalse(out, out.contains("incorrectly created"));
		assertTrue(out, out.contains("orb_rpc_dispatchWorkObject"));
		// Port 18401 is region 2, where APIClientTest worked, and the test expects Inbox to be
		// empty after the queueOp step.
		VWSession s = logon("PEAdmin", "PEAdminPW", "http://localhost:18401/peapi");
		assertEquals(0, s.getQueue("Inbox").fetchCount());
		s.logoff();
	}

	@Test
	public void systemAdministration() throws Exception
	{
		VWSession s = logon("SysAdmin", "password", RPC_URL);
		VWSystemAdministration adm = s.fetchSystemAdministration();
		// The read-back below expects 0x41, the OR of these two flags.
		adm.setSystemWideFlags(VWSystemAdministration.SYSTEM_WIDE_LOOP_DETECTION | VWSystemAdministration.SYSTEM_WIDE_DISABLE_NOTIFICATION);
		try
		{
			// A flag outside the accepted mask must be rejected.
			adm.setSystemWideFlags(0x1000);
			fail("flag outside the mask");
		}
		catch (VWException expected)
		{
		}
		adm.setSessionTimeOut(45);
		adm.setStatisticsConsolidationInterval(30);
		VWDBExecuteConnection db = adm.createDBExecutionConnection("orders");
		db.setURL("jdbc:none:orders");
		// Verification is expected to fail for this URL.
		assertFalse(adm.verifyDBConnection(db));
		try
		{
			// A second connection with the same name is refused.
			adm.createDBExecutionConnection("orders");
			fail("duplicate connection");
		}
		catch (VWException expected)
		{
		}
		// The values are checked on a fresh fetch after commit.
		adm.commit();

		VWSystemAdministration again = s.fetchSystemAdministration();
		assertEquals(30, again.getStatisticsConsolidationInterval());
		assertEquals(0x41, again.getSystemWideFlags());
		assertEquals(45, again.getSessionTimeOut());
		assertNotNull(again.getDBExecutionConnection("orders"));
		// The delete takes effect only on commit, after which a new fetch no longer finds the
		// connection.
		again.deleteDBExecutionConnection(again.getDBExecutionConnection("orders"));
		again.commit();
		assertNull(s.fetchSystemAdministration().getDBExecutionConnection("orders"));

		assertEquals("jdoe@localhost", again.fetchUserInfo("jdoe").getEMailAddress());
		try
		{
			again.fetchUserInfo("nobody");
			fail("unknown user");
		}
		catch (VWException expected)
		{
		}
		StringBuffer xml = new StringBuffer();
		again.toXML(xml);
		assertTrue(xml.toString(), xml.indexOf("SessionTimeOut=\"45\"") > 0);
		s.logoff();

		VWSession user = logon("jdoe", "jdoePW", RPC_URL);
		try
		{
			user.fetchSystemAdministration().setSystemWideFlags(1);
			fail("not an administrator");
		}
		catch (VWException expected)
		{
			// A user outside the administrator group is refused, with a message that names the
			// SysAdminG group.
			assertTrue(expected.getMessage(), expected.getMessage().contains("SysAdminG"));
		}
		user.logoff();
	}

	@Test
	public void reloadKeepsEachConnectionOnce() throws Exception
	{
		VWSession s = logon("SysAdmin", "password", RPC_URL);
		VWSystemAdministration adm = s.fetchSystemAdministration();
		// Clears the flags so the next setter takes the reload path described below.
		adm.setSystemWideFlags(0);
		adm.createDBExecutionConnection("reports");
		adm.commit();
		// with no flags set, this reloads the configuration before it commits
		adm.setStatisticsConsolidationInterval(15);
		VWSystemAdministration again = s.fetchSystemAdministration();
		int n = 0;
		for (VWDBExecuteConnection c : again.getDBExecutionConnections())
			if (c.getName().equals("reports"))
				n++;
		// The reload must not add a second copy of the connection that was already committed.
		assertEquals(1, n);
		again.deleteDBExecutionConnection(again.getDBExecutionConnection("reports"));
		again.commit();
		s.logoff();
	}

	@Test
	public void transportFollowsTheConnection() throws Exception
	{
		VWSession rmi = logon("jdoe", "jdoePW", RMI_URL);
		assertEquals("jdoe", rmi.fetchCurrentUserInfo().getName());
		rmi.logoff();
		VWSession cp = new VWSession();
		// With a content engine URI set, "CP2" is treated as a connection point name, and it
		// resolves to isolated region 2.
		cp.setBootstrapCEURI("http://localhost/wsi");
		cp.logon("jdoe", "jdoePW", "CP2");
		assertEquals(2, cp.getIsolatedRegion());
		assertEquals("CP2", cp.getConnectionPointName());
		cp.logoff();
		// A connection point without a bootstrap URI, an unknown router name and an unused port
		// must each fail to sign on.
		for (String bad : new String[] { "CP1", "rmi://localhost:18402/norouter", "http://localhost:18409/peapi" })
			try
			{
				logon("jdoe", "jdoePW", bad);
				fail(bad);
			}
			catch (VWException expected)
			{
			}
		try
		{
			logon("jdoe", "wrong", RPC_URL);
			fail("wrong password");
		}
		catch (VWException expected)
		{
			assertTrue(expected.getMessage(), expected.getMessage().contains("Logon failed"));
		}
		try
		{
			// Calls on a session that has logged off must fail.
			cp.fetchQueueNames(1);
			fail("logged off");
		}
		catch (VWException expected)
		{
		}
	}

	@Test
	public void workObjectFieldTypes() throws Exception
	{
		VWSession s = logon("PEAdmin", "PEAdminPW", RPC_URL);
		VWWorkflowCollectionDefinition coll = VWWorkflowCollectionDefinition.readFromFile("stubs/src/main/resources/peserver/sample-collection.xml");
		// Transferring the whole sample collection is expected to fail, while transferring only
		// OrderWF succeeds.
		assertFalse(s.transferWFCollection(coll, "doc", false, true).success());
		assertTrue(s.transfer(coll.getWorkflow("OrderWF"), "doc", false, true).success());
		// A string for the integer orderId field makes the create fail.
		VWCreateLiveWOResult[] res = s.createLiveWorkObject(new String[] { "orderId" }, new Object[] { "not a number" }, "OrderWF", 1);
		assertFalse(res[0].success());
		res = s.createLiveWorkObject(new String[] { "orderId", "customer" }, new Object[] { Integer.valueOf(7), "ACME" }, "OrderWF", 1);
		assertTrue(res[0].success());
		// Locks the matching objects and returns them as work objects; the filter picks the item
		// just created.
		VWQueueQuery q = s.getQueue("Inbox").createQuery(null, null, null, VWQueue.QUERY_LOCK_OBJECTS, "orderId = 7 and customer = 'ACME'", null, VWQueue.QUERY_GET_WORKOBJECTS);
		VWWorkObject wob = (VWWorkObject) q.next();
		assertEquals(res[0].getWorkObjectNumber(), wob.getWorkObjectNumber());
		try
		{
			wob.setFieldValue("orderId", new Date(), false);
			// The wrong type is expected to be refused by setFieldValue or by the save.
			wob.doSave(false);
			fail("date into an int field");
		}
		catch (VWException expected)
		{
		}
		wob.setFieldValue("orderId", Integer.valueOf(8), false);
		wob.doDispatch();
		try
		{
			// After the last step the work object no longer exists, so a second dispatch fails.
			wob.doDispatch();
			fail("gone after the last step");
		}
		catch (VWException expected)
		{
		}
		s.logoff();
	}

	@Test
	public void queryFilterTakesSubstitutionValues() throws Exception
	{
		VWSession s = logon("PEAdmin", "PEAdminPW", RPC_URL);
		VWWorkflowCollectionDefinition coll = VWWorkflowCollectionDefinition.readFromFile("stubs/src/main/resources/peserver/sample-collection.xml");
		assertTrue(s.transfer(coll.getWorkflow("OrderWF"), "doc", false, true).success());
		VWCreateLiveWOResult[] res = s.createLiveWorkObject(new String[] { "orderId", "customer" }, new Object[] { Integer.valueOf(21), "Initech" }, "OrderWF", 1);
		// :A and :B are bound in order to the entries of the substitution array, 21 and "Initech".
		VWQueueQuery q = s.getQueue("Inbox").createQuery(null, null, null, VWQueue.QUERY_LOCK_OBJECTS, "orderId = :A and customer = :B",
			new Object[] { Integer.valueOf(21), "Initech" }, VWQueue.QUERY_GET_WORKOBJECTS);
		VWWorkObject wob = (VWWorkObject) q.next();
		assertEquals(res[0].getWorkObjectNumber(), wob.getWorkObjectNumber());
		// Exactly one item matches.
		assertFalse(q.hasNext());
		wob.doDispatch();
		s.logoff();
	}

	@Test
	public void dataFieldsOfTheAskedTypesAndKinds() throws Exception
	{
		VWSession s = logon("PEAdmin", "PEAdminPW", RPC_URL);
		VWWorkflowCollectionDefinition coll = VWWorkflowCollectionDefinition.readFromFile("stubs/src/main/resources/peserver/sample-collection.xml");
		assertTrue(s.transfer(coll.getWorkflow("OrderWF"), "doc", false, true).success());
		s.createLiveWorkObject(new String[] { "orderId", "customer" }, new Object[] { Integer.valueOf(22), "Globex" }, "OrderWF", 1);
		VWWorkObject wob = (VWWorkObject) s.getQueue("Inbox").createQuery(null, null, null, VWQueue.QUERY_LOCK_OBJECTS, "orderId = 22", null,
			VWQueue.QUERY_GET_WORKOBJECTS).next();
		// Of the user-defined fields, only orderId is an integer.
		VWDataField[] ints = wob.getDataFields(VWFieldType.FIELD_TYPE_INT, VWWorkObject.FIELD_USER_DEFINED);
		assertEquals(1, ints.length);
		assertEquals("orderId", ints[0].getName());
		VWDataField[] system = wob.getDataFields(VWFieldType.FIELD_TYPE_STRING, VWWorkObject.FIELD_SYSTEM_DEFINED);
		assertTrue(system.length > 0);
		// Every system-defined string field is expected to start with F_ and hold a String.
		for (VWDataField f : system)
			assertTrue(f.getName(), f.getName().startsWith("F_") && f.getValue() instanceof String);
		wob.doDispatch();
		s.logoff();
	}
}
