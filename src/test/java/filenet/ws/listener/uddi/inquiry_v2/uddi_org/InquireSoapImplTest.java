/*
 * Checks the UDDI v2 inquiry service the listener answers from its published workflows, and the
 * local registry list used to reach such services. The start method runs once, before any test. It
 * starts the web application and points one shared SOAP client at the broker's inquiry address.
 * Two tests go through that client: one follows a business to its service and to its tModel, and
 * one checks find qualifiers, fault codes and row limits. The last test never calls the server and
 * only checks WSUDDI's in-memory list of registries.
 */
package filenet.ws.listener.uddi.inquiry_v2.uddi_org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.ws.api.uddi.WSUDDI;
import filenet.ws.api.uddi.WSUDDIRegistry;
import filenet.ws.listener.WebAppFixture;
import filenet.ws.listener.uddi.api_v2.uddi_org.*;

import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * UDDI v2 inquiries answered by the listener from the workflows it publishes (OrderWF), called
 * through InquireServiceLocator's client.
 */
public class InquireSoapImplTest
{
	/**
	 * Shared by every test and set only in start, so it is null until the class setup has run.
	 */
	static Inquire s_inquire;

	@BeforeClass
	public static void start() throws Exception
	{
		WebAppFixture.start();
		// This address has no connection-point segment; the WSDL checks below also use the form
		// under /wscpCP1.
		s_inquire = new InquireServiceLocator().getInquire(new URL(WebAppFixture.BASE + "/P8BPMWSBroker/uddiv2/inquire"));
	}

	/**
	 * Builds a request with exactly one name. A null qualifier leaves FindQualifiers unset, so the
	 * server applies its default matching.
	 */
	static Find_business findBusiness(String name, String qualifier)
	{
		Find_business fb = new Find_business();
		fb.setName(new Name[] { new Name(name) });
		if (qualifier != null)
		{
			FindQualifiers fq = new FindQualifiers();
			fq.setFindQualifier(new String[] { qualifier });
			fb.setFindQualifiers(fq);
		}
		return fb;
	}

	static int count(BusinessList bl)
	{
		// A reply with no match may carry no BusinessInfos array at all, so a null array counts as
		// zero hits instead of throwing.
		return bl.getBusinessInfos() == null ? 0 : bl.getBusinessInfos().length;
	}

	@Test
	public void inquiriesAnswerFromPublishedWorkflows() throws Exception
	{
		// the inquiry WSDL names the address it was fetched at
		String b = WebAppFixture.BASE + "/P8BPMWSBroker";
		// Element 1 of the http result must contain the path the WSDL was fetched under, ended by
		// a quote, so a longer address does not pass.
		assertTrue(WebAppFixture.http(b + "/wscpCP1/uddiv2/inquire?wsdl", null, null, null)[1].contains("/wscpCP1/uddiv2/inquire\""));
		assertTrue(WebAppFixture.http(b + "/uddiv2/inquire?wsdl", null, null, null)[1].contains("/P8BPMWSBroker/uddiv2/inquire\""));

		// The prefix "Ord" must match exactly one business, the OrderWF workflow.
		BusinessList bl = s_inquire.find_business(findBusiness("Ord", null));
		assertEquals(1, count(bl));
		BusinessInfo bi = bl.getBusinessInfos()[0];
		assertEquals("OrderWF", bi.getName()[0].getValue());

		Get_serviceDetail gs = new Get_serviceDetail();
		// Takes the first service key of that business and asks for its full detail, which holds
		// the binding templates.
		gs.setServiceKey(new ServiceKey[] { new ServiceKey(bi.getServiceInfos()[0].getServiceKey()) });
		BusinessService bs = s_inquire.get_serviceDetail(gs).getBusinessService()[0];
		String accessPoint = bs.getBindingTemplates()[0].getAccessPoint();
		// The failure message is the access point itself, so a wrong address shows up in the
		// report.
		assertTrue(accessPoint, accessPoint.endsWith("/wscpCP1/wc/OrderWF/1"));

		Get_tModelDetail gt = new Get_tModelDetail();
		gt.setTModelKey(new TModelKey[] { new TModelKey(bs.getBindingTemplates()[0].getTModelKeys()[0]) });
		TModel tm = s_inquire.get_tModelDetail(gt).getTModel()[0];
		// The tModel's overview URL is the access point with ?wsdl added, so it leads back to the
		// service's WSDL.
		assertEquals(accessPoint + "?wsdl", tm.getOverviewURL());
		assertEquals(TModel.wsdlSpecKeyedReference, tm.getCategoryBag().getKeyedReference()[0]);

		// The same request is reused with a key the registry does not hold.
		gt.setTModelKey(new TModelKey[] { new TModelKey("uuid:00000000-0000-0000-0000-000000000000") });
		try
		{
			s_inquire.get_tModelDetail(gt);
			// Reached only if no DispositionReport was thrown.
			fail();
		}
		catch (DispositionReport dr)
		{
			assertTrue(dr.getFaultString(), dr.getFaultString().contains("Unknown key"));
		}
	}

