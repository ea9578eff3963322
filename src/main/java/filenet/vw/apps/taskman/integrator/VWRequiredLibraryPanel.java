/*
 * Shows a path-separated library string as a list. The user adds to it with a multi-select file
 * chooser and removes the selected entry. getLibraries rebuilds the string from the list, and each
 * add or remove fires a property changed event for RequiredLibraries. The buttons are enabled only
 * while the node is stopped.
 */
package filenet.vw.apps.taskman.integrator;

import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.VWTaskPropertyChangedEvent;
import filenet.vw.apps.taskman.integrator.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The jar files the component manager adds to its class path, kept as one path-separated string.
 */
public class VWRequiredLibraryPanel extends VWTaskTabPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;

	private VWManagerNode m_node;
	private DefaultListModel m_model = new DefaultListModel();
	private JList m_list = new JList(m_model);
	private JButton m_add = new JButton(VWResource.Add);
	private JButton m_remove = new JButton(VWResource.Remove);

	public VWRequiredLibraryPanel(String libraries, VWManagerNode node)
	{
		super(new BorderLayout());
		m_node = node;
		setHelpPage(VWHelp.Help_Process_TaskManager + "cm_config_libraries.htm");
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING));
		buttons.add(m_add);
		buttons.add(m_remove);
		m_add.addActionListener(this);
		m_remove.addActionListener(this);
		add(new JScrollPane(m_list), BorderLayout.CENTER);
		add(buttons, BorderLayout.PAGE_END);
		setLibraries(libraries);
	}

	public void updateState()
	{
		boolean stopped = !m_node.isStarted();
		m_add.setEnabled(stopped);
		m_remove.setEnabled(stopped);
	}

	public String getLibraries()
	{
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < m_model.size(); i++)
			b.append(i == 0 ? "" : File.pathSeparator).append(m_model.get(i));
		return b.toString();
	}

	public void setLibraries(String libraries)
	{
		m_model.clear();
		// split takes a regular expression, and File.pathSeparator is ';' or ':', which are both
		// literal there. Blank entries are dropped and the rest are trimmed: on Windows
		// "a.jar;;b.jar " gives a.jar and b.jar, which getLibraries joins back as "a.jar;b.jar".
		String[] parts = libraries == null ? new String[0] : libraries.split(File.pathSeparator);
		for (int i = 0; i < parts.length; i++)
			if (parts[i].trim().length() > 0)
				m_model.addElement(parts[i].trim());
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_add)
		{
			JFileChooser chooser = new JFileChooser();
			chooser.setMultiSelectionEnabled(true);
			// Cancelling the chooser returns before any event is fired.
			if (chooser.showOpenDialog(m_node.getTaskCore().getMainFrame()) != JFileChooser.APPROVE_OPTION)
				return;
			File[] files = chooser.getSelectedFiles();
			for (int i = 0; i < files.length; i++)
				if (!m_model.contains(files[i].getPath()))
					m_model.addElement(files[i].getPath());
		}
		else if (m_list.getSelectedIndex() >= 0)
			m_model.remove(m_list.getSelectedIndex());
		fireVWTaskPropertyChangedEvent(new VWTaskPropertyChangedEvent(this, VWResource.RequiredLibraries));
	}
}
