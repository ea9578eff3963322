/*
 * End-to-end tests of the web-services listener, run through the web application that
 * WebAppFixture starts, with plain HTTP calls built by WebAppFixture.http and envelope. The class
 * setup logs on once, fetches OrderWF's WSDL and pulls the endpoint address and both SOAPAction
 * URIs out of it with regular expressions, which most tests then reuse. Work objects created by
 * the calls are found afterwards by scanning DefaultRoster for F_WSOperation. That scan sees work
 * objects left by every test, so the helpers pick the last match. Some tests also change shared
 * state: debug tracing, a second transferred workflow, and the timestamp of the properties file.
 */
package filenet.ws.listener.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWRoster;
import filenet.vw.api.VWRosterQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkObject;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.idm.trident.WSSession;
import filenet.ws.listener.WebAppFixture;
import filenet.ws.listener.axis.AxisFactorySettings;
import filenet.ws.listener.utils.WSListenerProperties;
import filenet.ws.utils.att.IWSAttSession;
import filenet.ws.utils.P8BPMSoapActionURI;
import filenet.ws.utils.WSConstants;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPMessage;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web-services listener's jobs through the running web application (OrderWF exposes
 * OrderPortType: placeOrder one-way, checkOrder request/response).
 */
public class WSListenerServletTest
{
	/**
	 * Shared by all tests and set once in start(); an address or action left null by a failed
	 * match surfaces later as a NullPointerException inside a test.
	 */
	static VWSession s_session;
	static String s_address;
	static String s_placeOrder;
	static String s_checkOrder;
	/**
	 * Request body; postWithAttachment swaps ">pen<" for a cid: reference so the item points at an
	 * attachment.
	 */
	static final String ORDER = "<o:order xmlns:o=\"urn:example:order\"><o:item>pen</o:item><o:qty>3</o:qty></o:order>";

	@BeforeClass
	public static void start() throws Exception
	{
		s_session = WebAppFixture.start();
		// Only element [1], the body, is used; the status is not checked here, so a failed WSDL
		// fetch shows up as null fields.
		String wsdl = WebAppFixture.http(WebAppFixture.BASE + "/P8BPMWSBroker/wc/OrderWF?wsdl", null, null, null)[1];
		s_address = find(wsdl, "soap:address location=\"([^\"]*)\"");
		// The pattern matches within one attribute value, so it picks the first soapAction whose
		// URI contains the operation name.
		s_placeOrder = find(wsdl, "soapAction=\"([^\"]*placeOrder[^\"]*)\"");
		s_checkOrder = find(wsdl, "soapAction=\"([^\"]*checkOrder[^\"]*)\"");
	}

	static String find(String text, String regex)
	{
		// Returns capture group 1 of the first match, or null when nothing matches; every regex
		// passed in needs at least one group, because group(1) throws otherwise.
		Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(text);
		return m.find() ? m.group(1) : null;
	}

	/** The work object of OrderWF whose field F_WSOperation is op and that is not done yet, or null. */
	static VWWorkObject findWorkObject(String op, String notWob) throws Exception
	{
		// Queries DefaultRoster with no index bounds and no filter, then filters in the loop
		// below.
		VWRoster roster = s_session.getRoster("DefaultRoster");
		VWRosterQuery q = roster.createQuery(null, null, null, 0, null, null, 1);
		VWWorkObject res = null;
		while (q.hasNext())
		{
			VWWorkObject wob = (VWWorkObject) q.next();
			// res is overwritten on each hit, so the result is the last match in query order;
			// notWob excludes one work object number, and callers pass "" when there is nothing to
			// exclude.
			if (op.equals(wob.getFieldValue("F_WSOperation")) && !wob.getWorkObjectNumber().equals(notWob))
				res = wob;
		}
		return res;
	}

