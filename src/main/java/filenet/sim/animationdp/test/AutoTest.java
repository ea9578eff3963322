/*
 * Drives a workflow simulation engine reached over RMI, with one worker thread per scenario. main
 * reads its flags from the command line, or from a file named by inputfile, and looks up the
 * engine once into a static field that all workers share. It then either lists the engine's
 * existing simulations or treats every plain file in the input directory as a scenario definition,
 * starts an AutoTest thread for each, and joins them all. Each thread's run first submits a
 * file-based scenario if it has no scenario info yet. It then runs the retrieve, report, save and
 * analyze steps in that fixed order, as its flags select.
 */
package filenet.sim.animationdp.test;

import filenet.sim.animationdp.IVWSIMAnimationDP;
import filenet.sim.animationdp.IVWSIMEvent;
import filenet.sim.animationdp.impl2.VWSIMAnimationDP;
import filenet.sim.api.VWScenarioDefinition;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.rmi.Naming;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

import simulator.ISimulator;
import simulator.scenario.BasicScenario;

public class AutoTest extends Thread {

    private int		m_order = 0;	

	/**
	 * Returns the canonical File of each plain file directly inside dir, skipping subdirectories,
	 * in reverse listFiles order. Returns null rather than an empty list when dir cannot be listed
	 * or holds no plain files, and main treats null as "no files". The list's initial capacity is
	 * the index of the first file found, which is only a sizing hint.
	 */
	public static ArrayList getFiles(String dir) throws Exception {
		File thisDir = new File(dir);
		File[] contents = thisDir.listFiles();
		ArrayList res = null;
		if (contents != null) {
			for (int size=contents.length; --size >= 0; ) {
				File f = contents[size];
				if (f.isFile()) {
					if (res == null) {
						res = new ArrayList(size);
					}
					res.add(f.getCanonicalFile());
				}
			}
		}
		return res;
	}

	private static ISimulator	m_simEngine = null;
	private static Object		synchObj = new Object();
	private static String		m_simEngineURL = null;

	public static void getSimEngine(String server, String serverPort) throws Exception {
		synchronized (synchObj) {
			if (m_simEngine == null) {
				m_simEngineURL = "rmi://" + server + ":" + serverPort + "/WorkflowSimulator";
				gReport("Looking up Sim Engine at " + m_simEngineURL);
				m_simEngine = (ISimulator)Naming.lookup(m_simEngineURL);
			}
		}
	}

	private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.S");

	private void report(String s) { 
     	System.out.println(dateFormatter.format(new java.util.Date())+"\t"+
     		m_desc+":\t"+s); 
	}

	public static void gReport(String s) {
     	System.out.println(dateFormatter.format(new java.util.Date())+"\t"+s); 
	}
	
	private String	m_scenarioFile = null;
	private String	m_outDir = null;
	private BasicScenario	m_scenarioInfo = null;
	private String  m_desc = null;
	
	
	
	private boolean     retrieveIt = false;
	private boolean     saveIt = false;
	private boolean     reportIt = false;
	private boolean     analyzeIt = false;
	public AutoTest(int order, String fileName, String outDir, 
					boolean retrieveIt, boolean reportIt,
					boolean saveIt, boolean analyzeIt) {
		super(Integer.toString(order)+":"+fileName);
		m_order = order;
		m_desc = "File ["+Integer.toString(order)+"] "+fileName;
		m_scenarioFile = fileName;
		m_outDir = outDir;
		this.retrieveIt = retrieveIt;
		this.reportIt = reportIt;
		this.saveIt = saveIt;
		this.analyzeIt = analyzeIt;

	}
	
	public AutoTest(int order, BasicScenario scenarioInfo, String outDir,
					boolean retrieveIt, boolean reportIt,
					boolean saveIt, boolean analyzeIt) {
		super(Integer.toString(order)+":"+scenarioInfo.name);
		m_desc = "Simulation ["+Integer.toString(order)+"] "+scenarioInfo.name;
		m_scenarioInfo = scenarioInfo;
		m_outDir = outDir;
		this.retrieveIt = retrieveIt;
		this.reportIt = reportIt;
		this.saveIt = saveIt;
		this.analyzeIt = analyzeIt;
	}
	

	private String m_serviceName = null;
	private int    m_region = 0;
	private VWScenarioDefinition m_scenarioDefinition = null;
	/**
	 * Must run before startScenario, which depends on the definition, service name and isolated
	 * region stored here.
	 */
	private void validateFile() throws Exception {
		if (m_scenarioFile == null) {
			throw new Exception("No scenario file was given.");
		}
		m_scenarioDefinition = VWScenarioDefinition.readFromFile(m_scenarioFile);	
		m_serviceName = m_scenarioDefinition.getConfiguration().getServiceName();
		m_region = m_scenarioDefinition.getConfiguration().getIsolatedRegion();
		report("validateFile OK, serviceName="+m_serviceName+", ir="+Integer.toString(m_region));
	}

