/*
 * Forms the base of the item tabs. Subclasses supply the columns, the items, the cell values,
 * renaming and creation, while this class builds the table and handles Add. The table model keeps
 * no rows of its own and asks getItems on every call, so it always shows the scenario's current
 * items. init must run before the tab is used.
 */
package filenet.sim.toolkit.designer.properties.resourcestab;

import filenet.sim.toolkit.designer.properties.VWSIMPropertyData;
import filenet.sim.toolkit.designer.properties.resources.VWSIMResource;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * A table of one kind of scenario item (resources, shifts or jobs) with an Add button; the first
 * column is the item's name. A name already in the table is refused.
 */
abstract class VWSIMItemsTab extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;

	protected VWSIMPropertyData m_propertyData = null;
	private JButton m_addButton = new JButton(VWSIMResource.s_add);
	private AbstractTableModel m_model = null;

	/**
	 * The model reads the length of getItems, so subclasses return an empty array rather than
	 * null.
	 */
	protected abstract String[] getColumnNames();

	protected abstract Object[] getItems();

	protected abstract Object getValue(Object item, int col);

	/** Only the name column is edited; false when the item's name cannot change. */
	protected abstract boolean setName(Object item, String name);

	protected abstract void addItem(String name);

	public void init(VWSIMPropertyData propertyData)
	{
		m_propertyData = propertyData;
		setLayout(new BorderLayout(6, 6));
		m_model = new AbstractTableModel()
		{
			private static final long serialVersionUID = 1L;

			public int getRowCount()
			{
				return getItems().length;
			}

			public int getColumnCount()
			{
				return getColumnNames().length;
			}

			public String getColumnName(int col)
			{
				return getColumnNames()[col];
			}

			public Object getValueAt(int row, int col)
			{
				return getValue(getItems()[row], col);
			}

			public boolean isCellEditable(int row, int col)
			{
				// Only the name column can be edited.
				return col == 0;
			}

			public void setValueAt(Object value, int row, int col)
			{
				// The name is trimmed, so "  Clerk " becomes "Clerk". An empty name or one already
				// present, the row's own unchanged name included, is dropped silently without an
				// event.
				String name = ((String)value).trim();
				if (name.length() == 0 || exists(name))
					return;
				// A change is announced only when the subclass accepts the rename; the shifts tab
				// never does.
				if (setName(getItems()[row], name))
					m_propertyData.setChanged(VWSIMItemsTab.this);
			}
		};
		add(new JScrollPane(new JTable(m_model)), BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		buttons.add(m_addButton);
		add(buttons, BorderLayout.PAGE_END);
		m_addButton.addActionListener(this);
	}

	/**
	 * Compares exactly, case included, against column 0 of every item.
	 */
	private boolean exists(String name)
	{
		Object[] items = getItems();
		for (int i = 0; i < items.length; i++)
			if (name.equals(getValue(items[i], 0)))
				return true;
		return false;
	}

	public void actionPerformed(ActionEvent event)
	{
		// Cancel returns null and adds nothing.
		String name = JOptionPane.showInputDialog(this, VWSIMResource.s_name);
		if (name == null || name.trim().length() == 0)
			return;
		// A duplicate from Add gets an error dialog, whereas a duplicate entered in the table is
		// ignored silently.
		if (exists(name.trim()))
		{
			JOptionPane.showMessageDialog(this, "\"" + name.trim() + "\" already exists.", null, JOptionPane.ERROR_MESSAGE);
			return;
		}
		addItem(name.trim());
		// The model has no row store, so the table is told to re-read everything, row count
		// included.
		m_model.fireTableDataChanged();
		m_propertyData.setChanged(this);
	}

	public void releaseReferences()
	{
		m_addButton.removeActionListener(this);
		m_propertyData = null;
	}
}
