// Stand-in for the simulator engine (the WorkflowSimulator RMI server): runs scenarios in simulated time in memory.
package simulator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import simulator.publisher.IAEDataSources;
import simulator.publisher.VWSIMPAQueryResult;
import simulator.publisher.VWSIMPublishedSimulation;
import simulator.publisher.VWSIMQueryToken;
import simulator.scenario.BasicScenario;
import simulator.util.VWSIMException;

/**
 * Start: java simulator.WorkflowSimulator   (settings: -Dsimulator.host=localhost -Dsimulator.port=32771)
 * Scheduler status: 1 running, 2 finished, 3 stopped. Publisher status: 0 none, 2 busy, 3 published.
 * A stats record is the UTF-8 text "simSeconds TAB event TAB item TAB step TAB resource".
 */
public class WorkflowSimulator extends UnicastRemoteObject implements ISimulator, IAEDataSources
{
	private static final long serialVersionUID = 1L;
	private static final int MAX_EVENTS = 200000;

	private final String m_hostPort;
	private int m_counter = 0;
	private final Map<String, Run> m_runs = new LinkedHashMap<String, Run>();
	private final List<VWSIMPublishedSimulation> m_published = new ArrayList<VWSIMPublishedSimulation>();

	public WorkflowSimulator(String hostPort) throws RemoteException
	{
		m_hostPort = hostPort;
	}

	public static void main(String[] args) throws Exception
	{
		String host = System.getProperty("simulator.host", "localhost");
		int port = Integer.getInteger("simulator.port", 32771).intValue();
		if (System.getProperty("java.rmi.server.hostname") == null)
			System.setProperty("java.rmi.server.hostname", host);
		Registry reg = LocateRegistry.createRegistry(port);
		reg.rebind("WorkflowSimulator", new WorkflowSimulator(host + ":" + port));
		System.out.println("WorkflowSimulator bound at rmi://" + host + ":" + port + "/WorkflowSimulator");
		Thread.currentThread().join();
	}

	// ------------------------------------------------------------------ ISimulator

	public synchronized BasicScenario newScenario(String system, int region, String name, String user, String scenarioXML, String optionsXML) throws VWSIMException
	{
		Model model = Model.parse(scenarioXML);
		String id = m_hostPort + "[__]" + (++m_counter);
		Run run = new Run(new BasicScenario(id, user + "::" + name, scenarioXML), user, model);
		m_runs.put(id, run);
		Thread t = new Thread(run, "simulation " + id);
		t.setDaemon(true);
		t.start();
		return run.m_info;
	}

	public void stopScenario(String id) throws VWSIMException
	{
		getRun(id).m_stop = true;
	}

	public synchronized void removeScenario(String id) throws VWSIMException
	{
		getRun(id).m_stop = true;
		m_runs.remove(id);
	}

	public int getScenarioSchedulerStatus(String id) throws VWSIMException
	{
		return getRun(id).m_status;
	}

	public synchronized BasicScenario[] listScenarios()
	{
		BasicScenario[] res = new BasicScenario[m_runs.size()];
		int i = 0;
		for (Run r : m_runs.values())
			res[i++] = r.m_info;
		return res;
	}

	public byte[][] readStatsData(String id, String clientContext, int maxRecords) throws VWSIMException
	{
		Run run = getRun(id);
		synchronized (run) {
			Integer pos = run.m_cursors.get(clientContext);
			int from = (pos == null) ? 0 : pos.intValue();
			int n = Math.max(0, Math.min(maxRecords, run.m_records.size() - from));
			if (n == 0 && run.m_status != 1)
				return null; // all records read and the run is over
			byte[][] res = new byte[n][];
			for (int i = 0; i < n; i++)
				res[i] = run.m_records.get(from + i).getBytes(StandardCharsets.UTF_8);
			run.m_cursors.put(clientContext, Integer.valueOf(from + n));
			return res;
		}
	}

	public String getSimStatisticsInfo(String id) throws VWSIMException
	{
		return getRun(id).statisticsXML();
	}

	public void startPublishScenario(String id) throws VWSIMException
	{
		final Run run = getRun(id);
		synchronized (run) {
			if (run.m_publisherStatus != 0)
				return; // publishing or published already
			run.m_publisherStatus = 2;
		}
		Thread t = new Thread("publish " + id) {
			public void run() { publish(run); }
		};
		t.setDaemon(true);
		t.start();
	}

