/*
 * A modal dialog that wraps a caller's panel above a trailing row of buttons: OK, OK and Cancel,
 * or Yes and No. Each button carries its result number as its action command. A press stores that
 * number and hides the dialog, which ends the modal setVisible(true) call so the caller can then
 * read buttonSelected.
 */
package filenet.vw.apps.taskman.toolkit.dialog;

import filenet.vw.apps.taskman.resources.VWResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A modal dialog around a caller's panel with the buttons of its option type. buttonSelected
 * tells 1 for OK or Yes, 2 for Cancel or No, 0 when the dialog was closed.
 */
public class VWTaskModalDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;

	public static final int OK_OPTION = 1;
	public static final int OK_CANCEL_OPTION = 2;
	public static final int YES_NO_OPTION = 3;

	private int m_buttonSelected = 0;

	/**
	 * @param icon unused
	 */
	public VWTaskModalDialog(Frame parent, JPanel panel, String title, int optionType, Object icon, Dimension size)
	{
		super(parent, title, true);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		// Any option type other than YES_NO_OPTION gets an OK button, and only OK_CANCEL_OPTION
		// adds Cancel.
		if (optionType == YES_NO_OPTION)
		{
			addButton(buttons, VWResource.Yes, 1);
			addButton(buttons, VWResource.No, 2);
		}
		else
		{
			addButton(buttons, VWResource.OK, 1);
			if (optionType == OK_CANCEL_OPTION)
				addButton(buttons, VWResource.Cancel, 2);
		}
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.PAGE_END);
		if (size != null)
			setSize(size);
		// This comes after the optional setSize so that centring over the parent uses the final
		// size.
		setLocationRelativeTo(parent);
	}

	public int buttonSelected()
	{
		return m_buttonSelected;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Parsing back the command that addButton set gives 1 or 2.
		m_buttonSelected = Integer.parseInt(e.getActionCommand());
		setVisible(false);
	}

	private void addButton(JPanel buttons, String text, int id)
	{
		JButton b = new JButton(text);
		b.setActionCommand(Integer.toString(id));
		b.addActionListener(this);
		buttons.add(b);
	}
}
