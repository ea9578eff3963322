package filenet.sim.animationdp.impl2;

import filenet.sim.animationdp.IVWSIMAnimationDP;
import filenet.sim.animationdp.IVWSIMEvent;
import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.idm.toolkit.IVWIDMDocument;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.TreeMap;

import simulator.ISimulator;
import simulator.scenario.BasicScenario;

/**
 * The animation data provider. It reads the event records of a run from the simulator
 * (ISimulator.readStatsData, with its own client context) into an event buffer, or loads the
 * buffer from an event buffer file or a simulation document's second content element (one record
 * a line). getEvent walks the buffer; the "end" record is the finished event and carries the
 * statistics. With the system property filenet.sim.animationdp.reportfile set to "stdout" or a
 * file name, each event handed out is also written there.
 */
public class VWSIMAnimationDP implements IVWSIMAnimationDP
{
	private static Logger logger = Logger.getLogger("filenet.sim.animationdp");
	private static final String m_className = "VWSIMAnimationDP";
	/**
	 * The most records asked of the simulator in one readStatsData call.
	 */
	private static final int BATCH = 500;
	/**
	 * Guarded by the class lock in the private constructor.
	 */
	private static int s_contexts = 0;

	private ISimulator m_simEngine;
	private String m_scenarioId;
	private String m_scenarioXML;
	private String m_clientContext;
	/**
	 * Raw record lines in arrival order. m_position is the index of the next one getEvent returns.
	 */
	private ArrayList m_records = new ArrayList();
	private boolean m_retrievalFinished = false;
	private int m_position = 0;

	public VWSIMAnimationDP(ISimulator simEngine, BasicScenario scenario)
	{
		this(simEngine, scenario.id);
		m_scenarioXML = scenario.scenarioXML;
	}

	public VWSIMAnimationDP(ISimulator simEngine, String scenarioId, String scenarioDefFile) throws Exception
	{
		this(simEngine, scenarioId);
		m_scenarioXML = readAll(new InputStreamReader(new FileInputStream(scenarioDefFile), "UTF-8"));
	}

	/**
	 * From a simulation document: its content is the scenario XML, and the run's result upload
	 * adds the saved event buffer as the second content element.
	 */
	public VWSIMAnimationDP(ISimulator simEngine, IVWIDMDocument document) throws Exception
	{
		this(simEngine, document.getCanonicalName());
		m_scenarioXML = new String(document.getContents(false), "UTF-8");
		// loadRecords marks retrieval finished, so this provider never asks the simulator for
		// records.
		loadRecords(new StringReader(new String(document.getContentElement(1), "UTF-8")));
	}

	private VWSIMAnimationDP(ISimulator simEngine, String scenarioId)
	{
		m_simEngine = simEngine;
		m_scenarioId = scenarioId;
		synchronized (VWSIMAnimationDP.class) {
			// The counter keeps the contexts apart when two providers are made in the same
			// millisecond: "animationdp-<millis>-<n>".
			m_clientContext = "animationdp-" + System.currentTimeMillis() + "-" + (++s_contexts);
		}
	}

	public static IVWSIMAnimationDP loadFromFiles(String scenarioFile, String eventBufferFile) throws Exception
	{
		// The event buffer file name stands as the scenario id. There is no engine, which is
		// harmless because loadRecords marks retrieval finished.
		VWSIMAnimationDP dp = new VWSIMAnimationDP(null, eventBufferFile);
		dp.m_scenarioXML = readAll(new InputStreamReader(new FileInputStream(scenarioFile), "UTF-8"));
		dp.loadRecords(new InputStreamReader(new FileInputStream(eventBufferFile), "UTF-8"));
		return dp;
	}

	private static String readAll(Reader r) throws Exception
	{
		StringBuffer buf = new StringBuffer();
		char[] c = new char[4096];
		try {
			// read returns -1 at the end of input, which ends the loop.
			for (int n; (n = r.read(c)) > 0; )
				buf.append(c, 0, n);
		}
		finally {
			r.close();
		}
		return buf.toString();
	}

	private void loadRecords(Reader r) throws Exception
	{
		BufferedReader in = new BufferedReader(r);
		try {
			// Empty lines are skipped, so a trailing newline adds no record.
			for (String line; (line = in.readLine()) != null; )
				if (line.length() > 0)
					m_records.add(line);
		}
		finally {
			in.close();
		}
		m_retrievalFinished = true;
	}

