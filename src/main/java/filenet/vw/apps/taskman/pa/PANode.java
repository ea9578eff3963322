package filenet.vw.apps.taskman.pa;

import filenet.pa.admin.IPAAdministration;
import filenet.pa.admin.PAAdministration;
import filenet.pa.admin.PAStatisticsSnapShot;
import filenet.pa.sql.ExposedField;
import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskProcessLauncher;
import filenet.vw.apps.taskman.VWTaskProcessResult;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.VWTaskXMLHandler;
import filenet.vw.apps.taskman.pa.images.VWImageLoader;
import filenet.vw.apps.taskman.pa.monitor.PAMonitorNode;
import filenet.vw.apps.taskman.pa.panonrmi.IPANonRMI;
import filenet.vw.apps.taskman.pa.panonrmi.PANonRMIFactory;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWString;
import filenet.vw.base.logging.Level;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is responsible for displaying the Process Analyzer node and for start, stop, and to create
 * the property panel responsible for managing all of the Process Analyzer properties and status.
 */
public class PANode extends VWTaskBaseNode
{
    //
    // CLASS VARIABLES
    //
    private PAPropertyPanel m_propertyPanel = null;
    private IPAAdministration m_pa = null;
    private PADataFieldsNode m_dataFieldsNode = null;
    private PAMonitorNode m_monitorNode = null;

    private Properties m_properties = null;
    private int m_paCurrentJob = -1;
    private String m_propertiesPath = null;
    private String m_installDirectory = null;
    private boolean m_isService = false;
    private int m_paMode = -1;

    static public final String XML_NODE_NAME = "CaseAnalyzer";

    protected final static ImageIcon nodeIcon32 = VWImageLoader.createImageIcon("pa_32.gif");
    protected final static ImageIcon nodeIcon16 = VWImageLoader.createImageIcon("pa_16.gif");
    protected final static ImageIcon nodeIconS32 = VWImageLoader.createImageIcon("pa_stop_32.gif"); // S = stopped
    protected final static ImageIcon nodeIconS16 = VWImageLoader.createImageIcon("pa_stop_16.gif"); // S = stopped


    /**
     * Constructor of the Process Analyzer node.
     * 
     * @param propertiesPath
     *            - the path to the taskman.property file
     * 
     * @throws Exception
     *             if we fail to build the tree or intialize the properties node
     */
    public PANode(String propertiesPath) throws Exception
    {
        // call the super constructor
        super(VWResource.CaseAnalyzer, propertiesPath, "TaskManager." + XML_NODE_NAME, 22);

        // set the icons
        setIcon32(nodeIcon32);
        setIcon16(nodeIcon16);

        // and always expand on startup
        setExpandAtStartup(true);

        // Pick up any variables from the auto start XML
        fromXML();

        // initialize the paths for PA and load the properties node
        initializePaths();

        // so we get the right stuff at launch
        setPAProperties(readPropertyFile());

        // Get the Process Analyzer mode, production mode (101) unless the properties say otherwise
        m_paMode = 101;
        // The properties were loaded just above, so this order matters: fromXML, then
        // initializePaths (which sets m_propertiesPath), then readPropertyFile (which needs that
        // path), and only then can m_properties be read. If "analyzer.mode" is missing,
        // getProperty returns null, parseInt throws NumberFormatException, and the mode stays 101.
        try
        {
            // Only 101, 102 and 103 mean anything to the mode checks below. Any other number that
            // parses is kept, and then all three is...Mode methods return false.
            m_paMode = Integer.parseInt(m_properties.getProperty("analyzer.mode"));
        }
        catch (NumberFormatException ex) {}

        // if we are not running automatically...
        if (!VWTaskCore.getInstance().isAutoMode())
        {
            // initialize the property panel
            m_propertyPanel = new PAPropertyPanel(this);

            // and insert it in the display
            getContentPane().setPropertyPanel(m_propertyPanel, true, true);

            // build the data fields node
            m_dataFieldsNode = new PADataFieldsNode(this);
            // The data fields and monitor children, and the property panel, are only created in
            // manual mode. In auto mode these fields stay null, so code that uses them has to be
            // reached only from the GUI.
            add(m_dataFieldsNode);

            // instantiate a monitor node...drawn in a special way
            m_monitorNode = new PAMonitorNode(this);
            add(m_monitorNode);
        }// if (!VWTaskCore.getInstance().isAutoMode())
    }// public PANode(String propertiesPath) throws Exception

    /**
     * Refresh the panel
     * 
     * <p>
     * <b>Needs: </b> Error Checking
     * 
     * @return void - recrawls the status of the PA and knicks the panel into shape
     */
    public void refresh()
    {
        // In manual mode the panel is reset only when there are no unsaved edits, so a refresh
        // never overwrites the user's pending changes.
        try
        {
            // refresh the connection
            refreshPAConnection();

            // if we are running manually...
            if (!VWTaskCore.getInstance().isAutoMode())
            {
                // update the properties panel
                m_propertyPanel.refresh();

                // if we are not dirty (we obviously have no gripes)...
                if (!(isDirty()))
                {
                    // knick the panel into shape
                    m_propertyPanel.resetProperties();
                }// if (!(isDirty()))
                // refresh the children
                super.refreshChildren();
            }// if (!VWTaskCore.getInstance().isAutoMode())
        }
        catch (Exception ex)
        {
            // Refresh errors are shown, not thrown, because this is called from the GUI.
            displayError(ex);
        }
    }// public void refresh()

    /**
     * Launch the Process Analyzer
     * 
     * <p>
     * <b>Needs: </b> Exception handling which is right
     * 
     * @throws Exception
     *             - if anything goes awry during the invoke process
     */
    public void start() throws Exception
    {
        // A plain start: no upgrade, and the server is left running.
        start(false, false);
    }

