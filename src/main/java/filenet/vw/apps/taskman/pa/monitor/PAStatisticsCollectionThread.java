/*
 * Polls Process Analyzer statistics on a background thread and appends one CSV row per cycle to
 * pastats.csv in the node's install directory. start launches the worker only if it is not already
 * running and the CollectStatistics boolean property is set. Each cycle writes a row, resets the
 * server statistics if the Reset property is true, then waits Interval minutes on this object's
 * monitor. stop clears the shared m_bRunning flag and calls notifyAll, so the worker wakes from
 * its wait and the loop ends.
 */
package filenet.vw.apps.taskman.pa.monitor;

import filenet.pa.admin.IPAAdministration;
import filenet.pa.admin.PAStatisticsSnapShot;
import filenet.pa.main.DTSStatisticsSnapShot;
import filenet.pa.publisher.PublisherStatisticsSnapShot;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.pa.PANode;
import filenet.vw.base.VWDebug;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A thread that polls for statistics and writes them to a file.
 */
public class PAStatisticsCollectionThread
{
    /**
     * The owner.
     */
    private PANode m_paNode = null;

    /**
     * The internal state.
     */
    private boolean m_bRunning = false;

    /**
     * The formatter.
     */
    private SimpleDateFormat m_dateFormat =
            new SimpleDateFormat("MM/dd/yy hh:mm:ss aa");

    /**
     * Constructor.
     * 
     * @param paNode
     *            The owner.
     */
    public PAStatisticsCollectionThread(PANode paNode)
    {
        m_paNode = paNode;
    }

    /**
     * Start the thread.
     */
    public synchronized void start()
    {
        // Inside the anonymous Runnable, this would mean the Runnable. The outer instance is
        // captured so the worker waits on the same monitor that the synchronized stop notifies.
        final Object objInstance = this;

        // only run if enabled
        if ((!m_bRunning)
                && (m_paNode
                        .getBooleanProperty("TaskManager.CaseAnalyzer.CollectStatistics")))
        {
            // The flag is set while still holding the lock and before the thread exists, so a
            // second start call is ignored.
            m_bRunning = true;

            Runnable runner = new Runnable()
            {
                public void run()
                {
                    while (m_bRunning)
                    {
                        IPAAdministration paAdmin =
                                m_paNode.getPAAdministration();

                        if (paAdmin == null)
                        {
                            continue;
                        }

                        try
                        {
                            // grab stats and write to the output file
                            writeStatistics();

                            // check the reset trigger
                            if (m_paNode
                                    .getBooleanProperty("TaskManager.CaseAnalyzer.CollectStatistics.Reset"))
                            {
                                // The reset happens after the row is written. With Reset enabled,
                                // each row therefore reflects only the activity since the previous
                                // cycle's reset.
                                paAdmin.resetStatistics();
                            }
                        }
                        catch (Exception e)
                        {
                            // A failed cycle is logged but does not stop the loop; the next
                            // attempt follows after the normal wait.
                            VWDebug.logException(e,
                                    "Exception while collecting statistics.");
                        }

                        // wait a bit
                        synchronized (objInstance)
                        {
                            try
                            {
                                // The Interval property is read on every cycle and is in minutes,
                                // with 5 passed as the fallback. For example, 5 gives 5 * 60 *
                                // 1000 = 300000 ms.
                                objInstance
                                        .wait(VWTaskUtil
                                                .parseInt(
                                                        m_paNode
                                                                .getProperty("TaskManager.CaseAnalyzer.CollectStatistics.Interval"),
                                                        5) * 60 * 1000);
                            }
                            catch (InterruptedException e)
                            {
                                // An interrupt only ends the current wait. The loop keeps running
                                // while m_bRunning stays true.
                                VWDebug
                                        .logException(
                                                e,
                                                "Statistic collector thread interruppted.");
                            }
                        }
                    }
                }
            };

            Thread thread = new Thread(runner);

            thread.setName(PAStatisticsCollectionThread.class.getName());
            thread.start();
        }
    }

    /**
     * Stop the thread.
     */
    public synchronized void stop()
    {
        m_bRunning = false;

        // Wakes the worker from its interval wait, so shutdown does not have to wait out up to a
        // full interval.
        notifyAll();
    }

    /**
     * Is the thread running?
     * 
     * @return TRUE if running.
     */
    public boolean isRunning()
    {
        return m_bRunning;
    }

    /**
     * Write the statistics to the output file.
     * 
     * @exception Exception
     *                on failure.
     */
    private void writeStatistics() throws Exception
    {
        PrintWriter writer = null;

        try
        {
            // open the output file
            File file =
                    new File(m_paNode.getInstallDirectory() + File.separator
                            + "pastats.csv");
            // Checked before the FileWriter opens the file, so the header is written only for a
            // file that did not yet exist.
            boolean bWriteHeader = !file.exists();

            // The true argument opens the file in append mode, so each cycle adds a line instead
            // of overwriting earlier rows.
            writer = new PrintWriter(new FileWriter(file.getPath(), true));

            // get the statistics
            PAStatisticsSnapShot stats =
                    m_paNode.getPAAdministration().getStatistics();
            DTSStatisticsSnapShot dtsStats = stats.getDTSStats();
            PublisherStatisticsSnapShot pubStats = stats.getPublisherStats();

            // If either half of the snapshot is missing, nothing is written for this cycle, and
            // the finally block still closes the file.
            if ((pubStats == null) || (dtsStats == null))
            {
                return;
            }

            if (bWriteHeader)
            {
                // The header's column order matches the print calls below: timestamp, two hit
                // ratios, events per second, update time, PE and CE counts, then two cube times.
                writer
                        .println("Time Stamp,Dimension cache hit ratio,Fact table cache hit ratio,Avg events published /sec,Avg database update time (sec),Process Engine events published,Content Engine events published,Avg cube processing time (sec), Avg publishing interval cube processing time (sec)");
            }

            // generate timestamp
            writer.print(m_dateFormat.format(new Date()));
            writer.print(",");

            // write the stats
            writer.print(pubStats.getDimensionCacheHitRate());
            writer.print(",");
            writer.print(pubStats.getFactCacheHitRate());
            writer.print(",");
            writer.print(pubStats.getAvgEventsPublishedPerSec());
            writer.print(",");
            writer.print(pubStats.getAvgDatabaseUpdateTimeInSec());
            writer.print(",");
            writer.print(pubStats.getPEEventsPublishedSinceReset());
            writer.print(",");
            writer.print(pubStats.getCEEventsPublishedSinceReset());
            writer.print(",");
            writer.print(dtsStats.getAvgCubeProcessingTimeInSec());
            writer.print(",");
            writer.println(dtsStats.getAvgWIPCubeProcessingTimeInSec());

            writer.flush();            
        }
        finally
        {
            // Closing in finally releases the file on every exit, whether by normal completion,
            // the early return or an exception.
            if (writer != null)
            {
                writer.close();
            }
        }
    }
}
