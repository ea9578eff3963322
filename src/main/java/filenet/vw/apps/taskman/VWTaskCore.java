/*
 * Runs the task manager as a single shared instance. main reads the arguments, and init loads the
 * properties file and builds the root node with one child per node constructor that succeeds. Then
 * either autoStart starts the auto-start nodes and the process exits with 0 or 1, or the frame is
 * built on the event thread and each child is refreshed once. Nodes call back through getInstance
 * for properties, the console, message boxes and tree updates. Whenever auto mode is on or no
 * frame exists yet, the console also prints to standard output and message boxes go to standard
 * error. init must run before autoStart, refreshAll or showConsoleOptions, which use m_root
 * without a null check.
 */
package filenet.vw.apps.taskman;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.message.VWConsoleMsg;
import filenet.vw.apps.taskman.message.VWConsoleMsgOptionsDialog;
import filenet.vw.apps.taskman.message.VWConsoleMsgTableModel;
import filenet.vw.apps.taskman.pa.PANode;
import filenet.vw.apps.taskman.resources.VWResource;
import filenet.vw.apps.taskman.router.VWRouterAdminNode;
import filenet.vw.apps.taskman.toolkit.dialog.VWTaskModalDialog;
import filenet.vw.base.VWDebug;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The task manager: its main frame (node tree, the selected node's content pane, the console) or,
 * in auto mode, only the start of the nodes whose auto start is on.
 *
 * Start: VWTaskCore [-auto] [taskman.properties]
 */
public class VWTaskCore
{
	private static String m_className = "VWTaskCore";
	private static Logger m_logger = Logger.getLogger("filenet.vw.apps.taskman");
	/**
	 * Created on the first getInstance call and shared by every later caller.
	 */
	private static VWTaskCore m_instance = null;

	/**
	 * Set by the "-auto" argument; while true, dialogs are replaced by console output and
	 * confirmations answer false.
	 */
	private boolean m_autoMode = false;
	/**
	 * Kept absolute so the directory of the default XML file can always be found, even when only a
	 * bare file name was given.
	 */
	private String m_propertiesPath = null;
	private Properties m_properties = new Properties();
	/**
	 * Taken from TaskManager.AutoStartFile, or else taskman.xml in the directory of the properties
	 * file.
	 */
	private String m_xmlPath = null;
	private VWTaskXMLHandler m_xmlHandler = null;
	/**
	 * Console messages below this level are dropped; the console options dialog changes it.
	 */
	private Level m_consoleLevel = Level.INFO;
	/**
	 * Created with the instance, so messages written before the frame exists are kept and appear
	 * once the console is shown.
	 */
	private VWConsoleMsgTableModel m_consoleModel = new VWConsoleMsgTableModel();

	/**
	 * Stays null until showMainFrame runs; the message and console methods treat null as having no
	 * window.
	 */
	private JFrame m_mainFrame = null;
	private VWTaskBaseNode m_root = null;
	// The nodes built at the start; a node that leaves the tree (the routers node when its port has
	// none) still saves what it holds for the other ports
	private VWTaskBaseNode[] m_nodes = new VWTaskBaseNode[0];
	/**
	 * Created in init; the tree methods do nothing while it is null.
	 */
	private DefaultTreeModel m_treeModel = null;
	private JTree m_tree = null;
	/**
	 * Uses a CardLayout; each node's content pane is added the first time the node is shown, keyed
	 * by the node's identity hash.
	 */
	private JPanel m_contentPanel = null;
	/**
	 * Its items are rebuilt each time the menu opens, from the node selected at that moment.
	 */
	private JMenu m_actionMenu = null;

	/**
	 * Synchronized so that two threads calling it for the first time still get one instance.
	 */
	public static synchronized VWTaskCore getInstance()
	{
		if (m_instance == null)
			m_instance = new VWTaskCore();
		return m_instance;
	}

	/**
	 * "-auto" in any letter case sets auto mode, and any other argument is taken as the properties
	 * path; with several paths the last one wins, so "a.properties b.properties" reads
	 * b.properties.
	 */
	public static void main(String[] args)
	{
		VWTaskCore core = getInstance();
		String path = "taskman.properties";
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].equalsIgnoreCase("-auto"))
				core.m_autoMode = true;
			else
				path = args[i];
		}
		try
		{
			core.init(path);
			// In auto mode the process ends here, and the frame is never built.
			if (core.m_autoMode)
				System.exit(core.autoStart() ? 0 : 1);
			// invokeAndWait blocks until the frame exists, so refreshAll below runs only after
			// m_mainFrame and the tree are set.
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					getInstance().showMainFrame();
				}
			});
			// Runs on the main thread, not on the event thread.
			core.refreshAll();
		}
		catch (Exception e)
		{
			// When the frame is already up, the error is only reported and the application keeps
			// running; otherwise it exits with 1.
			core.displayError(e);
			if (core.m_autoMode || core.m_mainFrame == null)
				System.exit(1);
		}
	}

	/**
	 * Reads the task manager properties and the auto start XML and builds the nodes.
	 */
	public void init(String propertiesPath) throws Exception
	{
		m_propertiesPath = new File(propertiesPath).getAbsolutePath();
		FileInputStream in = new FileInputStream(m_propertiesPath);
		try
		{
			// A missing or unreadable file throws out of init, and main then exits with 1 because
			// no frame exists yet.
			m_properties.load(in);
		}
		finally
		{
			in.close();
		}
		m_xmlPath = m_properties.getProperty("TaskManager.AutoStartFile",
			new File(new File(m_propertiesPath).getParentFile(), "taskman.xml").getPath());
		m_xmlHandler = new VWTaskXMLHandler(m_xmlPath);
		m_root = new VWTaskBaseNode(VWResource.ProcessTaskManager);
		m_treeModel = new DefaultTreeModel(m_root);
		// Each node is built in its own try, so a constructor that throws only logs to the console
		// and that node is left out, while the others are still added.
		try
		{
			m_root.add(new PANode(m_propertiesPath));
		}
		catch (Exception e)
		{
			writeException("PANode", e);
		}
		try
		{
			m_root.add(new VWRouterAdminNode(m_propertiesPath));
		}
		catch (Exception e)
		{
			writeException("VWRouterAdminNode", e);
		}
		try
		{
			m_root.add(new filenet.vw.apps.taskman.integrator.VWCMAdminNode(m_propertiesPath));
		}
		catch (Exception e)
		{
			writeException("VWCMAdminNode", e);
		}
		// Taken after every add, so saveXML still writes a node after removeNode has taken it out
		// of the tree.
		m_nodes = m_root.getChildNodes();
	}

	/**
	 * Starts the nodes whose auto start is on.
	 *
	 * @return false when a start failed
	 */
	public boolean autoStart()
	{
		// One failed start does not stop the others: with three nodes enabled and the second one
		// throwing, the first and third still start and the result is false.
		boolean ok = true;
		VWTaskBaseNode[] nodes = m_root.getChildNodes();
		for (int i = 0; i < nodes.length; i++)
		{
			if (!nodes[i].getAutoStartEnabled())
				continue;
			try
			{
				nodes[i].start();
				writeConsoleMessage(Level.INFO, VWResource.Started, nodes[i].getName());
			}
			catch (Exception e)
			{
				ok = false;
				// In auto mode there is no frame, so the error reaches only the log and the
				// console, which echoes it to standard output.
				displayError(e);
			}
		}
		return ok;
	}

	// --- accessors used by the nodes

	public boolean isAutoMode()
	{
		return m_autoMode;
	}

	public void setAutoMode(boolean b)
	{
		m_autoMode = b;
	}

	public JFrame getMainFrame()
	{
		return m_mainFrame;
	}

	public VWTaskXMLHandler getXMLHandler()
	{
		return m_xmlHandler;
	}

	public String getProperty(String key, String defaultValue)
	{
		return m_properties.getProperty(key, defaultValue);
	}

	public Level getConsoleLevel()
	{
		return m_consoleLevel;
	}

	public VWConsoleMsgTableModel getConsoleModel()
	{
		return m_consoleModel;
	}

	public VWTaskBaseNode getRootNode()
	{
		return m_root;
	}

	/**
	 * Writes every node's auto start settings back to the XML file.
	 */
	public void saveXML()
	{
		// Before init there is nothing to write.
		if (m_root == null || m_xmlPath == null)
			return;
		try
		{
			// The whole document is built in memory before the file is opened, so a toXML that
			// throws leaves the existing file untouched.
			StringBuffer b = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TaskManager>\n");
			for (int i = 0; i < m_nodes.length; i++)
				m_nodes[i].toXML(b);
			b.append("</TaskManager>\n");
			// FileOutputStream truncates the file, and the text is written as UTF-8 to match the
			// declaration above.
			Writer out = new OutputStreamWriter(new FileOutputStream(m_xmlPath), "UTF8");
			try
			{
				out.write(b.toString());
			}
			finally
			{
				out.close();
			}
		}
		catch (Exception e)
		{
			// Errors are reported, not thrown, so callers such as removeNode and window closing go
			// on.
			displayError(e);
		}
	}

	// --- the console

	public void writeConsoleMessage(final Level level, final String message, final String source)
	{
		// Filters against the level current at the time of the call.
		if (!level.isGreaterOrEqual(m_consoleLevel))
			return;
		// Without a frame the message is echoed to standard output, but it is still queued into
		// the model below.
		if (m_autoMode || m_mainFrame == null)
			System.out.println(level + " " + source + ": " + message);
		// The model is changed only on the event thread, so this method may be called from any
		// thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				m_consoleModel.addMessage(new VWConsoleMsg(level, message, source));
				m_consoleModel.fireTableDataChanged();
			}
		});
	}

	private void writeException(String source, Exception e)
	{
		VWDebug.logException(e, source);
		// The console gets the exception together with its cause chain, while the log gets the
		// full exception.
		writeConsoleMessage(Level.SEVERE, VWException.DescribeThrowableAndItsCause(e), source);
	}

	/**
	 * Opens the console options and applies the level and maximum chosen.
	 */
	public void showConsoleOptions() throws Exception
	{
		VWConsoleMsgOptionsDialog dlg = new VWConsoleMsgOptionsDialog(m_mainFrame, m_consoleLevel,
			m_consoleModel.getMaxMessages());
		dlg.setLocationRelativeTo(m_mainFrame);
		dlg.setVisible(true);
		// Cancel leaves the level and the maximum as they were.
		if (dlg.getUserChoice() != VWConsoleMsgOptionsDialog.OK)
			return;
		m_consoleLevel = dlg.getMessageLevel();
		m_consoleModel.setMaxMessages(dlg.getMaxMessages());
		// The breadth-first walk includes the root and every descendant, so each node gets the new
		// level.
		Enumeration e = m_root.breadthFirstEnumeration();
		while (e.hasMoreElements())
			((VWTaskBaseNode) e.nextElement()).setConsoleLevel(m_consoleLevel);
	}

	// --- message boxes

	public void displayError(Exception e)
	{
		displayError(e, true);
	}

	/**
	 * @param bWriteToConsole also write the error to the console
	 */
	public void displayError(Exception e, boolean bWriteToConsole)
	{
		VWDebug.logException(e);
		if (bWriteToConsole)
			writeConsoleMessage(Level.SEVERE, e.getLocalizedMessage(), VWResource.ProcessTaskManager);
		// No dialog without a frame; String.valueOf turns a null message into "null" instead of
		// failing.
		if (!m_autoMode && m_mainFrame != null)
			showMessage(String.valueOf(e.getLocalizedMessage()), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Unlike the exception overloads, this one writes nothing to the console.
	 */
	public void displayError(String message)
	{
		showMessage(message, JOptionPane.ERROR_MESSAGE);
	}

	public void displayWarning(String message)
	{
		showMessage(message, JOptionPane.WARNING_MESSAGE);
	}

	public void displayInformation(String message)
	{
		showMessage(message, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * @param optionType VWTaskModalDialog.OK_CANCEL_OPTION or YES_NO_OPTION
	 * @return true for OK or Yes; false in auto mode, where nobody can answer
	 */
	public boolean displayConfirmation(String message, int optionType, String helpPath, int width, int height)
	{
		if (m_autoMode || m_mainFrame == null)
			return false;
		// Any option type other than YES_NO_OPTION is shown as OK/Cancel.
		int type = optionType == VWTaskModalDialog.YES_NO_OPTION ? JOptionPane.YES_NO_OPTION : JOptionPane.OK_CANCEL_OPTION;
		// JOptionPane uses 0 for both YES_OPTION and OK_OPTION, so one comparison covers both
		// option types.
		return JOptionPane.showConfirmDialog(m_mainFrame, message, VWResource.ProcessTaskManager, type) == 0;
	}

	private void showMessage(String message, int type)
	{
		if (m_autoMode || m_mainFrame == null)
		{
			System.err.println(message);
			return;
		}
		JOptionPane.showMessageDialog(m_mainFrame, message, VWResource.ProcessTaskManager, type);
	}

	// --- the tree

	public void nodesInserted(VWTaskBaseNode parent, int index)
	{
		// Nodes that are not under m_root, such as detached ones, change the tree model without
		// any event.
		if (m_treeModel != null && parent.getRoot() == m_root)
			m_treeModel.nodesWereInserted(parent, new int[] { index });
	}

	public void nodeChanged(final VWTaskBaseNode node)
	{
		// The model change is posted to the event thread, so this may be called from a worker
		// thread.
		if (m_treeModel != null && node.getRoot() == m_root)
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					m_treeModel.nodeChanged(node);
				}
			});
	}

	public void reload(VWTaskBaseNode node)
	{
		if (m_treeModel != null && node.getRoot() == m_root)
			m_treeModel.reload(node);
	}

	public void removeNode(VWTaskBaseNode node)
	{
		// A node that is already detached is ignored, and then nothing is saved either.
		if (node.getParent() == null)
			return;
		// Removing through the model keeps the visible tree in step; a node outside the tree is
		// just detached.
		if (m_treeModel != null && node.getRoot() == m_root)
			m_treeModel.removeNodeFromParent(node);
		else
			node.removeFromParent();
		if (m_contentPanel != null)
			m_contentPanel.remove(node.getContentPane());
		// Saved after the removal; m_nodes still holds the top-level nodes, so their settings stay
		// in the file.
		saveXML();
	}

	/**
	 * Refreshes the nodes once after the start.
	 */
	public void refreshAll()
	{
		VWTaskBaseNode[] nodes = m_root.getChildNodes();
		for (int i = 0; i < nodes.length; i++)
			nodes[i].refresh();
	}

	private void showMainFrame()
	{
		m_mainFrame = new JFrame(VWResource.ProcessTaskManager);
		// Closing is handled by the listener, so the XML is saved before the process exits.
		m_mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		m_mainFrame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				saveXML();
				System.exit(0);
			}
		});

		m_tree = new JTree(m_treeModel);
		m_tree.setCellRenderer(new DefaultTreeCellRenderer()
		{
			private static final long serialVersionUID = 1L;

			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
					boolean leaf, int row, boolean hasFocus)
			{
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				// Shows the node's name and keeps the default icon when the node has no 16-pixel
				// icon.
				if (value instanceof VWTaskBaseNode)
				{
					setText(((VWTaskBaseNode) value).getName());
					if (((VWTaskBaseNode) value).getIcon16() != null)
						setIcon(((VWTaskBaseNode) value).getIcon16());
				}
				return this;
			}
		});
		m_tree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener()
		{
			public void valueChanged(javax.swing.event.TreeSelectionEvent e)
			{
				showNode(getSelectedNode());
			}
		});
		m_tree.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				popup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				popup(e);
			}
		});
		// getRowCount is read on each pass, so rows that appear when a parent expands are visited
		// too, and nested nodes flagged for expansion also open.
		for (int i = 0; i < m_tree.getRowCount(); i++)
		{
			TreePath path = m_tree.getPathForRow(i);
			VWTaskBaseNode node = (VWTaskBaseNode) path.getLastPathComponent();
			if (node.getExpandAtStartup())
				m_tree.expandPath(path);
		}

		m_contentPanel = new JPanel(new CardLayout());
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(m_tree), m_contentPanel);
		split.setDividerLocation(230);

		JTable console = new JTable(m_consoleModel);
		// The console table is assumed to have at least three columns.
		console.getColumnModel().getColumn(0).setMaxWidth(24);
		console.getColumnModel().getColumn(1).setPreferredWidth(60);
		console.getColumnModel().getColumn(2).setPreferredWidth(500);
		// Date cells show only the time of day.
		console.setDefaultRenderer(java.util.Date.class, new javax.swing.table.DefaultTableCellRenderer()
		{
			private static final long serialVersionUID = 1L;

			protected void setValue(Object value)
			{
				setText(value == null ? "" : java.text.DateFormat.getTimeInstance().format(value));
			}
		});
		JPanel consolePanel = new JPanel(new BorderLayout());
		consolePanel.add(new JScrollPane(console), BorderLayout.CENTER);
		JPanel consoleButtons = new JPanel();
		JButton options = new JButton(VWResource.ConsoleOptions + "...");
		options.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					showConsoleOptions();
				}
				catch (Exception ex)
				{
					displayError(ex);
				}
			}
		});
		JButton clear = new JButton(VWResource.Clear);
		clear.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_consoleModel.clear();
				m_consoleModel.fireTableDataChanged();
			}
		});
		consoleButtons.add(options);
		consoleButtons.add(clear);
		consolePanel.add(consoleButtons, BorderLayout.LINE_END);
		consolePanel.setPreferredSize(new Dimension(900, 160));

		JSplitPane main = new JSplitPane(JSplitPane.VERTICAL_SPLIT, split, consolePanel);
		// Extra height goes to the tree and content split, while the console keeps its size.
		main.setResizeWeight(1.0);
		m_mainFrame.getContentPane().add(main, BorderLayout.CENTER);

		JMenuBar bar = new JMenuBar();
		m_actionMenu = new JMenu(VWResource.Action);
		m_actionMenu.addMenuListener(new MenuListener()
		{
			public void menuSelected(MenuEvent e)
			{
				m_actionMenu.removeAll();
				fillMenu(m_actionMenu.getPopupMenu(), getSelectedNode());
			}

			public void menuDeselected(MenuEvent e)
			{
			}

			public void menuCanceled(MenuEvent e)
			{
			}
		});
		bar.add(m_actionMenu);
		m_mainFrame.setJMenuBar(bar);
		m_mainFrame.setSize(1000, 720);
		m_mainFrame.setVisible(true);
		// Selecting row 0 fires the selection listener, which shows the root's content pane.
		m_tree.setSelectionRow(0);
	}

	private VWTaskBaseNode getSelectedNode()
	{
		TreePath path = m_tree.getSelectionPath();
		return path == null ? null : (VWTaskBaseNode) path.getLastPathComponent();
	}

	private void showNode(VWTaskBaseNode node)
	{
		if (node == null)
			return;
		// Refresh and inFocus run on every selection, not only the first one.
		node.refresh();
		node.inFocus();
		JPanel pane = node.getContentPane();
		String key = Integer.toString(System.identityHashCode(node));
		// The pane is added only once; later selections only flip the card.
		if (pane.getParent() != m_contentPanel)
			m_contentPanel.add(pane, key);
		((CardLayout) m_contentPanel.getLayout()).show(m_contentPanel, key);
	}

	private void popup(MouseEvent e)
	{
		// Called on both press and release because the platform decides which of the two is the
		// popup trigger.
		if (!e.isPopupTrigger())
			return;
		TreePath path = m_tree.getPathForLocation(e.getX(), e.getY());
		if (path == null)
			return;
		// Selecting the clicked row also switches the content pane to that node.
		m_tree.setSelectionPath(path);
		JPopupMenu menu = new JPopupMenu();
		fillMenu(menu, (VWTaskBaseNode) path.getLastPathComponent());
		menu.show(m_tree, e.getX(), e.getY());
	}

	/**
	 * Builds a node's menu from getActions; the chosen command goes to the node.
	 */
	private void fillMenu(JPopupMenu menu, final VWTaskBaseNode node)
	{
		if (node == null)
			return;
		String[] actions = node.getActions();
		for (int i = 0; i < actions.length; i++)
		{
			// This entry is a marker for a separator, not a command.
			if ("Add Separator".equals(actions[i]))
			{
				menu.addSeparator();
				continue;
			}
			JMenuItem item = new JMenuItem(actions[i]);
			item.setActionCommand(actions[i]);
			item.setEnabled(node.isActionEnabled(actions[i]));
			item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The node gets a new event with itself as the source and the chosen command
					// text.
					node.actionPerformed(new ActionEvent(node, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
					m_tree.repaint();
				}
			});
			menu.add(item);
		}
	}
}
