/*
 * Builds the designer's map toolbar: a map combo box drawn by VWDesignerMapListCellRenderer,
 * buttons to create and delete submaps, an Edit button that pops up the process edit menu, the
 * step palette, and a right-aligned Help button. Creation, deletion and selection of maps are not
 * carried out here. They are announced to the workflow pane's toolbar action notifier with codes
 * 500, 501 and 502, and a selection also records the map's editability and asks the pane to
 * display it. The constructor captures the property data that init later hands to the renderer and
 * palette. init builds the controls and then the edit menu, and removeReferences detaches this
 * listener from its own buttons and drops all held references.
 */
package filenet.vw.toolkit.design.mapui;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.canvas.process.IVWProcessCanvasPanel;
import filenet.vw.toolkit.design.canvas.process.VWProcessEditMenu;
import filenet.vw.toolkit.design.mapui.resources.VWResource;
import filenet.vw.toolkit.design.palette.VWBaseStepPalettePanel;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.images.VWBaseImageLoader;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.mapui.VWBaseMapToolbar;
import filenet.vw.toolkit.utils.mapui.VWMap;
import filenet.vw.toolkit.utils.mapui.VWMapCache;
import filenet.vw.toolkit.utils.uicontrols.VWIconButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuBar;

/**
 * VWDesignerMapToolbar.java
 * 
 */

