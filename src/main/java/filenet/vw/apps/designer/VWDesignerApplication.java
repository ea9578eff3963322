/*
 * Main frame of the process designer. main reads the arguments, sets up the document repository
 * when asked, checks the logon and hands the session to init. init creates the shared
 * VWDesignerCoreData, registers this frame for coordination events, builds the menus and shows the
 * frame with a loading window. startProcessing builds the workflow pane and opens any file or
 * scenario named in the arguments. The centre shows one canvas panel at a time, swapped by
 * showCanvasPanel; actionPerformed dispatches menu choices and reports any failure in an error
 * dialog.
 */
package filenet.vw.apps.designer;

import filenet.sim.api.VWScenarioDefinition;
import filenet.sim.toolkit.designer.properties.VWSIMPropertyData;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.apps.designer.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWLogger;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.design.canvas.IVWDesignerCanvasPanel;
import filenet.vw.toolkit.design.canvas.simulation.VWScenarioCanvasPanel;
import filenet.vw.toolkit.design.mapui.VWDesignerWorkflowPane;
import filenet.vw.toolkit.design.property.event.IVWCoordinationEventListener;
import filenet.vw.toolkit.design.property.event.VWCoordinationEvent;
import filenet.vw.toolkit.design.visio.model.mapping.VWMappingListsPanel;
import filenet.vw.toolkit.utils.IVWSplashWindowListener;
import filenet.vw.toolkit.utils.VWBaseLaunchableApplication;
import filenet.vw.toolkit.utils.VWCommandLineArgs;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWLoadingWindow;
import filenet.vw.toolkit.utils.VWSessionInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * The process designer's main frame:
 * java filenet.vw.apps.designer.VWDesignerApplication name=<user> pw=<password> cp=<router URL>
 *   [file=<workflow file>] [scenario=<scenario file>] [webApp=... (document repository, for solutions)]
 * It shows the workflow pane, or the scenario canvas of an opened scenario.
 */