	public void stopPublishScenario(String id) throws VWSIMException
	{
		Run run = getRun(id);
		synchronized (run) {
			if (run.m_publisherStatus == 2)
				run.m_publisherStatus = 0;
		}
	}

	public int getScenarioPublisherStatus(String id) throws VWSIMException
	{
		return getRun(id).m_publisherStatus;
	}

	public String getSimAnalyzerInfo(String id) throws VWSIMException
	{
		synchronized (m_published) {
			for (VWSIMPublishedSimulation p : m_published)
				if (p.getId().equals(id))
					return "Analysis data of " + p + ": " + p.getStatistics();
		}
		throw new VWSIMException("simulator.NotPublished", "{0} has no published analysis data", id);
	}

	public IAEDataSources getAEDataSources()
	{
		return this;
	}

	// ------------------------------------------------------------------ IAEDataSources

	public byte[] queryDataSources(String user, int maxRecords) throws VWSIMException
	{
		return toBytes(page(new VWSIMQueryToken(user, 0), maxRecords));
	}

	public byte[] queryNext(byte[] token, int maxRecords) throws VWSIMException
	{
		Object o = fromBytes(token);
		if (!(o instanceof VWSIMQueryToken))
			throw new VWSIMException("simulator.BadToken", "The query token is not valid");
		return toBytes(page((VWSIMQueryToken)o, maxRecords));
	}

	public void deletePublishedData(byte[] publishedSimulations) throws VWSIMException
	{
		Object o = fromBytes(publishedSimulations);
		if (!(o instanceof VWSIMPublishedSimulation[]))
			throw new VWSIMException("simulator.BadPublishedData", "The published data list is not valid");
		synchronized (m_published) {
			for (VWSIMPublishedSimulation p : (VWSIMPublishedSimulation[])o) {
				boolean found = false;
				for (int i = m_published.size(); --i >= 0; )
					if (m_published.get(i).getId().equals(p.getId())) {
						m_published.remove(i);
						found = true;
					}
				if (!found)
					throw new VWSIMException("simulator.UnknownPublishedData", "{0} has no published data", p.getId());
			}
		}
	}

	// ------------------------------------------------------------------ internals

	private synchronized Run getRun(String id) throws VWSIMException
	{
		Run run = m_runs.get(id);
		if (run == null)
			throw new VWSIMException("simulator.UnknownSimulation", "{0} is not a known simulation", id);
		return run;
	}

	private void publish(Run run)
	{
		try {
			while (run.m_status == 1 && run.m_publisherStatus == 2)
				Thread.sleep(100);
			synchronized (run) {
				if (run.m_publisherStatus != 2)
					return;
				synchronized (m_published) {
					m_published.add(new VWSIMPublishedSimulation(run.m_info.id, run.m_info.name, run.m_user, new Date(), run.summary()));
				}
				run.m_publisherStatus = 3;
			}
		}
		catch (InterruptedException e) {
		}
	}

	private VWSIMPAQueryResult page(VWSIMQueryToken token, int maxRecords)
	{
		List<VWSIMPublishedSimulation> hits = new ArrayList<VWSIMPublishedSimulation>();
		synchronized (m_published) {
			for (VWSIMPublishedSimulation p : m_published)
				if (token.user == null || token.user.length() == 0 || token.user.equals(p.getUser()))
					hits.add(p);
		}
		int end = Math.min(hits.size(), token.next + Math.max(maxRecords, 0));
		List<VWSIMPublishedSimulation> sub = hits.subList(Math.min(token.next, end), end);
		VWSIMQueryToken next = (end < hits.size()) ? new VWSIMQueryToken(token.user, end) : null;
		return new VWSIMPAQueryResult(sub.toArray(new VWSIMPublishedSimulation[0]), next);
	}

