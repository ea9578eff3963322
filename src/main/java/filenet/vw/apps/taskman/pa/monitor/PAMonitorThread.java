package filenet.vw.apps.taskman.pa.monitor;

import filenet.pa.admin.IPAAdministration;
import filenet.pa.admin.PAStatisticsSnapShot;
import filenet.vw.apps.taskman.pa.PANode;
import filenet.vw.base.VWDebug;

import java.rmi.RemoteException;

/**
 * Monitors the PA statistics (cache, data publishing operations) in order to
 * update the GUI.
 */
public class PAMonitorThread
{
    /**
     * The owner.
     */
    private PANode m_paNode = null;

    /**
     * The UI to update.
     */
    private PAMonitorPropertyPanel m_monitorPanel = null;

    /**
     * The internal state.
     */
    private boolean m_bRunning = false;

    /**
     * Constructor.
     * 
     * @param paNode
     *            The owner.
     * @param monitorPropPanel
     *            The panel to update.
     */
    public PAMonitorThread(PANode paNode, PAMonitorPropertyPanel monitorPropPanel)
    {
        m_paNode = paNode;
        m_monitorPanel = monitorPropPanel;
    }

    /**
     * Starts the thread.
     */
    public synchronized void start()
    {
        // The runnable waits on this object, so stop, which is synchronized on the same instance,
        // can call notifyAll and wake the loop before its one-second wait runs out.
        final Object objInstance = this;

        // Calling start again while the loop runs does nothing, so there is never more than one
        // polling thread per instance.
        if (!m_bRunning)
        {
            m_bRunning = true;

            Runnable monitorRunnable = new Runnable()
            {
                public void run()
                {
                    // start polling for statistics
                    while (m_bRunning)
                    {
                        try
                        {
                            IPAAdministration paAdmin =
                                    m_paNode.getPAAdministration();

                            // A null administration object skips this poll but the loop keeps
                            // running, so polling resumes once the connection is back.
                            if (paAdmin != null)
                            {
                                try
                                {
                                    // get statistics
                                    PAStatisticsSnapShot stats =
                                            paAdmin.getStatistics();
    
                                    // update statistics
                                    updateStatistics(stats);
                                }
                                catch (RemoteException e)
                                {
                                    // A remote failure blanks the display and polling continues;
                                    // any other exception ends the loop.
                                    clearStatistics();
                                }
                            }
                            
                            // wait a bit
                            synchronized (objInstance)
                            {
                                objInstance.wait(1000);
                            }
                        }
                        catch (Exception e)
                        {
                            // Any exception other than RemoteException, including an interrupted
                            // wait, stops polling for good until start is called again.
                            VWDebug.logException(e,
                                    "Exception while updating pa statistics.");

                            // stop polling
                            m_bRunning = false;
                        }
                    }
                }
            };

            Thread monitorThread = new Thread(monitorRunnable);

            monitorThread.setName(PAMonitorThread.class.getName());
            monitorThread.start();
        }
    }

    /**
     * Stops the thread.
     */
    public synchronized void stop()
    {
        // m_bRunning is not volatile and the loop reads it without holding the lock; the loop sees
        // the new value after it wakes from the wait, which reacquires the monitor.
        m_bRunning = false;

        notifyAll();
    }

    /**
     * Indicates if the thread is still running.
     * 
     * @return TRUE if still alive.
     */
    public boolean isRunning()
    {
        return m_bRunning;
    }

    /**
     * Updates the GUI.
     * 
     * @param stats
     *            The PA statistic data.
     */
    private void updateStatistics(PAStatisticsSnapShot stats)
    {
        // A snapshot that arrives after stop is thrown away so the panel is not refreshed once
        // monitoring has ended.
        if (!m_bRunning)
        {
            return;
        }

        // allow the node to do some work
        m_paNode.updateStatistics(stats);

        m_monitorPanel.updateStatistics(stats);
    }

    /**
     * Clears the GUI.
     */
    private void clearStatistics()
    {
        // update the panel
        m_monitorPanel.clearStatistics();

        // allow the node to do some work
        m_paNode.updateStatistics(null);
    }
}
