/*
 * Edits and displays the settings of one Process Analyzer node and shows its live status
 * statistics. The node holds these settings as a Properties set and they are stored in its
 * properties file. The constructor builds every tab and field once. resetProperties copies the
 * node's set into the fields, and applyPropertiesOnAction copies the fields back into a clone of
 * that set, writes the clone to disk and only then hands it to the node. actionPerformed sends
 * Apply/OK to validation and then apply, Reset/Cancel to reset, and Help to the tabbed pane, while
 * updateStatistics and refresh keep the Status tab and the fields that may only change while
 * stopped in step with the node's running state. The PE and CE statistics boxes are emptied and
 * refilled in place whenever the process-events checkboxes are applied or reset, which replaces
 * the statistics field objects.
 */
package filenet.vw.apps.taskman.pa;

import filenet.pa.admin.PAStatisticsSnapShot;
import filenet.pa.publisher.PublisherStatisticsSnapShot;
import filenet.pa.sql.DatabaseType;
import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskNumericProperty;
import filenet.vw.apps.taskman.VWTaskPropertyChangedEvent;
import filenet.vw.apps.taskman.VWTaskPropertyPanel;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.VWTaskTabbedPane;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.pa.eventlog.EventLogMainPanel;
import filenet.vw.apps.taskman.pa.monitor.PAStatisticFormatter;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.apps.taskman.toolkit.VWTaskLoggingPanel;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.logging.Level;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/** A panel that displays the properties of the Process Analyzer node.
 */
public class PAPropertyPanel extends VWTaskPropertyPanel {

	// member variables
	PANode m_node                 = null;
	/**
	 * Outer tab container, created by addTabbedPane. Validation and help go through it, and it
	 * reports property changes back to this panel, which registers as its listener in the
	 * constructor.
	 */
	VWTaskTabbedPane m_tabbedPane = null;
	/**
	 * Node icon at the top of the Status tab; refresh sets it again from the node on every call.
	 */
	JLabel m_iconLabel            = null;

	// used for formatting statistics
	PAStatisticFormatter m_formatter = new PAStatisticFormatter();

	// status properties
	JTextField m_paStatus                      = null;
	/**
	 * Published and erroneous counts. These fields are created anew each time their statistics box
	 * is refilled, so code must always reach them through these fields rather than through a saved
	 * reference.
	 */
	JTextField m_numberOfPEPublishedEvents     = null;
	/**
	 * Created only when the node's TaskManager.CaseAnalyzer.Status.ShowCommittedEvents boolean
	 * property is true and stays null otherwise, which is why every writer checks for null first.
	 * It shows the PE committed figure from the publisher statistics.
	 */
	JTextField m_numberOfCECommittedEvents  = null;
	JTextField m_numberOfCEPublishedEvents     = null;
	/**
	 * Quarantined-event counts drawn in red. They stay hidden until a statistics snapshot reports
	 * more than zero for their engine.
	 */
	JTextField m_numberOfPEErroneousEvents     = null;
	JTextField m_numberOfCEErroneousEvents     = null;
	/**
	 * Labels paired with the two erroneous-event fields; every place that shows or hides a field
	 * does the same to its label.
	 */
	JLabel m_erroneousPEEventsLabel            = null;
	JLabel m_erroneousCEEventsLabel            = null;
	/**
	 * Shows the sorted connected region numbers. It is also replaced when the PE statistics box is
	 * refilled, and the new panel starts with no cached regions.
	 */
	ConnectedRegionsPanel m_connectedRegionsPanel = null;

	// general properties
	JTextField m_tempDir                 = null;
	/**
	 * Numeric settings on the General and Advanced tabs. refresh makes the registry port, the two
	 * memory fields and the publisher-thread count editable only while the node is stopped.
	 */
	VWTaskNumericProperty m_registryPort = null;
	VWTaskNumericProperty m_publishInterval = null;
	VWTaskNumericProperty m_javaMinMem   = null;
	VWTaskNumericProperty m_javaMaxMem   = null;
	VWTaskNumericProperty m_numberPublisherThreads = null;
	/**
	 * Content Engine connection settings. The user name and password are not stored as separate
	 * properties; PANodeUtil.getEString combines them into the single analyzer.ce.token value on
	 * apply, and getDString splits that value back out on reset.
	 */
	JTextField m_ceURL 	                 = null;
	JTextField m_serviceUserName		 = null;
	JPasswordField m_servicePassword = null;

	// pa database properties
	JTextField m_paDBHost          = null;
	/**
	 * PA database location fields. Host, instance and name are created read-only, yet apply still
	 * writes their text to the analyzer.db keys.
	 */
	VWTaskNumericProperty m_paDBPort = null;
	JTextField m_paDBInstance      = null;
	JTextField m_paDBName          = null;
	/**
	 * OLAP location fields, all created read-only. They only display the analyzer.olap values and
	 * pass them back unchanged on apply.
	 */
	JTextField m_paOLAPInstance    = null;
	JTextField m_paOLAPDBName      = null;
	JTextField m_paOLAPHost        = null;
	/**
	 * PA database credentials, combined into analyzer.db.token the same way as the CE user and
	 * password.
	 */
	JTextField m_paDBUser          = null;
	JPasswordField m_paDBPassword  = null;
	/**
	 * Driver name and classpath widgets are placed in the layout but hidden. Their text still goes
	 * through reset and apply, and a change in the classpath text makes apply refresh the node.
	 */
	JTextField m_paDBDriverName    = null;
	JTextArea m_paDBDriverClasspath = null;

	// pe database properties
	JComboBox m_peDBType             = null;
	/**
	 * Holds DatabaseTypeWrapper items. The selected item's getName value is stored as
	 * analyzer.pedb.type, and picking an item fills in the default driver and port below.
	 */
	JTextField m_peDBHost          = null;
	VWTaskNumericProperty m_peDBPort = null;
	JTextField m_peDBName          = null;
	JTextField m_peDBUser          = null;
	JPasswordField m_peDBPassword  = null;
	JTextField m_peDBDriverName    = null;
	/**
	 * PE database fields; reset checks the host, port, name and user through
	 * hasValidPEDBConfiguration before it reloads the event log panel.
	 */
	JTextArea m_peDBDriverClasspath = null;

	// pe properties
	JCheckBox m_peProcessEvents = null;	
	// ce properties
	JCheckBox m_ceProcessEvents  = null;
	/**
	 * Object store name. It is enabled only while the CE process-events box is checked, both on
	 * reset and each time the box is toggled.
	 */
	JTextField m_ceObjectStore 	 = null;

	// advanced properties
	VWTaskNumericProperty m_dimensionCacheSize  = null;
	/**
	 * Cache sizes, editable only while the node is stopped.
	 */
	VWTaskNumericProperty m_factCacheSize       = null;
	/**
	 * Holds the On and Off resource strings. Its choice is applied only while the node is stopped,
	 * and only when it differs from the stored flag.
	 */
	JComboBox m_showAdjMeasures  = null;
	/**
	 * Scheduler tab. It reads and writes its own keys in the same Properties set that reset and
	 * apply pass to it.
	 */
	PASchedulerPanel m_schedulerPanel = null;
	/**
	 * Logging panel on the Advanced tab. It supplies analyzer.logfile and analyzer.loglevel, and
	 * refresh disables it while the node runs.
	 */
	VWTaskLoggingPanel  m_loggingPanel = null;

	// PE Event Logs
	EventLogMainPanel  m_eventLogPanel = null;

	// connected CE Object Store Name
	JTextField m_connectedCEObjectStore = null;

	// Status Statistics panel
	JPanel m_PEStatusStatisticsPanel = null;
	/**
	 * Container for the CE statistics rows. It is emptied and, when CE processing is on, refilled
	 * by getStatusCEStatisticsPanel.
	 */
	JPanel m_CEStatusStatisticsPanel = null;
	/**
	 * Quarantine state last seen by updateStatistics. It is kept so that a refilled statistics
	 * box, whose erroneous rows start hidden, can get their visibility back without waiting for
	 * the next snapshot.
	 */
	boolean m_bPEErroneousEventsPresent  = false;
	boolean m_bCEErroneousEventsPresent  = false;

	// required field markers and default jdbc drivers and ports
	private static final boolean REQUIRED         = true;
	/**
	 * Passed with a field to the tab panel's three-argument add to mark that field as required or
	 * not required.
	 */
	private static final boolean NOT_REQUIRED     = false;
	/**
	 * Default driver class names and ports that the database-type combo box writes into the PE
	 * driver and port fields when a type is picked.
	 */
	private static final String MSSQL_JDBC_DRIVER = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	private static final String ORACLE_JDBC_DRIVER = "oracle.jdbc.OracleDriver";
	private static final String DB2_JDBC_DRIVER   = "com.ibm.db2.jcc.DB2Driver";
	private static final int MSSQL_JDBC_PORT      = 1433;
	private static final int ORACLE_JDBC_PORT      = 1521;
	private static final int DB2_JDBC_PORT        = 50000;

	/** Constructor.
	 *  @param node the parent node
	 */
	public PAPropertyPanel(PANode node) throws Exception {
		// The layout is set before addTabbedPane so that the tabbed pane can be placed at
		// BorderLayout.CENTER.
		setDoubleBuffered(true);
		setLayout(new BorderLayout());

		// The node must be stored before the tabs are built, because the builders read its icon,
		// modes and properties.
		m_node = node;

		// add tabbed page
		addTabbedPane();
		// Must follow addTabbedPane, because m_tabbedPane stays null until then. Registering this
		// panel lets it receive property changes raised by the tabs.
		m_tabbedPane.addVWTaskPropertyChangedListener(this);
	}

	/** Refresh the property panel. */
	@Override
	public void refresh()
	{
		// Every stop-only field below is driven from this one flag, so a running node shows them
		// read-only or disabled until the next refresh after it stops.
		boolean stopped = !m_node.isStarted();

		// refresh general property values
		m_iconLabel.setIcon(m_node.getIcon32());

		m_registryPort.setEditable(stopped);
		m_javaMinMem.setEditable(stopped);
		m_javaMaxMem.setEditable(stopped);
		m_numberPublisherThreads.setEditable(stopped);

		// refresh advanced property values
		m_dimensionCacheSize.setEditable(stopped);
		m_factCacheSize.setEditable(stopped);
		// The logging panel and the adjusted-measures combo box are disabled rather than made
		// read-only, because they are not text fields.
		m_loggingPanel.setEnabled(stopped);
		m_showAdjMeasures.setEnabled(stopped);

		//refresh the Event Logs Panel
		m_eventLogPanel.refresh();
		// enable the process events check boxes only while stopped
		m_peProcessEvents.setEnabled(stopped);
		// The CE checkbox is disabled like the PE one. The object store field keeps whatever
		// enabled state the box last gave it.
		m_ceProcessEvents.setEnabled(stopped);

		// if stopped set default pa statistics, otherwise set pa status to Running if the current text matches "Stopped"
		if(stopped)
			updateStatistics(null);
		else if(m_paStatus.getText().equals(VWResource.Stopped))
			setStatus(VWResource.Running);
	}
	
