package filenet.vw.toolkit.utils.mapui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Toolbar with the choice of the map a workflow pane shows. Subclasses add their buttons in
 * init(int) and react to a new map in performMapSelectionChanged.
 */
public class VWBaseMapToolbar extends JPanel implements ItemListener, ActionListener
{
	protected JComboBox m_mapCombo = null;
	protected VWBaseWorkflowPane m_workflowPane = null;

	public VWBaseMapToolbar(VWBaseWorkflowPane workflowPane)
	{
		super();
		m_workflowPane = workflowPane;
	}

	public void init()
	{
		// init must run before setMaps, which uses the combo box it makes.
		init(0);
	}

	protected void init(int nBorders)
	{
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		m_mapCombo = new JComboBox();
		m_mapCombo.addItemListener(this);
		add(m_mapCombo);
	}

	/**
	 * Fills the map choice and selects a map (which tells the pane).
	 */
	public void setMaps(VWMap[] maps, VWMap selectedMap)
	{
		// The listener is off while the list is refilled, so only the final selection is reported.
		m_mapCombo.removeItemListener(this);
		m_mapCombo.removeAllItems();
		for (int i = 0; maps != null && i < maps.length; i++)
			m_mapCombo.addItem(maps[i]);
		// Adding items selects the first one, so the selection is cleared for selectedMap to give
		// a SELECTED event even when it is first.
		m_mapCombo.setSelectedItem(null);
		m_mapCombo.addItemListener(this);
		// With no selectedMap nothing is selected and the pane is not told.
		if (selectedMap != null)
			m_mapCombo.setSelectedItem(selectedMap);
	}

	public void removeReferences()
	{
		if (m_mapCombo != null)
		{
			m_mapCombo.removeItemListener(this);
			m_mapCombo.removeAllItems();
			m_mapCombo = null;
		}
		// Drops the references to the pane and maps; init must run again before the toolbar is
		// used.
		m_workflowPane = null;
		removeAll();
	}

	public void actionPerformed(ActionEvent event)
	{
	}

	public void itemStateChanged(ItemEvent event)
	{
		// Each change also fires DESELECTED for the old item; only the new one is passed on.
		if (event.getStateChange() == ItemEvent.SELECTED)
			performMapSelectionChanged(event.getItem());
	}

	protected void performMapSelectionChanged(Object vwMap)
	{
		updateButtonStates(vwMap);
	}

	protected void updateButtonStates(Object selectedMap)
	{
	}
}
