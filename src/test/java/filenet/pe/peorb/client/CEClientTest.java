/*
 * Tests the ORB client's content engine access: JAAS logon over WSI and IIOP URIs, group checks
 * run as the logged-on subject, object store id and name lookups, and fetching property types and
 * values. JAAS is pointed at a stub configuration file once before any test runs.
 */
package filenet.pe.peorb.client;

import static org.junit.Assert.*;

import com.filenet.apiimpl.util.J2EEUtil;

import filenet.vw.api.VWException;
import filenet.vw.api.VWGuid;
import filenet.vw.base.CEObjectInfo;

import java.util.Arrays;

import javax.security.auth.Subject;

import org.junit.BeforeClass;
import org.junit.Test;

public class CEClientTest
{
	static final String CEURI = "http://localhost:18300/wsi/FNCEWS40MTOM/";
	static final String OS1 = "{0B5D7C3A-1111-4A2B-8C3D-00000000A001}";

	@BeforeClass
	public static void jaas()
	{
		System.setProperty("java.security.auth.login.config", "stubs/jaas.conf");
		javax.security.auth.login.Configuration.setConfiguration(null);
	}

	/**
	 * Parses the brace form with the content engine Id class and wraps its bytes in a VWGuid.
	 */
	private static VWGuid guid(String s)
	{
		return new VWGuid(new com.filenet.api.util.Id(s).getBytes());
	}

	@Test
	public void jaasContextLogsOnAndHandsSubjectOn() throws Exception
	{
		JAASContext wsi = JAASContext.getJAASContext(true, "jdoe", "jdoePW", CEURI, "test");
		assertEquals("jdoe", wsi.getUserName());
		JAASContext iiop = JAASContext.getJAASContext(true, "asmith", "asmithPW", "iiop://localhost:18300/FileNet/Engine", "test");
		assertEquals("asmith", iiop.getUserName());
		iiop.checkShortName("ASMITH");
		// doAs runs the group fetch under the subject of the WSI logon; one answer comes back per
		// name, in the order the names were given.
		Boolean[] r = (Boolean[]) J2EEUtil.getInstance().doAs(wsi.getSubject(), new ORBFetchIsGroup(CEURI, new String[] { "Reviewers", "jdoe", "partners", "nosuch" }));
		// A plain user name and an unknown name are both expected to answer false.
		assertEquals(Arrays.asList(true, false, true, false), Arrays.asList(r));
	}

	@Test
	public void failedLogonIsRefused() throws Exception
	{
		try
		{
			JAASContext.getJAASContext(true, "jdoe", "wrong", CEURI, "test");
			fail("wrong password accepted");
		}
		catch (VWException e)
		{
		}
		try
		{
			// A URI ending in .dll is refused even with the correct password.
			JAASContext.getJAASContext(true, "jdoe", "jdoePW", "http://host/ce.dll", "test");
			fail(".dll URI accepted");
		}
		catch (VWException e)
		{
		}
	}

	@Test
	public void objectStoreIdAndName() throws Exception
	{
		Subject s = JAASContext.getJAASContext(true, "PEAdmin", "PEAdminPW", CEURI, "test").getSubject();
		ORBFetchCEObject f = new ORBFetchCEObject(CEURI, s);
		assertEquals("OS1", f.fetchObjectStoreSymbolicName(guid(OS1)));
		// Lookup by symbolic name is expected to ignore case: os1 finds the store named OS1.
		assertEquals(OS1, f.fetchObjectStoreId("os1").toString());
		assertNull(f.fetchObjectStoreId("NoSuchStore"));
	}

	@Test
	public void propertyTypesAndValues() throws Exception
	{
		Subject s = JAASContext.getJAASContext(true, "PEAdmin", "PEAdminPW", CEURI, "test").getSubject();
		ORBFetchCEObject f = new ORBFetchCEObject(CEURI, s);
		// With null as the second id the call is expected to give property types and multi-value
		// flags; the later call with both ids gives values.
		CEObjectInfo types = f.fetchCEObjectInfo(guid(OS1), null, guid("{C1A55000-0000-4000-8000-000000000005}"));
		assertEquals(8, types.getPropertyType("Amount"));
		assertEquals(4, types.getPropertyType("Paid"));
		assertEquals(16, types.getPropertyType("DueDate"));
		assertEquals(1, types.getPropertyType("LineCount"));
		assertEquals(2, types.getPropertyType("InvoiceNumber"));
		assertEquals(-1, types.getPropertyType("Scan"));
		assertTrue(types.isMultiValue("Tags"));
		assertFalse(types.isMultiValue("Amount"));
		CEObjectInfo values = f.fetchCEObjectInfo(guid(OS1), guid("{C1A55000-0000-4000-8000-000000000001}"), guid("{D0C00000-0000-4000-8000-000000001001}"));
		assertEquals(250.5, values.getPropertyValue("Amount"));
		assertEquals("Invoice 1001", values.getPropertyValue("DocumentTitle"));
		// The same document with a different second id gives null rather than an exception.
		assertNull(f.fetchCEObjectInfo(guid(OS1), guid("{C1A55000-0000-4000-8000-000000000002}"), guid("{D0C00000-0000-4000-8000-000000001001}")));
	}
}
