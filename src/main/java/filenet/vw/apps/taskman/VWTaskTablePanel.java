/*
 * Wraps a VWTaskDefaultTableModel in a VWTable inside a scroll pane, with an optional titled
 * border, and refreshes by handing the call to the model.
 */
package filenet.vw.apps.taskman;

import filenet.vw.toolkit.utils.table.VWTable;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A titled table over a node's children.
 */
public class VWTaskTablePanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private VWTaskDefaultTableModel m_model;
	private VWTable m_table;

	public VWTaskTablePanel(VWTaskDefaultTableModel model)
	{
		this(model, null);
	}

	public VWTaskTablePanel(VWTaskDefaultTableModel model, String title)
	{
		super(new BorderLayout());
		m_model = model;
		if (title != null)
			setBorder(BorderFactory.createTitledBorder(title));
		m_table = new VWTable(model);
		// Hook for subclasses to size columns. It runs from the constructor, before any subclass
		// field initializers run, and the base version does nothing.
		resizeColumns(m_table);
		add(new JScrollPane(m_table), BorderLayout.CENTER);
	}

	public void refresh()
	{
		m_model.refresh();
	}

	protected void resizeColumns(VWTable table)
	{
	}
}