    /**
     * Launch the Process Analyzer, the argument determines whether to perform an upgrade
     * 
     * @param bUpgradePA
     * @param bStopPAAfterUpgrade
     * 
     * @throws Exception
     *             - if anything goes awry during the invoke process
     */
    private void start(boolean bUpgradePA, boolean bStopPAAfterUpgrade) throws Exception
    {
        try
        {
            // Refresh the PA connection, if any
            refreshPAConnection();

            // If PA is started the do nothing
            if (isStarted())
                return;

            // If not running in auto mode see if any properties are bad
            if (!(VWTaskCore.getInstance().isAutoMode()) && !(m_propertyPanel.validateProperties()))
                return;

            // build the Process Analyzer command
            StringBuffer command = new StringBuffer("filenet.pa.main.Main -tm");
            // With bUpgradePA, "-upgrade" is appended, and "-start" is appended only when the
            // server should keep running afterwards. For example (true, false) gives
            // "filenet.pa.main.Main -tm -upgrade -start".
            if (true == bUpgradePA)
            {
                command.append(" -upgrade");

                // handle the case where the user wants to upgrade without starting the PA
                if (!bStopPAAfterUpgrade)
                    command.append(" -start");
            }

            // Inform the user that the process analyzer is starting
            if (!bUpgradePA && !(VWTaskCore.getInstance().isAutoMode()))
                writeMessage(Level.INFO, VWResource.StartingProcessAnalyzer);

            // setup the command arguuments
            ArrayList javaArgs = new ArrayList();

            // Add a class path
            StringBuffer cp = new StringBuffer(System.getProperty("java.class.path"));

            // Add a class path
            String paClassPath = getProperty("TaskManager.CaseAnalyzer.ClassPath", null);
            if (paClassPath != null)
            {
                cp.append(File.pathSeparator);
                cp.append(paClassPath);
            }
            
            // Add the path for the JDBC drivers specified in the properties 
            cp.append(File.pathSeparator);
            // The empty default means a missing driver property adds only a separator, not the
            // text "null". With no ClassPath property and no driver properties, the class path
            // ends in two extra separators.
            cp.append(m_properties.getProperty("analyzer.db.jdbcdriver.classpath", ""));
            cp.append(File.pathSeparator);
            cp.append(m_properties.getProperty("analyzer.pedb.jdbcdriver.classpath", ""));
            
            // add the class path
            if (cp.length() > 0)
            {
                javaArgs.add("-cp");
                javaArgs.add(cp.toString());
            }

            // add the properites file
            javaArgs.add("\"-Danalyzer.properties=" + m_propertiesPath + "\"");

            // pass the logging parameters
            javaArgs.add("\"-DPELogFile=" + VWTaskUtil.backSlashToForwardSlash(getLogPath()) + "\"");
            javaArgs.add("\"-DPELogLevel=" + getLogLevel().toString() + "\"");

            // arguments for the memory allocation (used during startup)
            int javaMinMem = getJavaMinMemory();
            int javaMaxMem = getJavaMaxMemory();
            
            // Ensure the min memory is at least 1MB
            javaMinMem = (javaMinMem == -1 || javaMinMem >= 1 ? javaMinMem : 1);
            
            // Ensure the max memory is at least 2MB
            javaMaxMem = (javaMaxMem == -1 || javaMaxMem >= 2 ? javaMaxMem : 2);
            
            if (javaMinMem != -1)
                javaArgs.add("-Xms" + javaMinMem + "m");
            if (javaMaxMem != -1)
                javaArgs.add("-Xmx" + javaMaxMem + "m");

            // launch the process analyzer
            VWTaskProcessResult result = VWTaskProcessLauncher.launchJavaServer(javaArgs, command.toString(),
                false, null, this
            );
            // if the result is okay, the process was created successfully
            if (result.getResult() != null)
            {
                // set the PA
                setPAAdministration((IPAAdministration) result.getResult());

                // set the status to running
                if (!VWTaskCore.getInstance().isAutoMode())
                    m_propertyPanel.setStatus(VWResource.Running);
            }// if (result.getResult() != null)
            // if something went awry...
            else
            {
                // Set the PA to NULL
                m_pa = null;
                
                // an upgrade without start that finished cleanly is not an error
                if ((true == bStopPAAfterUpgrade) && (result.exitValue() == 0))
                    ;
                // if the exit value is 2, the user needs to update the Process Analyzer database
                else if (result.exitValue() == 2)
                {
                    // see if we should prompt the user
                    if (!VWTaskCore.getInstance().isAutoMode())
                    {
                        // Upgrade the PA database
                        PAUpgradeDatabaseDialog dlg = PAUpgradeDatabaseDialog.getInstance();
                        dlg.show();

                        // process the users choice
                        if (dlg.buttonSelected() == 1)
                            start(true, dlg.stopPAAfterUpgrade());
                    }
                    else
                    {
                        // In auto mode nobody can answer the dialog, so the database upgrade is
                        // reported as an exception instead.
                        throw new VWException("filenet.vw.apps.taskman.pa.PANode.PADBNeedsToBeUpgraded",
                            "The Case Analyzer database needs to be upgraded.  " +
                            "To initiate the upgrade start the Case Analyzer from the " +
                            "Process Task Manager application."
                        );
                    }// if (!VWTaskCore.getInstance().isAutoMode())

                    // in any case (auto or manual) we return at this point
                    return;
                }// else if if (result.exitValue() == 2)
                
                // if the exit value is 3, the schema version is not supported by this software
                else if (result.exitValue() == 3)
                {
                    throw new VWException("filenet.vw.apps.taskman.pa.PANode.UnsupportedSchemaVersion",
                        "The Case Analyzer does not recognize the schema version.  The software must be updated."
                    );
                }
                // otherwise simply propagate the exception from the error
                else
                {
                    // Exit codes other than 2 and 3, or 0 with no upgrade, are reported using the
                    // error stream text if there is any, otherwise the standard output text.
                    if (result.getError().length() > 0)
                        throw new Exception(result.getError());
                    else
                        throw new Exception(result.getOutput());
                }

            }// if (result.getResult() != null)
        }
        catch (Exception ex)
        {
            // Any failure, including the exceptions thrown above, leaves m_pa null so that
            // isStarted reports stopped. The exception is then passed on unchanged.
            m_pa = null;
            throw ex;
        }// try - catch

        // If not running automatically....refresh the properties panel and node
        if (!VWTaskCore.getInstance().isAutoMode())
        {
            m_propertyPanel.refresh();
            super.refreshChildren();
        }

        // if we are upgrading the PA database without starting the server...wait here until it is stopped
        if (bUpgradePA && bStopPAAfterUpgrade)
        {
            // create the runnable thread when user requests upgrade
            Runnable runner = new Runnable()
            {
                // This polls once a second on its own thread, so the GUI is not blocked while the
                // upgrade-only server runs. It ends when a lookup no longer finds the server.
                public void run()
                {
                    // wait until the process Analyzer has been stopped, then inform user...and redisplay the 
                    // node
                    while(isStarted())
                    {
                        refreshPAConnection();
                        // An interrupt only cuts one sleep short; the loop keeps polling.
                        try {Thread.sleep(1000);} catch (InterruptedException ex) {}
                    }// while(isStarted())
                    
                    // inform the PA has been stopped
                    writeMessage(Level.INFO,VWResource.ProcessAnalyzerStopped );
                    
                    // redraw the node
                    nodeChanged();
                    
                }// public void run()
            };// Runnable runner = new Runnable()
            
            // start the thread
            new Thread(runner).start();
            
        }// if (bUpgradePA && bStopPAAfterUpgrade)
    }// private void start(boolean bUpgradePA, boolean bStopPAAfterUpgrade) throws Exception

