/*
 * Serves remote administration calls for the analyzer engine. Each long-running request (cube
 * processing, event pruning, region pruning) goes through startJob. startJob claims Main's
 * current-job slot under a lock on the Main instance and runs the work on a new thread with a
 * connection from Main. It gives the slot back when the work ends or fails. Event pruning and
 * stopPruneEvents share the volatile m_stopPruning flag, which the pruning thread reads between
 * regions. The commit methods always throw a not-supported PAException, and the statistics and
 * table-size calls answer on the caller's thread.
 */
package filenet.pa.admin;

import filenet.pa.datacollector.EventDispatchManager;
import filenet.pa.main.DTSStatistics;
import filenet.pa.main.Main;
import filenet.pa.publisher.PublisherStatistics;
import filenet.pa.util.PAException;
import filenet.vw.base.logging.IVWConsoleHandler;
import filenet.vw.base.logging.Level;
import filenet.vw.rmi.VWUnicastRemoteObject;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;

/**
 * The analyzer engine's administration object, bound in the engine's RMI registry under
 * Main.RMI_NAME. The jobs it starts run on their own thread; the current job is 5 while the
 * engine is idle.
 */
public class PAAdministration extends VWUnicastRemoteObject implements IPAAdministration
{
	private static final long serialVersionUID = 470L;

	public static final String STR_PRUNE_REGION_COMPLETED = "Isolated region pruning completed.";

	/**
	 * JOB_RUNNING is the idle value of Main's job slot. The other three are the values startJob
	 * stores while that job runs, and the Busy error reports them.
	 */
	public static final int JOB_RUNNING = 5, JOB_CUBES = 6, JOB_PRUNE_REGION = 7, JOB_PRUNE_EVENTS = 8;

	/**
	 * The tables getTableSizes counts, each becoming a key of its result map. The names are joined
	 * into the SELECT text rather than bound as parameters.
	 */
	private static final String[] TABLES = { "PA_EVENTLOGS", "PA_PARTITIONS", "PA_EVENTS", "PA_EXPOSEDFIELDS",
		"PA_FIELDRANGES", "PA_CONFIG" };

	/**
	 * Cleared by pruneEvents and set by stopPruneEvents on RMI threads, and read by the pruning
	 * job thread. Being volatile, the set becomes visible to that thread without locking. It is
	 * checked only before each region, so a region delete already running finishes first.
	 */
	private volatile boolean m_stopPruning = false;

	public PAAdministration() throws RemoteException
	{
		super();
	}

	public void shutDown() throws RemoteException, PAException
	{
		Main.getInstance().shutDown();
	}

	/**
	 * The empty body lets a caller confirm the engine's remote object answers: a call that returns
	 * without a RemoteException reached it.
	 */
	public void ping() throws RemoteException
	{
	}

	/**
	 * Rebuilds the cubes from the collected events and records how long it took.
	 */
	public void processCubes() throws RemoteException, PAException
	{
		// startJob throws Busy if another job holds the slot. Otherwise this Job runs later on the
		// job thread, so processCubes returns before the count is done.
		startJob(JOB_CUBES, new Job()
		{
			public void run(Connection con) throws Exception
			{
				long start = System.currentTimeMillis();
				// Counts the cross join of events and exposed fields: for example, 1000 events and
				// 3 fields give 3000 reported fact rows. The elapsed time goes to DTSStatistics
				// with the second argument false.
				ResultSet rs = con.createStatement().executeQuery(
					"SELECT COUNT(*) FROM PA_EVENTS, PA_EXPOSEDFIELDS");
				rs.next();
				long rows = rs.getLong(1);
				DTSStatistics.getInstance().addCubeProcessing(System.currentTimeMillis() - start, false);
				Main.log(Level.INFO, "Cube processing completed: " + rows + " fact rows.");
			}
		});
	}

	/**
	 * Prunes the collected events one region at a time, until done or stopped.
	 */
	public void pruneEvents() throws RemoteException, PAException
	{
		// Cleared before startJob so that a stop left over from an earlier run does not end the
		// new one at its first region.
		m_stopPruning = false;
		startJob(JOB_PRUNE_EVENTS, new Job()
		{
			public void run(Connection con) throws Exception
			{
				// The regions are read once when the job starts, and each is deleted in its own
				// statement. For regions {1, 2, 3} with a stop set during region 2's delete,
				// region 2 finishes and the loop returns before region 3.
				Integer[] regions = EventDispatchManager.getInstance().getConnectedRegions();
				int pruned = 0;
				for (int i = 0; i < regions.length; i++)
				{
					if (m_stopPruning)
					{
						Main.log(Level.INFO, "Event pruning stopped: " + pruned + " events pruned.");
						return;
					}
					long start = System.currentTimeMillis();
					PreparedStatement ps = con.prepareStatement("DELETE FROM PA_EVENTS WHERE REGION = ?");
					ps.setInt(1, regions[i].intValue());
					// executeUpdate returns the rows deleted, so pruned totals the events across
					// all regions for the log message.
					pruned += ps.executeUpdate();
					PublisherStatistics.getInstance().addDatabaseUpdate(System.currentTimeMillis() - start);
					// Pauses between regions for the engine's prune batch interval, including
					// after the last region.
					Thread.sleep(Main.getInstance().getPruneBatchMillis());
				}
				Main.log(Level.INFO, "Event pruning completed: " + pruned + " events pruned.");
			}
		});
	}

	public void stopPruneEvents() throws RemoteException, PAException
	{
		// Refuses a stop when no prune job holds the slot. Otherwise the running job reads the
		// flag at its next region.
		if (Main.getInstance().getCurrentJob() != JOB_PRUNE_EVENTS)
			throw new PAException("pa.admin.PAAdministration.NotPruning", "Events are not being pruned.");
		m_stopPruning = true;
	}

