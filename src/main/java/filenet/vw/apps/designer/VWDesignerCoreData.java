package filenet.vw.apps.designer;

import filenet.vw.toolkit.design.property.event.VWCoordinationEvent;
import filenet.vw.toolkit.design.property.event.VWCoordinationEventNotifier;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.toolkit.utils.VWDataDictionary;
import filenet.vw.toolkit.utils.VWSessionInfo;

import java.awt.Frame;

/**
 * The process designer's central state: the session, the main frame, the data dictionary of
 * the process engine, where files were opened from, the helpers of its menus and the notifier
 * that coordinates its panes.
 */
public class VWDesignerCoreData
{
	/** Application mode of the designer proper. */
	public static final int MODE_DESIGNER = 0;

	/**
	 * The session and frame are set only by the constructor; no setter replaces them, so the
	 * dictionary built from the session stays bound to it.
	 */
	private VWSessionInfo m_sessionInfo = null;
	private Frame m_parentFrame = null;
	private int m_nApplicationMode = MODE_DESIGNER;
	private VWDataDictionary m_dataDictionary = null;
	private VWDesignerFileContext m_fileContext = new VWDesignerFileContext();
	private VWCoordinationEventNotifier m_coordinationEventNotifier = new VWCoordinationEventNotifier();
	private VWProcessMenuHelper m_processMenuHelper = new VWProcessMenuHelper();
	/**
	 * Built by the constructor with this core data, once the session and frame it reads are
	 * already stored.
	 */
	private VWScenarioMenuHelper m_scenarioMenuHelper = null;
	private VWSolutionHelper m_solutionHelper = null;

	public VWDesignerCoreData(VWSessionInfo sessionInfo, Frame parentFrame, int nApplicationMode)
	{
		m_sessionInfo = sessionInfo;
		m_parentFrame = parentFrame;
		m_nApplicationMode = nApplicationMode;
		// The dictionary is made from the session passed in; a different session needs a new core
		// data object.
		m_dataDictionary = new VWDataDictionary(sessionInfo);
		m_scenarioMenuHelper = new VWScenarioMenuHelper(this);
	}

	public VWSessionInfo getSessionInfo()
	{
		return m_sessionInfo;
	}

	public Frame getParentFrame()
	{
		return m_parentFrame;
	}

	public int getApplicationMode()
	{
		return m_nApplicationMode;
	}

	public VWDataDictionary getDataDictionary()
	{
		return m_dataDictionary;
	}

	public VWDesignerFileContext getFileContext()
	{
		return m_fileContext;
	}

	public VWCoordinationEventNotifier getCoordinationEventNotifier()
	{
		return m_coordinationEventNotifier;
	}

	public VWProcessMenuHelper getProcessMenuHelper()
	{
		return m_processMenuHelper;
	}

	public VWScenarioMenuHelper getScenarioMenuHelper()
	{
		return m_scenarioMenuHelper;
	}

	/** The helper of the solution being edited; null when none is open. */
	public VWSolutionHelper getSolutionHelper()
	{
		return m_solutionHelper;
	}

	public void setSolutionHelper(VWSolutionHelper solutionHelper)
	{
		m_solutionHelper = solutionHelper;
	}

	/**
	 * A document was opened (700: its workflow collection is the event's parameter) or closed;
	 * the process menu works on the opened collection from now on.
	 * @param bNotify also send the event to the designer's panes
	 */
	public void notifyDocumentStateChanged(VWCoordinationEvent event, boolean bNotify)
	{
		// Only an event whose parameter is a workflow collection moves the process menu. Any other
		// event leaves the menu's collection as it was until resetDocumentHelpers clears it.
		if (event.getParam() instanceof VWWorkflowCollectionDefinition)
			m_processMenuHelper.setWorkflowCollectionDefinition((VWWorkflowCollectionDefinition)event.getParam());
		// The event is resent with its own source, ID and parameter, so panes see the first sender
		// and not this object.
		if (bNotify)
			m_coordinationEventNotifier.sendCoordinationEvent(event.getSource(), event.getID(), event.getParam());
	}

	/**
	 * Forgets the open document.
	 */
	public void resetDocumentHelpers()
	{
		// From here the process menu has no collection until the next open event.
		m_processMenuHelper.setWorkflowCollectionDefinition(null);
	}
}