    /**
     * Shutdown the Process Analyzer
     * 
     * @throws Exception
     *             - if anything goes awry during the shutdown process
     */
    public void stop() throws Exception
    {
        // get the PA
        refreshPAConnection();

        // check for a valid PA
        if (!isStarted())
            return;

        // inform the user that the PA is stopping
        writeMessage(Level.INFO, VWResource.StoppingProcessAnalyzer);

        // Set the console handler to null so that the following messages will be
        // sent to its own log
        this.setConsoleHandler(null);

        try
        {
            // Shutdown the Process Analyzer
            VWDebug.logInfo("Stopping Case Analyzer, calling IPAAdministration.unbind()...");
            // The remote server can exit before its reply to shutDown is fully sent. That shows up
            // as an UnmarshalException, which is treated as a normal stop.
            m_pa.shutDown();
        }
        catch (UnmarshalException ex)
        {
            // This exception is as expected when stopping the PEPA2 service
        }

        // log as much
        VWDebug.logInfo("Proces Analyzer has been stopped.");
        // Write log entry
        writeMessage(Level.INFO, VWResource.ProcessAnalyzerStopped);

        // set the PA to null and refresh the node and panel (for GUI)
        m_pa = null;
        // m_pa is cleared without a new lookup, so isStarted turns false right away even if the
        // remote process is still exiting.
        if (!(VWTaskCore.getInstance().isAutoMode()))
        {
            m_propertyPanel.refresh();
            super.refreshChildren();
        }// if (!(VWTaskCore.getInstance().isAutoMode()))
    }// public void stop() throws Exception

    /**
     * Get the simulation mode state
     * 
     * @return boolean - true if we are in simulation mode false if not
     */
    public boolean isSimulationMode()
    {
        // 102 is the simulation mode value read from "analyzer.mode".
        return (m_paMode == 102);
    }// public boolean isSimulationMode()

    /**
     * Determine if we are running in production mode
     * 
     * @return boolean - true if we are in production mode false if not
     */
    public boolean isProductionMode()
    {
        // 101 is also the value used when "analyzer.mode" is missing or not a number.
        return (m_paMode == 101);
    }// public boolean isProductionMode()

    /**
     * Get the mixed mode state
     * 
     * @return boolean - true if we are in mixed mode false if not
     */
    public boolean isMixedMode()
    {
        // 103 is the mixed mode value read from "analyzer.mode".
        return (m_paMode == 103);
    }// public boolean isMixedMode()

    /**
     * Get a PA property
     * 
     * @return m_properties - the current properties for the PA
     */
    public Properties getPAProperties()
    {
        return (m_properties);
    }// public Properties getPAProperties()

    /**
     * Set the PA properties, if using auto start, you better believe you're gonna need this!
     * 
     * @param properties
     *            - the current properties to use
     */
    protected void setPAProperties(Properties properties)
    {
        m_properties = properties;
    }// protected void setPAProperties(Properties properties)

    /**
     * Get the path for the Process Analyzer properties file
     * 
     * @return the path to the Process Analyzer properties file
     */
    public String getPAPropertiesPath()
    {
        return (m_propertiesPath);
    }// public String getPAPropertiesPath()

    /**
     * Refresh the statistics for the property panel and redraw the node if the current job has changed
     * 
     * @param stats
     *            - reference to current statistics
     */
    public void updateStatistics(PAStatisticsSnapShot stats)
    {
        // get out on automatic
        if (VWTaskCore.getInstance().isAutoMode())
            return;

        // The old job is kept so the node is redrawn only when the job changes. The job decides
        // which prune entry getActions offers and which actions isActionEnabled allows.
        int oldJob = m_paCurrentJob;

        // update the statistics if we have everything we need
        if (stats != null)
        {
            m_paCurrentJob = stats.getCurrentJob();
            // Reached only in manual mode, where the property panel is always created.
            m_propertyPanel.updateStatistics(stats);
        }
        // if we are null, knick the statistics
        else
        {
            // A null snapshot resets the job to -1, the same value used before any statistics
            // arrive.
            m_paCurrentJob = -1;
            m_propertyPanel.updateStatistics(null);
        }// if (stats != null)

        // if the current job changed, refresh the menu and redraw the node
        if (m_paCurrentJob != oldJob)
            nodeChanged();
    }// public void updateStatistics(PAStatisticsSnapShot stats)

    /**
     * Return reference to the Process Analyzer, the return value will be null if NOT running
     * 
     * @return the our good friend, IPAAdministration
     */
    public IPAAdministration getPAAdministration()
    {
        return (m_pa);
    }// public IPAAdministration getPAAdministration()

    /**
     * Get the install directory for the Process Analyzer
     * 
     * @return the install directory for the Process Analyzer
     */
    public String getInstallDirectory()
    {
        return (m_installDirectory);
    }// getInstallDirectory()