	@Test
	public void oneWayCallCreatesWorkObject() throws Exception
	{
		// The WSDL advertises the connection-point form of the endpoint, not the /wc/ URL it was
		// fetched from.
		assertTrue(s_address, s_address.endsWith("/P8BPMWSBroker/wscpCP1/wc/OrderWF/1"));
		String[] r = WebAppFixture.http(s_address, s_placeOrder, WebAppFixture.envelope(null, ORDER), null);
		// Passing the body as the message shows the listener's fault text if the status is not
		// 200.
		assertEquals(r[1], "200", r[0]);
		// The one-way call has returned before this line, and the test expects the work object to
		// exist already, so there is no polling.
		VWWorkObject wob = findWorkObject("placeOrder", "");
		assertNotNull(wob);
		assertTrue(wob.getFieldValue("F_WSMessage").toString().contains("<o:item>pen</o:item>"));
		// one-way: the endpoint reference carries no reply header
		assertTrue(!wob.getFieldValue("F_WSEndPointRef").toString().contains("ReferenceProperties"));

		// an unknown workflow, a malformed envelope, a missing SOAPAction: faults
		String unknown = s_placeOrder.replace("OrderWF", "NoSuchWF");
		// Only the workflow name inside the SOAPAction changes; the listener must reject it with
		// an InvalidInvocation fault.
		r = WebAppFixture.http(s_address, unknown, WebAppFixture.envelope(null, ORDER), null);
		assertEquals("500", r[0]);
		assertTrue(r[1], r[1].contains("InvalidInvocation"));
		// A truncated envelope that cannot be parsed.
		assertEquals("500", WebAppFixture.http(s_address, s_placeOrder, "<s:Envelope", null)[0]);
		// A null soapAction means http() sends no SOAPAction header at all.
		assertEquals("500", WebAppFixture.http(s_address, null, WebAppFixture.envelope(null, ORDER), null)[0]);
	}

	@Test
	public void requestResponseCallWaitsForTheWorkflowsReply() throws Exception
	{
		// A one-element array lets the anonymous thread hand its result back through a final
		// local.
		final String[][] answer = new String[1][];
		Thread caller = new Thread()
		{
			public void run()
			{
				try
				{
					// A request/response call blocks until the workflow replies, so it runs on its
					// own thread while the test plays the Reply step.
					answer[0] = WebAppFixture.http(s_address, s_checkOrder, WebAppFixture.envelope(null, ORDER), null);
				}
				catch (Exception e)
				{
					// A failure becomes status "-1" so the assertion below reports the exception
					// text; if join times out, answer[0] is still null instead.
					answer[0] = new String[] { "-1", e.toString() };
				}
			}
		};
		caller.start();
		VWWorkObject wob = null;
		// Polls up to 100 times with 100 ms sleeps, about 10 seconds, for the launched work object
		// to reach the roster.
		for (int i = 0; i < 100 && wob == null; i++)
		{
			Thread.sleep(100);
			wob = findWorkObject("checkOrder", "");
		}
		assertNotNull(wob);
		// the workflow's Reply step: post the reply where the ReplyHeader says
		String epr = wob.getFieldValue("F_WSEndPointRef").toString();
		// The reply address and action come from the endpoint reference the listener stored in
		// F_WSEndPointRef; the action is trimmed of surrounding whitespace.
		String replyTo = find(epr, "<ReplyTo[^>]*>\\s*<Address>([^<]*)</Address>");
		String replyAction = find(epr, "<ReplySOAPAction>([^<]*)</ReplySOAPAction>").trim();
		assertTrue(replyTo, replyTo.contains("/wscpCP1/SyncReply/"));
		String reply = WebAppFixture.envelope(null, "<o:orderStatus xmlns:o=\"urn:example:order\">shipped</o:orderStatus>");
		// Posting here stands in for the workflow's Reply step and should release the caller
		// blocked in the other thread.
		String[] r = WebAppFixture.http(replyTo, replyAction, reply, null);
		assertEquals(r[1], "200", r[0]);
		// Waits at most 10 seconds for the caller.
		caller.join(10000);
		assertEquals(answer[0][1], "200", answer[0][0]);
		assertTrue(answer[0][1].contains("shipped</o:orderStatus>"));
		// The reply header that routed the answer must not be passed on to the original caller.
		assertTrue(!answer[0][1].contains("ReplyHeader"));

		// nobody waits any more: orphaned; a reply older than the timeout: timed out
		r = WebAppFixture.http(replyTo, replyAction, reply, null);
		assertTrue(r[1], r[1].contains("SyncOrphanedObject"));
		// Appends a tab (%09) and an encoded sync parameter built from this host's name and 1000
		// to the action; the listener must treat it as past the timeout.
		String stale = s_checkOrder + "%09sync=" + WSConstants.UTF8Encode(InetAddress.getLocalHost().getHostName() + ":1000");
		r = WebAppFixture.http(replyTo, stale, reply, null);
		assertTrue(r[1], r[1].contains("SyncOperationTimedOut"));
	}

