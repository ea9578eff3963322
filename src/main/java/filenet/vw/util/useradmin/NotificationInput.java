/*
 * Builds a modal dialog with one check box per bit of Flags, two per row, and OK and Cancel
 * buttons. prepareCheckBoxes must run before the dialog is shown: it records the starting flags
 * and ticks the matching boxes. OK rebuilds Value from the ticked boxes, Cancel restores the
 * recorded start, and getValue returns the result once the modal show has returned.
 */
package filenet.vw.util.useradmin;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog that edits the notification flags bit by bit, in the order the flag renderer
 * shows them. Cancel keeps the flags it was prepared with.
 */
@SuppressWarnings("serial")
public class NotificationInput extends JDialog
{
	/** The flag bits in the order of FlagRenderer. */
	static final int[] Flags = {0x1, 0x4, 0x2, 0x200, 0x20, 0x40, 0x10, 0x8, 0x80, 0x100};
	JCheckBox[] CheckBoxes = new JCheckBox[Flags.length];
	int StartValue = 0;
	int Value = 0;

	public NotificationInput()
	{
		setTitle("Notification Flags");
		setModal(true);
		JPanel boxes = new JPanel(new GridLayout(0, 2));
		for (int i = 0; i < Flags.length; i++)
		{
			CheckBoxes[i] = new JCheckBox("Notification 0x" + Integer.toHexString(Flags[i]));
			boxes.add(CheckBoxes[i]);
		}
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Value is rebuilt from zero, so only bits listed in Flags survive OK: a start of
				// 0x1001 left unchanged comes back as 0x1.
				Value = 0;
				for (int i = 0; i < Flags.length; i++)
					if (CheckBoxes[i].isSelected())
						Value |= Flags[i];
				hide();
			}
		});
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// StartValue is only set by prepareCheckBoxes, so without that call Cancel yields
				// 0.
				Value = StartValue;
				hide();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(boxes, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	void prepareCheckBoxes(int flags)
	{
		StartValue = flags;
		Value = flags;
		for (int i = 0; i < Flags.length; i++)
			CheckBoxes[i].setSelected((flags & Flags[i]) != 0);
	}

	Integer getValue()
	{
		return Integer.valueOf(Value);
	}
}