	private static byte[] toBytes(Object o) throws VWSIMException
	{
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ObjectOutputStream os = new ObjectOutputStream(bo);
			os.writeObject(o);
			os.close();
			return bo.toByteArray();
		}
		catch (Exception e) {
			throw new VWSIMException("simulator.Serialize", "Cannot serialize: {0}", e.toString());
		}
	}

	private static Object fromBytes(byte[] b) throws VWSIMException
	{
		try {
			ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(b));
			return is.readObject();
		}
		catch (Exception e) {
			throw new VWSIMException("simulator.Deserialize", "Cannot read the data: {0}", e.toString());
		}
	}

	/** Seconds of a time element: a Value in Units (1 s, 2 min, 3 h, 4 days, 5 weeks). */
	static long seconds(Element e, long dflt)
	{
		if (e == null)
			return dflt;
		try {
			double v = Double.parseDouble(e.getAttribute("Value"));
			int units = e.getAttribute("Units").length() == 0 ? 1 : Integer.parseInt(e.getAttribute("Units"));
			long[] f = {1, 1, 60, 3600, 86400, 604800};
			return (long)(v * f[Math.max(0, Math.min(units, 5))]);
		}
		catch (NumberFormatException ex) {
			return dflt;
		}
	}

	static Element child(Element e, String name)
	{
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && ((Element)n).getTagName().equals(name))
				return (Element)n;
		return null;
	}

	static List<Element> children(Element e, String name)
	{
		List<Element> res = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && ((Element)n).getTagName().equals(name))
				res.add((Element)n);
		return res;
	}

	static int intAttr(Element e, String name, int dflt)
	{
		try {
			return Integer.parseInt(e.getAttribute(name).trim());
		}
		catch (NumberFormatException ex) {
			return dflt;
		}
	}

	/** The parts of a scenario the engine runs: steps with durations and routes, arrivals, resources. */
	static class Model
	{
		String name;
		boolean collect;
		long seed;
		long horizon;
		List<Step> starts = new ArrayList<Step>();
		List<long[]> arrivals = new ArrayList<long[]>(); // {time, startStepIndex}
		List<Double> resources = new ArrayList<Double>(); // performance per resource unit
		List<String> resourceNames = new ArrayList<String>();
		List<Step> steps = new ArrayList<Step>();

		static Model parse(String xml) throws VWSIMException
		{
			Element root;
			try {
				if (xml == null)
					throw new IllegalArgumentException("no scenario");
				root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			}
			catch (Exception e) {
				throw new VWSIMException("simulator.BadScenario", "The scenario XML cannot be read: {0}", e.getMessage());
			}
			if (!root.getTagName().equals("SimulationScenario"))
				throw new VWSIMException("simulator.BadScenario", "The scenario XML cannot be read: {0}", "root element " + root.getTagName());
			Model m = new Model();
			m.name = root.getAttribute("Name");
			m.collect = "true".equals(root.getAttribute("CollectAnalysisData"));
			m.seed = intAttr(root, "Seed", 1);
			m.horizon = seconds(child(root, "EndTime"), 8 * 3600);
			for (Element r : children(root, "Resource")) {
				int qty = intAttr(r, "Quantity", 1);
				double perf = 1;
				try { perf = Double.parseDouble(r.getAttribute("Performance")); } catch (NumberFormatException e) {}
				for (int i = 0; i < qty; i++) {
					m.resources.add(Double.valueOf(perf > 0 ? perf : 1));
					m.resourceNames.add(r.getAttribute("Name") + (qty > 1 ? "#" + (i + 1) : ""));
				}
			}
			if (m.resources.isEmpty()) {
				m.resources.add(Double.valueOf(1));
				m.resourceNames.add("default");
			}
			for (Element wf : children(root, "Workflow")) {
				Map<String, Step> byKey = new HashMap<String, Step>();
				List<Step> wfSteps = new ArrayList<Step>();
				for (Element s : children(wf, "Step")) {
					Step st = new Step();
					st.name = wf.getAttribute("Name") + "/" + s.getAttribute("Name");
					st.duration = seconds(child(s, "Duration"), 0);
					st.elem = s;
					st.map = s.getAttribute("Map");
					byKey.put(st.map + ":" + s.getAttribute("Id"), st);
					wfSteps.add(st);
					if ("true".equals(s.getAttribute("Start")))
						m.starts.add(st);
				}
				for (int i = 0; i < wfSteps.size(); i++) {
					Step st = wfSteps.get(i);
					for (Element r : children(st.elem, "Route")) {
						Step to = byKey.get(st.map + ":" + r.getAttribute("To"));
						if (to == null && i + 1 < wfSteps.size())
							to = wfSteps.get(i + 1);
						if (to != null) {
							st.next.add(to);
							st.weights.add(Integer.valueOf(intAttr(r, "Weight", 1)));
						}
					}
				}
				m.steps.addAll(wfSteps);
				if (wfSteps.isEmpty())
					continue;
				// work enters at the main map's start step, else at the first start step
				Step start = null;
				for (Step st : wfSteps)
					if (m.starts.contains(st) && (start == null || "Workflow".equals(st.map)))
						start = st;
				if (start == null) {
					start = wfSteps.get(0);
					m.starts.add(start);
				}
				int startIndex = m.starts.indexOf(start);
				for (Element a : children(wf, "Arrival"))
					m.addArrivals(a, startIndex);
			}
			return m;
		}

		/** Occurrence: Quantity items every Interval until EndTime or MaxCount; Recurrence repeats that block. */
		void addArrivals(Element a, int startIndex)
		{
			long start = seconds(child(a, "StartTime"), 0);
			Element occ = child(a, "Occurrence");
			Element rec = child(a, "Recurrence");
			int qty = occ == null ? 1 : intAttr(occ, "Quantity", 1);
			long interval = occ == null ? 0 : seconds(child(occ, "Interval"), 0);
			long occEnd = occ == null ? 0 : seconds(child(occ, "EndTime"), interval == 0 ? 0 : horizon);
			int occMax = occ == null ? 1 : intAttr(occ, "MaxCount", Integer.MAX_VALUE);
			long every = rec == null ? 0 : seconds(child(rec, "Interval"), 0);
			int recMax = rec == null ? 1 : intAttr(rec, "MaxCount", Integer.MAX_VALUE);
			long recEnd = rec == null ? 0 : seconds(child(rec, "EndTime"), horizon);
			for (int r = 0; r < recMax; r++) {
				long base = start + r * every;
				if (base > horizon || (r > 0 && (every <= 0 || base - start > recEnd)))
					break;
				for (int k = 0; k < occMax; k++) {
					long t = base + k * interval;
					if (t > horizon || (k > 0 && (interval <= 0 || t - base >= occEnd)))
						break;
					for (int q = 0; q < qty && arrivals.size() < MAX_EVENTS / 4; q++)
						arrivals.add(new long[] {t, startIndex});
				}
			}
		}
	}

	static class Step
	{
		String name;
		String map;
		long duration;
		Element elem;
		List<Step> next = new ArrayList<Step>();
		List<Integer> weights = new ArrayList<Integer>();
		ArrayDeque<Object[]> waiting = new ArrayDeque<Object[]>();
		int count;
		long waitTotal;
		long workTotal;
	}

	/** One simulation: a discrete-event run over the model, producing stats records as it goes. */
	class Run implements Runnable
	{
		final BasicScenario m_info;
		final String m_user;
		final Model m_model;
		final List<String> m_records = new ArrayList<String>();
		final Map<String, Integer> m_cursors = new HashMap<String, Integer>();
		volatile int m_status = 1;
		volatile int m_publisherStatus = 0;
		volatile boolean m_stop = false;
		long m_now = 0;
		int m_arrived = 0;
		int m_completed = 0;
		long m_cycleTotal = 0;
		long[] m_busy;

		Run(BasicScenario info, String user, Model model)
		{
			m_info = info;
			m_user = user;
			m_model = model;
			m_busy = new long[model.resources.size()];
		}

		public void run()
		{
			Random rnd = new Random(m_model.seed);
			// queue entries: {time, kind(0 arrive at step, 1 finish, 2 new work), item, step, resource, itemStart}
			PriorityQueue<Object[]> events = new PriorityQueue<Object[]>(11, (a, b) -> Long.compare((Long)a[0], (Long)b[0]));
			boolean[] free = new boolean[m_model.resources.size()];
			java.util.Arrays.fill(free, true);
			int item = 0;
			for (long[] a : m_model.arrivals) {
				item++;
				events.add(new Object[] {Long.valueOf(a[0]), 2, item, m_model.starts.get((int)a[1]), -1, Long.valueOf(a[0])});
			}
			int processed = 0;
			try {
				while (!events.isEmpty() && !m_stop) {
					Object[] ev = events.poll();
					m_now = ((Long)ev[0]).longValue();
					if (m_now > m_model.horizon)
						break;
					Step st = (Step)ev[3];
					if (((Integer)ev[1]).intValue() == 2) {
						m_arrived++;
						record(m_now, "arrive", ev[2], st.name, "");
					}
					if (((Integer)ev[1]).intValue() == 1) {
						int res = ((Integer)ev[4]).intValue();
						record(m_now, "finish", ev[2], st.name, res < 0 ? "" : m_model.resourceNames.get(res));
						if (res >= 0)
							free[res] = true;
						Step next = route(st, rnd);
						if (next == null) {
							m_completed++;
							m_cycleTotal += m_now - ((Long)ev[5]).longValue();
							record(m_now, "complete", ev[2], st.name, "");
						}
						else
							events.add(new Object[] {Long.valueOf(m_now), 0, ev[2], next, -1, ev[5]});
						// the longest waiting work gets the freed resource
						Step first = null;
						for (Step s : m_model.steps)
							if (!s.waiting.isEmpty() && (first == null || (Long)s.waiting.peek()[0] < (Long)first.waiting.peek()[0]))
								first = s;
						if (first != null && startWork(first, first.waiting.peek(), free, events))
							first.waiting.poll();
					}
					else if (!startWork(st, ev, free, events)) {
						st.waiting.add(ev);
						record(m_now, "wait", ev[2], st.name, "");
					}
					if (++processed % 500 == 0)
						Thread.sleep(10); // lets clients see the run in progress
					if (m_records.size() >= MAX_EVENTS)
						break;
				}
				m_status = m_stop ? 3 : 2;
			}
			catch (InterruptedException e) {
				m_status = 3;
			}
			record(m_now, "end", "", "", "");
			if (m_model.collect && m_status == 2) {
				m_publisherStatus = 2;
				publish(this);
			}
		}

		/** A step without a duration needs no resource and passes the work on at once. */
		private boolean startWork(Step st, Object[] ev, boolean[] free, PriorityQueue<Object[]> events)
		{
			if (st.duration == 0) {
				st.count++;
				record(m_now, "start", ev[2], st.name, "");
				events.add(new Object[] {Long.valueOf(m_now), 1, ev[2], st, -1, ev[5]});
				return true;
			}
			for (int r = 0; r < free.length; r++)
				if (free[r]) {
					free[r] = false;
					long work = (long)(st.duration / m_model.resources.get(r).doubleValue());
					st.count++;
					st.waitTotal += m_now - ((Long)ev[0]).longValue();
					st.workTotal += work;
					m_busy[r] += work;
					record(m_now, "start", ev[2], st.name, m_model.resourceNames.get(r));
					events.add(new Object[] {Long.valueOf(m_now + work), 1, ev[2], st, r, ev[5]});
					return true;
				}
			return false;
		}

		private Step route(Step st, Random rnd)
		{
			int total = 0;
			for (Integer w : st.weights)
				total += w.intValue();
			if (st.next.isEmpty())
				return null;
			int pick = total <= 0 ? 0 : rnd.nextInt(total);
			for (int i = 0; i < st.next.size(); i++) {
				pick -= st.weights.get(i).intValue();
				if (pick < 0)
					return st.next.get(i);
			}
			return st.next.get(0);
		}

		private synchronized void record(long t, String what, Object item, String step, String res)
		{
			m_records.add(t + "\t" + what + "\t" + item + "\t" + step + "\t" + res);
		}

		synchronized String summary()
		{
			return "arrived=" + m_arrived + ", completed=" + m_completed + ", averageCycleSeconds="
				+ (m_completed == 0 ? 0 : m_cycleTotal / m_completed) + ", simulatedSeconds=" + m_now;
		}

		synchronized String statisticsXML()
		{
			StringBuilder b = new StringBuilder();
			b.append("<SimulationStatistics Id=\"").append(m_info.id).append("\" Status=\"").append(m_status)
				.append("\" SimulatedSeconds=\"").append(m_now).append("\" Arrived=\"").append(m_arrived)
				.append("\" Completed=\"").append(m_completed).append("\" AverageCycleSeconds=\"")
				.append(m_completed == 0 ? 0 : m_cycleTotal / m_completed).append("\">");
			for (Step s : m_model.steps)
				b.append("<Step Name=\"").append(s.name.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"))
					.append("\" Count=\"").append(s.count).append("\" AverageWaitSeconds=\"")
					.append(s.count == 0 ? 0 : s.waitTotal / s.count).append("\" AverageWorkSeconds=\"")
					.append(s.count == 0 ? 0 : s.workTotal / s.count).append("\" Waiting=\"").append(s.waiting.size()).append("\"/>");
			for (int r = 0; r < m_busy.length; r++)
				b.append("<Resource Name=\"").append(m_model.resourceNames.get(r).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"))
					.append("\" BusySeconds=\"").append(m_busy[r]).append("\"/>");
			return b.append("</SimulationStatistics>").toString();
		}
	}
}
