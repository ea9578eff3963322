/*
 * Opens and keeps one VWSession, either from credentials entered in a LogonDialog or from
 * credentials passed in, and reports on it. The session is shared by Logoff, getLogonStatus and
 * getSession, while the connected flag is set only by getLogonStatus and cleared by Logoff.
 */
package filenet.vw.util.useradmin;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;

import javax.swing.JOptionPane;

public class MultiLogon
{

	protected VWSession session;
	String inUser,inPassword;
	String server;
	String router = "vwrouter";
	String routerURL = "rmi://" + server + "/" + router;
	LogonDialog theDialog;
	/**
	 * Stays false after construction, even when the session opened, until getLogonStatus succeeds.
	 */
	boolean ConnectSuccess = false;

	public MultiLogon() {
	}

	public MultiLogon(String rmi)
	{
		// Prompt for user name and password

		theDialog = new LogonDialog();
		theDialog.show();
		inUser = theDialog.getUserName();
		inPassword = theDialog.getUserPassword();

		try {
		  JOptionPane.showMessageDialog(theDialog,"Logon Parameters: "+inUser+": "+inPassword);
		  session = new VWSession(inUser,inPassword,rmi);
		} catch (VWException vwe) {
		  JOptionPane.showMessageDialog(theDialog,"Logon Error:"+vwe.getMessage(),
		     "Logon Failed",JOptionPane.WARNING_MESSAGE);
		}
	}

	public MultiLogon(String u, String p, String rmi ) {

		try {
		  // A failed logon shows a warning instead of throwing, leaving session null for later
		  // callers.
		  session = new VWSession(u,p,rmi);
		} catch (VWException vwe) {
		  JOptionPane.showMessageDialog(theDialog,"Logon Error:"+vwe.getMessage(),
		     "Logon Failed",JOptionPane.WARNING_MESSAGE);
		}
	}

	public boolean Logoff()
	{
		try {
		   session.logoff();
		   ConnectSuccess = false;
		   return true;
		} catch (VWException vwe) {
		   System.out.println("Logoff Error:"+vwe.getMessage());
		   return false;
		}
	}

	protected String getLogonStatus()
    {
		// Any exception becomes an error string, so callers cannot tell failure from success by
		// exception, and ConnectSuccess keeps its previous value.
		try {
			server = session.getServerName();
			ConnectSuccess = true;
			return ("Connected to router " + session.getRouterURL()
					+ ", on server " + server + " region "
					+ session.getIsolatedRegion());
		} catch (Exception e) {
			return ("Get Logon Status Error: " + e.getMessage());
		}
    }

	protected VWSession getSession(){ return session; }

	boolean isConnected() { return ConnectSuccess; };
}
