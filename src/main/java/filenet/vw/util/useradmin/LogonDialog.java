package filenet.vw.util.useradmin;

import javax.swing.JDialog;

/**
 * Parent window of MultiLogon's logon messages.
 */
@SuppressWarnings("serial")
public class LogonDialog extends JDialog
{
	public LogonDialog()
	{
		setTitle("Logon");
		// Modal, so showing it blocks until it is hidden.
		setModal(true);
	}
}
