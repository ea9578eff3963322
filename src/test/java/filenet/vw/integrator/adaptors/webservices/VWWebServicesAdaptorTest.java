/*
 * Launches four WSTest instances and runs the component manager on WSRequest with a given adaptor
 * class until all four reach Inbox. The four instances are an RPC-style partner call, a
 * document-style call, a document call that divides by zero, and a call to an endpoint that
 * nothing answers. run keys the finished steps by the content of their InputMsg, and check asserts
 * Status and OutputMsg for each key. setUp runs once for both tests: it starts the fixture,
 * configures the queue descriptor and transfers the WSTest definition.
 */
package filenet.vw.integrator.adaptors.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWStepElement;
import filenet.vw.integrator.PEFixture;
import filenet.vw.integrator.base.VWComponentManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The component manager runs the web-services adaptor on the WSRequest queue: each Invoke step
 * calls the partner service of the web application and gets OutputMsg, FaultName and Status.
 */
public class VWWebServicesAdaptorTest
{
	/**
	 * Launch parameter names, in the same order as the two values launch passes.
	 */
	static final String[] IN = { "WsdlEndPoint", "InputMsg" };

	@BeforeClass
	public static void setUp() throws Exception
	{
		PEFixture.start();
		PEFixture.configureQueue("WSRequest", "<component_descriptor><jaas_username>PEAdmin</jaas_username><jaas_password>" + PEFixture.PW_ENCODED
				+ "</jaas_password><routerurl>CP1</routerurl><polling_increment>100</polling_increment></component_descriptor>", null);
		PEFixture.transfer(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("examples/cm/WSTest.xml")), "UTF-8"));
	}

	private void launch(String service, String inputMsg) throws Exception
	{
		// A service name that does not start with "http" becomes a WSDL address under the web
		// application, e.g. "PartnerRPC" gives WEBAPP + ".../services/PartnerRPC?wsdl".
		PEFixture.launch("WSTest", IN, new Object[] { service.startsWith("http") ? service : PEFixture.WEBAPP + "/axis/services/" + service + "?wsdl", inputMsg });
	}

	private Map<String, VWStepElement> run(String adaptorClass) throws Exception
	{
		launch("PartnerRPC", "<in0 xsi:type=\"xsd:int\">7</in0><in1 xsi:type=\"xsd:int\">2</in1>");
		launch("PartnerDoc", "<divide xmlns=\"http://partner\"><in0>-7</in0><in1>2</in1></divide>");
		launch("PartnerDoc", "<divide xmlns=\"http://partner\"><in0>1</in0><in1>0</in1></divide>");
		launch("http://localhost:18739/nothing?wsdl", "<divide/>");
		Properties p = PEFixture.settings("WSRequest", adaptorClass);
		// Only steps whose F_OperationId is 39 or 41 and whose F_WsStatus is 0 are polled.
		p.setProperty("WSRequest.filter", "(F_OperationId = 39 or F_OperationId = 41) and F_WsStatus = 0");
		VWComponentManager cm = new VWComponentManager(p);
		cm.start();
		// Blocks until four WSTest items are in Inbox, so the manager is stopped only after every
		// call has finished.
		List<VWStepElement> done = PEFixture.take("Inbox", "WSTest", 4);
		cm.stop();
		Map<String, VWStepElement> res = new HashMap<String, VWStepElement>();
		for (VWStepElement se : done)
		{
			String in = (String) se.getParameterValue("InputMsg");
			// The checks run in order: ">7<" matches only the 7/2 input, because "-7" is preceded
			// by '-'. ">0<" matches the 1/0 input. "<divide/>" matches nothing and falls through
			// to "unreachable".
			res.put(in.indexOf(">7<") > 0 ? "rpc" : in.indexOf(">-7<") > 0 ? "doc" : in.indexOf(">0<") > 0 ? "fault" : "unreachable", se);
		}
		// Dispatch runs only after every InputMsg has been read into the map.
		for (VWStepElement se : done)
			se.doDispatch();
		return res;
	}

	private void check(Map<String, VWStepElement> res) throws Exception
	{
		assertEquals(4, res.size());
		// Floor division gives 7/2 = 3 and -7/2 = -4. Rounding toward zero would give -3 instead.
		assertEquals(0, res.get("rpc").getParameterValue("Status"));
		assertTrue(((String) res.get("rpc").getParameterValue("OutputMsg")).indexOf(">3<") > 0);
		assertEquals(0, res.get("doc").getParameterValue("Status"));
		assertTrue(((String) res.get("doc").getParameterValue("OutputMsg")).indexOf(">-4<") > 0);
		// The dividing-by-zero call must end with Status 3 and an OutputMsg mentioning "zero". The
		// call nobody answers must end with Status 2.
		assertEquals(3, res.get("fault").getParameterValue("Status"));
		assertTrue(((String) res.get("fault").getParameterValue("OutputMsg")).indexOf("zero") > 0);
		assertEquals(2, res.get("unreachable").getParameterValue("Status"));
	}

	@Test
	public void pollingAdaptorInvokesPartners() throws Exception
	{
		check(run(VWWebServicesAdaptor.class.getName()));
	}

	@Test
	public void workerThreadsInvokePartners() throws Exception
	{
		// The same four calls are made through the worker-thread adaptor, and the same results are
		// expected.
		check(run(VWWebServicesAdaptorEx.class.getName()));
	}
}
