package filenet.vw.apps.taskman.pa;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.toolkit.utils.IVWListUpdateListener;
import filenet.vw.toolkit.utils.IVWMouseActionListener;
import filenet.vw.toolkit.utils.VWMouseAdapter;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.table.IVWSortItem;
import filenet.vw.toolkit.utils.table.VWSortedListModel;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PAAddRemoveCubesPanel extends JPanel implements ListSelectionListener, ActionListener, IVWMouseActionListener, KeyListener
{

	// ==============================================
	// Members
	// ==============================================
	private PADataFieldWizard m_wizard = null;
	private PADataFieldCubesPanel m_cubesPanel = null;
	private JLabel m_availableLabel = null;
	private JLabel m_selectedLabel = null;
	private JList m_availableList = null;
	private JList m_selectedList = null;
	private JScrollPane m_availableScrollPane = null;
	
	private JButton m_addButton = null;
	private JButton m_removeButton = null;

	// sorting helpers
	private boolean m_bSortAvailable = true;
	private boolean m_bSortSelected = true;
	private boolean m_bMaintaimAvailableSorted = true;
	private boolean m_bMaintainSelectedSorted = true;

	// list update listeners
	private EventListenerList m_listUpdateListenerList = null;

	/**
	 * Constructor
	 */
	public PAAddRemoveCubesPanel(PADataFieldWizard wizard, PADataFieldCubesPanel cubesPanel)
	{
		super();
		m_listUpdateListenerList = new EventListenerList();
		setLayout(new GridBagLayout());
		addControls();
		m_wizard = wizard;
		m_cubesPanel = cubesPanel;
	}

	/**
	 * Fills the available and selected lists from the cube and cube option bits.
	 */
	public void initializeLists(int dataFieldCubes, int dataFieldCubeOptions, boolean isEditable)
	{
		ArrayList aItems = new ArrayList(); // list of available items
		ArrayList sItems = new ArrayList(); // list of selected items

		// set visibility of 'add' & 'remove' buttons
		m_addButton.setVisible(isEditable);
		m_removeButton.setVisible(isEditable);

		// set visibility of available lists
		m_availableScrollPane.setVisible(isEditable);
		m_availableLabel.setVisible(isEditable);
		
		PACubeListItem item;
		
		// are 'Queue Load' statistics set?
		if ((dataFieldCubes & 32) == 32)
		{
			// add to selected list
			boolean bOptionsEnabled = (((m_wizard != null) && m_wizard.isNewDataField()) ? true : false);
			item = new PACubeListItem(VWResource.QueueLoad, 32, new PAQueueLoadOptionsPanel(dataFieldCubeOptions, bOptionsEnabled));
			sItems.add(item);
		}
		else
		{
			// add to available list
			boolean bOptionsEnabled = ((m_wizard != null) ? true : false);
			item = new PACubeListItem(VWResource.QueueLoad, 32, new PAQueueLoadOptionsPanel(dataFieldCubeOptions, bOptionsEnabled));
			aItems.add(item);
		}
		
		// are 'Work Load' statistics set?
		if ((dataFieldCubes & 8) == 8)
		{
			// add to selected list
			boolean bOptionsEnabled = (((m_wizard != null) && m_wizard.isNewDataField()) ? true : false);
			item = new PACubeListItem(VWResource.WorkLoad, 8, new PAWorkLoadOptionsPanel(dataFieldCubeOptions, bOptionsEnabled));
			sItems.add(item);
		}
		else
		{
			// add to available list
			boolean bOptionsEnabled = ((m_wizard != null) ? true : false);
			item = new PACubeListItem(VWResource.WorkLoad, 8, new PAWorkLoadOptionsPanel(dataFieldCubeOptions, bOptionsEnabled));
			aItems.add(item);
		}

		// are 'Case Load' statistics set?
		if ((dataFieldCubes & 1024) == 1024)
		{
			// add to selected list
			boolean bOptionsEnabled = (((m_wizard != null) && m_wizard.isNewDataField()) ? true : false);
			item = new PACubeListItem(VWResource.CaseLoad, 1024, new PACaseLoadOptionsPanel(dataFieldCubeOptions, bOptionsEnabled));
			sItems.add(item);
		}
		else
		{
			// add to available list
			boolean bOptionsEnabled = ((m_wizard != null) ? true : false);
			item = new PACubeListItem(VWResource.CaseLoad, 1024, new PACaseLoadOptionsPanel(dataFieldCubeOptions, bOptionsEnabled));
			aItems.add(item);
		}

		// are 'Task Load' statistics set?
		if ((dataFieldCubes & 2048) == 2048)
		{
			// add to selected list
			boolean bOptionsEnabled = (((m_wizard != null) && m_wizard.isNewDataField()) ? true : false);
			item = new PACubeListItem(VWResource.TaskLoad, 2048, new PAActivityLoadOptionsPanel(dataFieldCubeOptions, bOptionsEnabled));
			sItems.add(item);
		}
		else
		{
			// add to available list
			boolean bOptionsEnabled = ((m_wizard != null) ? true : false);
			item = new PACubeListItem(VWResource.TaskLoad, 2048, new PAActivityLoadOptionsPanel(dataFieldCubeOptions, bOptionsEnabled));
			aItems.add(item);
		}
		
		// is 'Work Item Processing' cube set?
		item = new PACubeListItem(VWResource.WorkItemProcessingTime, 2);
		if ((dataFieldCubes & 2) == 2)
		{
			// add to selected list
			sItems.add(item);
		}
		else
		{
			// add to available list
			aItems.add(item);
		}
		
		// is 'Routing Statistics' cube set?
		item = new PACubeListItem(VWResource.Routing, 128);
		if ((dataFieldCubes & 128) == 128)
		{
			// add to selected list
			sItems.add(item);
		}
		else
		{
			// add to available list
			aItems.add(item);
		}

		// is 'Workflow in Progress' cube set?
		item = new PACubeListItem(VWResource.WorkflowInProgress, 64);
		if ((dataFieldCubes & 64) == 64)
		{
			// add to selected list
			sItems.add(item);
		}
		else
		{
			// add to available list
			aItems.add(item);
		}

		// is 'Work Item in Progress' cube set?
		item = new PACubeListItem(VWResource.WorkItemInProgress, 1);
		if ((dataFieldCubes & 1) == 1)
		{
			// add to selected list
			sItems.add(item);
		}
		else
		{
			// add to available list
			aItems.add(item);
		}

		// is 'Case in Progress' cube set?
		item = new PACubeListItem(VWResource.CaseInProgress, 256);
		if ((dataFieldCubes & 256) == 256)
		{
			// add to selected list
			sItems.add(item);
		}
		else
		{
			// add to available list
			aItems.add(item);
		}

		// is 'Task in Progress' cube set?
		item = new PACubeListItem(VWResource.TaskInProgress, 512);
		if ((dataFieldCubes & 512) == 512)
		{
			// add to selected list
			sItems.add(item);
		}
		else
		{
			// add to available list
			aItems.add(item);
		}

		// Each item is created once and placed in exactly one list, so the two arrays never share
		// a name.
		setAvailableAndSelectedItems(aItems.toArray(), sItems.toArray());

		// select the first item of the selected list
		if (sItems.size() > 0)
		{
			// Selecting the first row fires valueChanged. That enables the remove button and sends
			// a code 6 event.
			m_selectedList.setSelectedIndex(0);
		}

		// set the available and selected list labels
		if (m_cubesPanel.isExposedToFactTablesOnly())
		{
			m_availableLabel.setText(VWResource.AvailableFactTables);
			m_selectedLabel.setText(VWResource.SelectedFactTables);
		}
		else
		{
			m_availableLabel.setText(VWResource.AvailableCubes);
			m_selectedLabel.setText(VWResource.SelectedCubes);
		}
	}

	/**
	 * Returns the sum of the cube values of the selected items
	 */
	public int getCubes()
	{
		// obtain all items from the selected list
		Object selectedItems[] = getSelectedItems();

		int cubes = 0;
		
		// iterate through the list items
		for (int i = 0; i < selectedItems.length; i++)
		{
			cubes += ((PACubeListItem)selectedItems[i]).getOrdinal();
		}

		return cubes;
	}

	/**
	 * Returns the sum of the option values of the selected items
	 */
	public int getCubeOptions()
	{
		// obtain all items from the selected list
		Object selectedItems[] = getSelectedItems();

		int cubeOptions = 0;
		
		// iterate through the selected list items
		for (int i = 0; i < selectedItems.length; i++)
		{
			// is there an option panel defined for this cube?
			PACubeOptionsPanel optionsPanel = ((PACubeListItem)selectedItems[i]).getOptionsPanel();
			if (optionsPanel != null)
			{
				// get the options
				cubeOptions += optionsPanel.getOptionsValue();
			}
		}

		// return it
		return cubeOptions;
	}
	
	/**
	 * Checks that at least one cube is selected and, for a measure, that each
	 * cube with options has at least one option selected.
	 */
	public void performValidation() throws Exception
	{
		// the selected list must not be empty
		Object items[] = getSelectedItems();
		if ((items == null) || (items.length == 0))
		{
			throw new VWException("vw.apps.taskman.pa.PAAddRemoveCubesPanel.AtLeastOneCubeMustBeSelected", "At least one cube must be selected.");
		}
		
		// iterate through selected items checking for edit options
		for (int i = 0; i < items.length; i++)
		{
			// are there options associated with this datafield cube?
			PACubeOptionsPanel optionsPanel = ((PACubeListItem)items[i]).getOptionsPanel();
			// The rule that an option must be set applies only when a wizard exists and it reports
			// a measure. Otherwise an empty option set passes.
			if ((optionsPanel != null) && (m_wizard != null) && m_wizard.isMeasure())
			{
				// check if it has values
				if (optionsPanel.getOptionsValue() == 0)
				{
					throw new VWException("vw.apps.taskman.pa.PAAddRemoveCubesPanel.AtLeastOneCubeOptionMustBeSelected", "At least one option must be selected for cube {0}.", ((PACubeListItem) items[i]).getName());
				}
			}
		}
	}
	
	public Object[] getSelectedItems()
	{
		ListModel listModel = m_selectedList.getModel();
		Object items[] = new Object[listModel.getSize()];
		for (int i = 0; i < listModel.getSize(); i++)
		{
			items[i] = listModel.getElementAt(i);
		}
		return items;
	}

	/**
	 * Returns every element of the selected list, not just the highlighted rows, the same as
	 * getSelectedItems.
	 */
	public Object[] getSelectedItemsInSelectedList()
	{
		ListModel listModel = m_selectedList.getModel();
		Object items[] = new Object[listModel.getSize()];
		for (int i = 0; i < listModel.getSize(); i++)
		{
			items[i] = listModel.getElementAt(i);
		}
		return items;
	}

	public Object[] getAvailableItems()
	{
		ListModel listModel = m_availableList.getModel();
		Object items[] = new Object[listModel.getSize()];
		for (int i = 0; i < listModel.getSize(); i++)
		{
			items[i] = listModel.getElementAt(i);
		}
		return items;
	}

	public void addListUpdateListener(IVWListUpdateListener listener)
	{
		m_listUpdateListenerList.add(IVWListUpdateListener.class, listener);
	}

	public void removeListUpdateListener(IVWListUpdateListener listener)
	{
		m_listUpdateListenerList.remove(IVWListUpdateListener.class, listener);
	}

	// ==============================================
	// Comparison methods
	// ==============================================
	public int compareTo(Object o1, Object o2)
	{
		String pszName1 = null;
		String pszName2 = null;

		int result = 0;

		if (o1 instanceof String)
			pszName1 = (String) o1;
		else if (o1 instanceof IVWSortItem)
			pszName1 = ((IVWSortItem) o1).getName();
		else
			pszName1 = o1.toString();

		if (o2 instanceof String)
			pszName2 = (String) o2;
		else if (o2 instanceof IVWSortItem)
			pszName2 = ((IVWSortItem) o2).getName();
		else
			pszName2 = o2.toString();

		result = VWStringUtils.compareIgnoreCase(pszName1, pszName2);

		return result;
	}

	// ==============================================
	// ListSelectionListener methods
	// ==============================================
	public void valueChanged(ListSelectionEvent e)
	{
		if (e.getSource().equals(m_availableList))
		{
			// The listener on the other list is detached while its selection is cleared. Clearing
			// it would otherwise call back into valueChanged and clear this list in turn. Only one
			// list ever holds a selection.
			m_selectedList.removeListSelectionListener(this);

			// clear the selection in the other list
			m_selectedList.clearSelection();

			m_selectedList.addListSelectionListener(this);

			updateTheMainButtonsState();

			// fire list updated event
			Object selectedObjects[] = m_availableList.getSelectedValues();
			// Code 5 reports the selection in the available list and code 6 the selection in the
			// selected list. onAddItemsAction and onRemoveItemsAction reuse these codes.
			fireListUpdatedEvent(5, selectedObjects);
		}
		else if (e.getSource().equals(m_selectedList))
		{
			m_availableList.removeListSelectionListener(this);

			// clear the selection in the other list
			m_availableList.clearSelection();

			m_availableList.addListSelectionListener(this);

			updateTheMainButtonsState();
			
			// fire list updated event
			Object selectedObjects[] = m_selectedList.getSelectedValues();
			fireListUpdatedEvent(6, selectedObjects);
		}
	}

	// ==============================================
	// ActionListener methods
	// ==============================================
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();

		// show the wait cursor while the lists are updated
		getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// The isEnabled checks ignore events from a button that is disabled at the time of the
		// event.
		if (source.equals(m_addButton) && m_addButton.isEnabled())
		{
			addSelectedItems();
		}
		else if (source.equals(m_removeButton) && m_removeButton.isEnabled())
		{
			removeSelectedItems();
		}

		// reset the wait cursor
		getRootPane().setCursor(Cursor.getDefaultCursor());
	}

	// ==============================================
	// IVWMouseActionListener methods
	// ==============================================
	public void doubleClickedItem(MouseEvent evt)
	{
		// get the event source
		Object source = evt.getSource();

		// Double-click moves items only when a wizard is present, and only in the direction whose
		// button is enabled.
		if (m_wizard != null)
		{
			if (source.equals(m_availableList) && m_addButton.isEnabled())
			{
				addSelectedItems();
			}
			else if (source.equals(m_selectedList) && m_removeButton.isEnabled())
			{
				removeSelectedItems();
			}
		}
	}

	public void createPopup(MouseEvent evt)
	{
	}

	// ==============================================
	// KeyListener methods
	// ==============================================
	/**
	 * Invoked when a key is pressed.
	 */
	public void keyPressed(KeyEvent event)
	{
	}

	/**
	 * Invoked when a key has been released.
	 */
	public void keyReleased(KeyEvent event)
	{
		// Enter always moves the available selection across, whatever the button state or source.
		// It does nothing when nothing is selected in the available list.
		if (event.getKeyCode() == KeyEvent.VK_ENTER)
		{
			addSelectedItems();
		}
	}

	/**
	 * Invoked when a key has been typed.
	 */
	public void keyTyped(KeyEvent event)
	{
	}
	
	// ==============================================
	// Private methods
	// ==============================================
	private void addControls()
	{
		ListCellRenderer cellRenderer = new PACubeListCellRenderer();

		int gridy = 0;
	
		GridBagConstraints gbCons = new GridBagConstraints();

		// available label
		gbCons.anchor = GridBagConstraints.FIRST_LINE_START;
		gbCons.fill = GridBagConstraints.HORIZONTAL;
		gbCons.gridx = 0;
		gbCons.gridy = gridy;
		gbCons.gridwidth = 1;
		gbCons.gridheight = 1;
		gbCons.weightx = 1.0;
		gbCons.weighty = 0.0;
		gbCons.insets = new Insets(0, 0, 0, 0);
		m_availableLabel = new JLabel();
		add(m_availableLabel, gbCons);

		// available list
		gbCons.anchor = GridBagConstraints.FIRST_LINE_START;
		gbCons.fill = GridBagConstraints.BOTH;
		gbCons.gridx = 0;
		gbCons.gridy = ++gridy;
		gbCons.gridwidth = 1;
		gbCons.gridheight = 1;
		gbCons.weightx = 1.0;
		gbCons.weighty = 1.0;
		// Both lists start with sorted models. setAvailableAndSelectedItems later replaces these
		// models.
		m_availableList = new JList(new VWSortedListModel());
		m_availableList.setFixedCellWidth(50);
		m_availableList.setCellRenderer(cellRenderer);
		m_availableList.setVisibleRowCount(6);
		m_availableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_availableList.addListSelectionListener(this);
		m_availableList.addMouseListener(new VWMouseAdapter(this));
		m_availableScrollPane = new JScrollPane(m_availableList);
		add(m_availableScrollPane, gbCons);

		// The button column shares row 1 with the lists, so it is centred beside them. The labels
		// sit above it in row 0.
		int addRemoveGridy = gridy;

		// add/remove panel
		gbCons.anchor = GridBagConstraints.CENTER;
		gbCons.fill = GridBagConstraints.VERTICAL;
		gbCons.gridx = 1;
		gbCons.gridwidth = 1;
		gbCons.gridheight = 1;
		gbCons.weightx = 0.0;
		gbCons.weighty = 1.0;
		add(createAddRemoveButtonPanel(), gbCons);

		// selected label
		gbCons.anchor = GridBagConstraints.FIRST_LINE_START;
		gbCons.fill = GridBagConstraints.HORIZONTAL;
		gbCons.gridx = 2;
		gbCons.gridy = 0;
		gbCons.gridwidth = 1;
		gbCons.gridheight = 1;
		gbCons.weightx = 1.0;
		gbCons.weighty = 0.0;
		m_selectedLabel = new JLabel();
		add(m_selectedLabel, gbCons);

		// selected list
		gbCons.anchor = GridBagConstraints.FIRST_LINE_START;
		gbCons.fill = GridBagConstraints.BOTH;
		gbCons.gridx = 2;
		gbCons.gridy = 1;
		gbCons.gridwidth = 1;
		gbCons.weightx = 1.0;
		gbCons.weighty = 1.0;
		gbCons.gridheight = 1;
		m_selectedList = new JList(new VWSortedListModel());
		m_selectedList.setFixedCellWidth(50);
		m_selectedList.setCellRenderer(cellRenderer);
		m_selectedList.setVisibleRowCount(6);
		m_selectedList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_selectedList.addListSelectionListener(this);
		m_selectedList.addMouseListener(new VWMouseAdapter(this));
		add(new JScrollPane(m_selectedList), gbCons);
	}

	private JPanel createAddRemoveButtonPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbCons = new GridBagConstraints();

		gbCons.anchor = GridBagConstraints.CENTER;
		gbCons.fill = GridBagConstraints.NONE;
		gbCons.gridx = 0;
		// A gridy of -1 is GridBagConstraints.RELATIVE, so each button goes below the previous
		// one.
		gbCons.gridy = -1;
		gbCons.gridwidth = 1;
		gbCons.gridheight = 1;
		gbCons.weightx = 0.0;
		gbCons.weighty = 0.0;
		gbCons.insets = new Insets(3, 3, 3, 3); // create interval between successive buttons

		m_addButton = new JButton(VWImageLoader.createImageIcon("add.gif"));
		m_addButton.setToolTipText(VWResource.Add);
		m_addButton.setMargin(new Insets(1, 1, 1, 1));
		m_addButton.addActionListener(this);
		panel.add(m_addButton, gbCons);

		m_removeButton = new JButton(VWImageLoader.createImageIcon("remove.gif"));
		m_removeButton.setToolTipText(VWResource.Remove);
		m_removeButton.setMargin(new Insets(1, 1, 1, 1));
		m_removeButton.addActionListener(this);
		panel.add(m_removeButton, gbCons);

		return panel;
	}

	private void addSelectedItems()
	{
		getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// get item and remove from the available list
		Object items[] = removeSelectedItems(m_availableList);
		// A null return means nothing was selected. The wait cursor set above is left in place on
		// this path; the caller's actionPerformed resets it.
		if (items == null)
			return;

		// add item to the selected list
		addSelectedItems(items, m_selectedList);

		onAddItemsAction(items);

		// The moved items are now selected in the selected list. The add button stays off until a
		// new selection in the available list.
		m_addButton.setEnabled(false);

		getRootPane().setCursor(Cursor.getDefaultCursor());
	}

	private void onAddItemsAction(Object items[])
	{
		// Code 1 is the add event and code 6 the selected-list selection, since the added items
		// are now selected in the selected list.
		fireListUpdatedEvent(1, items);
		fireListUpdatedEvent(6, items);
	}

	private void addSelectedItems(Object items[], JList list)
	{
		try
		{
			getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// The finally block restores the cursor even on this early return.
			if (items == null || items.length == 0)
				return;

			VWSortedListModel listModel = (VWSortedListModel) list.getModel();

			int[] indices = new int[items.length];

			// build a list of indices and then allow JList to
			// perform the selection.
			boolean bPerformMergeSort = false;
			// A merge insert keeps the target list in order. The sort flags are all true and never
			// changed, so this branch is always taken.
			if ((list == m_selectedList) && (m_bSortSelected || m_bMaintainSelectedSorted))
				bPerformMergeSort = true;
			else if ((list == m_availableList) && (m_bSortAvailable || m_bMaintaimAvailableSorted))
				bPerformMergeSort = true;

			if (bPerformMergeSort)
			{
				// store the inserted position and use
				// it as the start for the next insertion
				int insertedPosition = 0;
				for (int i = 0; i < items.length; i++)
				{
					// Each item is inserted at or after the previous insertion point, so the items
					// must already be in ascending name order. Items removed from a sorted list
					// come out that way. For unsorted input, later items can land after larger
					// names.
					indices[i] = insertToList(listModel, items[i], insertedPosition);
					insertedPosition = indices[i];
				}
			}
			else
			{
				for (int i = 0; i < items.length; i++)
				{
					// Null items are skipped, but their slot in indices stays 0, so row 0 would be
					// selected for them.
					if (items[i] != null)
					{
						listModel.addElement(items[i]);
						indices[i] = listModel.getSize() - 1;
					}
				}
			}

			// unregister listener while we select the inserted items
			list.removeListSelectionListener(this);

			// select the added items
			list.setSelectedIndices(indices);

			// enable/disable the main buttons depending on the state of the lists
			updateTheMainButtonsState();

			// register the list selection listener
			list.addListSelectionListener(this);
		}
		finally
		{
			getRootPane().setCursor(Cursor.getDefaultCursor());
		}
	}

	private void removeSelectedItems()
	{
		getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// get the items and remove them from the selected list
		Object items[] = removeSelectedItems(m_selectedList);
		if (items == null)
			return;

		// add the removed item to the available list
		addSelectedItems(items, m_availableList);

		// fire the remove events
		items = onRemoveItemsAction(items);

		m_removeButton.setEnabled(false);

		getRootPane().setCursor(Cursor.getDefaultCursor());
	}

	private Object[] onRemoveItemsAction(Object items[])
	{
		// fire the remove event
		fireListUpdatedEvent(2, items);

		// fire the selection event for the available list
		fireListUpdatedEvent(5, items);

		return items;
	}

	/**
	 * Removes the selected items from the list and returns them,
	 * or null if nothing is selected.
	 */
	private Object[] removeSelectedItems(JList list)
	{
		Object items[] = null;
		int indices[] = list.getSelectedIndices();

		// make sure there is a selection
		if (indices.length == 0)
			return items;

		items = new Object[indices.length];
		VWSortedListModel listModel = (VWSortedListModel) list.getModel();
		int fromIdx = -1;
		int toIdx = -1;

		// remove the items starting from the end of the list
		for (int i = (indices.length - 1); i >= 0; i--)
		{
			// get the item to be removed
			items[i] = listModel.getElementAt(indices[i]);

			// prepare the range for removal
			fromIdx = indices[i];
			toIdx = indices[i];

			// Walks back over consecutive selected indices so each contiguous block is removed
			// with one removeRange call. Example: indices {2,3,4,7} removes 7, then the range
			// 2..4. Going from the end keeps lower indices valid after each removal.
			while (i > 0 && indices[i - 1] == (fromIdx - 1))
			{
				// adjust the loop index
				i--;

				// get the item to be removed
				fromIdx = indices[i];
				items[i] = listModel.getElementAt(indices[i]);
			}

			// remove all items from fromIdx to toIdx
			listModel.removeRange(fromIdx, toIdx);

			toIdx = fromIdx - 1;
		}

		return items;
	}

	private void updateTheMainButtonsState()
	{
		// check if there is anything selected in the
		// available and selected lists
		int selectedIndices[] = m_availableList.getSelectedIndices();
		m_addButton.setEnabled(selectedIndices.length > 0);
		selectedIndices = m_selectedList.getSelectedIndices();
		m_removeButton.setEnabled(selectedIndices.length > 0);
	}

	/**
	 * The models are rebuilt from scratch and both buttons are disabled. No list selection is
	 * restored.
	 */
	private void setAvailableAndSelectedItems(Object[] availableItems, Object[] selectedItems)
	{
		// disable add & remove buttons
		if (m_addButton != null)
			m_addButton.setEnabled(false);
		if (m_removeButton != null)
			m_removeButton.setEnabled(false);

		// available list model
		VWSortedListModel availableListModel = new VWSortedListModel();

		// selected list model
		VWSortedListModel selectedListModel = new VWSortedListModel();

		// first load all available items into the model
		if (availableItems != null)
		{
			if (selectedItems == null)
			{
				// no selected items
				for (int i = 0; i < availableItems.length; i++)
				{
					availableListModel.addElement(availableItems[i]);
				}
			}
			else
			{
				int elementInArray = -1;

				// first load the selected items
				for (int i = 0; i < selectedItems.length; i++)
				{
					// check if selected item exists in available items
					elementInArray = isInArray(selectedItems[i], availableItems);
					if (elementInArray == -1)
					{
						selectedListModel.addElement(selectedItems[i]);
					}
					else
					{
						// use the available item with the same name
						selectedListModel.addElement(availableItems[elementInArray]);
					}
				}

				// second load the available items
				for (int i = 0; i < availableItems.length; i++)
				{
					// check if an available item exists in the selected list
					elementInArray = isInArray(availableItems[i], selectedItems);
					if (elementInArray == -1)
					{
						availableListModel.addElement(availableItems[i]);
					}
				}
			}
		}
		else if (selectedItems != null)
		{
			// load the selected items into the model as well
			for (int i = 0; i < selectedItems.length; i++)
			{
				selectedListModel.addElement(selectedItems[i]);
			}
		}

		// available list - check if it is sorted
		if (m_bSortAvailable)
			availableListModel.sort();

		// set the available list's model
		m_availableList.setModel(availableListModel);

		// selected list ... check if it is sorted
		if (m_bSortSelected)
			selectedListModel.sort();

		// set the selected list's model
		m_selectedList.setModel(selectedListModel);
	}

	/**
	 * Returns the index of the first element with the same name, or -1.
	 */
	private int isInArray(Object obj, Object[] arrayObjects)
	{
		// Returns -1 for a null or empty array, so callers treat the object as absent.
		if (arrayObjects == null || arrayObjects.length < 1)
			return -1;

		for (int i = 0; i < arrayObjects.length; i++)
		{
			if (arrayObjects[i] != null && compareTo(obj, arrayObjects[i]) == 0)
				return i;
		}

		return -1;
	}

	/**
	 * Inserts the item in sorted order, searching from the given position,
	 * and returns the index where it was inserted.
	 */
	private int insertToList(VWSortedListModel listModel, Object item, int position)
	{
		// Defaults to appending at the end when the scan from position finds nothing greater or
		// equal.
		int index = listModel.size();
		for (int i = position; i < listModel.size(); i++)
		{
			// The item goes before the first element whose name is equal or greater
			// (case-insensitive). With no such element it is appended at size().
			if (compareTo(item, listModel.elementAt(i)) <= 0)
			{
				index = i;
				break;
			}
		}

		listModel.insertElementAt(item, index);

		return index;
	}

	private void fireListUpdatedEvent(int evt, Object items[])
	{
		Object[] listeners = m_listUpdateListenerList.getListenerList();
		// The EventListenerList array holds (class, listener) pairs, so it is stepped by 2 from
		// the last pair. Listeners are notified in reverse order of registration.
		for (int i = (listeners.length - 2); i >= 0; i -= 2)
		{
			if (listeners[i] != null)
			{
				if (listeners[i].equals(IVWListUpdateListener.class))
				{
					// Notify this listener
					((IVWListUpdateListener) listeners[i + 1]).listUpdated(this, evt, items);
				}
			}
		}
	}
	
	
	// ==============================================
	// Private constants
	// ==============================================
	private final static String FILE_DATE		= "$Date:   13 Feb 2009 17:39:24  $";
	private final static String FILE_AUTHOR		= "$Author:   jdoe  $";
	private final static String FILE_REVISION	= "$Revision:   1.10  $";

	public static String _get_FILE_DATE()
	{
		return FILE_DATE;
	}

	public static String _get_FILE_AUTHOR()
	{
		return FILE_AUTHOR;
	}

	public static String _get_FILE_REVISION()
	{
		return FILE_REVISION;
	}

	
}