	/**
	 * Fetches what the simulator has so far; true once it has sent the last record.
	 */
	public synchronized boolean retrievalFinished() throws Exception
	{
		// Null data means the simulator has sent the last record. An empty batch means nothing new
		// yet, and false is returned without waiting.
		while (!m_retrievalFinished) {
			// Only reached while retrieval is unfinished, so releaseResources and loaded files
			// never get here.
			if (m_simEngine == null)
				throw new VWException("sim.animationdp.VWSIMAnimationDP.noEngine", "No simulator to read {0} from.", m_scenarioId);
			byte[][] data = m_simEngine.readStatsData(m_scenarioId, m_clientContext, BATCH);
			if (data == null)
				m_retrievalFinished = true;
			else if (data.length == 0)
				break;
			else
				for (int i = 0; i < data.length; i++)
					m_records.add(new String(data[i], "UTF-8"));
		}
		return m_retrievalFinished;
	}

	/**
	 * The next event, waiting for the simulator when the buffer is used up; after the finished
	 * event, the finished event again.
	 */
	public synchronized IVWSIMEvent getEvent() throws Exception
	{
		// wait releases the lock between polls, which come at most 200 ms apart, so other
		// synchronized calls can run meanwhile.
		while (m_position >= m_records.size() && !retrievalFinished())
			wait(200);
		// Only possible once retrieval has finished without a single record.
		if (m_records.isEmpty())
			throw new VWException("sim.animationdp.VWSIMAnimationDP.noEvents", "{0} has no events.", m_scenarioId);
		// Past the end, the last record is handed out again. With 3 records and position 3 the
		// index is 2, which repeats the finished event.
		int index = Math.min(m_position, m_records.size() - 1);
		String record = (String)m_records.get(index);
		// Statistics are built only for a record with an "end" field after the first one.
		VWSIMEvent event = new VWSIMEvent(record, record.indexOf("\tend\t") > 0 ? getStatistics() : null);
		if (m_position < m_records.size())
			m_position++;
		report(event);
		return event;
	}

	/** Counts of each event type in the buffer, plus the simulator's statistics when it has them. */
	private Object getStatistics() throws Exception
	{
		TreeMap counts = new TreeMap();
		for (int i = 0; i < m_records.size(); i++) {
			// split with -1 keeps empty fields. Every record needs a tab here, or index 1 is out
			// of bounds. The TreeMap sorts the types, e.g. "events={a=2, end=1}".
			String type = ((String)m_records.get(i)).split("\t", -1)[1];
			Integer n = (Integer)counts.get(type);
			counts.put(type, Integer.valueOf(n == null ? 1 : n.intValue() + 1));
		}
		String stats = "events=" + counts;
		if (m_simEngine != null)
			stats += " " + m_simEngine.getSimStatisticsInfo(m_scenarioId);
		return stats;
	}

	private void report(VWSIMEvent event)
	{
		// Read on every event, so the property can be changed during a run. The file is opened in
		// append mode and closed after each line.
		String reportFile = System.getProperty("filenet.sim.animationdp.reportfile");
		if (reportFile == null)
			return;
		if (reportFile.equals("stdout")) {
			System.out.println(m_scenarioId + ": " + event);
			return;
		}
		try {
			PrintWriter out = new PrintWriter(new FileWriter(reportFile, true));
			out.println(m_scenarioId + ": " + event);
			out.close();
		}
		catch (Exception e) {
			// A failed report is only logged; the event is still returned.
			logger.throwing(m_className, "report", e);
		}
	}

	public synchronized void writeToFiles(String scenarioFile, String eventBufferFile) throws Exception
	{
		if (scenarioFile != null) {
			OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(scenarioFile), "UTF-8");
			try {
				// A null scenario is written as an empty file.
				out.write(m_scenarioXML == null ? "" : m_scenarioXML);
			}
			finally {
				out.close();
			}
		}
		PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(eventBufferFile), "UTF-8"));
		try {
			// One record a line, the form loadRecords reads back.
			for (int i = 0; i < m_records.size(); i++)
				out.println((String)m_records.get(i));
		}
		finally {
			out.close();
		}
	}

	/**
	 * Only rewinds; the records are kept and nothing is fetched again.
	 */
	public synchronized void restart()
	{
		m_position = 0;
	}

	public synchronized void releaseResources()
	{
		// Marked finished so later calls never reach the simulator. A later getEvent throws
		// noEvents.
		m_records.clear();
		m_position = 0;
		m_simEngine = null;
		m_retrievalFinished = true;
	}
}