    /**
     * Determine if the Process Analyzer is up and running...
     * 
     * @return boolean - true if the Process Analyzer is active...false otherwise
     */
    public boolean isStarted()
    {
        // This only reflects the last lookup or start. Callers that need current state call
        // refreshPAConnection first.
        return (m_pa != null);
    }// public boolean isStarted()

    // --- TreeNode interface methods

    /**
     * Return the small icon for the particular node
     * 
     * @Override
     */
    public Icon getIcon16()
    {
        // The icon follows the running state: a stopped server gets the "stop" icon.
        if (isStarted())
            return nodeIcon16;
        else
            return nodeIconS16;
    }// public Icon getIcon16()

    /**
     * Return the full icon for the particular node
     * 
     * @Override
     */
    public Icon getIcon32()
    {
        // Same rule as getIcon16, for the large icon.
        if (isStarted())
            return nodeIcon32;
        else
            return nodeIconS32;
    }// public Icon getIcon32()

    /**
     * Get the node name for this particular node
     * 
     * @see TreeNode
     */
    public String toString()
    {
        return (getName());
    }// public String toString()

    /**
     * Display help
     */
    public void displayHelp()
    {
        VWHelp.displayPage(getHelpPath("pa_prop.htm"));
    }// public void displayHelp()

    /**
     * Get the URL of the content engine
     */
    protected String getContentEngineURL()
    {
        return (m_propertyPanel.getContentEngineURL());
    }// protected String getContentEngineURL()

    /**
     * Get the login account for the service which the PEPA service is running as
     * 
     * @return String - the service user name
     */
    protected String getServiceUsername()
    {
        return (m_propertyPanel.getServiceUsername());
    }// protected String getServiceUsername()

    /**
     * Get the password for the service which the PEPA service is running as
     * 
     * @return String - the service password
     */
    protected String getServicePassword()
    {
        return (m_propertyPanel.getServicePassword());
    }// protected String getServicePassword()

    /**
     * Get the object store for the PEPA2
     * 
     * @return the production object store for PA
     */
    protected String getObjectStore()
    {
        return (m_propertyPanel.getObjectStore());
    }// protected String getObjectStore()

    // --- PRIVATE Methods

    /**
     * Reestablish the connection with the Process Analyzer
     */
    private void refreshPAConnection()
    {
        // Every call replaces m_pa with a fresh lookup result. If the server has died or been
        // unbound, m_pa becomes null, isStarted turns false, and the console handler is cleared.
        setPAAdministration((IPAAdministration) lookupProcess());
    }// private void refreshPAConnection()

    /**
     * Write the auto start information to an autostart xml file
     * 
     * @param theBuffer
     *            - the buffer to write it to
     * 
     * @throws VWException
     *             - if anything goes awry
     */
    public void toXML(StringBuffer theBuffer) throws VWException
    {
        String ATTRIB_INDENT = "\t\t";
        theBuffer.append("\t<" + XML_NODE_NAME + " ");
        theBuffer.append(getAutoStartAttributeString() + ">\n");
        // The child entries come from the data fields node, between the opening and closing
        // CaseAnalyzer tags.
        m_dataFieldsNode.toXML(theBuffer);
        theBuffer.append("\t</" + XML_NODE_NAME + ">\n");
    }// public void toXML(StringBuffer theBuffer) throws VWException

    /**
     * Look up the tree stored in the XML file and cache the appropriate information
     */
    private void fromXML()
    {
        try
        {
            // Get the Process Analyzer node and cast it to node
            Node node = getXMLNode();
            // With no CaseAnalyzer element, the auto start settings keep their defaults. Any error
            // here is also ignored, so a broken XML file does not stop the node from being built.
            if (node == null)
                return;
            Element ele = (Element) node;
            setAutoStartEnabled(ele);
        }

        catch (Exception e)
        {
            // We do nothing if PA node is not found.
        }

    }// private void fromXML()

    /**
     * Checks the state of the Process Analyzer
     * 
     * @return IPAAdministration if started, and <code>null</code> if that sucker is not running
     */
    public Object lookupProcess()
    {
        // silently hope for the best
        IPAAdministration pa = null;
        Exception ex = null;

        // lookup the Process Analyzer service and ping the lovely server
        try
        {
            // note -- the PA can change the registry port

            int registryPort = getRegistryPort();
            String url = "rmi://localhost:" + Integer.toString(registryPort) + "/" + "FileNet.PA";
            pa = (IPAAdministration) Naming.lookup(url);
            // Naming.lookup can still return a stub whose server has gone. The ping forces a round
            // trip, so a dead server shows up here as a RemoteException instead of being reported
            // as running.
            pa.ping();
        }
        // if we have a not bound, rmi, or malformed url, remember the exception
        catch (NotBoundException e)
        {
            ex = e;
        }
        catch (RemoteException e)
        {
            ex = e;
        }
        catch (MalformedURLException e)
        {
            ex = e;
        }

        // if we picked up an exception, send out a snarky little log message, and clear the crib notes
        if (ex != null)
        {
            VWDebug.logInfo("VWPANode::lookupProcess() - " + ex.getLocalizedMessage());
            // Any of the three caught exceptions means "not running" and gives null. Other runtime
            // exceptions are not caught and go to the caller.
            pa = null;
        }

        // that's all you get folks
        return pa;
    }// public Object lookupProcess()

    /**
     * Write a message to the PANode console
     * 
     * @param logLevel
     *            - log level
     * @param message
     * 
     * @Override
     */
    public void writeMessage(Level logLevel, String message)
    {
        super.writeMessage(logLevel, message);

        // If the prune region is completed then refresh the DataFields Panel
        if (message.equals(PAAdministration.STR_PRUNE_REGION_COMPLETED) && m_dataFieldsNode != null)
            m_dataFieldsNode.refresh();
    }// public void writeMessage(Level logLevel, String message)

    // ---- ACTION HANDLING ----

