package filenet.vw.integrator;

import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWTransferResult;
import filenet.ws.listener.WebAppFixture;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The process-engine stand-in and the web application of the integrator tests: the web-services
 * listener's fixture (engine of connection point CP1 and the web application in this JVM), logged
 * on as PEAdmin.
 */
public class PEFixture
{
	public static final String PW_ENCODED = "0ab5843bd1fc691247"; // "PEAdminPW"
	public static final String WEBAPP = WebAppFixture.BASE;
	private static VWSession g_session;

	/**
	 * There is one session per JVM, and later calls return it. synchronized keeps concurrent
	 * callers from starting the web application twice.
	 */
	public static synchronized VWSession start() throws Exception
	{
		if (g_session != null)
			return g_session;
		WebAppFixture.start();
		System.setProperty("filenet.pe.bootstrap.ceuri", WebAppFixture.CEURI);
		// The port is only set when unset, so a run can choose another one.
		if (System.getProperty("sandesha.client.listener.port") == null)
			System.setProperty("sandesha.client.listener.port", "18720");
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
		// When signatures is null, no operations are created.
		for (int i = 0; signatures != null && i < signatures.length; i++)
		{
			// The operation name is the text before '('. A signature without '(' throws here.
			String op = signatures[i].substring(0, signatures[i].indexOf('('));
			// Existing operations are left as they are, so repeated calls do not redefine them.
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
		// Only the first error is reported.
		if (!r.success())
			throw new Exception(r.getErrors()[0]);
	}

	/**
	 * Component manager settings: PEAdmin at CP1 runs adaptorClass on the queue.
	 */
	public static Properties settings(String queue, String adaptorClass)
	{
		Properties p = new Properties();
		p.setProperty("cm.jaas.context", "ComponentManager");
		p.setProperty("cm.user", "PEAdmin");
		// The password is given in its encoded form.
		p.setProperty("cm.password", PW_ENCODED);
		p.setProperty("cm.router", "CP1");
		p.setProperty("cm.queues", queue);
		// The adaptor is keyed per queue as "<queue>.adaptor".
		p.setProperty(queue + ".adaptor", adaptorClass);
		return p;
	}

	public static void launch(String workClass, String[] names, Object[] values) throws Exception
	{
		// A null work object number counts as a failed launch.
		if (start().createLiveWorkObject(names, values, workClass, 1)[0].getWorkObjectNumber() == null)
			throw new Exception("launch of " + workClass + " failed");
	}

	/**
	 * Waits up to 10 s until the queue holds n step elements of the work class, then returns them
	 * locked.
	 */
	public static List<VWStepElement> take(String queue, String workClass, int n) throws Exception
	{
		String filter = "F_Class = '" + workClass + "'";
		// Polls 100 × 100 ms = 10 s. On timeout it still returns what is there, which may be fewer
		// than n.
		for (int t = 0; t < 100 && start().getQueue(queue).createQuery(null, null, null, 0, filter, null, 5).fetchCount() < n; t++)
			Thread.sleep(100);
		List<VWStepElement> res = new ArrayList<VWStepElement>();
		VWQueueQuery q = start().getQueue(queue).createQuery(null, null, null, 16, filter, null, 5);
		while (q.hasNext())
			res.add((VWStepElement) q.next());
		return res;
	}
}
