package filenet.vw.toolkit.design.canvas.simulation;

import filenet.sim.apps.designer.images.VWSIMImageLoader;
import filenet.sim.toolkit.designer.properties.VWSIMPropertyData;
import filenet.vw.toolkit.design.canvas.resources.VWResource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

/**  The scenario main toolbar.
*/
class VWScenarioMainToolBar extends JToolBar implements ActionListener
{
	// Tool bar buttons
	/** The toolbar button to validate a scenario */
	private AbstractButton m_validateButton = null;		/** The toolbar button to start a scenario run */
	/**
	 * Buttons may be null if the image loader returns no button; the equals checks in
	 * actionPerformed still work in that case.
	 */
	private AbstractButton m_startSimulationButton = null;		/** The toolbar button to obtain help for scenario properties */
	private AbstractButton m_helpButton = null;		/** The scenario canvas panel that we are attached to */
	private VWScenarioCanvasPanel m_scenarioCanvasPanel = null;

	/**
	 *  Constructor
	 *	@param scenarioCanvasPanel The scenario canvas panel we are associated with
	 */
	public VWScenarioMainToolBar(VWScenarioCanvasPanel scenarioCanvasPanel)
	{		// Hold references to the containing parent
		m_scenarioCanvasPanel = scenarioCanvasPanel;
		
		// Load the controls.
		createControls();
	}			
	/** 
	 *  Handle notifications from the controls.
	 */
	public void actionPerformed(ActionEvent event)
	{
		// The event source is compared with each stored button, so only the three buttons made in
		// createControls trigger actions.
		if (event.getSource().equals(m_validateButton))
		{			// Obtain the properties data.
			VWSIMPropertyData propertyData = m_scenarioCanvasPanel.getPropertyData();
			
			// The validate and launch actions are skipped when the canvas has no property data.
			if (propertyData != null)
			{				// Validate the scenario.
				m_scenarioCanvasPanel.getDesignerCoreData().getScenarioMenuHelper().validateScenario(propertyData);
			}
		}
		else if (event.getSource().equals(m_startSimulationButton))
		{// Obtain the properties data.
			VWSIMPropertyData propertyData = m_scenarioCanvasPanel.getPropertyData();
			
			if (propertyData != null)
			{// Launch the scenario.
				m_scenarioCanvasPanel.getDesignerCoreData().getScenarioMenuHelper().launchScenario(propertyData);
			}
		}
		else if (event.getSource().equals(m_helpButton))
		{
			// Display the help context associated with this scenario.
			m_scenarioCanvasPanel.performHelpAction();
		}
	}		/**
	 *  Clean up references
	 */
	protected void releaseReferences()
	{
		if (m_validateButton != null)
		{
			m_validateButton.removeActionListener(this);
			m_validateButton = null;
		}
		
		if ( m_startSimulationButton != null)
		{
			 m_startSimulationButton.removeActionListener(this);
			 m_startSimulationButton = null;
		}
		
		if (m_helpButton != null)
		{
			m_helpButton.removeActionListener(this);
			m_helpButton = null;
		}
		
		// Listeners are removed before the buttons are dropped, so the buttons no longer hold a
		// reference to this toolbar.
		removeAll();
	}	
	/**
	 *	Create the controls
	 */
	private void createControls()
	{		// Set the properties.
		setFloatable(false);			// Add the validate button
		// All three buttons are plain buttons, never toggle buttons.
		m_validateButton = addToolbarButton("validate.gif", VWResource.s_validateScenarioToolTip, false);		// Add the launch button
		m_startSimulationButton = addToolbarButton("launch.gif", VWResource.s_launchScenarioToolTip, false);		// Add a separator.
		VWSIMImageLoader.addToolbarSeparator(this);		// Add the help button
		m_helpButton = addToolbarButton("help.gif", VWResource.s_help, false);
		
		// Set the rollover
		putClientProperty("JToolBar.isRollover", Boolean.TRUE);
	}	/**
	 * This is a utility method that adds either a button or a toggle
	 * button to the toolbar.
	 * 
	 *	@param imageFileName The name of the image
	 * 	@param tooltipText The tool tip
	 *  @param asToggleButton Is this a toggle button?
	 *	@return The toolbar button
	 */
	private AbstractButton addToolbarButton(String imageFileName, String tooltipText, boolean asToggleButton)
	{
		AbstractButton button;
		
		button = VWSIMImageLoader.createToolBarButton(imageFileName, tooltipText, asToggleButton);		
		// A null button is neither added nor given a listener, and the caller receives null.
		if (button != null)
		{
			add(button);					// Set the rollover state.
			button.setRolloverEnabled(true);
			button.addActionListener(this);
		}
		
		return button;
	}
}
