/*
 * Builds a ReplyWF definition from the OrderWF example and transfers it. The Receive step is
 * replaced by a Reply step on WSRequest, routed to a Done step in Inbox. The listener's generated
 * WSDL then yields the service address and the checkOrder SOAP action. A caller thread posts an
 * order and blocks while the adaptor works the queue. A second instance, launched directly, has no
 * endpoint reference. The caller must receive HTTP 200 with the shipped status, and exactly one of
 * the two Inbox steps must carry Status 3.
 */
package filenet.vw.integrator.adaptors.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import filenet.vw.integrator.PEFixture;
import filenet.vw.integrator.base.VWComponentManager;
import filenet.ws.listener.WebAppFixture;

import filenet.vw.api.VWStepElement;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * A caller calls the request/response operation checkOrder of a workflow through the web
 * application's listener and waits; the workflow's Reply step on WSRequest, run by the
 * web-services adaptor, sends the reply back to it.
 */
public class WSReplyOperationTest
{
	/**
	 * Each entry is name:type:mode, with an optional fourth part that becomes the parameter's
	 * ValueExpr. PARAMS and VALUES are paired by index.
	 */
	static final String[] PARAMS = { "MyEndPointRef:string:in:F_WSEndPointRef", "PortType:string:in", "Op:string:in", "Message:string:in",
			"FaultName:string:in", "ReliableFlag:boolean:in", "Status:int:inout", "Exception:string:inout" };
	/**
	 * The values are XML-escaped because they land inside attribute values.
	 * "&quot;checkOrder&quot;" parses to the string expression "checkOrder". The null entry
	 * creates no field, because that parameter is taken from F_WSEndPointRef.
	 */
	static final String[] VALUES = { null, "&quot;OrderPortType&quot;", "&quot;checkOrder&quot;",
			"&quot;&lt;o:orderStatus xmlns:o='urn:example:order'&gt;shipped&lt;/o:orderStatus&gt;&quot;", "&quot;&quot;", "false", "0", "&quot;&quot;" };

	/** OrderWF (examples/ws) with its Receive step replaced by a Reply step on WSRequest, then Done. */
	static String workflow() throws Exception
	{
		// Replacing every OrderWF gives the definition the name ReplyWF, which the listener URL
		// and the later launch rely on.
		String wf = new String(Files.readAllBytes(Paths.get("examples/ws/OrderWF.xml")), "UTF-8").replace("OrderWF", "ReplyWF");
		StringBuffer fields = new StringBuffer(), params = new StringBuffer();
		for (int i = 0; i < PARAMS.length; i++)
		{
			String[] p = PARAMS[i].split(":");
			// For example, Status yields <Field Name="Status" Type="int" ValueExpr="0"/>.
			if (VALUES[i] != null)
				fields.append("<Field Name=\"" + p[0] + "\" Type=\"" + p[1] + "\" ValueExpr=\"" + VALUES[i] + "\"/>");
			// For example, the first entry yields <Parameter Name="MyEndPointRef" Type="string"
			// Mode="in" ValueExpr="F_WSEndPointRef"/>.
			params.append("<Parameter Name=\"" + p[0] + "\" Type=\"" + p[1] + "\" Mode=\"" + p[2] + "\"" + (p.length > 3 ? " ValueExpr=\"" + p[3] + "\"" : "") + "/>");
		}
		// The workflow fields are inserted just before the first <PartnerLink element.
		wf = wf.replaceFirst("<PartnerLink", fields + "<PartnerLink");
		// (?s) lets .*? span lines, and the non-greedy match stops at the first </Step> after
		// Receive, so only that step is replaced. Done goes to F_Originator and takes Status and
		// Exception as inputs, so they can be read there.
		return wf.replaceFirst("(?s)<Step Name=\"Receive\".*?</Step>", "<Step Name=\"Reply\" StepId=\"1\" QueueName=\"WSRequest\">" + params
				+ "<Route RouteId=\"1\" DestinationStepId=\"2\"/></Step><Step Name=\"Done\" StepId=\"2\" QueueName=\"Inbox\"><Participant Val=\"F_Originator\"/>"
				+ "<Parameter Name=\"Status\" Type=\"int\" Mode=\"in\"/><Parameter Name=\"Exception\" Type=\"string\" Mode=\"in\"/></Step>");
	}

	static String find(String text, String regex)
	{
		// DOTALL lets a match span line breaks. The method returns group 1 of the first match, or
		// null if there is none.
		Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(text);
		return m.find() ? m.group(1) : null;
	}

	@Test
	public void replyStepAnswersTheWaitingCaller() throws Exception
	{
		PEFixture.start();
		PEFixture.configureQueue("WSRequest", "<component_descriptor><jaas_username>PEAdmin</jaas_username><jaas_password>" + PEFixture.PW_ENCODED
				+ "</jaas_password><routerurl>CP1</routerurl><polling_increment>100</polling_increment></component_descriptor>", null);
		PEFixture.transfer(workflow());
		// Element 1 of the returned array is used as the response body; element 0 is compared with
		// "200" below.
		String wsdl = WebAppFixture.http(WebAppFixture.BASE + "/P8BPMWSBroker/wc/ReplyWF?wsdl", null, null, null)[1];
		final String address = find(wsdl, "soap:address location=\"([^\"]*)\"");
		final String checkOrder = find(wsdl, "soapAction=\"([^\"]*checkOrder[^\"]*)\"");

		Properties p = PEFixture.settings("WSRequest", VWWebServicesAdaptor.class.getName());
		VWComponentManager cm = new VWComponentManager(p);
		cm.start();
		// A one-element array lets the anonymous thread hand its result back to the test.
		final String[][] answer = new String[1][];
		Thread caller = new Thread()
		{
			public void run()
			{
				try
				{
					answer[0] = WebAppFixture.http(address, checkOrder,
							WebAppFixture.envelope(null, "<o:order xmlns:o=\"urn:example:order\"><o:item>pen</o:item><o:qty>3</o:qty></o:order>"), null);
				}
				catch (Exception e)
				{
					// A failure is stored as status "-1" with the exception text, so the
					// assertions below report it.
					answer[0] = new String[] { "-1", e.toString() };
				}
			}
		};
		// As a daemon, a caller still blocked after the join timeout does not keep the JVM
		// running.
		caller.setDaemon(true);
		caller.start();
		// Waits up to 20 seconds; the call returns only after the Reply step has answered.
		caller.join(20000);
		// launched without a caller: no endpoint reference to reply to
		PEFixture.launch("ReplyWF", new String[0], new Object[0]);
		// Two instances are expected: the one the caller started and the direct launch.
		List<VWStepElement> done = PEFixture.take("Inbox", "ReplyWF", 2);
		cm.stop();
		assertTrue("the caller got no reply", answer[0] != null);
		assertEquals(answer[0][1], "200", answer[0][0]);
		assertTrue(answer[0][1], answer[0][1].contains("shipped</o:orderStatus>"));
		assertEquals(2, done.size());
		int failed = 0;
		for (VWStepElement se : done)
		{
			if (((Integer) se.getParameterValue("Status")).intValue() == 3)
				failed++;
			else
				assertEquals(0, se.getParameterValue("Status"));
			se.doDispatch();
		}
		assertEquals(1, failed);
	}
}
