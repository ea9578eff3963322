/*
 * Lays out a node's property panel, its table panel, or both in a vertical split, and rebuilds
 * that layout each time either panel is set. Button presses are forwarded to the property panel as
 * a new event whose source is the panel. After OK or Apply the core saves its XML. Apply and Reset
 * stay enabled only while the panel reports changes.
 */
package filenet.vw.apps.taskman;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * The right hand side of the task manager for one node: its property panel (with the OK, Apply,
 * Reset, Cancel and Help buttons when asked for) and its table panel.
 */
public class VWTaskContentPane extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * The owning node; set once by the constructor.
	 */
	private VWTaskBaseNode m_node;
	private VWTaskPropertyPanel m_propertyPanel = null;
	private VWTaskTablePanel m_tablePanel = null;
	private JPanel m_buttonPanel = null;
	private JButton m_ok, m_apply, m_reset, m_cancel, m_help;

	public VWTaskContentPane(VWTaskBaseNode node)
	{
		super(new BorderLayout());
		m_node = node;
	}

	public void setPropertyPanel(VWTaskPropertyPanel panel)
	{
		setPropertyPanel(panel, true, true);
	}

	/**
	 * @param bApplyButtons show OK, Apply, Reset and Cancel
	 * @param bHelpButton show Help
	 */
	public void setPropertyPanel(VWTaskPropertyPanel panel, boolean bApplyButtons, boolean bHelpButton)
	{
		m_propertyPanel = panel;
		// Links the panel back to this pane through its m_contentPane field.
		panel.m_contentPane = this;
		// A new button panel replaces any earlier one. Hidden buttons are still created and
		// listened to; they are just not added to the panel.
		m_buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		m_ok = addButton(VWTaskActionCommand.OK, bApplyButtons);
		m_apply = addButton(VWTaskActionCommand.APPLY, bApplyButtons);
		m_reset = addButton(VWTaskActionCommand.RESET, bApplyButtons);
		m_cancel = addButton(VWTaskActionCommand.CANCEL, bApplyButtons);
		m_help = addButton(VWTaskActionCommand.HELP, bHelpButton);
		layoutPanels();
		updateButtons();
	}

	public void setTablePanel(VWTaskTablePanel panel)
	{
		m_tablePanel = panel;
		layoutPanels();
	}

	public VWTaskPropertyPanel getPropertyPanel()
	{
		return m_propertyPanel;
	}

	public boolean isDirty()
	{
		return m_propertyPanel != null && m_propertyPanel.isDirty();
	}

	/**
	 * Apply and Reset are enabled while the panel holds changes.
	 */
	public void updateButtons()
	{
		// m_apply stays null until a property panel is set, and m_reset is created in the same
		// call, so checking one guards both.
		if (m_apply != null)
		{
			m_apply.setEnabled(isDirty());
			m_reset.setEnabled(isDirty());
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		// The property panel handles the command first; the XML is saved only after its handler
		// returns, and the buttons are then refreshed from its new dirty state.
		m_propertyPanel.actionPerformed(new ActionEvent(m_propertyPanel, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
		String cmd = e.getActionCommand();
		if (VWTaskActionCommand.OK.equals(cmd) || VWTaskActionCommand.APPLY.equals(cmd))
			VWTaskCore.getInstance().saveXML();
		updateButtons();
	}

	private JButton addButton(String command, boolean visible)
	{
		JButton b = new JButton(command);
		b.setActionCommand(command);
		b.addActionListener(this);
		if (visible)
			m_buttonPanel.add(b);
		return b;
	}

	private void layoutPanels()
	{
		// Everything is removed and added again on each call, so calling the setters in either
		// order gives the same final layout; revalidate and repaint then show it.
		removeAll();
		if (m_propertyPanel != null && m_tablePanel != null)
		{
			JPanel top = new JPanel(new BorderLayout());
			top.add(m_propertyPanel, BorderLayout.CENTER);
			top.add(m_buttonPanel, BorderLayout.PAGE_END);
			add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, m_tablePanel), BorderLayout.CENTER);
		}
		else if (m_propertyPanel != null)
		{
			// A property panel shown alone is wrapped in a scroll pane, while in the split it is
			// not.
			add(new JScrollPane(m_propertyPanel), BorderLayout.CENTER);
			add(m_buttonPanel, BorderLayout.PAGE_END);
		}
		else if (m_tablePanel != null)
			add(m_tablePanel, BorderLayout.CENTER);
		revalidate();
		repaint();
	}
}