	/**
	 * Returns the current EventLog main panel
	 * @return EventLogMainPanel 
	 */
	protected EventLogMainPanel getEventLogPanel()
	{
		// Gives other code in the package the event log tab, which apply and reset also drive from
		// here.
		return m_eventLogPanel; 
	}
	
	/**
	 * Returns the current Content Engine URL
	 * @return String 
	 */
	protected String getContentEngineURL()
	{	
		// Returns the URL field's current text, trimmed, whether or not it has been applied.
		return m_ceURL.getText().trim(); 
	}
	
	/**
	 * Returns the current Service Username
	 * @return String 
	 */
	protected String getServiceUsername()
	{	
		// Returns the trimmed user name field text, which may differ from the user held in the
		// stored token until apply runs.
		return m_serviceUserName.getText().trim(); 
	}
	
	/**
	 * Returns the current Service Password
	 * @return String 
	 */
	protected String getServicePassword()
	{	
		// Builds a new String from the password field's char array on each call, untrimmed,
		// matching what apply encodes.
		return new String(m_servicePassword.getPassword()); 
	}
	
	/**
	 * Returns the current connected/selected Object Store
	 * @return String 
	 */
	protected String getObjectStore() {
		// The same text is what the Status tab shows as the connected object store, so that
		// display reflects unapplied edits as well.
		return new String(m_ceObjectStore.getText().trim()); 
	}

	public void actionPerformed(ActionEvent event)
	{
		// The command string selects the action below. The source check runs first for every
		// event, whatever its command.
		String actionCMD = event.getActionCommand();
		Object src = event.getSource();
		// CE checkbox toggles reach this method because getContentEnginePanel registered this
		// panel as the box's action listener. The object store field simply follows the box.
		if (src.equals(this.m_ceProcessEvents)) {
			this.m_ceObjectStore.setEnabled(m_ceProcessEvents.isSelected());
			
		}
		
		try {
			// Apply and OK take the same path. A failed validation has already shown its error, so
			// nothing is written in that case.
			if(VWStringUtils.compare(actionCMD, VWTaskActionCommand.APPLY) == 0 || VWStringUtils.compare(actionCMD, VWTaskActionCommand.OK) == 0) {
				if(validateProperties())
					applyProperties();
			}
			else if(VWStringUtils.compare(actionCMD, VWTaskActionCommand.RESET) == 0 || VWStringUtils.compare(actionCMD, VWTaskActionCommand.CANCEL) == 0) {
				// Cancel also reloads every field from the node's properties, discarding edits
				// that were not applied.
				resetProperties();
			}
			else if(VWStringUtils.compare(actionCMD, VWTaskActionCommand.HELP) == 0) {
				// Help is left to the tabbed pane, which decides which help page to show.
				m_tabbedPane.displayHelp();
			}
		}
		catch(Exception ex) {
			// Any exception from apply, reset or help is shown through the node instead of being
			// thrown further.
			m_node.displayError(ex);
		}
	}

	/** Apply user changes to node on Apply or OK button press. Presume all validation has already occured. */
	@Override
	public void applyProperties() throws Exception {
		// Takes the same path as Apply with no action name; the boolean result is dropped here.
		applyPropertiesOnAction(null);
	}

