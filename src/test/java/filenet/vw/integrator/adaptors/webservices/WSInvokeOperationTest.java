/*
 * Calls the divide operation of the Calculator partner service published by the web application,
 * in rpc and in document style, through WSInvokeOperation.invokeTest. It checks the m_status and
 * m_outputMsg fields that invokeTest leaves behind: 0 for a reply, 3 for a SOAP fault, and 2 for
 * an endpoint that cannot be reached. A last test loads two WSDL definitions 10 ms apart and
 * checks that the first one is still whole.
 */
package filenet.vw.integrator.adaptors.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import filenet.vw.integrator.PEFixture;
import filenet.ws.api.WSDefinition;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * invokeTest calls the web application's partner service (partner.Calculator through Axis)
 * without a step, in rpc and document style, and records the outcome in the operation.
 */
public class WSInvokeOperationTest
{
	@BeforeClass
	public static void setUp() throws Exception
	{
		PEFixture.start();
	}

	private WSInvokeOperation invokeTest(String service, String inputMsg) throws Exception
	{
		// Each call builds a new operation and points it at the service's WSDL, port type
		// Calculator and operation divide; m_fault serves as the assertion message.
		WSInvokeOperation op = new WSInvokeOperation(PEFixture.start(), null, 10000, false, null, 0, 0, null, false, 1, null, null);
		op.invokeTest(PEFixture.WEBAPP + "/axis/services/" + service + "?wsdl", "Calculator", "divide", inputMsg);
		return op;
	}

	@Test
	public void invokeTestCallsRpcAndDocumentServices() throws Exception
	{
		// In rpc style the typed parameters 7 and 2 give 3.
		WSInvokeOperation rpc = invokeTest("PartnerRPC", "<in0 xsi:type=\"xsd:int\">7</in0><in1 xsi:type=\"xsd:int\">2</in1>");
		assertEquals(rpc.m_fault, 0, rpc.m_status);
		assertTrue(rpc.m_outputMsg, rpc.m_outputMsg.indexOf(">3<") > 0);

		// In document style, -7 divided by 2 is expected to give -4, the floor of -3.5, and not
		// Java's truncated -3.
		WSInvokeOperation doc = invokeTest("PartnerDoc", "<divide xmlns=\"http://partner\"><in0>-7</in0><in1>2</in1></divide>");
		assertEquals(doc.m_fault, 0, doc.m_status);
		assertTrue(doc.m_outputMsg, doc.m_outputMsg.indexOf(">-4<") > 0);
	}

	@Test
	public void invokeTestReportsFaultsAndUnreachableEndpoints() throws Exception
	{
		// Dividing by zero comes back as status 3, with a fault text that mentions zero.
		WSInvokeOperation fault = invokeTest("PartnerDoc", "<divide xmlns=\"http://partner\"><in0>1</in0><in1>0</in1></divide>");
		assertEquals(3, fault.m_status);
		assertTrue(fault.m_outputMsg, fault.m_outputMsg.indexOf("zero") >= 0);

		WSInvokeOperation op = new WSInvokeOperation(PEFixture.start(), null, 10000, false, null, 0, 0, null, false, 1, null, null);
		// Nothing listens on port 18739, so the call ends with status 2.
		op.invokeTest("http://localhost:18739/nothing?wsdl", "Calculator", "divide", "<in0>1</in0>");
		assertEquals(op.m_fault, 2, op.m_status);
	}

	@Test
	public void timedOutWsdlCacheLeavesADefinitionInUseWhole() throws Exception
	{
		// These operations pass 1 in the seventh constructor argument, where the other tests pass
		// 0.
		WSInvokeOperation op = new WSInvokeOperation(PEFixture.start(), null, 10000, false, null, 0, 1, null, false, 1, null, null);
		WSDefinition inUse = op.getWSDLDefinition(PEFixture.WEBAPP + "/axis/services/PartnerRPC?wsdl");
		// The pause puts the first definition's cache entry past its time before the second load.
		Thread.sleep(10);
		op = new WSInvokeOperation(PEFixture.start(), null, 10000, false, null, 0, 1, null, false, 1, null, null);
		op.getWSDLDefinition(PEFixture.WEBAPP + "/axis/services/PartnerDoc?wsdl");
		assertNotNull(inUse.getTargetNameSpace());
	}
}
