/*
 * Shows side by side the workflow fields a step does not yet have as parameters and the parameters
 * it has, and turns Add and Remove clicks into parameter creation and deletion on that step. Every
 * setter refills both lists from the current step and workflow, filtering by field type and
 * optionally sorting each list. Selection changes go to the parent frame, and selecting in one
 * list clears the other. Nothing is listed until a step is set and the property data holds a
 * workflow.
 */
package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Two lists: the workflow fields a step may take as parameters, and the step's parameters, with
 * Add and Remove between them. Which kinds of field are listed is set by the display flags.
 */
public class VWParametersAddRemovePanel extends JPanel implements ActionListener, ListSelectionListener
{
	private static final long serialVersionUID = 1L;

	/** Sort flags of enableSorting: the available list, the selected list. */
	public static final int SORT_AVAILABLE = 0x100;
	/**
	 * The flags are separate bits, so both lists are sorted with SORT_AVAILABLE | SORT_SELECTED
	 * (0x300).
	 */
	public static final int SORT_SELECTED = 0x200;

	/** Mode of a parameter added from a field: in/out. */
	private static final int MODE_IN_OUT = 3;

	private IVWSelectParametersParentFrame m_parentFrame = null;
	private VWAuthPropertyData m_authPropertyData = null;
	private VWStepDefinition m_stepDefinition = null;
	private JList m_availableList = new JList();
	private JList m_selectedList = new JList();
	private JButton m_addButton = new JButton(VWResource.s_add);
	private JButton m_removeButton = new JButton(VWResource.s_remove);
	/**
	 * No bits are set by default, so both lists keep the order in which the step and the workflow
	 * return them.
	 */
	private int m_nSortFlags = 0;
	/**
	 * All four field kinds are listed until a display method turns one off.
	 */
	private boolean m_bFields = true;
	private boolean m_bAttachments = true;
	private boolean m_bWorkflowGroups = true;
	private boolean m_bXMLFields = true;

