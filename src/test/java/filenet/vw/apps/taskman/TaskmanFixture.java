/*
 * Builds a separate task manager installation in a fresh temporary folder for the taskman tests,
 * and runs the analyzer's main class in a child JVM against it. The constructor writes an event
 * log list and an analyzer.properties whose H2 database and log file live inside the folder. It
 * also writes a taskman.properties pointing at that install folder, the auto start XML and the
 * listener settings. Tests pass m_propertiesPath to VWTaskCore.init and read files back with read.
 */
package filenet.vw.apps.taskman;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Writes a task manager setup into a temporary folder: taskman.properties, the auto start XML and
 * an analyzer install folder whose database is H2 in that folder.
 */
public class TaskmanFixture
{
	public File m_dir;
	public String m_propertiesPath;
	public String m_analyzerProperties;

	public TaskmanFixture(int rmiPort, String xml) throws Exception
	{
		m_dir = Files.createTempDirectory("taskman").toFile();
		File install = new File(m_dir, "pa");
		install.mkdir();
		write(new File(install, "peeventlogs.csv"), "1,DefaultEventLog\n1,Claims\n3,Archive\n"
			+ "1,Claims,2026-01-05 09:00:00\n3,Archive,2026-01-05 09:01:00\n2,DefaultEventLog,2026-01-05 09:02:00\n1,Claims,09:03\n");
		m_analyzerProperties = new File(install, "analyzer.properties").getPath();
		// Paths are written with forward slashes because a backslash is an escape character in the
		// java.util.Properties format and would corrupt Windows paths.
		write(new File(m_analyzerProperties), "analyzer.rmiPortNumber=" + rmiPort + "\n"
			+ "analyzer.db.jdbcdriver=org.h2.Driver\n"
			+ "analyzer.db.jdbcurl=jdbc:h2:" + new File(m_dir, "padb").getPath().replace('\\', '/') + ";AUTO_SERVER=TRUE\n"
			+ "analyzer.stub.peEventLogs=" + new File(install, "peeventlogs.csv").getPath().replace('\\', '/') + "\n"
			+ "analyzer.logfile=" + new File(m_dir, "calog.txt").getPath().replace('\\', '/') + "\nanalyzer.loglevel=INFO\n"
			+ "analyzer.pedb.server=localhost\nanalyzer.pedb.port=1433\nanalyzer.pedb.name=VWdb\n");
		m_propertiesPath = new File(m_dir, "taskman.properties").getPath();
		write(new File(m_propertiesPath), "TaskManager.CaseAnalyzer.Install=" + install.getPath().replace('\\', '/') + "\n"
			+ "TaskManager.AutoStartFile=" + new File(m_dir, "taskman.xml").getPath().replace('\\', '/') + "\n"
			+ "TaskManager.ComponentManager.WSListenerProperties=" + new File(m_dir, "wslistener.properties").getPath().replace('\\', '/') + "\n");
		write(new File(m_dir, "taskman.xml"), xml);
		write(new File(m_dir, "wslistener.properties"), "listener.base.url.CP1=http://localhost:18888/ws\nlistener.base.url.CP2=http://localhost:18888/ws\nfilenet.ws.rm.timeout.CP1=60\nfilenet.ws.rm.timeout.CP2=60\n");
	}

	public static void write(File f, String text) throws Exception
	{
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}

	public String read(String name) throws Exception
	{
		return new String(Files.readAllBytes(new File(m_dir, name).toPath()), "UTF-8");
	}

	/**
	 * Runs the analyzer engine once with the given arguments and returns its exit code.
	 */
	public int runEngine(String... args) throws Exception
	{
		String[] cmd = new String[5 + args.length];
		// The child uses this JVM's own java binary and class path, so it loads the same classes
		// as the test.
		cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = "-Danalyzer.properties=" + m_analyzerProperties;
		cmd[4] = "filenet.pa.main.Main";
		System.arraycopy(args, 0, cmd, 5, args.length);
		Process p = new ProcessBuilder(cmd).inheritIO().start();
		// waitFor with a timeout does not kill the process; if it is still running after 60 s,
		// exitValue throws IllegalThreadStateException.
		p.waitFor(60, TimeUnit.SECONDS);
		return p.exitValue();
	}
}