	private void startScenario() throws Exception {
		if (m_scenarioFile == null) {
			throw new Exception("No scenario file was given.");
		}
		if (m_scenarioDefinition == null) {
			throw new Exception(m_scenarioFile+" is an invalid scenario definition.");
		}
		// Reads the whole file as text, ending each line with '\n', and sends it to the engine
		// with the service name and region. The returned scenario info, including its id, is what
		// every later step works with.
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(m_scenarioFile));
			StringBuffer buf = new StringBuffer();
			String s=null;
			while ((s=in.readLine()) != null) {
				buf.append(s).append('\n');
			}
			
			report("startScenario begins..");
			m_scenarioInfo = m_simEngine.newScenario(m_serviceName, m_region, 
						m_scenarioFile, "AutoTest", buf.toString(), null);
			report("startScenario OK on "+m_simEngineURL+", GUID="+m_scenarioInfo.id);
		}
		finally {
			// Close failures are ignored so they cannot replace the result or exception of the
			// read.
			if (in != null) { try { in.close(); } catch (Exception ex) {} }
		}
	}

	private IVWSIMAnimationDP m_animationDP = null;
	/**
	 * Builds the provider once per thread and reuses it in the retrieve, report and save steps. It
	 * needs m_scenarioInfo, which is set either by the list-mode constructor or by startScenario.
	 */
	private void getAnimationDP() throws Exception {
		if (m_animationDP != null) {
			return;
		}
		if (m_scenarioInfo == null) {
			throw new Exception("No scenario information is given.");
		}
		m_animationDP = new VWSIMAnimationDP(m_simEngine, m_scenarioInfo);
	}
	private void retrieveData() throws Exception {
		getAnimationDP();
		long	startTime = (new java.util.Date()).getTime() / 1000;
		long	endTime = startTime;
		while (!m_animationDP.retrievalFinished()) {
			this.sleep(500);
			endTime = (new java.util.Date()).getTime()/1000;
			// Elapsed time is in whole seconds and the check runs about twice a second. The note
			// therefore prints whenever the elapsed count is a multiple of 600, which includes 0
			// at the start, and it can print on more than one poll in the same second.
			if (((endTime - startTime) % 600) == 0) {
				report("Still retrieving data..");
			}
		}
		report("retrieveData OK -- Took: "+
				   Long.toString( endTime - startTime )+ " seconds.");
     	
	}
	/**
	 * Takes the text between the first "::" and the next "::" of the scenario name, or to the end
	 * if there is no second one, and returns its last path element. For example,
	 * "A::/tmp/x.xml::B" gives "x.xml"; a name with no "::" gives "NOTFOUND".
	 */
	private String getInitialFileName() throws Exception {
		String name = m_scenarioInfo.name;
		int i = name.indexOf("::");
		if (i == -1) return "NOTFOUND";
		int j = name.indexOf("::", i+2);
		if (j == -1) {
			j = name.length();
		}
		String res = name.substring(i+2,j);
		File f = new File(res);
		report("Initial file = "+f.getCanonicalPath());
		return f.getName();
	}
	private void saveEventBuffer() throws Exception {
		getAnimationDP();
		// Writing only starts after retrieval completes, so the saved buffer covers all retrieved
		// events.
		while (!m_animationDP.retrievalFinished()) {
			this.sleep(500);
		}

		String filename = m_scenarioInfo.id;
		// main always passes an output directory, defaulting to ".", so the target there looks
		// like "./x.xml.dat". The bare scenario id is used only when outDir is null.
		if (m_outDir != null) {
			filename = m_outDir+"/"+getInitialFileName()+".dat";
		}
		m_animationDP.writeToFiles(null, filename);
report("saveEventBuffer OK to "+filename);
	}
	private void reportStatistics() throws Exception {
		getAnimationDP();
		IVWSIMEvent event = null;
		// This is a process-wide system property, so setting it here applies to every worker
		// thread, not just this one.
		System.setProperty("filenet.sim.animationdp.reportfile","stdout");
		// Consumes events until the provider returns null or a finished event; only the finished
		// event's statistics are reported.
		do {
			event = m_animationDP.getEvent();
			if (event == null || event.finished()) break;
		} while (true);
		if (event == null) {
			report("No finished event was received.");
			return;
		}
		String str = event.getStatistics().toString();
		report("Stats="+str);
report("DONE.");		
	}
	private void statistics() throws Exception {
report("NOW -- for the staticstics..");
	}

	/**
	 * The sleep follows each status query, so even a publisher that is already idle costs one 500
	 * ms wait before the analyzer info is fetched.
	 */
	private void analyzeInfo() throws Exception {
		int status = 0;
		// poll while the publisher is still busy (status 2)
		do {
			status = m_simEngine.getScenarioPublisherStatus(m_scenarioInfo.id);
			this.sleep(500);
		}
		while (status == 2);
		report("Done Publishing.");
		report(m_simEngine.getSimAnalyzerInfo(m_scenarioInfo.id));
	}
	
	
	/**
	 * methodCalled tracks the current step so a failure message names it. Any exception skips all
	 * remaining steps and the final "done." line.
	 */
	public void run() {
    	report("starting...");
		String methodCalled = null;
		try
		{
			// Only file-based workers submit a scenario; list-mode workers already hold the
			// engine's scenario info.
			if ((m_scenarioInfo == null) && (m_scenarioFile != null)) {
				methodCalled = "validateFile"; validateFile();
				methodCalled = "startScenario"; startScenario();
			}
			// 
			// do a task!!
			//
			if (retrieveIt) {
				methodCalled = "retrieveData"; retrieveData();
			}
			if (reportIt) {
				methodCalled = "reportStatistics"; reportStatistics();
			}
			if (saveIt) {
				methodCalled = "saveEventBuffer"; saveEventBuffer();
			}
			if (analyzeIt) {
				methodCalled = "analyzeInfo"; analyzeInfo();
			}
			methodCalled = "statistics"; statistics();
		}
		catch (Exception e) {
	     	report(methodCalled+" FAILED.."+e.getMessage());
			return;
		}

		report("done.");
	}

	private static String basicScenarioAsString(BasicScenario info) {
		StringBuffer buf = new StringBuffer(" SIMULATION: ");
		buf.append(info.id);
		buf.append(", name:").append(info.name);
		return buf.toString();
	}
	
	public static void main(String[] args) {
		try {
			// When inputfile is given, the arguments are replaced entirely by those read from that
			// file, so other command-line flags are dropped.
			VWCommandLineArgs c = new VWCommandLineArgs(args);
			String inputFile = c.getParameter("inputfile");
			if (inputFile != null) {
				c = new VWCommandLineArgs(inputFile, false);
			}
			
			String  inDir = c.getParameter("indir", ".");
			String  outDir = c.getParameter("outdir", ".");
			String  server = c.getParameter("server", "localhost");
			String	serverPort = c.getParameter("serverPort", "32771");
			boolean listIt = c.isPresent("list");
			boolean startIt = c.isPresent("start");
			boolean retrieveIt = c.isPresent("retrieve");
			boolean reportIt = c.isPresent("report");
			boolean saveIt = c.isPresent("save");
			boolean analyzeIt = c.isPresent("analyze");
			
			// The engine is looked up before any mode is chosen, so a failed lookup ends the
			// process with status 1.
			getSimEngine(server, serverPort);

			Thread[] workers = null;
			int nThreads = 0;
			
			// list takes precedence over start. With neither flag, nThreads stays 0 and workers
			// stays null, so the join loop below does nothing.
			if (listIt) {
				BasicScenario[] scenarios = m_simEngine.listScenarios();
				if (scenarios != null) {
					nThreads = scenarios.length;
					gReport("SIM ENGINE has "+Integer.toString(nThreads)+" Simulations.");
					for (int j=0; j<nThreads; j++) {
						gReport("["+Integer.toString(j+1)+"] "+basicScenarioAsString(scenarios[j]));
					}
					workers = new Thread[nThreads];
					for (int i=0; i<nThreads; i++) {
						workers[i] = new AutoTest(i, scenarios[i], outDir,
							retrieveIt, reportIt, saveIt, analyzeIt);
						workers[i].start();
					}
					
				}
			} else if (startIt) {
				ArrayList files = getFiles(inDir);
				if (files == null) {
					gReport("No files found.  EXIT");
					// Exits with status 0 immediately when the directory yields no files.
					System.exit(0);
				}
				nThreads = files.size();
				if (nThreads > 0) {
					gReport("--------- FOUND "+files.size()+" FILES ------");
					int i=0;
					Iterator iter = files.iterator();
					workers = new Thread[nThreads];
					while (iter.hasNext()) {
						File f = (File)iter.next();
						workers[i] = new AutoTest(i, f.getCanonicalPath(), outDir,
							retrieveIt, reportIt, saveIt, analyzeIt);
						workers[i].start();
						i++;
					}
				}
			}
			
			
			// Joins workers in reverse start order. Each thread prints its name, which is order
			// plus file or scenario name, once it is joined.
			while (--nThreads >= 0) {
				workers[nThreads].join();
				gReport(workers[nThreads]+" FINISHED..");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
		// Exits explicitly once every worker has been joined.
		System.exit(0);
	}
}
