/*
 * Builds a modal logon dialog with label and field pairs in a four-by-two grid above a row with OK
 * and Cancel, and wraps the four fields in get and set pairs. Because the dialog is modal, showing
 * it blocks the caller until a button handler hides it, and Enter triggers OK through the root
 * pane's default button. Callers fill the fields with the setters before showing the dialog and
 * read them back after it returns.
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
 * Modal logon dialog: server, router, user name and password. show() returns when OK or
 * Cancel is pressed; Cancel clears the user name and password.
 */
@SuppressWarnings("serial")
public class LogonPanel extends JDialog
{
	JTextField ServerField = new JTextField(20);
	JTextField RouterField = new JTextField(20);
	JTextField UserField = new JTextField(20);
	JPasswordField PasswordField = new JPasswordField(20);
	JButton OkButton = new JButton("OK");
	JButton CancelButton = new JButton("Cancel");

	public LogonPanel()
	{
		setTitle("Logon");
		setModal(true);
		JPanel fields = new JPanel(new GridLayout(4, 2, 5, 5));
		fields.add(new JLabel("Server"));
		fields.add(ServerField);
		fields.add(new JLabel("Router"));
		fields.add(RouterField);
		fields.add(new JLabel("User Name"));
		fields.add(UserField);
		fields.add(new JLabel("Password"));
		fields.add(PasswordField);
		JPanel buttons = new JPanel();
		buttons.add(OkButton);
		buttons.add(CancelButton);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		OkButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// OK only hides the dialog; the fields keep what was typed, for the getters to
				// read.
				hide();
			}
		});
		CancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Cancel empties only user name and password; server and router keep their text.
				setUserName("");
				setUserPassword("");
				hide();
			}
		});
		getRootPane().setDefaultButton(OkButton);
		pack();
	}

	public void setServerName(String server) { ServerField.setText(server); }
	public String getServerName() { return ServerField.getText(); }
	public void setRouterName(String router) { RouterField.setText(router); }
	public String getRouterName() { return RouterField.getText(); }
	public void setUserName(String user) { UserField.setText(user); }
	public String getUserName() { return UserField.getText(); }
	public void setUserPassword(String password) { PasswordField.setText(password); }
	/**
	 * The password is copied from the field's char array into a new String on every call.
	 */
	public String getUserPassword() { return new String(PasswordField.getPassword()); }
}
