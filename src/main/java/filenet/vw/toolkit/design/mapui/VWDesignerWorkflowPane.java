/*
 * Lays out a workflow editor: the map toolbar above a vertical split of the process canvas and the
 * step property panel, all sharing one authoring property data. setWorkflowDefinition loads the
 * workflow's maps into the base pane's map cache and the toolbar and selects the main map. The
 * toolbar's submap actions come back through toolbarActionPerformed, which edits the workflow,
 * marks the data dirty and reloads the maps. releaseReferences undoes the listener registration
 * made in the constructor.
 */
package filenet.vw.toolkit.design.mapui;

import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.canvas.IVWDesignerCanvasPanel;
import filenet.vw.toolkit.design.canvas.process.VWProcessCanvasPanel;
import filenet.vw.toolkit.design.palette.VWBaseStepPalettePanel;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.steps.VWStepPropertyPanel;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.mapui.IVWToolbarActionListener;
import filenet.vw.toolkit.utils.mapui.VWBaseWorkflowPane;
import filenet.vw.toolkit.utils.mapui.VWMap;

import java.awt.BorderLayout;
import java.awt.Cursor;

import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

/**
 * The designer's workflow pane: the map toolbar over the process canvas of the selected map and
 * the property tabs of the selected step. Toolbar actions 500 and 501 create and delete submaps.
 */
public class VWDesignerWorkflowPane extends VWBaseWorkflowPane implements IVWToolbarActionListener, IVWDesignerCanvasPanel
{
	private static final long serialVersionUID = 1L;

	/** The main map of every workflow. */
	private static final String MAIN_MAP = "Workflow";

	private VWDesignerCoreData m_designerCoreData = null;
	private VWAuthPropertyData m_authPropertyData = null;
	private VWProcessCanvasPanel m_processCanvasPanel = null;
	private VWStepPropertyPanel m_stepPropertyPanel = null;
	private VWDesignerMapToolbar m_mapToolbar = null;
	private VWWorkflowDefinition m_workflowDefinition = null;