	@Test
	public void partnerReplyReachesInvokeStepAndAddressingFaultIsLogged() throws Exception
	{
		WebAppFixture.http(s_address, s_placeOrder, WebAppFixture.envelope(null, ORDER), null);
		// Takes the newest placeOrder work object, which may be one launched by another test; the
		// reply below targets whichever is found.
		VWWorkObject wob = findWorkObject("placeOrder", "");
		P8BPMSoapActionURI action = new P8BPMSoapActionURI(s_placeOrder);
		// setReply puts the work object number into the SOAPAction, so the listener treats the
		// message as a partner reply to that work object instead of launching a new one.
		action.setReply(wob.getWorkObjectNumber(), 1);
		String partnerReply = "<o:orderStatus xmlns:o=\"urn:example:order\">accepted</o:orderStatus>";
		String[] r = WebAppFixture.http(s_address, action.toStringEx(), WebAppFixture.envelope(null, partnerReply), null);
		assertEquals(r[1], "200", r[0]);
		wob = findWorkObject("placeOrder", "");
		assertTrue(String.valueOf(wob.getFieldValue("F_WSReplyMessage")).contains("accepted"));
		// A reply aimed at a work object that the test expects not to exist must fail with 500.
		action.setReply("00000000000000000000000000000000", 1);
		assertEquals("500", WebAppFixture.http(s_address, action.toStringEx(), WebAppFixture.envelope(null, partnerReply), null)[0]);

		String admin = WebAppFixture.BASE + "/P8BPMWSBroker/admin/";
		// Turns on the debug trace (admin pages need basic auth) so the addressing fault below
		// gets logged.
		WebAppFixture.http(admin + "dbgon", null, null, "PEAdmin:PEAdminPW");
		String fault = "<s:Fault><faultcode>s:Client</faultcode><faultstring>bad order</faultstring></s:Fault>";
		String header = "<a:RelatesTo xmlns:a=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\">WOB42</a:RelatesTo>";
		// A message with the WS-Addressing fault action is accepted with 200; its RelatesTo and
		// fault text are only expected in the trace.
		r = WebAppFixture.http(s_address, "http://schemas.xmlsoap.org/ws/2004/08/addressing/fault",
			WebAppFixture.envelope(header, " " + fault), null);
		assertEquals("200", r[0]);
		String trace = WebAppFixture.http(admin + "dbgshow", null, null, "PEAdmin:PEAdminPW")[1];
		// Tracing is switched off before the assertion, so it is off whether or not the assertion
		// passes.
		WebAppFixture.http(admin + "dbgoff", null, null, "PEAdmin:PEAdminPW");
		assertTrue(trace, trace.contains("Addressing Fault!") && trace.contains("WOB42") && trace.contains("bad order"));
	}

	/** Posts placeOrder with one attachment (Content-Id part1) that the body refers to; returns the new work object. */
	static VWWorkObject postWithAttachment(String soapAction) throws Exception
	{
		// The factory settings are reset in the finally block, whether or not the call succeeds.
		AxisFactorySettings factories = new AxisFactorySettings();
		try
		{
			SOAPMessage msg = MessageFactory.newInstance().createMessage(new MimeHeaders(), new ByteArrayInputStream(
				WebAppFixture.envelope(null, ORDER.replace(">pen<", ">cid:part1<")).getBytes("UTF-8")));
			AttachmentPart part = msg.createAttachmentPart("order sheet", "text/plain");
			// Content-Id in angle brackets, matching the cid:part1 reference in the body.
			part.setContentId("<part1>");
			msg.addAttachmentPart(part);
			msg.getMimeHeaders().addHeader("SOAPAction", "\"" + soapAction + "\"");
			// The current newest placeOrder work object is noted first and excluded afterwards, so
			// the lookup returns the one this call creates.
			VWWorkObject before = findWorkObject("placeOrder", "");
			// SAAJ sends the envelope and attachment as one MIME message to the endpoint address.
			SOAPMessage response = SOAPConnectionFactory.newInstance().createConnection().call(msg, s_address);
			assertTrue(!response.getSOAPBody().hasFault());
			return findWorkObject("placeOrder", before == null ? "" : before.getWorkObjectNumber());
		}
		finally
		{
			factories.reset();
		}
	}

