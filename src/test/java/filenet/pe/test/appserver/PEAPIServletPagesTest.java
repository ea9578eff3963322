/*
 * Exercises the test pages under the peapitest path of the running web application over HTTP. The
 * @BeforeClass method starts the shared web application once, and get() signs every page request
 * on as PEAdmin at connection point CP1. One test walks the pages in the order they depend on each
 * other: list, transfer, launch, query, dispatch. The other tests check that the property page
 * acts only for an administrator, and that the connection-point list needs no connection point.
 */
package filenet.pe.test.appserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import filenet.ws.listener.WebAppFixture;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * PEAPIServletTest's pages in the running web application.
 */
public class PEAPIServletPagesTest
{
	/**
	 * Each page path is appended to this prefix.
	 */
	static final String T = WebAppFixture.BASE + "/peapitest/";
	/**
	 * Sign-on parameters that get() appends to every page request.
	 */
	static final String LOGON = "user=PEAdmin&pw=PEAdminPW&cp=CP1";

	@BeforeClass
	public static void start() throws Exception
	{
		WebAppFixture.start();
	}

	static String get(String path) throws Exception
	{
		// The sign-on goes after "&" when the path already has a query and after "?" otherwise, so
		// "listcp" becomes "listcp?user=…" and "launch/X?nitems=2" becomes
		// "launch/X?nitems=2&user=…"; element [1] of the reply array is the page text the
		// assertions read.
		return WebAppFixture.http(T + path + (path.contains("?") ? "&" : "?") + LOGON, null, null, null)[1];
	}

	@Test
	public void listTransferLaunchQueryDispatch() throws Exception
	{
		assertTrue(get("listqueues").contains("<WorkQueue name=\"WSRequest\"/>"));
		assertTrue(get("listrosters").contains("<Roster name=\"DefaultRoster\"/>"));
		assertTrue(get("listcp").contains("CP1"));
		String transfer = get("transfer/PEAPITestWF");
		assertTrue(transfer, transfer.contains("VWVersion=\""));
		// Transferring the same workflow a second time is expected to report noop="true".
		assertTrue(get("transfer/PEAPITestWF").contains("noop=\"true\""));
		assertTrue(get("listwc").contains("<WorkClass name=\"PEAPITestWF\"/>"));
		String launch = get("launch/PEAPITestWF?nitems=2");
		// Splitting on the marker and subtracting one counts its occurrences: two ok items give
		// three pieces, so the test expects 2.
		assertEquals(launch, 2, launch.split("Status=\"ok\"").length - 1);
		// The offset of 11 is the length of WOBNumber=" and skips past the opening quote; the end
		// is the first "/> in the reply, so only the first work object's number is taken.
		String wob = launch.substring(launch.indexOf("WOBNumber=\"") + 11, launch.indexOf("\"/>"));
		assertTrue(get("queue/query?name=Inbox").contains("wob=\"" + wob + "\""));
		String dispatch = get("queue/dispatch?name=Inbox&nitems=1");
		assertTrue(dispatch, dispatch.contains("doLock=\"ok\""));
		assertTrue(get("wc/PEAPITestWF?wf").contains("Name=\"PEAPITestWF\""));
		assertTrue(get("wc/OrderWF?wsdl").contains("soapAction=\"P8BPM30%09OrderWF"));
		assertTrue(get("admin/classloader?classname=filenet.vw.api.VWSession").contains("filenet.vw.api.VWSession"));
		// an unknown work class is reported
		assertTrue(get("launch/NoSuchWF?nitems=1").contains("NoSuchWF"));
	}

	@Test
	public void setsPropertiesOnlyForAnAdministrator() throws Exception
	{
		// Without sign-on parameters, the request must leave the system property unset.
		WebAppFixture.http(T + "admin/setproperty?peapitest.flag=anyone", null, null, null);
		assertEquals(null, System.getProperty("peapitest.flag"));
		// A signed-on user who is not an administrator gets an empty page, and the property stays
		// unset.
		assertEquals("", WebAppFixture.http(T + "admin/setproperty?peapitest.flag=jdoe&user=jdoe&pw=jdoePW&cp=CP1", null, null, null)[1]);
		assertEquals(null, System.getProperty("peapitest.flag"));
		assertTrue(get("admin/setproperty?peapitest.flag=admin").contains("peapitest.flag=\"admin\""));
		assertEquals("admin", System.getProperty("peapitest.flag"));
		// The password parameter of the sign-on must not itself be stored as a property.
		assertEquals(null, System.getProperty("pw"));
		// Clears the property so later tests in the same JVM start without it.
		System.clearProperty("peapitest.flag");
	}

	@Test
	public void listsConnectionPointsWithoutAConnectionPoint() throws Exception
	{
		// The sign-on here has no cp parameter, yet CP1 is still listed.
		String list = WebAppFixture.http(T + "listcp?user=PEAdmin&pw=PEAdminPW", null, null, null)[1];
		assertTrue(list, list.contains("CP1"));
	}
}