    /**
     * Handle Actions performed one after the other!
     * 
     * @param event
     *            - the event which caused the call to be made
     * 
     * @see ActionListener
     */
    public void actionPerformed(ActionEvent event)
    {
        // Get the action command
        String actionCMD = event.getActionCommand();

        // Start, Stop Pruning events, prune and compress OLAP
        try
        {
            // Strings that match no command are ignored.
            if (VWStringUtils.compare(actionCMD, PAActionCommand.START) == 0)
                start();
            else if (VWStringUtils.compare(actionCMD, PAActionCommand.STOP) == 0)
                stop();
            else if (VWStringUtils.compare(actionCMD, PAActionCommand.ROLLUP_UTILITY) == 0)
                launchRollupUtility();
            else if (VWStringUtils.compare(actionCMD, PAActionCommand.PROCESS_CUBES) == 0)
                processCubes();
            else if (VWStringUtils.compare(actionCMD, PAActionCommand.PRUNE_EVENTS) == 0)
                pruneEvents();
            else if (VWStringUtils.compare(actionCMD, PAActionCommand.STOP_PRUNE_EVENTS) == 0)
                stopPruneEvents();
            else if (VWStringUtils.compare(actionCMD, PAActionCommand.PRUNE_ISOLATED_REGION) == 0)
                pruneIsolatedRegion();
            else if (VWStringUtils.compare(actionCMD, PAActionCommand.REBUILD_OLAP) == 0)
                rebuildOLAP();
            else if (VWStringUtils.compare(actionCMD, PAActionCommand.HELP) == 0)
                displayHelp();
        }
        // The exception may be from utility(rollup) launch, prune region, stopPruneEvents,
        // Start or Stop PA
        catch (Exception ex)
        {
            // Errors from any action are shown to the user and not passed up to the event
            // dispatcher.
            displayError(ex);
        }
    }// public void actionPerformed(ActionEvent event)

    /**
     * Return a list of action commands this node supports. Needs: nothing
     */
    public String[] getActions()
    {
        ArrayList actions = new ArrayList();
        actions.add(PAActionCommand.START);
        actions.add(PAActionCommand.STOP);
        // "Add Separator" is a marker string that adds a menu separator, not an action command.
        actions.add("Add Separator");

        actions.add(PAActionCommand.PROCESS_CUBES);

        // job 8 is event pruning
		if (m_paCurrentJob == 8)
		{
			actions.add(PAActionCommand.STOP_PRUNE_EVENTS);
		}
		else
		{
			actions.add(PAActionCommand.PRUNE_EVENTS);
		}              
        actions.add(PAActionCommand.PRUNE_ISOLATED_REGION);
        actions.add("Add Separator");
        
        // Rollup Utility option needs to be provided even if PA is not running.
        actions.add(PAActionCommand.ROLLUP_UTILITY);
        actions.add("Add Separator");

        actions.add(PAActionCommand.HELP);
        // The order of this list is the order of the menu.
        return (String[]) actions.toArray(new String[0]);
    }// public String[] getActions()

    /**
     * Tells whether a given action command is enabled or not
     * 
     * @param actionCMD
     *            - the action command
     * 
     * @return true, if the action is enabled - otherwise false
     */
    public boolean isActionEnabled(String actionCMD)
    {
        // Enable start only if PA is not started; job 5 is cubing
        if (VWStringUtils.compare(actionCMD, PAActionCommand.START) == 0)
            return (showStartIcon());
        else if (VWStringUtils.compare(actionCMD, PAActionCommand.STOP) == 0)
            return (showStopIcon());
        else if (VWStringUtils.compare(actionCMD, PAActionCommand.PROCESS_CUBES) == 0)
            return (isStarted() && m_paCurrentJob == 5);
        else if (VWStringUtils.compare(actionCMD, PAActionCommand.PRUNE_EVENTS) == 0)
            return (isStarted() && m_paCurrentJob == 5);
        else if (VWStringUtils.compare(actionCMD, PAActionCommand.PRUNE_ISOLATED_REGION) == 0)
            return (isStarted() && m_paCurrentJob == 5);
        else if (VWStringUtils.compare(actionCMD, PAActionCommand.ROLLUP_UTILITY) == 0)
            return !(isStarted());
        else if (VWStringUtils.compare(actionCMD, PAActionCommand.REBUILD_OLAP) == 0)
            return (isStarted() && m_paCurrentJob == 5);
        else
            return true;

    }// public boolean isActionEnabled(String actionCMD)

    /**
     * Boolean accessor used to see if we have a green check to launch the Process Analyzer
     * 
     * @return true, if PA is not started - otherwise false
     * 
     * @Override
     */
    public boolean showStartIcon()
    {
        return !(isStarted());
    }// public boolean showStartIcon()

    /**
     * Boolean accessor used to see if the Process Analyzer can be stopped...
     * 
     * @return true, if PA is started - otherwise false
     * 
     * @Override
     */
    public boolean showStopIcon()
    {
        // the service can not be stopped from the toolkit
        return (isStarted() && !m_isService);
    }// public boolean showStopIcon()

    /**
     * Boolean accessor used to see if the delete icon should be displayed. We do not support the ability to delete
     * the Process Analyzer.
     * 
     * @return false, because we don't delete the PA
     * 
     * @Override
     */
    public boolean showDeleteIcon()
    {
        return (false);
    }// public boolean showDeleteIcon

    /**
     * Boolean accessor used to see if the property icon should be displayed. We always show the property icon.
     * 
     * @return true, because we show the property icon
     * 
     * @Override
     */
    public boolean showPropertyIcon()
    {
        return (true);
    }// public boolean showPropertyIcon

    /**
     * Boolean accessor used to see if the commit icon should be displayed.
     * 
     * @Override
     */
    public boolean showCommitIcon()
    {
        // no commit icon
        return (false);
    }// public boolean showCommitIcon()

    /**
     * Boolean accessor used to see if the discard icon should be displayed.
     * 
     * @Override
     */
    public boolean showDiscardIcon()
    {
        // ho hum...no discard icon
        return (false);
    }// public boolean showDiscardIcon()

    /**
     * Get a reference to the source which implements the non RMI JDBC interface for the PA
     * 
     * @return IPANonRMI - the non RMI source for distributed calls
     * 
     * @throws Exception
     *             if anything goes awry
     */
    public IPANonRMI getPANonRMI() throws Exception
    {
        // Both driver class paths are joined with the platform path separator and handed to the
        // factory. Each call asks the factory again for the instance.
        return (PANonRMIFactory.getInstance(m_properties.getProperty("analyzer.db.jdbcdriver.classpath")
            + File.pathSeparator + m_properties.getProperty("analyzer.pedb.jdbcdriver.classpath")));
    }// public IPANonRMI getPANonRMI() throws Exception

