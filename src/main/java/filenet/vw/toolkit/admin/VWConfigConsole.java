/*
 * Swing administration window that logs on from command-line arguments, then builds a tree of
 * connection point, process service node, region node and the region's component queues. Pressing
 * Properties, or double-clicking a node, opens the editor matching the selected node. Each editor
 * works on a freshly fetched system configuration and commits it only from its OK handler, and a
 * false result from that handler keeps the dialog open. After a queue editor closes, the queue
 * list is reloaded, so the queue nodes and m_sysConfig come from the same load.
 */
package filenet.vw.toolkit.admin;

import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWLogger;
import filenet.vw.toolkit.admin.property.integrator.VWAdaptorInfo;
import filenet.vw.toolkit.admin.property.integrator.VWGeneralPanel;
import filenet.vw.toolkit.admin.property.integrator.VWImportOperationPanel;
import filenet.vw.toolkit.admin.property.region.VWConfigPerformancePane;
import filenet.vw.toolkit.admin.property.service.VWConfigVWServicePropertyDialog;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWBaseLaunchableApplication;
import filenet.vw.toolkit.utils.VWCommandLineArgs;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWSessionInfo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The configuration console: logs on to a connection point and shows its process service, the
 * region and the region's component queues; Properties opens the property dialog of the selected
 * node. Arguments: -name user -pw password -cp connection point or router URL [-ceURI ...].
 */
public class VWConfigConsole extends VWBaseLaunchableApplication
{
	private JTree m_tree = null;
	private DefaultTreeModel m_treeModel = null;
	private VWConfigVWServiceNode m_serviceNode = null;
	private DefaultMutableTreeNode m_regionNode = null;
	/**
	 * Configuration from the latest loadQueues; used only to look up the definition of a selected
	 * queue by its name.
	 */
	private VWSystemConfiguration m_sysConfig = null;

	public static void main(String[] argv)
	{
		VWDebug.init(VWLogger.ERROR);
		VWSessionInfo sessionInfo = new VWSessionInfo(null, null, new VWCommandLineArgs(argv));
		// A failed logon ends the process with status 1 before any window is built.
		if (!sessionInfo.verifyLogon(null))
			System.exit(1);

		VWConfigConsole console = new VWConfigConsole();
		console.init(sessionInfo);
		VWHelp.init(console);
		console.setVisible(true);
	}

