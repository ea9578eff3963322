package filenet.vw.apps.taskman;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The OK and Cancel buttons of a dialog; they send VWTaskActionCommand.OK and CANCEL.
 */
public class VWTaskOkButtonPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private JButton m_ok = new JButton(VWTaskActionCommand.OK);
	private JButton m_cancel = new JButton(VWTaskActionCommand.CANCEL);

	public VWTaskOkButtonPanel()
	{
		super(new FlowLayout(FlowLayout.TRAILING));
		add(m_ok);
		add(m_cancel);
	}

	/**
	 * One listener gets both buttons; it tells them apart by the action command, which defaults to
	 * the button text.
	 */
	public void addActionListener(ActionListener l)
	{
		m_ok.addActionListener(l);
		m_cancel.addActionListener(l);
	}
}