    // --- Methods called from the Data Fields Property Panel

    /**
     * Get all of the exposed data fields
     * 
     * @return fields - the exposed data fields, or null if they could not be fetched
     * 
     * @throws Exception
     *             if anything goes awry
     */
    public ExposedField[] getExposedDataFields() throws Exception
    {
        ExposedField[] fields = null;
        // get the data fields from the database
        try
        {
            // A failure is logged and null is returned, not rethrown, so callers must handle null.
            fields = getPANonRMI().getExposedDataFields();
        }
        catch (Exception ex)
        {
            VWString msg = new VWString("filenet.vw.apps.taskman.pa.PADataFieldsNode.getExposedDataFieldsException",
                "Unable to fetch data fields from the Case Analyzer database."
            );
            writeException(ex, msg.toString());
        }// try - catch
        return (fields);
    }// public ExposedField[] getExposedDataFields() throws Exception

    /**
     * Delete an exposed data field
     * 
     * @param uniqueName
     *            - the unique name of the field
     * 
     * @throws Exception
     *             if anything goes awry
     */
    protected void disposeDataField(String uniqueName) throws Exception
    {
        getPANonRMI().disposeDataField(uniqueName);
    }// protected void disposeDataField(String uniqueName) throws Exception

    /**
     * Modify an exposed data field
     * 
     * @param uniqueNameOrig
     * @param uniqueNameMod
     * @param fieldName
     * @param cubes
     * @param cubeOptions
     * @throws Exception
     *             if anything goes awry
     */
    protected void updateDataField(String uniqueNameOrig, String uniqueNameMod, String fieldName, int cubes,
            int cubeOptions)
        throws Exception
    {
        getPANonRMI().updateDataField(uniqueNameOrig, uniqueNameMod, fieldName, cubes, cubeOptions);
    }// protected void updateDataField(String uniqueNameOrig, String uniqueNameMod, String fieldName, int cubes,
     // int cubeOptions) throws Exception

    /**
     * Expose a data field
     * 
     * @param uniqueName
     * @param fieldName
     * @param nFieldType
     * @param bMeasure
     * @param cubes
     * @param cubeOptions
     * @param ranges
     * @throws Exception
     *             if anything goes awry
     */
    protected void exposeDataField(String uniqueName, String fieldName, int nFieldType, boolean bMeasure, int cubes,
            int cubeOptions, Object[] ranges)
        throws Exception
    {
        getPANonRMI().exposeDataField(uniqueName, fieldName, nFieldType, bMeasure, cubes, cubeOptions, ranges);
    }// protected void exposeDataField(String uniqueName, String fieldName, int ... ,boolean bMeasure, int cubes, int
     // cubeOptions)
     // throws Exception

    /**
     * Export the exposed data fields to a file
     * 
     * @param fileName
     *            - the name of the file to use
     * 
     * @throws Exception
     *             if anything goes awry
     */
    protected void exportDataFields(String fileName) throws Exception
    {
        // get the data fields in XML, then drop them in the file
        String xml = getPANonRMI().exportUDF();
        if (xml != null)
        {
            // then drop in in the specified file
            Writer out = null;
            try
            {
                // The file is written as UTF-8, which matches the encoding used by
                // importDataFields.
                out = new OutputStreamWriter(new FileOutputStream(fileName), "UTF8");
                out.write(xml);
                out.flush();
            }
            finally
            {
                // close the file
                if (out != null)
                {
                    try
                    {
                        // Errors while closing are ignored, so an exception from write is the one
                        // that reaches the caller.
                        out.close();
                    }
                    catch (Exception ex) {}
                }// if (out != null)
            }// try - finally
        }// if (xml != null)
    }// protected void exportDataFields(String fileName) throws Exception

    /**
     * Reload the file from disk
     * 
     * @param fileName
     *            - the fully qualified name (i.e. path + filename)
     * 
     * @throws Exception
     *             if anything goes awry
     */
    protected void importDataFields(String fileName) throws Exception
    {
        // read in the entire file
        BufferedReader reader = null;
        StringBuffer buffer = new StringBuffer();
        try
        {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF8"));
            String line;
            // readLine removes line breaks, so the lines are joined with nothing between them
            // before importUDF gets the text.
            while ((line = reader.readLine()) != null)
                buffer.append(line);
        }
        // and read it in all wrapped up
        finally
        {
            // close the reader
            if (reader != null)
            {
                try
                {
                    // Errors while closing are ignored; read errors still reach the caller.
                    reader.close();
                }
                catch (Exception ex) {}
            }// if (reader != null)
        }

        // update the data fields
        getPANonRMI().importUDF(buffer.toString());
    }// protected void importDataFields(String fileName) throws Exception

    /**
     * Change the adjusted measures setting of the Process Analyzer
     * 
     * @param value
     *            - the new value of the setting (true, false)
     */
    protected void changeAdjustedMeasureSetting(boolean value) throws Exception
    {
        getPANonRMI().changeAdjustedMeasuresSetting(value);
    }// protected void changeAdjustedMeasureSetting(boolean value) throws Exception

    // ---- PRIVATE METHODS ----

    /**
     * Set the Process Analyzer (can be called with null)
     * 
     * @param pa
     *            - PA reference, pass in null to null out the pa member
     */
    private void setPAAdministration(IPAAdministration pa)
    {
        // The reference is stored before the console handler is fetched. A failure fetching the
        // handler is only logged, and the reference stays set.
        m_pa = pa;
        try
        {
            if (pa != null)
                setConsoleHandler(pa.getConsoleHandler());
            else
                setConsoleHandler(null);
        }
        catch (Exception e)
        {
            VWDebug.logException(e, "Error while setting the console handler for Case Analyzer.");
        }
    }// private void setPAAdministration()