public class VWDesignerMapToolbar extends VWBaseMapToolbar implements
		ActionListener {

	/**
	 * m_authPropertyData
	 */
	protected VWAuthPropertyData m_authPropertyData = null;

	/**
	 * m_stepPalettePanel
	 */
	protected VWBaseStepPalettePanel m_stepPalettePanel = null;

	/**
	 * m_processCanvasPanel
	 */
	protected IVWProcessCanvasPanel m_processCanvasPanel = null;

	/**
	 * m_newMapButton
	 */
	protected AbstractButton m_newMapButton = null;

	/**
	 * m_deleteMapButton
	 */
	protected AbstractButton m_deleteMapButton = null;

	/**
	 * m_editButton
	 */
	protected VWIconButton m_editButton = null;

	/**
	 * m_editMenu
	 */
	protected VWProcessEditMenu m_editMenu = null;

	/**
	 * m_helpButton
	 */
	protected AbstractButton m_helpButton = null;

	/**
	 * Constructor for VWDesignerMapToolbar
	 * 
	 * @param workflowPane
	 * @param stepPalettePanel
	 * @param processCanvasPanel
	 */
	public VWDesignerMapToolbar(VWDesignerWorkflowPane workflowPane,
			VWBaseStepPalettePanel stepPalettePanel,
			IVWProcessCanvasPanel processCanvasPanel) {
		// The canvas panel must not be null, because its property data is read here and later
		// given to the renderer and the step palette.
		super(workflowPane);
		m_stepPalettePanel = stepPalettePanel;
		m_processCanvasPanel = processCanvasPanel;
		m_authPropertyData = processCanvasPanel.getAuthPropertyData();
	}

	/**
	 * setViewOnly
	 * 
	 * @param bViewOnly
	 */
	public void setViewOnly(boolean bViewOnly) {
		// The parameter is inverted into an editable flag. Example: bViewOnly false with full BPM
		// off leaves delete visible and new hidden. Call this only after init, which creates both
		// buttons.
		bViewOnly = !bViewOnly;
		boolean bDisplayFullBPMFunctionality = ((VWDesignerWorkflowPane) m_workflowPane)
				.getSessionInfo().getDisplayFullBPMFunctionality();
		m_newMapButton.setVisible(bViewOnly && bDisplayFullBPMFunctionality);
		m_deleteMapButton.setVisible(bViewOnly);
	}

	/*
	 * @see filenet.vw.toolkit.utils.mapui.VWBaseMapToolbar#init()
	 */
	public void init() {
		// Builds the controls first and creates the edit menu afterwards, so actionPerformed
		// checks the menu for null.
		init(5);

		m_editMenu = new VWProcessEditMenu(m_processCanvasPanel);
	}

	/*
	 * @see filenet.vw.toolkit.utils.mapui.VWBaseMapToolbar#removeReferences()
	 */
	public void removeReferences() {
		// Each button is detached from this listener and emptied before its field is cleared.
		if (m_newMapButton != null) {
			m_newMapButton.removeActionListener(this);
			m_newMapButton.removeAll();
			m_newMapButton = null;
		}

		if (m_deleteMapButton != null) {
			m_deleteMapButton.removeActionListener(this);
			m_deleteMapButton.removeAll();
			m_deleteMapButton = null;
		}

		if (m_editButton != null) {
			m_editButton.removeActionListener(this);
			m_editButton.removeAll();
			m_editButton = null;
		}

		if (m_editMenu != null) {
			m_editMenu.releaseReferences();
			m_editMenu = null;
		}

		// The step palette is released here as well, even though the caller passed it in.
		if (m_stepPalettePanel != null) {
			m_stepPalettePanel.releaseReferences();
			m_stepPalettePanel = null;
		}

		if (m_helpButton != null) {
			m_helpButton.removeActionListener(this);
			m_helpButton.removeAll();
			m_helpButton = null;
		}

		m_authPropertyData = null;
		m_processCanvasPanel = null;

		// The base class release runs last, after this class has dropped its own references.
		super.removeReferences();
	}

	/*
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java
	 * .awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		// Dispatches on the event source; a source that matches none of this class's buttons is
		// passed to super.
		Object source = event.getSource();

		if (source.equals(m_newMapButton)) {
			performNewMap(event);
		} else if (source.equals(m_deleteMapButton)) {
			performDeleteMap(event);
		} else if (source.equals(m_editButton)) {
			// Pops the menu up directly below the Edit button, aligned with its left edge.
			if (m_editMenu != null)
				m_editMenu.show(m_editButton, 0, m_editButton.getHeight());
		} else if (source.equals(m_helpButton)) {
			// Application mode 0 opens a different help page than every other mode.
			if (m_authPropertyData.getDesignerCoreData().getApplicationMode() == 0) {
				VWHelp.displayPage(VWHelp.Help_Process_Designer + "bpfdh127.htm");
			} else {
				VWHelp.displayPage(VWHelp.Help_Process_Designer + "bpfdh126.htm");
			}
		} else {
			super.actionPerformed(event);
		}
	}

	/**
	 * init
	 * 
	 * @param nBorders
	 */
	protected void init(int nBorders) {
		try {
			// Controls are laid out left to right in the order they are added.
			setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

			m_mapCombo = new JComboBox();
			m_mapCombo.setName("m_mapCombo_VWBaseMapToolbar");

			// The renderer shares this toolbar's property data, so it can build map icons once a
			// map cache is present.
			m_mapCombo.setRenderer(new VWDesignerMapListCellRenderer(
					m_authPropertyData));
			// This toolbar is registered for combo selection changes; its ItemListener handling
			// comes from the base class.
			m_mapCombo.addItemListener(this);
			// A matte border in the toolbar's background colour adds 3 pixels of padding on every
			// side.
			m_mapCombo.setBorder(BorderFactory.createMatteBorder(3, 3, 3, 3,
					getBackground()));

			add(m_mapCombo);
			add(Box.createRigidArea(new Dimension(5, 0)));

			m_newMapButton = VWImageLoader.createToolBarButton("newmap.gif",
					VWResource.s_createSubmap, false);
			m_newMapButton.setName("m_newMapButton_VWBaseMapToolbar");
			m_newMapButton.addActionListener(this);
			add(m_newMapButton);

			m_deleteMapButton = VWImageLoader.createToolBarButton(
					"deletemap.gif", VWResource.s_deleteCurrentSubmap, false);
			m_deleteMapButton.setName("m_deleteMapButton_VWBaseMapToolbar");
			m_deleteMapButton.addActionListener(this);
			add(m_deleteMapButton);
			add(Box.createRigidArea(new Dimension(2, 0)));

			// the separator
			add(new JLabel(VWImageLoader.createImageIcon("tbseparator.gif")));
			add(Box.createRigidArea(new Dimension(6, 0)));

			// the edit button
			m_editButton = new VWIconButton(VWResource.s_stepsStr,
					"toolbar_edit.gif");
			m_editButton.setName("m_editButton_VWBaseMapToolbar");
			m_editButton.addActionListener(this);
			add(m_editButton);

			// The palette is optional. When present, it gets an 11-pixel gap and is initialized
			// with the property data and this toolbar.
			if (m_stepPalettePanel != null) {
				add(Box.createRigidArea(new Dimension(11, 0)));

				m_stepPalettePanel.initialize(m_authPropertyData, this);
			}

			JMenuBar helpMenuBar = getHelpMenuBar();
			// getHelpMenuBar returns null on failure, and the Help button is then left out.
			if (helpMenuBar != null)
				add(helpMenuBar);
		} catch (Exception ex) {
			// A failure is logged, and any controls after the failing step are not added.
			VWDebug.logException(ex);
		}
	}

	/*
	 * @see filenet.vw.toolkit.utils.mapui.VWBaseMapToolbar#performMapSelectionChanged(java.lang.Object)
	 */
	protected void performMapSelectionChanged(Object vwMap) {
		// Nothing happens for a null selection or once the workflow pane reference is gone.
		if ((vwMap != null) && (m_workflowPane != null)) {
			String mapName = ((VWMap) vwMap).getName();
			boolean bIsEditable = m_workflowPane.getMapCache().isEditable(
					mapName);
			// Editability is stored before the base handling, the 502 notification and the display
			// call, so all of them see the newly selected map's flag.
			if (m_authPropertyData != null)
				m_authPropertyData.setCurrentMapEditable(bIsEditable);

			super.performMapSelectionChanged(vwMap);

			m_workflowPane.getToolbarActionNotifier().notifyToolbarAction(this,
					502, mapName);

			m_workflowPane.displayMap(vwMap);
		}
	}

	/*
	 * @see filenet.vw.toolkit.utils.mapui.VWBaseMapToolbar#updateButtonStates(java.lang.Object)
	 */
	protected void updateButtonStates(Object selectedMap) {
		super.updateButtonStates(selectedMap);

		// Only in this case is the delete button touched; otherwise it keeps whatever state the
		// base class left.
		if ((m_workflowPane != null) && (m_deleteMapButton != null)
				&& (selectedMap != null) && (selectedMap instanceof VWMap)) {
			// enable/disable the delete button
			String mapName = ((VWMap) selectedMap).getName();
			VWMapCache mapCache = m_workflowPane.getMapCache();
			boolean bCanDelete = mapCache.isEditable(mapName);

			if (bCanDelete) {
				// disable delete if it's the workflow map and not a base map
				// (i.e., block the user from deleting the
				// workflow map)
				if (VWStringUtils.compare(mapName,
						"Workflow") == 0) {
					VWMap baseMap = mapCache
							.getBaseMap("Workflow");
					if (baseMap == null)
						bCanDelete = false;
				}
			}

			m_deleteMapButton.setEnabled(bCanDelete);
		}
	}

	/**
	 * performNewMap
	 * 
	 * @param event
	 */
	protected void performNewMap(ActionEvent event) {
		// The work is left to whatever handles code 500 on the notifier; the event argument is not
		// used.
		m_workflowPane.getToolbarActionNotifier().notifyToolbarAction(this,
				500);
	}

	/**
	 * performDeleteMap
	 * 
	 * @param event
	 */
	protected void performDeleteMap(ActionEvent event) {
		// The work is left to whatever handles code 501 on the notifier; the event argument is not
		// used.
		m_workflowPane.getToolbarActionNotifier().notifyToolbarAction(this,
				501);
	}

	/**
	 * getHelpMenuBar
	 * 
	 * @return
	 */
	private JMenuBar getHelpMenuBar() {
		try {
			JMenuBar helpMenuBar = new JMenuBar();

			helpMenuBar.setLayout(new GridBagLayout());
			GridBagConstraints gbCons = new GridBagConstraints();

			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			// The blank label added below takes all spare width, which pushes the Help button to
			// the far right.
			gbCons.weightx = 1.0;
			gbCons.weighty = 0.0;
			gbCons.anchor = GridBagConstraints.LINE_END;
			gbCons.gridheight = 1;
			gbCons.gridwidth = 1;
			gbCons.insets = new Insets(1, 1, 1, 1);

			// add an empty layout space to position the Help menu button on the
			// right side.
			helpMenuBar.add(new JLabel(" "), gbCons);
			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0;

			// Add the Help button.
			m_helpButton = VWImageLoader.createToolBarButton("help20.gif",
					VWResource.s_help, false);
			m_helpButton.setName("m_helpButton_VWBaseMapToolbar");
			m_helpButton.addActionListener(this);
			// Lets the help icon follow the component orientation of its container.
			VWBaseImageLoader.enableIconComponentOrientation(m_helpButton);
			helpMenuBar.add(m_helpButton);

			return helpMenuBar;
		} catch (Exception e) {
			VWDebug.logException(e);
		}

		// Null tells init to skip adding the help bar.
		return null;
	}
}
