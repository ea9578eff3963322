package filenet.vw.integrator.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.integrator.PEFixture;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The component manager runs a Java component adaptor (component.JavaComponentAdaptor over
 * java.lang.Math) on the queue CQ of the process-engine stand-in: each step's operation
 * floorDiv(A, B) goes into Result, a division by zero goes to the exception map.
 */
public class VWComponentManagerTest
{
	/**
	 * pollingRate goes verbatim into polling_rate; the tests use "200" and "0".
	 */
	static String descriptor(String pollingRate)
	{
		return "<component_descriptor><jaas_configcontext>ComponentManager</jaas_configcontext><jaas_username>PEAdmin</jaas_username>"
				+ "<jaas_password>" + PEFixture.PW_ENCODED + "</jaas_password><polling_rate>" + pollingRate + "</polling_rate>"
				+ "<adaptor_class>component.JavaComponentAdaptor</adaptor_class><component_class>java.lang.Math</component_class></component_descriptor>";
	}

	@BeforeClass
	public static void setUp() throws Exception
	{
		PEFixture.start();
		PEFixture.configureQueue("CQ", descriptor("200"), new String[] { "floorDiv(int,int)" });
		PEFixture.transfer(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("examples/cm/CMTest.xml")), "UTF-8"));
	}

	/**
	 * Launches (7,2), (-7,2), (1,0), runs the manager with the given adaptor class until the three
	 * are through, and returns Result (or the exception text) by A.
	 */
	private Map<Integer, Object> run(String adaptorClass) throws Exception
	{
		// floorDiv rounds down: (7,2) gives 3, and (-7,2) gives -4 where / would give -3. (1,0)
		// throws ArithmeticException. The A values all differ, so each one keys its own result.
		int[][] in = { { 7, 2 }, { -7, 2 }, { 1, 0 } };
		for (int i = 0; i < in.length; i++)
			PEFixture.launch("CMTest", new String[] { "A", "B" }, new Object[] { in[i][0], in[i][1] });
		Properties p = PEFixture.settings("CQ", adaptorClass);
		// Two threads serve three steps, so some thread has to take a second step.
		p.setProperty("CQ.threads", "2");
		VWComponentManager cm = new VWComponentManager(p);
		cm.start();
		List<VWStepElement> done = PEFixture.take("Inbox", "CMTest", 3);
		cm.stop();
		Map<Integer, Object> res = new HashMap<Integer, Object>();
		for (VWStepElement se : done)
		{
			Object exception = se.getParameterValue("F_Exception");
			// An empty exception text counts as success. A failed step is reported as "<step
			// name>: <exception>", which check expects to start with "Failed: ".
			res.put((Integer) se.getParameterValue("A"), exception != null && exception.toString().length() > 0 ? se.getStepName() + ": " + exception : se.getParameterValue("Result"));
			se.doDispatch();
		}
		return res;
	}

	private void check(Map<Integer, Object> res)
	{
		assertEquals(3, res.size());
		assertEquals(3, res.get(7));
		assertEquals(-4, res.get(-7));
		String failed = res.get(1).toString();
		assertTrue(failed, failed.startsWith("Failed: ") && failed.indexOf("java.lang.ArithmeticException") > 0);
	}

	@Test
	public void pollingAdaptorRunsEachStep() throws Exception
	{
		check(run(VWAdaptor.class.getName()));
	}

	@Test
	public void dispatcherFeedsWorkerThreads() throws Exception
	{
		check(run(VWAdaptorEx.class.getName()));
	}

	/**
	 * A polling interval of 0 must not become an endless wait: a stopped adaptor ends.
	 */
	@Test
	public void zeroPollingIntervalStillStops() throws Exception
	{
		VWSession s = PEFixture.start();
		// The adaptor is built here without a manager, so the connection point is set as a system
		// property first.
		System.setProperty("filenet.pe.cm.connectionPoint", "CP1");
		VWAdaptor a = new VWAdaptor(s.getQueue("CQ"), descriptor("0"), 1);
		Thread t = new Thread(a);
		t.start();
		// The half-second pause lets the polling loop start before stop is called. The two-second
		// join bounds the test if the loop never ends.
		Thread.sleep(500);
		assertTrue(a.isRunning());
		a.stop();
		t.join(2000);
		assertFalse(t.isAlive());
	}
}