	/** Apply user changes to node on Apply or OK button press. Presume all validation has already occured. */
	@Override
	public boolean applyPropertiesOnAction(String action) throws Exception {
		// Helper that encodes the three user and password pairs into their token properties.
		PANodeUtil util = new PANodeUtil();
		// Works on a clone so that a failed write leaves the node's own set untouched. The node
		// receives the clone only after the file has been stored.
		Properties props = (Properties)m_node.getPAProperties().clone();
		// Event log settings are applied first. A false result ends apply here, before any
		// property, field or file changes.
		boolean applied = m_eventLogPanel.applyProperties();
		if (!applied)
			return false;

		// general
		props.setProperty("analyzer.uncprefix", m_tempDir.getText().trim());
		// Values are stored trimmed, so an empty field stores an empty string rather than removing
		// the key.
		props.setProperty("analyzer.rmiPortNumber", m_registryPort.getText().trim());
		props.setProperty("analyzer.heartbeat.interval", m_publishInterval.getText().trim());
		props.setProperty("analyzer.javaMinMem", m_javaMinMem.getText().trim());
		props.setProperty("analyzer.javaMaxMem", m_javaMaxMem.getText().trim());
		props.setProperty("analyzer.thread.publisher.count", m_numberPublisherThreads.getText().trim());
		props.setProperty("analyzer.ce.url", m_ceURL.getText().trim());
		
		// PE: process events?
		props.setProperty(VWResource.S_PROPERTIES_PE_PROCESSEVENTS, Boolean.valueOf(m_peProcessEvents.isSelected()).toString());
		// When PE processing is on, the statistics box is refilled from scratch, which recreates
		// its fields, and the erroneous row gets back the visibility last recorded by
		// updateStatistics. When it is off, the box is emptied and its border removed, so nothing
		// is drawn for it.
		if (Boolean.valueOf(m_peProcessEvents.isSelected())) {
			m_peProcessEvents.setSelected(true);
			m_PEStatusStatisticsPanel.removeAll() ;
			getStatusStatisticsPanel();				
			m_numberOfPEErroneousEvents.setVisible(m_bPEErroneousEventsPresent) ;
			m_erroneousPEEventsLabel.setVisible(m_bPEErroneousEventsPresent) ;
		} else {
			m_peProcessEvents.setSelected(false);
			m_PEStatusStatisticsPanel.removeAll() ;	
			m_PEStatusStatisticsPanel.setBorder(null);
		}
		
		// CE: process events?
		props.setProperty(VWResource.S_PROPERTIES_CE_PROCESSEVENTS, Boolean.valueOf(m_ceProcessEvents.isSelected()).toString());
		
		// Same refill rule for the CE statistics box. The object store field is not touched here
		// because actionPerformed already toggled it.
		if (Boolean.valueOf(m_ceProcessEvents.isSelected())) {
			m_ceProcessEvents.setSelected(true);
			m_CEStatusStatisticsPanel.removeAll() ;		
			getStatusCEStatisticsPanel();
			m_numberOfCEErroneousEvents.setVisible(m_bCEErroneousEventsPresent) ;
			m_erroneousCEEventsLabel.setVisible(m_bCEErroneousEventsPresent) ;
		} else {
			m_ceProcessEvents.setSelected(false);
			m_CEStatusStatisticsPanel.removeAll() ;			
			m_CEStatusStatisticsPanel.setBorder(null);
		}
		
		// CE: OS name
		props.setProperty(VWResource.S_PROPERTIES_CE_OBJECTSTORE, m_ceObjectStore.getText().trim());
		
		// CE: token
		props.setProperty("analyzer.ce.token", util.getEString(m_serviceUserName.getText().trim(), new String(m_servicePassword.getPassword())));

		// PA database keys are written from the read-only fields as well, so values loaded on
		// reset pass through unchanged.
		props.setProperty("analyzer.db.server", m_paDBHost.getText().trim());
		props.setProperty("analyzer.db.port", m_paDBPort.getText().trim());
		props.setProperty("analyzer.db.instance", m_paDBInstance.getText().trim());
		props.setProperty("analyzer.db.name", m_paDBName.getText().trim());
		props.setProperty("analyzer.db.token", util.getEString(m_paDBUser.getText().trim(), new String(m_paDBPassword.getPassword())));
		props.setProperty("analyzer.olap.instance", m_paOLAPInstance.getText().trim());
		props.setProperty("analyzer.olap.dbname", m_paOLAPDBName.getText().trim());
		props.setProperty("analyzer.olap.server", m_paOLAPHost.getText().trim());
		// pa jdbc driver
		String paJDBCClasspath      = this.m_paDBDriverClasspath.getText().trim();
		// Compared with the stored value before it is overwritten, with a missing key counted as
		// empty. For example, a stored "a.jar" and field text " a.jar " trim to equal strings, so
		// no node refresh follows.
		boolean paJDBCClasspathChanged = (props.getProperty("analyzer.db.jdbcdriver.classpath", "").compareTo(paJDBCClasspath) != 0);
		props.setProperty("analyzer.db.jdbcdriver.classpath", paJDBCClasspath);
		props.setProperty("analyzer.db.jdbcdriver", this.m_paDBDriverName.getText().trim());

		// The wrapper's getName gives the DatabaseType name, which resetProperties turns back into
		// a wrapper through DatabaseTypeWrapper.valueOf.
		props.setProperty("analyzer.pedb.type", ((DatabaseTypeWrapper)m_peDBType.getSelectedItem()).getName());
		props.setProperty("analyzer.pedb.server", m_peDBHost.getText().trim());
		props.setProperty("analyzer.pedb.port", m_peDBPort.getText().trim());
		props.setProperty("analyzer.pedb.name", m_peDBName.getText().trim());
		props.setProperty("analyzer.pedb.token", util.getEString(this.m_peDBUser.getText().trim(), new String(m_peDBPassword.getPassword())));
		// pe jdbc driver
		String peJDBCClasspath      = m_peDBDriverClasspath.getText().trim();
		// Same change test for the PE classpath; either test alone is enough to refresh the node
		// at the end.
		boolean peJDBCClasspathChanged = (props.getProperty("analyzer.pedb.jdbcdriver.classpath", "").compareTo(peJDBCClasspath) != 0);
	    props.setProperty("analyzer.pedb.jdbcdriver.classpath", peJDBCClasspath);
		props.setProperty("analyzer.pedb.jdbcdriver", m_peDBDriverName.getText().trim());

		// advanced
		props.setProperty("analyzer.fact.MaxCacheSize",  m_factCacheSize.getText().trim());
		props.setProperty("analyzer.cachesize", m_dimensionCacheSize.getText().trim());
		// The log level is saved in its string form, and resetLogSettings parses it back with
		// Level.parse.
		props.setProperty("analyzer.logfile", m_loggingPanel.getLogPath());
		props.setProperty("analyzer.loglevel", m_loggingPanel.getLogLevel().toString());

		// scheduler
		m_schedulerPanel.applyProperties(props);

		// These flags carry the adjusted-measures decision past the file write, so the node's
		// setting changes only after the new value is on disk.
		boolean bShowAdjustedMeasures           = false;
		boolean bShowAdjustedMeasuresChanged    = false;

		// adjusted measures
		if(m_node.isStarted() == false) {
			// Read only while the node is stopped, so a running node keeps its stored flag.
			bShowAdjustedMeasures = ((String)m_showAdjMeasures.getSelectedItem()).equals(VWResource.On) == true;
			// A missing key gives null, which Boolean turns into false. So with no key and On
			// selected, a change is recorded and "true" is written.
			boolean curValue = (new Boolean(props.getProperty("analyzer.showAdjustedMeasures"))).booleanValue();
			if(bShowAdjustedMeasures != curValue) {
				bShowAdjustedMeasuresChanged = true;
				props.setProperty("analyzer.showAdjustedMeasures", (new Boolean(bShowAdjustedMeasures)).toString());
			}
		}

		// flush all updates to properties file
		FileOutputStream propFile = null;
		try {
			// The false argument opens the file for overwrite, replacing its whole contents with
			// the full property set.
			propFile = new FileOutputStream(m_node.getPAPropertiesPath(), false);
			props.store(propFile, null);
			// The node gets the new set only after store has succeeded.
			m_node.setPAProperties(props);
		}
		catch(Exception e) {
			// Any open or store failure is thrown again as a VWException that carries the
			// localized cause. The node's set stays as it was.
			throw new VWException("vw.apps.taskman.pa.VWPAPropertyPanel.ErrorUpdatingPropsFile", "Error updating {0} properties file: {1}", VWResource.ProcessAnalyzer, e.getLocalizedMessage());
		}
		finally {
			if(propFile != null) {
				try {
					// Close errors are swallowed so that they cannot replace the result or the
					// exception raised above.
					propFile.close();
					propFile = null;
				}
				catch(Exception e) {
				}
			}
		}

		// apply the adjusted measures setting to the node
		if(bShowAdjustedMeasuresChanged == true) {
			try {
				// Runs after the file write, so if this call throws, the new flag is already
				// stored on disk while the node keeps its old setting.
				m_node.changeAdjustedMeasureSetting(bShowAdjustedMeasures);
			}
			catch(VWException ex) {
				// if this exception, only display a warning
				String key = ex.getKey();
				// Exceptions whose key starts with the UDFAdmin OLAPException prefix only produce
				// a warning, and apply goes on to return true. Any other exception is thrown
				// again, which skips the node refresh and the listener notice.
				if(key != null && key.startsWith("pa.publisher.udf.UDFAdmin.OLAPException") == true) {
					VWTaskCore.getInstance().displayWarning(ex.getMessage());
				}
				else {
					throw ex;
				}
			}
		}

		// refresh the node if a jdbc driver classpath was updated
		if(paJDBCClasspathChanged == true || peJDBCClasspathChanged == true) {
			// The node is refreshed only when a classpath text differs from its stored value.
			m_node.refresh();
		}

		// notify listeners
		taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 1));

		// Reached only after the file write, the adjusted-measures change and any refresh have all
		// succeeded.
		return true;
	}

	/** Reset user properties to those that match the node definition. */
	@Override
	public void resetProperties() throws Exception
	{
		Properties props          = m_node.getPAProperties(); // props is a reference, cannot modify
		// Reused for the three decoded tokens below.
		VWAuthItem authItem       = null;

		// general
		m_tempDir.setText(props.getProperty("analyzer.uncprefix", ""));
		// The registry port falls back to 32771 when missing; the other general fields fall back
		// to empty.
		m_registryPort.setText(props.getProperty("analyzer.rmiPortNumber", "32771"));
		m_publishInterval.setText(props.getProperty("analyzer.heartbeat.interval", ""));
		m_javaMinMem.setText(props.getProperty("analyzer.javaMinMem", ""));
		m_javaMaxMem.setText(props.getProperty("analyzer.javaMaxMem", ""));
		m_numberPublisherThreads.setText(props.getProperty("analyzer.thread.publisher.count", ""));
		m_ceURL.setText(props.getProperty("analyzer.ce.url", ""));
		
		// PE: process events?
		String procEvents = props.getProperty(VWResource.S_PROPERTIES_PE_PROCESSEVENTS, "");
		// For a missing key, getProperty returns its default literal itself, which the == test
		// matches, so PE processing starts checked. Any value that Boolean parses as true, case
		// ignored, also checks it.
		if (procEvents == "" || Boolean.valueOf(procEvents)) {
			m_peProcessEvents.setSelected(true);
			m_PEStatusStatisticsPanel.removeAll() ;
			getStatusStatisticsPanel();				
			m_numberOfPEErroneousEvents.setVisible(m_bPEErroneousEventsPresent) ;
			m_erroneousPEEventsLabel.setVisible(m_bPEErroneousEventsPresent) ;
		} else {
			m_peProcessEvents.setSelected(false);
			m_PEStatusStatisticsPanel.removeAll() ;			
			m_PEStatusStatisticsPanel.setBorder(null);
		}
		
		// CE: process events?
		procEvents = props.getProperty(VWResource.S_PROPERTIES_CE_PROCESSEVENTS, "");
		// Same rule for CE, and here the object store field is enabled or disabled along with the
		// box, since setSelected does not go through actionPerformed.
		if (procEvents == ""  ||  Boolean.valueOf(procEvents) ) {
			m_ceProcessEvents.setSelected(true);
			m_CEStatusStatisticsPanel.removeAll() ;	
			getStatusCEStatisticsPanel();
			m_ceObjectStore.setEnabled(true);
			m_numberOfCEErroneousEvents.setVisible(m_bCEErroneousEventsPresent) ;
			m_erroneousCEEventsLabel.setVisible(m_bCEErroneousEventsPresent) ;
		} else {
			m_ceProcessEvents.setSelected(false);
			m_CEStatusStatisticsPanel.removeAll() ;			
			m_CEStatusStatisticsPanel.setBorder(null);
			
			m_ceObjectStore.setEnabled(false);
		}

		// The object store text is loaded whatever the checkbox state, so a disabled field still
		// shows the stored name.
		m_ceObjectStore.setText(props.getProperty(VWResource.S_PROPERTIES_CE_OBJECTSTORE, ""));
		authItem = new PANodeUtil().getDString(props.getProperty("analyzer.ce.token", ""));
		// When getDString returns null, both the user and password fields are set to empty.
		m_serviceUserName.setText(authItem != null ? authItem.getName() : "");
		m_servicePassword.setText(authItem != null ? authItem.getPassword() : "");

		// when a jdbc url is set, the db host, port and name are cleared and made read-only
		String paJDBCURL = props.getProperty("analyzer.db.jdbcurl", null);
		// Clearing these fields also means the next apply writes empty server, port and name keys.
		// This branch never makes the fields editable again.
		if(paJDBCURL == null || paJDBCURL.equals("") == true) {
			// if no jdbc url, refresh database host and name.
			m_paDBHost.setText(props.getProperty("analyzer.db.server", ""));
			m_paDBPort.setText(props.getProperty("analyzer.db.port", ""));
			m_paDBName.setText(props.getProperty("analyzer.db.name", ""));
		}
		else {
			m_paDBHost.setText("");
			m_paDBHost.setEditable(false);
			m_paDBPort.setText("");
			m_paDBPort.setEditable(false);
			m_paDBName.setText("");
			m_paDBName.setEditable(false);
		}
		m_paDBInstance.setText(props.getProperty("analyzer.db.instance", ""));
		authItem = new PANodeUtil().getDString(props.getProperty("analyzer.db.token", ""));
		m_paDBUser.setText(authItem != null ? authItem.getName() : "");
		m_paDBPassword.setText(authItem != null ? authItem.getPassword() : "");
		m_paDBDriverName.setText(props.getProperty("analyzer.db.jdbcdriver", ""));
		m_paDBDriverClasspath.setText(props.getProperty("analyzer.db.jdbcdriver.classpath", ""));
		m_paOLAPInstance.setText(props.getProperty("analyzer.olap.instance", ""));
		m_paOLAPHost.setText(props.getProperty("analyzer.olap.server", ""));
		m_paOLAPDBName.setText(props.getProperty("analyzer.olap.dbname", ""));
		// Selecting the type can fire the combo box's listener, which writes a default driver and
		// port. The port and driver are set after it so that stored values win over those
		// defaults. An unknown stored type name makes valueOf throw IllegalArgumentException,
		// which ends the reset at this point.
		m_peDBType.setSelectedItem(DatabaseTypeWrapper.valueOf(props.getProperty("analyzer.pedb.type",  DatabaseType.SQLSERVER.getName())));
		// when a jdbc url is set, the db host, port and name are cleared and made read-only
		String peJDBCURL = props.getProperty("analyzer.pedb.jdbcurl", null);
		// Same handling as the PA database: a missing or empty analyzer.pedb.jdbcurl loads host,
		// port and name, and any other value clears and locks them.
		if(peJDBCURL == null || peJDBCURL.equals("") == true) {
			// if no jdbc url, refresh database host and name.
			m_peDBHost.setText(props.getProperty("analyzer.pedb.server", ""));
			m_peDBPort.setText(props.getProperty("analyzer.pedb.port", ""));
			m_peDBName.setText(props.getProperty("analyzer.pedb.name", ""));
		}
		else {
			m_peDBHost.setText("");
			m_peDBHost.setEditable(false);
			m_peDBPort.setText("");
			m_peDBPort.setEditable(false);
			m_peDBName.setText("");
			m_peDBName.setEditable(false);
		}
		authItem = new PANodeUtil().getDString(props.getProperty("analyzer.pedb.token", ""));
		m_peDBUser.setText(authItem != null ? authItem.getName() : "");
		m_peDBPassword.setText(authItem != null ? authItem.getPassword() : "");
		// An empty stored driver leaves whatever the field already holds, such as the default
		// written by the type selection above.
		String pejdbcdriver = props.getProperty("analyzer.pedb.jdbcdriver", "");
		if(!pejdbcdriver.equals(""))
			m_peDBDriverName.setText(pejdbcdriver);
		// The classpath is loaded even though its scroll pane is hidden, so apply's change test
		// compares it against the same stored text.
		m_peDBDriverClasspath.setText(props.getProperty("analyzer.pedb.jdbcdriver.classpath", ""));

		// advanced
		m_dimensionCacheSize.setText(props.getProperty("analyzer.cachesize", ""));
		m_factCacheSize.setText(props.getProperty("analyzer.fact.MaxCacheSize",  ""));
		// Log settings come from a separate helper that applies defaults for a missing path or
		// level.
		resetLogSettings();
		
		// Only "true", in any letter case, selects On. A missing key or any other value selects
		// Off.
		String tmp = props.getProperty("analyzer.showAdjustedMeasures");
		if(tmp != null && tmp.compareToIgnoreCase( "true" ) == 0)
			m_showAdjMeasures.setSelectedItem(VWResource.On);
		else
			m_showAdjMeasures.setSelectedItem(VWResource.Off);

		// scheduler
		m_schedulerPanel.resetProperties(props);

		//if there's a valid PE configuration, refresh the Event Logs panel
		if (this.hasValidPEDBConfiguration())
			 m_eventLogPanel.resetProperties();
		 
		// notify listeners
		taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 2));
	}

	/** Set node statistics on property panel. */
	public void updateStatistics(final PAStatisticsSnapShot stats)
	{
		// The work is wrapped in a Runnable and handed to VWTaskUtil.performUIOperation, so the
		// Swing fields are touched through the shared UI helper. The stats argument is final so
		// that the Runnable can capture it.
		Runnable doUpdateStatistics = new Runnable() {
			public void run() {
				// With no snapshot, a started node shows Unknown and a stopped one shows Stopped,
				// and every count goes back to dashes.
				if(stats == null) {
					setStatus(m_node.isStarted() ? VWResource.Unknown : VWResource.Stopped);
					clearStatistics();
					return;
				}

				// set status
				String paStatus;
				// Maps the current job code to a status string. For example, 6 shows
				// ProcessingCubes, and a code not listed, such as 11, shows Unknown.
				switch(stats.getCurrentJob()) {
				case 5:
					paStatus = VWResource.Running;
					break;
				case 6:
					paStatus = VWResource.ProcessingCubes;
					break;
				case 7:
					paStatus = VWResource.PruningIsolatedRegion;
					break;
				case 8:
					paStatus = VWResource.PruningEvents;
					break;
				case 9:
					paStatus = VWResource.RebuildingOLAP;
					break;
				case 10:
					paStatus = VWResource.ProcessingWIPCubes;
					break;
				case 12:
					paStatus = VWResource.Upgrading;
					break;
				default:
					paStatus = VWResource.Unknown;
					break;
				}
				// The status is set before the counts, so it updates even when the publisher
				// statistics turn out to be missing.
				setStatus(paStatus);

				// refresh regions
				m_connectedRegionsPanel.setRegions(stats.getConnectedRegions());

				// set publisher statistics
				PublisherStatisticsSnapShot pubStats = stats.getPublisherStats();
				// Without publisher statistics, the counts and regions are cleared while the
				// status set above stays.
				if(pubStats != null) {
					// PE events published
					m_numberOfPEPublishedEvents.setText(m_formatter.formatLong(pubStats.getPEEventsPublishedSinceStart()));
					// CE events published
					m_numberOfCEPublishedEvents.setText(m_formatter.formatLong(pubStats.getCEEventsPublishedSinceStart()));
					//  erroneous events number
					m_numberOfPEErroneousEvents.setText(m_formatter.formatLong(pubStats.getNumberOfPEQuarantinedEvents() ) );
					// The flags are recorded here so that apply and reset can restore visibility
					// after they refill the statistics boxes.
					m_bPEErroneousEventsPresent  = pubStats.getNumberOfPEQuarantinedEvents()> 0 ;
					m_numberOfPEErroneousEvents.setVisible(m_bPEErroneousEventsPresent) ;
					m_erroneousPEEventsLabel.setVisible(m_bPEErroneousEventsPresent) ;
					m_numberOfCEErroneousEvents.setText(m_formatter.formatLong(pubStats.getNumberOfCEQuarantinedEvents()) ) ;
					// A CE count above zero shows the red CE row; zero hides both the field and
					// its label.
					m_bCEErroneousEventsPresent  =  pubStats.getNumberOfCEQuarantinedEvents() > 0 ;
					m_numberOfCEErroneousEvents.setVisible(m_bCEErroneousEventsPresent) ;
					m_erroneousCEEventsLabel.setVisible(m_bCEErroneousEventsPresent) ;
					// connected/selected CE Object Store
					m_connectedCEObjectStore.setVisible(true);
					m_connectedCEObjectStore.setText(getObjectStore()); 
					// The field exists only when its node property enabled it, and it shows the PE
					// committed count from the publisher statistics.
					if(m_numberOfCECommittedEvents != null )
						m_numberOfCECommittedEvents.setText(m_formatter.formatLong(pubStats.getPEEventsCommittedSinceStart()));
				}
				else {
					clearStatistics();
				}
			}
		};
		VWTaskUtil.performUIOperation(doUpdateStatistics, true);
	}

	/** Set empty values on property panel as node is stopped. */
	private void clearStatistics()
	{
		// Dashes mark an unknown count. The erroneous rows and the object store row are hidden,
		// and the regions go back to a single dash field.
		m_numberOfPEPublishedEvents.setText("---");
		m_numberOfCEPublishedEvents.setText("---");
		m_connectedCEObjectStore.setVisible(false);
		m_numberOfPEErroneousEvents.setVisible(false);
		m_numberOfCEErroneousEvents.setVisible(false);
		m_erroneousPEEventsLabel.setVisible(false);
		m_erroneousCEEventsLabel.setVisible(false);
		// A null region array makes the regions panel show its dash view; if it already shows
		// nothing cached, the call returns at once.
		m_connectedRegionsPanel.setRegions(null);
		// the committed events field exists only when enabled by property
		if(m_numberOfCECommittedEvents != null )
			m_numberOfCECommittedEvents.setText("---");
	}

	/** Set statistics status.
	 *  @param status string representing PA's status.
	 */
	protected void setStatus(final String status)
	{
		// Also goes through performUIOperation, because refresh and updateStatistics both call it.
		Runnable doSetStatus = new Runnable() {
			public void run() {
				m_paStatus.setText(status);
			}
		};
		VWTaskUtil.performUIOperation(doSetStatus, true);
	}

	/** Reset modifiable user log settings to those in property set. */
	private void resetLogSettings() {
		Properties props = m_node.getPAProperties(); // props is a reference, cannot modify
		// A missing or empty path falls back to calog.txt in the node's install directory. The
		// strings are joined with no separator, so "/opt/pa/" gives "/opt/pa/calog.txt".
		String logPath = props.getProperty("analyzer.logfile", null);
		if(logPath == null || logPath.equals(""))
			logPath = m_node.getInstallDirectory() + "calog.txt";
		m_loggingPanel.setLogPath(logPath);
		// The level defaults to WARNING when the key is missing; the stored string is parsed with
		// Level.parse.
		m_loggingPanel.setLogLevel(Level.parse(props.getProperty("analyzer.loglevel", Level.WARNING.toString())));
	}

	/** Add the tabbed page including all property tabs. */
	private void addTabbedPane() {

		// Tabs appear in the order they are added: Status, General, Database, Process Engine,
		// Content Engine, Scheduler, Advanced. Building them creates every field that refresh,
		// reset and apply use, so this must run before any of those.
		m_tabbedPane = new VWTaskTabbedPane();
		//status
		m_tabbedPane.addTab(VWResource.Status, getStatusPanel());
		// general tab
		m_tabbedPane.addTab(VWResource.General, getGeneralPanel());
		// database tab
		m_tabbedPane.addTab(VWResource.Database, getDatabasePanel());
		// PE tab
		m_tabbedPane.addTab(VWResource.ProcessEngine, this.getProcessEnginePanel());
		// Content Engine
		m_tabbedPane.addTab(VWResource.ContentEngine, getContentEnginePanel());
		// scheduler
		m_schedulerPanel = new PASchedulerPanel();
		// The scheduler panel is created here rather than in a builder, then given its orientation
		// and help page before it is added as a tab.
		VWTaskUtil.updateComponentOrientation(m_schedulerPanel);
		m_schedulerPanel.setHelpPage(VWHelp.Help_Process_TaskManager + "pa_prop_scheduler.htm");
		m_tabbedPane.addTab(VWResource.Scheduler, m_schedulerPanel);
		// advanced tab
		m_tabbedPane.addTab(VWResource.Advanced, getAdvancedPanel());
		add(m_tabbedPane, BorderLayout.CENTER);
	}

	/** Get the statuses panel.
	 *  @return the panel
	 */
	private VWTaskTabPanel getStatusPanel()
	{
		// Status tab: icon and title in row 0, the status and statistics blocks in row 1, and a
		// stretching strut in row 2.
		VWTaskTabPanel panel = new VWTaskTabPanel();
		panel.setHelpPage(VWHelp.Help_Process_TaskManager + "pa_prop_status.htm");
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.gridwidth  = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets = new Insets(4, 10, 0, 0);
		c.gridx = 0;
		c.gridy = 0;
		// The icon is read from the node once here; refresh replaces it later.
		m_iconLabel = new JLabel(m_node.getIcon32(), JLabel.LEFT);
		panel.add(m_iconLabel, c);

		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.gridy = 0;
		c.gridx = 1;
		c.insets = new Insets(15, 10, 0, 0);
		c.gridwidth = GridBagConstraints.REMAINDER;
		String labelStr = null;
		// The title depends on the node's mode. If no mode matches, labelStr stays null and the
		// label shows no text.
		if(m_node.isProductionMode())
			labelStr = VWResource.ProcessAnalyzer;
		else if (m_node.isSimulationMode())
			labelStr = VWResource.SimulationProcessAnalyzer;
		else if (m_node.isMixedMode())
			labelStr = VWResource.ProcessAnalyzerDevEnvironment;
		panel.add(new JLabel(labelStr), c);

		c.gridy = 1;
		c.gridx = 0;
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.insets = new Insets(20, 0, 0, 0);
		// The status and statistics blocks span the full width below the icon.
		panel.add(getStatusProperties(), c);

		c.gridy = 2;
		c.gridx = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(0, 0, 0, 0);
		// The row 2 strut has weighty 1 and takes the spare height, which keeps the rows above at
		// the top.
		panel.add(Box.createHorizontalStrut(0), c);

		VWTaskUtil.updateComponentOrientation(panel);
		return panel;
	}

	/** Get status properties panel.
	 *  @return the panel
	 */
	private JPanel getStatusProperties()
	{
		// Stacks the status box and the PE and CE statistics boxes vertically, each with a 100 px
		// strut beside it.
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 0.0;
		c.insets = new Insets(3, 10, 0, 10);

		c.gridx = 0;
		// gridy starts as GridBagConstraints.RELATIVE, which is -1, so the first ++ gives row 0
		// and the later blocks get rows 1 and 2. The same idiom gives each row its number in every
		// builder below.
		c.gridy++;
		c.gridwidth = 1;
		c.weightx = 1.0;
		panel.add(getStatusStatusPanel(),c);

		c.gridx = 1;
		c.weightx = 0.0;
		// The 100 px strut in column 1 keeps a fixed right margin beside the box.
		panel.add(Box.createHorizontalStrut(100),c);

		c.insets = new Insets(15, 10, 0, 10);
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 1;
		c.weightx = 1.0;
		// The container is created here once. getStatusStatisticsPanel fills it instead of
		// creating it, so it must exist before that call.
		m_PEStatusStatisticsPanel = new JPanel(new GridBagLayout());
		getStatusStatisticsPanel();
		panel.add(m_PEStatusStatisticsPanel,c);

		c.gridx = 1;
		c.weightx = 0.0;
		panel.add(Box.createHorizontalStrut(100),c);

		//add the panel for the CE statistics
		c.insets = new Insets(15, 10, 0, 10);
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 1;
		c.weightx = 1.0;
		m_CEStatusStatisticsPanel = new JPanel(new GridBagLayout());
		// Same order for CE: create the container, then fill it.
		getStatusCEStatisticsPanel();
		panel.add(m_CEStatusStatisticsPanel,c);

		c.gridx = 1;
		c.weightx = 0.0;
		panel.add(Box.createHorizontalStrut(100),c);



		VWTaskUtil.updateComponentOrientation(panel);
		return panel;
	}

	/** Get statuses sub-panel for the Status field.
	 *  @return the panel
	 */
	private JPanel getStatusStatusPanel()
	{
		// Bordered box holding the single read-only status line.
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createLineBorder(Color.gray));
		GridBagConstraints c = new GridBagConstraints();

		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weighty = 0.0;
		c.insets = new Insets(5, 10, 5, 5);

		// add Status property
		c.gridx = 0;
		c.gridy++;
		c.weightx = 0.0;
		c.gridwidth = 1;
		panel.add(new JLabel(VWResource.Status + ":"), c);
		// Starts as Stopped. refresh relies on this text to switch the display to Running once the
		// node starts.
		m_paStatus = new JTextField(VWResource.Stopped);
		m_paStatus.setBorder(null);
		m_paStatus.setEditable(false);
		m_paStatus.addFocusListener(this);

		c.gridx = 1;
		c.weightx = 1.0;
		c.gridwidth = 1;
		c.insets = new Insets(5, 5, 5, 5);
		panel.add(m_paStatus,c);

		VWTaskUtil.updateComponentOrientation(panel);
		return panel;
	}

	/** Get statistics sub-panel for statistic fields.
	 *  @return the panel
	 */
	private JPanel getStatusStatisticsPanel()
	{
		// Fills the existing PE container instead of creating one, and callers empty it first with
		// removeAll. Each call replaces the referenced fields and the regions panel with new
		// components, and the return value is the same container.
		JPanel panel = m_PEStatusStatisticsPanel;
		panel.setBorder(BorderFactory.createLineBorder(Color.gray));
		GridBagConstraints c = new GridBagConstraints();

		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weighty = 0.0;
		c.insets = new Insets(2, 0, 0, 0);

		c.gridx = 0;
		c.gridy++;
		c.weightx = 1.0;
		c.gridwidth = 2;
		// A two-column strut in the first row, so the label and value columns share the box's full
		// width.
		panel.add(Box.createHorizontalStrut(1), c); // just to set width!
		c.insets = new Insets(3, 10, 0, 0);

		// add number of PE events published
		c.gridx = 0;
		c.gridy++;
		c.weightx = 0.0;
		c.gridwidth = 1;
		panel.add(new JLabel(VWResource.PEEventsPublishedCapital + ":"), c);
		m_numberOfPEPublishedEvents = new JTextField();
		m_numberOfPEPublishedEvents.setBorder(null);
		m_numberOfPEPublishedEvents.setEditable(false);
		m_numberOfPEPublishedEvents.addFocusListener(this);
		c.insets = new Insets(3, 10, 0, 10);
		c.gridx = 1;
		c.weightx = 1.0;
		panel.add(m_numberOfPEPublishedEvents,c);
		c.insets = new Insets(3, 10, 0, 0);

		// add connected regions
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy++;
		c.weightx = 0.0;
		c.gridwidth = 1;
		panel.add(new JLabel(VWResource.ConnectedRegions + ":"), c);
		c.insets = new Insets(3, 10, 0, 10);
		c.gridx = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.VERTICAL;
		// A new regions panel each time the box is filled, starting with no cached regions and no
		// child.
		m_connectedRegionsPanel = new ConnectedRegionsPanel();
		VWTaskUtil.updateComponentOrientation(m_connectedRegionsPanel);
		panel.add(m_connectedRegionsPanel, c);

		// add number of events committed, shown only when enabled by property
		if(m_node.getBooleanProperty("TaskManager.CaseAnalyzer.Status.ShowCommittedEvents") == true) {
			c.insets = new Insets(3, 10, 0, 0);
			c.gridx = 0;
			c.gridy++;
			c.weightx = 0.0;
			c.gridwidth = 1;
			panel.add(new JLabel(VWResource.EventsCommitted + ":"), c);
			m_numberOfCECommittedEvents = new JTextField();
			m_numberOfCECommittedEvents.setBorder(null);
			m_numberOfCECommittedEvents.setEditable(false);
			m_numberOfCECommittedEvents.addFocusListener(this);
			c.insets = new Insets(3, 10, 0, 10);
			c.gridx = 1;
			c.weightx = 1.0;
			panel.add(m_numberOfCECommittedEvents,c);
		}

		// number of PE erroneous events
		c.insets = new Insets(3, 10, 0, 0);
		c.gridx = 0;
		c.gridy++;
		c.weightx = 0.0;
		c.gridwidth = 1;	
		this.m_erroneousPEEventsLabel = new JLabel(VWResource.NumberOfPEErroneousEvents + ":");
		this.m_erroneousPEEventsLabel.setForeground(Color.red);
		panel.add(this.m_erroneousPEEventsLabel, c);	
		m_numberOfPEErroneousEvents = new JTextField();
		m_numberOfPEErroneousEvents.setBorder(null);
		m_numberOfPEErroneousEvents.setEditable(false);
		// Hidden when created. updateStatistics, or the apply or reset that refilled this box,
		// sets its visibility from the quarantine flag.
		m_numberOfPEErroneousEvents.setVisible(false);
		m_numberOfPEErroneousEvents.addFocusListener(this);
		m_numberOfPEErroneousEvents.setForeground(Color.red);
		c.insets = new Insets(3, 10, 0, 10);
		c.gridx = 1;
		c.weightx = 1.0;
		panel.add(m_numberOfPEErroneousEvents,c);


		c.insets = new Insets(0, 0, 5, 0);
		c.gridx = 0;
		c.gridy++;
		c.weightx = 1.0;
		c.gridwidth = 2;
		// The bottom strut, with a 5 px bottom inset, closes the bordered box.
		panel.add(Box.createHorizontalStrut(1), c); // just to set width!
		VWTaskUtil.updateComponentOrientation(panel);


		return panel;
	}
	
	/** Get CE statistics sub-panel for statistic fields.
	 *  @return the panel
	 */
	private JPanel getStatusCEStatisticsPanel()
	{
		// Fills the existing CE container in the same way, replacing the CE published count, the
		// connected object store and the CE erroneous field.
		JPanel panel = m_CEStatusStatisticsPanel;
		panel.setBorder(BorderFactory.createLineBorder(Color.gray));
		GridBagConstraints c = new GridBagConstraints();

		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weighty = 0.0;
		c.insets = new Insets(2, 0, 0, 0);

		c.gridx = 0;
		c.gridy++;
		c.weightx = 1.0;
		c.gridwidth = 2;
		panel.add(Box.createHorizontalStrut(1), c); // just to set width!
		c.insets = new Insets(3, 10, 0, 0);

		// add number of CE events published
		c.gridx = 0;
		c.gridy++;
		c.weightx = 0.0;
		c.gridwidth = 1;
		panel.add(new JLabel(VWResource.CEEventsPublishedCapital + ":"), c);
		m_numberOfCEPublishedEvents = new JTextField();
		m_numberOfCEPublishedEvents.setBorder(null);
		m_numberOfCEPublishedEvents.setEditable(false);
		m_numberOfCEPublishedEvents.addFocusListener(this);
		c.insets = new Insets(3, 10, 0, 10);
		c.gridx = 1;
		c.weightx = 1.0;
		panel.add(m_numberOfCEPublishedEvents,c);
		
		c.insets = new Insets(3, 10, 0, 0);

		// add the connected CE Object Store Name
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy++;
		c.weightx = 0.0;
		c.gridwidth = 1;
		panel.add(new JLabel(VWResource.ConnectedObjectStore + ":"), c);
		// Visible when created; clearStatistics hides it and updateStatistics shows it again
		// whenever publisher statistics arrive.
		m_connectedCEObjectStore = new JTextField();
		m_connectedCEObjectStore.setBorder(null);
		m_connectedCEObjectStore.setEditable(false);
		m_connectedCEObjectStore.addFocusListener(this);
		c.insets = new Insets(3, 10, 0, 10);
		c.gridx = 1;
		c.weightx = 1.0;
		panel.add(m_connectedCEObjectStore,c);

		// number of CE erroneous events
		c.insets = new Insets(3, 10, 0, 0);
		c.gridx = 0;
		c.gridy++;
		c.weightx = 0.0;
		c.gridwidth = 1;	
		this.m_erroneousCEEventsLabel = new JLabel(VWResource.NumberOfCEErroneousEvents + ":");
		this.m_erroneousCEEventsLabel.setForeground(Color.red);
		panel.add(this.m_erroneousCEEventsLabel, c);	
		m_numberOfCEErroneousEvents = new JTextField();
		m_numberOfCEErroneousEvents.setBorder(null);
		m_numberOfCEErroneousEvents.setEditable(false);
		// Hidden when created, like the PE erroneous field, until a snapshot or the caller's saved
		// flag makes it visible.
		m_numberOfCEErroneousEvents.setVisible(false);
		m_numberOfCEErroneousEvents.addFocusListener(this);
		m_numberOfCEErroneousEvents.setForeground(Color.red);
		c.insets = new Insets(3, 10, 0, 10);
		c.gridx = 1;
		c.weightx = 1.0;
		panel.add(m_numberOfCEErroneousEvents,c);

		c.insets = new Insets(0, 0, 5, 0);
		c.gridx = 0;
		c.gridy++;
		c.weightx = 1.0;
		c.gridwidth = 2;
		panel.add(Box.createHorizontalStrut(1), c); // just to set width!
		VWTaskUtil.updateComponentOrientation(panel);


		return panel;
	}	

	/** Get the general properties panel.
	 *  @return the panel
	 */
	private VWToolbarBorder getGeneralPanel()
	{
		VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
		panel.setHelpPage(VWHelp.Help_Process_TaskManager + "pa_prop_general.htm");
		// The rows sit inside a titled toolbar border, and the border panel, not the tab panel, is
		// what becomes the tab.
		VWToolbarBorder borderPanel = new VWToolbarBorder(VWResource.GeneralSettings, 0, panel);

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 1;
		c.insets = new Insets(10, 10, 0, 5);
		c.weighty = 0.0;
		c.weightx = 0.0;

		// add publish interval property
		c.gridx = 0;
		c.gridy++;
		// Numeric fields start empty; resetProperties fills them from the node.
		m_publishInterval = new VWTaskNumericProperty("");
		m_publishInterval.setName(VWResource.PublishingInterval);
		m_publishInterval.addFocusListener(this);
		panel.add(new JLabel(m_publishInterval.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		// The publishing interval is marked required, while the temp directory is not.
		panel.add(m_publishInterval, c, REQUIRED);

		// add temp directory property
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_tempDir = new JTextField("");
		m_tempDir.setName(VWResource.TempDirectory);
		m_tempDir.addFocusListener(this);
		panel.add(new JLabel(m_tempDir.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(m_tempDir, c, NOT_REQUIRED);

		// add publisher threads property
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_numberPublisherThreads = new VWTaskNumericProperty("");
		m_numberPublisherThreads.setName(VWResource.PublisherThreads);
		m_numberPublisherThreads.addFocusListener(this);
		panel.add(new JLabel(m_numberPublisherThreads.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(m_numberPublisherThreads, c, REQUIRED);

		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_javaMinMem = new VWTaskNumericProperty("");
		m_javaMinMem.setName(VWResource.JavaMinMemory);
		m_javaMinMem.addFocusListener(this);
		panel.add(new JLabel(m_javaMinMem.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		// The Java memory fields are not marked required, but validateProperties parses both as
		// integers, so empty text fails validation.
		panel.add(m_javaMinMem, c, NOT_REQUIRED);

		// java max memory
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_javaMaxMem = new VWTaskNumericProperty("");
		m_javaMaxMem.setName(VWResource.JavaMaxMemory);
		m_javaMaxMem.addFocusListener(this);
		panel.add(new JLabel(m_javaMaxMem.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(m_javaMaxMem, c, NOT_REQUIRED);

		// add content engine url property
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_ceURL = new JTextField();
		m_ceURL.setName(VWResource.ContentEngineURI);
		m_ceURL.addFocusListener(this);
		panel.add(new JLabel(m_ceURL.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		// The CE URL, service user and service password are all marked required.
		panel.add(this.m_ceURL, c, REQUIRED);
		
		// add service user name property
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		this.m_serviceUserName = new JTextField();
		this.m_serviceUserName.setName(VWResource.ServiceUserName);
		this.m_serviceUserName.addFocusListener(this);
		panel.add(new JLabel(this.m_serviceUserName.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(this.m_serviceUserName, c, REQUIRED);

		// add service password property
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		this.m_servicePassword = new JPasswordField();
		this.m_servicePassword.setName(VWResource.ServicePassword);
		this.m_servicePassword.addFocusListener(this);
		panel.add(new JLabel(this.m_servicePassword.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(this.m_servicePassword, c, REQUIRED);

		c.insets = new Insets(0, 0, 0, 0);
		c.weighty = 1.0;
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridwidth = 2;
		c.gridy++;
		// The final strut, with weighty 1, keeps the rows at the top of the tab.
		panel.add(Box.createHorizontalStrut(0), c);

		VWTaskUtil.updateComponentOrientation(borderPanel);
		return borderPanel;
	}

	/** Get the database properties tab page.
	 *  @return the tab page
	 */
	private VWToolbarBorder getDatabasePanel()
	{
		VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
		panel.setHelpPage(VWHelp.Help_Process_TaskManager + "pa_prop_database.htm");
		VWToolbarBorder borderPanel = new VWToolbarBorder(VWResource.DatabaseSettings, 0, panel);

		// Nested tabs for the PA database and its OLAP database, filling the whole Database tab.
		VWTaskTabbedPane pane = new VWTaskTabbedPane();
		pane.addTab(VWResource.ProcessAnalyzerDatabase, getPADatabasePanel(), false);
		pane.addTab(VWResource.ProcessAnalyzerOLAPDatabase, getPAOLAPDatabasePanel(), false);

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = 1;
		c.insets = new Insets(10, 0,0,0);
		c.weightx = 1.0;
		c.weighty = 1.0;
		panel.add(pane, c);

		VWTaskUtil.updateComponentOrientation(borderPanel);
		return borderPanel;
	}

	/** Get a PA database tab page.
	 *  @return the tab page
	 */
	private VWTaskTabPanel getPADatabasePanel()
	{
		VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 1;
		c.insets = new Insets(10, 10, 0, 5);
		// add host and port property
		m_paDBHost = new JTextField("");
		// Host, instance and name are created read-only, so users can see them but not edit them.
		m_paDBHost.setEditable(false);
		m_paDBHost.setName(VWResource.DatabaseHost);
		m_paDBHost.addFocusListener(this);
		m_paDBPort = new VWTaskNumericProperty("");
		m_paDBPort.setName(VWResource.DatabasePort);
		m_paDBPort.addFocusListener(this);

		c.gridwidth = 1;
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		panel.add(new JLabel(m_paDBHost.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		// Host and port share one row through getDatabaseHostPortPanel, and both are marked
		// required.
		panel.add(getDatabaseHostPortPanel(m_paDBHost, m_paDBPort, REQUIRED), c);

		// add Instance name property
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_paDBInstance = new JTextField("");
		m_paDBInstance.setEditable(false);
		m_paDBInstance.setName(VWResource.DatabaseInstance);
		m_paDBInstance.addFocusListener(this);
		panel.add(new JLabel(m_paDBInstance.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(m_paDBInstance, c, NOT_REQUIRED);

		// add Database name property
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_paDBName = new JTextField("");
		m_paDBName.setEditable(false);
		m_paDBName.setName(VWResource.DatabaseName);
		m_paDBName.addFocusListener(this);
		panel.add(new JLabel(m_paDBName.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(m_paDBName, c, NOT_REQUIRED);


		// add user name property
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_paDBUser = new JTextField("");
		m_paDBUser.setName(VWResource.DatabaseUserName);
		m_paDBUser.addFocusListener(this);
		panel.add(new JLabel(m_paDBUser.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(m_paDBUser, c, REQUIRED);

		// add user password property
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_paDBPassword = new JPasswordField("");
		m_paDBPassword.setName(VWResource.DatabasePassword);
		m_paDBPassword.addFocusListener(this);
		panel.add(new JLabel(m_paDBPassword.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(m_paDBPassword, c, NOT_REQUIRED);


		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_paDBDriverName = new JTextField("");
		m_paDBDriverName.setName(VWResource.JDBCDriverName);
		m_paDBDriverName.addFocusListener(this);

		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(m_paDBDriverName, c, REQUIRED);
		// The driver name is added for layout and then hidden; it still takes part in reset and
		// apply.
		m_paDBDriverName.setVisible(false);

		// padb jdbc classpath
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_paDBDriverClasspath = new JTextArea();
		VWTaskUtil.updateComponentOrientation(m_paDBDriverClasspath);
		m_paDBDriverClasspath.setRows(4);
		m_paDBDriverClasspath.setLineWrap(true);
		m_paDBDriverClasspath.setName(VWResource.JDBCDriverClassPath);
		m_paDBDriverClasspath.addFocusListener(this);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		JScrollPane sp = new JScrollPane(m_paDBDriverClasspath, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		panel.add(sp, c);
		// The classpath area is hidden in the same way. It wraps lines, is four rows tall and
		// never scrolls sideways.
		sp.setVisible(false);

		c.insets = new Insets(0, 0, 0, 0);
		c.weighty = 1.0;
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridwidth =2;
		c.gridy++;
		panel.add(Box.createHorizontalStrut(0), c);

		VWTaskUtil.updateComponentOrientation(panel);
		return panel;
	}

	/** Get a PA OLAP database tab page.
	 *  @return the tab page
	 */
	private VWTaskTabPanel getPAOLAPDatabasePanel()
	{
		VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 1;
		c.insets = new Insets(10, 10, 0, 5);

		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		// Every OLAP field is read-only and not marked required.
		m_paOLAPHost = new JTextField("");
		m_paOLAPHost.setEditable(false);
		m_paOLAPHost.setName(VWResource.DatabaseHost);
		m_paOLAPHost.addFocusListener(this);
		panel.add(new JLabel(m_paOLAPHost.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(m_paOLAPHost, c, NOT_REQUIRED);

		// add Instance name property
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_paOLAPInstance = new JTextField("");
		m_paOLAPInstance.setEditable(false);
		m_paOLAPInstance.setName(VWResource.DatabaseInstance);
		m_paOLAPInstance.addFocusListener(this);
		panel.add(new JLabel(m_paOLAPInstance.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(m_paOLAPInstance, c, NOT_REQUIRED);

		// add Database name property
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_paOLAPDBName = new JTextField("");
		m_paOLAPDBName.setEditable(false);
		m_paOLAPDBName.setName(VWResource.DatabaseName);
		m_paOLAPDBName.addFocusListener(this);
		panel.add(new JLabel(m_paOLAPDBName.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(m_paOLAPDBName, c, NOT_REQUIRED);

		c.insets = new Insets(0, 0, 0, 0);
		c.weighty = 1.0;
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridwidth = 2;
		c.gridy++;
		panel.add(Box.createHorizontalStrut(0), c);

		VWTaskUtil.updateComponentOrientation(panel);
		return panel;
	}

	/** Get a PE database tab page.
	 *  @return the tab page
	 */
	private VWTaskTabPanel getPEDatabasePanel()
	{
		VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 1;
		c.insets = new Insets(10, 10, 0, 5);
		c.gridwidth = 1;

		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		panel.add(new JLabel(VWResource.DatabaseType + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		// Lists the three wrappers in getTypesArray order. Each one shows its display name through
		// toString, drawn by LocalListCellRenderer.
		m_peDBType = new JComboBox<>(DatabaseTypeWrapper.getTypesArray());
		m_peDBType.setRenderer(new LocalListCellRenderer());
		panel.add(m_peDBType, c);
		// selecting a database type fills in its default jdbc driver and port
		m_peDBType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Keyed on the selected wrapper's type name; a name matching none of the three
				// leaves the driver and port unchanged. The port is overwritten, so changing the
				// type replaces any custom port.
				String dbtype = ((DatabaseTypeWrapper)m_peDBType.getSelectedItem()).getName();
				if(dbtype == DatabaseType.SQLSERVER.getName()) {
					m_peDBDriverName.setText(MSSQL_JDBC_DRIVER);
					m_peDBPort.setText(Integer.valueOf(MSSQL_JDBC_PORT).toString());
				}
				else if(dbtype == DatabaseType.ORACLE.getName()) {
					m_peDBDriverName.setText(ORACLE_JDBC_DRIVER);
					m_peDBPort.setText(Integer.valueOf(ORACLE_JDBC_PORT).toString());
				}
				else if(dbtype == DatabaseType.DB2.getName()) {
					m_peDBDriverName.setText(DB2_JDBC_DRIVER);
					m_peDBPort.setText(Integer.valueOf(DB2_JDBC_PORT).toString());
				}
			};
		});

		// add host and port property
		m_peDBHost = new JTextField("");
		m_peDBHost.setName(VWResource.DatabaseHost);
		m_peDBHost.addFocusListener(this);
		m_peDBPort = new VWTaskNumericProperty("");
		m_peDBPort.setName(VWResource.DatabasePort);
		m_peDBPort.addFocusListener(this);

		c.gridwidth = 1;
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		panel.add(new JLabel(m_peDBHost.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		// In simulation mode the PE host, port, name, user and driver are not marked required; in
		// other modes they are. The PE password is never marked required.
		panel.add(getDatabaseHostPortPanel(m_peDBHost, m_peDBPort, !m_node.isSimulationMode()), c);

		// add Database name property
		c.gridwidth = 1;
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_peDBName = new JTextField("");
		m_peDBName.setName(VWResource.DatabaseName);
		m_peDBName.addFocusListener(this);
		panel.add(new JLabel(m_peDBName.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(m_peDBName, c, !m_node.isSimulationMode());


		// add user name property
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_peDBUser = new JTextField("");
		m_peDBUser.setName(VWResource.DatabaseUserName);
		m_peDBUser.addFocusListener(this);
		panel.add(new JLabel(m_peDBUser.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(m_peDBUser, c, !m_node.isSimulationMode());

		// add user password property
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_peDBPassword = new JPasswordField("");
		m_peDBPassword.setName(VWResource.DatabasePassword);
		m_peDBPassword.addFocusListener(this);
		panel.add(new JLabel(m_peDBPassword.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(m_peDBPassword, c, NOT_REQUIRED);


		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_peDBDriverName = new JTextField("");
		m_peDBDriverName.setName(VWResource.JDBCDriverName);
		m_peDBDriverName.addFocusListener(this);

		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(m_peDBDriverName, c, !m_node.isSimulationMode());
		// The PE driver name is hidden like the PA one, but reset and the type listener still
		// write its text, and apply stores it.
		m_peDBDriverName.setVisible(false);

		// pedb jdbc classpath
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_peDBDriverClasspath = new JTextArea();
		VWTaskUtil.updateComponentOrientation(m_peDBDriverClasspath);
		m_peDBDriverClasspath.setRows(4);
		m_peDBDriverClasspath.setLineWrap(true);
		m_peDBDriverClasspath.setName(VWResource.JDBCDriverClassPath);
		m_peDBDriverClasspath.addFocusListener(this);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;

		JScrollPane sp = new JScrollPane(m_peDBDriverClasspath, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		panel.add(sp, c);
		// The PE classpath scroll pane is hidden as well; its text still feeds apply's classpath
		// change test.
		sp.setVisible(false);

		c.insets = new Insets(0, 0, 0, 0);
		c.weighty = 1.0;
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridwidth =2;
		c.gridy++;
		panel.add(Box.createHorizontalStrut(0), c);

		VWTaskUtil.updateComponentOrientation(panel);
		return panel;
	}

	/** Get a panel for database server host and port.
	 *  @param hostField the host component
	 *  @param portField the port component
	 *  @param required if true, the fields are marked as required
	 *  @return the panel
	 */
	private VWTaskTabPanel getDatabaseHostPortPanel(JTextField hostField, VWTaskNumericProperty portField, boolean required) {
		VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy++;

		c.weighty = 0.0;
		c.weightx = 1.0;
		c.insets = new Insets(0, 0, 0, 5);
		// The host takes all spare width through weightx 1, while the port label and port field
		// keep their preferred widths.
		panel.add(hostField, c, required);

		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 1;
		c.insets = new Insets(0, 10, 0, 0);
		panel.add(new JLabel(portField.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 2;
		c.insets = new Insets(0, 10, 0, 0);
		// The port width is fixed at 60 px and keeps its preferred height, so a long host name
		// cannot squeeze it.
		portField.setPreferredSize(new Dimension(60, portField.getPreferredSize().height));
		panel.add(portField, c, required);

		VWTaskUtil.updateComponentOrientation(panel);
		return panel;
	}

	/** Get the advanced properties tab page.
	 *  @return the tab page
	 */
	private VWTaskTabPanel getAdvancedPanel()
	{
		VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
		panel.setHelpPage(VWHelp.Help_Process_TaskManager + "pa_prop_advanced.htm");
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 1;
		c.insets = new Insets(0, 0, 0, 0);

		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy++;
		// The settings box comes first, with the logging panel below it after a 10 px gap.
		panel.add(getAdvancedSettingsPanel(), c);

		c.insets = new Insets(10, 0, 0, 0);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy++;
		// Created here; resetLogSettings and apply read and write its path and level.
		m_loggingPanel = new VWTaskLoggingPanel();
		panel.add(m_loggingPanel, c);

		c.insets = new Insets(0, 0, 0, 0);
		c.weighty = 1.0;
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridwidth = 2;
		c.gridy++;
		panel.add(Box.createHorizontalStrut(0), c);

		VWTaskUtil.updateComponentOrientation(panel);
		return panel;
	}

	/** Get the advanced settings panel.
	 *  @return the tab page
	 */
	private VWToolbarBorder getAdvancedSettingsPanel()
	{
		VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
		VWToolbarBorder borderPanel = new VWToolbarBorder(VWResource.AdvancedSettings, 0, panel);

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 1;
		c.insets = new Insets(10, 10, 0, 5);
		c.weighty = 0.0;
		c.weightx = 0.0;

		// add RMI Registry port
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_registryPort = new VWTaskNumericProperty("");
		m_registryPort.setName(VWResource.RegistryPort);
		m_registryPort.addFocusListener(this);
		panel.add(new JLabel(m_registryPort.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		// The registry port and both cache sizes are marked required.
		panel.add(m_registryPort, c, REQUIRED);

		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_dimensionCacheSize = new VWTaskNumericProperty("");
		m_dimensionCacheSize.setName(VWResource.DimCachedRowsPerTable);
		m_dimensionCacheSize.addFocusListener(this);
		panel.add(new JLabel(m_dimensionCacheSize.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(m_dimensionCacheSize, c, REQUIRED);

		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_factCacheSize = new VWTaskNumericProperty("");
		m_factCacheSize.setName(VWResource.FactCachedRowsPerTable);
		m_factCacheSize.addFocusListener(this);
		panel.add(new JLabel(m_factCacheSize.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(m_factCacheSize, c, REQUIRED);

		// use adjusted measures
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		panel.add(new JLabel(VWResource.AdjustedMeasures + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		String items[] = {VWResource.On, VWResource.Off};
		// The items are the exact On and Off strings that apply and reset compare against.
		m_showAdjMeasures = new JComboBox<>(items);
		m_showAdjMeasures.setRenderer(new LocalListCellRenderer());
		panel.add(m_showAdjMeasures, c);

		c.insets = new Insets(0, 0, 0, 0);
		c.weighty = 1.0;
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridwidth = 2;
		c.gridy++;
		panel.add(Box.createHorizontalStrut(0), c);

		VWTaskUtil.updateComponentOrientation(panel);
		// Returns the border panel, not the inner tab panel; getAdvancedPanel places it as the top
		// block of the Advanced tab.
		return borderPanel;
	}

	/** Validate all user properties in each of the tab pages.
	 *  @return true if validation successful, false (after notifying user of error) otherwise
	 */
	protected boolean validateProperties() {
		try {
			// The tabbed pane's own validation runs first. If it throws, the memory check is
			// skipped and that error is shown.
			m_tabbedPane.validateProperties();

			// Both values must parse as integers. For example, a minimum of 512 with a maximum of
			// 256 fails with InvalidJavaMemory, while 256 and 256 pass.
			int javaMinMem = Integer.parseInt(m_javaMinMem.getText().trim());
			int javaMaxMem = Integer.parseInt(m_javaMaxMem.getText().trim());
			if(javaMaxMem < javaMinMem) {
				throw new Exception(VWResource.InvalidJavaMemory);
			}
			return true;
		}
		catch(Exception e) {
			// The error is shown here, and the caller only sees false and writes nothing.
			VWTaskCore.getInstance().displayError(e, false);
		}
		return false;
	}

	/** Is the PE database configuration valid in the dialog?
	 * @return boolean
	 */
	public boolean hasValidPEDBConfiguration()
	{
		// True only when the PE host, port, name and user are all non-blank after trimming; the
		// password is not checked. resetProperties uses this to decide whether to reload the event
		// log panel.
		return (!m_peDBHost.getText().trim().equals("") &&
				!m_peDBPort.getText().trim().equals("") &&
				!m_peDBName.getText().trim().equals("") &&
				!m_peDBUser.getText().trim().equals(""));
	}
	
	/** Refresh the layout. */
	private void refreshLayout()
	{
		// Called from ConnectedRegionsPanel after it swaps its child, so the outer panel lays
		// itself out again and repaints.
		invalidate();
		validate();
		repaint();
	}

	/** Connected regions panel dynamically fits in an empty text field that is
	 *    not editable & looks like a label, or a limited five row JTextArea, or,
	 *    if there are more than five rows, a scrollable JList representing
	 *    region numbers.
	 */
	private class ConnectedRegionsPanel extends JPanel
	{
		/**
		 * The last displayed array, kept sorted. Each new array is compared against it so that
		 * identical region sets skip the rebuild.
		 */
		private Integer[] regions = null;
		/**
		 * Cached components for the text-area view and the list view. removeAll clears both, so at
		 * most the current view's reference is set.
		 */
		private JTextArea regionsTxtArea = null;
		private JList regionsList = null;

		public ConnectedRegionsPanel() {
			setLayout(new GridBagLayout());
		}

		/** Set regions into this panel.
		 *  @param newRegions array of region numbers, or null if none exist
		 */
		private void setRegions(Integer[] newRegions) {
			// Sorting happens in place, so the caller's array is reordered too. After sorting,
			// sets with the same numbers in any order compare equal: {7,3} following {3,7} returns
			// at once.
			if(newRegions != null)
				Arrays.sort(newRegions);
			// Arrays.equals treats two nulls as equal, so repeated null updates also return here.
			if(Arrays.equals(regions, newRegions) == true)
				return;

			// cache new regions, then display it for the user
			regions = newRegions;
			GridBagConstraints c = new GridBagConstraints();

			c.anchor = GridBagConstraints.FIRST_LINE_START;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.insets = new Insets(2, 0, 0, 0);
			c.gridx = 0;
			c.gridy = 0;
			c.weightx = 1.0;
			c.weighty = 0.0;
			c.fill = GridBagConstraints.VERTICAL;
			// Null means no regions, shown as a single read-only dash field.
			if(regions == null) {
				removeAll();
				JTextField f = new JTextField("---");
				f.setEditable(false);
				f.setBorder(null);
				add(f, c);
			}
			else if(regions.length <= 5) {
				// For up to five regions, an existing text area is reused and only its text
				// changes. Coming from the dash view or the list view, the old child is removed
				// and a new area is built.
				if(regionsTxtArea == null) {
					removeAll();
					regionsTxtArea = new JTextArea();
					regionsTxtArea.setLineWrap(true);
					regionsTxtArea.setWrapStyleWord(true);
					regionsTxtArea.setEditable(false);
					regionsTxtArea.setBackground(VWTaskCore.getInstance().getMainFrame().getContentPane().getBackground());
					regionsTxtArea.setColumns(5);
					VWTaskUtil.updateComponentOrientation(regionsTxtArea);
					add(regionsTxtArea, c);
				}
				// One region per line with no trailing newline, so {3,7,12} becomes "3\n7\n12".
				StringBuffer b = new StringBuffer();
				for(int i = 0; i < regions.length; i += 1) {
					b.append(regions[i]);
					if(i < regions.length - 1)
						b.append("\n");
				}
				regionsTxtArea.setText(b.toString());
			}
			else {
				// The selection is read before removeAll clears regionsList, so the user's pick
				// survives the rebuild when that region is still connected. binarySearch works
				// because regions is sorted.
				Integer selectedRegion = (regionsList != null) ? (Integer)regionsList.getSelectedValue() : null;
				removeAll();
				regionsList = new JList<>(regions);
				if(selectedRegion != null && Arrays.binarySearch(regions, selectedRegion) >= 0) {
					regionsList.setSelectedValue(selectedRegion, true);
					regionsList.ensureIndexIsVisible(regionsList.getSelectedIndex());
				}
				// In this branch regions always has more than five entries, so five rows are
				// visible and the rest scroll.
				regionsList.setVisibleRowCount((regions.length <= 5) ? regions.length : 5);
				// The width is fixed at 50 px with the list's preferred height, and the vertical
				// scroll bar is always shown.
				regionsList.setPreferredSize(new Dimension(50, (int)regionsList.getPreferredSize().getHeight()));
				JScrollPane scrollPane = new JScrollPane(regionsList);
				scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
				c.insets = new Insets(5, 0, 0, 0);
				add(scrollPane, c);
			}
			// Relayout runs after every path that changed the display, including a text-only
			// update.
			refreshLayout();
		}

		@Override
		public void removeAll() {
			// Clears the cached references along with the children, so the next setRegions builds
			// whichever view it needs.
			super.removeAll();
			regionsTxtArea = null;
			regionsList = null;
		}
	};
	
	/** Wraps a database type with a display name
	 *  for the database type combo box.
	 */
	private static class DatabaseTypeWrapper {
		
		private DatabaseType type = null;
		private String displayName = null;
		
		/**
		 * Maps each DatabaseType name to its wrapper. It is declared before the constants below so
		 * that it already exists when their constructors register into it during static
		 * initialization.
		 */
		private static Map instanceMap = new HashMap(5);
		
		/**
		 * The three fixed instances, one for each type the combo box offers.
		 */
		public static DatabaseTypeWrapper TYPE_SQLSERVER   =
		new DatabaseTypeWrapper(DatabaseType.SQLSERVER, VWResource.DATABASE_SQLSERVER);
		
		public static DatabaseTypeWrapper TYPE_ORACLE   =
		new DatabaseTypeWrapper(DatabaseType.ORACLE, VWResource.DATABASE_ORACLE);
		
		public static DatabaseTypeWrapper TYPE_DB2   =
		new DatabaseTypeWrapper(DatabaseType.DB2, VWResource.DATABASE_DB2);
		
		/**
		 * Looks up the name stored in analyzer.pedb.type. An unknown name throws
		 * IllegalArgumentException quoting that name.
		 */
		public static DatabaseTypeWrapper valueOf(String name) {
			if (instanceMap.containsKey(name)) {
				return (DatabaseTypeWrapper)instanceMap.get(name);
			} else {
				throw new IllegalArgumentException("Invalid database type: " + name);
			}
		}
		
		public static DatabaseTypeWrapper[] getTypesArray() {
			// Builds a new array on each call, in the fixed order SQL Server, Oracle, DB2; the
			// first becomes the combo box's initial selection.
			DatabaseTypeWrapper[] dbTypes =
			{TYPE_SQLSERVER, TYPE_ORACLE,TYPE_DB2};
			
			return dbTypes;
		}
		
		private DatabaseTypeWrapper(DatabaseType t, String dispName) {
			type = t;
			displayName = dispName;
			// Each wrapper registers itself under its type name; a second wrapper for the same
			// type would replace the first in the map.
			instanceMap.put(t.getName(), this);
		}
		
		public String getName() {
			return type.getName();
		}
		
		public String getDisplayName() {
			return displayName;
		}

		@Override
		public String toString() {
			// The combo box shows the display name because it calls toString.
			return getDisplayName();
		}
		
	}
	

	


	// source control information
	public static String _get_FILE_DATE() {
		return "$Date:   25 Feb 2009 13:22:10  $";
	}

	public static String _get_FILE_AUTHOR() {
		return "$Author:   asample  $";
	}

	public static String _get_FILE_REVISION() {
		return "$Revision:   1.43  $";
	}
	
	/** Get the ProcessEngine events Panel
	 *  @return the panel
	 */
	private VWToolbarBorder getProcessEnginePanel()
	{
		VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
		panel.setHelpPage(VWHelp.Help_Process_TaskManager + "pa_prop_pe.htm");
		VWToolbarBorder borderPanel = new VWToolbarBorder(VWResource.ProcessEngineSettings, 0, panel);
		// Nested tabs: General with the PE checkbox, the PE database fields, and the event logs.
		VWTaskTabbedPane pane = new VWTaskTabbedPane();
		//The general PE settings panel
		pane.addTab(VWResource.General, getProcessEngineGeneralPanel());		
		//The PE Event Logs panel 
		this.m_eventLogPanel = new EventLogMainPanel(m_node);		
		// getPEDatabasePanel runs here, so the PE database fields exist only once this tab is
		// built.
		pane.addTab(VWResource.ProcessEngineDatabase, getPEDatabasePanel(), false);		
		// The event log panel was created with the node just above; apply and reset call into it
		// from this panel.
		pane.addTab(VWResource.EventLogs, m_eventLogPanel, false);		
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = 1;
		c.insets = new Insets(10, 0,0,0);
		c.weightx = 1.0;
		c.weighty = 1.0;
		panel.add(pane, c);

		VWTaskUtil.updateComponentOrientation(borderPanel);
		return borderPanel;
	}
	
	/** Get the PE General panel
	 *  @return the tab page
	 */
	private VWTaskTabPanel getProcessEngineGeneralPanel()
	{
		VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
		panel.setHelpPage(VWHelp.Help_Process_TaskManager + "pa_prop_general.htm");
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 1;
		c.insets = new Insets(10, 10, 0, 5);
		c.weighty = 0.0;
		c.weightx = 0.0;

		// add process PE events property
		c.gridx = 0;
		c.gridy++;
		// Checkbox only. Its state decides whether apply and reset refill the PE statistics box,
		// and refresh disables it while the node runs.
		m_peProcessEvents = new JCheckBox(VWResource.ProcessEventsForPE);
		m_peProcessEvents.addFocusListener(this);
		panel.add(m_peProcessEvents, c);
		c.insets = new Insets(0, 0, 0, 0);
		c.weighty = 1.0;
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridwidth = 2;
		c.gridy++;
		panel.add(Box.createHorizontalStrut(0), c);
		VWTaskUtil.updateComponentOrientation(panel);
		
		return panel;
	}
	
	/** Get the ContentEngine events Panel
	 *  @return the panel
	 */
	private VWToolbarBorder getContentEnginePanel()
	{
		VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
		panel.setHelpPage(VWHelp.Help_Process_TaskManager + "pa_prop_ce.htm");
		VWToolbarBorder borderPanel = new VWToolbarBorder(VWResource.ContentEngineSettings, 0, panel);
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 1;
		c.insets = new Insets(10, 10, 0, 5);
		c.weighty = 0.0;
		c.weightx = 0.0;

		// add process CE events property
		c.gridx = 0;
		c.gridy++;
		m_ceProcessEvents = new JCheckBox(VWResource.ProcessEventsForCE);
		m_ceProcessEvents.addFocusListener(this);
		// Registering this panel sends each toggle to actionPerformed, which enables or disables
		// the object store field.
		m_ceProcessEvents.addActionListener(this);
		panel.add(m_ceProcessEvents, c);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_ceObjectStore = new JTextField();
		m_ceObjectStore.setName( VWResource.ObjectStoreName );
		m_ceObjectStore.addFocusListener(this);
		panel.add(new JLabel(m_ceObjectStore.getName() + ":"), c);
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		// The object store is marked required, even though it is disabled while CE processing is
		// off.
		panel.add(m_ceObjectStore, c, REQUIRED ); 
		
		c.insets = new Insets(0, 0, 0, 0);
		c.weighty = 1.0;
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridwidth = 2;
		c.gridy++;
		panel.add(Box.createHorizontalStrut(0), c);

		VWTaskUtil.updateComponentOrientation(borderPanel);
		return borderPanel;
	} 
	
	/** Local list cell renderer that follows the default locale's component orientation.
	 */
	public class LocalListCellRenderer extends DefaultListCellRenderer {
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus)
		{
			// The superclass call sets the text and colours. The orientation is then taken from
			// the default locale each time a cell is drawn.
			super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
			ComponentOrientation compOrientation = ComponentOrientation.getOrientation(Locale.getDefault());
			this.setComponentOrientation(compOrientation);
			return this;
		}
	};
}