	@Test
	public void findQualifiersAndErrorCodes() throws Exception
	{
		// default: leftmost prefix, case-insensitive
		assertEquals(1, count(s_inquire.find_business(findBusiness("orderw", null))));
		// With caseSensitiveMatch, the lower-case "orderw" no longer matches "OrderWF".
		assertEquals(0, count(s_inquire.find_business(findBusiness("orderw", "caseSensitiveMatch"))));
		// exactNameMatch turns off prefix matching, so "Order" misses and only the full name
		// "OrderWF" hits.
		assertEquals(0, count(s_inquire.find_business(findBusiness("Order", "exactNameMatch"))));
		assertEquals(1, count(s_inquire.find_business(findBusiness("OrderWF", "exactNameMatch"))));

		Find_business fb = findBusiness("x", null);
		// Six names replace the single one, and the server refuses the request with
		// E_tooManyOptions and errno 10030.
		fb.setName(new Name[] { new Name("a"), new Name("b"), new Name("c"), new Name("d"), new Name("e"), new Name("f") });
		try
		{
			s_inquire.find_business(fb);
			fail();
		}
		catch (DispositionReport dr)
		{
			assertEquals("E_tooManyOptions", dr.getErrCode());
			assertEquals(10030, dr.getErrno());
		}
		Find_service fs = new Find_service();
		// The request sets only a name and no business key, and the listener answers
		// E_invalidKeyPassed.
		fs.setName(new Name[] { new Name("OrderWF") });
		try
		{
			s_inquire.find_service(fs);
			fail();
		}
		catch (DispositionReport dr)
		{
			assertEquals("E_invalidKeyPassed", dr.getErrCode());
		}
		fb = findBusiness("Ord", null);
		// "Ord" matched one business above, but maxRows 0 allows no rows, so the list comes back
		// empty and marked as truncated.
		fb.setMaxRows(0);
		BusinessList bl = s_inquire.find_business(fb);
		assertEquals(Truncated.value1, bl.getTruncated());
		assertEquals(0, count(bl));
	}

	@Test
	public void registryListKeepsPublishingRegistries()
	{
		WSUDDI uddi = new WSUDDI();
		// Only the second registry gets a third argument, its publish address, and only that one
		// is listed as publishing.
		uddi.addUDDIRegistry(new WSUDDIRegistry("public", "http://uddi.example/inquire", null, true, "en"));
		uddi.addUDDIRegistry(new WSUDDIRegistry("listener", WebAppFixture.BASE + "/P8BPMWSBroker/uddiv2/inquire",
			WebAppFixture.BASE + "/publish", true, "en"));
		assertEquals(2, uddi.getUDDIRegistries().length);
		assertEquals(1, uddi.getUDDIPublishingRegistries().length);
		assertEquals("listener", uddi.getUDDIPublishingRegistries()[0].getName());
		assertEquals("http://uddi.example/inquire", uddi.getUDDIRegistry("public").getInquiryURL());
		// Lookup by name is case-sensitive, so "Public" finds nothing.
		assertNull(uddi.getUDDIRegistry("Public"));
		// After the release the list is gone: getUDDIRegistries gives null, not an empty array.
		uddi.releaseReferences();
		assertNull(uddi.getUDDIRegistries());
	}
}