	@Test
	public void attachmentsAreStoredInAFolderOrStripped() throws Exception
	{
		// no library and folder in the SOAPAction: stripped, the body keeps its reference
		assertTrue(postWithAttachment(s_placeOrder).getFieldValue("F_WSMessage").toString().contains("cid:part1"));
		// stored as a document of the folder Claims of OS1, the body refers to its id
		P8BPMSoapActionURI action = new P8BPMSoapActionURI(s_placeOrder);
		// With a library and folder in the SOAPAction, the listener stores the attachment and
		// replaces the cid reference with the document id.
		action.setWsLibraryId("OS1");
		action.setWsFolderId("/Claims");
		String message = postWithAttachment(action.toStringEx()).getFieldValue("F_WSMessage").toString();
		String docId = find(message, "<o:item>([^<]*)</o:item>");
		assertTrue(message, !docId.startsWith("cid:"));
		IWSAttSession ce = new WSSession();
		ce.setCredentials("PEAdmin", "PEAdminPW");
		// Reads the stored document back through WSSession with an attachment string built from
		// the library and the document id, and compares its text.
		assertEquals("order sheet", new String(ce.getLoader("att|d|3|OS1|" + docId).getContents(), "UTF-8"));
	}

	@Test
	public void wsdlWorkflowXmlDtdsAndSchemas() throws Exception
	{
		// The SOAPAction URI itself carries the work class and port type names.
		P8BPMSoapActionURI action = new P8BPMSoapActionURI(s_checkOrder);
		assertEquals("OrderWF", action.getWorkClassName());
		assertEquals("OrderPortType", action.getPortType());
		// ?wf on the connection-point path returns the workflow definition XML instead of a WSDL.
		String wf = WebAppFixture.http(WebAppFixture.BASE + "/P8BPMWSBroker/wscpCP1/wc/OrderWF?wf", null, null, null)[1];
		assertTrue(wf, wf.contains("<WorkFlowDefinition") && wf.contains("Name=\"OrderWF\""));
		String dtd = WebAppFixture.http(WebAppFixture.BASE + "/P8BPMWSBroker/wc/OrderWF/wfdef4.dtd", null, null, null)[1];
		assertTrue(dtd, dtd.contains("<!ELEMENT WorkFlowDefinition"));
		String xsd = WebAppFixture.http(WebAppFixture.BASE + "/P8BPMWSBroker/_xsd_/P8BPMGeneric.xsd", null, null, null)[1];
		assertTrue(xsd, xsd.contains("name=\"ReplyHeader\""));
		// An unknown workflow and an unknown schema both give a 500 status.
		assertEquals("500", WebAppFixture.http(WebAppFixture.BASE + "/P8BPMWSBroker/wc/NoSuchWF?wsdl", null, null, null)[0]);
		assertEquals("500", WebAppFixture.http(WebAppFixture.BASE + "/P8BPMWSBroker/_xsd_/none.xsd", null, null, null)[0]);
	}