	public VWDesignerWorkflowPane(VWDesignerCoreData designerCoreData)
	{
		super();
		m_designerCoreData = designerCoreData;
		// The shared property data comes first because the step panel and the canvas take it, the
		// canvas also takes the step panel, and the toolbar takes the canvas.
		m_authPropertyData = new VWAuthPropertyData(designerCoreData);
		m_stepPropertyPanel = new VWStepPropertyPanel(m_authPropertyData);
		m_processCanvasPanel = new VWProcessCanvasPanel(m_authPropertyData, m_stepPropertyPanel);
		m_mapToolbar = new VWDesignerMapToolbar(this, new VWBaseStepPalettePanel(), m_processCanvasPanel);
		m_mapToolbar.init();
		m_mapToolbar.setViewOnly(false);
		setLayout(new BorderLayout());
		add(m_mapToolbar, BorderLayout.PAGE_START);
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, m_processCanvasPanel, m_stepPropertyPanel);
		// On resize the canvas gets 60% of the extra height and the property panel 40%.
		splitPane.setResizeWeight(0.6);
		add(splitPane, BorderLayout.CENTER);
		// Registering last means toolbar actions reach the pane only once its parts exist;
		// releaseReferences removes this registration.
		getToolbarActionNotifier().addToolbarActionListener(this);
	}

	/**
	 * @return true for a map the system gives every workflow: the main map
	 */
	public static boolean isSystemMap(String mapName)
	{
		// Exact, case-sensitive match against the main map name; null gives false.
		return MAIN_MAP.equals(mapName);
	}

	public VWSessionInfo getSessionInfo()
	{
		return m_designerCoreData.getSessionInfo();
	}

	public VWAuthPropertyData getAuthPropertyData()
	{
		return m_authPropertyData;
	}

	public VWWorkflowDefinition getWorkflowDefinition()
	{
		return m_workflowDefinition;
	}

	/**
	 * Shows a workflow: its maps in the toolbar's combo, its main map on the canvas.
	 */
	public void setWorkflowDefinition(VWWorkflowDefinition workflowDefinition)
	{
		m_workflowDefinition = workflowDefinition;
		// This also clears the property data's dirty flag, so a newly shown workflow starts out
		// unmodified.
		m_authPropertyData.setWorkflowDefinition(workflowDefinition, m_mapCache);
		loadMaps(MAIN_MAP);
	}

	/**
	 * Puts every map of the workflow into the cache and the toolbar and selects the one named
	 * selectedName, or the first map when none has that name; for example maps [Workflow, Sub1]
	 * with selectedName Sub1 select Sub1, while an unknown name selects Workflow.
	 */
	private void loadMaps(String selectedName)
	{
		VWMapDefinition[] maps = (m_workflowDefinition == null) ? new VWMapDefinition[0] : m_workflowDefinition.getMaps();
		VWMap[] vwMaps = new VWMap[maps.length];
		VWMap selected = null;
		for (int i = 0; i < maps.length; i++)
		{
			// Removing by name before adding replaces any cached entry of that name with a wrapper
			// around the current definition.
			m_mapCache.removeMap(maps[i].getName());
			vwMaps[i] = new VWMap(maps[i].getName(), maps[i]);
			m_mapCache.addMap(vwMaps[i]);
			if (maps[i].getName().equals(selectedName) || selected == null)
				selected = vwMaps[i];
		}
		m_mapToolbar.setMaps(vwMaps, selected);
		if (selected == null)
			displayMap(null);
	}

	public void displayMap(Object map)
	{
		// map must be null or a VWMap; anything else fails the cast.
		m_processCanvasPanel.displayMap(map == null ? null : (VWMapDefinition)((VWMap)map).getMapDefinition());
	}

	public void toolbarActionPerformed(Object source, int nId, Object param)
	{
		try
		{
			if (m_workflowDefinition == null)
				return;
			switch (nId)
			{
				case 500:
				{
					String name = JOptionPane.showInputDialog(this, "Name of the new submap:");
					// A cancelled dialog returns null; cancelled or blank input creates nothing.
					if (name == null || name.trim().length() == 0)
						return;
					name = name.trim();
					// The check uses the trimmed name, so " Sub1 " collides with an existing Sub1.
					if (m_mapCache.isMapExist(name, true))
					{
						JOptionPane.showMessageDialog(this, "A map named " + name + " already exists.", null, JOptionPane.ERROR_MESSAGE);
						return;
					}
					m_workflowDefinition.createMap(name);
					m_authPropertyData.setDirty();
					loadMaps(name);
					break;
				}
				case 501:
				{
					// Acts on the map shown on the canvas; with no map shown nothing is deleted.
					VWMapDefinition map = m_processCanvasPanel.getMap();
					if (map == null)
						return;
					m_workflowDefinition.deleteMap(map.getName());
					m_mapCache.removeMap(map.getName());
					m_authPropertyData.setDirty();
					loadMaps(MAIN_MAP);
					break;
				}
			}
		}
		catch (Exception e)
		{
			// Failures from the dialogs or the workflow calls are logged and also shown in an
			// error dialog.
			VWDebug.logException(e);
			JOptionPane.showMessageDialog(this, e.getLocalizedMessage(), null, JOptionPane.ERROR_MESSAGE);
		}
	}

	public void initializeActionMenu(JMenu actionMenu)
	{
		// The pane contributes no items of its own; it only empties the menu handed to it.
		if (actionMenu != null)
			actionMenu.removeAll();
	}

	public void initializeEditMenu(JMenu editMenu)
	{
		if (editMenu != null)
			editMenu.removeAll();
	}

	public void releaseReferences()
	{
		getToolbarActionNotifier().removeToolbarActionListener(this);
		m_mapToolbar.removeReferences();
		m_stepPropertyPanel.releaseReferences();
	}

	public void displayWaitCursor()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void restoreDefaultCursor()
	{
		setCursor(Cursor.getDefaultCursor());
	}
}
