/*
 * Administers users of a peserver.PEServer reached over its RMI router, started once on ports
 * taken from system properties. The non-GUI tests sign on through MultiLogon, fetch the users into
 * UserList in batches of 250, and edit e-mail, proxy and notification values. Each edit is checked
 * in a second UserList fetched afresh. The Swing tests, skipped when headless, press CommitList
 * buttons and drive the logon prompt on the event thread. Rows are arrays whose columns 0 to 3
 * hold the user name, e-mail, proxy and notification flags.
 */
package filenet.vw.util.useradmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import filenet.vw.toolkit.VWToolkitTestSupport;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * User administration against the process-engine stand-in over its RMI router: log on, list the
 * users, save e-mail, proxy and notification flags the way the commit list does.
 */
public class UserListTest
{
	/**
	 * The RMI port can be overridden by a system property and defaults to 19013; the HTTP port is
	 * taken the same way and defaults to 19012.
	 */
	private static final String PORT = System.getProperty("test.useradmin.rmiport", "19013");
	private static final String ROUTER = "rmi://localhost:" + PORT + "/vwrouter";

	@BeforeClass
	public static void startEngine() throws Exception
	{
		System.setProperty("peserver.http.ports", System.getProperty("test.useradmin.httpport", "19012"));
		System.setProperty("peserver.rmi.port", PORT);
		peserver.PEServer.main(new String[0]);
	}

	private static Object[] row(UserList list, String user)
	{
		// Matches on column 0, the user name, and returns null when no row has that name.
		for (Object[] r : list.getRetrievedData())
			if (user.equals(r[0]))
				return r;
		return null;
	}

	@Test
	public void listAndCommitEdits()
	{
		MultiLogon logon = new MultiLogon("SysAdmin", "password", ROUTER);
		// The constructor with credentials signs on at once, and its status text names the router.
		assertTrue(logon.getLogonStatus().startsWith("Connected to router " + ROUTER));
		assertTrue(logon.isConnected());
		UserList users = new UserList();
		users.getLogonDataBatch(logon, 250);
		assertEquals("jdoe@localhost", row(users, "jdoe")[1]);

		// The property key must match the column name exactly, trailing spaces included.
		users.setUserProperty("eMail                 ", "jdoe", "john.doe@example.com");
		users.setUserProperty("Proxy", "asmith", "jdoe");
		// The notification flags are an Integer, read back below from column 3.
		users.setUserProperty("Notification", "pclerk", Integer.valueOf(0x25));

		UserList again = new UserList();
		again.getLogonDataBatch(logon, 250);
		assertEquals("john.doe@example.com", row(again, "jdoe")[1]);
		assertEquals("jdoe", row(again, "asmith")[2]);
		assertEquals(Integer.valueOf(0x25), row(again, "pclerk")[3]);
		assertTrue(logon.Logoff());
	}

	@Test
	public void aNewLogonListsTheUsersAgain()
	{
		MultiLogon logon = new MultiLogon("SysAdmin", "password", ROUTER);
		UserList users = new UserList();
		users.getLogonDataBatch(logon, 250);
		logon.Logoff();
		// The same UserList filled again through a new logon must list the users again.
		users.getLogonDataBatch(new MultiLogon("SysAdmin", "password", ROUTER), 250);
		assertEquals("jdoe", row(users, "jdoe")[0]);
	}

	@Test
	public void proxyOfTheUserItselfOrEmptyIsCleared()
	{
		MultiLogon logon = new MultiLogon("SysAdmin", "password", ROUTER);
		UserList users = new UserList();
		users.getLogonDataBatch(logon, 250);
		users.setUserProperty("Proxy", "jdoe", "asmith");
		// Setting a user as their own proxy clears the proxy to an empty string.
		users.setUserProperty("Proxy", "jdoe", "jdoe");
		UserList again = new UserList();
		again.getLogonDataBatch(logon, 250);
		assertEquals("", row(again, "jdoe")[2]);
		users.setUserProperty("Proxy", "jdoe", "asmith");
		// An empty value clears the proxy as well.
		users.setUserProperty("Proxy", "jdoe", "");
		again = new UserList();
		again.getLogonDataBatch(logon, 250);
		assertEquals("", row(again, "jdoe")[2]);
	}

