/*
 * Drives the process service properties dialog through its Swing controls, then reads the
 * committed values back through a new logon's system administration object, so each check sees
 * what reached the engine and not what the dialog holds. open builds a fresh dialog over a packed
 * frame for each test. Controls are found by type inside the dialog's panels and the first match
 * is taken, so the tests depend on the order of components in each panel. The database test runs
 * an H2 TCP server for its whole length, which gives the verify button a real JDBC target.
 */
package filenet.vw.toolkit.admin.property.service;

import static filenet.vw.toolkit.VWToolkitTestSupport.findAll;
import static filenet.vw.toolkit.VWToolkitTestSupport.lastMessageWith;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWDBExecuteConnection;
import filenet.vw.api.VWSystemAdministration;
import filenet.vw.toolkit.VWToolkitTestSupport;
import filenet.vw.toolkit.admin.VWConfigVWServiceNode;
import filenet.vw.toolkit.utils.VWWebAppComboBox;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.GraphicsEnvironment;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The process service properties dialog against the process-engine stand-in (needs a display).
 */
public class VWConfigVWServicePropertyDialogTest
{
	/**
	 * Runs once before any test; a failed assumption here skips every test in the class on a
	 * headless machine instead of failing it.
	 */
	@BeforeClass
	public static void needsDisplay()
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
	}

	/**
	 * Each call creates a new frame and a new service node over a new logon, so the tests share no
	 * dialog state; the frame is never shown.
	 */
	private static VWConfigVWServicePropertyDialog open() throws Exception
	{
		JFrame frame = new JFrame();
		// pack makes the frame displayable without making it visible.
		frame.pack(); // the dialog takes its font from a displayable parent
		return new VWConfigVWServicePropertyDialog(frame, new VWConfigVWServiceNode(VWToolkitTestSupport.logon()));
	}

	@Test
	public void webApplicationsAndRuntimeOptionsAreCommittedAndReadBack() throws Exception
	{
		VWConfigVWServicePropertyDialog dialog = open();
		// Selects the second entry of the first web application combo box; after OK the test
		// expects F_WebApp to read back as 2.
		findAll(dialog.m_webApplicationPanel, VWWebAppComboBox.class).firstElement().setSelectedIndex(1);
		// Button id 16 on the web application toolbar adds a server row, which the test then edits
		// as the last row of the table.
		findAll(dialog.m_webApplicationPanel, VWToolbarBorder.class).firstElement().getButton(16).doClick();
		VWTable servers = findAll(dialog.m_webApplicationPanel, VWTable.class).firstElement();
		// The first text field of the runtime options pane is read back later as the session
		// timeout, 30.
		findAll(dialog.m_runtimeOptionsPane, JTextField.class).firstElement().setText("30");

		// a base URL that is no URL keeps the dialog open
		servers.getModel().setValueAt("no url", servers.getRowCount() - 1, 0);
		dialog.m_OKButton.doClick();
		// A status of -1 after OK means the dialog stayed open, and the rejected URL was reported
		// in the message log that lastMessageWith searches.
		assertEquals(-1, dialog.getStatus());
		assertNotNull(lastMessageWith("no protocol"));

		servers.getModel().setValueAt("http://localhost:18600/web/", servers.getRowCount() - 1, 0);
		dialog.m_OKButton.doClick();
		assertEquals(0, dialog.getStatus());

		// The new logon reads the configuration from the engine, so these checks see only what OK
		// committed.
		VWSystemAdministration admin = VWToolkitTestSupport.logon().getSession().fetchSystemAdministration();
		assertEquals(Integer.valueOf(2), admin.getAttributeInfo().getFieldValue("F_WebApp"));
		// F_WebServer comes back as an array with the added server last, in the same order as the
		// table rows.
		Object[] urls = (Object[])admin.getAttributeInfo().getFieldValue("F_WebServer");
		assertEquals("http://localhost:18600/web", urls[urls.length - 1]);
		assertEquals(30, admin.getSessionTimeOut());
	}

	@Test
	public void dbExecuteConnectionsAreAddedCopiedRenamedVerifiedDeletedAndSaved() throws Exception
	{
		// The port comes from system property toolkit.test.h2, default 18621; -ifNotExists lets
		// the in-memory database named in the JDBC URL be created on the first connect.
		org.h2.tools.Server db = org.h2.tools.Server.createTcpServer("-tcpPort", System.getProperty("toolkit.test.h2", "18621"), "-ifNotExists").start();
		try
		{
			VWConfigVWServicePropertyDialog dialog = open();
			VWToolbarBorder toolbar = findAll(dialog.m_dbExecutePanel, VWToolbarBorder.class).firstElement();
			VWTable table = findAll(dialog.m_dbExecutePanel, VWTable.class).firstElement();
			// The rows already present are counted first, so the added and copied rows can be
			// addressed as nRows and nRows + 1 however long the list was.
			int nRows = table.getRowCount();

			toolbar.getButton(16).doClick(); // add
			assertEquals("NewConnection", table.getModel().getValueAt(nRows, 1));
			// The fields are looked up after the add, so they are the detail fields for the new
			// row.
			Vector fields = findAll(dialog.m_dbExecutePanel, JTextField.class); // URL, user, password
			assertTrue(((JTextField)fields.elementAt(0)).isEnabled()); // also when the list was empty
			((JTextField)fields.elementAt(0)).setText("jdbc:h2:tcp://localhost:" + db.getPort() + "/mem:dbx;DB_CLOSE_DELAY=-1");
			((JTextField)fields.elementAt(1)).setText("sa");
			((JTextField)fields.elementAt(2)).setText("secret");
			// Verify connects with the typed values; the wrong password must give the failure
			// message, and the right one is restored before the copy and the save.
			toolbar.getButton(1048576).doClick(); // verify
			assertNotNull(lastMessageWith("The connection NewConnection was verified"));
			((JTextField)fields.elementAt(2)).setText("wrong");
			toolbar.getButton(1048576).doClick();
			assertNotNull(lastMessageWith("could not be verified"));
			((JTextField)fields.elementAt(2)).setText("secret");

			toolbar.getButton(64).doClick(); // copy
			// Copy inserts the new row right after the source and prefixes its name with Copy of.
			assertEquals("Copy of NewConnection", table.getModel().getValueAt(nRows + 1, 1));
			table.getModel().setValueAt("NewConnection", nRows + 1, 1); // a duplicate name is refused
			// The message counts rows from one: with two existing rows, NewConnection sits at
			// index 2 and the message says row 3.
			assertNotNull(lastMessageWith("The name NewConnection is already used in row " + (nRows + 1)));
			table.getModel().setValueAt("Reports", nRows + 1, 1);
			assertEquals("Reports", table.getModel().getValueAt(nRows + 1, 1));
			// Delete acts on the selected row, so the copy is selected first; only NewConnection
			// should reach the engine.
			table.setRowSelectionInterval(nRows + 1, nRows + 1);
			toolbar.getButton(268435456).doClick(); // delete

			dialog.m_OKButton.doClick();
			assertEquals(0, dialog.getStatus());

			VWDBExecuteConnection saved = VWToolkitTestSupport.logon().getSession().fetchSystemAdministration().getDBExecutionConnection("NewConnection");
			assertEquals("sa", saved.getUserName());
			assertNotNull(saved.getURL());
			// A null lookup for Reports shows that the deleted copy was not saved under its new
			// name.
			assertEquals(null, VWToolkitTestSupport.logon().getSession().fetchSystemAdministration().getDBExecutionConnection("Reports"));
		}
		finally
		{
			// Stopped in finally, so a failed assertion does not leave the TCP port bound for
			// later tests.
			db.stop();
		}
	}
}
