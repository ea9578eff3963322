package filenet.vw.integrator;

import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWTransferResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The process-engine stand-in of the integrator tests, in this JVM on port 18710 (connection point
 * CP1), logged on as PEAdmin.
 */
public class PEFixture
{
	public static final String PW_ENCODED = "0ab5843bd1fc691247"; // "PEAdminPW"
	private static VWSession g_session;

	public static synchronized VWSession start() throws Exception
	{
		if (g_session != null)
			return g_session;
		System.setProperty("peserver.http.ports", "18710");
		System.setProperty("peserver.rmi.port", "18711");
		System.setProperty("ceseed.region.1.port", "18710");
		System.setProperty("filenet.pe.bootstrap.ceuri", "iiop://localhost:18712/FileNet/Engine");
		System.setProperty("java.security.auth.login.config", "examples/cm/jaas.conf");
		peserver.PEServer.main(new String[0]);
		g_session = new VWSession("PEAdmin", "PEAdminPW", "CP1");
		return g_session;
	}

	/**
	 * Sets the component descriptor of a queue and the signatures of its operations
	 * ("name(types)").
	 */
	public static void configureQueue(String queue, String descriptor, String[] signatures) throws Exception
	{
		VWSystemConfiguration config = start().fetchSystemConfiguration();
		VWQueueDefinition q = config.getQueueDefinition(queue);
		q.getAttributeInfo().setFieldValue("F_ComponentDescriptor", descriptor);
		for (int i = 0; signatures != null && i < signatures.length; i++)
		{
			String op = signatures[i].substring(0, signatures[i].indexOf('('));
			if (q.getOperation(op) == null)
				q.createOperation(op).getAttributeInfo().setFieldValue("F_OperationDescriptor",
						"<operation><signature>" + signatures[i] + "</signature></operation>");
		}
		config.updateQueueDefinition(q);
		config.commit();
	}

	public static void transfer(String workflowXML) throws Exception
	{
		VWTransferResult r = start().getCmdSession().transfer(workflowXML, "doc", false, true);
		if (!r.success())
			throw new Exception(r.getErrors()[0]);
	}

	public static void launch(String workClass, String[] names, Object[] values) throws Exception
	{
		if (start().createLiveWorkObject(names, values, workClass, 1)[0].getWorkObjectNumber() == null)
			throw new Exception("launch of " + workClass + " failed");
	}

	/**
	 * Waits up to 10 s until the queue holds n step elements, then returns them locked.
	 */
	public static List<VWStepElement> take(String queue, int n) throws Exception
	{
		for (int t = 0; t < 100 && start().getQueue(queue).fetchCount() < n; t++)
			Thread.sleep(100);
		List<VWStepElement> res = new ArrayList<VWStepElement>();
		VWQueueQuery q = start().getQueue(queue).createQuery(null, null, null, 16, null, null, 5);
		while (q.hasNext())
			res.add((VWStepElement) q.next());
		return res;
	}
}