	public VWParametersAddRemovePanel(IVWSelectParametersParentFrame parentFrame, VWAuthPropertyData authPropertyData)
	{
		m_parentFrame = parentFrame;
		m_authPropertyData = authPropertyData;
		// One row of three equal cells: available list, button column, selected list.
		setLayout(new GridLayout(1, 3, 6, 0));
		add(createListPanel(VWResource.s_available, m_availableList));
		JPanel buttons = new JPanel();
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.PAGE_AXIS));
		buttons.add(m_addButton);
		buttons.add(m_removeButton);
		add(buttons);
		add(createListPanel(VWResource.s_selected, m_selectedList));
		m_addButton.addActionListener(this);
		m_removeButton.addActionListener(this);
		m_availableList.addListSelectionListener(this);
		m_selectedList.addListSelectionListener(this);
	}

	private JPanel createListPanel(String title, JList list)
	{
		JPanel panel = new JPanel(new BorderLayout(2, 2));
		panel.add(new JLabel(title), BorderLayout.PAGE_START);
		panel.add(new JScrollPane(list), BorderLayout.CENTER);
		return panel;
	}

	public void enableSorting(int nSortFlags)
	{
		// Each of these setters refills both lists at once, and setting new list data also drops
		// the current selections.
		m_nSortFlags = nSortFlags;
		fillLists();
	}

	public void displayFields(boolean bDisplay)
	{
		m_bFields = bDisplay;
		fillLists();
	}

	public void displayAttachments(boolean bDisplay)
	{
		m_bAttachments = bDisplay;
		fillLists();
	}

	public void displayWorkflowGroups(boolean bDisplay)
	{
		m_bWorkflowGroups = bDisplay;
		fillLists();
	}

	public void displayXMLFields(boolean bDisplay)
	{
		m_bXMLFields = bDisplay;
		fillLists();
	}

	public void setSelectedStep(VWStepDefinition stepDefinition)
	{
		m_stepDefinition = stepDefinition;
		fillLists();
	}

	/**
	 * Empties the selections of both lists; the lists keep their items.
	 */
	public void emptyLists()
	{
		m_availableList.clearSelection();
		m_selectedList.clearSelection();
	}

	public String[] getSelectedParameterNames()
	{
		Object[] items = m_selectedList.getSelectedValues();
		// Returns null, not an empty array, when nothing is selected.
		if (items.length == 0)
			return null;
		String[] names = new String[items.length];
		for (int i = 0; i < items.length; i++)
			names[i] = ((VWParameterItem)items[i]).getName();
		return names;
	}

	public String getSelectedParameterName()
	{
		VWParameterItem item = (VWParameterItem)m_selectedList.getSelectedValue();
		return (item == null) ? null : item.getName();
	}

	public void updateUI()
	{
		// JPanel's constructor calls updateUI before this class's fields are initialized, so
		// m_selectedList can still be null here.
		super.updateUI();
		if (m_selectedList != null)
			m_selectedList.repaint();
	}

	public void releaseReferences()
	{
		m_addButton.removeActionListener(this);
		m_removeButton.removeActionListener(this);
		m_availableList.removeListSelectionListener(this);
		m_selectedList.removeListSelectionListener(this);
		// After this, valueChanged and actionPerformed return early because the parent frame and
		// the step are null.
		m_parentFrame = null;
		m_authPropertyData = null;
		m_stepDefinition = null;
	}

	public void actionPerformed(ActionEvent event)
	{
		try
		{
			if (m_stepDefinition == null)
				return;
			if (event.getSource() == m_addButton)
			{
				Object[] items = m_availableList.getSelectedValues();
				for (int i = 0; i < items.length; i++)
				{
					String name = ((VWParameterItem)items[i]).getName();
					// The field's name serves as the parameter's name and again as the third
					// argument; every added parameter gets MODE_IN_OUT.
					m_stepDefinition.createParameter(name, MODE_IN_OUT, name);
				}
			}
			else if (event.getSource() == m_removeButton)
			{
				String[] names = getSelectedParameterNames();
				for (int i = 0; names != null && i < names.length; i++)
					m_stepDefinition.deleteParameter(names[i]);
			}
			// Both buttons end by refilling the lists and marking the data dirty; an exception
			// from the step skips both, and the lists stay as they were.
			fillLists();
			m_authPropertyData.setDirty();
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}

	public void valueChanged(ListSelectionEvent event)
	{
		// Adjusting events are skipped so the parent hears only the final selection.
		if (event.getValueIsAdjusting() || m_parentFrame == null)
			return;
		if (event.getSource() == m_availableList)
		{
			// Clearing the other list fires its own event first: clicking field A while parameter
			// B is selected gives updateSelectedParameterProperties(null), then
			// updateAvailableParameterProperties(A).
			if (!m_availableList.isSelectionEmpty())
				m_selectedList.clearSelection();
			// With several items selected, only the first reaches the parent.
			m_parentFrame.updateAvailableParameterProperties((VWParameterItem)m_availableList.getSelectedValue());
		}
		else if (event.getSource() == m_selectedList)
		{
			if (!m_selectedList.isSelectionEmpty())
				m_availableList.clearSelection();
			m_parentFrame.updateSelectedParameterProperties((VWParameterItem)m_selectedList.getSelectedValue());
		}
	}

	/**
	 * Lists the step's parameters and the workflow fields of the displayed kinds that are not
	 * parameters yet.
	 */
	private void fillLists()
	{
		Vector available = new Vector();
		Vector selected = new Vector();
		try
		{
			VWWorkflowDefinition workflow = (m_authPropertyData == null) ? null : m_authPropertyData.getWorkflowDefinition();
			// Without a step or a workflow both lists end up empty.
			if (m_stepDefinition != null && workflow != null)
			{
				VWParameterDefinition[] params = m_stepDefinition.getParameterDefinitions();
				for (int i = 0; params != null && i < params.length; i++)
					if (isDisplayed(params[i].getDataType()))
						selected.addElement(new VWParameterItem(params[i]));
				VWFieldDefinition[] fields = workflow.getFields();
				for (int i = 0; fields != null && i < fields.length; i++)
					if (isDisplayed(fields[i].getDataType()) && m_stepDefinition.getParameterDefinition(fields[i].getName()) == null)
						available.addElement(new VWParameterItem(fields[i]));
			}
		}
		catch (Exception e)
		{
			// After an error, whatever was gathered so far is still set into the lists.
			VWDebug.logException(e);
		}
		m_availableList.setListData(sort(available, SORT_AVAILABLE));
		m_selectedList.setListData(sort(selected, SORT_SELECTED));
	}

	private boolean isDisplayed(int nFieldType)
	{
		// Attachment, participant and XML types each have their own flag; every other type counts
		// as a data field.
		switch (nFieldType)
		{
			case VWFieldType.FIELD_TYPE_ATTACHMENT:
				return m_bAttachments;
			case VWFieldType.FIELD_TYPE_PARTICIPANT:
				return m_bWorkflowGroups;
			case VWFieldType.FIELD_TYPE_XML:
				return m_bXMLFields;
			default:
				return m_bFields;
		}
	}

	private Object[] sort(Vector items, int nFlag)
	{
		Object[] array = items.toArray();
		// Sorts only when this list's bit is set. The comparison ignores case and the sort is
		// stable, so "abc" and "ABC" keep their original order.
		if ((m_nSortFlags & nFlag) != 0)
			Arrays.sort(array, new Comparator()
			{
				public int compare(Object o1, Object o2)
				{
					return ((VWParameterItem)o1).getName().compareToIgnoreCase(((VWParameterItem)o2).getName());
				}
			});
		return array;
	}
}