    /**
     * Pick up the paths required to instantiate the Process Analyzer
     * 
     * @throws Exception
     *             - if the install directory is invalid in the properties file
     */
    private void initializePaths() throws Exception
    {
        // Get the path to the install and account for possibility for File.separator
        m_installDirectory = getProperty("TaskManager.CaseAnalyzer.Install");

        // If the install directory is not null then parse out it's parts
        if (m_installDirectory != null)
        {
            // The trailing separator lets later code add a file name directly. For example,
            // "C:\PA" becomes "C:\PA\", and the default log is then "C:\PA\calog.txt".
            if (!(m_installDirectory.endsWith(File.separator)))
                m_installDirectory = m_installDirectory + File.separator;

            // If there's an override path, then use it
            String haDirPath = getProperty("TaskManager.HASharedDirectory", null);
            if (haDirPath != null)
            {
                // A shared directory takes the place of the install directory for
                // analyzer.properties only. The log default still uses the install directory.
                m_propertiesPath = haDirPath + File.separator + "analyzer.properties";
            }
            else
            {
                // Build the fully qualified path to the file
                m_propertiesPath = m_installDirectory + "analyzer.properties";
            }

            // Set the system property for the analyzer properties file
            System.setProperty("analyzer.properties", m_propertiesPath);
        }
        // otherwise drop an expletive
        else
        {
            // This fails the constructor, so a node is never built without an install directory.
            throw new Exception("Invalid taskman.properties - PA install directory not specified.");
        }// if (m_installDirectory != null)
    }// private void initializePaths() throws Exception

    /**
     * Process the cubes...man
     */
    private void processCubes() throws Exception
    {
        // If the user approves
        if (displayConfirmation(VWResource.ProcessCubesConfirmation))
        {
            // m_pa is used without a null check. The menu only enables this action while the
            // Process Analyzer is started and the current job is 5 (see isActionEnabled).
            m_pa.processCubes();
            writeMessage(Level.INFO, VWResource.ProcessCubesInitiated);
        }// if (displayConfirmation(VWResource.ProcessCubesConfirmation))
    }// private void processCubes() throws Exception

    /**
     * Prune the events
     */
    private void pruneEvents() throws Exception
    {
        // If the user approves
        if (displayConfirmation(VWResource.PruneEventsConfirmation))
        {
            // Same rule as processCubes: m_pa is not checked here, and the action is only enabled
            // while started with job 5.
            m_pa.pruneEvents();
            writeMessage(Level.INFO, VWResource.PruneEventsInitiated);
        }// if (displayConfirmation(VWResource.PruneEventsConfirmation))
    }// private void pruneEvents() throws Exception

    /**
     * Stop the on-going event pruning
     */
    private void stopPruneEvents() throws Exception
    {
        // Also reached only from the menu. getActions offers this entry only while the current job
        // is 8.
        m_pa.stopPruneEvents();
    }// private void stopPruneEvents()

    /**
     * Prune an isolated region...
     */
    private void pruneIsolatedRegion()
    {
        // The dialog does the pruning itself. This node hears that it is done through
        // writeMessage.
        PAPruneRegionDialog dlg = new PAPruneRegionDialog(this);
        dlg.setVisible(true);
    }// private void pruneIsolatedRegion()

    /**
     * Rebuild the OLAP cubes in the database.
     */
    private void rebuildOLAP() throws Exception
    {

    }// private void rebuildOLAP() throws Exception

    /**
     * Launch the OLAP data compression utility. Note that this utility should be launched on the DataBaseServer. The
     * assumption is that either the UI(TM) is installed on the DB server itself OR the support files are installed
     * after redirecting the installer.
     */
    private void launchRollupUtility() throws Exception
    {
        // Check the database host name.
        String dbHost = m_properties.getProperty("analyzer.db.server");

        try
        {
            // If database host name is same as local host, then proceed.
            if (!VWTaskUtil.isLocalHost(dbHost))
            {
                VWString msg = new VWString(
                    "filenet.vw.apps.taskman.pa.PANode.RollupUtilityMustBeLaunchedonDBServer",
                    "A remote database is being used, the compression wizard should be run on the remote database server."
                );

                VWTaskCore.getInstance().displayInformation(msg.toString());

                return;
            }
        }
        catch (UnknownHostException ex)
        {
            // An unresolvable host is rethrown as a VWException with the lookup failure attached
            // as its cause.
            VWException vwEx = new VWException("filenet.vw.apps.taskman.pa.PANode.InvalidDatabasseHost",
                "The database host property is not valid.");
            vwEx.setCause(ex);
            throw vwEx;
        }

        // Run the java executable with appropriate parameters.
        String command = "filenet.pa.apps.rollup.RollupApplication";
        ArrayList javaArgs = new ArrayList();

        // Add a class path
        StringBuffer cp = new StringBuffer(System.getProperty("java.class.path"));

        // Add a class path
        String paClassPath = getProperty("TaskManager.CaseAnalyzer.ClassPath", null);
        if (paClassPath != null)
        {
            cp.append(File.pathSeparator);
            cp.append(paClassPath);
        }

         // Add the path for the JDBC drivers specified in the properties 
         cp.append(File.pathSeparator); 
         // Unlike start, only the analyzer database driver path is added here, not the pedb one.
         cp.append(m_properties.getProperty("analyzer.db.jdbcdriver.classpath", "")); 
        
        if (cp.length() > 0) {
            javaArgs.add("-cp");
            javaArgs.add(cp.toString());
        }

        // add the properites file
        javaArgs.add("\"-Danalyzer.properties=" + m_propertiesPath + "\"");

        // pass the logging parameters
        javaArgs.add("\"-DPELogFile=" + VWTaskUtil.backSlashToForwardSlash(getLogPath()) + "\"");
        javaArgs.add("\"-DPELogLevel=" + getLogLevel().toString() + "\"");

        // Pass help locations
        javaArgs.add("\"-DWF_HELP=" + System.getProperty("WF_HELP") + "\"");

        // arguments for the memory allocation
        int javaMinMem = getJavaMinMemory();
        // The same memory floors as in start: -1 means no flag, min at least 1 MB, max at least 2
        // MB.
        int javaMaxMem = getJavaMaxMemory();
        
        // Ensure the min memory is at least 1MB
        javaMinMem = (javaMinMem == -1 || javaMinMem >= 1 ? javaMinMem : 1);
        
        // Ensure the max memory is at least 2MB
        javaMaxMem = (javaMaxMem == -1 || javaMaxMem >= 2 ? javaMaxMem : 2);
        
        if (javaMinMem != -1)
            javaArgs.add("-Xms" + javaMinMem + "m");
        if (javaMaxMem != -1)
            javaArgs.add("-Xmx" + javaMaxMem + "m");

        // launch the Rollup application
        VWTaskProcessLauncher.launchJavaProcess(javaArgs, command, true, false, false, false, this);
    }// private void launchRollupUtility() throws Exception