	@Test
	public void wsdlOfTwoPartnerLinksHoldsBothSchemas() throws Exception
	{
		// A PartnerLink whose WSDLRef attribute holds an escaped WSDL with its own schema and the
		// element shipment.
		String shipLink = "<PartnerLink Name=\"shipper\" WSDLRef='&lt;definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:shp=\"urn:example:ship\""
			+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"urn:example:ship\"&gt;&lt;types&gt;&lt;xsd:schema targetNamespace=\"urn:example:ship\"&gt;"
			+ "&lt;xsd:element name=\"shipment\" type=\"xsd:string\"/&gt;&lt;/xsd:schema&gt;&lt;/types&gt;&lt;message name=\"shipMsg\"&gt;&lt;part name=\"body\" element=\"shp:shipment\"/&gt;&lt;/message&gt;"
			+ "&lt;portType name=\"ShipPortType\"&gt;&lt;operation name=\"ship\"&gt;&lt;input message=\"shp:shipMsg\"/&gt;&lt;/operation&gt;&lt;/portType&gt;&lt;/definitions&gt;'/>";
		// String.replace hits every occurrence, so the partner link goes before each "<Map " of
		// the renamed copy of OrderWF.
		String wf = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("examples/ws/OrderWF.xml")), "UTF-8")
			.replace("Name=\"OrderWF\"", "Name=\"OrderShipWF\"").replace("<Map ", shipLink + "\n\t<Map ");
		// Transferred through the shared session, so OrderShipWF stays in the engine for the later
		// tests.
		s_session.transfer(VWWorkflowDefinition.read(new ByteArrayInputStream(wf.getBytes("UTF-8"))), "OrderShipWF", false, true);
		String wsdl = WebAppFixture.http(WebAppFixture.BASE + "/P8BPMWSBroker/wc/OrderShipWF?wsdl", null, null, null)[1];
		// The generated WSDL must contain the order schema and the partner's shipment schema.
		assertTrue(wsdl, wsdl.contains("name=\"order\"") && wsdl.contains("name=\"shipment\""));
	}

	@Test
	public void changedPropertiesFileGetsComputedBaseURLAndCEURI() throws Exception
	{
		File props = new File("src/main/webapp/WEB-INF/P8BPMWSBroker.properties");
		// Moves the file's modification time 2 seconds ahead in the source tree, so the listener
		// should see a changed file on the next request.
		props.setLastModified(System.currentTimeMillis() + 2000);
		String page = WebAppFixture.http(WebAppFixture.BASE + "/P8BPMWSBroker/wscpCP1", null, null, null)[1];
		// If the settings dump is missing, indexOf gives -1 and substring throws.
		String dump = page.substring(page.indexOf("=== P8BPMWSBroker:"));
		// After the reload, the CE URI must be computed, and no "host:###" placeholder may remain.
		assertTrue(dump, dump.contains("filenet.pe.bootstrap.ceuri=") && !dump.contains("host:###"));
	}

	@Test
	public void requestsOfTwoConnectionPointsReadTheirOwnSettings() throws Exception
	{
		File f = File.createTempFile("P8BPMWSBroker", ".properties");
		f.deleteOnExit();
		// A default base URL, plus an override for CP2 under the suffixed key.
		java.nio.file.Files.write(f.toPath(), "listener.base.url=http://pe/web/P8BPMWSBroker\nlistener.base.url.CP2=http://pe2/web/P8BPMWSBroker\n".getBytes("UTF-8"));
		// as getWSListenerProperties does for each request: the shared settings switched to the request's connection point
		final WSListenerProperties props = WSListenerProperties.instanceFromFileName(f.getPath(), null);
		props.setStanza("CP1");
		// Another thread switches the same instance to CP2; join makes sure that happened before
		// this thread reads its CP1 value.
		Thread other = new Thread(() -> props.setStanza("CP2"));
		other.start();
		other.join();
		assertEquals("http://pe/web/P8BPMWSBroker", props.getProperty("listener.base.url"));
	}

	@Test
	public void listingAdminAndDiagnosticsPages() throws Exception
	{
		String b = WebAppFixture.BASE + "/P8BPMWSBroker";
		// The listing pages need no credentials.
		assertTrue(WebAppFixture.http(b + "/listqueues", null, null, null)[1].contains("WSRequest"));
		assertTrue(WebAppFixture.http(b + "/listrosters", null, null, null)[1].contains("DefaultRoster"));
		assertTrue(WebAppFixture.http(b + "/listcp", null, null, null)[1].contains("Connection Point = CP1"));
		// the connection point from the path, also without a trailing "/"
		assertTrue(WebAppFixture.http(b + "/wscpCP1/listwc", null, null, null)[1].contains("OrderWF"));
		assertTrue(WebAppFixture.http(b + "/wscpCP1", null, null, null)[1].contains("P8BPM.wsCurrentCPName=CP1"));
		assertTrue(WebAppFixture.http(b + "/admin/classloader?classname=filenet.ws.utils.WSLogger", null, null, null)[1].contains("filenet.ws.utils.WSLogger"));
		// admin functions: only members of SysAdminG
		assertTrue(WebAppFixture.http(b + "/admin/stats", null, null, "PEAdmin:PEAdminPW")[1].contains("SOAP Method Statistics"));
		// A user outside SysAdminG gets an empty body; only the body is checked, not the status.
		assertEquals("", WebAppFixture.http(b + "/admin/stats", null, null, "jdoe:jdoePW")[1]);
	}
}