public class VWDesignerApplication extends VWBaseLaunchableApplication implements IVWSplashWindowListener, IVWCoordinationEventListener, ActionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Command-line arguments; startProcessing reads their file and scenario entries.
	 */
	private VWCommandLineArgs m_args = null;
	private VWDesignerCoreData m_designerCoreData = null;
	/**
	 * Created once in startProcessing and kept for the frame's life; it is released only in
	 * destroy, never when swapped out.
	 */
	private VWDesignerWorkflowPane m_workflowPane = null;
	/**
	 * Panel now in the frame's centre; the Action and Edit menus are filled from it on each swap.
	 */
	private IVWDesignerCanvasPanel m_canvasPanel = null;
	/**
	 * Null until a scenario file is opened; the save scenario item does nothing until then.
	 */
	private VWSIMPropertyData m_scenarioData = null;
	private JMenu m_actionMenu = new JMenu("Action");
	private JMenu m_editMenu = new JMenu("Edit");
	private JMenuItem m_openFileItem = new JMenuItem("Open File...");
	private JMenuItem m_openServerItem = new JMenuItem("Open From Server...");
	private JMenuItem m_saveFileItem = new JMenuItem("Save As File...");
	private JMenuItem m_openSolutionItem = new JMenuItem("Open...");
	private JMenuItem m_saveSolutionItem = new JMenuItem("Save");
	private JMenuItem m_checkinSolutionItem = new JMenuItem("Save and Check In");
	private JMenuItem m_closeSolutionItem = new JMenuItem("Close");
	private JMenuItem m_openScenarioItem = new JMenuItem("Open Scenario File...");
	private JMenuItem m_saveScenarioItem = new JMenuItem("Save Scenario File...");
	private JMenuItem m_showWorkflowItem = new JMenuItem("Show Workflow");
	private JMenuItem m_visioItem = new JMenuItem("Visio Mapping Lists...");

	public static void main(String[] argv)
	{
		try
		{
			VWDebug.init(VWLogger.ERROR);
			VWCommandLineArgs args = new VWCommandLineArgs(argv);
			// solutions are opened from the document repository the arguments name
			if (args.getParameter("webApp") != null)
				VWIDMBaseFactory.instance(args);
			VWSessionInfo sessionInfo = new VWSessionInfo(null, null, args);
			// A failed logon ends the process with status 1 before any window is built.
			if (!sessionInfo.verifyLogon(null))
				System.exit(1);
			VWDesignerApplication app = new VWDesignerApplication();
			// Assigned before init, which shows the frame and starts the loading window with this
			// as listener; startProcessing reads these arguments.
			app.m_args = args;
			app.init(sessionInfo);
			VWHelp.init(app);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	public void init(VWSessionInfo sessionInfo)
	{
		try
		{
			super.init(sessionInfo);
			setFormattedWindowTitle(VWResource.s_applicationTitle);
			m_designerCoreData = new VWDesignerCoreData(sessionInfo, this, VWDesignerCoreData.MODE_DESIGNER);
			m_designerCoreData.getCoordinationEventNotifier().addCoordinationEventListener(this);
			setJMenuBar(createMenuBar());
			// Falls back to 900 by 650 when updatePosition with the stored location and size keys
			// returns false.
			if (!updatePosition("designer_location", "designer_size"))
				updatePosition(900, 650);
			VWLoadingWindow loadingWindow = new VWLoadingWindow(this, VWResource.s_applicationTitle);
			show();
			loadingWindow.start(this, 250);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	private JMenuBar createMenuBar()
	{
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(createMenu("File", new JMenuItem[] {m_openFileItem, m_openServerItem, m_saveFileItem}));
		menuBar.add(createMenu("Solution", new JMenuItem[] {m_openSolutionItem, m_saveSolutionItem, m_checkinSolutionItem, m_closeSolutionItem}));
		menuBar.add(createMenu("Scenario", new JMenuItem[] {m_openScenarioItem, m_saveScenarioItem, m_showWorkflowItem}));
		// Action and Edit start empty; showCanvasPanel fills them from the panel it shows.
		menuBar.add(m_actionMenu);
		menuBar.add(m_editMenu);
		menuBar.add(createMenu("Visio", new JMenuItem[] {m_visioItem}));
		return menuBar;
	}

	private JMenu createMenu(String title, JMenuItem[] items)
	{
		JMenu menu = new JMenu(title);
		for (int i = 0; i < items.length; i++)
		{
			menu.add(items[i]);
			// Every item gets this frame as listener, so actionPerformed tells them apart by
			// comparing the event source with the fields.
			items[i].addActionListener(this);
		}
		return menu;
	}

	/**
	 * Builds the workflow pane, then opens the file or scenario the arguments name.
	 */
	public void startProcessing()
	{
		try
		{
			m_workflowPane = new VWDesignerWorkflowPane(m_designerCoreData);
			getContentPane().setLayout(new BorderLayout(4, 4));
			showCanvasPanel(m_workflowPane);
			// The file is read as a workflow collection before the scenario is opened, so with
			// both arguments the scenario's canvas replaces the workflow pane last.
			if (m_args != null && m_args.getParameter("file") != null)
				openCollection(VWWorkflowCollectionDefinition.readFromFile(m_args.getParameter("file")));
			if (m_args != null && m_args.getParameter("scenario") != null)
				openScenario(m_args.getParameter("scenario"));
		}
		catch (Exception ex)
		{
			// Any failure here is logged and shown in a message dialog, and the frame stays open.
			showError(ex);
		}
	}

	private void showCanvasPanel(IVWDesignerCanvasPanel canvasPanel)
	{
		// Showing the panel already in place skips the removal and only refreshes the menus and
		// layout.
		if (m_canvasPanel != null && m_canvasPanel != canvasPanel)
		{
			getContentPane().remove((Component)m_canvasPanel);
			// Only panels other than the workflow pane are released, because that pane is reused
			// for every workflow shown.
			if (m_canvasPanel != m_workflowPane)
				m_canvasPanel.releaseReferences();
		}
		m_canvasPanel = canvasPanel;
		getContentPane().add((Component)canvasPanel, BorderLayout.CENTER);
		canvasPanel.initializeActionMenu(m_actionMenu);
		canvasPanel.initializeEditMenu(m_editMenu);
		// validate lays out the newly added child; repaint redraws the frame.
		getContentPane().validate();
		repaint();
	}

	/**
	 * Opens a workflow collection as the document: the coordination events show its main workflow.
	 */
	private void openCollection(VWWorkflowCollectionDefinition collection)
	{
		// With bNotify true, the core data records the collection for the process menu and
		// forwards the event to the coordination listeners.
		m_designerCoreData.notifyDocumentStateChanged(new VWCoordinationEvent(this, 700, collection), true);
		VWWorkflowDefinition mainWorkflow = collection.getMainWorkflow();
		// A collection without a main workflow sends no second event.
		if (mainWorkflow != null)
			m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 716, mainWorkflow);
	}

	private void openScenario(String fileName) throws Exception
	{
		// The scenario is read and wrapped before its canvas replaces the current panel, so a read
		// failure leaves the display unchanged.
		m_scenarioData = new VWSIMPropertyData(VWScenarioDefinition.readFromFile(fileName));
		showCanvasPanel(new VWScenarioCanvasPanel(m_scenarioData, m_designerCoreData));
	}

	public void coordinationEventReceived(VWCoordinationEvent event)
	{
		switch (event.getID())
		{
			// The event's parameter is a workflow definition: the workflow pane is put back in the
			// centre, then given the definition; other IDs are ignored.
			case 716:
				showCanvasPanel(m_workflowPane);
				m_workflowPane.setWorkflowDefinition((VWWorkflowDefinition)event.getParam());
				break;
		}
	}

	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		try
		{
			if (source == m_openFileItem)
			{
				JFileChooser chooser = new JFileChooser();
				if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
					openCollection(VWWorkflowCollectionDefinition.readFromFile(chooser.getSelectedFile().getPath()));
			}
			else if (source == m_openServerItem)
			{
				// Offers the server's work class names in a choice dialog; null means the user
				// cancelled.
				Object workClass = JOptionPane.showInputDialog(this, "Workflow:", VWResource.s_applicationTitle, JOptionPane.QUESTION_MESSAGE, null,
					m_designerCoreData.getSessionInfo().getSession().fetchWorkClassNames(true), null);
				if (workClass != null)
				{
					StringBuffer xml = new StringBuffer();
					// The fetched definition is turned into XML text and read back as a
					// collection, UTF-8 on both sides, so it opens the same way a file does.
					m_designerCoreData.getSessionInfo().getSession().fetchWorkflowDefinition(-1, (String)workClass).toXML(xml);
					openCollection(VWWorkflowCollectionDefinition.read(new ByteArrayInputStream(xml.toString().getBytes("UTF-8"))));
				}
			}
			else if (source == m_saveFileItem)
			{
				// Saves the collection last opened; with none, no dialog is shown, because the
				// null check runs first.
				VWWorkflowCollectionDefinition collection = m_designerCoreData.getProcessMenuHelper().getWorkflowCollectionDefinition();
				JFileChooser chooser = new JFileChooser();
				if (collection != null && chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
					collection.writeToFile(chooser.getSelectedFile().getPath());
			}
			else if (source == m_openSolutionItem)
			{
				VWSolutionHelper solutionHelper = new VWSolutionHelper(m_designerCoreData);
				// The helper becomes current and the title shows the solution name only when the
				// edit action reports success.
				if (solutionHelper.performEditSolutionAction())
				{
					m_designerCoreData.setSolutionHelper(solutionHelper);
					setFormattedWindowTitle(VWResource.s_applicationTitle + " - " + solutionHelper.getSolutionName());
				}
			}
			else if (source == m_saveSolutionItem && m_designerCoreData.getSolutionHelper() != null)
				m_designerCoreData.getSolutionHelper().performSaveAction();
			else if (source == m_checkinSolutionItem && m_designerCoreData.getSolutionHelper() != null)
			{
				// The solution is closed only when save-and-check-in reports success; without an
				// open solution this item and the save and close items do nothing.
				if (m_designerCoreData.getSolutionHelper().performSaveAndCloseAction())
					closeSolution();
			}
			else if (source == m_closeSolutionItem && m_designerCoreData.getSolutionHelper() != null)
			{
				// performCloseAction's result likewise decides whether the solution is closed.
				if (m_designerCoreData.getSolutionHelper().performCloseAction(true))
					closeSolution();
			}
			else if (source == m_openScenarioItem)
			{
				JFileChooser chooser = new JFileChooser();
				if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
					openScenario(chooser.getSelectedFile().getPath());
			}
			else if (source == m_saveScenarioItem)
			{
				JFileChooser chooser = new JFileChooser();
				if (m_scenarioData != null && chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
					m_scenarioData.getScenarioDefinition().writeToFile(chooser.getSelectedFile().getPath());
			}
			else if (source == m_showWorkflowItem)
				showCanvasPanel(m_workflowPane);
			else if (source == m_visioItem)
				JOptionPane.showMessageDialog(this, new VWMappingListsPanel(), m_visioItem.getText(), JOptionPane.PLAIN_MESSAGE);
		}
		catch (Exception ex)
		{
			showError(ex);
		}
	}

	private void closeSolution()
	{
		// Forgets the solution helper and clears the workflow pane's definition, then restores the
		// plain title.
		m_designerCoreData.setSolutionHelper(null);
		m_workflowPane.setWorkflowDefinition(null);
		setFormattedWindowTitle(VWResource.s_applicationTitle);
	}

	private void showError(Exception ex)
	{
		VWDebug.logException(ex);
		JOptionPane.showMessageDialog(this, ex.getLocalizedMessage(), VWResource.s_applicationTitle, JOptionPane.ERROR_MESSAGE);
	}

	protected boolean destroy()
	{
		// The shown panel is released unless it is the workflow pane, which is released next on
		// its own, so neither is released twice.
		if (m_canvasPanel != null && m_canvasPanel != m_workflowPane)
			m_canvasPanel.releaseReferences();
		if (m_workflowPane != null)
			m_workflowPane.releaseReferences();
		return super.destroy();
	}
}