	public void init(VWSessionInfo sessionInfo)
	{
		super.init(sessionInfo);
		setFormattedWindowTitle(VWResource.ConnectionPoint);
		try
		{
			DefaultMutableTreeNode root = new DefaultMutableTreeNode(sessionInfo.getConnectionPointName());
			m_serviceNode = new VWConfigVWServiceNode(sessionInfo);
			root.add(m_serviceNode);
			// The region node hangs under the service node and the queues hang under the region,
			// so a queue node is recognised by its parent.
			m_regionNode = new DefaultMutableTreeNode(VWResource.Region + " " + sessionInfo.getSession().getIsolatedRegion());
			m_serviceNode.add(m_regionNode);
			m_treeModel = new DefaultTreeModel(root);
			m_tree = new JTree(m_treeModel);
			loadQueues();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			JOptionPane.showMessageDialog(null, ex.getLocalizedMessage(), VWResource.s_error, JOptionPane.ERROR_MESSAGE);
			// Without a tree the window cannot be shown, so any failure while building it ends the
			// process.
			System.exit(1);
		}
		// getRowCount is read on each pass, so rows revealed by expanding a node are expanded too;
		// with root, service, region and three queues, all six rows end up visible.
		for (int i = 0; i < m_tree.getRowCount(); i++)
			m_tree.expandRow(i);
		m_tree.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
					showProperties(false);
			}
		});

		JButton propertiesButton = new JButton(VWResource.Properties);
		propertiesButton.addActionListener(e -> showProperties(false));
		JButton newQueueButton = new JButton(VWResource.NewComponentQueue);
		// New component queue ignores the current selection.
		newQueueButton.addActionListener(e -> showProperties(true));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING));
		buttons.add(propertiesButton);
		buttons.add(newQueueButton);
		getContentPane().add(buttons, BorderLayout.PAGE_START);
		getContentPane().add(new JScrollPane(m_tree), BorderLayout.CENTER);
		updatePosition(520, 400);
	}

	/**
	 * (Re)reads the configuration and lists the component queues under the region.
	 */
	private void loadQueues() throws Exception
	{
		m_sysConfig = m_sessionInfo.getSession().fetchSystemConfiguration();
		m_regionNode.removeAllChildren();
		// Process, user-centric and system queue names are fetched together, and only names whose
		// definition is of component type become child nodes; a name without a definition is
		// skipped.
		String[] names = m_sessionInfo.getSession().fetchQueueNames(VWSession.QUEUE_PROCESS | VWSession.QUEUE_USER_CENTRIC | VWSession.QUEUE_SYSTEM);
		for (int i = 0; names != null && i < names.length; i++)
		{
			VWQueueDefinition definition = m_sysConfig.getQueueDefinition(names[i]);
			if (definition != null && definition.getQueueType() == VWQueueDefinition.QUEUE_TYPE_COMPONENT)
				m_regionNode.add(new DefaultMutableTreeNode(names[i]));
		}
		// The model must be told about the rebuilt children, otherwise the tree keeps showing the
		// old queue rows.
		m_treeModel.nodeStructureChanged(m_regionNode);
		m_tree.expandPath(new javax.swing.tree.TreePath(m_regionNode.getPath()));
	}

	/**
	 * Opens the property dialog of the selected node, or defines a new component queue.
	 */
	private void showProperties(boolean bNewQueue)
	{
		// No selection gives null, which matches no branch below unless a new queue is requested.
		Object node = (m_tree.getSelectionPath() == null) ? null : m_tree.getSelectionPath().getLastPathComponent();
		try
		{
			if (bNewQueue)
				showQueueProperties(null);
			else if (node == m_serviceNode)
			{
				VWConfigVWServicePropertyDialog dialog = new VWConfigVWServicePropertyDialog(this, m_serviceNode);
				dialog.show();
				dialog.releaseResources();
				dialog.dispose();
			}
			else if (node == m_regionNode)
				showRegionProperties();
			else if (node != null && ((DefaultMutableTreeNode)node).getParent() == m_regionNode)
				showQueueProperties(m_sysConfig.getQueueDefinition(node.toString()));
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			JOptionPane.showMessageDialog(this, ex.getLocalizedMessage(), VWResource.s_error, JOptionPane.ERROR_MESSAGE);
		}
	}

	private void showRegionProperties() throws Exception
	{
		// A separate configuration object is fetched, so edits abandoned by Cancel never reach
		// m_sysConfig or a later dialog.
		VWSystemConfiguration sysConfig = m_sessionInfo.getSession().fetchSystemConfiguration();
		VWConfigPerformancePane pane = new VWConfigPerformancePane(sysConfig);
		JTabbedPane tabs = new JTabbedPane();
		tabs.add(VWResource.TransactionSettings, pane);
		// OK first lets the pane copy its fields into sysConfig; a false result from the pane or
		// from the commit keeps the dialog open.
		showDialog(VWResource.RegionProperties.toString(m_regionNode.toString()), tabs, () -> {
			if (!pane.update())
				return false;
			return commit(sysConfig);
		});
		pane.releaseResources();
	}

	/**
	 * General and operations pages of a component queue; null defines a new queue (General page
	 * only, its operations are imported afterwards).
	 */
	private void showQueueProperties(VWQueueDefinition queueDefinition) throws Exception
	{
		VWSystemConfiguration sysConfig = m_sessionInfo.getSession().fetchSystemConfiguration();
		// The queue is looked up again by name in the fresh configuration, so edits apply to that
		// copy rather than to the one from the tree load.
		VWQueueDefinition definition = (queueDefinition == null) ? null : sysConfig.getQueueDefinition(queueDefinition.getName());
		VWAdaptorInfo adaptorInfo = new VWAdaptorInfo(definition);
		VWGeneralPanel general = new VWGeneralPanel(adaptorInfo);
		// A new queue gets no operations page, which is why the OK handler below reaches
		// operations only when definition is not null.
		VWImportOperationPanel operations = (definition == null) ? null : new VWImportOperationPanel(this, adaptorInfo, sysConfig);
		JTabbedPane tabs = new JTabbedPane();
		tabs.add(VWResource.General, general);
		if (operations != null)
			tabs.add(VWResource.Operations, operations);
		showDialog(VWResource.ComponentQueueProperties, tabs, () -> {
			try
			{
				general.checkForErrors();
				VWQueueDefinition target = definition;
				// For a new queue, the definition is created from the typed name only when OK is
				// pressed.
				if (target == null)
					target = sysConfig.createQueueDefinition(general.getName(), VWQueueDefinition.QUEUE_TYPE_COMPONENT);
				else
				{
					operations.checkForErrors();
					operations.stopEditing();
				}
				target.setDescription(general.getDescription());
				sysConfig.updateQueueDefinition(target);
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
				JOptionPane.showMessageDialog(tabs, ex.getLocalizedMessage(), VWResource.s_error, JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// Reached only when validation and the update succeeded; a failed commit also keeps
			// the dialog open.
			return commit(sysConfig);
		});
		general.releaseResources();
		if (operations != null)
			operations.releaseResources();
		// The reload runs after OK and Cancel alike, so a new queue shows up and m_sysConfig is
		// replaced.
		loadQueues();
	}

	/**
	 * Shows the error and returns false instead of throwing, so its result can serve directly as
	 * the OK result.
	 */
	private boolean commit(VWSystemConfiguration sysConfig)
	{
		try
		{
			sysConfig.commit();
			return true;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			JOptionPane.showMessageDialog(this, ex.getLocalizedMessage(), VWResource.s_error, JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}

	/**
	 * Modal dialog around the tabs; OK closes it only when onOK returns true.
	 */
	private void showDialog(String title, JTabbedPane tabs, BooleanSupplier onOK)
	{
		// Modal, so setVisible(true) below blocks until OK or Cancel hides the dialog, and the
		// caller's cleanup runs only after that.
		JDialog dialog = new JDialog(this, title, true);
		JButton okButton = new JButton(VWResource.OK);
		JButton cancelButton = new JButton(VWResource.Cancel);
		// OK hides the dialog only when onOK returns true.
		okButton.addActionListener(e -> { if (onOK.getAsBoolean()) dialog.setVisible(false); });
		cancelButton.addActionListener(e -> dialog.setVisible(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		buttons.add(okButton);
		buttons.add(cancelButton);
		dialog.getContentPane().add(tabs, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.PAGE_END);
		// Enter triggers OK and runs the same validation.
		dialog.getRootPane().setDefaultButton(okButton);
		dialog.setSize(640, 460);
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
		dialog.dispose();
	}
}
