/*
 * A modal dialog that collects a user name and password. show blocks until OK hides the dialog;
 * after that, the getters read what was typed.
 */
package filenet.vw.util.useradmin;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Modal prompt for MultiLogon's user name and password, and parent window of its logon messages.
 * show() returns when OK is pressed.
 */
@SuppressWarnings("serial")
public class LogonDialog extends JDialog
{
	JTextField UserField = new JTextField(20);
	JPasswordField PasswordField = new JPasswordField(20);
	JButton OkButton = new JButton("OK");

	public LogonDialog()
	{
		setTitle("Logon");
		// Modality is what makes show wait; without it the caller would read the empty fields at
		// once.
		setModal(true);
		JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
		fields.add(new JLabel("User Name"));
		fields.add(UserField);
		fields.add(new JLabel("Password"));
		fields.add(PasswordField);
		JPanel buttons = new JPanel();
		buttons.add(OkButton);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		OkButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				hide();
			}
		});
		// Makes Enter in either field press OK.
		getRootPane().setDefaultButton(OkButton);
		pack();
	}

	public String getUserName() { return UserField.getText(); }
	/**
	 * Builds a new String from the field's characters on each call.
	 */
	public String getUserPassword() { return new String(PasswordField.getPassword()); }
}
