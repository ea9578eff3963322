// Stand-in for the analyzer engine (Case Analyzer server): keeps its schema and data in the analyzer
// database, publishes the events of its event logs file there and answers IPAAdministration over RMI.
package filenet.pa.main;

import filenet.pa.admin.PAAdministration;
import filenet.pa.admin.PAAdministrationNonRMI;
import filenet.pa.datacollector.EventDispatchManager;
import filenet.pa.publisher.PublisherStatistics;
import filenet.vw.base.logging.IVWConsoleHandler;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.VWConsoleHandler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * filenet.pa.main.Main -tm [-upgrade [-start]]
 *
 * Exit codes: 0 after an upgrade without -start or a shut down, 1 on an error, 2 when the database
 * schema is older than this engine (start again with -upgrade), 3 when it is newer.
 */
public class Main
{
	public static final String RMI_NAME = "FileNet.PA";
	public static final int SCHEMA_VERSION = 2;
	public static final int JOB_UPGRADING = 12;

	private static Main m_instance = new Main();

	private volatile int m_currentJob = PAAdministration.JOB_RUNNING;
	private Properties m_properties = new Properties();
	private Connection m_connection = null;
	private VWConsoleHandler m_consoleHandler = null;
	private Registry m_registry = null;
	private PAAdministration m_admin = null;
	private Level m_logLevel = Level.WARNING;
	private String m_logFile = null;
	// The event lines of the event logs file, each split into region, event log and time
	private ArrayList m_events = new ArrayList();

	public static Main getInstance()
	{
		return m_instance;
	}

	public int getCurrentJob()
	{
		return m_currentJob;
	}

	public synchronized void setCurrentJob(int job)
	{
		m_currentJob = job;
	}

	public synchronized Connection getConnection() throws Exception
	{
		if (m_connection == null || m_connection.isClosed())
			m_connection = PAAdministrationNonRMI.openConnection(m_properties);
		return m_connection;
	}

	public IVWConsoleHandler getConsoleHandler()
	{
		return m_consoleHandler;
	}

	public long getPruneBatchMillis()
	{
		return 1000;
	}

	/**
	 * Writes to the log file and to the consoles of the console handler.
	 */
	public static void log(Level level, String message)
	{
		Main m = getInstance();
		if (!level.isGreaterOrEqual(m.m_logLevel))
			return;
		System.out.println(level + ": " + message);
		if (m.m_logFile != null)
		{
			try
			{
				PrintWriter w = new PrintWriter(new FileWriter(m.m_logFile, true));
				w.println(new Date() + " " + level + " " + message);
				w.close();
			}
			catch (Exception e)
			{
			}
		}
		if (m.m_consoleHandler != null)
			m.m_consoleHandler.publish(level, message);
	}

	/**
	 * Unbinds the engine and ends the process once the caller has had its answer.
	 */
	public void shutDown()
	{
		log(Level.INFO, "The Case Analyzer is shutting down.");
		try
		{
			m_registry.unbind(RMI_NAME);
		}
		catch (Exception e)
		{
		}
		new Thread()
		{
			public void run()
			{
				try
				{
					Thread.sleep(300);
				}
				catch (InterruptedException e)
				{
				}
				System.exit(0);
			}
		}.start();
	}

