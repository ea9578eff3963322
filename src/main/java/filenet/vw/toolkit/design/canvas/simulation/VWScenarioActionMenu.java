/*
 * Fills a menu it is handed with the scenario item, validate, launch and help, and routes their
 * clicks to the scenario canvas panel or the designer's scenario helper. initializeMenu must run
 * before actionPerformed can match any source. Each call replaces the menu's earlier contents and
 * the items held here.
 */
package filenet.vw.toolkit.design.canvas.simulation;

import filenet.vw.toolkit.design.canvas.resources.VWResource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The designer's Action menu while a scenario is shown: the scenario itself (shows its General
 * tab), validate, launch and help.
 */
class VWScenarioActionMenu implements ActionListener
{
	private VWScenarioCanvasPanel m_scenarioCanvasPanel = null;
	/**
	 * Built from the panel's property data when initializeMenu runs; validate and launch read
	 * their data back from this item rather than asking the panel again.
	 */
	private VWScenarioMenuItem m_scenarioItem = null;
	private JMenuItem m_validateItem = null;
	private JMenuItem m_launchItem = null;
	private JMenuItem m_helpItem = null;

	public VWScenarioActionMenu(VWScenarioCanvasPanel scenarioCanvasPanel)
	{
		m_scenarioCanvasPanel = scenarioCanvasPanel;
	}

	public void initializeMenu(JMenu actionMenu)
	{
		if (actionMenu == null)
			return;
		// Clears whatever the menu held, so items from an earlier call are not repeated.
		actionMenu.removeAll();
		m_scenarioItem = new VWScenarioMenuItem(m_scenarioCanvasPanel.getPropertyData());
		m_validateItem = new JMenuItem(VWResource.s_validateScenarioToolTip);
		m_launchItem = new JMenuItem(VWResource.s_launchScenarioToolTip);
		m_helpItem = new JMenuItem(VWResource.s_help);
		actionMenu.add(m_scenarioItem);
		actionMenu.addSeparator();
		actionMenu.add(m_validateItem);
		actionMenu.add(m_launchItem);
		actionMenu.addSeparator();
		actionMenu.add(m_helpItem);
		m_scenarioItem.addActionListener(this);
		m_validateItem.addActionListener(this);
		m_launchItem.addActionListener(this);
		m_helpItem.addActionListener(this);
	}

	public void actionPerformed(ActionEvent event)
	{
		// Sources are matched by identity against the items of the latest initializeMenu, so an
		// item from an earlier build matches nothing and is ignored.
		Object source = event.getSource();
		if (source == m_scenarioItem)
			m_scenarioCanvasPanel.showTab(0);
		else if (source == m_validateItem)
			m_scenarioCanvasPanel.getDesignerCoreData().getScenarioMenuHelper().validateScenario(m_scenarioItem.getPropertyData());
		else if (source == m_launchItem)
			m_scenarioCanvasPanel.getDesignerCoreData().getScenarioMenuHelper().launchScenario(m_scenarioItem.getPropertyData());
		else if (source == m_helpItem)
			m_scenarioCanvasPanel.performHelpAction();
	}
}
