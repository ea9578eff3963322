package filenet.vw.apps.taskman.pa.monitor;

import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.pa.PAActionCommand;
import filenet.vw.apps.taskman.pa.PANode;
import filenet.vw.apps.taskman.pa.images.VWImageLoader;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

@SuppressWarnings("serial")
public class PAMonitorNode extends VWTaskBaseNode
{
	/**	The property panel */
	private PAMonitorPropertyPanel m_propertyPanel = null;

	/**	Reference to parent */
	private PANode m_parent = null;

	/** Monitor thread */
	private PAMonitorThread m_monitorThread = null;
	
	/** Collection thread */
	private PAStatisticsCollectionThread m_statCollectionThread = null;

	// node icons
	protected static final ImageIcon nodeIcon32 = VWImageLoader.createImageIcon(VWImageLoader.ICON_NODE_PA_MONITOR_32);
	protected static final ImageIcon nodeIcon16 = VWImageLoader.createImageIcon(VWImageLoader.ICON_NODE_PA_MONITOR_16);

	//---------------------------------------------------------------------------
	//	Constructors
	//---------------------------------------------------------------------------

	/**
	 *  Constructs the system statistics node.
	 *  @param	parent			the parent tree node
	 */
	public PAMonitorNode(PANode parent) throws Exception
	{
		// The threads are created once here but started only by refresh, and only while the parent
		// is started.
		super(VWResource.SystemStatistics);

		// set node icons
		setIcon32(nodeIcon32);
		setIcon16(nodeIcon16);

		m_parent = parent;
		m_propertyPanel = new PAMonitorPropertyPanel(parent);
		getContentPane().setPropertyPanel(m_propertyPanel, false, false);
		m_monitorThread = new PAMonitorThread(m_parent, m_propertyPanel);
       	m_statCollectionThread = new PAStatisticsCollectionThread(m_parent);
	}

	//---------------------------------------------------------------------------
	//	Public methods comprising VWTaskNode
	//---------------------------------------------------------------------------

	/**
	 *  Refresh method inherited from VWTaskBaseNode.
	 *  Starts the monitor and collection threads while the parent is started;
	 *  otherwise stops them and clears the statistics.
	 */
	public void refresh()
	{
		// Called repeatedly; the isRunning checks keep a thread from being started twice.
		if (m_parent.isStarted())
		{
			if (!m_monitorThread.isRunning())
				m_monitorThread.start();
			if (!m_statCollectionThread.isRunning())
				m_statCollectionThread.start();
		}
		else
		{
			m_monitorThread.stop();
			m_statCollectionThread.stop();
			// Stopped threads leave their last values on screen, so the panel is cleared when the
			// parent stops.
			m_propertyPanel.clearStatistics();
		}
	}

	/**
	 *  Displays the help page for system statistics.
	 */
	public void displayHelp()
	{
		VWHelp.displayPage(VWHelp.Help_Process_TaskManager + "pa_statistics.htm"); //$NON-NLS-1$
	}

	/** 
	 * This method is called when an action event occurs on this node.
	 * It directs tree node handling when an event occurs.
	 *
	 * @param event				the ActionEvent object.
	 */
	public void actionPerformed(ActionEvent event)
	{
		String actionCMD = event.getActionCommand();
		try
		{
			if (VWStringUtils.compare(actionCMD, PAActionCommand.RESET_STATISTICS) == 0)
				resetStatistics();
			else if (VWStringUtils.compare(actionCMD, PAActionCommand.GENERATE_DIAGNOSTIC_FILE) == 0)
				generateDiagnosticFile();
			else if (VWStringUtils.compare(actionCMD, PAActionCommand.HELP) == 0)
				displayHelp();
		}
		catch (Exception ex)
		{
			// Any failure, including one while writing the report, is shown to the user rather
			// than passed to the caller.
			displayError(ex);
		}
	}

	/**
	 *  Returns all possible actions for this node as an array of strings.
	 *  @return	the array of strings, enumerating each action.
	 */
	public String[] getActions()
	{
		// "Add Separator" entries are placeholders for separators in the menu and toolbar, not
		// commands that reach actionPerformed.
		String[] actions = {
				PAActionCommand.RESET_STATISTICS,
				"Add Separator", //$NON-NLS-1$
				PAActionCommand.GENERATE_DIAGNOSTIC_FILE,
				"Add Separator", //$NON-NLS-1$
				PAActionCommand.HELP };
		return actions;
	}

	/**
	 *  Determines if an action should be made available to the toolbar or context menu.
	 *  Overriden from base class to implement some of the actions.
	 *  @param	actionCMD		the action specified as an action command string
	 *  @return	true if the action is enabled; otherwise, false
	 */
	public boolean isActionEnabled(String actionCMD)
	{
		// Both actions talk to the running parent, so they are disabled while it is stopped; a
		// null command throws here.
		if (actionCMD.equals(PAActionCommand.RESET_STATISTICS))
			return m_parent.isStarted();
		else if (actionCMD.equals(PAActionCommand.GENERATE_DIAGNOSTIC_FILE))
			return m_parent.isStarted();
		else
			return true;
	}

	private void resetStatistics() throws Exception
	{
		m_parent.getPAAdministration().resetStatistics();
	}

	private void generateDiagnosticFile() throws Exception
	{
		PADiagnosticFile file = new PADiagnosticFile(m_parent);
		file.write();
	}
} // end of class PAMonitorNode