	@Test
	public void commitOrRevertWithNoRowSelectedKeepsTheQueue()
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		CommitList commits = new CommitList();
		// The modification is queued without any row being selected in the list.
		commits.addMod(new UserMod("jdoe", "Proxy", 2, 0, "", "asmith"));
		for (JButton button : VWToolkitTestSupport.findAll(commits.getContentPane(), JButton.class))
			if (button.getText().equals("Commit") || button.getText().equals("Revert"))
				button.doClick();
		// With no row selected, neither button removes the queued change.
		assertEquals(1, commits.getListSize());
		commits.dispose();
	}

	/** A commit list over the users' table, as the panel sets it up after a fetch. */
	private static CommitList commitsOver(UserList users, MultiLogon logon)
	{
		// Fetches first, so the commit list gets the rows that were just retrieved.
		users.getLogonDataBatch(logon, 250);
		CommitList commits = new CommitList();
		commits.setData(users.getRetrievedData());
		commits.setUserList(users, null);
		return commits;
	}

	private static void click(CommitList commits, String label)
	{
		for (JButton button : VWToolkitTestSupport.findAll(commits.getContentPane(), JButton.class))
			if (button.getText().equals(label))
				button.doClick();
	}

	@Test
	public void commitAllSavesTheLastEditOfAValue()
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		UserList users = new UserList();
		CommitList commits = commitsOver(users, new MultiLogon("SysAdmin", "password", ROUTER));
		// r is the position of asmith's row in the retrieved data, which the modifications refer
		// to.
		int r = Arrays.asList(users.getRetrievedData()).indexOf(row(users, "asmith"));
		commits.addMod(new UserMod("asmith", "eMail                 ", 1, r, "", "first@example.com"));
		// Two edits of the same value are queued; Commit All must save the later one.
		commits.addMod(new UserMod("asmith", "eMail                 ", 1, r, "first@example.com", "second@example.com"));
		click(commits, "Commit All");
		UserList again = new UserList();
		again.getLogonDataBatch(new MultiLogon("SysAdmin", "password", ROUTER), 250);
		assertEquals("second@example.com", row(again, "asmith")[1]);
		// The local row is updated as well as the stored value.
		assertEquals("second@example.com", row(users, "asmith")[1]);
		commits.dispose();
	}

	@Test
	public void aCommitThatCannotBeSavedStaysQueued()
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		MultiLogon logon = new MultiLogon("SysAdmin", "password", ROUTER);
		CommitList commits = commitsOver(new UserList(), logon);
		commits.addMod(new UserMod("SysAdmin", "eMail                 ", 1, 0, "sysadmin@localhost", "admin@example.com"));
		// Logging off first makes the save fail, so the click throws and the change stays queued.
		logon.Logoff();
		assertThrows(RuntimeException.class, () -> click(commits, "Commit All"));
		assertEquals(1, commits.getListSize());
		commits.dispose();
	}

	/** The first showing window the test accepts, waiting up to ten seconds for it. */
	private static Window showing(java.util.function.Predicate<Window> wanted) throws InterruptedException
	{
		// Up to 100 passes with a 100 ms sleep after each, about 10 seconds in all.
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w.isShowing() && wanted.test(w))
					return w;
		throw new AssertionError("no such window");
	}

	@Test
	public void logonPromptUsesTheTypedUserAndPassword() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		MultiLogon[] logon = new MultiLogon[1];
		// The constructor without credentials shows the logon prompt, so it runs on the event
		// thread; the one-element array lets the lambda store its result.
		SwingUtilities.invokeLater(() -> logon[0] = new MultiLogon(ROUTER));
		LogonDialog dialog = (LogonDialog)showing(w -> w instanceof LogonDialog);
		// Fills in and confirms the dialog on the event thread, as Swing requires.
		SwingUtilities.invokeAndWait(() -> { dialog.UserField.setText("SysAdmin"); dialog.PasswordField.setText("password"); dialog.OkButton.doClick(); });
		JDialog message = (JDialog)showing(w -> w instanceof JDialog && !VWToolkitTestSupport.findAll((JDialog)w, JOptionPane.class).isEmpty());
		// Setting the option pane's value closes the message shown after the logon.
		SwingUtilities.invokeAndWait(() -> VWToolkitTestSupport.findAll(message, JOptionPane.class).firstElement().setValue(JOptionPane.OK_OPTION));
		// Waits for the event thread to run everything queued before it, so the constructor has
		// returned and logon[0] is set.
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(logon[0].getLogonStatus().startsWith("Connected to router " + ROUTER));
		assertTrue(logon[0].Logoff());
		dialog.dispose();
	}

	@Test
	public void onlyAdministratorGroupsAdminister()
	{
		// SysAdmin counts as an administrator and jdoe does not.
		assertTrue(UserUtilities.isAdministrator(new MultiLogon("SysAdmin", "password", ROUTER).getSession()));
		assertFalse(UserUtilities.isAdministrator(new MultiLogon("jdoe", "jdoePW", ROUTER).getSession()));
	}
}