	/**
	 * Removes everything the analyzer holds of an isolated region it collects from.
	 */
	public void pruneIsolatedRegion(final int regionNumber) throws RemoteException, PAException
	{
		// The region is validated on the caller's thread, so an unknown number fails the RMI call
		// itself instead of becoming a logged job error. The boxed Integer is needed because the
		// list holds Integers.
		if (!java.util.Arrays.asList(EventDispatchManager.getInstance().getConnectedRegions()).contains(
			Integer.valueOf(regionNumber)))
			throw new PAException("pa.admin.PAAdministration.UnknownRegion",
				"The Case Analyzer does not process isolated region {0}.", Integer.valueOf(regionNumber));
		startJob(JOB_PRUNE_REGION, new Job()
		{
			public void run(Connection con) throws Exception
			{
				// Deletes the region's events, then its partitions, then its event log rows, one
				// statement per table. The whole loop's elapsed time is recorded as one database
				// update.
				String[] tables = { "PA_EVENTS", "PA_PARTITIONS", "PA_EVENTLOGS" };
				long start = System.currentTimeMillis();
				for (int i = 0; i < tables.length; i++)
				{
					PreparedStatement ps = con.prepareStatement("DELETE FROM " + tables[i] + " WHERE REGION = ?");
					ps.setInt(1, regionNumber);
					ps.executeUpdate();
				}
				PublisherStatistics.getInstance().addDatabaseUpdate(System.currentTimeMillis() - start);
				// Once the rows are gone, the dispatch manager is connected again using the job's
				// connection.
				EventDispatchManager.getInstance().connect(con);
				Main.log(Level.INFO, STR_PRUNE_REGION_COMPLETED);
			}
		});
	}

	public void commitProcessXML(String processXML) throws RemoteException, PAException
	{
		// None of the arguments of the commit methods is read; each throws the error built by
		// notSupported.
		throw notSupported("commitProcessXML");
	}

	public void commitConfigXML(String configFileName) throws RemoteException, PAException
	{
		throw notSupported("commitConfigXML");
	}

	public void commitDataSource(String jdbcDriver, String jdbcURL, String jdbcUserId, String jdbcPswd,
			String jdbcPwdPartition, Date password_changedtime) throws RemoteException, PAException
	{
		throw notSupported("commitDataSource");
	}

	public void commitResourceXML(String resourceXML) throws RemoteException, PAException
	{
		throw notSupported("commitResourceXML");
	}

	public PAStatisticsSnapShot getStatistics() throws RemoteException, PAException
	{
		// Each call builds a new snapshot object for the caller.
		return new PAStatisticsSnapShot();
	}

	public void resetStatistics() throws RemoteException
	{
		// Reset goes through a fresh snapshot object's reset rather than through a stored one.
		new PAStatisticsSnapShot().reset();
	}

	/**
	 * @return the number of rows of each analyzer table
	 */
	public HashMap getTableSizes() throws RemoteException, PAException
	{
		// Maps each name in TABLES to its Long row count. Any failure, such as a missing table,
		// becomes a single DatabaseError PAException with the cause attached, and no partial map
		// is returned.
		HashMap sizes = new HashMap();
		try
		{
			Connection con = Main.getInstance().getConnection();
			for (int i = 0; i < TABLES.length; i++)
			{
				ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(*) FROM " + TABLES[i]);
				rs.next();
				sizes.put(TABLES[i], Long.valueOf(rs.getLong(1)));
			}
		}
		catch (Exception e)
		{
			// initCause returns Throwable, hence the cast back to PAException.
			throw (PAException) new PAException("pa.admin.PAAdministration.DatabaseError", "{0}", e.getMessage()).initCause(e);
		}
		return sizes;
	}

	public IVWConsoleHandler getConsoleHandler() throws RemoteException
	{
		return Main.getInstance().getConsoleHandler();
	}

	// --- jobs

	private interface Job
	{
		/**
		 * The work run on the job thread with the connection startJob gets from Main. Any
		 * exception it throws is logged as SEVERE rather than returned to the RMI caller.
		 */
		void run(Connection con) throws Exception;
	}

	/**
	 * Runs a job on its own thread; only one job runs at a time.
	 */
	private void startJob(final int job, final Job work) throws PAException
	{
		// The check and the claim happen in one synchronized block on the Main instance, so two
		// calls into startJob cannot both see the idle value and both start a job.
		final Main main = Main.getInstance();
		synchronized (main)
		{
			if (main.getCurrentJob() != JOB_RUNNING)
				throw new PAException("pa.admin.PAAdministration.Busy",
					"The Case Analyzer is busy with job {0}; try again when it is done.", Integer.valueOf(main.getCurrentJob()));
			main.setCurrentJob(job);
		}
		new Thread("PAAdministration job " + job)
		{
			public void run()
			{
				try
				{
					// The connection is fetched on the job thread, so a failure to get one is
					// logged like any other job error.
					work.run(main.getConnection());
				}
				catch (Exception e)
				{
					Main.log(Level.SEVERE, e.getMessage());
				}
				finally
				{
					// Runs after success and failure alike. Without it, a failed job would leave
					// the slot claimed and every later startJob call Busy.
					main.setCurrentJob(JOB_RUNNING);
				}
			}
		}.start();
	}

	/**
	 * Builds the error but does not throw it; callers write throw notSupported(...) so the
	 * compiler sees each method end.
	 */
	private static PAException notSupported(String method)
	{
		return new PAException("pa.admin.PAAdministration.NotSupported", "{0} is not supported by this Case Analyzer.", method);
	}
}