    /**
     * Return the node in the XML file correspond to the Case Analyzer.
     * 
     * @return node from the XML file for Case Analyzer
     */
    protected Node getXMLNode()
    {

        // Get the root node, return null if we fail
        VWTaskXMLHandler xmlHandler = getXMLHandler();
        // With no XML handler there is nothing to read, and fromXML treats null as "no settings".
        if (xmlHandler != null)
            return (VWTaskXMLHandler.getNodeNamed(xmlHandler.getRootNode(), XML_NODE_NAME));
        else
            return null;
    }// protected Node getXMLNode()

    /**
     * private convenience methods to obtain some value out of the properties object
     * 
     * @return int - value of the java minimum memory - used for starting the Process Analyzer
     */
    private int getJavaMinMemory()
    {
        // method variables
        int javaMinMemory = -1;

        // attempt to get the value out of the properties for java.minMem
        try
        {
            // The empty default makes parseInt throw when the property is missing, so -1 ("not
            // set") is returned.
            javaMinMemory = Integer.parseInt(m_properties.getProperty("analyzer.javaMinMem", ""));
        }
        catch (NumberFormatException e)
        {
            // Do nothing
        }

        // return the startup argument
        return (javaMinMemory);
    }// private int getJavaMinMemory()

    /**
     * Private convenience methods to obtain some value out of the properties object
     * 
     * @return int - value of the java maximum memory - used for starting the Process Analyzer
     */
    private int getJavaMaxMemory()
    {
        // method variables
        int javaMaxMemory = -1;
        // attempt to get the value out of the properties for java.maxMem
        try
        {
            // The same as the minimum: a missing or non-numeric value gives -1.
            javaMaxMemory = Integer.parseInt(m_properties.getProperty("analyzer.javaMaxMem", ""));
        }
        catch (NumberFormatException e)
        {
            // Do nothing
        }

        // return the startup argument
        return (javaMaxMemory);
    }// private int getJavaMaxMemory()

    /**
     * Obtain the registry port out of the properties
     * 
     * @return int - the rmi registry port corresponding to the Process Analyzer
     */
    private int getRegistryPort()
    {
        try
        {
            String strPort = m_properties.getProperty("analyzer.rmiPortNumber", "32771");
            // A missing property falls back to the default string, and a value that is not a
            // number falls back here. Either way the result is 32771.
            return Integer.parseInt(strPort);
        }
        catch (NumberFormatException e)
        {
            return (32771);
        }

    }// private int getRegistryPort()

    /**
     * Get the current log path - defaults to the installed location
     * 
     * @return String log path for Process Analyzer
     */
    private String getLogPath()
    {
        String logPath = m_properties.getProperty("analyzer.logfile", null);
        // A missing or empty property falls back to calog.txt in the install directory.
        if (logPath == null || logPath.equals(""))
            logPath = getInstallDirectory() + "calog.txt";
        return (logPath);

    }// private String getLogPath()

    /**
     * Get the current log level
     * 
     * @return Level - the log level for the Process Analyzer
     */
    private Level getLogLevel()
    {
        // The default is WARNING when "analyzer.loglevel" is not set.
        return Level.parse(m_properties.getProperty("analyzer.loglevel", Level.WARNING.toString()));
    }// private Level getLogLevel()

    /**
     * Read in the property file for the process analyzer. This property file specifies many properties and is held as a
     * class data member so that it can be manipulated as on the fly
     * 
     * @return Properties - a reference to the properties object
     * 
     * @throws Exception
     *             - VWException, declared defensively
     */
    private Properties readPropertyFile() throws VWException
    {
        // make sure the file exists
        File propertiesFile = new File(m_propertiesPath);
        // The existence check gives a clear "could not locate" message before any attempt to open
        // the file.
        if (!(propertiesFile.exists()))
        {
            throw new VWException("vw.apps.taskman.pa.PANode.CouldNotLocatePropertiesFile",
                "Could not locate properties file: {0}", m_propertiesPath
            );
        }// if (!(propertiesFile.exists()))

        // make sure we close the file
        FileInputStream propFile = null;

        // attempt to load the properties file in to a property object
        try
        {
            propFile = new FileInputStream(m_propertiesPath);
            Properties properties = new Properties();
            properties.load(propFile);
            return (properties);
        }
        catch (Exception e)
        {
            // Any load failure, such as I/O or a bad escape, is reported as a single VWException
            // that carries the original message.
            throw new VWException("vw.apps.taskman.pa.VWPAPropertyPanel.ErrorReadingPropsFile",
                "Error reading {0} properties file " + m_propertiesPath + " : {1}", VWResource.ProcessAnalyzer, e
                    .getLocalizedMessage());
        }
        finally
        {
            // close the file
            if (propFile != null)
            {
                try
                {
                    // Errors while closing are ignored, so they cannot hide the loaded properties
                    // or the load error.
                    propFile.close();
                    propFile = null;
                }
                catch (Exception e)
                {
                }
            }// if (propFile != null)
        }// finally
    }// private Properties readPropertyFile() throws VWException

    // --- CVS METHODS

    /**
     * Method _get_FILE_DATE
     * 
     * @return {@link String}
     */
    public static String _get_FILE_DATE()
    {
        return "$Date:   12 Dec 2008 09:54:20  $";
    }

    /**
     * Method _get_FILE_AUTHOR
     * 
     * @return {@link String}
     */
    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   pdeveloper  $";
    }

    /**
     * Method _get_FILE_REVISION
     * 
     * @return {@link String}
     */
    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.52  $";
    }

}// class PANode extends VWTaskBaseNode