	public static void main(String[] args)
	{
		boolean upgrade = false, start = false;
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].equals("-upgrade"))
				upgrade = true;
			else if (args[i].equals("-start"))
				start = true;
		}
		try
		{
			System.exit(getInstance().run(upgrade, !upgrade || start));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * @return the exit code when the engine does not stay up; it stays up (and this does not
	 *         return) while it is bound
	 */
	int run(boolean upgrade, boolean start) throws Exception
	{
		m_properties = PAAdministrationNonRMI.readProperties();
		m_logFile = System.getProperty("PELogFile");
		if (System.getProperty("PELogLevel") != null)
			m_logLevel = Level.parse(System.getProperty("PELogLevel"));
		Connection con = getConnection();
		int version = getSchemaVersion(con);
		if (version > SCHEMA_VERSION)
			return 3;
		if (version < SCHEMA_VERSION && !upgrade)
			return 2;

		m_consoleHandler = new VWConsoleHandler();
		m_admin = new PAAdministration();
		int port = Integer.parseInt(m_properties.getProperty("analyzer.rmiPortNumber", "32771").trim());
		m_registry = LocateRegistry.createRegistry(port);
		if (upgrade)
		{
			setCurrentJob(JOB_UPGRADING);
			m_registry.rebind(RMI_NAME, m_admin);
			upgrade(con, version);
			log(Level.INFO, "The Case Analyzer database was upgraded to schema version " + SCHEMA_VERSION + ".");
			if (!start)
			{
				Thread.sleep(2000);
				m_registry.unbind(RMI_NAME);
				return 0;
			}
		}
		loadEventLogs(con);
		EventDispatchManager.getInstance().connect(con);
		EventDispatchManager.getInstance().setConnectedProcessEngine(m_properties.getProperty("analyzer.pedb.server"));
		setCurrentJob(PAAdministration.JOB_RUNNING);
		publishEvents(con);
		m_registry.rebind(RMI_NAME, m_admin);
		log(Level.INFO, "The Case Analyzer is running on port " + port + ".");
		synchronized (this)
		{
			while (true)
				wait();
		}
	}

	static int getSchemaVersion(Connection con)
	{
		try
		{
			ResultSet rs = con.createStatement().executeQuery("SELECT VERSION FROM PA_SCHEMA");
			return rs.next() ? rs.getInt(1) : 0;
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/**
	 * Creates the tables a version lacks and records the new version.
	 */
	static void upgrade(Connection con, int from) throws Exception
	{
		Statement s = con.createStatement();
		if (from < 1)
		{
			s.executeUpdate("CREATE TABLE PA_SCHEMA (VERSION INT)");
			s.executeUpdate("INSERT INTO PA_SCHEMA VALUES (0)");
			s.executeUpdate("CREATE TABLE PA_EVENTLOGS (REGION INT, NAME VARCHAR(128))");
			s.executeUpdate("CREATE TABLE PA_PARTITIONS (REGION INT, EVENTLOG VARCHAR(128))");
			s.executeUpdate("CREATE TABLE PA_EVENTS (REGION INT, EVENTLOG VARCHAR(128), EVENTTIME TIMESTAMP)");
			s.executeUpdate("CREATE TABLE PA_CONFIG (NAME VARCHAR(64) PRIMARY KEY, VAL VARCHAR(256))");
		}
		if (from < 2)
		{
			s.executeUpdate("CREATE TABLE PA_EXPOSEDFIELDS (UNIQUENAME VARCHAR(64) PRIMARY KEY, FIELDNAME VARCHAR(128), "
				+ "FIELDTYPE INT, MEASURE BOOLEAN, CUBES INT, CUBEOPTIONS INT)");
			s.executeUpdate("CREATE TABLE PA_FIELDRANGES (UNIQUENAME VARCHAR(64), SEQ INT, BOUNDARY VARCHAR(64))");
		}
		PreparedStatement ps = con.prepareStatement("UPDATE PA_SCHEMA SET VERSION = ?");
		ps.setInt(1, SCHEMA_VERSION);
		ps.executeUpdate();
	}

	/**
	 * Adds the process engine event logs that are not known yet. The stand-in takes them from the
	 * file analyzer.stub.peEventLogs names (lines "region,event log"); lines "region,event log,time"
	 * (time as yyyy-mm-dd hh:mm:ss) are the events of the logs, kept for publishEvents.
	 */
	void loadEventLogs(Connection con) throws Exception
	{
		String file = m_properties.getProperty("analyzer.stub.peEventLogs");
		if (file == null || file.trim().length() == 0)
			return;
		BufferedReader r = new BufferedReader(new FileReader(file.trim()));
		try
		{
			String line;
			while ((line = r.readLine()) != null)
			{
				String[] parts = line.split(",");
				if (parts.length == 3)
					m_events.add(parts);
				if (parts.length != 2)
					continue;
				PreparedStatement ps = con.prepareStatement("SELECT COUNT(*) FROM PA_EVENTLOGS WHERE REGION = ? AND NAME = ?");
				ps.setInt(1, Integer.parseInt(parts[0].trim()));
				ps.setString(2, parts[1].trim());
				ResultSet rs = ps.executeQuery();
				rs.next();
				if (rs.getInt(1) > 0)
					continue;
				ps = con.prepareStatement("INSERT INTO PA_EVENTLOGS (REGION, NAME) VALUES (?, ?)");
				ps.setInt(1, Integer.parseInt(parts[0].trim()));
				ps.setString(2, parts[1].trim());
				ps.executeUpdate();
			}
		}
		finally
		{
			r.close();
		}
	}

	/**
	 * Publishes the events of the regions the engine is connected to that PA_EVENTS does not hold
	 * yet (an event is its region, log and time); an event whose region or time can't be read is
	 * quarantined.
	 */
	void publishEvents(Connection con) throws Exception
	{
		List regions = Arrays.asList(EventDispatchManager.getInstance().getConnectedRegions());
		PublisherStatistics stats = PublisherStatistics.getInstance();
		long published = 0, quarantined = 0;
		for (int i = 0; i < m_events.size(); i++)
		{
			String[] parts = (String[]) m_events.get(i);
			Integer region;
			Timestamp time;
			try
			{
				region = Integer.valueOf(parts[0].trim());
				time = Timestamp.valueOf(parts[2].trim());
			}
			catch (IllegalArgumentException e)
			{
				log(Level.WARNING, "Event quarantined: " + String.join(",", parts));
				quarantined++;
				continue;
			}
			if (!regions.contains(region))
				continue;
			long start = System.currentTimeMillis();
			PreparedStatement ps = con.prepareStatement(
				"SELECT COUNT(*) FROM PA_EVENTS WHERE REGION = ? AND EVENTLOG = ? AND EVENTTIME = ?");
			ps.setInt(1, region.intValue());
			ps.setString(2, parts[1].trim());
			ps.setTimestamp(3, time);
			ResultSet rs = ps.executeQuery();
			rs.next();
			if (rs.getInt(1) > 0)
				continue;
			ps = con.prepareStatement("INSERT INTO PA_EVENTS (REGION, EVENTLOG, EVENTTIME) VALUES (?, ?, ?)");
			ps.setInt(1, region.intValue());
			ps.setString(2, parts[1].trim());
			ps.setTimestamp(3, time);
			ps.executeUpdate();
			stats.addDatabaseUpdate(System.currentTimeMillis() - start);
			published++;
		}
		stats.addPublished(published);
		stats.addQuarantined(quarantined);
		stats.addInterval();
		log(Level.INFO, published + " events published, " + quarantined + " quarantined.");
	}
}
